/*
 * Runs a device-removal web call off the main thread for a user-profile screen and hands the
 * result back to that screen. The caller supplies the activity, request and fragment. onPreExecute
 * may show the fragment's progress dialog, doInBackground makes the call through
 * HitNetworkHelperClass, and onPostExecute dismisses the dialog and passes the NormalResponseBean
 * to the fragment.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.garbeza.bean.NormalResponseBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;
import com.velretro.southafrica.LinphoneActivity;
import com.velretro.southafrica.UserProfileFragment;

public class UpdateStatusAsyncTask extends AsyncTask<String, Integer, Object> {
    private Activity activity;
    private RequestBean requestBean;
    private UserProfileFragment fragment;
    /**
     * Set from a primitive boolean in the constructor, so it is never null when unboxed in
     * onPreExecute.
     */
    private Boolean isShowProgressDialog;


    public UpdateStatusAsyncTask(Activity activity, RequestBean requestBean, UserProfileFragment userProfileFragment,boolean isShowProgressDialog) {
        this.activity = activity;
        this.fragment = userProfileFragment;
        this.requestBean = requestBean;
        this.isShowProgressDialog = isShowProgressDialog;
    }

    @Override
    protected void onPreExecute() {
        if (isShowProgressDialog) {
            fragment.showProgressDialog("");
        }
    }

    @Override
    protected Object doInBackground(String... urls) {
        HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(activity);
        NormalResponseBean normalResponseBean = hitNetworkHelperClass.callRemoveDeviceWebService(requestBean);
        return normalResponseBean;
    }

    @Override
    protected void onPostExecute(Object result) {
        NormalResponseBean normalResponseBean = (NormalResponseBean) result;

        // instanceof is false for null, so the dialog is dismissed and the result delivered only
        // when the activity is a LinphoneActivity and the fragment is not null; otherwise the
        // response is dropped and the dialog stays up.
        if (activity instanceof LinphoneActivity && fragment instanceof UserProfileFragment) {
            fragment.dismissProgressDialog();
            fragment.getResponseOfRemoveDeviceWebservice(normalResponseBean);
        }

        super.onPostExecute(result);

    }

}
