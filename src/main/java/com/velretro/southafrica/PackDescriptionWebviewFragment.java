/*
 * Shows the HTML description of one pack in a WebView. onCreateView takes the pack id from the
 * "packId" argument and saves it in shared preferences, or reuses the saved id when there are no
 * arguments. It then requests the description through GetPackDescriptionAsyncTask, which is given
 * this fragment, and getResponseOfPackDescriptionWebservice handles the response. A usable result
 * is loaded into the WebView and marks the screen as "pack_description_ui", while "failed" or
 * "not_connected" opens the shared smsDialog popup, whose retry repeats the request with the saved
 * packId. Links tapped in the page are stored as the pack status URL and open the pack status
 * screen.
 */
package com.velretro.southafrica;

import android.app.Dialog;
import android.graphics.Typeface;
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
import com.garbeza.asynctask.GetPackDescriptionAsyncTask;
import com.garbeza.bean.RequestBean;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.networkconnection.NetworkStatus;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * Class to get the response by api and to load it to webview
 *
 */
public class PackDescriptionWebviewFragment extends Fragment {

    private View view;
    private Typeface typeface;

    /**
     * Pack id of the last request sent. Retry reuses it and does not send a request while it is
     * still null.
     */
    private String packId;
    /**
     * Keeps the pack id for a rebuild without arguments, and records which screen is current; the
     * back handler reads that value.
     */
    AtHomeSharedPreference atHomeSharedPreference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        atHomeSharedPreference = new AtHomeSharedPreference(getActivity());

        view = inflater.inflate(R.layout.pack_description_webview_fragment_layout, container, false);

        String packIdLocal = null;

        // With arguments, the id is saved for later; without them, the last saved id is used.
        if (getArguments() != null) {
            packIdLocal = getArguments().getString("packId");
            atHomeSharedPreference.setDetailPackId(packIdLocal);

        } else {
            packIdLocal = atHomeSharedPreference.getDetailPackId();
        }

        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back is always consumed. It closes an open popup first; otherwise it goes to
                // credits only when the stored screen is "pack_description_ui", which is set after
                // a description loads.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The release of the same key is consumed with no second action.
                    if (event.getAction() == KeyEvent.ACTION_UP)
                        return true;

                    if (smsDialog != null && smsDialog.isShowing()) {
                        try {
                            smsDialog.dismiss();
                        } catch (Exception e) {
                        }

                    } else {
                        if (getActivity() != null) {
                            Log.e("back pressed", " ");

                            if (atHomeSharedPreference.getOnWhichScreen().equalsIgnoreCase("pack_description_ui")) {
                                ((LinphoneActivity) getActivity()).changeCurrentFragment(FragmentsAvailable.CREDITS, null, false);
                            }
                        }
                    }

