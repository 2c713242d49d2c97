package org.linphone.core;

/** Stand-in for the SIP SDK (served by no registry here): the factory's implementation. */
public class LinphoneCoreFactoryImpl extends LinphoneCoreFactory {
	private static final LinphoneCoreFactoryImpl INSTANCE = new LinphoneCoreFactoryImpl();

	public static LinphoneCoreFactory instance() {
		return INSTANCE;
	}
}
