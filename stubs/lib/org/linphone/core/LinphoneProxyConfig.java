package org.linphone.core;

/**
 * Stand-in for the SIP SDK (served by no registry here): an account's registration settings.
 * No SIP server is reached: a proxy config added to the core is registered while the core's
 * network is reachable.
 */
public class LinphoneProxyConfig {
	private final LinphoneCore core;
	private final String identity;
	private final String proxy;
	private final String route;
	private int expires = 3600;
	private String contactParameters;
	private boolean avpf;
	private int avpfRRInterval;

	LinphoneProxyConfig(LinphoneCore core, String identity, String proxy, String route) {
		this.core = core;
		this.identity = identity;
		this.proxy = proxy;
		this.route = route;
	}

	public String getIdentity() {
		return identity;
	}

	public String getProxy() {
		return proxy;
	}

	public String getRoute() {
		return route;
	}

	public int getExpires() {
		return expires;
	}

	public void setExpires(int expires) {
		this.expires = expires;
	}

	public String getContactParameters() {
		return contactParameters;
	}

	public void setContactParameters(String contactParameters) {
		this.contactParameters = contactParameters;
	}

	public boolean avpfEnabled() {
		return avpf;
	}

	public void enableAvpf(boolean enable) {
		avpf = enable;
	}

	public int getAvpfRRInterval() {
		return avpfRRInterval;
	}

	public void setAvpfRRInterval(int interval) {
		avpfRRInterval = interval;
	}

	public LinphoneCore.RegistrationState getState() {
		if (!core.isAdded(this)) {
			return LinphoneCore.RegistrationState.RegistrationNone;
		}
		return core.isNetworkReachable() ? LinphoneCore.RegistrationState.RegistrationOk
				: LinphoneCore.RegistrationState.RegistrationFailed;
	}

	public boolean isRegistered() {
		return getState() == LinphoneCore.RegistrationState.RegistrationOk;
	}
}
