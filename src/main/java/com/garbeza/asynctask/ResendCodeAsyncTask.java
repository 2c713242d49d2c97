/*
 * Asks for the registration code to be sent again and reports the outcome to
 * GetRegistrationCodeActivity as a response string and a message. onPreExecute asks the activity
 * to show its progress indicator and also builds a custom please-wait dialog, kept in
 * progressDialog. onPostExecute dismisses that dialog only if it is showing. The background step
 * returns a RegisterBean marked not_connected when Utility reports no connection.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;

import com.garveto.demo.R;
import com.garbeza.activity.GetRegistrationCodeActivity;
import com.garbeza.bean.RegisterBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.helper.CustomProgressDialog;
import com.garbeza.helper.HitNetworkHelperClass;
import com.garbeza.utils.Utility;

/**
 * AsyncTask for Resend Code Webservice
 * 
 */

public class ResendCodeAsyncTask extends AsyncTask<String, Integer, Object> {

	private Activity activity;
	private RequestBean requestBean;
	private Dialog progressDialog;
	public ResendCodeAsyncTask( Activity context,
			RequestBean requestBean) {
		super();
		this.activity = context;
		this.requestBean = requestBean;
	}

	@Override
	protected void onPreExecute() {
		if(activity instanceof GetRegistrationCodeActivity){
			((GetRegistrationCodeActivity) activity).showProgressDialog();
			CustomProgressDialog customProgressDialog = new CustomProgressDialog(activity, activity.getResources().getString(R.string.gen_please_wait));
			 progressDialog = customProgressDialog.createDialog();
		}
	}

	@Override
	protected Object doInBackground(String... params) {

		HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(activity);
		RegisterBean responseStringBean =new RegisterBean();
		responseStringBean.setResponseString("not_connected");
		Utility utility = new Utility(activity);
		if (utility.check()) {
			// As with registration, the resend service takes the request's map rather than the
			// bean.
			responseStringBean = hitNetworkHelperClass.callResendWebService(requestBean.getMap());
		}
		
		return responseStringBean;
	}
	
	@Override
	protected void onPostExecute(Object result) {
		RegisterBean responseStringBean = (RegisterBean) result;
		
		// A dialog that is not showing is left as it is. Errors from dismiss are ignored so that
		// the callback still runs.
		if (progressDialog != null && progressDialog.isShowing()) {
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
		if(activity instanceof GetRegistrationCodeActivity){
			((GetRegistrationCodeActivity) activity).getResponseOfResendCodeWebservice(responseStringBean.getResponseString(),responseStringBean.getMessage());
		}
		super.onPostExecute(result);
	}
}
