/*
 * Fetches the detailed configuration in the background for the welcome or registration screen.
 * doInBackground starts from a bean marked "not_connected" and replaces it with the web service
 * result only when NetworkStatus reports internet, so the receiver can tell an offline attempt
 * from a server reply by its response string. onPostExecute closes the progress dialog if one is
 * showing, then hands the bean to whichever of the two activities hosts the task.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.garbeza.activity.RegistrationActivity;
import com.garbeza.activity.WelcomeActivity;
import com.garbeza.bean.DetailConfigurationBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;
import com.garbeza.networkconnection.NetworkStatus;

public class GetConfigurationAsyncTask extends
		AsyncTask<String, Integer, Object> {

	private Activity activity;
	private RequestBean requestBean;
	private ProgressDialog progressDialog;

	// this is the constructor of this class
	public GetConfigurationAsyncTask(Activity activity, RequestBean requestBean) {
		this.activity = activity;
		this.requestBean = requestBean;
	}

	@Override
	protected void onPreExecute() {
		if (activity instanceof WelcomeActivity) {
		}
	}

	@Override
	protected Object doInBackground(String... param) {
		HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(
				activity);
		/**
		 * here request for detail configuration
		 * */
		DetailConfigurationBean configurationBean = new DetailConfigurationBean();
		// This default means an offline run still delivers a non-null bean.
		configurationBean.setResponse_string("not_connected");
		boolean isConnectedToInterNet = new NetworkStatus(activity)
				.isInternetOn();
		if (isConnectedToInterNet) {
			configurationBean = hitNetworkHelperClass
					.callGetDetailConfigurationWebService(requestBean.getMap());
		}
		return configurationBean;
	}

	@Override
	protected void onPostExecute(Object result) {
		// in this function we are send the response of webservice to
		// respectable class

		DetailConfigurationBean configurationBean = (DetailConfigurationBean) result;
		if (progressDialog != null && progressDialog.isShowing()) {
			// Any exception from dismiss is swallowed, so the result is still delivered to the
			// activity.
			try {
				progressDialog.dismiss();
			} catch (Exception e) {
			}
		}
		// WelcomeActivity and RegistrationActivity receive the configuration; other hosts get nothing.
		if (activity instanceof WelcomeActivity) {
			((WelcomeActivity) activity)
					.getResponseOfConfigurationWebserviceInreg(configurationBean);
		} else if (activity instanceof RegistrationActivity) {
			((RegistrationActivity) activity)
					.getResponseOfConfigurationWebserviceInreg(configurationBean);
		}
		super.onPostExecute(result);
	}
}
