/*
 * Shows one contact's detail screen. The contact arrives as a serialized "Contact" argument, and
 * onCreateView inflates the layout and wires the edit and delete buttons. onResume then refreshes
 * the contact from the content resolver and fills in the name and a list of its numbers or
 * addresses. Each list row carries its number as a view tag, so tapping a row starts an outgoing
 * call through InCallActivity and hands the number, name and photo to LinphoneActivity. Edit opens
 * the system contact editor, while delete first asks through a popup, then removes the contact's
 * data rows and returns to the contact list. The fields contact, view, mInflater and numDetail are
 * shared between the lifecycle callbacks and the adapter, so onCreateView must run before
 * displayContact or the adapter are used.
 */
package com.velretro.southafrica;

import android.app.Dialog;
import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveto.demo.R;
import com.garbeza.bean.CountryBean;
import com.garbeza.bean.CountryDetailBean;
import com.velretro.southafrica.compatibility.Compatibility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class NewDetailContactFragment extends Fragment implements
		View.OnClickListener {

	/**
	 * Contact being shown. changeDisplayedContact replaces it, and each onResume refreshes it from
	 * the content resolver.
	 */
	private Contact contact;
	private ListView numDetailList;
	private Button editContact;
	private Button deleteContact;
	private LayoutInflater mInflater;
	/**
	 * Read from the "ChatAddressOnly" argument in onCreateView; a missing flag reads as false.
	 */
	private boolean displayChatAddressOnly = false;
	/**
	 * Display strings for the list rows, rebuilt by createDetailContactNumberList. The adapter
	 * reads its size and entries directly from this list, so it must not be null while the adapter
	 * is attached.
	 */
	private List<String> numDetail;
	private Typeface typeface;
	private View view;
	/**
	 * Same inflater as mInflater. This copy is passed to displayContact, while the adapter
	 * inflates its rows with mInflater.
	 */
	private LayoutInflater inflater;

	/**
	 * Set only by getResponseOfCountryWebservice, and only when the response carries a non-null
	 * list.
	 */
	private ArrayList<CountryDetailBean> countryBeansArrayList;

	/**
	 * Starts an outgoing call to the number stored in the tag of the clicked row.
	 */
	private View.OnClickListener dialListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Does nothing unless LinphoneActivity has an instance. The row's tag holds the
			// displayed number that getView stored on it.
			if (LinphoneActivity.isInstanciated()) {
				startIncallActivity(v.getTag().toString());
				if (getActivity() != null) {
					((LinphoneActivity) getActivity()).addLinphoneListener(false);
				}
				// Also hands the same number to the activity, together with the contact's name and
				// photo URI.
				LinphoneActivity.instance().setAddresGoToDialerAndCall(
						v.getTag().toString(), contact.getName(), contact.getPhotoUri());
			}
		}
	};

	/**
	 * Launches InCallActivity as an audio-only outgoing call to the given number, and the result
	 * comes back to the activity under LinphoneActivity.CALL_ACTIVITY. Nothing happens once the
	 * fragment is detached from its activity.
	 */
	public void startIncallActivity(String number) {
		if (getActivity() != null) {
			((LinphoneActivity) getActivity()).addLinphoneListener(false);

			Intent intent = new Intent(getActivity(), InCallActivity.class);
			intent.putExtra("VideoEnabled", false);
			intent.putExtra("calltype", "outgoing");
			intent.putExtra("number", number);

			getActivity().startActivityForResult(intent, LinphoneActivity.CALL_ACTIVITY);
		}
	}

	/**
	 * Request for the country rates; currently does nothing.
	 */
	@SuppressWarnings("unused")
	private void callCountryWebservice() {
	}

	/**
	 * 
	 * response of the country webservice
	 */
	@SuppressWarnings("unused")
	public void getResponseOfCountryWebservice(CountryBean countryBean) {
		// A null bean or a null list leaves the previously stored list in place.
		if (countryBean != null && countryBean.getCountryBeansArrayList() != null) {
			countryBeansArrayList = countryBean.getCountryBeansArrayList();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The argument bundle is read here without a null check, so the fragment must be created
		// with a "Contact" argument.
		contact = (Contact) getArguments().getSerializable("Contact");
		callCountryWebservice();
		
		this.inflater=inflater;
		mInflater = inflater;
		callCountryWebservice();

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		view = inflater.inflate(R.layout.detailcontact, container, false);
		
		//back key in detail contact
				view.setFocusableInTouchMode(true);
				// The root view must hold focus, or its key listener never receives the back key.
				view.requestFocus();
				view.setOnKeyListener( new View.OnKeyListener() {
				    @Override
				    public boolean onKey( View v, int keyCode, KeyEvent event ) {

				        // Back returns to the contact list in place of the default back behaviour.
				        // Other keys return false so they are passed on.
				        if( keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null ) {
								// The release of the same key is consumed with no second action.
								if (event.getAction() == KeyEvent.ACTION_UP)
									return true;
				        	 		Log.e("back pressed", " ");
				        	 		((LinphoneActivity) getActivity()).changeCurrentFragment(FragmentsAvailable.CONTACTS,null,false);
				        	            return true;
				        	          } else {
				        	                return false;
				        	          }
				    }
				} );

		if (getArguments() != null) {
			displayChatAddressOnly = getArguments().getBoolean("ChatAddressOnly");
		}

		// Views are looked up once here, and displayContact later fills numDetailList inside this
		// same root view.
		numDetailList = (ListView) view.findViewById(R.id.detail_aboutContact_historyList);
		editContact = (Button) view.findViewById(R.id.editDetailButton);
		editContact.setOnClickListener(this);

		deleteContact = (Button) view.findViewById(R.id.deleteDetailButton);
		deleteContact.setOnClickListener(this);

		loadFonts();

		return view;
	}

	/**
	 * Applies the font asset named by the R.string.arial resource to the name and the two button
	 * labels. It is skipped when there is no attached activity or no asset manager.
	 */
	private void loadFonts() {
		if (getActivity() != null && getActivity().getAssets() != null) {
			typeface = Typeface.createFromAsset(getActivity().getAssets(), getResources().getString(R.string.arial));
			((TextView) view.findViewById(R.id.contactDetailName)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.editContactText)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.deleteContactText)).setTypeface(typeface);
			
		}
	}

	/**
	 * Switches to another contact while the fragment is shown, then reloads and redraws it. If the
	 * fragment is detached, only the field changes, and the next onResume redraws.
	 */
	public void changeDisplayedContact(Contact newContact) {
		contact = newContact;

		if (getActivity() != null && getActivity().getContentResolver() != null) {
			contact.refresh(getActivity().getContentResolver());
			displayContact( inflater,  view);
		}
	}

	private void displayContact(LayoutInflater inflater, View view) {
		// Opens the contact picture stream only when the contact has a photo URI and closes it
		// right away; a failing close is ignored.
		if (contact.getPhotoUri() != null) {
			InputStream photo = Compatibility.getContactPictureInputStream(
					LinphoneActivity.instance().getContentResolver(), contact.getID());
			try {
				if (photo != null) photo.close();
			} catch (IOException e) {
			}
		}

		TextView name = (TextView) view.findViewById(R.id.contactDetailName);
		name.setText(contact.getName());
						
		// Rebuilds numDetail before the adapter is created, so getCount and getView see the
		// current numbers.
		createDetailContactNumberList();
		
		// A new adapter is attached on every call, so each refresh shows the current list.
		if (numDetailList != null && numDetail != null && getActivity() != null && getActivity().getApplicationContext() != null) {
			numDetailList.setAdapter(new ContactDetailAdapter(getActivity().getApplicationContext()));
			numDetailList.setVisibility(View.VISIBLE);
		}
	}

	
	/**
	 * Inner class For setup the Custom list ListView (ContactsUI--> detailcontact->detail_about_contactcell.xml)
	 */
	class ContactDetailAdapter extends BaseAdapter {

		/**
		 * The context is not kept, because rows are inflated with the fragment's mInflater.
		 */
		ContactDetailAdapter(Context aContext) {
		}

		@Override
		public int getCount() {
			// One row per entry of numDetail; an empty list gives an empty ListView.
			return numDetail.size();
		}

		@Override
		public Object getItem(int position) {
			return numDetail.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position serves as the id because the rows have no stable ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view;

			// Reuses a recycled row when the ListView offers one. Every field is set again below,
			// so no stale values remain from the previous row.
			if (convertView != null) {
				view = convertView;

			} else {
				view = mInflater.inflate(R.layout.detail_about_contactcell, parent, false);
			}

			((TextView) view.findViewById(R.id.contactType)).setText(numDetail.get(position));
				
			//for service type
				
			((TextView) view.findViewById(R.id.contactNameOrAdd)).setText(contact.getHashMap().get(numDetail.get(position)));

			// The whole row is clickable, and its tag carries the displayed number that
			// dialListener dials. The value text above is looked up in the contact's hash map by
			// that same displayed string.
			view.findViewById(R.id.contactDetailItem).setOnClickListener(dialListener);
			view.findViewById(R.id.contactDetailItem).setTag(numDetail.get(position));
		
			
			return view;
		}

		
	}

	/**
	 * Builds the list of the contact's numbers and addresses, without the "sip:" prefix.
	 */
	private void createDetailContactNumberList() {
		// Starts a new list on each call, so repeated refreshes do not duplicate rows.
		numDetail = new ArrayList<String>();
		for (String numberOrAddress : contact.getNumerosOrAddresses()) {
			String displayednumberOrAddress = numberOrAddress;

			// Every "sip:" occurrence is removed, not just a leading one. For example, "sip:1234"
			// becomes "1234".
			if (displayednumberOrAddress.contains("sip:")) {
				displayednumberOrAddress = displayednumberOrAddress.replace("sip:", "");
			}

			numDetail.add(displayednumberOrAddress);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Marks the contact menu entry, and hides the status bar when the
		// show_statusbar_only_on_dialer flag is set.
		if (LinphoneActivity.isInstanciated()) {
			LinphoneActivity.instance().selectMenu(FragmentsAvailable.CONTACT);
			if (getResources().getBoolean(R.bool.show_statusbar_only_on_dialer)) {
				LinphoneActivity.instance().hideStatusBar();
			}
		}

		// Reloads the contact so that edits made in the system editor show up on return.
		if (getActivity() != null && getActivity().getContentResolver() != null) {
			contact.refresh(getActivity().getContentResolver());
		}

		// A contact whose name is null or empty after the refresh sends the activity back to the
		// contact list, but the display below still runs.
		if (contact.getName() == null|| contact.getName().equals("")) {
			LinphoneActivity.instance().displayContacts(false);
		}

		displayContact( inflater,  view);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		// The edit button opens the system editor. The delete button only shows the confirmation
		// popup, with "removeContact" as the action name.
		if (id == R.id.editDetailButton) {
			fireEditContactIntent(contact);
		} else if (id == R.id.deleteDetailButton) {
			if (getActivity() != null) {
				setUpErrorDialog(getActivity().getResources().getString(R.string.remove_contact_message),"removeContact");

			}
		}
	}

	/**
	 * Opens the system contact editor on Contacts.CONTENT_URI with the contact's id appended. The
	 * id must parse as a long, or parseLong throws.
	 */
	private void fireEditContactIntent(Contact contactToEdit) {
		Intent intent = new Intent(Intent.ACTION_EDIT);

		intent.setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI,	Long.parseLong(contactToEdit.getID())));
		startActivity(intent);
	}

		/**
		 * Deletes, in one batch, all rows of ContactsContract.Data whose CONTACT_ID matches the
		 * shown contact. Failures are only printed, and the caller carries on.
		 */
		private void deleteExistingContact() {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		String select = ContactsContract.Data.CONTACT_ID + "=?";
		String[] args = new String[] { String.valueOf(contact.getID()) };

		ops.add(ContentProviderOperation.newDelete(ContactsContract.Data.CONTENT_URI).withSelection(select, args).build());
		try {
			if ( getActivity()!=null &&	getActivity().getContentResolver() != null) {
				// Without an attached activity or content resolver, the batch is skipped silently.
				getActivity().getContentResolver().applyBatch(
						ContactsContract.AUTHORITY, ops);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows a confirmation popup with the given message; confirming deletes the
	 * displayed contact.
	 * 
	 * @param message
	 *            text shown in the popup
	 * @param serviceName
	 *            name of the action the popup is for
	 */
	@SuppressWarnings("unused")
	public void setUpErrorDialog(final String message,final String serviceName) {
		// Any exception while building the popup is swallowed, and then no popup appears.
		try {
			if (getActivity() != null) {
				final Dialog smsDialog = new Dialog(getActivity());
				smsDialog.getWindow().setBackgroundDrawableResource(
						android.R.color.transparent);
				smsDialog.setContentView(R.layout.sms_dialog);
				smsDialog.setCanceledOnTouchOutside(false);

				TextView smsHeaderTextView = (TextView) smsDialog
						.findViewById(R.id.comment_header_textview);
				smsHeaderTextView.setText(message);

				// The gen_could message gets Retry and Cancel labels, and any other message gets
				// OK and Cancel. The confirm button keeps the retry_button id in both cases.
				if (message != null
						&& message
								.equalsIgnoreCase(getActivity().getResources()
										.getString(R.string.gen_could))) {
					Button buttonYes = (Button) smsDialog
							.findViewById(R.id.retry_button);
					buttonYes.setText(getActivity().getResources().getString(
							R.string.retry));
					Button buttonNo = (Button) smsDialog
							.findViewById(R.id.cancel_button);
					buttonNo.setText(getActivity().getResources().getString(
							R.string.cancel));
				} else {
					Button buttonYes = (Button) smsDialog
							.findViewById(R.id.retry_button);
					buttonYes.setText(getActivity().getResources().getString(
							R.string.ok));
					Button buttonNo = (Button) smsDialog
							.findViewById(R.id.cancel_button);
					buttonNo.setText(getActivity().getResources().getString(
							R.string.cancel));
				}

				try {
					if (smsDialog != null && !smsDialog.isShowing()) {
						smsDialog.show();
					}
				} catch (Exception e) {
				}
				// The confirm button always runs the delete, whatever message the popup shows. It
				// removes the contact from the provider, then from the activity's lists, then
				// shows the contact list before closing the popup.
				smsDialog.findViewById(R.id.retry_button).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								deleteExistingContact();
								LinphoneActivity.instance().removeContactFromLists(contact);
								LinphoneActivity.instance().displayContacts(false);
								smsDialog.dismiss();
							}
						});

				smsDialog.findViewById(R.id.cancel_button).setOnClickListener(
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								smsDialog.dismiss();

							}
						});
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Looks up the phone type of rows whose number equals the given string exactly and maps it to
	 * "Mobile", "Work", "Home" or "Other"; any other type code also gives "Other". When several
	 * rows match, the last one decides, and with no match or no activity the result is null.
	 */
	public String setPhonetype(String contactAddressIn) {
		
		String type = null;
		if (getActivity() != null && getActivity().getContentResolver() != null) {
			// Phone.NUMBER is the data1 column that the selection matches.
			Cursor c = getActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.TYPE }, "data1 = ?", 
					new String[] { contactAddressIn }, null);
			
	
			if (c != null) {
				while (c.moveToNext()) {
					// TYPE is read as a string and compared with the decimal form of each
					// constant. For example, TYPE_MOBILE, which is 2, is compared as "2".
					type = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
					if (type.equalsIgnoreCase(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE))) {
						type = "Mobile";
					} else if (type.equalsIgnoreCase(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_WORK))) {
						type = "Work";
					} else if (type.equalsIgnoreCase(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_HOME))) {
						type = "Home";
					} else if (type.equalsIgnoreCase(String.valueOf(ContactsContract.CommonDataKinds.Phone.TYPE_OTHER))) {
						type = "Other";
					} else {
						type = "Other";
					}
				}
				c.close();
			}

		}

		return type;
	}

	
	
}
