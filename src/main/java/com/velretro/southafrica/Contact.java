/*
 * Models one phone contact by its ContactsContract id, and refresh fills in its name, photo URI
 * and phone numbers through a ContentResolver. Until refresh runs, name and photo are null and
 * both collections are empty. The list keeps numbers in query order with duplicates, while the map
 * keeps one type label per distinct number.
 */
package com.velretro.southafrica;

import android.content.ContentResolver;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A phone contact: its name, photo and numbers, read from ContactsContract.
 */
public class Contact implements Serializable {
	private final String id;
	private String name;
	/**
	 * Stored as a String because android.net.Uri is not Serializable. getPhotoUri parses it again
	 * on every call.
	 */
	private String photoUri;
	private final List<String> numerosOrAddresses = new ArrayList<String>();
	private final HashMap<String, String> numberTypes = new HashMap<String, String>();

	public Contact(String id) {
		this.id = id;
	}

	public String getID() {
		return id;
	}

	public String getName() {
		return name;
	}

	public Uri getPhotoUri() {
		return photoUri == null ? null : Uri.parse(photoUri);
	}

	public List<String> getNumerosOrAddresses() {
		// Returns the live list, so any change a caller makes to it changes this contact.
		return numerosOrAddresses;
	}

	/** The type of each number (Mobile, Home…), keyed by the number. */
	public Map<String, String> getHashMap() {
		return numberTypes;
	}

	/** Reads the contact again; a deleted contact is left with no name and no numbers. */
	public void refresh(ContentResolver resolver) {
		// The reset runs before the queries, so repeated refreshes never add the same numbers
		// twice.
		name = null;
		photoUri = null;
		numerosOrAddresses.clear();
		numberTypes.clear();
		Cursor cursor = resolver.query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME, ContactsContract.Contacts.PHOTO_URI },
				ContactsContract.Contacts._ID + "=?", new String[] { id }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				name = cursor.getString(0);
				photoUri = cursor.getString(1);
			}
			cursor.close();
		}
		cursor = resolver.query(Phone.CONTENT_URI, new String[] { Phone.NUMBER, Phone.TYPE, Phone.LABEL },
				Phone.CONTACT_ID + "=?", new String[] { id }, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String number = cursor.getString(0);
				numerosOrAddresses.add(number);
				// When a number appears on more than one row, the map keeps the label from the
				// last of those rows.
				numberTypes.put(number,
						Phone.getTypeLabel(Resources.getSystem(), cursor.getInt(1), cursor.getString(2)).toString());
			}
			cursor.close();
		}
	}
}
