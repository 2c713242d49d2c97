/*
 * Drives the verification-code step of sign-up. The user types a six-digit code that goes to a
 * verify task, or asks a resend task for a new code. The tasks report back through
 * getResponseOfVerifyRegistrationWebservice and getResponseOfResendCodeWebservice. On failure
 * these re-enable the two buttons and show an error; on verify success they save a SIP account for
 * the stored domain, start push-token polling and check call forwarding. startGcmRegisterAgain
 * pairs a 2-second Timer poll with a 20-second Handler deadline, and both can end the screen by
 * opening LinphoneActivity. The Handler, the Timer and the smsDialog field are shared across
 * methods so that onDestroy and the dialog listeners reach the current ones.
 */
package com.garbeza.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garveto.demo.R;
import com.garbeza.asynctask.CheckCallForwardingStatusAsyncTask;
import com.garbeza.asynctask.DownLoadAsyncTask;
import com.garbeza.asynctask.ResendCodeAsyncTask;
import com.garbeza.asynctask.VerifyCodeAsyncTask;
import com.garbeza.bean.RequestBean;
import com.garbeza.constants.Appconstants;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.networkconnection.NetworkStatus;
import com.garbeza.utils.Utility;
import com.velretro.southafrica.LinphoneActivity;
import com.velretro.southafrica.LinphoneManager;
import com.velretro.southafrica.LinphonePreferences;
import com.velretro.southafrica.LinphoneSimpleListener;
import com.velretro.southafrica.compatibility.Compatibility;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneProxyConfig;

/**
 * GetRegistrationCodeActivity class, that is used to register a user
 */
public class GetRegistrationCodeActivity extends Activity implements View.OnClickListener{


	
	private Utility utility;
	private AtHomeSharedPreference atHomeSharedPreference;
	/**
	 * Written only by setUpErrorDialog; its listeners read this field when clicked, so they act on
	 * the newest error dialog. setUpErrorDialogResentCode uses its own local Dialog and leaves
	 * this field alone.
	 */
	private Dialog smsDialog;
	private Typeface typeface;
	/**
	 * Guards saveCreatedAccount so it saves at most one account per activity instance; it becomes
	 * true only after saveNewAccount returns without throwing.
	 */
	private boolean accountCreated = false;
	/**
	 * Both this and mNewPrefs come from LinphonePreferences.instance(); mPrefs is read for echo,
	 * push and ICE settings, while mNewPrefs is only used to turn debug on in onCreate.
	 */
	private LinphonePreferences mPrefs;
	private LinphonePreferences mNewPrefs;
	/**
	 * Created with the activity on the main thread, so every runnable posted to it runs on the UI
	 * thread; onDestroy clears all of them at once.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Created eagerly for the push-token poll. A Timer cannot schedule again once cancelled, which
	 * is why the retry path in setUpErrorDialog builds a new one before calling
	 * startGcmRegisterAgain.
	 */
	private Timer getDeviceTokenTimer = new Timer();
    

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set first, because loadFonts and setOnClickListener look up views in
		// it.
		setContentView(R.layout.verification_code_layout);
		
		mPrefs = LinphonePreferences.instance();
		atHomeSharedPreference = new AtHomeSharedPreference(this);
		utility = new Utility(this);
		
