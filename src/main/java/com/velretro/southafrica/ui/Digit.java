/*
 * Turns a layout into one dialpad key that types into an AddressText and, during a call, sends the
 * key as DTMF. The key comes from the view's tag, which is read once when a constructor builds the
 * single listener that handles both click and long click. A long press on the key tagged "0+"
 * types "+" instead.
 */
package com.velretro.southafrica.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.garveto.demo.R;
import com.velretro.southafrica.LinphoneManager;
import com.velretro.southafrica.LinphoneService;

import org.linphone.core.LinphoneCore;
import org.linphone.mediastream.Log;

public class Digit extends RelativeLayout implements AddressAware {
	private AddressText mAddress;
	private boolean mPlayDtmf;

	@Override
	public void setAddressWidget(AddressText address) {
		this.mAddress = address;

	}

	public void setPlayDtmf(boolean b) {
		mPlayDtmf = b;

	}

	private class DialKeyListener implements OnClickListener,
			OnLongClickListener {
		/**
		 * The first character is the one typed and sent. The tag must already be set when the
		 * listener is built.
		 */
		final String mKeyCode;

		boolean mIsDtmfStarted;

		public DialKeyListener() {
			super();
			mKeyCode = getTag().toString();
		}

		/**
		 * When the service is not ready, this shows a short toast and returns false, so callers
		 * skip the core.
		 */
		private boolean linphoneServiceReady() {
			boolean ready = true;
			if (!LinphoneService.isReady()) {
				Log.w("Service is not ready while pressing digit");
				Toast.makeText(getContext(),
						getContext().getString(R.string.skipable_error_service_not_ready), Toast.LENGTH_SHORT)
						.show();
				ready = false;
			}
			return ready;
		}

		@Override
		public void onClick(View v) {
			if (mAddress != null) {
				// Inserts at the cursor, or appends at the end when there is no selection (-1).
				int lBegin = mAddress.getSelectionStart();
				if (lBegin == -1) {
					lBegin = mAddress.length();
				}
				if (lBegin >= 0) {
					String key = mKeyCode.substring(0, 1);
					mAddress.getEditableText().insert(lBegin,
							key);
				}
			}
			// Here DTMF ignores mPlayDtmf. Any running tone is stopped first, and the key is sent
			// only while in a call.
			if (linphoneServiceReady()) {
				LinphoneCore lc = LinphoneManager.getLc();
				lc.stopDtmf();
				mIsDtmfStarted = false;

				/*
				 * Sends the pressed key as DTMF while in a call
				 */
				if (lc.isIncall()) {
					if (mKeyCode != null) {
						char[] keycode = mKeyCode.toCharArray();
						if (keycode != null && keycode.length >= 1) {
							lc.sendDtmf(keycode[0]);
						}
					}
				}
			}
		}

		@Override
		public boolean onLongClick(View v) {
			boolean consumed = false;
			// Only the "0+" key reacts, ignoring case. Other keys return false, so the normal
			// click still follows.
			if (mKeyCode != null && mKeyCode.equalsIgnoreCase("0+")) {
				if (mPlayDtmf) {
					// Returns true without typing anything, so neither "+" nor the click's "0" is
					// entered while the service is down.
					if (!linphoneServiceReady()) {
						return true;
					}
					LinphoneCore lc = LinphoneManager.getLc();
					lc.stopDtmf();
				}
				// Consuming the long press keeps the click from also typing "0".
				consumed = true;

				if (mAddress != null) {
					int lBegin = mAddress.getSelectionStart();
					if (lBegin == -1) {
						lBegin = mAddress.getEditableText().length();
					}
					if (lBegin >= 0) {
						mAddress.getEditableText().insert(lBegin, "+");
					}
				}
			}
			return consumed;
		}
	};

	/**
	 * Each constructor enables long clicks and attaches one listener for both events.
	 */
	public Digit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setLongClickable(true);

		DialKeyListener lListener = new DialKeyListener();
		setOnClickListener(lListener);
		setOnLongClickListener(lListener);
	}

	public Digit(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLongClickable(true);

		DialKeyListener lListener = new DialKeyListener();
		setOnClickListener(lListener);
		setOnLongClickListener(lListener);
	}

	public Digit(Context context) {
		super(context);
		setLongClickable(true);

		DialKeyListener lListener = new DialKeyListener();
		setOnClickListener(lListener);
		setOnLongClickListener(lListener);
	}
}
