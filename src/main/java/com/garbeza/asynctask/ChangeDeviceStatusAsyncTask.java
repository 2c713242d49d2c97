/*
 * Asks the server to change a device's status in the background and delivers the
 * NormalResponseBean to a showDeviceListFragment. The caller decides whether the fragment's
 * progress dialog appears first. When the host is LinphoneActivity, onPostExecute dismisses the
 * dialog and passes the result on; no connectivity check is made before the request.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.garbeza.bean.NormalResponseBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;
import com.velretro.southafrica.LinphoneActivity;
import com.velretro.southafrica.showDeviceListFragment;

public class ChangeDeviceStatusAsyncTask extends
		AsyncTask<String, Integer, Object> {

	private Activity activity;
	private RequestBean requestBean;
	private showDeviceListFragment fragment;
	/**
	 * The field is boxed from a primitive argument, so it is never null when unboxed in
	 * onPreExecute.
	 */
	private Boolean isShowProgressDialog;

	// this is the constructor of this class
	public ChangeDeviceStatusAsyncTask(Activity activity,
			RequestBean requestBean, showDeviceListFragment deviceListFragment,
			boolean isShowProgressDialog) {
		this.activity = activity;
		this.fragment = deviceListFragment;
		this.requestBean = requestBean;
		this.isShowProgressDialog = isShowProgressDialog;

	}

	@Override
	protected void onPreExecute() {
		// When the flag is true, the fragment must be non-null.
		if (isShowProgressDialog) {
			fragment.showProgressDialog("");
		}
	}

	@Override
	protected Object doInBackground(String... param) {
		HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(
				activity);
		NormalResponseBean result = hitNetworkHelperClass
				.callChangeDeviceStatusWebService(requestBean);
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		NormalResponseBean normalResponseBean = (NormalResponseBean) result;
		if (activity instanceof LinphoneActivity
				&& fragment instanceof showDeviceListFragment) {
			// dismissProgressDialog is called whether or not the dialog was shown, so the
			// fragment's method has to handle both cases.
			fragment.dismissProgressDialog();
			fragment.getResponseOfChangeDeviceStatusWebservice(normalResponseBean);
		}
		super.onPostExecute(result);
	}
}
