/*
 * Sends a call-forwarding change to the server off the main thread and reports the result to a
 * UserProfileFragment. onPreExecute shows the fragment's progress dialog, and doInBackground
 * passes the request to HitNetworkHelperClass and returns its RegisterBean. When the host is
 * LinphoneActivity, onPostExecute dismisses the dialog and hands the bean back together with the
 * setting read from the request map.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.garbeza.bean.RegisterBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;
import com.velretro.southafrica.LinphoneActivity;
import com.velretro.southafrica.UserProfileFragment;

/**
 * this class is used to extends asynctask to change the call forwarding
 * setting
 * 
 */

public class CallForwardingAsyncTask extends AsyncTask<String, Integer, Object> {

	private Activity activity;
	private RequestBean requestBean;
	private UserProfileFragment fragment;

	public CallForwardingAsyncTask(Activity activity, RequestBean requestBean,
			UserProfileFragment userProfile) {
		this.activity = activity;
		this.fragment = userProfile;
		this.requestBean = requestBean;
	}

	@Override
	protected void onPreExecute() {
		// Without a fragment, no dialog is shown and onPostExecute later skips every callback.
		if (fragment != null) {
			fragment.showProgressDialog("");
		}
	}

	@Override
	protected Object doInBackground(String... param) {
		// No connectivity check is made before this request.
		HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(
				activity);
		/**
		 * here request for call forwarding change
		 * */
		RegisterBean responseRegisterBean = hitNetworkHelperClass
				.callCallForwardingWebService(requestBean);
		return responseRegisterBean;
	}

	@Override
	protected void onPostExecute(Object responseRegisterBean) {

		RegisterBean registerBean = (RegisterBean) responseRegisterBean;

		// The dialog is dismissed only under LinphoneActivity; with any other host it stays on
		// screen.
		if (fragment != null && activity instanceof LinphoneActivity
				&& fragment instanceof UserProfileFragment) {
			fragment.dismissProgressDialog();
			// If the request map has no callforwarding entry, the dialog is still dismissed but
			// the fragment receives no response.
			if (requestBean != null && requestBean.getMap() != null
					&& requestBean.getMap().get("callforwarding") != null) {
				// "1" in any case is reported as "1", and any other value as "0".
				if (requestBean.getMap().get("callforwarding")
						.equalsIgnoreCase("1")) {
					fragment.getResponseOfCallForwardingWebservice(
							registerBean, "1");
				} else {
					fragment.getResponseOfCallForwardingWebservice(
							registerBean, "0");
				}
			}

		}
		super.onPostExecute(responseRegisterBean);
	}
}
