/*
 * Shows the terms-and-conditions HTML in a WebView and keeps the last good response in shared
 * preferences, so it can be shown at once or offline. onCreateView sets up back-key handling and
 * calls callGetTncWebservice. That method shows either the saved copy or a progress bar, and when
 * online it sends the request through GetTnCAsyncTask. getResponseOfTnCWebservice saves and shows
 * a good response, or opens a retry dialog built by setUpErrorDialog. The dialog is held in
 * smsDialog so the back key can close it.
 */
package com.velretro.southafrica;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.garveto.demo.R;
import com.garbeza.asynctask.GetTnCAsyncTask;
import com.garbeza.bean.RequestBean;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.networkconnection.NetworkStatus;

import java.util.HashMap;
import java.util.Map;

public class GetTncFragment extends Fragment implements OnClickListener {
	private View view;
	/**
	 * The most recent retry dialog. Each setUpErrorDialog call replaces it, so the back key and
	 * the buttons act on the latest one.
	 */
	private Dialog smsDialog;
	private Typeface typeface;
	private AtHomeSharedPreference atHomeSharedPreference;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.get_tnc_webview_fragment_layout, container, false);
		// The view needs focus for the key listener below to receive the back key.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				boolean isExited = false;
				// Returning true stops the activity from also handling back.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// The release of the same key is consumed with no second action.
					if (event.getAction() == KeyEvent.ACTION_UP)
						return true;
					// Back with the retry dialog open only closes the dialog; otherwise it returns
					// to the credits screen.
					if (smsDialog != null && smsDialog.isShowing()) {
						try {
							smsDialog.dismiss();
						} catch (Exception e) {
						}

					} else {
						Log.e("back pressed", " ");
						((LinphoneActivity) getActivity()).changeCurrentFragment(FragmentsAvailable.CREDITS, null, false);
					}

					isExited = true;
				}
				return isExited;
			}
		});
		// Must be created before callGetTncWebservice, which reads the saved operator and the
		// saved copy from it.
		atHomeSharedPreference = new AtHomeSharedPreference(getActivity());
		callGetTncWebservice();
		return view;
	}

	private void callGetTncWebservice() {
		if (new NetworkStatus(getActivity()).isInternetOn()){
			RequestBean requestBean = new RequestBean();
			Map<String, String> map = new HashMap<String, String>();
			// Fall back to the default operator when none is saved
			if (!atHomeSharedPreference.getOperator_Id().equalsIgnoreCase("")) {
				map.put("operator_id", atHomeSharedPreference.getOperator_Id());} else {
					map.put("operator_id", "2");
				}
			map.put("app_version", getResources().getString(R.string.app_version));
			requestBean.setLoader(true);
			requestBean.setActivity(getActivity());
			requestBean.setMap(map);
			// A saved copy is shown right away while the request runs; without one, the progress
			// bar stands in.
			if (atHomeSharedPreference != null && hasSavedTnc()){
				setSavedTnc(atHomeSharedPreference.getSavedTnc());
			}
			else {
				view.findViewById(R.id.pack_description_progress_bar).setVisibility(View.VISIBLE);
				view.findViewById(R.id.no_tnc_textview).setVisibility(View.GONE);
			}
			// The request is sent even when a saved copy is on screen, with the loader flag set
			// and this fragment passed to the task.
			new GetTnCAsyncTask(getActivity(), requestBean, this).execute("");}
		else if (hasSavedTnc()) {
			// When offline, no request is made and the saved copy is shown.
			setSavedTnc(atHomeSharedPreference.getSavedTnc());
		}
		else {
			// When offline with no saved copy, only the no-connection text is shown.
			view.findViewById(R.id.pack_description_progress_bar).setVisibility(View.GONE);
			view.findViewById(R.id.no_tnc_textview).setVisibility(View.VISIBLE);
			((TextView) view.findViewById(R.id.no_tnc_textview)).setText(getActivity().getResources().getString(R.string.gen_no_internet_connection));
		}
	}

	private void loadFonts() {
		typeface = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.arial));
	}

	@Override
	public void onClick(View v) {
	}

	/**
	 * Any response other than null, empty, "failed" or "not_connected" counts as page HTML. For
	 * example, "<p>Terms</p>" is saved and shown. "failed" with nothing saved opens the retry
	 * dialog with the gen_could text. "" with nothing saved only shows the message text.
	 */
	public void getResponseOfTnCWebservice(String response) {
		if (response != null && !response.equalsIgnoreCase("") 
				&& !response.equalsIgnoreCase("failed") && !response.equalsIgnoreCase("not_connected")){
			// Stored before display so that later visits, offline ones included, show this copy
			// first.
			atHomeSharedPreference.setSavedTnc(response);
			setSavedTnc(response);
		}
		else
		{
			// The retry dialog appears only when nothing is saved. A saved copy on screen stays.
			if (response != null && (response.equalsIgnoreCase("failed") || response.equalsIgnoreCase("not_connected"))
					&& atHomeSharedPreference != null && !hasSavedTnc()){
				if (response.equalsIgnoreCase("not_connected")) {
					setUpErrorDialog(getActivity().getResources().getString(R.string.gen_no_internet_connection));}
				else if (response.equalsIgnoreCase("failed")) {
					setUpErrorDialog(getActivity().getResources().getString(R.string.gen_could));}}
			// Reached for every unusable response, including null or empty ones that open no
			// dialog.
			if (!hasSavedTnc()) {
				view.findViewById(R.id.pack_description_progress_bar).setVisibility(View.GONE);
				view.findViewById(R.id.no_tnc_textview).setVisibility(View.VISIBLE);
				view.findViewById(R.id.tnc_webview).setVisibility(View.GONE);
			}
		}
	}

	public void setUpErrorDialog(String message) {
		try {
			// A new dialog is built on each call, so a retry that finds no connection opens a
			// fresh dialog rather than reusing the old one.
			smsDialog = new Dialog(getActivity());
			smsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			smsDialog.setContentView(R.layout.sms_dialog);
			smsDialog.setCanceledOnTouchOutside(false);
			((TextView) smsDialog.findViewById(R.id.comment_header_textview)).setText(message);
			((Button) smsDialog.findViewById(R.id.retry_button)).setText(getActivity().getResources().getString(R.string.retry));
			((Button) smsDialog.findViewById(R.id.cancel_button)).setText(getActivity().getResources().getString(R.string.cancel));
			try {
				if (smsDialog != null && !smsDialog.isShowing()) {
					smsDialog.show();
				}
			} catch (Exception e) {					
			}
			smsDialog.findViewById(R.id.retry_button).setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					try {
						smsDialog.dismiss();
						// Connectivity is checked again at tap time; when offline, the
						// no-connection dialog is rebuilt instead of sending a request.
						if (new NetworkStatus(getActivity()).isInternetOn()) {
							callGetTncWebservice();
						} else {
							setUpErrorDialog(getActivity().getResources().getString(R.string.gen_no_internet_connection));
						}
					} catch (Exception e) {											
					}					
				}
			});
			smsDialog.findViewById(R.id.cancel_button).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					try {
						smsDialog.dismiss();
					} catch (Exception e) {								
					}		
				}
			});
		} catch (Exception e) {			
		}

	}	
	/**
	 * True only when the stored string is non-null and non-empty; an empty string counts as
	 * nothing saved.
	 */
	private boolean hasSavedTnc() {
		return atHomeSharedPreference.getSavedTnc() != null && !atHomeSharedPreference.getSavedTnc().equalsIgnoreCase("");
	}

	/**
	 * Displays the given HTML, whether saved or fresh, and hides the progress bar and the message
	 * text.
	 */
	private void setSavedTnc(String response){
		view.findViewById(R.id.pack_description_progress_bar).setVisibility(View.GONE);
		view.findViewById(R.id.no_tnc_textview).setVisibility(View.GONE);
		view.findViewById(R.id.tnc_webview).setVisibility(View.VISIBLE);
		WebView webView = (WebView) view.findViewById(R.id.tnc_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// With a null base URL the page loads as about:blank, so relative links in the HTML have
		// no site to resolve against.
		webView.loadDataWithBaseURL(null, response, "text/html", "utf-8", null);
	}
}
