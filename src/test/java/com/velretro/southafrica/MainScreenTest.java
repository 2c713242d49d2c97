/*
 * Exercises the dialer on the signed-in main screen: typing, erasing, picking the dialing country,
 * placing, refusing, answering and hanging up calls, DTMF during a call, saving a contact and the
 * status icon. open keeps the ActivityController so tests can pause and resume the screen, which
 * is how they make it pick up state changed elsewhere. type presses the keypad through the
 * relative_ view id of each character, and inCall turns the next started intent into a running
 * in-call screen.
 */
package com.velretro.southafrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.garbeza.activity.ShowCountryListActivity;
import com.garveto.demo.AppTestCase;
import com.garveto.demo.Host;
import com.garveto.demo.R;

import org.junit.Test;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class MainScreenTest extends AppTestCase {
	private ActivityController<LinphoneActivity> controller;
	private LinphoneActivity main;

	private void open() throws Exception {
		controller = signIn();
		main = controller.get();
	}

	private void type(String number) {
		for (char c : number.toCharArray()) {
			// Resource names cannot contain # or *, so those keys are looked up as relative_hash
			// and relative_star; any other character is used as is, e.g. '5' gives relative_5.
			String key = c == '#' ? "hash" : c == '*' ? "star" : String.valueOf(c);
			main.findViewById(main.getResources().getIdentifier("relative_" + key, "id", main.getPackageName()))
					.performClick();
		}
	}

	private String address() {
		return text(main, R.id.Adress);
	}

	private Activity inCall() {
		// getNextStartedActivity removes the intent it returns, so each call to inCall consumes
		// one started activity.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(InCallActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(InCallActivity.class, intent).setup().get();
	}

	@Test
	public void keysTypeTheNumberAndEraseRemovesIt() throws Exception {
		open();
		type("0821");
		assertEquals("0821", address());
		assertEquals(View.VISIBLE, main.findViewById(R.id.Erase).getVisibility());
		main.findViewById(R.id.Erase).performClick();
		// Erase drops the last digit, 0821 to 082; a long press on 0 appends + instead of 0,
		// giving 082+.
		assertEquals("082", address());
		main.findViewById(R.id.relative_0).performLongClick();
		assertEquals("082+", address());
	}

	@Test
	public void dialingCountryPickedFromTheListIsShown() throws Exception {
		open();
		main.findViewById(R.id.dialerCountry).performClick();
		Intent request = shadowOf(main).getNextStartedActivity();
		assertEquals("dialerFragment", request.getStringExtra("from_where"));
		Activity list = Robolectric.buildActivity(ShowCountryListActivity.class, request).setup().get();
		((EditText) list.findViewById(R.id.search_edittext)).setText("India");
		ListView countries = list.findViewById(R.id.country_listview);
		// Waits until the search for India leaves exactly one country in the list before its row
		// is clicked.
		Host.runUntil(() -> countries.getAdapter().getCount() == 1);
		shadowOf(countries).populateItems();
		shadowOf(countries).performItemClick(0);
		// Pausing and resuming lets the main screen take up the choice; the test then expects +91
		// and a flag image.
		controller.pause().resume();
		assertEquals("+91", text(main, R.id.dialerCountry));
		assertNotNull(((ImageView) main.findViewById(R.id.current_country_flag)).getDrawable());
	}

	@Test
	public void callToTheTypedNumberRunsUntilHungUp() throws Exception {
		open();
		type("0821111111");
		main.findViewById(R.id.Call).performClick();
		LinphoneCore lc = LinphoneManager.getLc();
		// The call exists as soon as Call is clicked, before the in-call screen is built, and goes
		// to the number as typed.
		assertEquals("0821111111", lc.getCurrentCall().getRemoteAddress().getUserName());
		Activity inCall = inCall();
		// The in-call screen shows the number in international form: the leading 0 of 0821111111
		// is replaced by +27.
		assertEquals("+27821111111", text(inCall, R.id.incall_number));
		inCall.findViewById(R.id.hang_up).performClick();
		assertEquals(0, lc.getCallsNb());
		assertTrue(inCall.isFinishing());
		// The app keeps its own log map in preferences, keyed CallLog plus the core log's
		// timestamp, and hanging up must have added that entry.
		assertNotNull(prefs.getCallLogListhashmap(app).get("CallLog" + lc.getCallLogs()[0].getTimestamp()));

		main.findViewById(R.id.Call).performClick();
		// Pressing Call again after the call leaves the last dialed number in the field; only the
		// field is checked here.
		assertEquals("0821111111", address());
	}

	@Test
	public void withCallForwardingOffTheCallIsRefused() throws Exception {
		open();
		prefs.setCallforwardingStatus(false);
		type("0821111111");
		main.findViewById(R.id.Call).performClick();
		assertEquals(0, LinphoneManager.getLc().getCallsNb());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals(main.getString(R.string.enable_call_forwarding_message), text(dialog(), R.id.comment_header_textview));
	}

	@Test
	public void keysSendDtmfDuringACall() throws Exception {
		open();
		type("0821111111");
		main.findViewById(R.id.Call).performClick();
		LinphoneCall call = LinphoneManager.getLc().getCurrentCall();
		// During a call the keypad sends tones, so 5 and # reach the call as the DTMF string 5#.
		type("5#");
		assertEquals("5#", call.getDtmfs());
	}

	@Test
	public void callButtonAnswersAnIncomingCall() throws Exception {
		open();
		LinphoneCall call = LinphoneManager.getLc().receiveCall("sip:0829999999@sip.example.test");
		main.findViewById(R.id.Call).performClick();
		// With an incoming call pending, Call answers it instead of dialing.
		assertEquals(LinphoneCall.State.StreamsRunning, call.getState());
	}

	@Test
	public void saveOpensANewContactForTheTypedNumber() throws Exception {
		open();
		type("0821111111");
		main.findViewById(R.id.save_text).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, intent.getAction());
		assertEquals("0821111111", intent.getStringExtra(ContactsContract.Intents.Insert.PHONE));
	}

	@Test
	public void statusIconFollowsTheAccount() throws Exception {
		open();
		ImageView status = main.findViewById(R.id.connectionStatus);
		assertEquals(R.drawable.connected, shadowOf(status.getDrawable()).getCreatedFromResId());
		LinphoneManager.getLc().setNetworkReachable(false);
		// Network loss shows only after the screen is paused and resumed; the drawable is read
		// again from the same ImageView.
		controller.pause().resume();
		assertEquals(R.drawable.disconnected, shadowOf(status.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void moreMenuOpensSettingsAndBillingHistory() throws Exception {
		open();
		main.findViewById(R.id.more).performClick();
		// More is clicked again before the second entry, so each entry is reached from a freshly
		// opened menu.
		Host.runFor(100);
		main.findViewById(R.id.more_setting_relative).performClick();
		Host.runFor(100);
		assertNotNull(main.findViewById(R.id.call_forwarding_toggle));
		main.findViewById(R.id.more).performClick();
		Host.runFor(100);
		main.findViewById(R.id.more_tnc_relative).performClick();
		Host.runFor(100);
		assertNotNull(main.findViewById(R.id.tnc_webview));
	}
}
