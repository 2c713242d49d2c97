/*
 * Declares two callbacks, one taking a name, address and Uri.
 */
package com.velretro.southafrica;

import android.net.Uri;

interface ContactPicked {
	void setAddresGoToDialerAndCall(String name, String address, Uri url);

	void goToDialer();
}
