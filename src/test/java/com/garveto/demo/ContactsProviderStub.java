/*
 * Serves contacts from an in-memory SQLite database built in onCreate. The raw table holds
 * contacts and the data table holds their numbers, and two views give the shapes the app queries.
 * Tests fill it through add. query chooses a source from the URI path: phone-lookup paths match a
 * number suffix in the lookup view, /data/phones reads data rows, and any other path reads the
 * contacts view.
 */
package com.garveto.demo;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The phone's contacts, which the device provides: contacts with their phone numbers (data1
 * number, data2 type), answering the contacts, phones and phone-lookup URIs the app queries.
 */
public class ContactsProviderStub extends ContentProvider {
	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// A null path gives an in-memory database, so the contacts last only as long as this
		// provider.
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE raw (_id INTEGER PRIMARY KEY, display_name TEXT, photo_uri TEXT)");
		db.execSQL("CREATE TABLE data (_id INTEGER PRIMARY KEY, contact_id INTEGER, data1 TEXT, data2 TEXT, data3 TEXT)");
		// has_phone_number is 1 when the contact has any data row and 0 otherwise.
		db.execSQL("CREATE VIEW contacts AS SELECT raw.*, CAST(EXISTS (SELECT 1 FROM data WHERE contact_id = raw._id)"
				+ " AS INTEGER) AS has_phone_number FROM raw");
		// The inner join yields one row per number, so a contact without numbers is never found by
		// lookup.
		db.execSQL("CREATE VIEW lookup AS SELECT raw._id AS _id, display_name, photo_uri, data1 AS number, data2 AS type"
				+ " FROM raw JOIN data ON data.contact_id = raw._id");
		return true;
	}

	/** Adds a contact with its numbers, each "number:type", and returns its id. */
	public long add(String name, String... numbers) {
		ContentValues contact = new ContentValues();
		contact.put("display_name", name);
		long id = db.insert("raw", null, contact);
		for (String number : numbers) {
			ContentValues phone = new ContentValues();
			phone.put("contact_id", id);
			// "0821234567:2" stores number 0821234567 with type 2. An entry without a colon throws
			// ArrayIndexOutOfBoundsException at index 1.
			phone.put("data1", number.split(":")[0]);
			phone.put("data2", number.split(":")[1]);
			db.insert("data", null, phone);
		}
		return id;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String path = uri.getPath();
		if (path.startsWith("/phone_lookup/")) {
			// A leading % makes this a suffix match: looking up 821234567 finds a stored
			// 0821234567 or +27821234567. The caller's selection is ignored on this path.
			return db.query("lookup", projection, "number LIKE ?", new String[] { "%" + uri.getLastPathSegment() },
					null, null, sortOrder);
		}
		return db.query(path.equals("/data/phones") ? "data" : "contacts", projection, selection, selectionArgs, null,
				null, sortOrder);
	}

	/** Deleting a contact's data rows deletes the contact. */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int count = db.delete("data", selection, selectionArgs);
		// Runs after the data delete, so any contact left without numbers is removed too,
		// including one added with none. The count returned covers data rows only.
		db.execSQL("DELETE FROM raw WHERE _id NOT IN (SELECT contact_id FROM data)");
		return count;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		throw new UnsupportedOperationException();
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException();
	}
}
