/*
 * Checks the user against a web service in the background and reacts to the reply on the main
 * thread. doInBackground fetches a ValidUserBean through HitNetworkHelperClass. onPostExecute
 * reads its response string, ignoring case: on "failure" it tells a LinphoneActivity, and on
 * "success" it stores the reported codecs.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.garbeza.bean.RequestBean;
import com.garbeza.bean.ValidUserBean;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.helper.HitNetworkHelperClass;
import com.velretro.southafrica.DialerFragment;
import com.velretro.southafrica.LinphoneActivity;

public class ValidUserAsyncTask extends AsyncTask<String, Integer, Object> {
    private Activity activity;
    private RequestBean requestBean;
    private Boolean isShowProgressDialog;

    public ValidUserAsyncTask(Activity activity, RequestBean requestBean, DialerFragment dialerFragment) {
        this.activity = activity;
        this.requestBean = requestBean;
    }

    public ValidUserAsyncTask(Activity activity, RequestBean requestBean) {
        this.activity = activity;
        this.requestBean = requestBean;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected Object doInBackground(String... urls) {
        HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(activity);
        ValidUserBean validUserBean = hitNetworkHelperClass.callValidUserWebService(requestBean);
        return validUserBean;
    }

    @Override
    protected void onPostExecute(Object result) {
        ValidUserBean response = (ValidUserBean) result;

        // A null bean, a null response string, or any value other than "failure" or "success"
        // leads to no action here.
        if (response != null && response.getResponseString() != null && (response.getResponseString().equalsIgnoreCase("failure"))) {
            // The failure callback only reaches a LinphoneActivity; with any other activity the
            // failure is ignored.
            if (activity instanceof LinphoneActivity) {
                ((LinphoneActivity) activity).getResponseOfValidUserWebservice();
            }
        } else if (response != null && response.getResponseString() != null && (response.getResponseString().equalsIgnoreCase("success"))) {
            // Codecs are saved only when present and non-empty, so an empty value never overwrites
            // a codec list already stored through this path.
            if (response.getCodecs() != null && !response.getCodecs().equalsIgnoreCase("")) {
                AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(activity);
                atHomeSharedPreference.setAvailableCodec(response.getCodecs());
            }

        }


        super.onPostExecute(result);

    }

}
