/*
 * Reports whether the device has a connected network by asking the system ConnectivityManager,
 * through the Context given at construction.
 */
package com.garbeza.networkconnection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether a data connection is up.
 */
public class NetworkStatus {
	private Context context;

	public NetworkStatus(Context context) {
		this.context = context;
	}

	public boolean isInternetOn() {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A null active network means there is no network at all, so it counts as offline, the
		// same as a network that is present but not connected.
		return networkInfo != null && networkInfo.isConnected();
	}
}
