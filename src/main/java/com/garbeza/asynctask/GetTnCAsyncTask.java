/*
 * Loads terms and conditions text off the UI thread and passes the response string to a
 * GetTncFragment. When Utility reports no connection, the service is skipped and the fragment
 * receives not_connected instead.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;
import com.garbeza.utils.Utility;
import com.velretro.southafrica.GetTncFragment;

/**
 * AsyncTask for Get TnC Webservice
 * 
 */

public class GetTnCAsyncTask extends AsyncTask<String, Integer, String> {

	private Activity context;
	private GetTncFragment fragment ;
	private RequestBean requestBean;
	
	public GetTnCAsyncTask( Activity context,
			RequestBean requestBean,GetTncFragment tncFragment) {
		super();
		this.context = context;
		this.requestBean = requestBean;
		this.fragment = tncFragment;
	}

	@Override
	protected void onPreExecute() {
		
	}
	
	@Override
	protected String doInBackground(String... params) {

		// Sentinel that is kept when the connectivity check fails.
		String response = "not_connected";
		HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(context);
		Utility utility = new Utility(context);
		if (utility.check()) {
			response = hitNetworkHelperClass.callGetTncWebService(requestBean);
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
			// This also acts as a null check: with no fragment, the response is discarded.
			if(fragment instanceof GetTncFragment){
				fragment.getResponseOfTnCWebservice(result);
			}
		super.onPostExecute(result);
	}
	

}
