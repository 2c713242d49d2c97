/*
 * A parsed address keeps only its display name, user, domain and port.
 */
package org.linphone.core;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the SIP SDK (served by no registry here): a SIP address, ["Name"] &lt;sip:user@domain[:port]&gt;.
 */
public class LinphoneAddress {
	public enum TransportType {
		LinphoneTransportUdp, LinphoneTransportTcp, LinphoneTransportTls
	}

	private static final Pattern SIP = Pattern
			.compile("\\s*(?:\"?([^\"<]*?)\"?\\s*<)?sips?:(?:([^@;>]+)@)?([^;:>@\\s]+)(?::(\\d+))?[^>]*>?\\s*");

	private String displayName;
	private String userName;
	private final String domain;
	private final String port;

	private LinphoneAddress(String displayName, String userName, String domain, String port) {
		this.displayName = displayName;
		this.userName = userName;
		this.domain = domain;
		this.port = port;
	}

	static LinphoneAddress parse(String address) throws LinphoneCoreException {
		Matcher matcher = address == null ? null : SIP.matcher(address);
		if (matcher == null || !matcher.matches()) {
			throw new LinphoneCoreException("Cannot create address from " + address);
		}
		String name = matcher.group(1);
		return new LinphoneAddress(name == null || name.isEmpty() ? null : name, matcher.group(2), matcher.group(3),
				matcher.group(4));
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getDomain() {
		return domain;
	}

	public String asStringUriOnly() {
		// The scheme is always written as sip: and any URI parameters are dropped, so a parsed
		// sips: address comes back as sip: here, unlike the SDK, which keeps both.
		return "sip:" + (userName == null ? "" : userName + "@") + domain + (port == null ? "" : ":" + port);
	}

	@Override
	public String toString() {
		return displayName == null ? asStringUriOnly() : "\"" + displayName + "\" <" + asStringUriOnly() + ">";
	}
}
