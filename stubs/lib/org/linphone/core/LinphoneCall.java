package org.linphone.core;

/** Stand-in for the SIP SDK (served by no registry here): a call of the core, with no media. */
public class LinphoneCall {
	public enum State {
		IncomingReceived, OutgoingProgress, StreamsRunning, Paused, CallEnd
	}

	private final CallDirection direction;
	private final LinphoneAddress remoteAddress;
	private final long startTime = System.currentTimeMillis();
	private long connectedTime;
	private State state;
	private final StringBuilder dtmfs = new StringBuilder();

	LinphoneCall(CallDirection direction, LinphoneAddress remoteAddress, State state) {
		this.direction = direction;
		this.remoteAddress = remoteAddress;
		this.state = state;
	}

	void setState(State state) {
		if (state == State.StreamsRunning && connectedTime == 0) {
			connectedTime = System.currentTimeMillis();
		}
		this.state = state;
	}

	long getStartTime() {
		return startTime;
	}

	public CallDirection getDirection() {
		return direction;
	}

	public LinphoneAddress getRemoteAddress() {
		return remoteAddress;
	}

	public State getState() {
		return state;
	}

	/** Seconds since the call was answered, 0 before. */
	public int getDuration() {
		return connectedTime == 0 ? 0 : (int) ((System.currentTimeMillis() - connectedTime) / 1000);
	}

	/** The DTMF digits sent on this call. */
	public String getDtmfs() {
		return dtmfs.toString();
	}

	void sendDtmf(char digit) {
		dtmfs.append(digit);
	}
}
