/*
 * Shows a pack-status page in a WebView, loading the URL stored in AtHomeSharedPreference with
 * JavaScript enabled. A progress bar stays visible and the WebView hidden until the client's
 * onPageFinished swaps them. The back key closes an open dialog first. Otherwise it steps the
 * WebView back and returns to the billing-history or pack-description screen, depending on the
 * stored screen marker.
 */
package com.velretro.southafrica;

import android.app.Dialog;
import android.graphics.Bitmap;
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

import com.garveto.demo.R;
import com.garbeza.db.AtHomeSharedPreference;

public class ChargingStatusHistoryFragment extends Fragment implements
		View.OnClickListener{

	private AtHomeSharedPreference atHomeSharedPreference;
	private View rootView;
    private Dialog smsDialog;

	WebView webView;

	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		String url = "";

		rootView = inflater.inflate(
				R.layout.get_charging_history_webview_fragment_layout, container, false);
		rootView.findViewById(R.id.pack_description_progress_bar).setVisibility(View.VISIBLE);
		rootView.findViewById(R.id.tnc_webview).setVisibility(View.GONE);
		rootView.setFocusableInTouchMode(true);	
		webView = (WebView) rootView.findViewById(R.id.tnc_webview);

		if(getActivity() != null) {
			atHomeSharedPreference = new AtHomeSharedPreference(getActivity());
		}
		// With an empty stored URL nothing is loaded, so no page finishes and the progress bar
		// stays visible.
		if (!atHomeSharedPreference.getPackStatusURL().equals("")) {
			url = atHomeSharedPreference.getPackStatusURL();
			webView.loadUrl(url);
		}
		webView.setWebViewClient(new MyBillingWebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		
		rootView.requestFocus();
		rootView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent keyEvent) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// The release of the same key is consumed with no second action.
					if (keyEvent.getAction() == KeyEvent.ACTION_UP)
						return true;
					Log.e("back pressed", " ");
					if(smsDialog != null && smsDialog.isShowing()) {
						try {
							smsDialog.dismiss();
						}catch(Exception e) {

						}
					} else if(getActivity() != null) {

						// Going back in the page history and switching fragments both happen on
						// the same press when a marker matches.
						if (webView.canGoBack()) {
							webView.goBack();
						}

						// If the stored marker matches neither value, the press is still consumed
						// and only the page history moves.
						if(atHomeSharedPreference.getOnWhichScreen().equalsIgnoreCase("failed_pack_history")) {
							((LinphoneActivity)getActivity()).changeCurrentFragment(FragmentsAvailable.BILLINGHISTORY, null , false);
						}
						if(atHomeSharedPreference.getOnWhichScreen().equalsIgnoreCase("international_call_ui")) {
							((LinphoneActivity)getActivity()).changeCurrentFragment(FragmentsAvailable.PACKDESCRIPTIONWEBVIEW, null , false);
						}
					}
					return true;
				}

				return false;
			}
		});
		return rootView;

	}

	@Override 
	public void onClick(View v) {
	}
	
	private class MyBillingWebViewClient extends WebViewClient {

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Log.e("insidd sholul override url loading url value",""+ url);
			// Returning true without loading anything keeps the WebView on its current page, so
			// links tapped inside it do not navigate.
			return true; // then it is not handled by default action
		}

		@Override
		public void onReceivedSslError(WebView view,
				final SslErrorHandler handler, SslError error) {
			// Passes the certificate error to the default WebViewClient handling.
			super.onReceivedSslError(view, handler, error);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Hides the progress bar and reveals the WebView once any page finishes loading.
			rootView.findViewById(R.id.pack_description_progress_bar).setVisibility(View.GONE);
			rootView.findViewById(R.id.tnc_webview).setVisibility(View.VISIBLE);
		}


		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

	}

}
