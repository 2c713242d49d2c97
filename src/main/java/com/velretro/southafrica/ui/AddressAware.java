/*
 * Lets a widget be handed the address text field it works on.
 */
package com.velretro.southafrica.ui;

public interface AddressAware {
	void setAddressWidget(AddressText address);
}
