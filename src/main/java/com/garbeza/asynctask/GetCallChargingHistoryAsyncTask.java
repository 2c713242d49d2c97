package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;
import com.garbeza.utils.Utility;
import com.velretro.southafrica.GetChargingHistoryFragment;

/**
 * this class is used to extends asynctask to get the charging history
 * 
 */

public class GetCallChargingHistoryAsyncTask extends
		AsyncTask<String, Integer, String> {

	private Activity context;
	private RequestBean requestBean;
	private GetChargingHistoryFragment fragment;

	// this is the constructor of this class
	public GetCallChargingHistoryAsyncTask(Activity context,
			RequestBean requestBean, GetChargingHistoryFragment fragment) {
		this.context = context;
		this.requestBean = requestBean;
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected String doInBackground(String... param) {
		HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(
				context);

		/*
		 * hit webservice for charging history list with object for particular
		 * user
		 */
		String response = "not_connected";
		boolean isConnectedToInterNet = new Utility(context).check();
		if (isConnectedToInterNet) {
			 response = hitNetworkHelperClass
					.callGetChargingHistoryWebService(requestBean);
		}
		return response;
	}

	@Override
	protected void onPostExecute(String response) {
		// in this function we are send the response of webservice to
		// respectable class

		// instanceof is false for null, so delivery needs a fragment but does not check the host
		// activity.
		if (fragment instanceof GetChargingHistoryFragment) {
			fragment.getResponseOfChargingHistoryWebservice(response);
		}
		super.onPostExecute(response);
	}
}
