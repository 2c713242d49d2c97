/*
 * Decides at launch whether a registered user goes straight to LinphoneActivity or an unregistered
 * user goes through a startup sequence. For the unregistered path it shows the intro layout, wipes
 * the stored preferences, cancels notifications and then requests the configuration. A successful
 * configuration response is saved to preferences, LinphoneService is started and polled until
 * ready, and RegistrationActivity opens with the country data. The countryBean field is filled in
 * onCreate or by the country callback, and the waiting thread forwards only when it is non-null.
 * Error dialogs re-send the matching request on their retry button and finish the activity on
 * cancel or back.
 */
package com.garbeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garveto.demo.R;
import com.garbeza.asynctask.GetConfigurationAsyncTask;
import com.garbeza.asynctask.GetCountryAsyncTask;
import com.garbeza.bean.ConfigurationBean;
import com.garbeza.bean.CountryBean;
import com.garbeza.bean.CountryDetailBean;
import com.garbeza.bean.DetailConfigurationBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.helper.HitNetworkHelperClass;
import com.garbeza.networkconnection.NetworkStatus;
import com.velretro.southafrica.LinphoneActivity;
import com.velretro.southafrica.LinphonePreferences;
import com.velretro.southafrica.LinphoneService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.linphone.mediastream.Log;

public class WelcomeActivity extends Activity implements Serializable {

	/**
	 * Loaded from assets in initVariables; applied to the intro texts by loadFonts and to the
	 * header of the retry-style config dialog.
	 */
	private Typeface typeface;
	/**
	 * Created in initVariables before the registration check, then replaced by a fresh instance in
	 * the unregistered branch.
	 */
	private AtHomeSharedPreference atHomeSharedPreference;
	/**
	 * Set only when LinphoneService was not ready; the thread clears it itself once it has posted
	 * its result.
	 */
	private ServiceWaitThread mThread;
	/**
	 * Created in startLinphoneLauncherActivity; both ServiceWaitThread and onServiceReady post
	 * through it, so it must exist before either of them runs.
	 */
	private Handler mHandler;
	/**
	 * Filled from the helper in onCreate or by the country callback, and handed to
	 * RegistrationActivity as the "CountryBean" extra.
	 */
	private CountryBean countryBean;
	private ArrayList<CountryDetailBean> countryBeansArrayList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Gives LinphonePreferences this activity as its context before any other work in
		// onCreate.
		LinphonePreferences.instance().setContext(this);

		// get notification message from intent
		String msg = getIntent().getStringExtra("push_message");
		// A non-null push_message combined with push_type decides below whether a message is
		// stored for display.
		String type = getIntent().getStringExtra("push_type");

		// These call extras are only logged.
		String callType = getIntent().getStringExtra("type");
		String callMessage = getIntent().getStringExtra("message");
		String callTime = getIntent().getStringExtra("time");

		Log.e("inside linphone activity", "call type= " + callType + " msg=" + callMessage +" time="+callTime);

		// Must run before the isRegistered check, because that check uses the preference object
		// created here.
		initVariables();

		if (this != null) {
			HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(this);
			// The result is kept in the field so that a later successful configuration response
			// can pass it on to the launcher.
			countryBean = hitNetworkHelperClass.callGetCountryWebService();

		}

