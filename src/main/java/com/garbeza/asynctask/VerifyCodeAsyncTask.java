/*
 * Sends a registration verification request in the background and returns the server's text reply
 * to a GetRegistrationCodeActivity. doInBackground first checks connectivity with NetworkStatus.
 * It calls callVerificationWebService with the request's map only when online; otherwise it
 * returns the marker string "not_connected", which the activity receives like any other reply.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.garbeza.activity.GetRegistrationCodeActivity;
import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;
import com.garbeza.networkconnection.NetworkStatus;

public class VerifyCodeAsyncTask extends AsyncTask<String, Integer, Object> {
    private Activity activity;
    private Dialog progressDialog;

    private RequestBean requestBean;

    public VerifyCodeAsyncTask(Activity activity, RequestBean requestBean) {
        this.activity = activity;

        this.requestBean = requestBean;

    }

    @Override
    protected void onPreExecute() {
        if (activity instanceof GetRegistrationCodeActivity) {

        }
    }

    @Override
    protected Object doInBackground(String... urls) {

        // Default reply when there is no connection: offline, the activity gets "not_connected"
        // and no network call is made.
        String response = "not_connected";
        HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(activity);
        if (new NetworkStatus(activity).isInternetOn()) {
            response = hitNetworkHelperClass.callVerificationWebService(requestBean.getMap());
        }

        return response;
    }

    @Override
    protected void onPostExecute(Object result) {
        String response = (String) result;

        // Dismisses the dialog only when one exists and is still showing, so dismiss is never
        // called on null or on a closed dialog.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Other activity types receive nothing.
        if (activity instanceof GetRegistrationCodeActivity) {
            ((GetRegistrationCodeActivity) activity).getResponseOfVerifyRegistrationWebservice(response);
        }
        super.onPostExecute(result);

    }

}
