package org.linphone.core;

/** Stand-in for the SIP SDK (served by no registry here): makes its cores, addresses and configs. */
public abstract class LinphoneCoreFactory {
	public static LinphoneCoreFactory instance() {
		return LinphoneCoreFactoryImpl.instance();
	}

	public LinphoneAddress createLinphoneAddress(String address) throws LinphoneCoreException {
		return LinphoneAddress.parse(address);
	}

	public LpConfig createLpConfig(String path) {
		return new LpConfig(path);
	}

	/** A core whose settings and accounts are kept in the configuration file at configPath. */
	public LinphoneCore createLinphoneCore(LinphoneCoreListener listener, String configPath) {
		return new LinphoneCore(listener, createLpConfig(configPath));
	}
}
