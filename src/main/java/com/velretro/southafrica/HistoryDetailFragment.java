/*
 * Shows the call history for one correspondent. onCreateView reads the SipUri, DisplayName,
 * PictureUri, CallStatus, CallTime and CallDate arguments and fills the header through
 * displayHistory. It then keeps only the Linphone core call logs whose address reduces to the
 * header's address text, and lists them with the inner DetailCallHistoryAdapter. That adapter
 * reads the fragment's mLogsDetail, hashMap, mInflater and atHomeSharedPreference, so these must
 * be set before it is attached. onResume reruns a contact lookup that can rename the header, fix
 * the number label and rebuild the list, while clicks start a call, open chat, delete this
 * number's logs or open the add-contact screen.
 */
package com.velretro.southafrica;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garveto.demo.R;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.utils.Utility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCallLog;
import org.linphone.core.LinphoneCallLog.CallStatus;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;

public class HistoryDetailFragment extends Fragment implements OnClickListener, OnItemClickListener {
	
	private Typeface typeface;
	private LayoutInflater mInflater;
	private String sipUri;
	private String displayName;
	private String pictureUri;
	private ListView historyList;
	private Button dialBack, deleteFromLog,addToContacts;
	/**
	 * All core call logs, wrapped by Arrays.asList as a fixed-size list; refetched in onResume, in
	 * the add-contact click and after a contact match.
	 */
	private List<LinphoneCallLog> mLogs;
	/**
	 * Filtered subset the adapter reads for its count and rows; each filter pass replaces it with
	 * a new list rather than editing it.
	 */
	private List<LinphoneCallLog> mLogsDetail;
	TextView contactName, contactAddress, contactAddressType,callDirection,time,date;
	/**
	 * Call-time texts loaded from preferences, keyed by CALLLOG plus a log timestamp; may be null,
	 * which the adapter checks before reading.
	 */
	HashMap<String, String> hashMap;
	private View view;
	private ImageView chat;
	private AtHomeSharedPreference atHomeSharedPreference;
	/**
	 * Key prefix for hashMap; a log with timestamp 1500 is looked up under "CallLog1500".
	 */
	final String CALLLOG = "CallLog";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// Kept so the adapter's getView can inflate row layouts after this method returns.
		mInflater = inflater;		
		sipUri = getArguments().getString("SipUri");
		displayName = getArguments().getString("DisplayName");
		pictureUri = getArguments().getString("PictureUri");
		if(getActivity()!=null)
		{
			atHomeSharedPreference = new AtHomeSharedPreference(getActivity());
		}
		// Read once per view creation; no other code in this class reloads it, so rows keep
		// showing this snapshot.
		hashMap = (HashMap<String, String>)atHomeSharedPreference.getCallLogListhashmap(getActivity());
		
		String status = getArguments().getString("CallStatus");
		String callTime = getArguments().getString("CallTime");
		// Must be a millisecond timestamp written as a decimal string, because displayHistory
		// passes it to Long.parseLong.
		String callDate = getArguments().getString("CallDate");
		view = inflater.inflate(R.layout.history_detail, container, false);
		
