package org.linphone.core;

/** Stand-in for the SIP SDK (served by no registry here): the record of an ended call. */
public class LinphoneCallLog {
	public enum CallStatus {
		Success, Aborted, Missed, Declined
	}

	private final CallDirection direction;
	private final LinphoneAddress from;
	private final LinphoneAddress to;
	private final CallStatus status;
	private final long timestamp;
	private final int duration;

	LinphoneCallLog(CallDirection direction, LinphoneAddress from, LinphoneAddress to, CallStatus status,
			long timestamp, int duration) {
		this.direction = direction;
		this.from = from;
		this.to = to;
		this.status = status;
		this.timestamp = timestamp;
		this.duration = duration;
	}

	public CallDirection getDirection() {
		return direction;
	}

	public LinphoneAddress getFrom() {
		return from;
	}

	public LinphoneAddress getTo() {
		return to;
	}

	public CallStatus getStatus() {
		return status;
	}

	/** Start of the call, in milliseconds. */
	public long getTimestamp() {
		return timestamp;
	}

	/** Connected time, in seconds. */
	public int getCallDuration() {
		return duration;
	}
}
