/*
 * Sends a push key to the server on a background thread through the helper and discards the
 * returned string. No connectivity check is made, and onPostExecute only calls the superclass, so
 * the caller is not told whether the send succeeded.
 */
package com.garbeza.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;

/**
 * AsyncTask for Send Push Key Webservice
 * 
 */

public class SendPushKeyAsyncTask extends AsyncTask<String, Integer, String> {

	private Context context;
	private RequestBean requestBean;
	
	public SendPushKeyAsyncTask( Context context,
			RequestBean requestBean) {
		super();
		this.context = context;
		this.requestBean = requestBean;
	}

	@Override
	protected void onPreExecute() {
		
	}
	
	@Override
	protected String doInBackground(String... params) {

		HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(context);
		String response = hitNetworkHelperClass.callSendPushKeyWebService(requestBean);
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
		
		super.onPostExecute(result);
	}

}
