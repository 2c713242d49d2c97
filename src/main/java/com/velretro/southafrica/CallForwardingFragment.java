/*
 * Shows two options that turn call forwarding on or off by dialling an operator code stored in
 * AtHomeSharedPreference. A tap on either option fills a format string with the stored code, the
 * operator name and the app name. setUpErrorDialog then shows that text in a dialog whose OK
 * button dials the code and whose cancel button only closes it. The dialog is kept in smsDialog so
 * the back-key handler can close it first, and a later back press returns to the settings
 * fragment. Leaving the fragment records "fromForwardToSettings" as the current screen.
 */
package com.velretro.southafrica;

import android.app.Dialog;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garveto.demo.R;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.utils.Utility;

public class CallForwardingFragment extends Fragment implements
View.OnClickListener{

	private View view;
	private Typeface typeface;
	/**
	 * Created only when the fragment is attached to an activity, so the click and detach paths
	 * check it for null before use.
	 */
	private AtHomeSharedPreference atHomeSharedPreference;
	/**
	 * Holds the most recent confirmation dialog and stays set after dismissal, so checks use
	 * isShowing rather than a null test alone.
	 */
	private Dialog smsDialog;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view 					= inflater.inflate(R.layout.call_forwarding_layout, container , false);
		view.findViewById(R.id.enable_relative).setOnClickListener(this);
		view.findViewById(R.id.disable_relative).setOnClickListener(this);
		loadFonts();
		if(getActivity() != null) {
			atHomeSharedPreference = new AtHomeSharedPreference(getActivity());
		}
		
		// The root view must be focusable and focused to receive key events, otherwise the
		// back-key listener below never fires.
		view.setFocusableInTouchMode(true);
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View arg0, int keyCode, KeyEvent keyEvent) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					// The release of the same key is consumed with no second action.
					if (keyEvent.getAction() == KeyEvent.ACTION_UP)
						return true;
					// An open dialog takes priority, so the first back press only closes it.
					if(smsDialog != null && smsDialog.isShowing()) {
						try {
							smsDialog.dismiss();
						}catch(Exception e) {
							
						}
					}else {

						if(getActivity() != null) {
							Log.e("back pressed", " ");
							((LinphoneActivity)getActivity()).changeCurrentFragment(FragmentsAvailable.SETTINGS, null , false );
						}
					}
					// Returning true consumes the back key so the activity's own back handling
					// does not also run.
					return true;

				}
				return false;
			}
		});
		return view;
	}
	
	
	@Override
	public void onDetach() {
		// Writing the marker on detach sets it no matter how the user left this screen.
		super.onDetach();
		if(atHomeSharedPreference != null) {
			atHomeSharedPreference.setOnWhichScreen("fromForwardToSettings");
		}
		
	}
	
	private void loadFonts() {
		// The layout's default typeface stays in place when the activity or its assets are not
		// available.
		if(getActivity() != null && getActivity().getAssets() != null && getResources().getString(R.string.arial) != null) {
			typeface = Typeface.createFromAsset(getActivity().getAssets(),getResources().getString(R.string.arial) );		
			((TextView)view.findViewById(R.id.enable_textview)).setTypeface(typeface);
			((TextView)view.findViewById(R.id.disable_textview)).setTypeface(typeface);
		}
	}
	
	/**
	 * Builds and shows the confirmation dialog for a forwarding code, where number is the raw code
	 * to dial when OK is pressed. Each call replaces smsDialog with a new dialog.
	 */
	public void setUpErrorDialog(String comment, String header, final String number) {

		try {
			if(getActivity() != null) {
				smsDialog = new Dialog(getActivity());
				smsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
				smsDialog.setContentView(R.layout.sms_dialog);
				smsDialog.setCanceledOnTouchOutside(false);
				TextView textview = ((TextView)smsDialog.findViewById(R.id.comment_header_textview));
				textview.setText(comment);

				if(getResources() != null && getActivity().getResources().getString(R.string.ok) != null && getActivity().getResources().getString(R.string.cancel) != null) {
					((Button)smsDialog.findViewById(R.id.retry_button)).setText(getActivity().getResources().getString(R.string.ok));
					((Button)smsDialog.findViewById(R.id.cancel_button)).setText(getActivity().getResources().getString(R.string.cancel));
				}



				try {
					if(smsDialog != null &&  !smsDialog.isShowing()) {
						smsDialog.show();
					}
				}catch(Exception e){

				}

				smsDialog.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						String ussdnumber;
						try {
							// '#' must be URI-encoded for the USSD code to be dialled
							String hashEncoded = Uri.encode("#");
							// For example, "*21*123#" becomes "*21*123%23" before it is passed to
							// makeCall.
							ussdnumber = number.replace("#", hashEncoded );
							Utility	utility = new Utility(getActivity());
							utility.makeCall(ussdnumber);
							smsDialog.dismiss();
						}catch(Exception e) {

						}
					}
				});

				smsDialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						try {
							smsDialog.dismiss();
						}catch(Exception e) {

						}
					}
				});
			}
		} catch(Exception e) {

		}
		
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
		// The dialog is shown only when a non-empty enable code and an operator name are stored,
		// otherwise the tap does nothing.
		case R.id.enable_relative:
			String comment;
			if(atHomeSharedPreference != null && atHomeSharedPreference.getCallForwardingEnableNumber() != null && !atHomeSharedPreference.getCallForwardingEnableNumber().equalsIgnoreCase("") 
			&& atHomeSharedPreference.getOperatorName() != null	&& getResources() != null && getActivity().getResources().getString(R.string.call_forwarding_enable) != null ){
				comment = getActivity().getResources().getString(R.string.call_forwarding_enable, atHomeSharedPreference.getCallForwardingEnableNumber(), atHomeSharedPreference.getOperatorName(), getActivity().getResources().getString(R.string.app_name));
				setUpErrorDialog(comment, null ,atHomeSharedPreference.getCallForwardingEnableNumber());
			}
			break;
			
		// Mirrors the enable case, using the disable code and the call_forwarding_disable format
		// string.
		case R.id.disable_relative:
			String comment2;
			if(atHomeSharedPreference != null && atHomeSharedPreference.getCallForwardingDisableNumber() != null && !atHomeSharedPreference.getCallForwardingDisableNumber().equalsIgnoreCase("") 
			&& atHomeSharedPreference.getOperatorName() != null	&& getResources() != null && getActivity().getResources().getString(R.string.call_forwarding_disable) != null ){
				comment2 = getActivity().getResources().getString(R.string.call_forwarding_disable, atHomeSharedPreference.getCallForwardingDisableNumber(), atHomeSharedPreference.getOperatorName(), getActivity().getResources().getString(R.string.app_name));
				setUpErrorDialog(comment2, null ,atHomeSharedPreference.getCallForwardingDisableNumber());
			}
			break;
		}
	}
}
