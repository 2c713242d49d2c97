/*
 * Robolectric tests walk the sign-up flow from WelcomeActivity through RegistrationActivity and
 * GetRegistrationCodeActivity to LinphoneActivity, against the test backend. The helpers build on
 * each other. openRegistration follows the welcome screen and waits for the preset country's data.
 * register enters a number and confirms it in the dialog. code reads the newest SMS the backend
 * sent. Tests switch the network and backend.down between clicks to reach each error dialog, and
 * use Host.runUntil to wait out asynchronous work.
 */
package com.garbeza.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.garbeza.bean.CountryDetailBean;
import com.garbeza.bean.OperatorDetailBean;
import com.garveto.demo.AppTestCase;
import com.garveto.demo.Host;
import com.garveto.demo.R;
import com.velretro.southafrica.LinphoneActivity;
import com.velretro.southafrica.LinphoneManager;
import com.velretro.southafrica.LinphoneService;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.linphone.core.LinphoneProxyConfig;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class RegistrationFlowTest extends AppTestCase {
	private Activity openRegistration() {
		// Host.follow moves to the activity the welcome screen starts, which must be the
		// registration screen.
		Activity registration = Host.follow(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
		assertTrue(registration instanceof RegistrationActivity);
		// the preset country's operators and then the configuration are being fetched
		assertEquals(View.VISIBLE, registration.findViewById(R.id.progressbar_reg).getVisibility());
		// The spinner is checked before waiting, so the fetch must already have started during
		// setup.
		settled(registration);
		return registration;
	}

	/** Waits until the preset country's operator and configuration have arrived and Continue is back. */
	private void settled(Activity registration) {
		// Both conditions are needed before the screen accepts input. A listener on Continue is
		// the sign that input is accepted again, and the country test relies on that listener
		// being gone while the list is open.
		Host.runUntil(() -> registration.findViewById(R.id.progressbar_reg).getVisibility() == View.GONE
				&& registration.findViewById(R.id.continue_button).hasOnClickListeners());
	}

	/** Registers 0821234567 and returns the code screen. */
	private Activity register(Activity registration) {
		((EditText) registration.findViewById(R.id.phone_textview_2)).setText("0821234567");
		// The dialog shows the number without its leading 0, as 821234567. Its retry button is the
		// confirm action, and Host.follow then moves to the code screen.
		registration.findViewById(R.id.continue_button).performClick();
		assertEquals(app.getString(R.string.num_confirmation_1, "821234567"), text(dialog(), R.id.comment_header_textview));
		dialog().findViewById(R.id.retry_button).performClick();
		return Host.follow(registration);
	}

	private String code() {
		String sms = backend.sms.get(backend.sms.size() - 1);
		// The code is whatever follows the first ": " in the newest SMS. Example: a message ending
		// in ": 482913" gives 482913.
		return sms.substring(sms.indexOf(": ") + 2);
	}

	@Test
	public void firstStartFetchesTheConfigStartsTheServiceAndOpensRegistration() {
		Activity registration = openRegistration();
		// The operator server and SIP domain both come from the config fetched at first start.
		assertEquals(backend.apiBase(), prefs.getOperatorServer());
		assertEquals("sip.example.test", prefs.getSipDomain());
		// The welcome flow has started LinphoneService by the time registration opens.
		assertTrue(LinphoneService.isReady());
		// India(+91) is the preset country shown before any pick.
		assertEquals("India(+91)", text(registration, R.id.country_textview));
	}

	@Test
	public void firstStartWithoutNetworkOrConfigShowsRetryDialogs() {
		// Starting offline makes the welcome screen show the no-connection dialog instead of
		// fetching.
		setNetwork(false);
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(app.getString(R.string.gen_no_internet_connection), text(dialog(), R.id.comment_header_textview));
		assertEquals(View.VISIBLE, dialog().findViewById(R.id.cancel_button).getVisibility());
		// The network comes back before the retry, so the retry fetches the config and opens
		// registration.
		setNetwork(true);
		dialog().findViewById(R.id.retry_button).performClick();
		Activity registration = Host.follow(welcome);
		assertEquals("sip.example.test", prefs.getSipDomain());
		settled(registration);

		// With the backend failing, the config fetch fails asynchronously, hence the wait for the
		// failure dialog's text.
		backend.down = true;
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		Host.runUntil(() -> dialog() != null && dialog().isShowing()
				&& app.getString(R.string.failed_to_load_config).equals(text(dialog(), R.id.comment_header_textview)));
		dialog().findViewById(R.id.cancel_button).performClick();
		// Cancel on the failure dialog finishes the welcome screen.
		assertTrue(welcome.isFinishing());
	}

	@Test
	public void registeredUserGoesStraightToTheMainScreenWithThePushMessage() {
		// A user already registered skips registration, and the push extras are shown as a dialog
		// on the main screen.
		prefs.setIsRegistered(true);
		prefs.setMobileNumber("821234567");
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class,
				new Intent().putExtra("push_message", "Your balance is low").putExtra("push_type", "0")).setup().get();
		Activity main = Host.next(welcome);
		assertTrue(main instanceof LinphoneActivity);
		assertEquals("Your balance is low", text(ShadowDialog.getShownDialogs().get(0), R.id.comment_header_textview));
		// The pending push message is cleared once shown. The check accepts either null or empty.
		assertEquals("", prefs.getPushMessageToDisplay() == null ? "" : prefs.getPushMessageToDisplay());
	}

	@Test
	public void invalidNumberShowsTheBannerAndAValidOneIsRegistered() {
		Activity registration = openRegistration();
		((EditText) registration.findViewById(R.id.phone_textview_2)).setText("12");
		registration.findViewById(R.id.continue_button).performClick();
		View banner = registration.findViewById(R.id.error_View);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals(app.getString(R.string.reg_invalid_num), text(registration, R.id.error_view_text));
		registration.findViewById(R.id.error_cross).performClick();
		// The banner hides asynchronously, hence the wait.
		Host.runUntil(() -> banner.getVisibility() == View.GONE);

		Activity codeScreen = register(registration);
		assertTrue(codeScreen instanceof GetRegistrationCodeActivity);
		assertEquals("821234567", prefs.getMobileNumber());
		// Registering sends exactly one SMS.
		assertEquals(1, backend.sms.size());
	}

	@Test
	public void registrationFailuresShowTheirDialogs() {
		Activity registration = openRegistration();
		((EditText) registration.findViewById(R.id.phone_textview_2)).setText("0821234567");
		// The backend fails only after the screen has loaded, so the failure hits the registration
		// request itself.
		backend.down = true;
		registration.findViewById(R.id.continue_button).performClick();
		dialog().findViewById(R.id.retry_button).performClick();
		Host.runUntil(() -> app.getString(R.string.gen_could).equals(text(dialog(), R.id.comment_header_textview)));
		assertEquals(app.getString(R.string.retry), text(dialog(), R.id.retry_button));
		// Going offline before the next retry makes the same dialog switch to the no-connection
		// message.
		setNetwork(false);
		dialog().findViewById(R.id.retry_button).performClick();
		Host.runUntil(() -> app.getString(R.string.gen_no_internet_connection)
				.equals(text(dialog(), R.id.comment_header_textview)));
	}

	@Test
	public void countryPickedFromTheSearchableListIsUsedAndContinueComesBack() {
		Activity registration = openRegistration();
		registration.findViewById(R.id.country_relative).performClick();
		// The country list is built from the intent the click started, so it gets the same extras.
		Intent request = shadowOf(registration).getNextStartedActivity();
		// Continue has no listener while the list is open, and it only gets one back after the
		// result is handled.
		assertFalse(registration.findViewById(R.id.continue_button).hasOnClickListeners());
		Activity list = Robolectric.buildActivity(ShowCountryListActivity.class, request).setup().get();
		assertTrue(((android.view.ViewGroup) list.findViewById(R.id.side_index)).getChildCount() > 5);
		((EditText) list.findViewById(R.id.search_edittext)).setText("South");
		ListView countries = list.findViewById(R.id.country_listview);
		// populateItems creates the filtered rows as child views, so row 0 can be read and
		// clicked.
		shadowOf(countries).populateItems();
		assertEquals(1, countries.getAdapter().getCount());
		assertNotNull(((android.widget.ImageView) countries.getChildAt(0).findViewById(R.id.country_flag)).getDrawable());
		shadowOf(countries).performItemClick(0);
		assertTrue(list.isFinishing());
		// The result is handed back to the registration screen explicitly, because the two
		// activities were built separately.
		shadowOf(registration).receiveResult(request, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		assertEquals("South Africa(+27)", text(registration, R.id.country_textview));
		assertEquals("+27", prefs.getCountryCallingCode());
		Host.runUntil(() -> registration.findViewById(R.id.continue_button).hasOnClickListeners());
	}

	@Test
	public void operatorListFiltersAndReturnsThePickedOperator() {
		// Two operators are passed in directly. Filtering on Sec leaves only Second Mobile at row
		// 0.
		ArrayList<OperatorDetailBean> operators = new ArrayList<>();
		for (String[] pair : new String[][] { { "2", "Demo Telecom" }, { "3", "Second Mobile" } }) {
			OperatorDetailBean operator = new OperatorDetailBean();
			operator.setOperator_id(pair[0]);
			operator.setOperator_name(pair[1]);
			operators.add(operator);
		}
		Activity list = Robolectric.buildActivity(ShowOperatorListActivity.class,
				new Intent().putExtra("operator_list", operators)).setup().get();
		((EditText) list.findViewById(R.id.search_edittext)).setText("Sec");
		ListView view = list.findViewById(R.id.operator_listview);
		shadowOf(view).populateItems();
		assertEquals(1, view.getAdapter().getCount());
		shadowOf(view).performItemClick(0);
		assertEquals("3", shadowOf(list).getResultIntent().getStringExtra("operator_id"));
		assertEquals("Second Mobile", shadowOf(list).getResultIntent().getStringExtra("operator_name"));
	}

	@Test
	public void rightCodeSavesTheAccountRegistersForPushAndOpensTheMainScreen() {
		Activity codeScreen = register(openRegistration());
		// Forwarding is set on the account before the code is sent, and it must then show up as
		// true in prefs.
		backend.accounts.get("821234567").forwarding = "1";
		((EditText) codeScreen.findViewById(R.id.vericode_edittext)).setText(code());
		codeScreen.findViewById(R.id.continue_button).performClick();
		Activity main = Host.follow(codeScreen);
		assertTrue(main instanceof LinphoneActivity);
		assertTrue(prefs.getIsRegistered());
		// The saved account uses the mobile number as user and the fetched SIP domain.
		LinphoneProxyConfig account = LinphoneManager.getLc().getDefaultProxyConfig();
		assertEquals("sip:821234567@sip.example.test", account.getIdentity());
		assertTrue(account.isRegistered());
		assertNotNull(backend.accounts.get("821234567").devices.values().iterator().next().pushKey);
		assertTrue(prefs.getCallforwardingStatus());
		// Destroying the code screen and running the main looper 21 seconds ahead checks that no
		// delayed activity start fires from it afterwards.
		new Instrumentation().callActivityOnDestroy(codeScreen);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
		assertNull(shadowOf(codeScreen).getNextStartedActivity());
	}

	@Test
	public void wrongExpiredAndOfflineCodesShowTheirMessages() throws Exception {
		Activity codeScreen = register(openRegistration());
		EditText field = codeScreen.findViewById(R.id.vericode_edittext);
		// Picks a code that cannot equal the real one.
		field.setText(code().equals("000000") ? "111111" : "000000");
		codeScreen.findViewById(R.id.continue_button).performClick();
		Host.runUntil(() -> app.getString(R.string.veri_wrong_code).equals(text(codeScreen, R.id.error_textview)));

		setNetwork(false);
		field.setText(code());
		codeScreen.findViewById(R.id.continue_button).performClick();
		// Offline, the code screen reports with a toast, not a dialog.
		assertEquals(app.getString(R.string.gen_no_internet_connection), ShadowToast.getTextOfLatestToast());
		setNetwork(true);

		backend.down = true;
		codeScreen.findViewById(R.id.continue_button).performClick();
		Host.runUntil(() -> showing(app.getString(R.string.gen_could)));
		backend.down = false;
		setNetwork(false);
		dialog().findViewById(R.id.retry_button).performClick();
		// After the retry fails offline, Continue is clickable again and the spinner is hidden.
		assertTrue(codeScreen.findViewById(R.id.continue_button).hasOnClickListeners());
		assertEquals(View.INVISIBLE, codeScreen.findViewById(R.id.verification_code_progressbar).getVisibility());
		setNetwork(true);

		// A negative validity makes the sent code count as already expired.
		backend.codeValidityMillis = -1;
		codeScreen.findViewById(R.id.continue_button).performClick();
		Host.runUntil(() -> app.getString(R.string.otp_verification_timeout_msg)
				.equals(text(dialog(), R.id.comment_header_textview)));
		dialog().findViewById(R.id.retry_button).performClick();
		// Retrying after the timeout returns to the welcome screen.
		assertTrue(Host.next(codeScreen) instanceof WelcomeActivity);
	}

	@Test
	public void resendSendsANewCode() {
		Activity codeScreen = register(openRegistration());
		// Forwarding is set true before the resend. The last wait expects it to turn false once
		// the resent code is verified.
		prefs.setCallforwardingStatus(true);
		codeScreen.findViewById(R.id.not_got_the_code_button).performClick();
		// The resend produces a second SMS and a dialog naming +91 and the number without its
		// leading 0.
		Host.runUntil(() -> backend.sms.size() == 2 && dialog().isShowing()
				&& app.getString(R.string.verification_resend_message, "+91", "821234567")
						.equals(text(dialog(), R.id.comment_header_textview)));
		((EditText) codeScreen.findViewById(R.id.vericode_edittext)).setText(code());
		codeScreen.findViewById(R.id.continue_button).performClick();
		assertTrue(Host.follow(codeScreen) instanceof LinphoneActivity);
		Host.runUntil(() -> !prefs.getCallforwardingStatus());
	}
}
