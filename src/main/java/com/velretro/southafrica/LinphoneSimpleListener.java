/*
 * A marker interface groups the callback interfaces. The nested one receives an account's
 * registration state together with the core's message.
 */
package com.velretro.southafrica;

import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneProxyConfig;

public interface LinphoneSimpleListener {
	interface LinphoneOnRegistrationStateChangedListener extends LinphoneSimpleListener {
		void onRegistrationStateChanged(LinphoneProxyConfig proxy, LinphoneCore.RegistrationState state, String message);
	}
}
