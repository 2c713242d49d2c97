/*
 * A process-wide singleton owns the SIP core built from .linphonerc in the app's files directory,
 * and it also listens to that core. createAndStart must run before any instance method, because
 * mLc stays null until then. The static getters return null once destroy has run, and
 * LinphonePreferences then falls back to reading the file. The call and network methods act on the
 * core directly. The listener callbacks log registration changes and hang up incoming SIP calls
 * while setGsmIdle(false) is in force.
 */
package com.velretro.southafrica;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.velretro.southafrica.ui.AddressText;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.mediastream.Log;

/**
 * Holds the SIP core that LinphoneService creates, from the app's .linphonerc, and drives it:
 * calls, and the network reachability that registration follows.
 */
public class LinphoneManager implements LinphoneCoreListener {
	private static LinphoneManager instance;
	/**
	 * This is static, so it outlives any one manager and is kept across destroy and
	 * createAndStart. It starts true, so incoming SIP calls go through until a caller reports GSM
	 * activity.
	 */
	private static boolean sGsmIdle = true;

	private final ConnectivityManager mConnectivityManager;
	private LinphoneCore mLc;

	private LinphoneManager(Context context) {
		mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	/**
	 * The order matters. The context reaches LinphonePreferences before the core is made.
	 * Reachability is set only after mLc is assigned, because updateNetworkReachability needs the
	 * core and reads wifi_only through it.
	 */
	public static synchronized LinphoneManager createAndStart(Context context) {
		instance = new LinphoneManager(context);
		LinphonePreferences.instance().setContext(context);
		instance.mLc = LinphoneCoreFactory.instance().createLinphoneCore(instance,
				context.getFilesDir().getAbsolutePath() + "/.linphonerc");
		instance.updateNetworkReachability();
		return instance;
	}

	/**
	 * Destroys the core and drops the instance, so getLc returns null afterwards. A second call
	 * does nothing.
	 */
	public static synchronized void destroy() {
		if (instance != null) {
			instance.mLc.destroy();
			instance = null;
		}
	}

	public static boolean isInstanciated() {
		return instance != null;
	}

	public static synchronized LinphoneManager getInstance() {
		return instance;
	}

	/**
	 * Same result as getLcIfManagerNotDestroyedOrNull: null before createAndStart and after
	 * destroy.
	 */
	public static synchronized LinphoneCore getLc() {
		return getLcIfManagerNotDestroyedOrNull();
	}

	public static synchronized LinphoneCore getLcIfManagerNotDestroyedOrNull() {
		return instance == null ? null : instance.mLc;
	}

	/** False while a GSM call rings or runs: SIP calls coming in meanwhile are declined. */
	public static void setGsmIdle(boolean gsmIdle) {
		sGsmIdle = gsmIdle;
	}

	/** Calls the number the address field shows, on the default account's domain. */
	public void newOutgoingCall(AddressText address) {
		String to = address.getText().toString();
		try {
			if (!LinphoneUtils.isSipAddress(to)) {
				LinphoneProxyConfig cfg = mLc.getDefaultProxyConfig();
				String domain = cfg == null ? null
						: LinphoneCoreFactory.instance().createLinphoneAddress(cfg.getIdentity()).getDomain();
				to = "sip:" + to + "@" + domain;
			}
			mLc.invite(to);
		} catch (LinphoneCoreException e) {
			// A failure to build the address or to place the call is only logged, so the caller
			// gets no exception.
			Log.e("Cannot call ", to, ": ", e);
		}
	}

	/**
	 * Returns true only when the current call is still in IncomingReceived and has been passed to
	 * acceptCall. An error from acceptCall propagates to the caller.
	 */
	public boolean acceptCallIfIncomingPending() throws LinphoneCoreException {
		LinphoneCall call = mLc.getCurrentCall();
		if (call != null && call.getState() == LinphoneCall.State.IncomingReceived) {
			mLc.acceptCall(call);
			return true;
		}
		return false;
	}

	/**
	 * With no current call, nothing happens.
	 */
	public void terminateCall() {
		LinphoneCall call = mLc.getCurrentCall();
		if (call != null) {
			mLc.terminateCall(call);
		}
	}

	/** The network is reachable when a connection is up, and it is Wi-Fi if Wi-Fi only is set. */
	public void updateNetworkReachability() {
		NetworkInfo networkInfo = mConnectivityManager.getActiveNetworkInfo();
		// Example: connected mobile data with wifi_only set gives false, and the same connection
		// with wifi_only off gives true. No active network gives false in every case.
		mLc.setNetworkReachable(networkInfo != null && networkInfo.isConnected()
				&& (!LinphonePreferences.instance().isWifiOnlyEnabled()
						|| networkInfo.getType() == ConnectivityManager.TYPE_WIFI));
	}

	/**
	 * On a no-connectivity report the core is marked unreachable at once, without asking
	 * ConnectivityManager. Otherwise the full check runs, so the Wi-Fi-only rule still applies.
	 * The cm argument is not read.
	 */
	public void connectivityChanged(ConnectivityManager cm, boolean noConnectivity) {
		if (noConnectivity) {
			mLc.setNetworkReachable(false);
		} else {
			updateNetworkReachability();
		}
	}

	@Override
	public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state,
			String message) {
		Log.i("Registration of ", cfg.getIdentity(), ": ", state);
	}

	@Override
	public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
		// The call is terminated as soon as it arrives, so the user never gets to answer it while
		// GSM is busy.
		if (state == LinphoneCall.State.IncomingReceived && !sGsmIdle) {
			lc.terminateCall(call);
		}
	}
}
