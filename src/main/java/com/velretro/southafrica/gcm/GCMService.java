/*
 * Handles GCM callbacks for the push service. On registration the id is saved in Linphone
 * preferences and then posted to the server with the mobile number and device id, and on
 * unregistration it is cleared. Each incoming message carries JSON in its payload extra, which
 * generateNotificationFromJson parses into a PushBean, saving balance and validity to shared
 * preferences and choosing by alerttype whether to show a custom notification, count a missed call
 * or send a broadcast. Missed-call pushes (type 1) keep a per-caller count and notification id in
 * a stored hashmap and add an entry to the Linphone call log. The shared-preference field is
 * assigned at the start of onMessage, so the parsing and contact-lookup helpers rely on that call
 * having run first.
 */
package com.velretro.southafrica.gcm;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.garveto.demo.R;
import com.garbeza.activity.WelcomeActivity;
import com.garbeza.asynctask.SendPushKeyAsyncTask;
import com.garbeza.bean.PushBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.networkconnection.NetworkStatus;
import com.garbeza.utils.Utility;
import com.google.android.gcm.GCMBaseIntentService;
import com.velretro.southafrica.ContactHelper;
import com.velretro.southafrica.LinphoneManager;
import com.velretro.southafrica.LinphonePreferences;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;
import org.linphone.mediastream.Log;

@SuppressLint("NewApi")
public class GCMService extends GCMBaseIntentService {

	private Context showPushContext;
	/**
	 * Created afresh in onMessage for each push; generateNotificationFromJson and
	 * checkNumberInContacts read it, so they rely on onMessage having set it first.
	 */
	private AtHomeSharedPreference atHomeSharedPreference;

