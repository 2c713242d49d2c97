package com.garbeza.asynctask;

import android.app.Activity;
import android.os.AsyncTask;

import com.garbeza.activity.RegistrationActivity;
import com.garbeza.bean.OperatorBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.helper.HitNetworkHelperClass;
import com.garbeza.utils.Utility;
import com.velretro.southafrica.NewDetailContactFragment;

/**
 * this class is used to extends asynctask to get the operator list
 * 
 */

public class GetOperatorAsyncTask extends AsyncTask<String, Integer, Object> {

	private Activity activity;
	private RequestBean requestBean;
	/**
	 * This fragment is stored but never receives the result.
	 */
	private NewDetailContactFragment contactFragment;

	// this is the constructor of this class
	public GetOperatorAsyncTask(Activity activity, RequestBean requestBean,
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
		 * here request for operator list
		 * */
		OperatorBean operatorBean = new OperatorBean();
		// When offline, RegistrationActivity receives "not_connected" through this placeholder.
		operatorBean.setResponseString("not_connected");
		boolean isConnectedToInterNet = new Utility(activity)
				.check();
		if (isConnectedToInterNet) {
			// When online, the bean is used as returned and replaces the placeholder.
			operatorBean = hitNetworkHelperClass.callOperatorListWebService(requestBean);
		}
		return operatorBean;
	}

	@Override
	protected void onPostExecute(Object result) {
		// in this function we are send the response of webservice to
		// respectable class

		OperatorBean operatorBean = (OperatorBean) result;
		// Only RegistrationActivity is notified. getResponseString is called on the bean, so a
		// null result would throw.
		if (activity instanceof RegistrationActivity) {
			((RegistrationActivity) activity).getResponseOfOperatorWebservice(operatorBean, operatorBean.getResponseString());
		}

		super.onPostExecute(result);
	}
}