		// Registered users skip the intro and the configuration request entirely.
		if (atHomeSharedPreference.getIsRegistered()) {
			final Intent intent = new Intent(this, LinphoneActivity.class);

			// Both flags are reset to false before LinphoneActivity opens.
			atHomeSharedPreference.setIsComingFromInCall(false);
			atHomeSharedPreference.setIsComingFromSelectCountry(false);

			// The message is stored when push_type is missing or is anything other than "1"
			// (case-insensitive); for example type "2" stores it and type "1" stores nothing.
			if (msg != null) { // if there is the message show that if not just
								// show normal call screen
				if (type == null)
					atHomeSharedPreference.setPushMessageToDisplay(msg);
				else if (type != null && !type.equalsIgnoreCase("1")) { // display
																		// message
					// only if its not call request
					atHomeSharedPreference.setPushMessageToDisplay(msg);
				}
			}

			// Finishing removes this screen from the back stack, and the return below skips the
			// whole unregistered setup.
			WelcomeActivity.this.startActivity(intent);
			WelcomeActivity.this.finish();

			return;

		} else { // if not registered then show welcome activity else navigate
					// to call screen
			atHomeSharedPreference.setIsPushKeySent(false);
			// The layout must be set before loadFonts, which looks up views in it.
			setContentView(R.layout.intro_layout);
			loadFonts();

			atHomeSharedPreference = new AtHomeSharedPreference(this);
			// Clearing wipes the stored values, so the two selection flags below are written into
			// a fresh state.
			atHomeSharedPreference.clearSharedPref();

			// cancelAll removes every notification this app is currently showing.
			NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			if (mNotificationManager != null) {
				mNotificationManager.cancelAll();
			}

			atHomeSharedPreference.setIsCountrySelected(false);
			atHomeSharedPreference.setIsOperatorSelected(false);

			// Starts the configuration request; on this path it is the only request made at
			// startup.
			callConfigWebservice();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String msg = intent.getStringExtra("push_message"); // get notification
															// message from
															// intent
	}

