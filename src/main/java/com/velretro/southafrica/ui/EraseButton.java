/*
 * An image button that, once given the address field, deletes one character per click.
 */
package com.velretro.southafrica.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * Erases the character before the cursor of the address field.
 */
public class EraseButton extends ImageView implements AddressAware, View.OnClickListener {
	private AddressText address;

	public EraseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	@Override
	public void setAddressWidget(AddressText address) {
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		// A negative selection start means no cursor, so deletion happens at the end of the text.
		// Example: text 0821 with the cursor at 2 deletes the 8, and a cursor at 0 deletes
		// nothing. setAddressWidget must run before the first click.
		int end = address.getSelectionStart() < 0 ? address.length() : address.getSelectionStart();
		if (end > 0) {
			address.getEditableText().delete(end - 1, end);
		}
	}
}
