/*
 * An Android service brings LinphoneManager up in onCreate, adds itself as a second listener on
 * the core, and tears the manager down in onDestroy. instance() throws until onCreate has
 * finished, and isReady lets callers check first. START_STICKY asks the system to restart the
 * service after killing it. Of the listener callbacks, only callState acts: it opens the activity
 * chosen for incoming calls.
 */
package com.velretro.southafrica;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.LinphoneProxyConfig;

/**
 * Keeps the SIP core running: creates the LinphoneManager, and opens the chosen activity when a
 * call comes in.
 */
public class LinphoneService extends Service implements LinphoneCoreListener {
	private static LinphoneService instance;
	private Class<? extends Activity> incomingReceivedActivity;

	public static boolean isReady() {
		return instance != null;
	}

	public static LinphoneService instance() {
		if (isReady()) {
			return instance;
		}
		throw new RuntimeException("LinphoneService not instantiated yet");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		LinphoneManager.createAndStart(this);
		// The listener is added before instance is published, so isReady returning true means the
		// service is already hearing call events.
		LinphoneManager.getLc().addListener(this);
		instance = this;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		// Cleared before the core is destroyed, so isReady is already false while teardown runs.
		instance = null;
		LinphoneManager.destroy();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can start this service but cannot bind to it.
		return null;
	}

	public void setActivityToLaunchOnIncomingReceived(Class<? extends Activity> activity) {
		incomingReceivedActivity = activity;
	}

	@Override
	public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state,
			String message) {
	}

	@Override
	public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
		// This reads call.getState(), not the state argument. With no activity set, incoming calls
		// open nothing. A service context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
		if (call.getState() == LinphoneCall.State.IncomingReceived && incomingReceivedActivity != null) {
			startActivity(new Intent().setClass(this, incomingReceivedActivity).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
}
