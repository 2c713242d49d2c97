/*
 * Shows a charging history page fetched from a web service inside a WebView, with back-key and
 * error handling. onCreateView inflates the layout, creates the shared preference and starts the
 * request, which sends the stored mobile number through GetCallChargingHistoryAsyncTask with this
 * fragment passed in. getResponseOfChargingHistoryWebservice takes a result string. HTML is
 * rendered, and the "failed" or "not_connected" markers open a retry dialog. The "on which screen"
 * preference ties the parts together. A successful load sets it to billing_history, which lets the
 * back key return to CREDITS. A tapped link stores its URL and switches to PACK_STATUS.
 */
package com.velretro.southafrica;

import android.app.Dialog;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.garveto.demo.R;
import com.garbeza.asynctask.GetCallChargingHistoryAsyncTask;
import com.garbeza.bean.RequestBean;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.networkconnection.NetworkStatus;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * This class fetches details of Credit History and display inside a webview
 *
 *
 */
public class GetChargingHistoryFragment extends Fragment implements View.OnClickListener {

	/**
	 * Root view from onCreateView; progress bar, message text and WebView are looked up from it by
	 * id.
	 */
	private View view;
	private AtHomeSharedPreference atHomeSharedPreference;
	/**
	 * Latest error dialog built by setUpErrorDialog; the back key dismisses it before doing
	 * anything else.
	 */
	private Dialog smsDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.get_charging_history_webview_fragment_layout, container, false);
		view.setFocusableInTouchMode(true);
		webView = (WebView)view.findViewById(R.id.tnc_webview);

		view.requestFocus();
		view.setOnKeyListener( new View.OnKeyListener(){

			@Override
			public boolean onKey( View v, int keyCode, KeyEvent event ) {
				// Back is acted on at ACTION_DOWN and consumed, so the activity does not also
				// handle it; other keys return false.
				boolean handled = false;
				if( keyCode == KeyEvent.KEYCODE_BACK ) {
					// The release of the same key is consumed with no second action.
					if (event.getAction() == KeyEvent.ACTION_UP)
						return true;
					Log.e("back pressed", " ");
					if(smsDialog!=null && smsDialog.isShowing()){

						try {
							smsDialog.dismiss();
						} catch (Exception ex) {

						}
					}
					else if(getActivity() != null && atHomeSharedPreference.getOnWhichScreen().equalsIgnoreCase("billing_history")){
						((LinphoneActivity)GetChargingHistoryFragment.this.getActivity()).changeCurrentFragment(FragmentsAvailable.CREDITS, null, false);
					}
					handled = true;

				}

				return handled;
			}
		});
		// Must run before the request on the next line, which reads the mobile number from this
		// preference; clearing the pack status URL drops one stored by an earlier link tap.
		if(getActivity() != null)
		{
			atHomeSharedPreference = new AtHomeSharedPreference(getActivity());
			atHomeSharedPreference.setPackStatusURL("");
		}
		callGetChargingHistoryWebservice();
		return view;
	}

	/**
	 *
	 * This method calls asyncTask to fetch credit history details
	 *
	 */
	private void callGetChargingHistoryWebservice()
	{

		// With no activity or no internet, no request is made and the no-connection text is shown
		// instead.
		if(getActivity()!= null && new NetworkStatus(getActivity()).isInternetOn())
		{
			RequestBean requestBean = new RequestBean();
			Map<String, String> map = new HashMap<String, String>();
			// Without a stored number the request map is sent empty.
			if(atHomeSharedPreference != null && atHomeSharedPreference.getMobileNumber() != null)
			{
				map.put("mobile_no", atHomeSharedPreference.getMobileNumber());
			}
			requestBean.setLoader(true);
			requestBean.setActivity(getActivity());
			requestBean.setMap(map);
			// The progress bar stays visible until getResponseOfChargingHistoryWebservice hides it
			// on either outcome.
			view.findViewById(R.id.pack_description_progress_bar).setVisibility(View.VISIBLE);
			view.findViewById(R.id.no_tnc_textview).setVisibility(View.GONE);
			new GetCallChargingHistoryAsyncTask(getActivity(), requestBean, this).execute("");
		}
		else
		{
			view.findViewById(R.id.pack_description_progress_bar).setVisibility(View.GONE);
			view.findViewById(R.id.no_tnc_textview).setVisibility(View.VISIBLE);
			if(getActivity() != null && getActivity().getResources() != null)
				((TextView)view.findViewById(R.id.no_tnc_textview)).setText(getActivity().getResources().getString(R.string.gen_no_internet_connection));
		}
	}

	@Override
	public void onClick( View view ) {

	}

	/**
	 * This method sets up error dialog for fetching of Credit History
	 */
	public void setUpErrorDialog(String message){

		try
		{
			if(getActivity()!= null)
			{
				// Every call builds a new dialog and overwrites the field, so the back key only
				// reaches the latest one.
				smsDialog = new Dialog(getActivity());
				smsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				smsDialog.setContentView(R.layout.sms_dialog);
				smsDialog.setCanceledOnTouchOutside(false);

				((TextView)smsDialog.findViewById(R.id.comment_header_textview)).setText(message);

				((Button)smsDialog.findViewById(R.id.retry_button)).setText(getActivity().getResources().getString(R.string.retry));
				((Button)smsDialog.findViewById(R.id.cancel_button)).setText(getActivity().getResources().getString(R.string.cancel));

				try {
					if (smsDialog != null && !smsDialog.isShowing()) {
						smsDialog.show();
					}
				} catch (Exception ex) {

				}

				// Retry dismisses the dialog and checks the network again. Online, it reissues the
				// request; offline, it opens a fresh dialog, so the user loops until connected or
				// cancels.
				smsDialog.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try
						{
							smsDialog.dismiss();
							if(new NetworkStatus(getActivity()).isInternetOn())
								callGetChargingHistoryWebservice();
							else
								setUpErrorDialog(getActivity().getResources().getString(R.string.gen_no_internet_connection));
						}
						catch(Exception ex){}
					}
				});

				smsDialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						try
						{
							smsDialog.dismiss();
						}
						catch(Exception ex){}
					}
				});

			}
		}
		catch(Exception ex){}

	}

	/**
	 *
	 * This method handles the AsyncTask response of Charging History Webservice
	 *
	 */
	public void getResponseOfChargingHistoryWebservice(String result)
	{
		// Any non-empty string besides the two markers counts as page HTML. The check ignores
		// case, so "FAILED" is an error, while "<table>…</table>" is displayed.
		if(result != null && !result.equalsIgnoreCase("") && !result.equalsIgnoreCase("failed") && !result.equalsIgnoreCase("not_connected"))
		{
			atHomeSharedPreference.setOnWhichScreen("billing_history");
			view.findViewById(R.id.pack_description_progress_bar).setVisibility(View.GONE);
			view.findViewById(R.id.no_tnc_textview).setVisibility(View.GONE);
			view.findViewById(R.id.tnc_webview).setVisibility(View.VISIBLE);

			WebView billingWebView = (WebView)view.findViewById(R.id.tnc_webview);
			billingWebView.getSettings().setJavaScriptEnabled(true);
			// A null base URL loads the string directly as UTF-8 HTML.
			billingWebView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);

			// The client is attached after loading starts and handles link taps from the page.
			billingWebView.setWebViewClient(new MyBillingWebViewClient());
			billingWebView.getSettings().setJavaScriptEnabled(true);

		}
		else
		{
			// Null or empty results skip the dialog and only show the message text view.
			if(result != null && (result.equalsIgnoreCase("failed") || result.equalsIgnoreCase("not_connected")))
			{
				if(getActivity() != null && getActivity().getResources() != null && result.equalsIgnoreCase("not_connected"))
					setUpErrorDialog(getActivity().getResources().getString(R.string.gen_no_internet_connection));
				else if(getActivity() != null && getActivity().getResources() != null && result.equalsIgnoreCase("failed"))
					setUpErrorDialog(getActivity().getResources().getString(R.string.gen_could));
			}

			view.findViewById(R.id.pack_description_progress_bar).setVisibility(View.GONE);
			view.findViewById(R.id.no_tnc_textview).setVisibility(View.VISIBLE);
			view.findViewById(R.id.tnc_webview).setVisibility(View.GONE);
		}
	}

	private class MyBillingWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String urlToLoad) {
			// Returning true keeps the WebView from navigating itself; the tapped URL and the
			// failed_pack_history marker are saved in preferences first.
			Log.e("insidd sholul override url loading url value",""+urlToLoad);
			atHomeSharedPreference.setOnWhichScreen("failed_pack_history");
			atHomeSharedPreference.setPackStatusURL(urlToLoad);
			// An empty or single-space URL is still stored but does not switch screens.
			if(!urlToLoad.equals("") && !urlToLoad.equals(" ")){
				((LinphoneActivity)GetChargingHistoryFragment.this.getActivity()).changeCurrentFragment(FragmentsAvailable.PACK_STATUS, null, false );
			}
			return true;
		}
		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
			// The default handling cancels the load on any SSL error.
			super.onReceivedSslError(view, handler, error);
		}
	}
	/**
	 * Assigned in onCreateView, but the response handler looks the same WebView up again by id.
	 */
	WebView webView;
}
