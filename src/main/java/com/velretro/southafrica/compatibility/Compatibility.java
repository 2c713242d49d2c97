/*
 * Two static helpers: one opens a contact's photo stream by numeric contact id, the other starts
 * push registration with the sender id from resources.
 */
package com.velretro.southafrica.compatibility;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.provider.ContactsContract;

import com.garveto.demo.R;
import com.google.android.gcm.GCMRegistrar;

import java.io.InputStream;

public class Compatibility {
	/**
	 * id must be a decimal number, otherwise Long.parseLong throws NumberFormatException.
	 */
	public static InputStream getContactPictureInputStream(ContentResolver resolver, String id) {
		return ContactsContract.Contacts.openContactPhotoInputStream(resolver,
				ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, Long.parseLong(id)));
	}

	/** Asks the push service for a registration id, which GCMService.onRegistered receives. */
	public static void initPushNotificationService(Context context) {
		GCMRegistrar.register(context, context.getString(R.string.push_sender_id));
	}
}