		//handle the back key to return to the history list
		view.setFocusableInTouchMode(true);
		// Taking focus is what lets this view's key listener receive the back key at all.
		view.requestFocus();
		view.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Only the key-down event switches to the history list; returning true for back
				// stops the activity from handling the same press as well.
				if (keyCode == KeyEvent.KEYCODE_BACK && getActivity() != null) 
				 {
						// The release of the same key is consumed with no second action.
						if (event.getAction() == KeyEvent.ACTION_UP)
							return true;
						Log.e("back pressed"," ");
						((LinphoneActivity) getActivity()).changeCurrentFragment(FragmentsAvailable.HISTORY, null, false);
						return true;
				 }
				return false;

			}
			
		});
		historyList = (ListView) view.findViewById(R.id.detail_historyList);
		historyList.setOnItemClickListener(this);
		dialBack = (Button)view.findViewById(R.id.callBackRowButton);
		dialBack.setOnClickListener(this);
		deleteFromLog = (Button)view.findViewById(R.id.addDeleteButton);
		deleteFromLog.setOnClickListener(this);
		chat = (ImageView)view.findViewById(R.id.chat);
		chat.setOnClickListener(this);
		// A resource flag hides the whole chat row, not only its icon.
		if(getResources().getBoolean(R.bool.disable_chat)) 
		{
			view.findViewById(R.id.chatRow).setVisibility(View.GONE);
		}
		addToContacts = (Button)view.findViewById(R.id.addContactRowButton);
		addToContacts.setOnClickListener(this);
		contactName = (TextView)view.findViewById(R.id.contactName);
		// With no name passed and the username flag on, a SIP address yields its username as the
		// name; otherwise the name stays null and displayHistory shows the number.
		if(displayName==null) {
			if(getResources().getBoolean(R.bool.only_display_username_if_unknown) && LinphoneUtils.isSipAddress(sipUri)) {
				displayName = LinphoneUtils.getUsernameFromAddress(sipUri);
			}
		}
		contactAddress = (TextView)view.findViewById(R.id.contactAddress);
		contactAddressType = (TextView)view.findViewById(R.id.contactAddressType);
		callDirection = (TextView)view.findViewById(R.id.callDirection);
		time = (TextView)view.findViewById(R.id.time);
		date = (TextView)view.findViewById(R.id.date);
		// displayHistory must run before the filter below, because it writes contactAddress, whose
		// text is the key the logs are matched against.
		displayHistory(status,callTime,callDate);				
		mLogs = Arrays.asList(LinphoneManager.getLc().getCallLogs());
		initLogsListsAddWise(mLogs);
		if (getActivity() != null && getActivity().getApplicationContext() != null) 
		{
			// The adapter gets the application context but reads this fragment's fields and
			// resources, so it is only valid while the fragment is attached.
			historyList.setAdapter(new DetailCallHistoryAdapter(getActivity().getApplicationContext()));
		}
		loadFonts();
		return view;
	}
	
	/**
	 * Applies the Arial asset font to the header texts; skipped when the fragment is not attached,
	 * since the assets come from the activity.
	 */
	private void loadFonts() 
	{
		if (getActivity() != null && getActivity().getAssets() != null)
		{
			typeface = Typeface.createFromAsset(
					getActivity().getAssets(),
					getResources().getString(R.string.arial));
			((TextView) view.findViewById(R.id.call_Text)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.contactName)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.contactAddressType)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.contactAddressType)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.contactAddress)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.add_to_contacts)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.delete_contact)).setTypeface(typeface);
		}
	}
	
		@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Every row, whatever its position, calls the same stored correspondent; nothing happens
		// when the number cannot be extracted, as when no SIP domain is stored.
		String phnNumber = extractNumberFromSipUri(sipUri);
			if (getActivity() != null && phnNumber != null) {
				startIncallActivity(phnNumber);
				((LinphoneActivity) getActivity()).addLinphoneListener(false);
				LinphoneActivity.instance().setAddresGoToDialerAndCall(sipUri, displayName, pictureUri == null ? null : Uri.parse(pictureUri));
			}
		}
	
	/**
	 * Queries the contacts phone table for rows whose NUMBER equals the given string exactly and
	 * maps the TYPE code to a label, for example Phone.TYPE_WORK to "Work". With several matching
	 * rows the last one wins; a null address, a detached fragment or no match returns null.
	 */
	public String setPhonetype(String address)
	{

		String phoneType = null;
		Cursor c = null;
		if (address != null && getActivity() != null && getActivity().getContentResolver() != null) {
			c = getActivity().getContentResolver().query(
					Phone.CONTENT_URI,
					new String[] { Phone.NUMBER, Phone.TYPE },
					Phone.NUMBER + " = ?",
					new String[] { address }, null);
		}

		if(c!=null)
		{

			while (c.moveToNext()) {
				phoneType = c.getString(c.getColumnIndex(Phone.TYPE));
				// Every code other than mobile, work and home is labelled "Other".
				if (phoneType.equalsIgnoreCase(String.valueOf(Phone.TYPE_MOBILE)))
				{
					phoneType = "Mobile";
				}
				else if (phoneType.equalsIgnoreCase(String.valueOf(Phone.TYPE_WORK)))
				{
					phoneType = "Work";
				}
				else if (phoneType.equalsIgnoreCase(String.valueOf(Phone.TYPE_HOME)))
				{
					phoneType = "Home";
				}
				else if (phoneType.equalsIgnoreCase(String.valueOf(Phone.TYPE_OTHER)))
				{
					phoneType = "Other";
				}
				else
				{
					phoneType = "Other";
				}
			}
			c.close();
		}

		return phoneType;
	}

/**
 * Fills the header from sipUri, displayName and the passed call data, and decides whether the
 * separate address line, its type label and the add-contact row are shown.
 */
