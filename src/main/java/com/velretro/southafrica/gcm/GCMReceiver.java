/*
 * Tells the GCM broadcast receiver to hand each intent to the GCMService class in this package.
 */
package com.velretro.southafrica.gcm;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

public class GCMReceiver extends GCMBroadcastReceiver {

	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return "com.velretro.southafrica.gcm.GCMService";
	}
}
