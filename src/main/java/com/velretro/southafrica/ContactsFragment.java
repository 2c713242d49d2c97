/*
 * Lists the contacts flagged with a phone number, ordered by display name ascending. The list is
 * built once in onCreateView, which makes a Contact for each id and refreshes it. Two parallel
 * lists, contacts and names, share indexes. The adapter shows names, a tap sends the Contact at
 * the same position to LinphoneActivity as a Serializable extra, and removeContact drops that
 * index from both lists.
 */
package com.velretro.southafrica;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.garveto.demo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The phone's contacts that have a number. A tap opens the contact's details.
 */
public class ContactsFragment extends Fragment implements AdapterView.OnItemClickListener {
	/**
	 * Must stay index-aligned with names, so every add or remove has to touch both lists together.
	 */
	private final List<Contact> contacts = new ArrayList<Contact>();
	private final List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.contacts_list, container, false);
		Cursor cursor = getActivity().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts._ID }, ContactsContract.Contacts.HAS_PHONE_NUMBER + "=?",
				new String[] { "1" }, ContactsContract.Contacts.DISPLAY_NAME + " ASC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Contact contact = new Contact(cursor.getString(0));
				// Each contact costs two more provider queries here, all run while the view is
				// being built.
				contact.refresh(getActivity().getContentResolver());
				contacts.add(contact);
				names.add(contact.getName());
			}
			cursor.close();
		}
		ListView list = (ListView) view.findViewById(R.id.contactsList);
		// noContact is shown in place of the list whenever names is empty.
		list.setEmptyView(view.findViewById(R.id.noContact));
		adapter = new ArrayAdapter<String>(getActivity(), R.layout.contact_cell, R.id.contact_name, names);
		list.setAdapter(adapter);
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Bundle extras = new Bundle();
		extras.putSerializable("Contact", contacts.get(position));
		extras.putBoolean("ChatAddressOnly", false);
		((LinphoneActivity) getActivity()).changeCurrentFragment(FragmentsAvailable.CONTACT, extras);
	}

	/** Drops a deleted contact from the list. */
	public void removeContact(Contact contact) {
		for (int i = 0; i < contacts.size(); i++) {
			// Matches by id rather than by reference, so any Contact object with the same id
			// removes the row.
			if (contacts.get(i).getID().equals(contact.getID())) {
				contacts.remove(i);
				names.remove(i);
				// Both lists have already shrunk by this point, so the adapter redraws with the
				// two still aligned.
				adapter.notifyDataSetChanged();
				return;
			}
		}
	}
}
