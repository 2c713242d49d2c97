/*
 * A lazily created singleton reads and writes app, sound and net settings as LpConfig entries.
 * Each access goes through getConfig. It takes the running core's config when LinphoneManager has
 * one and otherwise opens .linphonerc directly. While no core exists, setContext must therefore
 * have run first. Each setter syncs at once, so a value written before the core starts is in the
 * file the core later loads. AccountBuilder gathers account fields and turns them into auth info
 * plus a default proxy config on the core it was given.
 */
package com.velretro.southafrica;

import android.content.Context;

import org.linphone.core.LinphoneAddress;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreFactory;
import org.linphone.core.LinphoneProxyConfig;
import org.linphone.core.LpConfig;

/**
 * The SIP settings, kept in the app's .linphonerc: the running core's config, or the file itself
 * while no core runs.
 */
public class LinphonePreferences {
	private static LinphonePreferences instance;
	/**
	 * This is needed only while no core runs. LinphoneManager.createAndStart sets it before
	 * creating the core.
	 */
	private Context mContext;

	public static synchronized LinphonePreferences instance() {
		if (instance == null) {
			instance = new LinphonePreferences();
		}
		return instance;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	/**
	 * With no core, each call opens a new LpConfig on the file, so reads see whatever earlier
	 * syncs wrote. A null mContext here throws a NullPointerException.
	 */
	private LpConfig getConfig() {
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			return lc.getConfig();
		}
		return LinphoneCoreFactory.instance().createLpConfig(mContext.getFilesDir().getAbsolutePath() + "/.linphonerc");
	}

	/**
	 * The value is written and synced together, so it reaches the file even when no core is
	 * running.
	 */
	private void set(String section, String key, String value) {
		LpConfig config = getConfig();
		config.setString(section, key, value);
		config.sync();
	}

	private void setBool(String section, String key, boolean value) {
		LpConfig config = getConfig();
		config.setBool(section, key, value);
		config.sync();
	}

	public void setDebugEnabled(boolean enabled) {
		setBool("app", "debug", enabled);
	}

	/**
	 * Defaults to false when the key is absent. LinphoneManager reads this on every reachability
	 * update.
	 */
	public boolean isWifiOnlyEnabled() {
		return getConfig().getBool("app", "wifi_only", false);
	}

	public void setWifiOnlyEnabled(boolean enabled) {
		setBool("app", "wifi_only", enabled);
	}

	public void setEchoCancellation(boolean enabled) {
		setBool("sound", "echocancellation", enabled);
	}

	public void setIceEnabled(boolean enabled) {
		setBool("net", "ice", enabled);
	}

	public boolean isPushNotificationEnabled() {
		return getConfig().getBool("app", "push_notification", false);
	}

	public void setPushNotificationEnabled(boolean enabled) {
		setBool("app", "push_notification", enabled);
	}

	/**
	 * Returns null until an id has been stored.
	 */
	public String getPushNotificationRegistrationID() {
		return getConfig().getString("app", "push_notification_regid", null);
	}

	public void setPushNotificationRegistrationID(String regId) {
		set("app", "push_notification_regid", regId);
	}

	/**
	 * Defaults to true until firstLaunchSuccessful writes false.
	 */
	public boolean isFirstLaunch() {
		return getConfig().getBool("app", "first_launch", true);
	}

	/** An account is set up: from now on the service starts at boot. */
	public void firstLaunchSuccessful() {
		// Both flags are set on one config object and synced once.
		LpConfig config = getConfig();
		config.setBool("app", "first_launch", false);
		config.setBool("app", "auto_start", true);
		config.sync();
	}

	/** Removes the accounts from the core; the service no longer starts at boot. */
	public void deleteAccount() {
		// Without a running core, the accounts stored in the file are left as they are and only
		// auto_start is cleared.
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			for (LinphoneProxyConfig cfg : lc.getProxyConfigList()) {
				lc.removeProxyConfig(cfg);
			}
			lc.clearAuthInfos();
		}
		setBool("app", "auto_start", false);
	}

	/**
	 * Setters return the builder so calls can be chained. Nothing reaches the core until
	 * saveNewAccount. The defaults are UDP transport, a 3600-second expiry, and outbound proxy and
	 * AVPF both off.
	 */
	public static class AccountBuilder {
		private final LinphoneCore lc;
		private String username;
		private String domain;
		private String password;
		private String proxy;
		private LinphoneAddress.TransportType transport = LinphoneAddress.TransportType.LinphoneTransportUdp;
		/**
		 * Kept as text and parsed in saveNewAccount, where a non-numeric value throws
		 * NumberFormatException.
		 */
		private String expires = "3600";
		private boolean outboundProxy;
		private boolean avpf;
		private int avpfRRInterval;
		private String contactParameters;

		public AccountBuilder(LinphoneCore lc) {
			this.lc = lc;
		}

		public AccountBuilder setUsername(String username) {
			this.username = username;
			return this;
		}

		public AccountBuilder setDomain(String domain) {
			this.domain = domain;
			return this;
		}

		public AccountBuilder setPassword(String password) {
			this.password = password;
			return this;
		}

		public AccountBuilder setProxy(String proxy) {
			this.proxy = proxy;
			return this;
		}

		public AccountBuilder setTransport(LinphoneAddress.TransportType transport) {
			this.transport = transport;
			return this;
		}

		public AccountBuilder setExpires(String expires) {
			this.expires = expires;
			return this;
		}

		public AccountBuilder setOutboundProxyEnabled(boolean enabled) {
			outboundProxy = enabled;
			return this;
		}

		public AccountBuilder setAvpfEnabled(boolean enabled) {
			avpf = enabled;
			return this;
		}

		public AccountBuilder setAvpfRRInterval(int interval) {
			avpfRRInterval = interval;
			return this;
		}

		public AccountBuilder setContactParameters(String contactParameters) {
			this.contactParameters = contactParameters;
			return this;
		}

		/** Adds the account to the core as its default one. */
		public void saveNewAccount() throws LinphoneCoreException {
			String identity = "sip:" + username + "@" + domain;
			// With no proxy, the domain serves as the proxy. A given proxy loses any sip: prefix
			// before one is added back, so sip:proxy.test and proxy.test both give sip:proxy.test.
			String proxyUri = "sip:" + (proxy == null ? domain : proxy.replace("sip:", ""));
			// UDP adds no parameter. For another transport, the enum name loses its
			// LinphoneTransport prefix and is lowercased. For example, LinphoneTransportTcp gives
			// ;transport=tcp.
			if (transport != LinphoneAddress.TransportType.LinphoneTransportUdp) {
				proxyUri += ";transport=" + transport.name().substring("LinphoneTransport".length()).toLowerCase();
			}
			// The proxy URI is also the route only when outbound proxy is on. The last argument
			// turns registration on.
			LinphoneProxyConfig cfg = lc.createProxyConfig(identity, proxyUri, outboundProxy ? proxyUri : null, true);
			cfg.setExpires(Integer.parseInt(expires));
			cfg.enableAvpf(avpf);
			cfg.setAvpfRRInterval(avpfRRInterval);
			cfg.setContactParameters(contactParameters);
			// Credentials are added before the proxy config, so they are already on the core when
			// the account is added.
			lc.addAuthInfo(username, password, domain);
			lc.addProxyConfig(cfg);
			// Becoming the default makes this account the one whose domain
			// LinphoneManager.newOutgoingCall dials on.
			lc.setDefaultProxyConfig(cfg);
		}
	}
}
