/*
 * Fetches the device list off the UI thread and routes the ListOfAllDeviceBean to a
 * UserProfileFragment, or to LinphoneActivity when no fragment is given. The progress dialog is
 * shown before the request only when the flag is set and a fragment exists. The same fragment
 * dismisses the dialog when the result arrives.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.garbeza.bean.ListOfAllDeviceBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;
import com.velretro.southafrica.LinphoneActivity;
import com.velretro.southafrica.UserProfileFragment;

/**
 * AsyncTask for List Device Webservice
 * 
 */

public class ListDeviceAsyncTask extends AsyncTask<String, Integer, Object> {

	private Activity activity;
	private UserProfileFragment fragment ;
	private RequestBean requestBean;
	private Boolean isShowProgressDialog ;
	
	public ListDeviceAsyncTask( Activity activity,
			RequestBean requestBean,UserProfileFragment userProfileFragment , boolean isShowProgressDialog) {
		super();
		this.activity = activity;
		this.fragment = userProfileFragment;
		this.requestBean = requestBean;
		this.isShowProgressDialog = isShowProgressDialog; 
	}

	@Override
	protected void onPreExecute() {
		if (isShowProgressDialog && fragment != null){
			fragment.showProgressDialog("");
		}
	}

	@Override
	protected Object doInBackground(String... params) {

		HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(activity);
		// No connectivity check is made here, so whatever the helper returns is passed on
		// unchanged.
		ListOfAllDeviceBean listOfAllDeviceBean = hitNetworkHelperClass.callListDeviceWebService(requestBean);
		return listOfAllDeviceBean;
	}

	@Override
	protected void onPostExecute(Object result) {
		ListOfAllDeviceBean listOfAllDeviceBean = (ListOfAllDeviceBean) result;
		// The fragment path takes priority when a fragment is present; otherwise LinphoneActivity
		// handles the result itself. With neither, the result is dropped.
		if(fragment !=null && activity instanceof LinphoneActivity && fragment instanceof UserProfileFragment){
			fragment.dismissProgressDialog();
			fragment.getResponseOfListDeviceWebservice(listOfAllDeviceBean);
		}else if (activity instanceof LinphoneActivity){
			((LinphoneActivity) activity).getResponseOfListDeviceWebservice(listOfAllDeviceBean);
		}
		super.onPostExecute(result);
	}

}
