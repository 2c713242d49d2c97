/*
 * Submits registration data from a RequestBean map in the background and hands the RegisterBean
 * reply to RegistrationActivity. Before the call, it makes the progressbar_reg view visible and
 * builds a custom please-wait dialog. Afterwards, it dismisses that dialog if it is showing and
 * delivers the result. Connectivity is tested with NetworkStatus.isInternetOn rather than with
 * Utility.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;

import com.garveto.demo.R;
import com.garbeza.activity.RegistrationActivity;
import com.garbeza.bean.RegisterBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.helper.CustomProgressDialog;
import com.garbeza.helper.HitNetworkHelperClass;
import com.garbeza.networkconnection.NetworkStatus;

/**
 * AsyncTask for Registration Webservice
 * 
 */

public class RegistrationAsyncTask extends AsyncTask<String, Integer, Object> {

	private Activity activity;
	private RequestBean requestBean;
	private Dialog progressDialog;
	
	public RegistrationAsyncTask( Activity context,
			RequestBean requestBean) {
		super();
		this.activity = context;
		this.requestBean = requestBean;
	}

	@Override
	protected void onPreExecute() {
		if(activity instanceof RegistrationActivity){
			
			activity.findViewById(R.id.progressbar_reg).setVisibility(View.VISIBLE);
			
			CustomProgressDialog customProgressDialog = new CustomProgressDialog(activity, activity.getResources().getString(R.string.gen_please_wait));
			 progressDialog = customProgressDialog.createDialog();
			if (progressDialog != null && !progressDialog.isShowing()) {
			}
		
		}
	}

	@Override
	protected Object doInBackground(String... params) {

		HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(activity);
		// When offline, this fresh bean is returned unchanged. Unlike the other tasks, no
		// not_connected marker is set on it, so the activity sees whatever defaults RegisterBean
		// has.
		RegisterBean responseStringBean = new RegisterBean();
		NetworkStatus status = new NetworkStatus(activity);
		
		if (status.isInternetOn()) 
		{
			// The service takes the request's map form rather than the bean itself.
			responseStringBean = hitNetworkHelperClass.callRegistrationWebService(requestBean.getMap());
		
		return responseStringBean;
		
	}

		return responseStringBean;
}
	
	@Override
	protected void onPostExecute(Object result) {
		RegisterBean responseStringBean = (RegisterBean) result;
			
		
		// Errors from dismiss are ignored so that the result is still delivered.
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
		
		// Other activities get no callback.
		if (activity instanceof RegistrationActivity){
			((RegistrationActivity) activity).getResponseOfRegistrationWebservice(responseStringBean);
		}
		super.onPostExecute(result);
	}

}
