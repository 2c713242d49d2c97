package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.garbeza.activity.GetRegistrationCodeActivity;
import com.garbeza.bean.CallForwardingBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.helper.HitNetworkHelperClass;
import com.velretro.southafrica.LinphoneActivity;

/**
 * this class is used to extends asynctask to check the call forwarding status
 * 
 */

public class CheckCallForwardingStatusAsyncTask extends
		AsyncTask<String, Integer, Object> {

	/**
	 * Checks the call forwarding status and stores it only when it is on.
	 */
	private Activity activity;
	private RequestBean requestBean;

	// this is the constructor of this class
	public CheckCallForwardingStatusAsyncTask(Activity activity,
			RequestBean requestBean) {
		this.activity = activity;
		this.requestBean = requestBean;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground(String... param) {
		HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(
				activity);
		// here get the call forwarding status from server
		CallForwardingBean result = hitNetworkHelperClass
				.callCheckCallForwardingStatusWebService(requestBean);
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		// store the call forwarding status when it is enabled
		CallForwardingBean callForwardingBean = (CallForwardingBean) result;
		// Either host activity may store the status.
		if (activity instanceof LinphoneActivity
				|| activity instanceof GetRegistrationCodeActivity) {
			AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(
					activity);
			// A status of "1" in any case sets the flag and any other status clears it. A null bean
			// or a null status leaves the stored flag unchanged.
			if (callForwardingBean != null
					&& callForwardingBean.getCallForwardingStatus() != null) {
				atHomeSharedPreference.setCallforwardingStatus(callForwardingBean
						.getCallForwardingStatus().equalsIgnoreCase("1"));
			}
		}
		super.onPostExecute(result);
	}
}