private void displayHistory(String status,String callTime,String callDate) 
{
	if(sipUri.contains("@"))
	{
		// A value such as "sip:0821234567@host" becomes "0821234567"; the field itself is
		// overwritten, so later clicks and the chat use this short form.
		sipUri = extractNumberFromAnySipUri(sipUri);
	}
	//set contact name
	contactName.setText(displayName==null?sipUri:displayName);
	//set contact address
	contactAddress.setText(LinphoneUtils.getUsernameFromAddress(sipUri));
	
	String conAddress;
	String conName;
	
	//compare only the last 9 digits when both values are long enough
	if(contactAddress.getText().toString().length()>=9 && contactName.getText().toString().length()>=9)
	{
		conAddress=contactAddress.getText().toString().trim().substring(contactAddress.getText().toString().length()-9, contactAddress.getText().toString().length());
		conName=contactName.getText().toString().trim().substring(contactName.getText().toString().length()-9, contactName.getText().toString().length());
	}
	else
	{
		conAddress=contactAddress.getText().toString().trim();
		conName=contactName.getText().toString().trim();
	}
	
	// Equal values mean the name is just the number, so the address line would repeat it;
	// otherwise the contacts type is shown, and when none is found the visibility is left as the
	// layout set it.
	if(conAddress.equalsIgnoreCase(conName))
	{
		contactAddress.setVisibility(View.GONE);
		contactAddressType.setVisibility(View.GONE);
	}
	else
	{
		String numberType = setPhonetype(contactAddress.getText().toString().trim());
		if(numberType!=null)
		{
			contactAddressType.setText(numberType+" :");
			contactAddress.setVisibility(View.VISIBLE);
			contactAddressType.setVisibility(View.VISIBLE);
		}
	}
	//set call direction
	if(status.equals("Missed"))
	{
		callDirection.setText(getString(R.string.call_state_missed));
	}
	else if(status.equals("Incoming"))
	{
		callDirection.setText(getString(R.string.call_state_incoming));
	}
	else if(status.equals("Outgoing"))
	{
		callDirection.setText(getString(R.string.call_state_outgoing));
	}
	else
	{
		callDirection.setText(status);
	}
	//set time and date
	time.setText(callTime == null? "" : callTime);
	date.setText(timestampToHumanDate(callDate));
	
	//check for contact address
	try 
	{
		// The short sipUri is parsed and the contact lookup may fill its display name; a found
		// name hides the add-contact row, while a parse failure is only logged and leaves the row
		// unchanged.
		LinphoneAddress lAddress = LinphoneCoreFactory.instance().createLinphoneAddress(sipUri);
		LinphoneUtils.findUriPictureOfContactAndSetDisplayName(lAddress, view.getContext().getContentResolver());
		String displayName = lAddress.getDisplayName();
		if (displayName != null) 
		{
			view.findViewById(R.id.addContactRow).setVisibility(View.GONE);
		}
	} 
	catch (LinphoneCoreException e) 
	{
		e.printStackTrace();
	}
}

/**
 * Keeps the logs whose correspondent display name equals, ignoring case, this fragment's name, or
 * the username or URI chosen by the same flag rule when no name is set.
 */
private void initLogsLists(List<LinphoneCallLog> logs) 
{
	mLogsDetail = new ArrayList<LinphoneCallLog>();
	String groupBy = displayName;
	if(groupBy==null) 
	{
		if(getResources().getBoolean(R.bool.only_display_username_if_unknown) && LinphoneUtils.isSipAddress(sipUri)) 
		{
			groupBy = LinphoneUtils.getUsernameFromAddress(sipUri);
		} 
		else 
		{
			groupBy = sipUri;
		}
	}
	
	for (LinphoneCallLog log : logs) 
	{
		String nameTomatch = getCorrespondentDisplayName(log);
		if (nameTomatch.equalsIgnoreCase(groupBy))
		{
			mLogsDetail.add(log);
		}
	}
}

/**
 * Matches by address instead of name: each log's correspondent is cut to the part before "@" and
 * compared, ignoring case, with the header's address text, so "sip:0821234567@host" matches a
 * header showing "0821234567".
 */
private void initLogsListsAddWise(List<LinphoneCallLog> logs) 
{
	mLogsDetail = new ArrayList<LinphoneCallLog>();
	String groupBy = contactAddress.getText().toString();

	for (LinphoneCallLog log : logs) 
	{
		String addTomatch = getCorrespondentDisplayAddress(log);
		if(addTomatch.contains("@"))
		{
			addTomatch = extractNumberFromAnySipUri(addTomatch);
		}
		if (addTomatch.equalsIgnoreCase(groupBy))
		{
			mLogsDetail.add(log);
		}
	}
}

/**
 * Picks From for incoming calls and To otherwise. The local displayName starts null and is never
 * taken from the address, so the result is the username, when the flag is on and the value is a
 * SIP address, or else the URI-only string.
 */
private String getCorrespondentDisplayAddress(LinphoneCallLog log) 
{
	LinphoneAddress address;
	String displayName = null;
	if(log.getDirection() == CallDirection.Incoming) 
	{
		address = log.getFrom();
	}
	else 
	{
		address = log.getTo();
	}
	if (getActivity() != null && getActivity().getContentResolver() != null)
		LinphoneUtils.findUriPictureOfContactAndSetDisplayName(address, getActivity().getContentResolver());
	String sipUri = address.asStringUriOnly();
	if(displayName == null) 
	{
		if(getResources().getBoolean(R.bool.only_display_username_if_unknown) && LinphoneUtils.isSipAddress(sipUri)) 
		{
			displayName = LinphoneUtils.getUsernameFromAddress(sipUri);
		} 
		else 
		{
			displayName = sipUri;
		}
	}
	return displayName;
}

/**
 * Same side choice as above, but prefers the display name the contact lookup may have set on the
 * address, falling back to the username or URI by the flag rule.
 */
