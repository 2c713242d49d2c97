/*
 * Starts LinphoneService when a broadcast arrives, but only if auto-start is enabled in the app's
 * Linphone config file.
 */
package com.velretro.southafrica;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.linphone.core.LinphoneCoreFactoryImpl;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String path = context.getFilesDir().getAbsolutePath() + "/.linphonerc";

		// The factory must exist before the config is read, and a missing "auto_start" key counts
		// as false.
		if (LinphoneCoreFactoryImpl.instance() != null && 
				LinphoneCoreFactoryImpl.instance().createLpConfig(path).getBool("app", "auto_start", false)) {

			final Intent lLinphoneServiceIntent = new Intent(Intent.ACTION_MAIN);
			lLinphoneServiceIntent.setClass(context, LinphoneService.class);
			context.startService(lLinphoneServiceIntent);
		}
	}
}