	/**
	 * Sends operator_id "2", device_type and the installed versionName to the config service. With
	 * no connection it shows the dialog from setUpErrorDialogConfig instead, and that dialog's
	 * button sends the config request again.
	 */
	private void callConfigWebservice() {

		NetworkStatus conn = new NetworkStatus(this);
		if (conn.isInternetOn()) {

			// Hidden again at the start of getResponseOfConfigurationWebserviceInreg.
			findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
			RequestBean requestBean = new RequestBean();
			Map<String, String> map = new HashMap<>();
			map.put("operator_id", "2");
			map.put("device_type", "android");
			PackageInfo pInfo = null;
			try {
				// Flags 0 request only the basic package info, which includes versionName.
				pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			String version = pInfo.versionName;
			map.put("app_version", version);
			requestBean.setLoader(true); // show loader
			requestBean.setActivity(this);
			requestBean.setMap(map);
			new GetConfigurationAsyncTask(this, requestBean).execute("");

		} else {
			setUpErrorDialogConfig(getResources().getString(R.string.gen_no_internet_connection));
		}

	}

	/**
	 * Shows the sms_dialog layout with a message. A message equal to gen_could (ignoring case)
	 * gets Retry and Cancel labels plus the typeface. Any other non-empty message gets an OK
	 * label. A null or empty message leaves the labels as the layout defines them. Whatever the
	 * label, the retry button always calls callConfigWebservice, so "OK" also re-sends the
	 * configuration request.
	 */
	public void setUpErrorDialogConfig(String string) {
		try {
			// The outer try swallows any failure while building the dialog, in which case nothing
			// is shown.
			final Dialog smsDialog = new Dialog(this);
			// A transparent window background leaves only the layout's own drawing visible.
			smsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			smsDialog.setContentView(R.layout.sms_dialog);
			// Touches outside do not close it, so only the buttons or the back key end the dialog.
			smsDialog.setCanceledOnTouchOutside(false);

			if (string != null && string.equalsIgnoreCase(getResources().getString(R.string.gen_could))) {
				((TextView) smsDialog.findViewById(R.id.comment_header_textview))
						.setText(string);
				((TextView) smsDialog.findViewById(R.id.comment_header_textview)).setTypeface(typeface);
				((TextView) smsDialog.findViewById(R.id.retry_button)).setText(getResources().getString(R.string.retry));

				smsDialog.findViewById(R.id.retry_button).setVisibility(View.VISIBLE);
				smsDialog.findViewById(R.id.cancel_button).setVisibility(View.VISIBLE);
				((TextView) smsDialog.findViewById(R.id.cancel_button)).setText(getResources().getString(R.string.cancel));

			} else if (string != null && !string.equalsIgnoreCase("")) {
				((TextView) smsDialog.findViewById(R.id.comment_header_textview))
						.setText(string);
				((TextView) smsDialog.findViewById(R.id.retry_button)).setText(getResources().getString(R.string.ok));

				smsDialog.findViewById(R.id.retry_button).setVisibility(View.VISIBLE);
				smsDialog.findViewById(R.id.cancel_button).setVisibility(View.VISIBLE);
			}

			// Exceptions from show are ignored, and the listeners below are still attached.
			try {
				if (smsDialog != null && !smsDialog.isShowing()) {
					smsDialog.show();
				}
			}

			catch (Exception e) {
			}

			// Back dismisses the dialog and finishes the activity; returning true consumes every
			// key, so other keys do nothing while the dialog is open.
			smsDialog.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog,
									 int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						try {
							smsDialog.dismiss();
							WelcomeActivity.this.finish();
						}

						catch (Exception e) {
						}
					}
					return true;
				}
			});

			// The request is sent before dismissing; if the device is still offline,
			// callConfigWebservice opens a new dialog and this one then closes.
			smsDialog.findViewById(R.id.retry_button).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							try {
								//call config web-service
								callConfigWebservice();
								Log.e("Rehitting", "CONGIF web service");
								smsDialog.dismiss();
							}

							catch (Exception e) {
							}

						}
					});

			// Cancel ends the startup flow by closing the dialog and finishing the activity.
			smsDialog.findViewById(R.id.cancel_button).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							try {
								smsDialog.dismiss();
								WelcomeActivity.this.finish();
							}

							catch (Exception e) {
							}
						}
					});
		} catch (Exception e) {
		}
	}

	/**
	 * Handles the configuration result by its response string. The success string from
	 * R.string.success (ignoring case) saves the settings and starts the launcher with the
	 * countryBean field. "failed" shows failed_to_load_config, and "not_connected" shows the
	 * no-connection text, both through the config dialog whose button retries. Any other string
	 * only hides the progress bar.
	 */
	public void getResponseOfConfigurationWebserviceInreg(final DetailConfigurationBean detailConfigurationBean) {

		findViewById(R.id.progressbar).setVisibility(View.GONE);
		Log.e("In", "get response of config service in reg");
		if (detailConfigurationBean.getResponse_string().equalsIgnoreCase(getResources().getString(R.string.success))) {

			saveConfigurationSettings(detailConfigurationBean);
			// Uses the country data fetched in onCreate rather than anything in the configuration
			// response.
			startLinphoneLauncherActivity(countryBean);

		} else if (detailConfigurationBean != null && detailConfigurationBean.getResponse_string() != null && detailConfigurationBean.getResponse_string().equalsIgnoreCase("failed") && getResources() != null && getResources().getString(R.string.failed_to_load_config) != null) {

			Log.e("config", getResources().getString(R.string.failed_to_load_config));

			setUpErrorDialogConfig(getResources().getString(
					R.string.failed_to_load_config));

		} else if (detailConfigurationBean != null && detailConfigurationBean.getResponse_string() != null && detailConfigurationBean.getResponse_string().equalsIgnoreCase("not_connected")) {

			Log.e("config", getResources().getString(R.string.failed_to_load_config));

			setUpErrorDialogConfig(getResources().getString(R.string.gen_no_internet_connection));
		}

	}

	/**
	 * Like callConfigWebservice but sends only device_type through GetCountryAsyncTask. When
	 * offline it opens setUpErrorDialog, whose retry button calls this method again.
	 */
	private void callCountryWebservice() {

		NetworkStatus conn = new NetworkStatus(this);
		if (conn.isInternetOn()) {

			findViewById(R.id.progressbar).setVisibility(View.VISIBLE);
			RequestBean requestBean = new RequestBean();
			Map<String, String> map = new HashMap<String, String>();
			map.put("device_type", "android");
			requestBean.setLoader(true); // show loader
			requestBean.setActivity(this);
			requestBean.setMap(map);
			new GetCountryAsyncTask(WelcomeActivity.this, requestBean, null).execute("");

		} else if (getResources() != null && getResources().getString(R.string.gen_no_internet_connection) != null) {
			setUpErrorDialog(getResources().getString(R.string.gen_no_internet_connection));
		}
	}

	/**
	 * Returns false after opening GetRegistrationCodeActivity with the stored registration code as
	 * the "message" extra when the stored screen equals "inConfirmCode" (ignoring case). Otherwise
	 * it returns true. It uses its own preference instance, not the field.
	 */
	public boolean screenToOpen() {
		boolean returnvalue = false;
		AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(this);
		if (atHomeSharedPreference.getOnWhichScreen().equalsIgnoreCase("inConfirmCode")) {
			Intent intent = new Intent(this, GetRegistrationCodeActivity.class);
			intent.putExtra("message", atHomeSharedPreference.getRegistrationCode());
			startActivity(intent);
			returnvalue = false;
			android.util.Log.e("Screen to open", atHomeSharedPreference.getOnWhichScreen());
		} else {
			returnvalue = true;
			android.util.Log.e("Screen to open", "welcome screen");
		}
		return returnvalue;
	}

	private void initVariables() {
		atHomeSharedPreference = new AtHomeSharedPreference(this);
		// The asset path of the font is read from the arial string resource.
		typeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.arial));

	}

	/**
	 * Requires intro_layout to be the content view, since all four views are looked up there.
	 */
	private void loadFonts() {
		((TextView) findViewById(R.id.msg1_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.meg3_textview)).setTypeface(typeface);
		((TextView) findViewById(R.id.meg4_textview)).setTypeface(typeface);
		((Button) findViewById(R.id.continue_button)).setTypeface(typeface);
	}

	private void startLinphoneLauncherActivity(CountryBean countryBean) {

		// Built with the app name and a flag that is true unless the disable_every_log resource is
		// set.
		Log log = new Log(getResources().getString(R.string.app_name), !getResources().getBoolean(R.bool.disable_every_log));

		// A Handler created this way binds to the calling thread's looper, so runnables posted
		// from ServiceWaitThread run on that thread.
		mHandler = new Handler();

		// If the service is already running, the launch proceeds at once; otherwise the service is
		// started and ServiceWaitThread waits for it.
		if (LinphoneService.isReady()) {
			onServiceReady(countryBean);
		} else {
			startService(new Intent(Intent.ACTION_MAIN).setClass(this, LinphoneService.class));
			mThread = new ServiceWaitThread();
			mThread.start();
		}
	}

	/**
	 * Polls LinphoneService.isReady every 30 ms off the main thread, then hands control back
	 * through mHandler. An interrupt ends the thread with a RuntimeException, so no launch
	 * happens.
	 */
	private class ServiceWaitThread extends Thread {
		public void run() {
			while (!LinphoneService.isReady()) {
				try {
					sleep(30);
				} catch (InterruptedException e) {
					throw new RuntimeException("waiting thread sleep() has been interrupted");
				}
			}
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The posted task reads the countryBean field, not a parameter; when the field
					// is null the activity stays on screen.
					if (countryBean != null) {
						onServiceReady(countryBean);
					}
				}
			});
			mThread = null;
		}
	}

	/**
	 * Marks RegistrationActivity as the activity LinphoneService launches on incoming calls. After
	 * a 1000 ms delay on mHandler it opens RegistrationActivity with the country data under
	 * "CountryBean" and finishes this screen.
	 */
	protected void onServiceReady(CountryBean countryBean) {

		final Intent intent = new Intent(this, RegistrationActivity.class);
		intent.putExtra("CountryBean", countryBean);
		final Class<? extends Activity> classToStart = RegistrationActivity.class;

		LinphoneService.instance().setActivityToLaunchOnIncomingReceived(classToStart);

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				WelcomeActivity.this.startActivity(intent);
				WelcomeActivity.this.finish();
			}
		}, 1000);

	}

	/**
	 * Country-request counterpart of setUpErrorDialogConfig. The message is set before branching,
	 * and the sim_message text (ignoring case) gets an OK label while every other message gets
	 * Retry. In both cases both buttons are visible, and retry calls callCountryWebservice.
	 */
	public void setUpErrorDialog(String message) {
		try {
			final Dialog smsDialog = new Dialog(this);
			smsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			smsDialog.setContentView(R.layout.sms_dialog);
			smsDialog.setCanceledOnTouchOutside(false);
			((TextView) smsDialog.findViewById(R.id.comment_header_textview)).setText(message);

			if (message != null && message.equalsIgnoreCase(getResources().getString(R.string.sim_message))) {
				smsDialog.findViewById(R.id.cancel_button).setVisibility(View.VISIBLE);
				smsDialog.findViewById(R.id.retry_button).setVisibility(View.VISIBLE);
				((TextView) smsDialog.findViewById(R.id.retry_button)).setText(getResources().getString(R.string.ok));

			} else {
				smsDialog.findViewById(R.id.cancel_button).setVisibility(View.VISIBLE);
				smsDialog.findViewById(R.id.retry_button).setVisibility(View.VISIBLE);
				((TextView) smsDialog.findViewById(R.id.retry_button)).setText(getResources().getString(R.string.retry));

			}

			try {
				if (smsDialog != null && !smsDialog.isShowing()) {
					smsDialog.show();
				}
			}

			catch (Exception e) {
			}

			// Returning true consumes every key; only back acts, dismissing the dialog and
			// finishing the activity.
			smsDialog.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog,
						int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK) {
						try {
							smsDialog.dismiss();
							WelcomeActivity.this.finish();
						}

						catch (Exception e) {
						}
					}
					return true;
				}
			});

			// Re-sends the country request before closing; an offline device gets a fresh dialog
			// from callCountryWebservice.
			smsDialog.findViewById(R.id.retry_button).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							try {
								callCountryWebservice();
								smsDialog.dismiss();
							}

							catch (Exception e) {
							}

						}
					});

			smsDialog.findViewById(R.id.cancel_button).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							try {
								smsDialog.dismiss();
								WelcomeActivity.this.finish();
							}

							catch (Exception e) {
							}
						}
					});
		} catch (Exception e) {
		}
	}

	public void getResponseOfConfigurationWebservice(ConfigurationBean configurationBean) {

	}

	/**
	 * Success is judged by the response argument matching R.string.success (ignoring case), while
	 * the two error cases read countryBean's own response string. "not_connected" maps to the
	 * no-connection text and "failed" maps to gen_could. A null countryBean or any other string
	 * only hides the progress bar.
	 */
	public void getResponseOfCountryWebserviceInWelcome(CountryBean countryBean, String response) {
		findViewById(R.id.progressbar).setVisibility(View.GONE);

		if (countryBean != null && countryBean.getClass() != null && response != null && response.equalsIgnoreCase(getResources().getString(R.string.success))) {

			// Stored so that ServiceWaitThread, which reads the field, forwards the same data.
			this.countryBean = countryBean;

			 startLinphoneLauncherActivity(countryBean);

		} else if (countryBean != null && countryBean.getResponseString() != null && countryBean.getResponseString().equalsIgnoreCase("not_connected")) {

			setUpErrorDialog(getResources().getString(R.string.gen_no_internet_connection));

		} else if (countryBean != null && countryBean.getResponseString() != null && countryBean.getResponseString().equalsIgnoreCase("failed")) {

			setUpErrorDialog(getResources().getString(R.string.gen_could));

		}

	}
	
	/**
	 * Copies each configuration value into preferences only when it is non-null and non-empty. A
	 * blank value therefore keeps whatever was stored before: a SIP port of "" leaves the old
	 * port, while "5060" replaces it.
	 */
	private void saveConfigurationSettings(
			DetailConfigurationBean detailConfigurationBean) {
		Log.e("saving" , "config data");
		
		AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(WelcomeActivity.this);
		
		if (detailConfigurationBean.getShort_code() != null && !detailConfigurationBean.getShort_code().equalsIgnoreCase("")) {
			atHomeSharedPreference.setGSMShortCode(detailConfigurationBean.getShort_code());
		}

		if (detailConfigurationBean.getCallForwardingEnable() != null && !detailConfigurationBean.getCallForwardingEnable().equalsIgnoreCase("")) {
			atHomeSharedPreference.setCallForwardingEnabled(detailConfigurationBean.getCallForwardingEnable());
		}

		if (detailConfigurationBean.getCallForwardingDisable() != null && !detailConfigurationBean.getCallForwardingDisable().equalsIgnoreCase("")) {
			atHomeSharedPreference.setCallForwardingDisableNumber(detailConfigurationBean.getCallForwardingDisable());
		}

		if (detailConfigurationBean.getOperator_server() != null && !detailConfigurationBean.getOperator_server().equalsIgnoreCase("")) {
			atHomeSharedPreference.setOperatorServer(detailConfigurationBean.getOperator_server());
		}

		if (detailConfigurationBean.getLogo() != null && !detailConfigurationBean.getLogo().equalsIgnoreCase("")) {
			atHomeSharedPreference.setOperatorLogo(detailConfigurationBean.getLogo());
		}

		if (detailConfigurationBean.getShow_logo() != null && !detailConfigurationBean.getShow_logo().equalsIgnoreCase("")) {
			atHomeSharedPreference.setOperatorLogoDisplayStatus(detailConfigurationBean.getShow_logo());
		}

		if (detailConfigurationBean.getSipDomain() != null && !detailConfigurationBean.getSipDomain().equalsIgnoreCase("")) {
			atHomeSharedPreference.setSipDomain(detailConfigurationBean.getSipDomain());
		}

		if (detailConfigurationBean.getSipProxy() != null && !detailConfigurationBean.getSipProxy().equalsIgnoreCase("")) {
			atHomeSharedPreference.setSipProxy(detailConfigurationBean.getSipProxy());
		}

		if (detailConfigurationBean.getSipPort() != null && !detailConfigurationBean.getSipPort().equalsIgnoreCase("")) {
			atHomeSharedPreference.setSipPort(detailConfigurationBean.getSipPort());
		}

		if (detailConfigurationBean.getMcc() != null && !detailConfigurationBean.getMcc().equalsIgnoreCase("")) {
			atHomeSharedPreference.setSavedMcc(detailConfigurationBean.getMcc());
		}

		if (detailConfigurationBean.getMnc() != null && !detailConfigurationBean.getMnc().equalsIgnoreCase("")) {
			atHomeSharedPreference.setSavedMnc(detailConfigurationBean.getMnc());
		}

		if (detailConfigurationBean.getBillingStatus() != null && !detailConfigurationBean.getBillingStatus().equalsIgnoreCase("")) {
			atHomeSharedPreference.setBillingStatus(detailConfigurationBean.getBillingStatus());
		}
		
		if (detailConfigurationBean.getOperator_name() != null && !detailConfigurationBean.getOperator_name().equalsIgnoreCase("")) {
			atHomeSharedPreference.setOperatorName(detailConfigurationBean.getOperator_name());
		}
		
		// On the success path this stores the success response string as the config-received
		// status.
		if (detailConfigurationBean.getResponse_string() != null && !detailConfigurationBean.getResponse_string().equalsIgnoreCase("")) {
			atHomeSharedPreference.setIsConfigReceivedStatus(detailConfigurationBean.getResponse_string());
		}
	}

}
