package org.linphone.core;

/** Stand-in for the SIP SDK (served by no registry here): the direction of a call. */
public enum CallDirection {
	Incoming, Outgoing
}