	@Override
	protected void onError(Context context, String errorId) {
		Log.e("Error while registering push notification : " + errorId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.e("pushhhhhhhhhhhhhhhh", "Push notification received");
		atHomeSharedPreference = new AtHomeSharedPreference(context);

		// Clears the stored push type first, so a type left by an earlier push is not kept when
		// this push sets none.
		atHomeSharedPreference.setPushType("");
		
		showPushContext = context;
		Log.e("GCM", "RECIEVED A MESSAGE");
		String response = null;
		try {
			// A malformed payload makes JSONObject throw JSONException, which is caught inside
			// generateNotificationFromJson, so no fields are set and nothing is shown.
			response = intent.getStringExtra("payload");
			Log.e("push response---------------> ", ""+response);
			// Waits for the foreground check; its result is not used
			new ForegroundCheckTask().execute(context).get();
			generateNotificationFromJson(context, response);
			/*
			 * Push signal AtHome Activity that push has arrived.
			 */
			AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(
					context);
			// Set only when the notification step returns without throwing; any other exception
			// skips this flag.
			atHomeSharedPreference.setIsPushMessageReceived(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even when parsing failed, and only while no call is in progress, so an active call
		// is not interrupted by the reachability toggle.
		if (LinphoneManager.isInstanciated()
				&& LinphoneManager.getLc().getCallsNb() == 0) {
			LinphoneManager.getLc().setNetworkReachable(false);
			LinphoneManager.getLc().setNetworkReachable(true);
		}
	}

	@Override
	protected void onRegistered(Context context, String regId) {
		Log.e("Registered push notification");
		android.util.Log.e("Registered push notification", "Registration id received");

		// The id is stored before it is posted, so it is kept locally even when the upload is
		// skipped for lack of network or data.
		LinphonePreferences.instance().setPushNotificationRegistrationID(regId);
		callSendDeviceTokenWebservice(context, regId);
	}

	@Override
	protected void onUnregistered(Context context, String regId) {
		Log.w("Unregistered push notification");
		// Clearing the stored id marks the device as unregistered; the server is not told here.
		LinphonePreferences.instance().setPushNotificationRegistrationID(null);
	}

	@Override
	protected String[] getSenderIds(Context context) {
		return new String[] { context.getString(R.string.push_sender_id) };
	}

	/**
	 * Formats the push time for PushBean.setTimeInString using the pattern held in string
	 * resources.
	 */
	@SuppressLint("SimpleDateFormat")
	private String getTimeInString(final Calendar cal) {
		final SimpleDateFormat timeFormat = new SimpleDateFormat(
				getResources().getString(R.string.today_date_format));
		return timeFormat.format(cal.getTime());
	}

	/**
	 * Function to convert seconds to Timer Format Hours:Minutes:Seconds
	 * */
	public static String convertSecondsToHMmSs(final long seconds) {

		final long s = seconds % 60;

		final long m = (seconds / 60) % 60;

		// Hours wrap at 24, so whole days are dropped: 3725 gives 1:02:05 and 90000 gives 1:00:00,
		// because 25 hours mod 24 is 1.
		final long h = (seconds / (60 * 60)) % 24;

		return String.format("%d:%02d:%02d", h, m, s);
	}

	/*
	 * Parses the JSON push payload and shows the matching notification.
	 */
	@SuppressLint("NewApi")
	private void generateNotificationFromJson(final Context context,
			final String message) {
		final PushBean pushBean = new PushBean();
		Calendar logTime= null;
		final Random randInt = new Random();
		// nextInt(50000) yields 0 to 49999, so id runs from -1 to 49998; it serves as both
		// notification id and PendingIntent request code, and two pushes can draw the same value.
		final int id = randInt.nextInt(50000) - 1;
		int missedCallCount=0;
		try {
			final JSONObject jsonObject = new JSONObject(message);

			// A time is used only when present, non-blank and nonzero; a non-numeric value throws
			// NumberFormatException, which the JSONException catch does not take, so it ends this
			// method and is caught in onMessage.
			if (jsonObject.has("time")) {
				logTime = Calendar.getInstance();				
				if ((jsonObject.getString("time") != null)
						&& (!jsonObject.getString("time").trim()
								.equalsIgnoreCase(""))
						&& (Long.parseLong(jsonObject.getString("time")) != 0)) {
					logTime.setTimeInMillis(Long.parseLong(jsonObject
							.getString("time")));
					pushBean.setTimeInMillis(jsonObject.getString("time"));
					final String timeInString = getTimeInString(logTime);
					if (timeInString != null)
						pushBean.setTimeInString(timeInString);
				}
			}
			if (jsonObject.has("alerttype"))
				pushBean.setType(jsonObject.getString("alerttype"));
			if (jsonObject.has("message"))
				pushBean.setMessage(jsonObject.getString("message"));
			// Balance and validity are saved whenever non-empty, even when the push has no message
			// and so shows no notification.
			if (jsonObject.has("totalbalance")) {
				pushBean.setBalance(jsonObject.getString("totalbalance"));
				if (pushBean.getBalance() != null
						&& !pushBean.getBalance().equalsIgnoreCase(""))
					atHomeSharedPreference.setCurrentBalance(pushBean
							.getBalance());
			}
			if (jsonObject.has("validity")) {
				pushBean.setValidity(jsonObject.getString("validity"));
				if (pushBean.getValidity() != null
						&& !pushBean.getValidity().equalsIgnoreCase(""))
					atHomeSharedPreference.setValidity(pushBean.getValidity());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Every display path needs a non-empty message; without one only the preference updates
		// above take effect.
		if (pushBean.getMessage() != null
				&& !pushBean.getMessage().equalsIgnoreCase("")) {
			final NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			final int icon = R.drawable.appicon;

			final RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.custom_notification_layout);
			
			contentView.setImageViewResource(R.id.image, R.drawable.appicon);
			final long when = System.currentTimeMillis();
			final String strDateFormat = "hh:mm aaa";
			final CharSequence timeText = DateFormat.format(strDateFormat,
					Calendar.getInstance().getTime());
			contentView.setTextViewText(R.id.time_textview, timeText);
			contentView.setTextViewText(R.id.app_name, context.getResources().getString(R.string.app_name));
			final CharSequence tickerText = pushBean.getMessage();
			final Notification notification = new Notification(icon, tickerText,
					when);
			notification.contentView = contentView;
			// Types 0 and 6 never enter this branch; type 0 only triggers the register refresh
			// below and type 6 goes to the broadcast branch.
			if (pushBean.getType() != null
					&& !pushBean.getType().equalsIgnoreCase("0")
					&& !pushBean.getType().equalsIgnoreCase("6")) {

				final Intent notificationIntent;
				notificationIntent = new Intent(this, WelcomeActivity.class);
				int missedCallId = -1;
				// Missed-call pushes are kept out of the display message; type 6 is already
				// excluded by the enclosing check.
				if (!pushBean.getType().equalsIgnoreCase("1") && !pushBean.getType().equalsIgnoreCase("6"))
				atHomeSharedPreference.setPushMessageToDisplay(pushBean.getMessage());
				
				if ((pushBean.getType() != null)
						&& pushBean.getType().equalsIgnoreCase("1")) {

					if ((LinphoneManager.getLc() != null)
							&& (pushBean.getMessage() != null)
							&& !pushBean.getMessage().equalsIgnoreCase("")) {

						// The caller number is the text before the first colon; with no colon the
						// whole message is used.
						final String[] toNumber = pushBean.getMessage().split(
								":");
						String displayName = null;
						String proxy = null; 
						boolean contactFound=false;
						String time="";
						if ((LinphoneManager.getLc() != null)
								&& (toNumber != null) && (toNumber[0] != null)
								&& !toNumber[0].equalsIgnoreCase("")) {

							time = pushBean.getTimeInMillis();
							if ((time == null)
									|| time.equalsIgnoreCase("")) {
								time="0";
							}

							toNumber[0] = toNumber[0].trim();
							
							final String number = toNumber[0];
							
							String num = null ;
							final Utility utility = new Utility(this);
							
							if (!contactFound) {								
								// Matches contacts on the last nine characters: a 12-character
								// number 123456789012 is looked up as 456789012, while shorter
								// numbers skip the lookup and keep the raw number.
								int from = number.length();
								if (from >= 9) {
									from -= 9;
									int to = number.length();

									num = number.substring(from, to);
									displayName = utility.getContactDisplayNameByNumberFromGCM(num,context);
									// A "?" result is treated like null, leaving the number in
									// place.
									if (displayName != null && !displayName.equalsIgnoreCase("?")) {
										contactFound=true;
										toNumber[0] = displayName;
									}
								}								
							}
							HashMap<String, String> hashMap;
							
							// Maps "Missed" plus the caller name or number to "count
							// notificationId"; keying on the resolved name means one contact
							// reached under different numbers shares an entry.
							hashMap = (HashMap<String, String>) atHomeSharedPreference.getMissedCallListhashmap(context);
							
							if(hashMap != null && toNumber[0] != null){
								if (hashMap.containsKey("Missed"+ toNumber[0])) {
								if ( hashMap.get("Missed"+ toNumber[0]) != null) {
									// Example: a stored "2 1234" becomes "3 1234", so the count
									// rises and notification id 1234 is reused, replacing the
									// earlier notification instead of adding one.
									String[] value = hashMap.get("Missed"+ toNumber[0]).split(" ");
									int c = Integer.parseInt(value[0]);
									missedCallId = Integer.parseInt(value[1]);
									c++;
									hashMap.put("Missed"+ toNumber[0],String.valueOf(c)+" " +missedCallId);
									missedCallCount = c;
								}
							} else {
								// A first missed call from this caller stores count 1 with this
								// push's random id, which later calls reuse.
								hashMap.put("Missed"+ toNumber[0],1+" " +id);
								missedCallId = id;
								missedCallCount=1;
							}
							contentView.setTextViewText(R.id.text, toNumber[0]);
							contentView.setTextViewText(R.id.app_name, String.valueOf(missedCallCount)+" " + context.getResources().getString(R.string.missed_call));
							}
							// Written back after each missed-call push so the counts persist until
							// the next one.
							AtHomeSharedPreference.saveMissedCallListhashmap(hashMap,context);
							
							// The log entry uses the raw trimmed number rather than the display
							// name, with the push time or 0 when none came.
							if (atHomeSharedPreference.getSipDomain() != null) {
								proxy = atHomeSharedPreference.getSipDomain();	
								// 2 marks the log entry as a missed call
								LinphoneManager.getLc().addCallLogSec(
										2,
										"sip:" + number + "@" + proxy,
										"sip:"
												+ atHomeSharedPreference.getMobileNumber()
												+ "@" + proxy,
										0, Long.parseLong(time));

							}
							// These clears are overwritten by the setters after this branch, which
							// store message, time and type for every push reaching it.
							atHomeSharedPreference.setPushType(null);		
							atHomeSharedPreference.setPushTime(null);		
							atHomeSharedPreference.setPushMessage(null);
						}
					}
					
				} else {
					contentView.setTextViewText(R.id.text,pushBean.getMessage());
				}

				atHomeSharedPreference.setPushMessage(pushBean.getMessage());
				atHomeSharedPreference.setPushTime(pushBean.getTimeInMillis());
				atHomeSharedPreference.setPushType(pushBean.getType());
				// WelcomeActivity receives the message, and the type when present, as extras once
				// the notification is tapped.
				notificationIntent.putExtra("push_message",
						pushBean.getMessage());

				if (pushBean.getType() != null) {
					notificationIntent.putExtra("push_type", pushBean.getType());
				}

				final PendingIntent contentIntent = PendingIntent.getActivity(
						this, id, notificationIntent, 0);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.contentIntent = contentIntent;
				// missedCallId stays -1 when no count was recorded, such as a null core or
				// unreadable hashmap, and then the random id is used.
				if ((pushBean.getType() != null)
						&& pushBean.getType()
								.equalsIgnoreCase("1") && missedCallId!=-1) {
					
					mNotificationManager.notify(missedCallId, notification);

				} else {

					mNotificationManager.notify(id, notification);
				}
			} else if (pushBean != null
					&& pushBean.getMessage() != null
					&& !pushBean.getMessage().equalsIgnoreCase("")
					&& (pushBean.getType() == null
							|| (pushBean.getType() != null
							&& (!pushBean.getType().equalsIgnoreCase("0"))
							&& !pushBean.getType().equalsIgnoreCase("6")))) {
				// Reached only for a push with no alerttype, since the first branch took every
				// type except 0 and 6; a leading number in the message may be swapped for a
				// contact name before display.
				final Intent notificationIntent = new Intent(this,
						WelcomeActivity.class);
				checkIfPushStartsWithAContactNumber(
						pushBean.getMessage(), pushBean, context);

				atHomeSharedPreference.setPushMessageToDisplay(pushBean.getMessage());

				contentView.setTextViewText(R.id.text,pushBean.getMessage());
				notificationIntent.putExtra("push_message",
						pushBean.getMessage());

				final PendingIntent contentIntent = PendingIntent
						.getActivity(this, id, notificationIntent, 0);
				notification.flags = Notification.FLAG_AUTO_CANCEL;
				notification.contentIntent = contentIntent;
				mNotificationManager.notify(id, notification);
			} else if (pushBean != null
					&& pushBean.getMessage() != null
					&& !pushBean.getMessage().equalsIgnoreCase("")
					&& pushBean.getType() != null
					&& pushBean.getType().equalsIgnoreCase("6")) {
				// Type 6 shows nothing; it records the type and sends a bare RECEIVE broadcast
				// with no payload extra.
				atHomeSharedPreference.setPushType("6");
				final Intent intent = new Intent();
			    intent.setAction("com.google.android.c2dm.intent.RECEIVE");
			    sendBroadcast(intent);
			}
			// Runs after whichever branch was taken, so types 0 and 1 refresh SIP registration
			// whenever a core exists.
			if (pushBean.getType() != null
					&&(pushBean.getType().equalsIgnoreCase("0") || pushBean.getType().equalsIgnoreCase("1"))
					&& LinphoneManager.getLc() != null) {
				LinphoneManager.getLc().refreshRegisters();
			}
			// Type 3 turns the stored call-forwarding status off, alongside the notification from
			// the first branch.
			if (pushBean.getType() != null
					&& pushBean.getType().equalsIgnoreCase("3"))
				atHomeSharedPreference.setCallforwardingStatus(false);
		}
	}

	/*
	 * Replaces a leading phone number in the message with the matching contact name.
	 */
	public void checkIfPushStartsWithAContactNumber(String push_message,
			final PushBean pushBean, Context context) {
		// With no space the message is stored unchanged.
		final int firstSpaceIndex = push_message.trim().indexOf(" ");
		if (firstSpaceIndex < 0) {
			pushBean.setMessage(push_message);
			return;
		}
		// Example: "1234567890 called" gives the token "1234567890"; if a contact matches, the
		// message becomes that name followed by " called", keeping the text from the space on.
		final String num = push_message.substring(0, firstSpaceIndex).trim();
		// Long.parseLong accepts a leading sign, so a token such as "+123" counts as numeric.
		if (isNumeric(num)) {
			final String username = push_message.substring(0, firstSpaceIndex);
			String displayName = checkNumberInContacts(username);
			if (displayName != null) {
				push_message = displayName
						+ push_message.substring(firstSpaceIndex);
				pushBean.setMessage(push_message);
			}
			final Utility utility = new Utility(this);
			// Falls back to the last nine characters, as in the missed-call path; tokens under
			// nine characters are left as they are.
			if (displayName == null) {
				int from = username.length();
				if (from >= 9) {
					from -= 9;
					final int to = username.length();

					final String number = username.substring(from, to);
					displayName = utility.getContactDisplayNameByNumberFromGCM(number,context);
					if (displayName != null
							&& !displayName.equalsIgnoreCase("?")) {

						push_message = displayName
								+ push_message.substring(firstSpaceIndex);
						pushBean.setMessage(push_message);
					}else{
						pushBean.setMessage(push_message);						
					}
				}
				
			}
		}else{
			pushBean.setMessage(push_message);
		}
	}

	/**
	 * Tries up to four spellings against contacts and returns the first name found, or null. With
	 * country code 44, "441234" tries 1234, 001234, 01234, then 441234; "+441234" tries 441234,
	 * 00441234, 0441234, then 44441234; any other value tries itself, then with 00, 0 and the
	 * country code prepended.
	 */
	public String checkNumberInContacts(final String username) {
		String displayName = null;

		final String ccl = atHomeSharedPreference.getCountryCallingCode();
		final String proxy = atHomeSharedPreference.getSipDomain();
		ContactHelper helper;

		if (username.startsWith(ccl)) {

			final int cclLength = ccl.length();

			if (displayName == null) {

				helper = new ContactHelper(username.substring(cclLength),
						proxy, getContentResolver());
				displayName = helper.getContactName();
			}

			if (displayName == null) {

				helper = new ContactHelper("00" + username.substring(cclLength),
						proxy, getContentResolver());
				displayName = helper.getContactName();
			}

			if (displayName == null) {

				helper = new ContactHelper("0" + username.substring(cclLength),
						proxy, getContentResolver());
				displayName = helper.getContactName();
			}

			if (displayName == null) {
				helper = new ContactHelper(username, proxy,
						getContentResolver());
				displayName = helper.getContactName();

			}

		} else if (username.startsWith("+")) {
			if (displayName == null) {

				helper = new ContactHelper(username.substring(1), proxy,
						getContentResolver());
				displayName = helper.getContactName();
			}

			if (displayName == null) {
				helper = new ContactHelper("00" + username.substring(1),
						proxy, getContentResolver());
				displayName = helper.getContactName();
			}

			if (displayName == null) {

				helper = new ContactHelper("0" + username.substring(1),
						proxy, getContentResolver());
				displayName = helper.getContactName();
			}

			if (displayName == null) {
				// add the CCL
				helper = new ContactHelper(ccl + username.substring(1), proxy,
						getContentResolver());
				displayName = helper.getContactName();
			}

		} else {

			if (displayName == null) {
				helper = new ContactHelper(username, proxy,
						getContentResolver());
				displayName = helper.getContactName();

			}

			if (displayName == null) {

				helper = new ContactHelper("00" + username, proxy,
						getContentResolver());
				displayName = helper.getContactName();
			}

			if (displayName == null) {
				helper = new ContactHelper("0" + username, proxy,
						getContentResolver());
				displayName = helper.getContactName();
			}

			if (displayName == null) {
				helper = new ContactHelper(ccl + username, proxy,
						getContentResolver());
				displayName = helper.getContactName();
			}
		}
		return displayName;
	}

	/**
	 * True only when the whole string parses as a long; empty strings, null (parseLong throws
	 * NumberFormatException for it) and values outside the long range return false.
	 */
	public boolean isNumeric(String str) {
		boolean isNumber = false;
		try {
			Long.parseLong(str);
			isNumber = true;
		} catch (NumberFormatException e) {
		}
		return isNumber;
	}

	/**
	 * Reports whether a process named after this package runs with foreground importance;
	 * onMessage blocks on it with get().
	 */
	class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

		@Override
		protected Boolean doInBackground(Context... params) {
			final Context context = params[0].getApplicationContext();
			return isAppOnForeground(context);
		}

		private boolean isAppOnForeground(Context context) {
			boolean stat = false;
			ActivityManager activityManager = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
					.getRunningAppProcesses();
			// A null process list is read as not in the foreground.
			if (appProcesses == null) {
				return false;
			}
			final String packageName = context.getPackageName();
			for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
				if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
						&& appProcess.processName.equals(packageName)) {
					stat = true;
					break;
				}
			}
			return stat;
		}

	}

	private void callSendDeviceTokenWebservice(final Context context,
			final String regid) {
		final Utility utility = new Utility(context);
		final String deviceId = utility.getUDID();
		final AtHomeSharedPreference atsh = new AtHomeSharedPreference(context);
		final NetworkStatus mNetworkStatus = new NetworkStatus(context);
		// The key is sent only with a network connection and a known mobile number, registration
		// id and device id; otherwise nothing is retried here.
		if (mNetworkStatus.isInternetOn()) {
			if (atsh.getMobileNumber() != null && regid != null
					&& deviceId != null) {
				RequestBean mRequestBean;
				mRequestBean = new RequestBean();
				Map<String, String> mMap;
				mMap = new HashMap<String, String>();
				mMap.put("mobile_no", atsh.getMobileNumber());
				mMap.put("device_id", deviceId);
				mMap.put("key", regid);
				mRequestBean.setLoader(true);
				mRequestBean.setMap(mMap);
				// Sends the push key to the server
				final SendPushKeyAsyncTask mReg = new SendPushKeyAsyncTask(
						context, mRequestBean);
				mReg.execute("");

			}
		}

	}
}
