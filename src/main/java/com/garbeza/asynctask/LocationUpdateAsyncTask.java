/*
 * Sends a location update to the server in the background and ignores the outcome. The helper's
 * return value is discarded and no connectivity check is made. onPostExecute does nothing beyond
 * the superclass call, so callers get no feedback.
 */
package com.garbeza.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;

public class LocationUpdateAsyncTask extends AsyncTask<String, Integer, Object> {

	private Context activity;
	private RequestBean requestBean;
	
	public LocationUpdateAsyncTask( Context context,
			RequestBean requestBean) {
		super();
		this.activity = context;
		this.requestBean = requestBean;
	}

	@Override
	protected void onPreExecute() {
		
	}
	@Override
	protected Object doInBackground(String... params) {

		HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(activity);
		hitNetworkHelperClass.callLocationUpdateWebService(requestBean);
		
		// The empty string only satisfies the Object return type; nothing reads it.
		return "";
	}

	@Override
	protected void onPostExecute(Object result) {
		
		super.onPostExecute(result);
	}

}
