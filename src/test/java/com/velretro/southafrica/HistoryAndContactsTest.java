/*
 * Drives the signed-in main screen through the call history and contacts tabs and checks what
 * their detail pages show and start. open must run first in each test: it registers
 * ContactsProviderStub under the contacts authority before signIn and keeps the provider for
 * adding rows. openDetails builds on call and list: it places three calls, then opens the first
 * history entry's details, which the later tests act on.
 */
package com.velretro.southafrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.ListView;

import com.garveto.demo.AppTestCase;
import com.garveto.demo.ContactsProviderStub;
import com.garveto.demo.Host;
import com.garveto.demo.R;

import org.junit.Test;
import org.linphone.core.LinphoneCore;
import org.robolectric.Robolectric;

public class HistoryAndContactsTest extends AppTestCase {
	private LinphoneActivity main;
	private ContactsProviderStub contacts;

	private void open() throws Exception {
		contacts = Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY);
		main = signIn().get();
	}

	/** Calls the number from the dialer and hangs up on the in-call screen. */
	private void call(String number) {
		main.findViewById(R.id.dialer).performClick();
		Host.runFor(50);
		for (char c : number.toCharArray()) {
			main.findViewById(main.getResources().getIdentifier("relative_" + c, "id", main.getPackageName())).performClick();
		}
		main.findViewById(R.id.Call).performClick();
		// Building the in-call screen from getNextStartedActivity also consumes that started
		// intent, so later getNextStartedActivity checks see only activities started afterwards.
		Activity inCall = Robolectric.buildActivity(InCallActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		inCall.findViewById(R.id.hang_up).performClick();
	}

	private ListView list(int id) {
		Host.runFor(50);
		ListView list = main.findViewById(id);
		// populateItems makes the list create its row views from the adapter; without it
		// getChildAt, performItemClick and lookups inside rows find nothing.
		shadowOf(list).populateItems();
		return list;
	}

	private void openDetails() {
		call("0821111111");
		call("0833333333");
		call("0821111111");
		main.findViewById(R.id.history).performClick();
		ListView history = list(R.id.historyList);
		// Three calls give three history rows even though two go to the same number; the first
		// history_name view found shows 0821111111, the number called both first and last.
		assertEquals(3, history.getAdapter().getCount());
		assertEquals("0821111111", text(main, R.id.history_name));
		shadowOf(history).performItemClick(0);
		Host.runFor(50);
	}

	@Test
	public void historyDetailsListTheNumbersCallsWithTheirDurations() throws Exception {
		open();
		openDetails();
		ListView calls = list(R.id.detail_historyList);
		// The details of 0821111111 list its two calls; both were hung up at once, so the duration
		// reads 00:00 and the direction is outgoing.
		assertEquals(2, calls.getAdapter().getCount());
		assertEquals("00:00", text(main, R.id.call_time));
		assertEquals(main.getString(R.string.call_state_outgoing), text(main, R.id.callDirection));
	}

	@Test
	public void callBackFromTheDetailsCallsTheNumber() throws Exception {
		open();
		openDetails();
		main.findViewById(R.id.callBackRowButton).performClick();
		Host.runFor(50);
		assertEquals(InCallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("0821111111", LinphoneManager.getLc().getCurrentCall().getRemoteAddress().getUserName());
	}

	@Test
	public void deleteRemovesOnlyThatNumbersLogsAndAddOpensANewContact() throws Exception {
		open();
		openDetails();
		main.findViewById(R.id.addContactRowButton).performClick();
		Intent insert = shadowOf(main).getNextStartedActivity();
		assertEquals("0821111111", insert.getStringExtra(ContactsContract.Intents.Insert.PHONE));
		// Deleting removes both logs of 0821111111 from the core, so of the three logs only the
		// one to 0833333333 remains and the history list shrinks from 3 rows to 1.
		main.findViewById(R.id.addDeleteButton).performClick();
		LinphoneCore lc = LinphoneManager.getLc();
		assertEquals(1, lc.getCallLogs().length);
		assertEquals("0833333333", lc.getCallLogs()[0].getTo().getUserName());
		assertEquals(1, list(R.id.historyList).getAdapter().getCount());
	}

	@Test
	public void contactDetailsCallEditAndDelete() throws Exception {
		open();
		// The returned id is what the edit intent's URI must end with; the test expects Alice at
		// row 0 of the contacts list.
		long id = contacts.add("Alice", "0821111111:2", "0112222222:3");
		contacts.add("Bob", "0833333333:2");
		main.findViewById(R.id.contacts).performClick();
		ListView list = list(R.id.contactsList);
		assertEquals(2, list.getAdapter().getCount());
		shadowOf(list).performItemClick(0);
		Host.runFor(50);
		assertEquals("Alice", text(main, R.id.contactDetailName));
		ListView numbers = list(R.id.detail_aboutContact_historyList);
		assertEquals(2, numbers.getAdapter().getCount());

		// Row 1 of Alice's numbers is her second number, 0112222222; tapping it calls that number,
		// and terminateCall ends the call so the contact screens can be reopened.
		numbers.getChildAt(1).findViewById(R.id.contactDetailItem).performClick();
		Host.runFor(50);
		assertEquals(InCallActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals("0112222222", LinphoneManager.getLc().getCurrentCall().getRemoteAddress().getUserName());
		LinphoneManager.getInstance().terminateCall();

		main.findViewById(R.id.contacts).performClick();
		shadowOf(list(R.id.contactsList)).performItemClick(0);
		// Called only for its wait and row population, so the detail buttons exist before they are
		// clicked.
		list(R.id.detail_aboutContact_historyList);
		main.findViewById(R.id.editDetailButton).performClick();
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_EDIT, edit.getAction());
		assertTrue(edit.getData().toString().endsWith("/contacts/" + id));

		main.findViewById(R.id.deleteDetailButton).performClick();
		assertEquals(main.getString(R.string.remove_contact_message), text(dialog(), R.id.comment_header_textview));
		// retry_button confirms the removal dialog; afterwards one contact is left, and Bob's
		// number still resolves to a contact name.
		dialog().findViewById(R.id.retry_button).performClick();
		ListView remaining = list(R.id.contactsList);
		assertEquals(1, remaining.getAdapter().getCount());
		assertFalse("Alice".equals(remaining.getAdapter().getItem(0)));
		assertNotNull(new ContactHelper("0833333333", "sip.example.test", main.getContentResolver()).getContactName());
	}
}