private String getCorrespondentDisplayName(LinphoneCallLog log) 
{
	LinphoneAddress address;
	if(log.getDirection() == CallDirection.Incoming) 
	{
		address = log.getFrom();
	}
	else 
	{
		address = log.getTo();
	}
	if (getActivity() != null && getActivity().getContentResolver() != null)
		LinphoneUtils.findUriPictureOfContactAndSetDisplayName(address, getActivity().getContentResolver());
	
	String displayName = address.getDisplayName();
	String sipUri = address.asStringUriOnly();
	
	if(displayName == null) 
	{
		if(getResources().getBoolean(R.bool.only_display_username_if_unknown) && LinphoneUtils.isSipAddress(sipUri)) 
		{
			displayName = LinphoneUtils.getUsernameFromAddress(sipUri);
		} 
		else 
		{
			displayName = sipUri;
		}
	}
	return displayName;
}

/**
 * Returns only the display name after the contact lookup, which is null when no contact supplied
 * one.
 */
private String getCorrespondentDisplayNameforcheck(LinphoneCallLog log) 
{
	LinphoneAddress address;
	if(log.getDirection() == CallDirection.Incoming) 
	{
		address = log.getFrom();
	}
	else 
	{
		address = log.getTo();
	}
	if (getActivity() != null && getActivity().getContentResolver() != null)
		LinphoneUtils.findUriPictureOfContactAndSetDisplayName(address, getActivity().getContentResolver());
	
	String displayName = address.getDisplayName();
	
	return displayName;
}


/**
 * Switches the shown correspondent without recreating the fragment: the same username fallback as
 * onCreateView is applied and the header is redrawn, while mLogsDetail and the list keep their old
 * contents.
 */
public void changeDisplayedHistory(String sipUri, String displayName, String pictureUri,String status,String callTime,String callDate) 
{
	if(displayName==null) 
	{
		if(getResources().getBoolean(R.bool.only_display_username_if_unknown) && LinphoneUtils.isSipAddress(sipUri)) 
		{
			displayName = LinphoneUtils.getUsernameFromAddress(sipUri);
		}
	}
	this.sipUri = sipUri;
	this.displayName = displayName;
	this.pictureUri = pictureUri;
	displayHistory(status,callTime,callDate);
}

@Override
public void onResume() 
{

	super.onResume();
	Log.e("HistoryDetailFragment", "inside on resume");
	// Runs on each return to the fragment, including after the add-contact screen, so a contact
	// saved there can replace the number in the header.
	mLogs = Arrays.asList(LinphoneManager.getLc().getCallLogs());
	checkIfAddedInContacts(mLogs);	
}
/**
 * Removes "sip:" and everything from the first "@", so "sip:0821234567@host" gives "0821234567";
 * null gives null. The input must contain "@", which the callers in this class check before
 * calling.
 */
public String extractNumberFromAnySipUri(String sipUri) 
{

	String phnNumber;
	if(sipUri!=null)
	{
		phnNumber = sipUri.replace("sip:", "");

		int index = phnNumber.indexOf("@");
		phnNumber = phnNumber.substring(0,index).trim();
	}
	else
	{
		phnNumber = null;
	}
	return phnNumber;

}
/**
 * Launches the in-call screen for an outgoing audio call to the given number; its result returns
 * to the activity under the CALL_ACTIVITY request code.
 */
public void startIncallActivity(String strNumber) 
{
	if (getActivity() != null) 
	{
		((LinphoneActivity) getActivity()).addLinphoneListener(false);
		Intent intent = new Intent(getActivity(), InCallActivity.class);
		intent.putExtra("VideoEnabled", false);
		intent.putExtra("calltype", "outgoing");
		intent.putExtra("number", strNumber);
		getActivity().startActivityForResult(intent, LinphoneActivity.CALL_ACTIVITY);
	}
}

/**
 * Removes "sip:" and "@" plus the stored SIP domain, then cuts any other "@" suffix; with domain
 * "host", both "sip:0821234567@host" and "sip:0821234567@other" give "0821234567". Returns null
 * when the input is null or no domain is stored.
 */
public String extractNumberFromSipUri(String sipUri) 
{

	String phnNumber;
	String strExpectedDomain;
	if(sipUri!=null)
	{
		phnNumber = sipUri.replace("sip:", "");

		if (phnNumber != null && atHomeSharedPreference != null && atHomeSharedPreference.getSipDomain() != null) 
		{

			strExpectedDomain = atHomeSharedPreference.getSipDomain();
			phnNumber = phnNumber.replace("@" + strExpectedDomain, "");
			if (phnNumber.contains("@")) 
			{
				int index = phnNumber.indexOf("@");
				phnNumber = phnNumber.substring(0, index);
			}
		}
		else
			return null;
	}
	else
	{
		return null;
	}
	return phnNumber.trim();

}

