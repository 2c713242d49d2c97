/*
 * Backs a settings screen: a mobile-data toggle, a call-forwarding toggle, a ringtone entry,
 * account removal and an upload of the app's logcat output. Web calls are built as request maps
 * and started as async tasks that are handed this fragment, and the public getResponseOf methods
 * act on each call's result, either applying it or opening the shared smsDialog. That dialog's
 * Retry button re-issues whichever call its serviceName names. atHomeSharedPreference holds the
 * phone number, the call-forwarding status and a screen marker. myFile and logSent pass the log
 * file and the upload result from getApplogs through postFile to the upload task's onPostExecute.
 */
package com.velretro.southafrica;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.garveto.demo.R;
import com.garbeza.activity.WelcomeActivity;
import com.garbeza.asynctask.CallForwardingAsyncTask;
import com.garbeza.asynctask.ListDeviceAsyncTask;
import com.garbeza.asynctask.RemoveDeviceAsyncTask;
import com.garbeza.bean.ListOfAllDeviceBean;
import com.garbeza.bean.NormalResponseBean;
import com.garbeza.bean.RegisterBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.networkconnection.NetworkStatus;
import com.garbeza.utils.Utility;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class UserProfileFragment extends Fragment implements View.OnClickListener {
	/**
	 * smsDialog is rebuilt by every setUpErrorDialog call and holds only the latest message or
	 * confirmation; the back-key handler dismisses it before doing anything else.
	 */
	private Dialog smsDialog, progressDialog;
	private View view;
	private LinphonePreferences mNewPrefs;
	private SharedPreferences mOldPrefs;
	private Resources mResources;
	private Typeface typeface;
	/**
	 * Created in initVariables only while an activity is attached; most methods below dereference
	 * it without a null check, so initVariables must run first.
	 */
	private AtHomeSharedPreference atHomeSharedPreference;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.user_profile_layout, container, false);

		// The root view must be focusable and focused, or the key listener below never receives
		// the back key.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// The release of the same key is consumed with no second action.
					if (event.getAction() == KeyEvent.ACTION_UP)
						return true;
					// While a dialog is open, back only closes that dialog and leaves the screen
					// as it is.
					if (smsDialog != null && smsDialog.isShowing()) {
						try {
							smsDialog.dismiss();
						} catch (Exception e) {
						}
					} else {
						// When the stored screen marker is anything other than "settings", back is
						// consumed and only logged; with the marker "settings" it finishes the
						// host activity.
						if (getActivity() != null
								&& !atHomeSharedPreference.getOnWhichScreen()
										.equalsIgnoreCase("settings")) {
							Log.e("back pressed", "from settings to more ");
						} else {

							getActivity().finish();
						}
					}
					// Returning true consumes the back press in every branch, so the activity's
					// own back handling never runs from this view.
					return true;
				}
				// Keys other than back are left to the default handling.
				return false;
			}
		});

		// initVariables has to come first: setUpToggleButtons reads mNewPrefs, and the toggle
		// listeners and updateCallForwardingToggleButton read atHomeSharedPreference.
		initVariables();
		setUpToggleButtons();
		loadFonts();
		setOnClickListener();

		((ToggleButton) view.findViewById(R.id.call_forwarding_toggle))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (getActivity() != null) {
							boolean networkStatus = new NetworkStatus(
									getActivity()).isInternetOn();
							if (networkStatus) {
								// The request asks for the opposite of the stored status, not the
								// button's checked state; for example, a stored false sends "1".
								// The button is reset from the stored status once the response
								// arrives.
								callCallForwardingWebservice(!atHomeSharedPreference
										.getCallforwardingStatus());
							} else {
								if (getActivity() != null
										&& getResources() != null) {
									Toast.makeText(
											getActivity(),
											getActivity()
													.getResources()
													.getString(
															R.string.problem_inconnecting),
											Toast.LENGTH_LONG).show();
								}
							}
						}
					}
				});
		// Shows the last stored call-forwarding status before any request is made.
		updateCallForwardingToggleButton();

		return view;
	}

	/** Set onclick listener for views from fragment */
	private void setOnClickListener() {
		// All three rows share this fragment's onClick; the row whose id names the device list
		// starts the log upload there.
		view.findViewById(R.id.list_of_device__relative)
				.setOnClickListener(this);
		view.findViewById(R.id.delete_account_relative).setOnClickListener(
				this);
		view.findViewById(R.id.ringtones_relative).setOnClickListener(this);
	}

	/** Set state for toggle buttons according to requirement */
	private void setUpToggleButtons() {
		// Checked means mobile data is allowed, which is the inverse of the stored wifi-only flag.
		if (!mNewPrefs.isWifiOnlyEnabled()) {
			((ToggleButton) view.findViewById(R.id.mobile_data_toggle))
					.setChecked(true);
		} else {
			((ToggleButton) view.findViewById(R.id.mobile_data_toggle))
					.setChecked(false);
		}
		((ToggleButton) view.findViewById(R.id.mobile_data_toggle))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Flips the stored flag, asks the manager to re-check network reachability
						// if the core exists, then sets the button from the stored value so it
						// shows what was saved.
						mNewPrefs.setWifiOnlyEnabled(!mNewPrefs
								.isWifiOnlyEnabled());
						if (LinphoneManager.getLc() != null
								&& LinphoneManager.getInstance() != null) {
							LinphoneManager.getInstance()
									.updateNetworkReachability();
						}
						((ToggleButton) view
								.findViewById(R.id.mobile_data_toggle))
								.setChecked(!mNewPrefs.isWifiOnlyEnabled());
					}
				});
	}

	private boolean getPrefBoolean(int key, boolean defaultValue) {
		// Looks up a boolean in the default shared preferences, using the string resource as the
		// key; mResources must already be set by initVariables.
		return mOldPrefs.getBoolean(mResources.getString(key), defaultValue);
	}

	/**
	 * Sets the button from the stored status only; runs at creation and after every
	 * call-forwarding response.
	 */
	public void updateCallForwardingToggleButton() {
		((ToggleButton) view.findViewById(R.id.call_forwarding_toggle))
				.setChecked(atHomeSharedPreference.getCallforwardingStatus());
	}

	/** Show dialog for error , confirmation etc.. */
	public void setUpErrorDialog(String responseString,
			final String serviceName, final boolean callForwardingState) {
		// Any exception while building or showing the dialog is swallowed, and then no dialog
		// appears.
		try {

			if (getActivity() != null) {
				smsDialog = new Dialog(getActivity());
				smsDialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				smsDialog.setContentView(R.layout.sms_dialog);
				smsDialog.setCanceledOnTouchOutside(false);
				((TextView) smsDialog.findViewById(R.id.comment_header_textview))
						.setText(responseString);
				// Labels depend on the case: generic failure, no internet or the "callforwarding"
				// service get Retry and Cancel; "callforwarding_message" gets a single OK with
				// Cancel and its divider hidden; anything else, such as the remove-account
				// confirmation, gets OK and Cancel.
				if (responseString != null
						&& (responseString.equalsIgnoreCase(getActivity()
								.getResources().getString(R.string.gen_could))
								|| responseString
										.equalsIgnoreCase(getActivity()
												.getResources()
												.getString(
														R.string.gen_no_internet_connection)) || (serviceName != null && serviceName
									.equalsIgnoreCase("callforwarding")))) {

					((Button) smsDialog.findViewById(R.id.retry_button))
							.setText(getActivity().getResources().getString(
									R.string.retry));
					((Button) smsDialog.findViewById(R.id.cancel_button))
							.setText(getActivity().getResources().getString(
									R.string.cancel));

				} else if (serviceName != null
						&& serviceName.equalsIgnoreCase("callforwarding_message")) {
					((Button) smsDialog.findViewById(R.id.retry_button))
							.setText(getActivity().getResources().getString(
									R.string.ok));

					((Button) smsDialog.findViewById(R.id.cancel_button))
							.setVisibility(View.GONE);
					((ImageView) smsDialog
							.findViewById(R.id.divider_imageview_2))
							.setVisibility(View.GONE);
				} else {
					if (getActivity() != null) {
						((Button) smsDialog.findViewById(R.id.retry_button))
								.setText(getActivity().getResources()
										.getString(R.string.ok));

						((Button) smsDialog.findViewById(R.id.cancel_button))
								.setText(getActivity().getResources()
										.getString(R.string.cancel));
					}
				}
				try {
					if (smsDialog != null && !smsDialog.isShowing()) {
						smsDialog.show();
					}
				} catch (Exception e) {
				}

				smsDialog.findViewById(R.id.retry_button).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {

								try {
									// Builds the remove-account text with the app name filled in,
									// to compare against the text the dialog is showing.
									String errorRemoveAccountMsg = null;
									if (getActivity() != null
											&& getActivity().getResources() != null) {
										errorRemoveAccountMsg = getActivity()
												.getResources()
												.getString(
														R.string.remove_account_message,
														getActivity()
																.getResources()
																.getString(
																		R.string.app_name));
									}

									// The service is only re-run when the shown text is that
									// message, the generic failure or the no-internet text, or
									// when the service is "callforwarding"; otherwise, as for the
									// OK of "callforwarding_message", the button just closes the
									// dialog.
									if (getActivity() != null
											&& errorRemoveAccountMsg != null
											&& (((TextView) smsDialog
													.findViewById(R.id.comment_header_textview))
													.getText()
													.toString()
													.equalsIgnoreCase(
															errorRemoveAccountMsg)
													|| ((TextView) smsDialog
															.findViewById(R.id.comment_header_textview))
															.getText()
															.toString()
															.equalsIgnoreCase(
																	getActivity()
																			.getResources()
																			.getString(
																					R.string.gen_could))
													|| ((TextView) smsDialog
															.findViewById(R.id.comment_header_textview))
															.getText()
															.toString()
															.equalsIgnoreCase(
																	getActivity()
																			.getResources()
																			.getString(
																					R.string.gen_no_internet_connection)) || (serviceName != null && serviceName
														.equalsIgnoreCase("callforwarding")))) {

										// Connectivity is checked again at tap time; when offline
										// or the service name is not one of the three, only a
										// no-internet toast appears.
										boolean networkStatus = new NetworkStatus(
												getActivity()).isInternetOn();

										if (networkStatus
												&& serviceName != null
												&& serviceName
														.equalsIgnoreCase("removeDevice")) {
											callRemoveDeviceWebservice();
										} else if (networkStatus
												&& serviceName != null
												&& serviceName
														.equalsIgnoreCase("listOfDevice")) {
											callListDeviceWebservice();
										} else if (networkStatus
												&& serviceName != null
												&& serviceName
														.equalsIgnoreCase("callforwarding")) {
											// callForwardingState is the value the failed request
											// asked for, so Retry sends the same request again
											// rather than toggling once more.
											callCallForwardingWebservice(callForwardingState);
										} else {
											if (getActivity().getResources() != null) {
												Toast.makeText(
														getActivity(),
														getActivity()
																.getResources()
																.getString(
																		R.string.gen_no_internet_connection),
														Toast.LENGTH_LONG)
														.show();
											}
										}
										// The dialog closes after the action has been started,
										// whatever the branch.
										smsDialog.dismiss();
									} else {

										smsDialog.dismiss();
									}

								} catch (Exception e) {
								}
							}
						});

				// Cancel only closes the dialog; nothing is retried or changed.
				smsDialog.findViewById(R.id.cancel_button).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								try {
									smsDialog.dismiss();
								} catch (Exception e) {
								}
							}
						});
			}

		} catch (Exception e) {
		}

	}

	/** show progress dialog while data is loading */
	public void showProgressDialog(String str) {
		try {
			if (getActivity() != null) {
				// Each call creates a new dialog in the field, so dismissProgressDialog can only
				// reach the most recent one.
				progressDialog = new Dialog(getActivity(),
						R.style.ThemeDialogCustom);
				progressDialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				progressDialog.setContentView(R.layout.custom_progress_layout);
				progressDialog.setCanceledOnTouchOutside(false);
				if (progressDialog != null) {
					progressDialog.show();
				}
			}
		} catch (Exception e) {
		}
	}

	/** hide progress dialog after data is loaded */
	public void dismissProgressDialog() {
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
		}
	}

	/** Initializes the variables required in this fragment */
	private void initVariables() {
		// Both preference objects need a Context and are only created while attached.
		if (getActivity() != null) {
			atHomeSharedPreference = new AtHomeSharedPreference(getActivity());
			mOldPrefs = PreferenceManager
					.getDefaultSharedPreferences(getActivity());
		}
		// The preferences object is a shared instance; debug output is switched on every time this
		// screen is built.
		mNewPrefs = LinphonePreferences.instance();
		mNewPrefs.setDebugEnabled(true);
		// Kept for getPrefBoolean, which turns resource ids into preference keys.
		mResources = getActivity().getResources();
		// Shows the saved ringtone name on the ringtone row.
		if (getActivity() != null && atHomeSharedPreference != null) {
			((TextView) view.findViewById(R.id.selected_ringtones_text))
					.setText(atHomeSharedPreference.getRingtoneName());
		}
	}

	/** creating request parameters to call remove device webservice */
	private void callRemoveDeviceWebservice() {
		// Connectivity is re-checked here even though some callers have already checked it.
		if (getActivity() != null
				&& new NetworkStatus(getActivity()).isInternetOn()) {
			RequestBean requestBean = new RequestBean();
			Map<String, String> map = new HashMap<String, String>();
			// The server identifies the device by the stored phone number plus this device's id.
			map.put("mobile_no", atHomeSharedPreference.getMobileNumber());
			map.put("device_id", new Utility(getActivity()).getUDID());

			requestBean.setLoader(true);
			requestBean.setMap(map);
			// The task is handed this fragment; the result of the removal is handled by
			// getResponseOfRemoveDeviceWebservice.
			new RemoveDeviceAsyncTask(getActivity(), requestBean, this, true)
					.execute("");
		} else {
			// Offline, a short no-internet toast is all that happens.
			if (getActivity() != null && getActivity().getResources() != null) {
				Toast.makeText(
						getActivity(),
						getActivity().getResources().getString(
								R.string.gen_no_internet_connection),
						Toast.LENGTH_SHORT).show();
			}
		}

	}

	/** load font for views */
	private void loadFonts() {
		if (getActivity() != null && getActivity().getAssets() != null) {
			// The font's asset path comes from a string resource; only these four labels get it.
			typeface = Typeface.createFromAsset(getActivity().getAssets(),
					getResources().getString(R.string.arial));
			((TextView) view.findViewById(R.id.mobile_data_textview))
					.setTypeface(typeface);
			((TextView) view.findViewById(R.id.call_forwarding_textview))
					.setTypeface(typeface);
			((TextView) view.findViewById(R.id.list_of_device_textview))
					.setTypeface(typeface);
			((TextView) view.findViewById(R.id.remove_account))
					.setTypeface(typeface);
		}

	}

	/**
	 * response of remove device webservice and show toast accordingly and
	 * delete all data of user
	 */
	public void getResponseOfRemoveDeviceWebservice(
			NormalResponseBean normalResponseBean) {
		// Three outcomes: a "success" response (in any letter case) removes the account locally
		// and leaves for the welcome screen; "not_connected" opens a no-internet dialog whose
		// Retry removes the device again; anything else, including a null bean or response string,
		// opens the generic failure dialog.
		if (getActivity() != null && getActivity().getResources() != null
				&& normalResponseBean != null
				&& normalResponseBean.getResponseString() != null
				&& normalResponseBean.getResponseString().equalsIgnoreCase("success")) {
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.device_deleted_successfully),
					Toast.LENGTH_LONG).show();
			if (atHomeSharedPreference != null) {
				atHomeSharedPreference.setIsRegistered(false);
			}
			// The stored account is deleted only when the core object exists.
			if (LinphoneManager.getLc() != null) {
				LinphonePreferences mPrefs = LinphonePreferences.instance();
				if (mPrefs != null) {
					mPrefs.deleteAccount();
				}

			}
			moveToHomeScreen();
		} else if (getActivity() != null && getActivity().getResources() != null
				&& normalResponseBean != null
				&& normalResponseBean.getResponseString() != null
				&& normalResponseBean.getResponseString().equalsIgnoreCase(
						"not_connected")) {

			setUpErrorDialog(getActivity().getResources().getString(
					R.string.gen_no_internet_connection), "removeDevice", false);
		} else {
			if (getActivity() != null && getActivity().getResources() != null) {
				setUpErrorDialog(getActivity().getResources().getString(
						R.string.gen_could), "removeDevice", false);
			}
		}
	}

	/** remove data from preference and move to home screen */
	private void moveToHomeScreen() {
		// Preferences are cleared even when the activity is gone; the screen change needs an
		// attached activity.
		atHomeSharedPreference.clearSharedPref();
		if (getActivity() != null) {
			Intent intent = new Intent(getActivity(), WelcomeActivity.class);
			startActivity(intent);
			// Finishing the current activity keeps back from returning to this screen after
			// removal.
			getActivity().finish();
		}
	}

	/** response of all list of device webservice and move to next frgment */
	public void getResponseOfListDeviceWebservice(
			ListOfAllDeviceBean listOfAllDeviceBean) {
		// Success passes the device list to the next screen under the key "deviceArraylist"; a
		// failure with a non-blank reason shows that reason as a toast; a null bean, null response
		// or blank reason opens the generic failure dialog with Retry bound to "listOfDevice".
		if (getActivity() != null && listOfAllDeviceBean != null
				&& listOfAllDeviceBean.getResponseString() != null
				&& listOfAllDeviceBean.getResponseString().equalsIgnoreCase("success")) {
			Bundle bundle = new Bundle();
			// The cast below requires the host activity to be a LinphoneActivity.
			bundle.putSerializable("deviceArraylist",
					listOfAllDeviceBean.getDeviceStatusBeansArrayList());
			((LinphoneActivity) getActivity()).changeCurrentFragment(
					FragmentsAvailable.LISTOFDEVICE, bundle);
		} else if (getActivity() != null && listOfAllDeviceBean != null
				&& listOfAllDeviceBean.getResponseString() != null
				&& !listOfAllDeviceBean.getResponseString().equalsIgnoreCase("success")
				&& listOfAllDeviceBean.getReason() != null
				&& !listOfAllDeviceBean.getReason().trim().equalsIgnoreCase("")) {
			Toast.makeText(getActivity(), listOfAllDeviceBean.getReason(),
					Toast.LENGTH_LONG).show();
		} else {
			if (getActivity() != null && getActivity().getResources() != null) {
				setUpErrorDialog(getActivity().getResources().getString(
						R.string.gen_could), "listOfDevice", false);
			}
		}
	}

	/** creating parameters for list device webservice */
	private void callListDeviceWebservice() {
		// Unlike the removal call, being offline here does nothing and shows no message.
		if (getActivity() != null
				&& new NetworkStatus(getActivity()).isInternetOn()) {
			RequestBean requestBean = new RequestBean();
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile_no", atHomeSharedPreference.getMobileNumber());
			map.put("device_id", new Utility(getActivity()).getUDID());

			requestBean.setLoader(true);
			requestBean.setMap(map);
			new ListDeviceAsyncTask(getActivity(), requestBean, this, true)
					.execute("");
		}
	}

	/** call forwarding webservice */
	private void callCallForwardingWebservice(boolean callForwardingEnabled) {

		if (getActivity() != null
				&& new NetworkStatus(getActivity()).isInternetOn()) {
			RequestBean requestBean = new RequestBean();
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile_no", atHomeSharedPreference.getMobileNumber());
			String callingCode = atHomeSharedPreference
					.getCountryCallingCode();
			// replace removes every plus sign, so "+27" is sent as "27".
			if (callingCode != null && callingCode.startsWith("+")) {
				callingCode = callingCode.replace("+", "");
			}
			map.put("calling_code", callingCode);
			// The flag is sent as "1" or "0", the same strings
			// getResponseOfCallForwardingWebservice checks to decide which state was requested.
			if (callForwardingEnabled) {
				map.put("callforwarding", "1");
			} else {
				map.put("callforwarding", "0");
			}

			requestBean.setLoader(true);
			requestBean.setMap(map);
			new CallForwardingAsyncTask(getActivity(), requestBean, this)
					.execute("");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.list_of_device__relative:
			// This row uploads the app log rather than opening a device list.
			getApplogs();
			break;

		case R.id.ringtones_relative:
			if (getActivity() != null) {
				// The marker is read by the back-key handler on this screen.
				atHomeSharedPreference
						.setOnWhichScreen("fromSettingsToRingtones");
				((LinphoneActivity) getActivity()).changeCurrentFragment(
						FragmentsAvailable.RINGTONES, null);
			}
			break;
		case R.id.delete_account_relative:

			if (getActivity() != null && getActivity().getResources() != null) {
				String errorMsg = getActivity().getResources().getString(
						R.string.remove_account_message);
				// Opens the confirmation under the "removeDevice" service; its button runs the
				// removal only when the shown text matches one of the texts its Retry handler
				// compares against.
				setUpErrorDialog(errorMsg, "removeDevice", false);
			}

			break;
		}
	}

	/**
	 * Holds the latest log file; written by getApplogs and read by postFile on the background
	 * thread and by onPostExecute.
	 */
	File myFile;
	/**
	 * Set by postFile on the background thread and read in onPostExecute; AsyncTask makes
	 * doInBackground's writes visible to onPostExecute.
	 */
	private boolean logSent;

	public void getApplogs() {
		Utility utility = new Utility(getActivity());
		// The name joins storage directory, phone number, device id and current time, e.g. a
		// directory "d/", number "0123", id "ab" and time 1700000000000 give
		// "d/0123_ab_1700000000000.log".
		myFile = new File(utility.getAvailableStorageDirectoryPath()
				+ atHomeSharedPreference.getMobileNumber() + "_"
				+ utility.getUDID() + "_" + System.currentTimeMillis() + ".log");

		try {
			// A failure to create the file is only printed; the dump and upload still go ahead.
			myFile.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// "-d" makes logcat dump the current buffer to the file and exit instead of streaming, and
		// the upload starts once the dump is complete.
		String cmd = "logcat -d -f " + myFile.getAbsolutePath();
		try {
			// waitFor blocks the calling thread, here the UI thread from onClick, until logcat has
			// written the file.
			Runtime.getRuntime().exec(cmd).waitFor();
		} catch (IOException | InterruptedException e) {
			e.printStackTrace();
		}
		// The upload runs on a background thread because it does network I/O.
		new PostLogFileAsyncTask().execute();
	}

	/** post log file to server */
	private void postFile() {
		// Runs on the background thread from doInBackground. Every exception is caught here, so
		// the task always reaches onPostExecute, which tells the user whether the log was sent.
		logSent = false;
		try {
			String textFile = myFile.getAbsolutePath();

			Log.v("com.velretro.soutafrica", "textFile: " + textFile);

			// No separator is added, so the stored server address must end with its own path
			// separator for the "savelogs" endpoint to resolve.
			String pstUrl = atHomeSharedPreference.getOperatorServer()
					+ "savelogs";
			Log.v("com.velretro.soutafrica", "postURL: " + pstUrl);
			HttpClient httpclient = Utility
					.getHttpsClient(new DefaultHttpClient());
			HttpPost httppost = new HttpPost(pstUrl);
			File file = new File(textFile);

			FileBody bin = new FileBody(file);

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);
			// The server receives the file under the multipart field name "file".
			reqEntity.addPart("file", bin);

			httppost.setEntity(reqEntity);

			HttpResponse response = httpclient.execute(httppost);
			HttpEntity resEntity = response.getEntity();

			// The response body is only logged; it does not affect logSent.
			if (resEntity != null) {
				String responseStr = EntityUtils.toString(resEntity).trim();
				Log.v("com.velretro.soutafrica", "Response: " + responseStr);
			}
			// Only status 200 counts as sent; any other code, such as 201, leaves logSent false.
			logSent = response.getStatusLine().getStatusCode() == 200;
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

		catch (Exception e) {
			e.printStackTrace();
		}

	}

	/** Host name verifier that delegates to the platform default check */
	public class DefaultHostNameVerifier implements HostnameVerifier {

		@Override
		public boolean verify(String hostname, SSLSession session) {

			// Only logs the host; the result is whatever the platform's default verifier decides.
			Log.i("RestUtilImpl",
					"Verifying certificate for " + hostname);
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(
					hostname, session);
		}

	}

	/**
	 * onPreExecute makes the log row unclickable so a second tap cannot start another upload while
	 * one is running, and onPostExecute makes it clickable again.
	 */
	class PostLogFileAsyncTask extends AsyncTask<Void, Void, Void> {
		HttpClient client = Utility.getHttpsClient(new DefaultHttpClient());

		HttpURLConnection connection = null;

		DataOutputStream outputStream = null;

		DataInputStream inputStream = null;

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Reports the outcome only while an activity is attached; the row is found through the
			// activity's view tree.
			if (getActivity() != null) {
				Toast.makeText(getActivity(), logSent ? "Log Data has been sent "
						: getActivity().getResources().getString(R.string.gen_could),
						Toast.LENGTH_LONG).show();
				getActivity().findViewById(R.id.list_of_device__relative)
						.setClickable(true);
			}
			// The local log is deleted after every attempt, sent or not. If the plain delete
			// leaves it, the canonical path is tried, and then Context.deleteFile by name, which
			// only reaches files in the app's private directory.
			if (myFile.getAbsolutePath() != null) {
				File fileToDelete = new File(myFile.getAbsolutePath());
				fileToDelete.delete();
				if (fileToDelete.exists()) {
					try {
						fileToDelete.getCanonicalFile().delete();
					} catch (IOException e) {
						e.printStackTrace();
					}
					if (fileToDelete.exists()) {
						getActivity().deleteFile(fileToDelete.getName());
					}
				}

			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (getActivity() != null) {
				Toast.makeText(getActivity(), "Sending App log data on server",
						Toast.LENGTH_LONG).show();
				getActivity().findViewById(R.id.list_of_device__relative)
						.setClickable(false);
			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			// All upload work and its error handling happen in postFile; nothing is passed back
			// through the return value.
			postFile();
			return null;
		}
	}

	/** processing and setting response of call forwarding webservice */
	public void getResponseOfCallForwardingWebservice(RegisterBean registerBean,
			String callForwardingValueStr) {
		// callForwardingValueStr is the "1" or "0" that was sent. On success the stored status is
		// updated and a single-OK message confirms the new state.
		if (registerBean != null && registerBean.getResponseString() != null
				&& registerBean.getResponseString().equalsIgnoreCase("success")) {
			if (callForwardingValueStr != null
					&& callForwardingValueStr.equalsIgnoreCase("1")) {
				atHomeSharedPreference.setCallforwardingStatus(true);
				if (getActivity() != null
						&& (getActivity().getResources().getString(
								R.string.call_forwarding_enabled) != null)) {
					setUpErrorDialog(getActivity().getResources().getString(
							R.string.call_forwarding_enabled),
							"callforwarding_message", true);
				}
			} else if (callForwardingValueStr != null
					&& callForwardingValueStr.equalsIgnoreCase("0")) {
				atHomeSharedPreference.setCallforwardingStatus(false);
				if (getActivity() != null
						&& (getActivity().getResources().getString(
								R.string.call_forwarding_disabled) != null)) {
					setUpErrorDialog(getActivity().getResources().getString(
							R.string.call_forwarding_disabled),
							"callforwarding_message", false);
				}
			}

		} else if (registerBean != null
				&& registerBean.getReason() != null
				&& !registerBean.getReason().trim().equalsIgnoreCase("")) {
			if (callForwardingValueStr != null
					&& callForwardingValueStr.equalsIgnoreCase("1")) {
				setUpErrorDialog(registerBean.getReason(), "callforwarding",
						true);
			} else if (callForwardingValueStr != null
					&& callForwardingValueStr.equalsIgnoreCase("0")) {
				setUpErrorDialog(registerBean.getReason(), "callforwarding",
						false);
			}

		} else {
			// A failure without a reason shows the generic text with the same Retry binding; an
			// unexpected value other than "1" or "0" shows nothing.
			if (getActivity() != null && getActivity().getResources() != null) {
				if (callForwardingValueStr != null
						&& callForwardingValueStr.equalsIgnoreCase("1")) {

					if ((getActivity() != null)
							&& (getActivity().getResources().getString(
									R.string.gen_could) != null)) {
						setUpErrorDialog(getActivity().getResources()
								.getString(R.string.gen_could),
								"callforwarding", true);
					}
				} else if (callForwardingValueStr != null
						&& callForwardingValueStr.equalsIgnoreCase("0")) {

					if ((getActivity() != null)
							&& (getActivity().getResources().getString(
									R.string.gen_could) != null)) {
						setUpErrorDialog(getActivity().getResources()
								.getString(R.string.gen_could),
								"callforwarding", false);
					}
				}
			}
		}
		// Runs on every outcome. After a failure the stored status is unchanged, so the button
		// returns to it: with a stored false, a tap sends "1", the request fails and the button
		// ends unchecked.
		updateCallForwardingToggleButton();
	}

}
