package com.velretro.southafrica;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

/**
 * Finds the phone contact a number belongs to.
 */
public class ContactHelper {
	private final String number;
	private final ContentResolver resolver;

	/** The number may be a SIP address on the given domain, sip:number@domain. */
	public ContactHelper(String number, String sipDomain, ContentResolver resolver) {
		this.number = number.replace("sip:", "").replace("@" + sipDomain, "");
		this.resolver = resolver;
	}

	/** The contact's name, or null when no contact has the number. */
	public String getContactName() {
		Cursor cursor = resolver.query(Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
				new String[] { PhoneLookup.DISPLAY_NAME }, null, null, null);
		if (cursor == null) {
			return null;
		}
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}
}
