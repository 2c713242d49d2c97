/*
 * Shows the core's current call and keeps it up to date in two ways. A Handler tick redraws the
 * state and duration every second while the screen is resumed. As a core listener, the activity
 * also redraws on each call state change. onCreate finishes at once when there is no current call.
 * When the tracked call reaches CallEnd, the activity finishes with RESULT_OK, which
 * LinphoneActivity handles under CALL_ACTIVITY.
 */
package com.velretro.southafrica;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.garbeza.db.AtHomeSharedPreference;
import com.garveto.demo.R;

import java.util.HashMap;
import java.util.Map;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallLog;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.LinphoneProxyConfig;

/**
 * The screen of a running call: its number, state and duration, and the hang-up button. When the
 * call ends, its duration is kept for the history under "CallLog" + the call log's timestamp.
 */
public class InCallActivity extends Activity implements LinphoneCoreListener {
	private final Handler handler = new Handler();
	/**
	 * The tick posts itself again after each run, so it keeps going until onPause removes it.
	 * onResume starts it again.
	 */
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			showCall();
			handler.postDelayed(this, 1000);
		}
	};
	private LinphoneCall call;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.incall);
		((TextView) findViewById(R.id.incall_number)).setText(getIntent().getStringExtra("number"));
		findViewById(R.id.hang_up).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LinphoneManager.getInstance().terminateCall();
			}
		});
		LinphoneCore lc = LinphoneManager.getLc();
		call = lc.getCurrentCall();
		// Returning here, before addListener, leaves this screen unregistered with the core.
		if (call == null) {
			finish();
			return;
		}
		lc.addListener(this);
		showCall();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The first tick runs at once, then once a second after that.
		handler.post(tick);
	}

	@Override
	protected void onPause() {
		// Stopping the tick here keeps it from reposting itself while the screen is not visible.
		handler.removeCallbacks(tick);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Uses the getter that can return null, so the listener is removed only while the core
		// still exists.
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.removeListener(this);
		}
		super.onDestroy();
	}

	private void showCall() {
		if (call != null) {
			((TextView) findViewById(R.id.incall_state)).setText(call.getState().name());
			((TextView) findViewById(R.id.incall_duration)).setText(DateUtils.formatElapsedTime(call.getDuration()));
		}
	}

	@Override
	public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state,
			String message) {
	}

	@Override
	public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
		// Compares by reference with the call taken in onCreate, so events from any other call
		// only cause a redraw.
		if (call == this.call && state == LinphoneCall.State.CallEnd) {
			// Treats the first entry of the logs as the log of the call that just ended.
			LinphoneCallLog log = lc.getCallLogs()[0];
			Map<String, String> durations = new HashMap<String, String>();
			// For example, a 95-second call is stored as 01:35 by formatElapsedTime.
			durations.put("CallLog" + log.getTimestamp(), DateUtils.formatElapsedTime(log.getCallDuration()));
			new AtHomeSharedPreference(this); // the static save writes through the file an instance opens
			AtHomeSharedPreference.saveCallLogsListhashmap(durations, this);
			setResult(RESULT_OK);
			finish();
		} else {
			showCall();
		}
	}
}
