/*
 * Makes an image view the dial button, working on the address field it receives through
 * setAddressWidget. With no Linphone core a click does nothing, and during a call it shows an
 * error toast. Otherwise a click first tries to accept a pending incoming call. Failing that, it
 * dials the typed address or refills an empty field from the call log. The context must be a
 * LinphoneActivity and a FragmentActivity, since it is cast to both.
 */
package com.velretro.southafrica.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.garveto.demo.R;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.utils.Utility;
import com.velretro.southafrica.InCallActivity;
import com.velretro.southafrica.LinphoneActivity;
import com.velretro.southafrica.LinphoneManager;

import org.linphone.core.CallDirection;
import org.linphone.core.LinphoneCallLog;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneProxyConfig;

public class CallButton extends ImageView implements View.OnClickListener,
		AddressAware {
	private Context context;
	private AddressText mAddress;
	private AtHomeSharedPreference atHomeSharedPreference;

	@Override
	public void setAddressWidget(AddressText address) {
		mAddress = address;
	}

	/**
	 * Replaces the button's own click handling until resetClickListener restores it.
	 */
	public void setExternalClickListener(OnClickListener l) {
		setOnClickListener(l);
	}

	public void resetClickListener() {
		setOnClickListener(this);
	}

	public CallButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		atHomeSharedPreference = new AtHomeSharedPreference(context);
		setOnClickListener(this);
	}

	/**
	 * Request code for starting the in-call screen for a result.
	 */
	private final static int CALL_ACTIVITY = 19;

	/**
	 * Calls addLinphoneListener(false) before launching, then opens the in-call screen as an
	 * audio-only outgoing call with the number passed through numberStrippingLogic.
	 */
	public void startIncallActivity(String outgoingNumber) {
		((LinphoneActivity) context).addLinphoneListener(false);

		Intent intent = new Intent(context, InCallActivity.class);
		intent.putExtra("VideoEnabled", false);
		intent.putExtra("calltype", "outgoing");
		Utility utils = new Utility(context);
		outgoingNumber = utils.numberStrippingLogic(outgoingNumber);
		intent.putExtra("number", outgoingNumber);
		((FragmentActivity) context).startActivityForResult(intent,
				CALL_ACTIVITY);
	}

	@Override
	public void onClick(View v) {
		try {
			if (LinphoneManager.getLc() != null) {
				LinphoneCore lc = LinphoneManager.getLc();
				if (!lc.isIncall()) {
					boolean isAcceptedCall = LinphoneManager.getInstance()
							.acceptCallIfIncomingPending();
					if (!isAcceptedCall) {
						// mAddress is read here, so setAddressWidget must have run before any
						// click.
						if (mAddress.getText().length() > 0) {
							// With forwarding status false, only the error dialog is shown; no
							// in-call screen is started and no outgoing call is placed.
							if (!atHomeSharedPreference
									.getCallforwardingStatus()) {
								((LinphoneActivity) context)
										.setUpErrorDialogCallForwardingStatusFailed(context
												.getResources()
												.getString(
														R.string.enable_call_forwarding_message));
							} else {
								// The in-call screen opens before the call is placed. A
								// LinphoneCoreException then ends in terminateCall and the
								// wrong-address toast.
								startIncallActivity(mAddress.getText().toString());
								LinphoneManager.getInstance().newOutgoingCall(
										mAddress);
							}

							((LinphoneActivity) context)
									.addLinphoneListener(true);
						} else {
							// A boolean resource decides whether an empty field is refilled from
							// the call log. Nothing is dialled on this path.
							boolean callLastNumberIfAvailable = getContext()
									.getResources()
									.getBoolean(
											R.bool.call_last_log_if_adress_is_empty);
							if (callLastNumberIfAvailable) {
								LinphoneCallLog[] logs = LinphoneManager
										.getLc().getCallLogs();
								LinphoneCallLog log = null;

								// Takes the first outgoing entry in the order getCallLogs returns.
								// With none, the field is left as it is.
								for (LinphoneCallLog l : logs) {
									if (l.getDirection() == CallDirection.Outgoing) {
										log = l;
										break;
									}
								}
								if (log != null) {

									LinphoneProxyConfig lpc = LinphoneManager
											.getLc().getDefaultProxyConfig();

									// The text is replaced only when a default proxy config exists
									// and the logged destination has a user name.
									if (lpc != null) {

										AtHomeSharedPreference athomesharedpreference = new AtHomeSharedPreference(
												context);
										if (log.getTo().getUserName() != null) {
											String logNumber = log.getTo()
													.getUserName();
											if (athomesharedpreference != null
													&& !athomesharedpreference.getGSMShortCode().equals("")
													&& log.getTo()
															.getUserName()
															.startsWith(
																	athomesharedpreference
																			.getGSMShortCode())) {
												// Three characters are dropped whatever the short
												// code's length. For example, short code "#31" and
												// user name "#310123" give "0123".
												logNumber = logNumber
														.substring(3);
											}

											mAddress.setText(logNumber);
										}
									}

									// The cursor moves to the end and the display name is set even
									// when the text was not replaced.
									mAddress.setSelection(mAddress.getText()
											.toString().length());

									mAddress.setDisplayedName(log.getTo()
											.getDisplayName());

								}
							}
						}
					}
				} else {
					if (context != null && context.getResources() != null) {
						Toast.makeText(
								context,
								context.getResources().getString(
										R.string.call_error_sec),
								Toast.LENGTH_LONG).show();
					}
				}
			}
		} catch (LinphoneCoreException e) {
			LinphoneManager.getInstance().terminateCall();
			onWrongDestinationAddress();
		}
	}

	/**
	 * The warning string is formatted with whatever the address field holds at the time.
	 */
	protected void onWrongDestinationAddress() {
		Toast.makeText(
				getContext(),
				String.format(
						getResources().getString(
								R.string.warning_wrong_destination_address),
						mAddress.getText().toString()), Toast.LENGTH_LONG)
				.show();
	}
}
