/*
 * Requests pack data off the UI thread and returns it to LinphoneActivity. The background step
 * starts from a PackBean whose response string is not_connected, and replaces it with the helper's
 * result only when Utility's connectivity check passes. onPostExecute casts the Object result back
 * to PackBean and delivers it only if the stored activity is a LinphoneActivity.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.garbeza.bean.PackBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;
import com.garbeza.utils.Utility;
import com.velretro.southafrica.LinphoneActivity;

public class GetPackFirstInstanceAsyncTask extends AsyncTask<String, Integer, Object> {

	private Activity activity;
	private RequestBean requestBean;
	private Boolean isShowProgressDialog ;
	
	public GetPackFirstInstanceAsyncTask( Activity activity,
			RequestBean requestBean,boolean isShowProgressDialog) {
		super();
		this.activity = activity;
		this.requestBean = requestBean;
		this.isShowProgressDialog = isShowProgressDialog;
	}

	@Override
	protected void onPreExecute() {
	}
	@Override
	protected Object doInBackground(String... params) {

		HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(activity);
		// Placeholder that is returned unchanged when offline, so the receiver can test its
		// response string for not_connected.
		PackBean packBean=new PackBean();
		packBean.setResponseString("not_connected");
		Utility utility = new Utility(activity);
		if (utility.check()) {
			packBean= hitNetworkHelperClass.callGetPackWebService(requestBean);
		}
		return packBean;
	}

	@Override
	protected void onPostExecute(Object result) {
		PackBean packBean = (PackBean) result;
		// Other activity types get no callback, and the result is dropped.
		if(activity instanceof LinphoneActivity){
			((LinphoneActivity) activity).getResponseOfGetPackFirstInstanceWebservice(packBean);
		}
		super.onPostExecute(result);
	}

}
