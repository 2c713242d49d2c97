/*
 * Fetches a pack description on a background thread and hands the raw response string to the given
 * webview fragment on the UI thread. doInBackground calls the helper's pack-description service
 * only when Utility's connectivity check passes. When the check fails, the task reports the marker
 * string not_connected, so the fragment sees that marker in place of a server reply.
 */
package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;
import com.garbeza.utils.Utility;
import com.velretro.southafrica.PackDescriptionWebviewFragment;

/**
 * AsyncTask for Get Pack Description Webservice
 * 
 */

public class GetPackDescriptionAsyncTask extends AsyncTask<String, Integer, String> {

	private Activity context;
	private PackDescriptionWebviewFragment fragment ;
	private RequestBean requestBean;
	
	public GetPackDescriptionAsyncTask( Activity context,
			RequestBean requestBean,PackDescriptionWebviewFragment packDescriptionFragment) {
		super();
		this.context = context;
		this.requestBean = requestBean;
		this.fragment = packDescriptionFragment;
	}

	@Override
	protected void onPreExecute() {
		
	}
	
	@Override
	protected String doInBackground(String... params) {

		// Default result kept when the connectivity check fails, which lets the fragment tell an
		// offline state apart from a reply.
		String response = "not_connected";
		HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(context);
		Utility utility = new Utility(context);
		if (utility.check()) {
			response = hitNetworkHelperClass.callGetPackDescriptionWebService(requestBean);
		}
		return response;
	}

	@Override
	protected void onPostExecute(String result) {
			// instanceof is false for null, so a task built without a fragment drops the result
			// here instead of throwing.
			if(fragment instanceof PackDescriptionWebviewFragment){
				fragment.getResponseOfPackDescriptionWebservice(result);
			}
		super.onPostExecute(result);
	}
	

}
