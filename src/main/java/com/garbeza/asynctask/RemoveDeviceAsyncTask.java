/*
 * Asks the server to remove a device off the UI thread and passes the NormalResponseBean back to a
 * UserProfileFragment. If Utility's connectivity check fails, the request is skipped and the bean
 * carries the response string not_connected. The fragment shows the progress dialog before the
 * call when asked, and dismisses it on delivery.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.garbeza.bean.NormalResponseBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;
import com.garbeza.utils.Utility;
import com.velretro.southafrica.LinphoneActivity;
import com.velretro.southafrica.UserProfileFragment;

/**
 * AsyncTask for Remove Device Webservice
 * 
 */

public class RemoveDeviceAsyncTask extends AsyncTask<String, Integer, Object> {

	private Activity activity;
	private UserProfileFragment fragment ;
	private RequestBean requestBean;
	private Boolean isShowProgressDialog ;
	
	public RemoveDeviceAsyncTask( Activity activity,
			RequestBean requestBean,UserProfileFragment userProfileFragment , boolean isShowProgressDialog) {
		super();
		this.activity = activity;
		this.fragment = userProfileFragment;
		this.requestBean = requestBean;
		this.isShowProgressDialog = isShowProgressDialog; 
	}

	@Override
	protected void onPreExecute() {
		// Callers that pass true must also pass a fragment, because it is used directly here.
		if (isShowProgressDialog){
			fragment.showProgressDialog("");
		}
	}

	@Override
	protected Object doInBackground(String... params) {

		HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(activity);
		Utility utility = new Utility(activity);
		NormalResponseBean normalResponseBean = new NormalResponseBean();
		normalResponseBean.setResponseString("not_connected");
		if (utility.check()) {
			normalResponseBean= hitNetworkHelperClass.callRemoveDeviceWebService(requestBean);
		}
		return normalResponseBean;
	}

	@Override
	protected void onPostExecute(Object result) {
		NormalResponseBean normalResponseBean = (NormalResponseBean) result;
		// The result reaches the fragment only when the host is a LinphoneActivity and a fragment
		// was given; otherwise it is dropped.
		if(activity instanceof LinphoneActivity && fragment instanceof UserProfileFragment){
			fragment.dismissProgressDialog();
			fragment.getResponseOfRemoveDeviceWebservice(normalResponseBean);
		}
		super.onPostExecute(result);
	}

}
