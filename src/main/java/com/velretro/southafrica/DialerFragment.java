/*
 * Runs the dialer screen: it inflates the keypad layout, sizes the round key backgrounds from the
 * screen dimensions, and links the address field to the erase, call and numpad widgets. As the
 * address text changes, it looks the number up in the device contacts and shows either the
 * matching name or a save action. It also shows the SIP registration status icon and the country
 * label and flag, taken from AtHomeSharedPreference. Outgoing calls go through LinphoneManager
 * only when the stored call-forwarding status is true; otherwise an error dialog is shown.
 * onCreateView must run before any other method, because it sets view, mAddress, mCall and the
 * preference object that they all use.
 */
package com.velretro.southafrica;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveto.demo.R;
import com.garbeza.activity.ShowCountryListActivity;
import com.garbeza.asynctask.GetAllCountryAsyncTask;
import com.garbeza.bean.CountryBean;
import com.garbeza.bean.CountryDetailBean;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.helper.HitNetworkHelperClass;
import com.garbeza.utils.Utility;
import com.velretro.southafrica.ui.AddressAware;
import com.velretro.southafrica.ui.AddressText;
import com.velretro.southafrica.ui.CallButton;
import com.velretro.southafrica.ui.EraseButton;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.mediastream.Log;

/**
 * Serves as the click and long-click listener for the country label, the flag and the backspace
 * area; onClick and onLongClick pick the action by view id.
 */