		// If this check fails, typeface stays null and every later setTypeface call passes null.
		if(getAssets() != null && getResources() != null && getResources().getString(R.string.arial) != null){
			typeface = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.arial));
		}
		
		loadFonts();
	
		// The intent extra is stored as the registration code before any null check, so a missing
		// extra is passed on as null.
		String message = getIntent().getStringExtra("message");
		
		
		atHomeSharedPreference.setRegistrationCode(message);
		
		if(message != null){
			((EditText)findViewById(R.id.vericode_edittext)).setTypeface(typeface);
		}

		setOnClickListener();
		
		
		mNewPrefs = LinphonePreferences.instance();
		
		if(mNewPrefs!=null){
			mNewPrefs.setDebugEnabled(true);
		}
		
		
	}

	@Override
	protected void onDestroy() {		
		// Stopping the Timer ends polling once the screen is gone, and clearing the Handler drops
		// the pending 20-second deadline and any queued toast.
		getDeviceTokenTimer.cancel();
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
      
     private LinphoneSimpleListener.LinphoneOnRegistrationStateChangedListener mLinphoneRegistrationListener = new LinphoneSimpleListener.LinphoneOnRegistrationStateChangedListener() {
		@Override
		public void onRegistrationStateChanged(final LinphoneProxyConfig proxy, final LinphoneCore.RegistrationState state, String smessage) {
			if (state == LinphoneCore.RegistrationState.RegistrationOk) {
				if (LinphoneManager.getLc().getDefaultProxyConfig() != null) {	
				}
			} else if (state == LinphoneCore.RegistrationState.RegistrationFailed) {			
			
			}
		}
	};
	
	
	/**
	 * Method called to show a message after the verification code has been resent
	 */
	public void setUpErrorDialogResentCode(String m) {
		// Shows an information dialog with a single OK button and no cancel button or divider. If
		// m equals the gen_could text (ignoring case), the header also gets the custom typeface.
		// Any other non-empty m only sets the text, and a null or empty m keeps the layout
		// defaults. Both buttons and the back key only dismiss the dialog.
		try{
			Dialog smsDialog = new Dialog(GetRegistrationCodeActivity.this);
			//Remove the background of alertdialog
			smsDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			//Map ID to layout
			smsDialog.setContentView(R.layout.sms_dialog);
			smsDialog.setCanceledOnTouchOutside(false);


			if(m != null && m.equalsIgnoreCase(getResources().getString(R.string.gen_could)))
			{
				((TextView) smsDialog.findViewById(R.id.comment_header_textview))
				.setText(m);
				((TextView) smsDialog.findViewById(R.id.comment_header_textview)).setTypeface(typeface);
				((TextView) smsDialog.findViewById(R.id.retry_button)).setText(
						getResources().getString(R.string.ok));
				smsDialog.findViewById(R.id.retry_button).setVisibility(View.VISIBLE);
				smsDialog.findViewById(R.id.cancel_button).setVisibility(View.GONE);
				smsDialog.findViewById(R.id.divider_imageview_2).setVisibility(View.GONE);
				
				((TextView) smsDialog.findViewById(R.id.cancel_button)).setText(
						getResources().getString(R.string.edit));
			}
			else if(m != null && !m.equalsIgnoreCase(""))
			{
				((TextView) smsDialog.findViewById(R.id.comment_header_textview))
				.setText(m);
				((TextView) smsDialog.findViewById(R.id.retry_button)).setText(
						getResources().getString(R.string.ok));
				((TextView) smsDialog.findViewById(R.id.cancel_button)).setText(
						getResources().getString(R.string.edit));
				smsDialog.findViewById(R.id.retry_button).setVisibility(View.VISIBLE);
				smsDialog.findViewById(R.id.cancel_button).setVisibility(View.GONE);
				smsDialog.findViewById(R.id.divider_imageview_2).setVisibility(View.GONE);
				
			}
			try{
				if(smsDialog != null && !smsDialog.isShowing()){
					smsDialog.show();
				}
			}catch(Exception e){}

			smsDialog.setOnKeyListener(
					new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								try{
									smsDialog.dismiss();
								}catch(Exception e){}
							}
							// Returning true consumes every key event, not just back, so no key
							// gets the dialog's default handling.
							return true;
						}
					}
					);

			smsDialog.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
						smsDialog.dismiss();
					}catch(Exception e){}

				}
			});

			smsDialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						smsDialog.dismiss();
					}catch(Exception e){}

				}
			});

		}catch(Exception exception){

		}
	}

	
	/**
	 * finish() removes this screen so back from the welcome screen does not return to an expired
	 * code.
	 */
	private void moveToWelcomeScreenWhenOtpTimedOut(){
		Intent intent = new Intent(GetRegistrationCodeActivity.this, WelcomeActivity.class);
		startActivity(intent);
		finish();
	}
	
	/**
	 * Method called when there is an error in verification code screen
	 * @param m
	 * @param serviceName
	 */
	public void setUpErrorDialog(String m, final String serviceName) {
		// serviceName selects the buttons and the retry action. With "verify" both Retry and
		// Cancel show; with "resend_code", "pricode" or "otp_timedout" only an OK button shows.
		// Retry with "resend" resends the code, with "verify" re-verifies, with "otp_timedout"
		// goes to the welcome screen, and with "startGcmRegisterAgain" restarts push polling.
		// Cancel and the back key both dismiss the dialog and finish the activity.
		try{
			smsDialog = new Dialog(GetRegistrationCodeActivity.this);
			//Remove the background of alertdialog
			smsDialog.getWindow().setBackgroundDrawableResource(
					android.R.color.transparent);

			//Map ID to layout
			smsDialog.setContentView(R.layout.sms_dialog);
			smsDialog.setCanceledOnTouchOutside(false);


			if(m != null)
			{
				((TextView) smsDialog.findViewById(R.id.comment_header_textview))
				.setText(m);
				((TextView) smsDialog.findViewById(R.id.comment_header_textview)).setTypeface(typeface);
				((TextView) smsDialog.findViewById(R.id.retry_button)).setText(
						getResources().getString(R.string.retry));
				smsDialog.findViewById(R.id.retry_button).setVisibility(View.VISIBLE);
				smsDialog.findViewById(R.id.cancel_button).setVisibility(View.VISIBLE);
				smsDialog.findViewById(R.id.divider_imageview_2).setVisibility(View.VISIBLE);
				((TextView) smsDialog.findViewById(R.id.cancel_button)).setText(
						getResources().getString(R.string.cancel));

				if(serviceName != null && serviceName.equalsIgnoreCase("resend_code")){
					smsDialog.findViewById(R.id.cancel_button).setVisibility(View.GONE);
					smsDialog.findViewById(R.id.divider_imageview_2).setVisibility(View.GONE);
					((TextView) smsDialog.findViewById(R.id.retry_button)).setText(
							getResources().getString(R.string.ok));
				}
				
				if((serviceName != null && serviceName.equalsIgnoreCase("pricode" ) || (serviceName.equalsIgnoreCase("otp_timedout")))){
					smsDialog.findViewById(R.id.cancel_button).setVisibility(View.GONE);
					smsDialog.findViewById(R.id.divider_imageview_2).setVisibility(View.GONE);
					((TextView) smsDialog.findViewById(R.id.retry_button)).setText(
							getResources().getString(R.string.ok));
				}

			}
			try{
				if(smsDialog != null && !smsDialog.isShowing()){
					// The inline progress bar is hidden just before the dialog appears, so it is
					// not left spinning behind it.
					findViewById(R.id.verification_code_progressbar).setVisibility(View.INVISIBLE);
					smsDialog.show();
				}
			}catch(Exception e){}

			smsDialog.setOnKeyListener(
					new DialogInterface.OnKeyListener() {
						public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
							if (keyCode == KeyEvent.KEYCODE_BACK) {
								try{
									smsDialog.dismiss();								
									finish();
								}catch(Exception e){}
							}
							return true;
						}
					}
					);

			smsDialog.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try{
						
						
						// This check sits outside the else-if chain below; for "resend" none of
						// those branches match, so the flow goes straight to the shared tail.
						if(serviceName != null && serviceName.equalsIgnoreCase("resend")){
							callResendRegistrationWebService();
						}

						if(serviceName != null && serviceName.equalsIgnoreCase("resend_code")){
							smsDialog.dismiss();
						}
						else if(serviceName != null && serviceName.equalsIgnoreCase("verify")){
							// callVerifyRegistrationWebService blocks the buttons itself once it sends.
							callVerifyRegistrationWebService();
						}
						else if (serviceName != null && serviceName.equalsIgnoreCase("otp_timedout")){
							smsDialog.dismiss();
							moveToWelcomeScreenWhenOtpTimedOut();
						}
						else if(serviceName != null && serviceName.equalsIgnoreCase("startGcmRegisterAgain")){
							// Posting defers the restart until this click handler returns. The
							// deadline in startGcmRegisterAgain cancelled the old Timer before
							// showing this dialog, so a fresh one is needed.
							mHandler.post(new Runnable() {

								@Override
								public void run() {
									try{
										getDeviceTokenTimer = new Timer();
										startGcmRegisterAgain();
									}catch(Exception e){
										e.printStackTrace();
									}
								}
							});
						}
						

						// Reached after every branch above, including those that already dismissed
						// the dialog. Offline, no request was sent, so the progress bar stays hidden.
						if (new NetworkStatus(GetRegistrationCodeActivity.this).isInternetOn())
							findViewById(R.id.verification_code_progressbar).setVisibility(View.VISIBLE);
						smsDialog.dismiss();
					}catch(Exception e){
						e.printStackTrace();
					}

				}
			});

			smsDialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try{
						smsDialog.dismiss();						
						// Cancel leaves the verification screen entirely instead of just closing
						// the dialog.
						finish();
					}catch(Exception e){}

				}
			});

		}catch(Exception exception){

		}
	}

	
	/**
	 * Applies the one loaded typeface to the seven text views of the layout; a null typeface is
	 * passed through unchanged.
	 */
	private void loadFonts() {
		((TextView)findViewById(R.id.error_textview)).setTypeface(typeface);
		((TextView)findViewById(R.id.msg1_textview)).setTypeface(typeface);
		((EditText)findViewById(R.id.vericode_edittext)).setTypeface(typeface);
		((Button)findViewById(R.id.continue_button)).setTypeface(typeface);
		((Button)findViewById(R.id.not_got_the_code_button)).setTypeface(typeface);
		((TextView)findViewById(R.id.msg_textview)).setTypeface(typeface);
		((TextView)findViewById(R.id.msg2_textview)).setTypeface(typeface);
	}

	/**
	 * The condition reduces to first launch and no echo calibration needed. With first launch true
	 * and needsEchoCalibration false it enables echo cancellation; with both true it becomes
	 * (false || false) && true, so nothing changes. It does nothing when there is no core.
	 */
	private void launchEchoCancellerCalibration(boolean sendEcCalibrationResult) {
		if (LinphoneManager.getLc() != null) {
			boolean needsEchoCalibration = LinphoneManager.getLc().needsEchoCalibration();
			if ((!needsEchoCalibration || !mPrefs.isFirstLaunch())&& mPrefs.isFirstLaunch()) {
					mPrefs.setEchoCancellation(true);
			}
		}
	}

	

	/**
	 * The activity itself is the listener. The two web-service calls remove it while a request
	 * runs, and the response handlers attach it again.
	 */
	private void setOnClickListener() {
		findViewById(R.id.continue_button).setOnClickListener(this);
		findViewById(R.id.not_got_the_code_button).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.continue_button:
			
			
			
			AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(GetRegistrationCodeActivity.this);
			// The push-key flag is reset on every Continue tap, so the poll in
			// startGcmRegisterAgain waits for a fresh key to be sent after this verification.
			atHomeSharedPreference.setIsPushKeySent(false);
			
			if (LinphoneManager.getInstance() != null) {

				LinphoneManager.getLc().clearCallLogs();
			}
			// A code is sent only when its trimmed text is exactly 6 characters and the button
			// still shows the reg_continue label. For example, " 123456 " passes, while "12345"
			// shows the wrong-code toast.
			if (((EditText) findViewById(R.id.vericode_edittext)).getText()
					.toString().trim().length() == 6 && ((Button)findViewById(R.id.continue_button)).getText().toString().trim().
					equalsIgnoreCase(getResources().getString(R.string.reg_continue))) {
			
				callVerifyRegistrationWebService();
				
				
			} else {
				Toast.makeText(this,
						getResources().getString(R.string.veri_wrong_code), Toast.LENGTH_SHORT)
						.show();
			}
			break;
		case R.id.not_got_the_code_button:

			callResendRegistrationWebService();

			break;
		default:
			break;
		}

	}

	/**
	 * To make request to the resend web service
	 */
	private void callResendRegistrationWebService() {

		// When offline, only a toast is shown and the button stays active. When online, the button
		// is shown in its selected style and its listener removed, so repeated taps cannot queue
		// more resends until getResponseOfResendCodeWebservice restores it.
		if (new NetworkStatus(this).isInternetOn()) {

			findViewById(R.id.not_got_the_code_button).setBackgroundResource(R.drawable.continue_sel);
			findViewById(R.id.not_got_the_code_button).setOnClickListener(null);



			AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(this);
			RequestBean requestBean = new RequestBean();
			Map<String, String> map = new HashMap<String, String>();

			// The server identifies the user by the stored mobile number, country calling code and
			// this device's ID.
			map.put("mobile_no", atHomeSharedPreference.getMobileNumber());
			map.put("device_id", new Utility(this).getUDID());
			map.put("country_calling_code", atHomeSharedPreference.getCountryCallingCode());
			requestBean.setLoader(true);
			requestBean.setActivity(this);
			requestBean.setMap(map);
			new ResendCodeAsyncTask(this, requestBean).execute("");
			findViewById(R.id.verification_code_progressbar).setVisibility(View.VISIBLE);

		} else {
			Toast.makeText(this,
					getResources().getString(R.string.gen_no_internet_connection),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * To call verify registration web service 
	 */
	private void callVerifyRegistrationWebService() {

		// When online, both buttons are disabled and any old inline error is hidden before the
		// request goes out. When offline, only a toast is shown and both buttons stay active.
		if (new NetworkStatus(this).isInternetOn()) {

			findViewById(R.id.continue_button).setBackgroundResource(R.drawable.continue_sel);
			findViewById(R.id.continue_button).setOnClickListener(null);

			findViewById(R.id.not_got_the_code_button).setBackgroundResource(R.drawable.continue_sel);
			findViewById(R.id.not_got_the_code_button).setOnClickListener(null);


			findViewById(R.id.error_textview).setVisibility(View.GONE);

			RequestBean requestBean = new RequestBean();
			Map<String, String> map = new HashMap<String, String>();

			// The code field's text is sent as it stands, without the trim used in onClick's
			// length check.
			map.put("activation_code",((EditText) findViewById(R.id.vericode_edittext)).getText().toString());
			map.put("device_id", new Utility(this).getUDID());
			map.put("mobile_no", atHomeSharedPreference.getMobileNumber());
			// The app version comes from a string resource, so it changes with the build's
			// resources rather than at run time.
			map.put("app_version", getResources().getString(R.string.demo_version));
			requestBean.setLoader(true);
			requestBean.setActivity(this);
			requestBean.setMap(map);
			new VerifyCodeAsyncTask(this, requestBean).execute("");

			findViewById(R.id.verification_code_progressbar).setVisibility(View.VISIBLE);
		} else {
			Toast.makeText(this,
					getResources().getString(R.string.gen_no_internet_connection),
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Builds the logo path by plain concatenation; for operator ID "17" it is outPutPath +
	 * "Images/17.jpg". The Images folder is created if missing. A download starts only if the file
	 * is absent, the device is online and a non-empty logo URL is stored.
	 */
	private void getOperatorLogo(String operator_id) {
		Log.e("Get Ops Logo", "");
		Utility utility = new Utility(GetRegistrationCodeActivity.this);
		String outPutPath = utility.getAvailableStorageDirectoryPath();
		String filepath = outPutPath + "Images/" + operator_id + ".jpg";

		File dir = new File(outPutPath + "Images");

		if (dir.exists() && dir.isDirectory()) {
			Log.e("directory exists", "");
			File f = new File(filepath);
			// if file doesn't exist
			if (!f.exists()) {
				if (new NetworkStatus(GetRegistrationCodeActivity.this).isInternetOn()) {
					if (atHomeSharedPreference.getOperatorLogo() != null
							&& !atHomeSharedPreference.getOperatorLogo().equals("")) {
						Log.e("Downloading op logo", atHomeSharedPreference.getOperatorLogo());
						new DownLoadAsyncTask(
								GetRegistrationCodeActivity.this,
								atHomeSharedPreference.getOperatorLogo(),
								filepath).execute("");
					}
				}
			}
		}
		else {
			// The result is only logged; the download is still attempted whether or not the folder
			// could be created.
			Boolean folderCheck = dir.mkdirs();
			if (folderCheck) {
				Log.e("Created Directory", dir + " ");
			} else {
				Log.e("Failed to Create Directory", dir + " ");
			}
			File f = new File(filepath);
			
			if (!f.exists()) {
				if (new NetworkStatus(GetRegistrationCodeActivity.this).isInternetOn()) {
					if (atHomeSharedPreference.getOperatorLogo() != null
							&& !atHomeSharedPreference.getOperatorLogo().equals("")) 
					{
						Log.e("Downloading op logo", atHomeSharedPreference.getOperatorLogo());
						new DownLoadAsyncTask(
								GetRegistrationCodeActivity.this,
								atHomeSharedPreference.getOperatorLogo(),
								filepath).execute("");
					}
				}
			}
		}

	}
	/**
	 * Only a trimmed, case-insensitive "success" counts as success. With no stored SIP domain,
	 * success triggers the location update and nothing else here. Any other result re-enables both
	 * buttons, shows an error and hides the progress bar.
	 */
	public void getResponseOfVerifyRegistrationWebservice(String result) {

		if (result.trim().equalsIgnoreCase("success")) {
			
			if(GetRegistrationCodeActivity.this!=null){
				Utility utility=new Utility(GetRegistrationCodeActivity.this);
				utility.callLocationUpdateWebservice();
			}
			
							
			if(atHomeSharedPreference.getSipDomain() != null){
				final String proxy = atHomeSharedPreference.getSipDomain();
				
				// Registered for the first time. Login into softphone account
				getOperatorLogo(atHomeSharedPreference
						.getOperator_Id());
				
				Log.e("Downloading op logo",""+atHomeSharedPreference.getOperatorLogo());
				
				// The account is saved with an empty password; the user name is the stored mobile
				// number.
				logIn(atHomeSharedPreference.getMobileNumber(), "", proxy,
						true);
				// One try block covers all three calls, so an exception in an earlier call skips
				// the ones after it.
				try{
					launchEchoCancellerCalibration(true);
					startGcmRegisterAgain();
					callCheckCallForwardingStatusWebservice();
				}catch(Exception e){
					e.printStackTrace();
				}

			}

		} else {

			// Restores the normal background and click handling that
			// callVerifyRegistrationWebService removed.
			findViewById(R.id.continue_button).setBackgroundResource(R.drawable.continue_pressed_unpressed);
			findViewById(R.id.continue_button).setOnClickListener(this);

			findViewById(R.id.not_got_the_code_button).setBackgroundResource(R.drawable.continue_pressed_unpressed);
			findViewById(R.id.not_got_the_code_button).setOnClickListener(this);


			// Results are matched in order: "failed" and "not_connected" open a retryable verify
			// dialog, and "otp timeout" (with a space) opens the timed-out dialog. Otherwise a
			// stored failure reason is shown inline, and if there is none the generic wrong-code
			// text is shown.
			if(result != null && result.equalsIgnoreCase("failed")){

				setUpErrorDialog(getResources().getString(R.string.gen_could), "verify");

			}else if(result != null && result.equalsIgnoreCase("not_connected")){

				setUpErrorDialog(getResources().getString(R.string.gen_no_internet_connection), "verify");

			}
			else if(result != null && result.equalsIgnoreCase("otp timeout")){

				setUpErrorDialog(getResources().getString(R.string.otp_verification_timeout_msg), "otp_timedout");

			}

			else if(atHomeSharedPreference != null && atHomeSharedPreference.getValidationFailureReason() != null){
				((TextView) findViewById(R.id.error_textview)).setText(atHomeSharedPreference.getValidationFailureReason());
				findViewById(R.id.error_textview).setVisibility(View.VISIBLE);

				// The reason is cleared after being shown, so a later failure does not show stale
				// text.
				atHomeSharedPreference.setValidationFailureReason(null);

			}
			else if(getResources() != null && getResources().getString(R.string.veri_wrong_code) != null){
				((TextView) findViewById(R.id.error_textview)).setText(getResources().getString(R.string.veri_wrong_code));
				findViewById(R.id.error_textview).setVisibility(View.VISIBLE);
			}


			findViewById(R.id.verification_code_progressbar).setVisibility(View.INVISIBLE);

		}

	}
	/**
	 * Sent only when online; unlike the other requests this bean gets neither the loader flag nor
	 * the activity.
	 */
	private void callCheckCallForwardingStatusWebservice(){
		if (new NetworkStatus(this).isInternetOn()) {
			RequestBean requestBean = new RequestBean();
			Map<String, String> map = new HashMap<String, String>();

			map.put("mobile_no", atHomeSharedPreference.getMobileNumber());

			requestBean.setMap(map);
			new CheckCallForwardingStatusAsyncTask(this, requestBean).execute("");

		}
	}
	
	/**
	 * Posting through mHandler lets this run from any thread while building and showing the toast
	 * on the UI thread. duration goes straight to Toast.setDuration, so it should be
	 * Toast.LENGTH_SHORT or LENGTH_LONG.
	 */
	public void displayCustomToast(final String message,final int duration) {


		mHandler.post(new Runnable() {
			public void run() {
				LayoutInflater inflater = getLayoutInflater();
				View layout = inflater.inflate(R.layout.toast,
						(ViewGroup) findViewById(R.id.toastRoot));

				// set a message
				TextView text = (TextView) layout.findViewById(R.id.toastMessage);
				text.setText(message);

				// Toast...
				Toast toast = new Toast(getApplicationContext());
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.setDuration(duration);
				toast.setView(layout);
				toast.show();
			}
		});

	}
	/**
	 * Used to save an account
	 * @param username
	 * @param password
	 * @param domain
	 */
	public void saveCreatedAccount(String username, String password, String domain) {
		// Returns at once after a successful save. The custom-port setup applies only when domain
		// equals the stored SIP domain and the use_linphone_server_ports flag is on. Otherwise a
		// non-empty setup_forced_proxy is used as an outbound proxy with AVPF interval 5.
		if (accountCreated) return;
		boolean isMainAccountLinphoneDotOrg = false;
		String proxy = null;
		if(atHomeSharedPreference.getSipDomain() != null){
			proxy = atHomeSharedPreference.getSipDomain();
		}
		// A null stored SIP domain makes this false, which sends the method to the forced-proxy
		// branch.
		isMainAccountLinphoneDotOrg = domain.equals(proxy);
		boolean useLinphoneDotOrgCustomPorts = getResources().getBoolean(R.bool.use_linphone_server_ports);
		if (LinphoneManager.getLc() != null) {
			LinphonePreferences.AccountBuilder builder = new LinphonePreferences.AccountBuilder(LinphoneManager.getLc())
			.setUsername(username)
			.setDomain(domain);

			builder.setPassword(password);

			if (isMainAccountLinphoneDotOrg && useLinphoneDotOrgCustomPorts) {

				if (getResources().getBoolean(R.bool.disable_all_security_features_for_markets)) {
					//Setting proxy dynamically as per transport preference..
					if (atHomeSharedPreference.getTransportPreference() != null) {
						// The stored transport is matched ignoring case: "tcp", "udp" and "tls"
						// pick their transport, and any other value or null falls back to TCP. In
						// this branch the proxy is the domain argument itself.
						if (atHomeSharedPreference.getTransportPreference().equalsIgnoreCase("tcp")) {
							builder.setProxy(domain)
							.setTransport(LinphoneAddress.TransportType.LinphoneTransportTcp);
						}
						else if (atHomeSharedPreference.getTransportPreference().equalsIgnoreCase("udp")) {
							builder.setProxy(domain)
							.setTransport(LinphoneAddress.TransportType.LinphoneTransportUdp);
						}
						else if (atHomeSharedPreference.getTransportPreference().equalsIgnoreCase("tls")) {
							builder.setProxy(domain)
							.setTransport(LinphoneAddress.TransportType.LinphoneTransportTls);
						}
						else {
							builder.setProxy(domain)
							.setTransport(LinphoneAddress.TransportType.LinphoneTransportTcp);

						}
					}
					else {
						builder.setProxy(domain)
						.setTransport(LinphoneAddress.TransportType.LinphoneTransportTcp);
					}
				}
				else {
					// Here the proxy is the stored SIP domain, and it is set only when both a SIP
					// proxy and a SIP domain are stored; otherwise no proxy or transport is set.
					if (atHomeSharedPreference.getSipProxy() != null && atHomeSharedPreference.getSipDomain() != null) {
						if (atHomeSharedPreference.getTransportPreference() != null) {
							if (atHomeSharedPreference.getTransportPreference().equalsIgnoreCase("tcp")) {
								builder.setProxy(atHomeSharedPreference.getSipDomain())
								.setTransport(LinphoneAddress.TransportType.LinphoneTransportTcp);
							}
							else if (atHomeSharedPreference.getTransportPreference().equalsIgnoreCase("udp")) {
								builder.setProxy(atHomeSharedPreference.getSipDomain())
								.setTransport(LinphoneAddress.TransportType.LinphoneTransportUdp);
							}
							else if (atHomeSharedPreference.getTransportPreference().equalsIgnoreCase("tls")) {
								builder.setProxy(atHomeSharedPreference.getSipDomain())
								.setTransport(LinphoneAddress.TransportType.LinphoneTransportTls);
							}
							else {
								builder.setProxy(atHomeSharedPreference.getSipDomain())
								.setTransport(LinphoneAddress.TransportType.LinphoneTransportTcp);

							}
						}
						else {
							builder.setProxy(atHomeSharedPreference.getSipDomain())
							.setTransport(LinphoneAddress.TransportType.LinphoneTransportTcp);
						}

					}

				}

						


				// Registration expiry comes from Appconstants.REGISTRATION_TIMEOUT, with outbound
				// proxy and AVPF off for this account.
				builder.setExpires(Appconstants.REGISTRATION_TIMEOUT)
				.setOutboundProxyEnabled(false)
				.setAvpfEnabled(false)
				.setAvpfRRInterval(3);
				


				try {
					PreferenceManager.class
					.getDeclaredConstructor(Activity.class, int.class).setAccessible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (mPrefs != null)
					mPrefs.setIceEnabled(false);

				// Push is turned on here, so the isPushNotificationEnabled check below is true on
				// this path.
				mPrefs.setPushNotificationEnabled(true);
			} 
			else {
				String forcedProxy = getResources().getString(R.string.setup_forced_proxy);
				if (!TextUtils.isEmpty(forcedProxy)) {
					builder.setProxy(forcedProxy)
					.setOutboundProxyEnabled(true)
					.setAvpfRRInterval(5);
				}
			}

			
			// Push contact parameters are added only if a registration ID exists and push is
			// enabled. With an app ID of 123 and a registration ID of abc, the result is
			// "app-id=123;pn-type=google;pn-tok=abc".
			if (getResources().getBoolean(R.bool.enable_push_id)) {
				String regId = mPrefs.getPushNotificationRegistrationID();
				String appId = getString(R.string.push_sender_id);
				if (regId != null && mPrefs.isPushNotificationEnabled()) {
					String contactInfos = "app-id=" + appId + ";pn-type=google;pn-tok=" + regId;
					builder.setContactParameters(contactInfos);
				}
			}
			

			// accountCreated is set only after a save that does not throw, so a failed save leaves
			// later calls free to try again.
			try {
				builder.saveNewAccount();
				accountCreated = true;
			} catch (LinphoneCoreException e) {
				
				e.printStackTrace();
			}
		}
	}

	public void startGcmRegisterAgain() {

		// Scheduling through runOnUiThread puts the deadline on the UI thread whichever thread
		// calls this method.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				// The activity's handler, so onDestroy drops this deadline once the screen is left.
				// Deadline check after 20000 ms. If there is still no registration ID, no key was
				// sent and push is enabled, polling stops and a retry dialog is shown. In every
				// other case the user is marked registered and sent to LinphoneActivity.
				mHandler.postDelayed(new Runnable() {

					@Override
					public void run() {
						if(getDeviceTokenTimer != null && atHomeSharedPreference != null && atHomeSharedPreference.getRegID().equals("") && !atHomeSharedPreference.getIsPushKeySent() && getResources().getBoolean(R.bool.enable_push_id)){
							try{
								getDeviceTokenTimer.cancel();
								getDeviceTokenTimer.purge();
								setUpErrorDialog(getResources().getString(R.string.gen_could), "startGcmRegisterAgain");
							}catch (Exception e){}
						}
						else{
							findViewById(R.id.verification_code_progressbar).setVisibility(View.INVISIBLE);
							Intent intent = new Intent(GetRegistrationCodeActivity.this, LinphoneActivity.class);
							intent.putExtra("from_where", "verification_screen");
							startActivity(intent);
							atHomeSharedPreference.setIsRegistered(true);
							finish();
						}
					}
				},20000);
			}
		});


		// The Timer task first runs at once and then every 2000 ms on the Timer's own thread, so
		// screen changes go through runOnUiThread. Each tick re-initialises the push service while
		// no registration ID exists, no key has been sent and push is enabled. Once a key is sent
		// it stops the Timer and opens LinphoneActivity. In any other state the tick does nothing
		// and the 20-second deadline decides.
		getDeviceTokenTimer.schedule(new TimerTask() {

			@Override
			public void run() {
				if(atHomeSharedPreference != null && atHomeSharedPreference.getRegID().equals("") && !atHomeSharedPreference.getIsPushKeySent() && getResources().getBoolean(R.bool.enable_push_id)){
					Compatibility.initPushNotificationService(GetRegistrationCodeActivity.this);
				}
				else if (atHomeSharedPreference != null && atHomeSharedPreference.getIsPushKeySent()){
					try{
						getDeviceTokenTimer.cancel();
						getDeviceTokenTimer.purge();
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								findViewById(R.id.verification_code_progressbar).setVisibility(View.INVISIBLE);
								Intent intent = new Intent(GetRegistrationCodeActivity.this, LinphoneActivity.class);
								intent.putExtra("from_where", "verification_screen");
								startActivity(intent);
								atHomeSharedPreference.setIsRegistered(true);
								finish();
							}
						});
					}catch(Exception e){}
				}
			}
		}, 0, 2000);

	}
	/**
	 * Performs the same hand-off as the poll and deadline success paths: it hides the progress
	 * bar, opens LinphoneActivity tagged as coming from the verification screen, marks the user
	 * registered and finishes.
	 */
	private void goInLinphoneActivityWhenPushSuccesfullySent() {

		findViewById(R.id.verification_code_progressbar).setVisibility(View.INVISIBLE);
		Intent intent = new Intent(GetRegistrationCodeActivity.this, LinphoneActivity.class);
		intent.putExtra("from_where", "verification_screen");
		startActivity(intent);
		atHomeSharedPreference.setIsRegistered(true);
		finish();
	}

	/**
	 * Hides the soft keyboard, then saves the account. Echo cancellation is enabled and first
	 * launch marked successful only once the core has a default proxy config.
	 */
	private void logIn(String username, String password, String domain, boolean sendEcCalibrationResult){



		InputMethodManager imm = ((InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE));
		if (imm != null && this.getCurrentFocus() != null)
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);


		saveCreatedAccount(username,password,domain);

		if (LinphoneManager.getLc() != null && LinphoneManager.getLc().getDefaultProxyConfig() != null) {
			mPrefs.setEchoCancellation(true);
			mPrefs.firstLaunchSuccessful();
		}
	}

	/**
	 * The progress bar and resend button are always restored first, whatever the result. On
	 * "success" an info dialog shows the country code and number, and the new code is stored.
	 * "not_connected" and "failure" open a "resend" dialog whose retry resends; other results show
	 * nothing.
	 */
	public void getResponseOfResendCodeWebservice(String result , String newCode) {
		findViewById(R.id.verification_code_progressbar).setVisibility(View.INVISIBLE);
		findViewById(R.id.not_got_the_code_button).setBackgroundResource(R.drawable.continue_pressed_unpressed);
		findViewById(R.id.not_got_the_code_button).setOnClickListener(this);
		if(result != null && result.trim().equalsIgnoreCase("success")){
			
			String message = getResources().getString(R.string.verification_resend_message, atHomeSharedPreference.getCountryCallingCode(), atHomeSharedPreference.getMobileNumber());
			setUpErrorDialogResentCode(message);

			atHomeSharedPreference.setRegistrationCode(newCode);
			((TextView)findViewById(R.id.error_textview)).setText("");
			((Button)findViewById(R.id.continue_button)).setText(getResources().getString(R.string.reg_continue));
		}else if (result != null && result.equalsIgnoreCase("not_connected")) {
			setUpErrorDialog(getResources().getString(R.string.gen_no_internet_connection), "resend");
		}else if (result != null && result.equalsIgnoreCase("failure")){
			setUpErrorDialog(getResources().getString(R.string.gen_could), "resend");
		}

	}
	/**
	 * Only shows the inline progress bar on this screen; no separate dialog is created.
	 */
	public void showProgressDialog() {
		findViewById(R.id.verification_code_progressbar).setVisibility(View.VISIBLE);
	}

}