@Override
public void onClick(View v) 
{
	int id = v.getId();
	if (id == R.id.callBackRowButton) 
	{
			String strcallback;
			strcallback = extractNumberFromSipUri(sipUri);
			// A null number, as when no SIP domain is stored, makes the call-back button do
			// nothing.
			if (strcallback != null) 
			{
				//strip the GSM short code prefix
				if (atHomeSharedPreference != null && atHomeSharedPreference.getGSMShortCode() != null && !atHomeSharedPreference.getGSMShortCode().equalsIgnoreCase("") && strcallback.startsWith(atHomeSharedPreference.getGSMShortCode()))
				{
					// Removes exactly three leading characters, so short code "123" and number
					// "1230821234567" give "0821234567".
					strcallback = strcallback.substring(3);
				}
				startIncallActivity(strcallback);
				if (getActivity() != null) { 
					((LinphoneActivity) getActivity()).addLinphoneListener(false);
				}
				// The dialer gets the stripped number rather than the URI, and no picture.
				LinphoneActivity.instance().setAddresGoToDialerAndCall(strcallback, displayName, null);
			}
	}
	else if (id == R.id.chat) 
	{
		LinphoneActivity.instance().displayChat(sipUri);
	}
	else if (id == R.id.addDeleteButton) 
	{
		// The same short form as the header is passed, so deleteOneLog receives the number without
		// scheme or domain; this fragment itself is not closed here.
		if(sipUri.contains("@"))
		{
			sipUri = extractNumberFromAnySipUri(sipUri);
		}
		LinphoneActivity.instance().deleteOneLog(sipUri);
		
	}
	else if (id == R.id.addContactRowButton)
	{
		String sipadres = sipUri;
		
		if(getResources().getBoolean(R.bool.never_display_sip_addresses)) 
		{
			sipadres = LinphoneUtils.getUsernameFromAddress(sipUri);
		}
		// The insert screen is prefilled with the header's address text, and only when that text
		// is non-empty; the list is not rebuilt here, only when onResume finds a matching contact.
		if(contactAddress!=null&& contactAddress.getText()!=null &&!contactAddress.getText().toString().equalsIgnoreCase(""))
		{
			addContactIntent(contactAddress.getText().toString());
		}
		mLogs = Arrays.asList(LinphoneManager.getLc().getCallLogs());
	}

}

/**
 * Builds a two-button dialog. When the message equals the gen_could string the buttons read retry
 * and cancel, otherwise ok and cancel, but in both cases the first button deletes this number's
 * logs and closes the dialog. Any exception while building or showing it is caught and ignored, so
 * no dialog appears.
 */