public class DialerFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
	private AddressText mAddress;
	private CallButton mCall;
	private ImageView mAddContact;
	private View.OnClickListener addContactListener, cancelListener;
	/**
	 * Set on each onCreateView and never cleared here, so instance() returns the most recently
	 * created fragment, or null before the first one.
	 */
	private static DialerFragment instance;
	/**
	 * Static, so the value last given to resetLayout outlives one fragment and is reused by the
	 * next fragment's onCreateView and onResume.
	 */
	private static boolean isCallTransferOngoing = false;
	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment;
	 * registrationStateChanged posts its icon updates through it.
	 */
	private Handler mHandler = new Handler();
	private View view;
	/**
	 * Kept by onAttach and onDetach; registrationStateChanged drops state updates while it is
	 * false.
	 */
	private boolean isAttached = false;
	/**
	 * Only ever set to false here, once a number is placed from the arguments or by
	 * displayTextInAddressBar, so every later onStart leaves the field as it is.
	 */
	private boolean shouldEmptyAddressField=true;
	private EditText searchField;
    public boolean mVisible;

	private String country_code;
	/**
	 * ISO code used to build the flag asset path, for example "ZA" becomes "flags/za.png".
	 */
	private String country_short_code;
	private String country_name ;

	private AtHomeSharedPreference atHomeSharedPreference;
	private CountryBean countryBean;
	/**
	 * Data for ShowCountryListActivity; onClick opens the picker only while this is not null.
	 */
	private ArrayList<CountryDetailBean> countryBeansArrayList;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		instance = this;
		view = inflater.inflate(R.layout.dialer, container, false);

		if(getActivity()!=null) {
			atHomeSharedPreference = new AtHomeSharedPreference(getActivity());
		}
		// Runs straight after inflation because it sets the backgrounds of key views found in
		// view.
		createDialerLayout();

		
		mAddress = (AddressText) view.findViewById(R.id.Adress);
		mAddress.setDialerFragment(this);

		EraseButton erase = (EraseButton) view.findViewById(R.id.Erase);
		erase.setAddressWidget(mAddress);

		mCall = (CallButton) view.findViewById(R.id.Call);
		mCall.setAddressWidget(mAddress);

		// Clears the stored number-before-country-selection each time the view is created.
		atHomeSharedPreference.setNumberBeforeCountrySelection("");
		
		if (mAddress!=null) {
			mAddress.getEditableText().clear();
			// Hides Erase with GONE and save_text with INVISIBLE, so the field starts empty with
			// no save action showing.
			setVisibilityOfControls(false);
		}

		AddressAware numpad = (AddressAware) view.findViewById(R.id.Dialer);
		if (numpad != null) {
			numpad.setAddressWidget(mAddress);
		}
		
		// Opens the contact editor only for non-empty text; searchInContacts and resetLayout
		// attach it to save_text.
		addContactListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				org.linphone.mediastream.Log.e("inside on click"," ");
				if(mAddress!=null && mAddress.getText()!=null && !mAddress.getText().toString().equalsIgnoreCase(""))
					addContactIntent(mAddress.getText().toString());

			}
		};
		
		// Sends the user back to a running call through LinphoneActivity.
		cancelListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinphoneActivity.instance().resetClassicMenuLayoutAndGoBackToCallIfStillRunning();				
			}
		};
		
		// Called after addContactListener exists, because resetLayout may attach it to save_text.
		resetLayout(isCallTransferOngoing);
		
		if (getArguments() != null) {
			// Any arguments bundle stops onStart from emptying the field, even one with no number.
			shouldEmptyAddressField = false;
			String number = getArguments().getString("SipUri");
            String displayName = getArguments().getString("DisplayName");
            String phoneNumber = getArguments().getString("phone_num");
            // A non-empty "phone_num" takes priority over "SipUri"; when both are empty or
            // missing, the field stays empty.
            if (phoneNumber != null && !phoneNumber.equalsIgnoreCase("")) {
                // The contact-search watcher from setSaveButtonContactFetcher is attached later in
                // this method, so text set here does not trigger a lookup.
                mAddress.setText(phoneNumber);
            } else if (number != null && !number.equalsIgnoreCase("")) {
                mAddress.setText(number);
            }
            // An empty display name is still applied; only null is skipped.
            if (displayName != null) {
                mAddress.setDisplayedName(displayName);
            }
		}
		
		loadFonts();

		setStatusOfConnection();

		// The default ISO is used only here; onResume replaces it with the current-country ISO.
		country_short_code = atHomeSharedPreference.getDefaultCountryIso();

		((TextView)view.findViewById(R.id.dialerCountry)).setText(atHomeSharedPreference.getCountryCallingCode());
		// The country label and the flag both go to onClick, which opens the country picker.
		view.findViewById(R.id.dialerCountry).setOnClickListener(this);
		view.findViewById(R.id.current_country_flag).setOnClickListener(this);

		if(!country_short_code.equalsIgnoreCase("")){
			try {
				getActivity().getAssets().open("flags/"+country_short_code.toLowerCase()+".png").close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}



		// Must come after mAddress is found, since the watcher is added to that field.
		setSaveButtonContactFetcher();

		// A tap deletes one character and a long press clears the whole field.
		view.findViewById(R.id.backspace_relative).setOnClickListener(this);
		view.findViewById(R.id.backspace_relative).setOnLongClickListener(this);

		if(getActivity()!=null) {
			HitNetworkHelperClass hitNetworkHelperClass = new HitNetworkHelperClass(getActivity());
			// callGetCountryWebService returns the CountryBean directly;
			// getResponseOfAllCountryWebservice can replace its list later.
			countryBean = hitNetworkHelperClass.callGetCountryWebService();
		}
		countryBeansArrayList=countryBean.getCountryBeansArrayList();

		return view;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		isAttached = false;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// registrationStateChanged checks this flag before posting any UI update.
		isAttached = true;
	}

	@Override
	public void onStart() {
		super.onStart();

		// onStart runs after onCreateView, so the field is emptied here on every start unless a
		// number was filled in from the arguments or shown for a call.
		if (shouldEmptyAddressField && mAddress != null && mAddress.getEditableText()!=null) {
			mAddress.getEditableText().insert(0, "");
			mAddress.setText("");
		}
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	//STATUS
	private int getStatusIconResource(LinphoneCore.RegistrationState state, boolean defaultAccount) {
		// Starts as disconnected and changes to connected only when state is RegistrationOk and
		// defaultAccountConnected holds; the progress and failed states only log. Any exception
		// keeps disconnected.
		int iconResource = R.drawable.disconnected;
		try {
			LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
			// With defaultAccount false this is always true; with true it also needs a registered
			// default proxy config. For example, RegistrationOk with no default proxy config
			// yields disconnected.
			boolean defaultAccountConnected = (defaultAccount && lc!=null && lc.getDefaultProxyConfig()!=null
					&&  lc.getDefaultProxyConfig().isRegistered()) || !defaultAccount;
			if (state == LinphoneCore.RegistrationState.RegistrationOk && defaultAccountConnected) {
				android.util.Log.e("Registration State", "OK");
				iconResource = R.drawable.connected;
			} else if (state == LinphoneCore.RegistrationState.RegistrationProgress) {
				android.util.Log.e("Registration State", "In Progress");
			} else if (state == LinphoneCore.RegistrationState.RegistrationFailed) {
				android.util.Log.e("Registration State", "Failed");
			} else {
				android.util.Log.e("Registration State", "Could Not Connect");
			}
		} catch (Exception e){
			e.printStackTrace();
		}
		return iconResource;
	}
	
	//STATUS
	public void registrationStateChanged(LinphoneCore.RegistrationState state) {
		// Ignores updates while detached or before LinphoneService is ready; the copy into a final
		// local lets the posted Runnable read the state.
		if (isAttached && LinphoneService.isReady()) {
			 final LinphoneCore.RegistrationState finalState = state;
			 mHandler.post(new Runnable() {
				@Override
				public void run() {
					((ImageView)view.findViewById(R.id.connectionStatus)).setImageResource(getStatusIconResource(finalState, true));
					try {
						// When lock_statusbar is set, a tap on the status icon asks the core to
						// refresh its registrations; each state change replaces the previous
						// listener.
						if (getResources().getBoolean(R.bool.lock_statusbar)) {
							view.findViewById(R.id.connectionStatus).setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											if (LinphoneManager.isInstanciated())
												LinphoneManager.getLc().refreshRegisters();
										}
									}
							);
						}
					}
					catch (IllegalStateException ise) {
						// fragment no longer attached to its activity
					}
				}
			});
		}
	}
	//FetchContacts
	public void setSaveButtonContactFetcher(){
		// After every edit that leaves non-empty text, the contacts are searched; clearing the
		// field leaves save_text as it was.
		mAddress.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) { 
				if (!mAddress.getText().toString().equalsIgnoreCase("")) {
					searchInContacts(mAddress.getText().toString());
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			public void onTextChanged(CharSequence s, int start, int before, int count) { 
				if (s!=null && s.length() >= 1) {
				}
			}
		});
	}
	//FetchContacts
	public void searchInContacts(String search) {
		// "?" is the no-match marker from getContactDisplayNameByNumber. A match shows the contact
		// name and removes the click action; otherwise save_text shows the save string and opens
		// the add-contact editor.
		String matchingContact = getContactDisplayNameByNumber(search);
		if(getActivity() != null && !matchingContact.equalsIgnoreCase("?")) {
			((TextView)getActivity().findViewById(R.id.save_text)).setText(matchingContact);
			((TextView)getActivity().findViewById(R.id.save_text)).setOnClickListener(null);
		}
		else if (getActivity() != null){
			((TextView)getActivity().findViewById(R.id.save_text)).setText(getResources().getString(R.string.save));
			((TextView)getActivity().findViewById(R.id.save_text)).setOnClickListener(addContactListener);
		}
	}
	//FetchContacts
	public String getContactDisplayNameByNumber(String number) {
	    // Queries PhoneLookup with the encoded number and returns the first row's display name, or
	    // "?" when there is no activity, no resolver, no cursor or no rows; the cursor is always
	    // closed in the finally block.
	    Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
	    String name = "?";

	    ContentResolver contentResolver = null;
	    Cursor contactLookup = null;

	    if(getActivity()!=null && getActivity().getContentResolver()!=null) {
			contentResolver = getActivity().getContentResolver();
			if (contentResolver != null) {
				contactLookup = contentResolver.query(uri, new String[]{ContactsContract.PhoneLookup._ID,
						ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
			}
		}
	    
	    try {
	        if (contactLookup!= null && contactLookup.getCount() > 0) {
	        	// A new cursor sits before the first row, so this step moves to row one before
	        	// reading.
	        	contactLookup.moveToNext();
	        	name = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));
	        }
	    } finally {
	        if (contactLookup != null) {
	        	contactLookup.close();
	        }
	    }
	    return name;
	}

	/**
	 * Keeps the previous list when the bean or its list is null.
	 */
	public void getResponseOfAllCountryWebservice(CountryBean countryBean){
		if(countryBean != null && countryBean.getCountryBeansArrayList() != null){
			this.countryBeansArrayList=countryBean.getCountryBeansArrayList();
		}
	}

	//STATUS
	public void setStatusOfConnection() {
		// Shows connected only for RegistrationOk; the progress, failed and other states all show
		// disconnected. With no proxy configs, the icon is left unchanged.
		if (LinphoneManager.getLcIfManagerNotDestroyedOrNull() != null) {
			for (LinphoneProxyConfig lpc : LinphoneManager.getLc().getProxyConfigList()) {
				try {
					// The parsed address is discarded; the call only tests whether the identity
					// parses, and a failure marks the icon disconnected and ends the method.
					LinphoneCoreFactory.instance().createLinphoneAddress(lpc.getIdentity());
				} catch (LinphoneCoreException e) {
					if (getActivity() != null) {
						((ImageView) view.findViewById(R.id.connectionStatus)).setImageResource(R.drawable.disconnected);
					}
					return;
				}
				if (lpc.getState() == LinphoneCore.RegistrationState.RegistrationOk) {
					android.util.Log.e("Registration State", "OK");
					((ImageView) view.findViewById(R.id.connectionStatus)).setImageResource(R.drawable.connected);
				}
				else if (lpc.getState() == LinphoneCore.RegistrationState.RegistrationFailed) {
					android.util.Log.e("Registration State", "Failed");
					((ImageView) view.findViewById(R.id.connectionStatus)).setImageResource(R.drawable.disconnected);
				} else if (lpc.getState() == LinphoneCore.RegistrationState.RegistrationProgress) {
					android.util.Log.e("Registration State", "IN Progress");
					((ImageView) view.findViewById(R.id.connectionStatus)).setImageResource(R.drawable.disconnected);
				}
				else {
					android.util.Log.e("Registration State", "Could not connect");
					((ImageView) view.findViewById(R.id.connectionStatus)).setImageResource(R.drawable.disconnected);
				}
				// only the first proxy config is checked
				break;
			}
		}
	}
	
	
	//DIALER LAYOUT DYNAMIC
	public void createOval(int height, int width) {
		// Parameters come as (height, width) but setSize takes (width, height); createDialerLayout
		// passes equal values, so the order has no effect there.
		GradientDrawable unpressedCircle = (GradientDrawable) getResources().getDrawable(R.drawable.blue_keypad_circle_shape);
		unpressedCircle.setSize(width, height);
		GradientDrawable pressedCircle = (GradientDrawable) getResources().getDrawable(R.drawable.blue_keypad_pressed_circle_shape);
		pressedCircle.setSize(width, height);
		StateListDrawable states = (StateListDrawable) getResources().getDrawable(R.drawable.blue_keypad_pressed_unpressed_circle);
		states.addState(new int[] { android.R.attr.state_pressed }, pressedCircle);
		// The pressed state must be added before the empty state set. A StateListDrawable uses the
		// first entry that matches, and an empty set matches every state, so swapping the two
		// would hide the pressed look. The same unpressedCircle and pressedCircle instances back all twelve keys, so they
		// all share one size.
		states.addState(new int[] {  }, unpressedCircle);
		view.findViewById(R.id.relative_1).setBackgroundDrawable(states);
		
		StateListDrawable states2 = (StateListDrawable) getResources().getDrawable(R.drawable.blue_keypad_pressed_unpressed_circle);
		states2.addState(new int[] { android.R.attr.state_pressed }, pressedCircle);
		states2.addState(new int[] {  }, unpressedCircle);
		view.findViewById(R.id.relative_2).setBackgroundDrawable(states2);
		
		StateListDrawable states3 = (StateListDrawable) getResources().getDrawable(R.drawable.blue_keypad_pressed_unpressed_circle);
		states3.addState(new int[] { android.R.attr.state_pressed }, pressedCircle);
		states3.addState(new int[] {  }, unpressedCircle);
		view.findViewById(R.id.relative_3).setBackgroundDrawable(states3);
		
		StateListDrawable states4 = (StateListDrawable) getResources().getDrawable(R.drawable.blue_keypad_pressed_unpressed_circle);
		states4.addState(new int[] { android.R.attr.state_pressed }, pressedCircle);
		states4.addState(new int[] {  }, unpressedCircle);
		view.findViewById(R.id.relative_4).setBackgroundDrawable(states4);
		
		StateListDrawable states5 = (StateListDrawable) getResources().getDrawable(R.drawable.blue_keypad_pressed_unpressed_circle);
		states5.addState(new int[] { android.R.attr.state_pressed }, pressedCircle);
		states5.addState(new int[] {  }, unpressedCircle);
		view.findViewById(R.id.relative_5).setBackgroundDrawable(states5);
		
		StateListDrawable states6 = (StateListDrawable) getResources().getDrawable(R.drawable.blue_keypad_pressed_unpressed_circle);
		states6.addState(new int[] { android.R.attr.state_pressed }, pressedCircle);
		states6.addState(new int[] {  }, unpressedCircle);
		view.findViewById(R.id.relative_6).setBackgroundDrawable(states6);
		
		StateListDrawable states7 = (StateListDrawable) getResources().getDrawable(R.drawable.blue_keypad_pressed_unpressed_circle);
		states7.addState(new int[] { android.R.attr.state_pressed }, pressedCircle);
		states7.addState(new int[] {  }, unpressedCircle);
		view.findViewById(R.id.relative_7).setBackgroundDrawable(states7);
		
		StateListDrawable states8 = (StateListDrawable) getResources().getDrawable(R.drawable.blue_keypad_pressed_unpressed_circle);
		states8.addState(new int[] { android.R.attr.state_pressed }, pressedCircle);
		states8.addState(new int[] {  }, unpressedCircle);
		view.findViewById(R.id.relative_8).setBackgroundDrawable(states8);

		StateListDrawable states9 = (StateListDrawable) getResources().getDrawable(R.drawable.blue_keypad_pressed_unpressed_circle);
		states9.addState(new int[] { android.R.attr.state_pressed }, pressedCircle);
		states9.addState(new int[] {  }, unpressedCircle);
		view.findViewById(R.id.relative_9).setBackgroundDrawable(states9);
		
		StateListDrawable states10 = (StateListDrawable) getResources().getDrawable(R.drawable.blue_keypad_pressed_unpressed_circle);
		states10.addState(new int[] { android.R.attr.state_pressed }, pressedCircle);
		states10.addState(new int[] {  }, unpressedCircle);
		view.findViewById(R.id.relative_star).setBackgroundDrawable(states10);
		
		StateListDrawable states11 = (StateListDrawable) getResources().getDrawable(R.drawable.blue_keypad_pressed_unpressed_circle);
		states11.addState(new int[] { android.R.attr.state_pressed }, pressedCircle);
		states11.addState(new int[] {  }, unpressedCircle);
		view.findViewById(R.id.relative_hash).setBackgroundDrawable(states11);
		
		StateListDrawable states12 = (StateListDrawable) getResources().getDrawable(R.drawable.blue_keypad_pressed_unpressed_circle);
		states12.addState(new int[] { android.R.attr.state_pressed }, pressedCircle);
		states12.addState(new int[] {  }, unpressedCircle);
		view.findViewById(R.id.relative_0).setBackgroundDrawable(states12);

	}
	/**
	 * Key diameter is (min(width, height minus reserved dp) minus two margins) / 4. For example,
	 * with a width of 1080, a height of 1920 and screen size 2, if dpToPx(205) gives 615 and
	 * dpToPx(20) gives 60: min(1080, 1305) = 1080, and (1080 − 120) / 4 = 240.
	 */
	private void createDialerLayout() {
		if(getActivity() != null) {
			Utility utility = new Utility(getActivity());
			int screenWidth = utility.getScreenWidth();
			int screenHeight = utility.getScreenHeight();

			org.linphone.mediastream.Log.e("screen height =" + screenHeight, "scren width=" + screenWidth);

			int widthFinalDimension = screenWidth;
			int heightFinalDimension;

			// Only screen size 2 reserves 205dp; every other value reserves 195dp.
			if (utility.getScreenSize() == 1)
				heightFinalDimension = screenHeight - utility.dpToPx(195);
			else if (utility.getScreenSize() == 2)
				heightFinalDimension = screenHeight - utility.dpToPx(205);
			else if (utility.getScreenSize() == 3)
				heightFinalDimension = screenHeight - utility.dpToPx(195);
			else if (utility.getScreenSize() == 4)
				heightFinalDimension = screenHeight - utility.dpToPx(195);
			else
				heightFinalDimension = screenHeight - utility.dpToPx(195);

			int finalDimensionToConsider = 0;

			// Using the smaller value keeps four keys within both the width and the height left
			// after the reserved space.
			if (widthFinalDimension <= heightFinalDimension) {
				finalDimensionToConsider = widthFinalDimension;
			} else {
				finalDimensionToConsider = heightFinalDimension;
			}

			int inBetweenMargins;

			// Margins grow with the size value, 15, 20, 30 and 40dp for 1 to 4, and fall back to
			// 20dp.
			if (utility.getScreenSize() == 1)
				inBetweenMargins = utility.dpToPx(15);
			else if (utility.getScreenSize() == 2)
				inBetweenMargins = utility.dpToPx(20);
			else if (utility.getScreenSize() == 3)
				inBetweenMargins = utility.dpToPx(30);
			else if (utility.getScreenSize() == 4)
				inBetweenMargins = utility.dpToPx(40);
			else
				inBetweenMargins = utility.dpToPx(20);

			int ovalWidth = finalDimensionToConsider - (inBetweenMargins * 2);

			// Integer division truncates, so an ovalWidth of 961 also gives 240.
			createOval(ovalWidth / 4, ovalWidth / 4);
		}
	}
	
	//CONTACT INTENT FOR ADD CONTACT
	public void addContactIntent(String number) {
		// ACTION_INSERT with the Contacts type and a PHONE extra opens the system new-contact
		// editor with the number filled in; a null number does nothing.
		if(number!=null) {
			Intent intent = new Intent(Intent.ACTION_INSERT);
			intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
			intent.putExtra(ContactsContract.Intents.Insert.PHONE, number);
			startActivity(intent);
		}
	}	
	
	//SETTING VISIBILITY OF ADD CONTACT, ERASE AND SAVE CONTROLS
	public void setVisibilityOfControls(Boolean visible) {
		// visible must not be null, because the if unboxes it. Hiding leaves addContact as it is;
		// Erase uses GONE, which frees its space, while save_text uses INVISIBLE, which keeps its
		// space.
		if (visible) {
			view.findViewById(R.id.addContact).setVisibility(View.VISIBLE);
			view.findViewById(R.id.Erase).setVisibility(View.VISIBLE);
			view.findViewById(R.id.save_text).setVisibility(View.VISIBLE);
		}
		else {
			view.findViewById(R.id.Erase).setVisibility(View.GONE);
			view.findViewById(R.id.save_text).setVisibility(View.INVISIBLE);
		}
	}
	
	private void loadFonts(){
		if(getActivity()!=null && getActivity().getAssets()!=null && getActivity().getResources()!=null) {
			// The font's asset file name comes from a string resource; nothing is styled when the
			// activity, assets or resources are missing.
			Typeface typeface = Typeface.createFromAsset(getActivity().getAssets(), getActivity().getResources().getString(R.string.arial));
			((TextView) view.findViewById(R.id.top_textview1)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.top_textview_2)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.top_textview_3)).setTypeface(typeface);

			((TextView) view.findViewById(R.id.top_textview_10)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.top_textview_11)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.top_textview_12)).setTypeface(typeface);

			((TextView) view.findViewById(R.id.top_textview_4)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.top_textview_5)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.top_textview_6)).setTypeface(typeface);

			((TextView) view.findViewById(R.id.top_textview_7)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.top_textview_8)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.top_textview_9)).setTypeface(typeface);

			((TextView) view.findViewById(R.id.top_textview1_bottom)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.top_textview_2_bottom)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.top_textview_3_bottom)).setTypeface(typeface);

			((TextView) view.findViewById(R.id.top_textview_11_bottom)).setTypeface(typeface);

			((TextView) view.findViewById(R.id.top_textview_4_bottom)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.top_textview_5_bottom)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.top_textview_6_bottom)).setTypeface(typeface);

			((TextView) view.findViewById(R.id.top_textview_7_bottom)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.top_textview_8_bottom)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.top_textview_9_bottom)).setTypeface(typeface);

			((TextView) view.findViewById(R.id.Adress)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.save_text)).setTypeface(typeface);
			((TextView) view.findViewById(R.id.dialerCountry)).setTypeface(typeface);
		}
	}
	
	/**
	 * Returns null until the first onCreateView has run.
	 */
	public static DialerFragment instance() {
		return instance;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (LinphoneActivity.isInstanciated()) {
			LinphoneActivity.instance().selectMenu(FragmentsAvailable.DIALER);
			LinphoneActivity.instance().updateDialerFragment(this);
			LinphoneActivity.instance().showStatusBar();
		}

		// The current-country ISO overrides the default read in onCreateView, and the flag is
		// loaded from it in both branches below.
		country_short_code = atHomeSharedPreference.getCurrentCountryIso();
		resetLayout(isCallTransferOngoing);
		// A non-empty stored current country is shown as the label; otherwise the calling code is
		// shown.
		if(atHomeSharedPreference.getCurrentCountry()!=null && !atHomeSharedPreference.getCurrentCountry().equalsIgnoreCase("")) {
			((TextView) view.findViewById(R.id.dialerCountry)).setText(atHomeSharedPreference.getCurrentCountry());
			if (!country_short_code.equalsIgnoreCase("")) {
				try {
					InputStream istr = getActivity().getAssets().open("flags/" + country_short_code.toLowerCase() + ".png");
					// The drawable is decoded before the stream is closed; a missing flag asset is
					// caught and the earlier flag stays.
					Drawable d = Drawable.createFromStream(istr, null);
					istr.close();
					((ImageView) getActivity().findViewById(R.id.current_country_flag)).setImageDrawable(d);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}else {
			((TextView)view.findViewById(R.id.dialerCountry)).setText(atHomeSharedPreference.getCountryCallingCode());
			if(!country_short_code.equalsIgnoreCase("")){
				try {
					InputStream istr = getActivity().getAssets().open("flags/"+country_short_code.toLowerCase()+".png");
					Drawable d = Drawable.createFromStream(istr, null);
					istr.close();
					((ImageView)getActivity().findViewById(R.id.current_country_flag)).setImageDrawable(d);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		setStatusOfConnection();
	}

	public void resetLayout(boolean callTransfer) {
		// Compares the label with the literal "save", ignoring case, not with the R.string.save
		// resource, and reattaches the add-contact action on a match.
		if (((TextView)view.findViewById(R.id.save_text)).getText().toString().equalsIgnoreCase("save"))
			view.findViewById(R.id.save_text).setOnClickListener(addContactListener);
		isCallTransferOngoing = callTransfer;
		LinphoneCore lc= LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if( lc != null ) {
			// While calls exist and no transfer is in progress, the call button's listener is
			// reset; with no calls, the call icon is restored. With a null core, only the flag is
			// stored.
			if( lc.getCallsNb() > 0 ) {
				if( !isCallTransferOngoing ) {
					mCall.resetClickListener();
				}
			} else {
				mCall.setImageResource(R.drawable.call);
				enableDisableAddContact();
			}
		}
	}
	
	public void enableDisableAddContact() {
		if (LinphoneManager.getLc() != null) {
		}
	}
	
	public void displayTextInAddressBar(String numberOrSipAddress) {
		// The flag is cleared first, so the next onStart keeps the number; setText also runs the
		// contact-search watcher.
		shouldEmptyAddressField = false;
		mAddress.setText(numberOrSipAddress);
	}
	
	public void newOutgoingCall(String numberOrSipAddress) {
		displayTextInAddressBar(numberOrSipAddress);

		// The hosting activity must be a LinphoneActivity, since the error path casts to it.
		if(!atHomeSharedPreference.getCallforwardingStatus()) {
			((LinphoneActivity)getActivity()).setUpErrorDialogCallForwardingStatusFailed(getActivity().getResources().getString(R.string.enable_call_forwarding_message));
		}else {
			LinphoneManager.getInstance().newOutgoingCall(mAddress);
		}
	}

	public void newOutgoingCall(Intent intent){
		if (intent != null && intent.getData() != null) {
			// startsWith also matches longer schemes, so "callto" and "sips" take the second
			// branch.
			String scheme = intent.getData().getScheme();
			if (scheme.startsWith("imto")) {
				// For example, a URI whose last path segment is "1234" puts "sip:1234" in the
				// field.
				mAddress.setText("sip:" + intent.getData().getLastPathSegment());
			} else if (scheme.startsWith("call") || scheme.startsWith("sip")) {
				mAddress.setText(intent.getData().getSchemeSpecificPart());
			} else {
				Log.e("Unknown scheme: ", scheme);
				mAddress.setText(intent.getData().getSchemeSpecificPart());
			}
			mAddress.clearDisplayedName();
			// Clearing the data means passing the same Intent again fails the first check and
			// places no second call.
			intent.setData(null);

			if(!atHomeSharedPreference.getCallforwardingStatus()) {
				((LinphoneActivity)getActivity()).setUpErrorDialogCallForwardingStatusFailed(getActivity().getResources().getString(R.string.enable_call_forwarding_message));
			}else {
				LinphoneManager.getInstance().newOutgoingCall(mAddress);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// Both entries open ShowCountryListActivity with request code 110; onActivityResult
			// here only calls super.
			case R.id.current_country_flag:
				if(this.getActivity() != null && countryBeansArrayList != null) {
					Intent intent = new Intent(this.getActivity(), ShowCountryListActivity.class);
					intent.putExtra("country_list",countryBeansArrayList);
					if (mAddress.getText().toString() != null && !mAddress.getText().toString().equals("")) {
					}
					startActivityForResult(intent, 110);
				}
				break;
			case R.id.dialerCountry:
				if(this.getActivity() != null && countryBeansArrayList != null) {
					Intent intent = new Intent(this.getActivity(), ShowCountryListActivity.class);
					intent.putExtra("country_list",countryBeansArrayList);
					// Only the label path tags the caller and resets the country-text-selected
					// preference.
					intent.putExtra("from_where","dialerFragment");
					if (mAddress.getText().toString() != null && !mAddress.getText().toString().equals("")) {
					}
					atHomeSharedPreference.setIsCountryTextSelected(false);
					startActivityForResult(intent, 110);
				}
				break;
			case R.id.backspace_relative:
				// Deletes the character just before the cursor, or the last one when there is no
				// cursor. With the cursor at position 0, nothing is removed.
				if (mAddress.getText().length() > 0){
					int lBegin = mAddress.getSelectionStart();
					if(lBegin == -1){
						lBegin = mAddress.getEditableText().length();
					}
					if(lBegin > 0){
						// For example, "12345" with the cursor at 3 removes index 2 and leaves
						// "1245".
						mAddress.getEditableText().delete(lBegin -1, lBegin );
					}
				}
				break;
		}

	}

	private void getAllCountries() {
		if(getActivity()!=null){
			// Skipped when there is no activity; the task receives this fragment and an empty
			// string argument.
			new GetAllCountryAsyncTask(getActivity(),null,this).execute("");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onLongClick(View v) {
		switch (v.getId()){
			case R.id.backspace_relative:
				if(mAddress != null) mAddress.getEditableText().clear();
				break;
		}
		// Returning true consumes the long press, so no click follows the clear.
		return true;
	}
	/**
	 * Sets only the label text; the flag is unchanged, and the next onResume rewrites the label
	 * from preferences.
	 */
	public void setCallingCountry(String value) {
		((TextView)view.findViewById(R.id.dialerCountry)).setText(value);
	}
}
