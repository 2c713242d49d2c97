package com.velretro.southafrica.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.velretro.southafrica.DialerFragment;

/**
 * The dialer's number field. It tells its DialerFragment when it turns empty or not, and keeps the
 * name of the contact the number belongs to.
 */
public class AddressText extends EditText implements TextWatcher {
	private DialerFragment dialer;
	private String displayedName;

	public AddressText(Context context, AttributeSet attrs) {
		super(context, attrs);
		addTextChangedListener(this);
	}

	public void setDialerFragment(DialerFragment dialer) {
		this.dialer = dialer;
	}

	public void setDisplayedName(String displayedName) {
		this.displayedName = displayedName;
	}

	public void clearDisplayedName() {
		displayedName = null;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (dialer != null) {
			dialer.setVisibilityOfControls(s.length() > 0);
		}
	}
}