public void setUpErrorDialog(String errorMessage,String serviceName)
{
	try
	{
		if(getActivity()!=null)
		{
			final Dialog smsDialog = new Dialog(getActivity());
			smsDialog
			.getWindow()
			.setBackgroundDrawableResource(
					android.R.color.transparent);
			smsDialog.setContentView(R.layout.sms_dialog);

			smsDialog.setCanceledOnTouchOutside(false);
			((TextView) smsDialog
					.findViewById(R.id.comment_header_textview))
					.setText(errorMessage);
			if(errorMessage!=null && errorMessage.equalsIgnoreCase(getActivity().getResources().getString(R.string.gen_could)))
			{
				((Button) smsDialog
						.findViewById(R.id.retry_button))
						.setText(getActivity().getResources()
								.getString(R.string.retry));
				((Button) smsDialog
						.findViewById(R.id.cancel_button))
						.setText(getActivity().getResources()
								.getString(R.string.cancel));
			}
			else
			{
				((Button) smsDialog
						.findViewById(R.id.retry_button))
						.setText(getActivity().getResources()
								.getString(R.string.ok));
				((Button) smsDialog
						.findViewById(R.id.cancel_button))
						.setText(getActivity().getResources()
								.getString(R.string.cancel));
			}
			try
			{
				// Shown only if not already visible; the button listeners are attached right after
				// showing.
				if (smsDialog != null
						&& !smsDialog.isShowing())
				{
					smsDialog.show();
				}
			}catch (Exception e) {
			}
			smsDialog.findViewById(R.id.retry_button).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							if(sipUri.contains("@"))
							{
								sipUri = extractNumberFromAnySipUri(sipUri);
							}
							LinphoneActivity.instance().deleteOneLog(sipUri);
							smsDialog.dismiss();
						}
					});
			smsDialog.findViewById(R.id.cancel_button).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							smsDialog.dismiss();
						}
					});

		}
	}
	catch (Exception e) {
	}
}

	/**
	 * Finds the first log whose address, cut before "@", equals the header's trimmed address, then
	 * looks up a contact name by its last nine digits, or by the whole number when shorter. The
	 * placeholder results "?", "unknown" and "unknow" count as no name.
	 */
	public void checkIfAddedInContacts(List<LinphoneCallLog> logs)
	{
		String groupBy = contactAddress.getText().toString().trim();
		for (LinphoneCallLog log : logs) 
		{
			String addTomatch = getCorrespondentDisplayAddress(log);
			if(addTomatch.contains("@"))
			{
				addTomatch = extractNumberFromAnySipUri(addTomatch);
			}
			if (addTomatch.equalsIgnoreCase(groupBy))
			{
				String nameTomatch = null;								
				Utility utility = new Utility(getActivity());
				if(nameTomatch==null)
				{
					int dispLength = addTomatch.length();
					if(dispLength >= 9)
					{
						// Example: "27821234567" is looked up as "821234567".
						String disparg = addTomatch.substring(dispLength-9, dispLength);
						String dis = utility.getContactDisplayNameByNumber(disparg);
						if(dis!=null && !dis.equalsIgnoreCase("?")&& !dis.equalsIgnoreCase("unknown") && !dis.equalsIgnoreCase("unknow"))
						{
							nameTomatch = dis;	
						}
					}
					else
					{
						String dis = utility.getContactDisplayNameByNumber(addTomatch);
						if(dis!=null && !dis.equalsIgnoreCase("?")&& !dis.equalsIgnoreCase("unknown") && !dis.equalsIgnoreCase("unknow"))
						{
							nameTomatch = dis;	
						}
					}
				}
				// Three outcomes: a name equal to the number hides the address and add-contact
				// rows; a real name replaces the header name, shows the address with its type and
				// rebuilds the list; no name shows the add-contact row and hides the address.
				if (nameTomatch != null && !nameTomatch.equalsIgnoreCase(""))
				{	
					if(nameTomatch.equalsIgnoreCase(addTomatch))
					{
						contactAddress.setVisibility(View.GONE);
						contactAddressType.setVisibility(View.GONE);
						if(getActivity() !=null && getActivity().findViewById(R.id.addContactRow) !=null)
							getActivity().findViewById(R.id.addContactRow).setVisibility(View.GONE);
					}
					else
					{

						contactAddress.setVisibility(View.VISIBLE);
						contactAddressType.setVisibility(View.VISIBLE);
						if(getActivity() !=null && getActivity().findViewById(R.id.addContactRow) !=null)
							getActivity().findViewById(R.id.addContactRow).setVisibility(View.GONE);

						if(nameTomatch.contains("@"))
						{
							nameTomatch = extractNumberFromAnySipUri(nameTomatch);
						}
						contactName.setText(nameTomatch);
						// The type is looked up by the full number first, then by its last nine
						// digits; when both fail the label falls back to "Mobile:".
						String numberType = setPhonetype(addTomatch);
						if(numberType == null)
						{
							int dispLength = addTomatch.length();
							if(dispLength >= 9)
							{
								String disparg = addTomatch.substring(dispLength-9, dispLength);
								String dis = setPhonetype(disparg);
								if(dis!=null && !dis.equalsIgnoreCase("?"))
								{
									numberType = dis;	
								}
							}
						}
						if(numberType==null)
						{
							contactAddressType.setText("Mobile:");	
						}
						else
						{
							contactAddress.setVisibility(View.VISIBLE);
							contactAddressType.setVisibility(View.VISIBLE);
							contactAddressType.setText(numberType+" :");
						}		

						// A new adapter over freshly fetched logs lets the rows pick up the
						// current contact names.
						mLogs = Arrays.asList(LinphoneManager.getLc().getCallLogs());
						initLogsListsAddWise(mLogs);
						if (getActivity() != null && getActivity().getApplicationContext() != null)
						{
							historyList.setAdapter(new DetailCallHistoryAdapter(getActivity().getApplicationContext()));
						}
						historyList.setVisibility(View.VISIBLE);
					}

				}					
				else
				{
					contactAddress.setVisibility(View.GONE);
					contactAddressType.setVisibility(View.GONE);
					if(getActivity() !=null && getActivity().findViewById(R.id.addContactRow) !=null)
						getActivity().findViewById(R.id.addContactRow).setVisibility(View.VISIBLE);
				}
				// Only the first matching log is examined.
				break;
			}
		}

	}
		
	/**
	 * Opens the system contact insert screen with the phone number prefilled; the result comes
	 * back to onActivityResult under request code 101, which only logs it.
	 */
	public void addContactIntent(String trim)
	{
		if(trim!=null)
		{
			Intent intent = new Intent(ContactsContract.Intents.Insert.ACTION);
			intent.setType(Contacts.CONTENT_TYPE);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, trim);
			Log.e("call","adding contact");
			startActivityForResult(intent, 101);
		}
	}
	@Override
	public void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("check","add contact log");
	}

	@SuppressLint("SimpleDateFormat")
	private String timestampToHumanDate(String timestamp) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(Long.parseLong(timestamp));
		SimpleDateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.history_detail_date_format));
		return dateFormat.format(cal.getTime());
	}
	
	/**
	 * Builds one row per entry of mLogsDetail; the three status bitmaps are decoded once per
	 * adapter, so each list rebuild decodes them again.
	 */
	class DetailCallHistoryAdapter extends BaseAdapter {
		private Bitmap missedCall;
		private Bitmap outgoingCall;
		private Bitmap incomingCall;
		private Typeface typeface;
		DetailCallHistoryAdapter(Context c) 
		{
			
			missedCall = BitmapFactory.decodeResource(getResources(),
					R.drawable.call_status_missed);
			if (getActivity() != null && getActivity().getAssets() != null)
			{
				typeface = Typeface.createFromAsset(getActivity().getAssets(), getActivity().getString(R.string.arial));
			}
			outgoingCall = BitmapFactory.decodeResource(getResources(),
					R.drawable.call_status_outgoing);
			incomingCall = BitmapFactory.decodeResource(getResources(),
					R.drawable.call_status_incoming);
		}

		@Override
		public int getCount() {
			return mLogsDetail.size();
		}

		@Override
		public Object getItem(int position) {
			return mLogsDetail.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public String extractNumberFromAnySipUri(String sipUri) 
		{

			String phnNumber;
			if(sipUri!=null)
			{
				phnNumber = sipUri.replace("sip:", "");

				int index = phnNumber.indexOf("@");
				phnNumber = phnNumber.substring(0,index).trim();
			}
			else
			{
				phnNumber = null;
			}
			return phnNumber;

		}
		
		@SuppressLint("SimpleDateFormat")
		private String timestampToHumanDate(Calendar cal) {
			String date;
			if(isToday(cal)) {
				date = getString(R.string.today);
			} else if(isYesterday(cal)) {
				date = getString(R.string.yesterday);
			} else {
				SimpleDateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.history_date_format));
				date = dateFormat.format(cal.getTime());
			}
			
			return date;  
		} 
		@SuppressLint("SimpleDateFormat")
		private String getTimeInString(Calendar cal)
		{
			SimpleDateFormat dateFormat = new SimpleDateFormat(getResources().getString(R.string.today_date_format));
			String time = dateFormat.format(cal.getTime());
			
			return time;
		}
		
		/**
		 * Example: 3725 seconds gives hh 1, mm 2, ss 5, so "01:02:05"; hours above 99 print with
		 * more digits.
		 */
		private String convertSecToHHMMSS(int sec){
			int hh = sec / 3600;
			int mm = (sec % 3600) / 60;
			int ss = sec % 60;
			
			return twoDigitString(hh) + ":" + twoDigitString(mm) + ":" + twoDigitString(ss);
		}
		
		/**
		 * Pads only the values 0 to 9 with a leading zero; larger numbers are returned unchanged.
		 */
		private String twoDigitString(int number) {

		    if (number == 0) {
		        return "00";
		    }

		    if (number / 10 == 0) {
		        return "0" + number;
		    }

		    return String.valueOf(number);
		}
		
		/**
		 * Era, year and day-of-year must all match, so two times on the same calendar day in the
		 * default zone match whatever their hours.
		 */
		private boolean isSameDay(Calendar cal1, Calendar cal2) {
			if (cal1 == null || cal2 == null) {
				return false;
			}
			
			return (cal1.get(Calendar.ERA) == cal2.get(Calendar.ERA) &&
					cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
					cal1.get(Calendar.DAY_OF_YEAR) == cal2.get(Calendar.DAY_OF_YEAR));
		}
		
		private boolean isToday(Calendar cal) {
			return isSameDay(cal, Calendar.getInstance());
		}
		
		private boolean isYesterday(Calendar cal) {
			Calendar yesterday = Calendar.getInstance();
			// Calendar.add rolls over month and year, so on the first of January this gives the
			// thirty-first of December of the year before.
			yesterday.add(Calendar.DAY_OF_MONTH, -1);
			return isSameDay(cal, yesterday);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{

			getCorrespondentDisplayName(mLogsDetail.get(position));
			View view = null;
			// A recycled row keeps the previous row's texts and visibilities, so every field shown
			// below is set again for each position.
			if (convertView != null) 
			{
				view = convertView;
			} 
			else 
			{
				view = mInflater.inflate(R.layout.history_cell_simple, parent, false);
			}
			view.findViewById(R.id.delete).setVisibility(View.GONE);
			LinphoneCallLog log = mLogsDetail.get(position);
			long timestamp = log.getTimestamp();
			
			String actualcalltime = null;
			if(hashMap!=null) {
				// The call-time text is stored under "CallLog" plus the log timestamp; without an
				// entry the call-time view is hidden.
				actualcalltime = hashMap.get(CALLLOG+log.getTimestamp());
			}
			
			if(typeface!=null) 
			{
				((TextView) view.findViewById(R.id.call_time)).setTypeface(typeface);
				if(actualcalltime!=null)
				{
					((TextView) view.findViewById(R.id.call_time)).setText(actualcalltime);
					view.findViewById(R.id.call_time).setVisibility(View.VISIBLE);
				}
				else 
				{
					view.findViewById(R.id.call_time).setVisibility(View.GONE);
				}
			}
			TextView contact = (TextView) view.findViewById(R.id.sipUri);
			contact.setSelected(true);
			if (typeface != null) 
			{
				contact.setTypeface(typeface);
			}
			contact.setTextColor(getResources().getColor(R.color.font_grey));
			ImageView detail = (ImageView) view.findViewById(R.id.detail);
			detail.setVisibility(View.GONE);
			ImageView delete = (ImageView) view.findViewById(R.id.delete);
			ImageView icon = (ImageView) view.findViewById(R.id.icon);
			
			TextView separator = (TextView) view.findViewById(R.id.separator);
			Calendar logTime = Calendar.getInstance();
			logTime.setTimeInMillis(timestamp);
			separator.setText(timestampToHumanDate(logTime));
			if (typeface != null)
			{
				separator.setTypeface(typeface);
			}
			separator.setTextColor(getResources().getColor(R.color.white));
			TextView dateTime = (TextView) view.findViewById(R.id.calldate);
			dateTime.setText(getTimeInString(logTime));
			if (typeface != null) 
			{
				dateTime.setTypeface(typeface);
			}
			dateTime.setTextColor(getResources().getColor(R.color.font_grey));
			
			// The date separator shows on the first row and wherever a row's day differs from the
			// row above, so the second of two calls on the same day hides it.
			if (position >0) {
				LinphoneCallLog previousLog = mLogsDetail.get(position - 1);
				long previousTimestamp = previousLog.getTimestamp();
				Calendar previousLogTime = Calendar.getInstance();
				previousLogTime.setTimeInMillis(previousTimestamp);
				
				if(isSameDay(previousLogTime, logTime)) {
					separator.setVisibility(View.GONE);
				} else {
					separator.setVisibility(View.VISIBLE);
				}
			} else {
				separator.setVisibility(View.VISIBLE);
			}
			
			LinphoneAddress address;
			// Incoming missed calls get the missed icon and other incoming calls the incoming
			// icon; every outgoing call gets the outgoing icon, whatever its status.
			if (log.getDirection() == CallDirection.Incoming) 
			{
				address = log.getFrom();
				if (log.getStatus() == CallStatus.Missed)
				{
					icon.setImageBitmap(missedCall);
				} 
				else
				{
					icon.setImageBitmap(incomingCall);
				}
			}
			else 
			{
				address = log.getTo();
				// When a short code is stored and the dialled username starts with it, three
				// characters are removed and the result is written back into the address, so the
				// lookup and text below use the shortened number.
				if (atHomeSharedPreference != null && atHomeSharedPreference.getGSMShortCode() != null && !atHomeSharedPreference.getGSMShortCode().equalsIgnoreCase(""))
				{
					String phnNum = LinphoneUtils.getUsernameFromAddress(log.getTo().toString());
					//strip the GSM short code prefix from the dialled number
					if (phnNum != null && phnNum.startsWith(atHomeSharedPreference.getGSMShortCode()))
					{
						phnNum = phnNum.substring(3);
						if (phnNum.contains("@"))
						{
							phnNum = extractNumberFromAnySipUri(phnNum);
						}
						address.setUserName(phnNum);
					}
				}
				icon.setImageBitmap(outgoingCall);
			}
			LinphoneUtils.findUriPictureOfContactAndSetDisplayName(address, view.getContext().getContentResolver());
			String displayName = null;
			String sipUri = address.asStringUriOnly();
			if (sipUri.contains("@")) 
			{
				sipUri = extractNumberFromAnySipUri(sipUri);
			}
			Utility utility = new Utility(getActivity());
			// The name is looked up by the last nine digits first and then by the full number;
			// numbers shorter than nine characters get no lookup.
			if (sipUri != null) 
			{
				int dispLength = sipUri.length();
				if (dispLength >= 9) 
				{
					String disparg = sipUri.substring(dispLength- 9, dispLength);
					String dis = utility.getContactDisplayNameByNumber(disparg);
					if (dis != null && !dis.equalsIgnoreCase("?")&& !dis.equalsIgnoreCase("unknown")&& !dis.equalsIgnoreCase("unknow"))
					{
						displayName = dis;
					}
					else 
					{
						dis = utility.getContactDisplayNameByNumber(sipUri);
						if(dis!=null && !dis.equalsIgnoreCase("?")) 
						{
							displayName = dis;
						}
					}
				}
			}
			// Without a found name the number is shown; with one, the username of the address's
			// display name is shown when the flag is on and that name is a SIP address, otherwise
			// the found name.
			if (displayName == null) 
			{
				if (getResources().getBoolean(R.bool.only_display_username_if_unknown)&& LinphoneUtils.isSipAddress(sipUri)) 
				{
					contact.setText(LinphoneUtils.getUsernameFromAddress(sipUri));
				}
				else 
				{
					contact.setText(sipUri);
				}
			}
			else
			{
				if (getResources().getBoolean(R.bool.only_display_username_if_unknown)
						&& LinphoneUtils.isSipAddress(address.getDisplayName()))
				{
					contact.setText(LinphoneUtils.getUsernameFromAddress(address.getDisplayName()));
				} 
				else 
				{
					contact.setText(displayName);
				}
			}
			// The tag holds the number without scheme or domain.
			view.setTag(sipUri);
			return view;
		}
	}

}
