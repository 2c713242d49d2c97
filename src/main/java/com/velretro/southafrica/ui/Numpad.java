/*
 * A layout passes the address field down its whole view tree to each AddressAware view.
 */
package com.velretro.southafrica.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * The dialer's keys: hands the address field to each key inside it.
 */
public class Numpad extends LinearLayout implements AddressAware {
	public Numpad(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAddressWidget(AddressText address) {
		setAddressWidget(this, address);
	}

	/**
	 * The walk is depth-first. An AddressAware child takes the field and its own children are not
	 * searched. Any other ViewGroup is walked in turn, so keys nested inside rows are reached.
	 */
	private static void setAddressWidget(ViewGroup group, AddressText address) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof AddressAware) {
				((AddressAware) child).setAddressWidget(address);
			} else if (child instanceof ViewGroup) {
				setAddressWidget((ViewGroup) child, address);
			}
		}
	}
}
