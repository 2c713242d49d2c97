/*
 * Loads the list of packs in the background and passes it to a CreditsFragment. The caller decides
 * whether a progress dialog appears first. doInBackground returns a PackBean marked
 * "not_connected" unless Utility.check reports a connection. Under LinphoneActivity, onPostExecute
 * dismisses the dialog and hands the bean to the fragment.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.garbeza.bean.PackBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;
import com.garbeza.utils.Utility;
import com.velretro.southafrica.CreditsFragment;
import com.velretro.southafrica.LinphoneActivity;

public class GetPackAsyncTask extends AsyncTask<String, Integer, Object> {

	private Activity activity;
	private RequestBean requestBean;
	private CreditsFragment fragment;
	private Boolean isShowProgressDialog;

	// this is the constructor of this class
	public GetPackAsyncTask(Activity activity, RequestBean requestBean,
			CreditsFragment creditsFragment, boolean isShowProgressDialog) {
		this.activity = activity;
		this.fragment = creditsFragment;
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
		/**
		 * here request for pack list
		 * */
		PackBean responseGetPack = new PackBean();
		// This default lets the fragment recognise an offline attempt from the response string
		// alone.
		responseGetPack.setResponseString("not_connected");
		boolean isConnectedToInterNet = new Utility(
				activity).check();
		if (isConnectedToInterNet) {
			responseGetPack = hitNetworkHelperClass
					.callGetPackWebService(requestBean);
		}
		return responseGetPack;
	}

	@Override
	protected void onPostExecute(Object responseGetPack) {
		// in this function we are send the response of webservice to
		// respectable class

		PackBean responseBean = (PackBean) responseGetPack;
		if (activity instanceof LinphoneActivity
				&& fragment instanceof CreditsFragment) {
			// The dialog is dismissed even when it was never shown, and only under
			// LinphoneActivity.
			fragment.dismissProgressDialog();
			fragment.getResponseOfGetPackWebservice(responseBean);
		}

		super.onPostExecute(responseGetPack);
	}
}
