package org.linphone.core;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the SIP SDK's core (served by no registry here). It talks to no SIP server and
 * plays no audio: its accounts (proxy configs, kept in its LpConfig as proxy_N sections) are
 * registered while the network is reachable; an outgoing call runs until it is ended; a call can be
 * made to come in with {@link #receiveCall(String)}, as the network would; every ended call and
 * every addCallLogSec entry becomes a call log, newest first.
 */
public class LinphoneCore {
	public enum RegistrationState {
		RegistrationNone, RegistrationProgress, RegistrationOk, RegistrationCleared, RegistrationFailed
	}

	private final LpConfig config;
	private final List<LinphoneCoreListener> listeners = new CopyOnWriteArrayList<>();
	private final List<LinphoneProxyConfig> proxyConfigs = new ArrayList<>();
	private final List<LinphoneCall> calls = new ArrayList<>();
	private final List<LinphoneCallLog> callLogs = new ArrayList<>();
	private LinphoneProxyConfig defaultProxyConfig;
	private boolean networkReachable = true;

	LinphoneCore(LinphoneCoreListener listener, LpConfig config) {
		this.config = config;
		addListener(listener);
		for (int i = 0; config.hasSection("proxy_" + i); i++) {
			String section = "proxy_" + i;
			LinphoneProxyConfig cfg = new LinphoneProxyConfig(this, config.getString(section, "reg_identity", null),
					config.getString(section, "reg_proxy", null), config.getString(section, "reg_route", null));
			cfg.setExpires(config.getInt(section, "reg_expires", 3600));
			cfg.setContactParameters(config.getString(section, "contact_parameters", null));
			cfg.enableAvpf(config.getBool(section, "avpf", false));
			cfg.setAvpfRRInterval(config.getInt(section, "avpf_rr_interval", 0));
			proxyConfigs.add(cfg);
		}
		int defaultIndex = config.getInt("sip", "default_proxy", 0);
		if (defaultIndex < proxyConfigs.size()) {
			defaultProxyConfig = proxyConfigs.get(defaultIndex);
		}
	}

	public void addListener(LinphoneCoreListener listener) {
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removeListener(LinphoneCoreListener listener) {
		listeners.remove(listener);
	}

	public LpConfig getConfig() {
		return config;
	}

	private void saveProxyConfigs() {
		for (int i = 0; config.hasSection("proxy_" + i); i++) {
			config.cleanSection("proxy_" + i);
		}
		for (int i = 0; i < proxyConfigs.size(); i++) {
			LinphoneProxyConfig cfg = proxyConfigs.get(i);
			String section = "proxy_" + i;
			config.setString(section, "reg_identity", cfg.getIdentity());
			config.setString(section, "reg_proxy", cfg.getProxy());
			config.setString(section, "reg_route", cfg.getRoute());
			config.setString(section, "reg_expires", String.valueOf(cfg.getExpires()));
			config.setString(section, "contact_parameters", cfg.getContactParameters());
			config.setBool(section, "avpf", cfg.avpfEnabled());
			config.setString(section, "avpf_rr_interval", String.valueOf(cfg.getAvpfRRInterval()));
		}
		config.setString("sip", "default_proxy", String.valueOf(proxyConfigs.indexOf(defaultProxyConfig)));
		config.sync();
	}

	private void notifyRegistration(LinphoneProxyConfig cfg) {
		for (LinphoneCoreListener listener : listeners) {
			listener.registrationState(this, cfg, cfg.getState(), cfg.getState().name());
		}
	}

	private void setCallState(LinphoneCall call, LinphoneCall.State state) {
		call.setState(state);
		for (LinphoneCoreListener listener : listeners) {
			listener.callState(this, call, state, state.name());
		}
	}

	public LinphoneProxyConfig createProxyConfig(String identity, String proxy, String route, boolean enableRegister)
			throws LinphoneCoreException {
		LinphoneAddress.parse(identity);
		LinphoneAddress.parse(proxy);
		return new LinphoneProxyConfig(this, identity, proxy, route);
	}

	/** Keeps the credentials of an account, as the auth_info section of the config. */
	public void addAuthInfo(String username, String password, String domain) {
		// Only one credential set is kept here, because each call overwrites auth_info_0; the SDK
		// keeps a list of auth infos.
		config.setString("auth_info_0", "username", username);
		config.setString("auth_info_0", "passwd", password);
		config.setString("auth_info_0", "domain", domain);
		config.sync();
	}

	public void clearAuthInfos() {
		config.cleanSection("auth_info_0");
		config.sync();
	}

	boolean isAdded(LinphoneProxyConfig cfg) {
		return proxyConfigs.contains(cfg);
	}

	public void addProxyConfig(LinphoneProxyConfig cfg) {
		proxyConfigs.add(cfg);
		saveProxyConfigs();
		// Listeners hear the account's final state at once, on the caller's thread. The SDK
		// reports RegistrationProgress first and the result later, from its iterate loop.
		notifyRegistration(cfg);
	}

	public void removeProxyConfig(LinphoneProxyConfig cfg) {
		proxyConfigs.remove(cfg);
		if (cfg == defaultProxyConfig) {
			defaultProxyConfig = null;
		}
		saveProxyConfigs();
		notifyRegistration(cfg);
	}

	public void setDefaultProxyConfig(LinphoneProxyConfig cfg) {
		defaultProxyConfig = cfg;
		saveProxyConfigs();
	}

	public LinphoneProxyConfig getDefaultProxyConfig() {
		return defaultProxyConfig;
	}

	public LinphoneProxyConfig[] getProxyConfigList() {
		return proxyConfigs.toArray(new LinphoneProxyConfig[0]);
	}

	public void refreshRegisters() {
		for (LinphoneProxyConfig cfg : getProxyConfigList()) {
			notifyRegistration(cfg);
		}
	}

	public boolean isNetworkReachable() {
		return networkReachable;
	}

	public void setNetworkReachable(boolean reachable) {
		boolean changed = networkReachable != reachable;
		networkReachable = reachable;
		if (changed) {
			refreshRegisters();
		}
	}

	public LinphoneCall invite(String destination) throws LinphoneCoreException {
		LinphoneCall call = new LinphoneCall(CallDirection.Outgoing, LinphoneAddress.parse(destination),
				LinphoneCall.State.OutgoingProgress);
		calls.add(call);
		setCallState(call, LinphoneCall.State.OutgoingProgress);
		// The call reaches StreamsRunning inside invite, with no answer from a far end. The SDK
		// reports the later call states asynchronously as the call progresses.
		setCallState(call, LinphoneCall.State.StreamsRunning);
		return call;
	}

	/** A call coming in from the given address, as the network would hand it over. */
	public LinphoneCall receiveCall(String from) throws LinphoneCoreException {
		LinphoneCall call = new LinphoneCall(CallDirection.Incoming, LinphoneAddress.parse(from),
				LinphoneCall.State.IncomingReceived);
		calls.add(call);
		setCallState(call, LinphoneCall.State.IncomingReceived);
		return call;
	}

	public void acceptCall(LinphoneCall call) throws LinphoneCoreException {
		if (!calls.contains(call)) {
			throw new LinphoneCoreException("No such call");
		}
		setCallState(call, LinphoneCall.State.StreamsRunning);
	}

	public void terminateCall(LinphoneCall call) {
		if (!calls.remove(call)) {
			return;
		}
		boolean answered = call.getDuration() > 0 || call.getState() != LinphoneCall.State.IncomingReceived;
		LinphoneCallLog.CallStatus status = answered ? LinphoneCallLog.CallStatus.Success
				: LinphoneCallLog.CallStatus.Missed;
		LinphoneAddress local = localAddress();
		boolean incoming = call.getDirection() == CallDirection.Incoming;
		callLogs.add(0, new LinphoneCallLog(call.getDirection(), incoming ? call.getRemoteAddress() : local,
				incoming ? local : call.getRemoteAddress(), status, call.getStartTime(), call.getDuration()));
		setCallState(call, LinphoneCall.State.CallEnd);
	}

	private LinphoneAddress localAddress() {
		try {
			return LinphoneAddress.parse(defaultProxyConfig != null ? defaultProxyConfig.getIdentity() : "sip:localhost");
		} catch (LinphoneCoreException e) {
			throw new IllegalStateException(e);
		}
	}

	public LinphoneCall[] getCalls() {
		return calls.toArray(new LinphoneCall[0]);
	}

	public int getCallsNb() {
		return calls.size();
	}

	/** The call that is not paused, if any. */
	public LinphoneCall getCurrentCall() {
		for (LinphoneCall call : calls) {
			if (call.getState() != LinphoneCall.State.Paused) {
				return call;
			}
		}
		return null;
	}

	public boolean isIncall() {
		LinphoneCall call = getCurrentCall();
		return call != null && call.getState() != LinphoneCall.State.IncomingReceived;
	}

	public boolean pauseAllCalls() {
		for (LinphoneCall call : getCalls()) {
			if (call.getState() == LinphoneCall.State.StreamsRunning) {
				setCallState(call, LinphoneCall.State.Paused);
			}
		}
		return true;
	}

	public void sendDtmf(char digit) {
		LinphoneCall call = getCurrentCall();
		if (call != null) {
			call.sendDtmf(digit);
		}
	}

	/**
	 * This does nothing here, whereas the SDK stops the DTMF tone it is playing.
	 */
	public void stopDtmf() {
	}

	/** No echo canceller has been calibrated: there is no audio device here. */
	public boolean needsEchoCalibration() {
		return true;
	}

	public LinphoneCallLog[] getCallLogs() {
		return callLogs.toArray(new LinphoneCallLog[0]);
	}

	public void removeCallLog(LinphoneCallLog log) {
		callLogs.remove(log);
	}

	public void clearCallLogs() {
		callLogs.clear();
	}

	/**
	 * Adds a call log that the network reported: status is a CallStatus index (2 = Missed),
	 * direction 0 is incoming and 1 outgoing, time in milliseconds.
	 */
	public void addCallLogSec(int status, String from, String to, int direction, long time) {
		try {
			LinphoneCallLog log = new LinphoneCallLog(direction == 0 ? CallDirection.Incoming : CallDirection.Outgoing,
					LinphoneAddress.parse(from), LinphoneAddress.parse(to), LinphoneCallLog.CallStatus.values()[status],
					time, 0);
			int index = 0;
			while (index < callLogs.size() && callLogs.get(index).getTimestamp() > time) {
				index++;
			}
			callLogs.add(index, log);
		} catch (LinphoneCoreException e) {
			org.linphone.mediastream.Log.e("addCallLogSec: ", e);
		}
	}

	public void destroy() {
		for (LinphoneCall call : getCalls()) {
			terminateCall(call);
		}
		listeners.clear();
	}
}
