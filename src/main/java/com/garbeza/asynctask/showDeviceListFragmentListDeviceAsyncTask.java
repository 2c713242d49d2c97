/*
 * Fetches the list of devices in the background and passes it to a showDeviceListFragment.
 * doInBackground calls callListDeviceWebService through HitNetworkHelperClass with the supplied
 * request. onPostExecute casts the result to ListOfAllDeviceBean and hands it to the fragment
 * without checking its content, so any value, including null, is passed on unchanged.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.garbeza.bean.ListOfAllDeviceBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;
import com.velretro.southafrica.LinphoneActivity;
import com.velretro.southafrica.showDeviceListFragment;

public class showDeviceListFragmentListDeviceAsyncTask extends AsyncTask<String, Integer, Object> {
    private Activity activity;
    private RequestBean requestBean;
    private showDeviceListFragment fragment;
    private Boolean isShowProgressDialog;


    public showDeviceListFragmentListDeviceAsyncTask(Activity activity, RequestBean requestBean, showDeviceListFragment deviceListFragment,boolean isShowProgressDialog) {
        this.activity = activity;
        this.fragment = deviceListFragment;
        this.requestBean = requestBean;
        this.isShowProgressDialog = isShowProgressDialog;
    }

    @Override
    protected void onPreExecute() {
        if (isShowProgressDialog) {
        }
    }

    @Override
    protected Object doInBackground(String... urls) {
        HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(activity);
        ListOfAllDeviceBean listOfAllDeviceBean = hitNetworkHelperClass.callListDeviceWebService(requestBean);
        return listOfAllDeviceBean;
    }

    @Override
    protected void onPostExecute(Object result) {
        ListOfAllDeviceBean listOfAllDeviceBean = (ListOfAllDeviceBean) result;

        // Because instanceof is false for null, delivery happens only when the activity is a
        // LinphoneActivity and the fragment is not null; otherwise the list is discarded.
        if (activity instanceof LinphoneActivity && fragment instanceof showDeviceListFragment) {
            fragment.getResponseOfListDeviceWebservice(listOfAllDeviceBean);
        }

        super.onPostExecute(result);

    }

}
