/*
 * Callback for a scroll view reaching its top, with an event code.
 */
package com.velretro.southafrica.ui;

public interface ScrollViewListener {
	void OnScrollToTop(int scrollEvent);
}
