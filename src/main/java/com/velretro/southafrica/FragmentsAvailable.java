package com.velretro.southafrica;

/**
 * The screens LinphoneActivity shows in its fragment container.
 */
public enum FragmentsAvailable {
	DIALER, HISTORY, HISTORY_DETAIL, CONTACTS, CONTACT, CREDITS, TNC, BILLINGHISTORY, PACK_STATUS,
	PACKDESCRIPTIONWEBVIEW, MORE, SETTINGS, LISTOFDEVICE, RINGTONES, CALL_FORWARDING
}
