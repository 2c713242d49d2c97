package com.garbeza.customradiobuttonview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.CheckBox;

/**
 * A CheckBox that takes no touches of its own: its row and the row's buy label get them, and the
 * code sets it checked.
 */
public class InertCheckBox extends CheckBox {
	public InertCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(false);
		setFocusable(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
}
