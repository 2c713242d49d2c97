/*
 * Reads the no-connectivity extra, false when absent, and hands it with the ConnectivityManager to
 * the manager singleton.
 */
package com.velretro.southafrica;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Forwards connectivity changes to the LinphoneManager.
 */

public class NetworkManager extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		Boolean lNoConnectivity = intent.getBooleanExtra(
				ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);

		// Broadcasts that arrive before the manager exists are dropped, not queued.
		if (LinphoneManager.isInstanciated()) {
			LinphoneManager.getInstance().connectivityChanged(cm,
					lNoConnectivity);

		}
	}
}
