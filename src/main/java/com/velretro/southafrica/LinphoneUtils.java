/*
 * Static helpers handle SIP address text and look up a phone contact by a SIP user name. The
 * private constructor prevents instances.
 */
package com.velretro.southafrica;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;

public final class LinphoneUtils {
	private LinphoneUtils() {
	}

	/**
	 * Answers by trying to parse: true when the factory builds an address, false when it throws
	 * LinphoneCoreException.
	 */
	public static boolean isSipAddress(String numberOrAddress) {
		try {
			LinphoneCoreFactory.instance().createLinphoneAddress(numberOrAddress);
			return true;
		} catch (LinphoneCoreException e) {
			return false;
		}
	}

	public static String getUsernameFromAddress(String address) {
		if (address.contains("sip:")) {
			address = address.replace("sip:", "");
		}
		if (address.contains("@")) {
			address = address.split("@")[0];
		}
		return address;
	}

	/**
	 * Gives the address the name of the phone contact with its number, and returns that contact's
	 * photo, or null.
	 */
	public static Uri findUriPictureOfContactAndSetDisplayName(LinphoneAddress address, ContentResolver resolver) {
		// The user name is URL-encoded and matched through PhoneLookup, which compares phone
		// numbers. Only the first matching row is used.
		Cursor cursor = resolver.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(address.getUserName())),
				new String[] { PhoneLookup.DISPLAY_NAME, PhoneLookup.PHOTO_URI }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			if (cursor.moveToFirst()) {
				address.setDisplayName(cursor.getString(0));
				// A contact without a photo returns null, but its name has still been set on the
				// address.
				return cursor.getString(1) == null ? null : Uri.parse(cursor.getString(1));
			}
			return null;
		} finally {
			// The cursor is closed on every path out of the try, including the returns inside it.
			cursor.close();
		}
	}
}
