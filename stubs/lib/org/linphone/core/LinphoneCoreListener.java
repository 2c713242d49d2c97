package org.linphone.core;

/** Stand-in for the SIP SDK (served by no registry here): what the core tells its listeners. */
public interface LinphoneCoreListener {
	void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state,
			String message);

	void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message);
}