                    return true;
                } else {
                    return false;
                }
            }
        });

        // call to webservice to get pack description
        callGetPackDescriptionWebservice(packIdLocal);

        return view;
    }

    /**
     * function to call webservice to get description of pack from above mentioned packId
     *
     * @param packId pack id
     */
    private void callGetPackDescriptionWebservice(String packId) {

        // When offline, no request is sent, and the no-description text shows the no-connection
        // message in place of the progress bar.
        if (getActivity() != null && new NetworkStatus(getActivity()).isInternetOn()) {
            RequestBean requestBean = new RequestBean();
            Map<String, String> map = new HashMap<>();
            map.put("pack_id", packId);

            // Stored only when a request is actually sent, so that retry has an id to reuse.
            this.packId = packId;

            requestBean.setLoader(true);
            requestBean.setActivity(getActivity());
            requestBean.setMap(map);

            // The progress bar stays visible until the response handler hides it.
            view.findViewById(R.id.pack_description_progress_bar).setVisibility(View.VISIBLE);
            view.findViewById(R.id.no_description_textview).setVisibility(View.GONE);
            new GetPackDescriptionAsyncTask(getActivity(), requestBean, this).execute("");
        } else {
            view.findViewById(R.id.pack_description_progress_bar).setVisibility(View.GONE);
            view.findViewById(R.id.no_description_textview).setVisibility(View.VISIBLE);

            if (getActivity() != null && getActivity().getResources() != null) {
                ((TextView) view.findViewById(R.id.no_description_textview)).setText(getActivity().getResources().getString(R.string.gen_no_internet_connection));
            }
        }

    }


    /**
     * A single popup reference shared by setUpErrorDialog and the back handler; each new popup
     * replaces it.
     */
    private Dialog smsDialog;

    /**
     * Function for Popup to show the Error message and
     * @param message
     */
    public void setUpErrorDialog(final String message) {

        // Builds the sms_dialog popup with Retry and Cancel labels whatever the message is.
        // Exceptions during setup are swallowed, and then no popup is shown.
        try {
            if (getActivity() != null) {
                smsDialog = new Dialog(getActivity());
                smsDialog.getWindow().setBackgroundDrawableResource(
                        android.R.color.transparent);
                smsDialog.setContentView(R.layout.sms_dialog);
                smsDialog.setCanceledOnTouchOutside(false);

                TextView smsHeaderTextView = (TextView) smsDialog
                        .findViewById(R.id.comment_header_textview);
                smsHeaderTextView.setText(message);

                Button buttonYes = (Button) smsDialog
                        .findViewById(R.id.retry_button);
                buttonYes.setText(getActivity().getResources().getString(
                        R.string.retry));
                Button buttonNo = (Button) smsDialog
                        .findViewById(R.id.cancel_button);
                buttonNo.setText(getActivity().getResources().getString(
                        R.string.cancel));

                try {
                    if (smsDialog != null && !smsDialog.isShowing()) {
                        smsDialog.show();
                    }
                } catch (Exception e) {
                }
                smsDialog.findViewById(R.id.retry_button).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                    // dismiss before a new popup may replace smsDialog
                                    smsDialog.dismiss();
                                // Retry sends the request again only when online and a pack id is
                                // known. Otherwise it opens a fresh no-connection popup, so
                                // tapping retry while offline keeps bringing popups back.
                                if (getActivity() != null
                                        && new NetworkStatus(getActivity())
                                        .isInternetOn() && packId != null) {
                                    callGetPackDescriptionWebservice(packId);
                                } else {
                                    if (getActivity() != null
                                            && getActivity().getResources() != null) {
                                        setUpErrorDialog(getActivity()
                                                .getResources()
                                                .getString(R.string.gen_no_internet_connection));

                                    }
                                }
                                } catch (Exception e) {
                                }
                            }
                        });

                smsDialog.findViewById(R.id.cancel_button).setOnClickListener(
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                try {
                                // Cancel only closes the popup and leaves the no-description text
                                // on screen.
                                smsDialog.dismiss();
                                } catch (Exception e) {
                                }

                            }
                        });
            }
        } catch (Exception e) {
        }
    }

    /**
     * function which is called as a response of webservice
     *
     * @param result response
     */
    public void getResponseOfPackDescriptionWebservice(String result) {
        // Any result other than null, empty, "failed" or "not_connected" is treated as HTML. The
        // comparisons ignore case, so "FAILED" also counts as an error.
        if (result != null && !result.equalsIgnoreCase("") && !result.equalsIgnoreCase("failed") && !result.equalsIgnoreCase("not_connected")) {

            // Recording this screen is what lets back return to credits.
            atHomeSharedPreference.setOnWhichScreen("pack_description_ui");

            view.findViewById(R.id.pack_description_progress_bar).setVisibility(View.GONE);
            view.findViewById(R.id.no_description_textview).setVisibility(View.GONE);
            view.findViewById(R.id.pack_Description_webview).setVisibility(View.VISIBLE);

            // load the html in webview
            WebView webView = (WebView) view.findViewById(R.id.pack_Description_webview);
            webView.getSettings().setJavaScriptEnabled(true);
            // Loaded as UTF-8 HTML with a null base URL and no history URL.
            webView.loadDataWithBaseURL(null, result, "text/html", "utf-8", null);

            // Link taps happen after loading starts, so they still reach MyBillingWebViewClient
            // even though it is set after loadDataWithBaseURL.
            webView.setWebViewClient(new MyBillingWebViewClient());

            webView.getSettings().setJavaScriptEnabled(true);


        } else {

            // A null or empty result shows no popup, only the no-description text.
            if (getActivity() != null && getActivity().getResources() != null
                    && result != null && result.equalsIgnoreCase("not_connected")) {
                setUpErrorDialog(getActivity().getResources().getString(R.string.gen_no_internet_connection));
            } else if (getActivity() != null && getActivity().getResources() != null
                    && result != null && result.equalsIgnoreCase("failed")) {
                setUpErrorDialog(getActivity().getResources().getString(R.string.gen_could));
            }


            view.findViewById(R.id.pack_description_progress_bar).setVisibility(View.GONE);
            view.findViewById(R.id.no_description_textview).setVisibility(View.VISIBLE);
            view.findViewById(R.id.pack_Description_webview).setVisibility(View.GONE);
        }
    }




    /**
     *
     * inner class that sends clicked links to the pack status screen
     *
     */
    private class MyBillingWebViewClient extends WebViewClient {

        /**
         * A separate preference helper, built with the activity that is attached when the client
         * is created.
         */
        AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(getActivity());

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            Log.e("insidd sholul override url loading url value", "" + url);
            atHomeSharedPreference.setOnWhichScreen("international_call_ui");
            atHomeSharedPreference.setPackStatusURL(url);

            if (!url.equals("") && !url.equals(" ")) {
                ((LinphoneActivity) getActivity()).changeCurrentFragment(FragmentsAvailable.PACK_STATUS, null, false);
            }

            return true;

        }


        // Certificate errors are handled by the platform's default behaviour
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

            // Keeps the WebViewClient default, so a page with a certificate error is not loaded.
            super.onReceivedSslError(view, handler, error);

        }

    }

}
