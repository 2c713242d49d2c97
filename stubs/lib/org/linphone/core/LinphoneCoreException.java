package org.linphone.core;

/** Stand-in for the SIP SDK (served by no registry here): its checked exception. */
public class LinphoneCoreException extends Exception {
	public LinphoneCoreException(String message) {
		super(message);
	}
}
