package com.google.android.gcm;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

/**
 * Stand-in for the GCM client library (served by no registry here; Google's push service can't be
 * had): registering answers at once, as the service would, with a REGISTRATION broadcast to the
 * app that carries a new registration id. It contacts nothing outside.
 */
public final class GCMRegistrar {
	static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
	static final String ACTION_RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

	private GCMRegistrar() {
	}

	public static void register(Context context, String... senderIds) {
		context.sendBroadcast(new Intent(ACTION_REGISTRATION).setPackage(context.getPackageName())
				.putExtra("sender", senderIds[0]).putExtra("registration_id", "stub-" + UUID.randomUUID()));
	}
}
