/*
 * Fetches the full country list in the background and delivers it to a DialerFragment.
 * doInBackground calls the helper's country web service without a connectivity check.
 * onPostExecute passes the CountryBean on only when the host is LinphoneActivity and a fragment
 * was supplied.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.garbeza.bean.CountryBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;
import com.velretro.southafrica.DialerFragment;
import com.velretro.southafrica.LinphoneActivity;

/**
 * this class is used to extends asynctask to get the list of all countries
 * 
 */

public class GetAllCountryAsyncTask extends AsyncTask<String, Integer, Object> {

	private Activity activity;
	private RequestBean requestBean;
	private DialerFragment dialerFragment;

	// this is the constructor of this class
	public GetAllCountryAsyncTask(Activity activity, RequestBean requestBean,
			DialerFragment fragment) {
		this.activity = activity;
		this.dialerFragment = fragment;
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
		CountryBean countryBean = hitNetworkHelperClass
				.callGetCountryWebService();
		return countryBean;
	}

	@Override
	protected void onPostExecute(Object result) {
		CountryBean countryBean = (CountryBean) result;
		// If either condition fails, the result is dropped and the fragment is never called back.
		if (activity instanceof LinphoneActivity
				&& dialerFragment != null
				&& dialerFragment instanceof DialerFragment) {
			dialerFragment.getResponseOfAllCountryWebservice(countryBean);
		}
		super.onPostExecute(result);
	}
}
