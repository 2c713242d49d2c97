/*
 * Loads the country list for a request in the background and routes it either to the welcome
 * screen or to a NewDetailContactFragment. doInBackground returns a CountryBean marked
 * "not_connected" unless Utility.check reports a connection, in which case the web service's bean
 * is returned. onPostExecute chooses the receiver by the type of the host activity.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.garbeza.activity.WelcomeActivity;
import com.garbeza.bean.CountryBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;
import com.garbeza.utils.Utility;
import com.velretro.southafrica.LinphoneActivity;
import com.velretro.southafrica.NewDetailContactFragment;

/**
 * this class is used to extends asynctask to get the country list
 * 
 */

public class GetCountryAsyncTask extends AsyncTask<String, Integer, Object> {

	private Activity activity;
	private RequestBean requestBean;
	private NewDetailContactFragment contactFragment;

	// this is the constructor of this class
	public GetCountryAsyncTask(Activity activity, RequestBean requestBean,
			NewDetailContactFragment fragment) {
		this.activity = activity;
		this.contactFragment = fragment;
		this.requestBean = requestBean;
	}

	@Override
	protected void onPreExecute() {
	}

	@Override
	protected Object doInBackground(String... param) {
		HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(
				activity);
		/**
		 * here request for country list
		 * */
		CountryBean countryBean = new CountryBean();
		// The default guarantees a non-null bean with a response string when there is no
		// connection.
		countryBean.setResponseString("not_connected");
		boolean isConnectedToInterNet = new Utility(activity)
				.check();
		if (isConnectedToInterNet) {
			countryBean = hitNetworkHelperClass
					.callCountryListWebService(requestBean);
		}
		return countryBean;
	}

	@Override
	protected void onPostExecute(Object result) {
		// in this function we are send the response of webservice to
		// respectable class

		CountryBean countryBean = (CountryBean) result;
		// WelcomeActivity receives the response string as a separate argument. Reading it requires
		// a non-null bean, which holds offline and, online, depends on what the helper returns.
		if (activity instanceof WelcomeActivity) {
			((WelcomeActivity) activity).getResponseOfCountryWebserviceInWelcome(countryBean, countryBean.getResponseString());
		} else if (activity instanceof LinphoneActivity
				&& contactFragment != null
				&& contactFragment instanceof NewDetailContactFragment) {
			// Under LinphoneActivity, the result is delivered only if a contact fragment was
			// supplied; otherwise it is dropped.
			contactFragment.getResponseOfCountryWebservice(countryBean);
		}

		super.onPostExecute(result);
	}
}
