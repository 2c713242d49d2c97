package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.garbeza.bean.BuyPackBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;
import com.garbeza.networkconnection.NetworkStatus;
import com.velretro.southafrica.CreditsFragment;
import com.velretro.southafrica.LinphoneActivity;

/**
 * this class is used to extends asynctask to perform buying a pack
 * 
 */

public class BuyPackAsyncTask extends AsyncTask<String, Integer, Object> {

	private Activity activity;
	private RequestBean requestBean;
	private CreditsFragment fragment;

	// this is the constructor of this class
	public BuyPackAsyncTask(Activity activity, RequestBean requestBean,
			CreditsFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
		this.requestBean = requestBean;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground(String... param) {
		HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(
				activity);
		// hit the buy pack webservice only when internet is available
		BuyPackBean result = new BuyPackBean();
		// When offline, the fragment gets this placeholder bean instead of a service response.
		result.setResponseString("not_connected");
		boolean isConnectedToInterNet = new NetworkStatus(
				activity).isInternetOn();
		if (isConnectedToInterNet) {
			// When online, the placeholder is replaced by whatever the buy pack service returns.
			result = hitNetworkHelperClass
					.callBuyPackWebService(requestBean);
		}
		return result;
	}

	@Override
	protected void onPostExecute(Object result) {
		// in this function we are send the response of webservice to
		// respectable class

		BuyPackBean buyPackBean = (BuyPackBean) result;
		// The result is delivered only when the host is LinphoneActivity and a fragment was given;
		// instanceof is false for null.
		if (activity instanceof LinphoneActivity
				&& fragment instanceof CreditsFragment) {
			fragment.getResponseOfBuyPackWebservice(buyPackBean);
		}

		super.onPostExecute(result);
	}
}
