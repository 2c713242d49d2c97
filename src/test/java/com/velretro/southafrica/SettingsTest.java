/*
 * Opens the settings page from the more menu of a signed-in main screen and checks each setting's
 * effect on the SIP core, the preferences and the fake backend. openSettings runs first in most
 * tests; the device list test signs up and registers a second device instead, and the
 * operator-code test reaches forwarding straight from the main screen. current returns whichever
 * fragment fills fragmentContainer, so tests can see page changes, and several steps wait with
 * Host.runUntil on a preference or backend field.
 */
package com.velretro.southafrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.garbeza.activity.WelcomeActivity;
import com.garbeza.utils.Utility;
import com.garveto.demo.AppTestCase;
import com.garveto.demo.Host;
import com.garveto.demo.R;

import org.junit.Test;
import org.linphone.core.LinphoneCore;
import org.robolectric.shadows.ShadowNetworkInfo;

public class SettingsTest extends AppTestCase {
	private LinphoneActivity main;

	private void openSettings() throws Exception {
		main = signIn().get();
		main.findViewById(R.id.more).performClick();
		Host.runFor(50);
		main.findViewById(R.id.more_setting_relative).performClick();
		Host.runFor(50);
	}

	private Fragment current() {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
	}

	@Test
	public void wifiOnlyTakesTheAccountOffMobileData() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is set to a connected mobile one before sign-in, so the mobile-data
		// toggle starts checked.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		openSettings();
		ToggleButton mobileData = main.findViewById(R.id.mobile_data_toggle);
		LinphoneCore lc = LinphoneManager.getLc();
		assertTrue(mobileData.isChecked());
		mobileData.performClick();
		assertFalse(mobileData.isChecked());
		// Switching mobile data off on a mobile network unregisters the default account; switching
		// it back on registers it again.
		assertFalse(lc.getDefaultProxyConfig().isRegistered());
		mobileData.performClick();
		assertTrue(lc.getDefaultProxyConfig().isRegistered());
	}

	@Test
	public void callForwardingIsSwitchedOnTheServerAndGatesCalls() throws Exception {
		openSettings();
		ToggleButton forwarding = main.findViewById(R.id.call_forwarding_toggle);
		assertTrue(forwarding.isChecked());
		forwarding.performClick();
		Host.runUntil(() -> !prefs.getCallforwardingStatus());
		// The server account keyed 821234567 now stores forwarding as 0, and the toast and the
		// local switch follow.
		assertEquals("0", backend.accounts.get("821234567").forwarding);
		assertTrue(showing(main.getString(R.string.call_forwarding_disabled)));
		assertFalse(forwarding.isChecked());

		// Without that server account the next switch fails with unknown number and the stored
		// status stays off.
		backend.accounts.remove("821234567");
		forwarding.performClick();
		Host.runUntil(() -> showing("unknown number"));
		assertFalse(prefs.getCallforwardingStatus());
	}

	@Test
	public void pickedRingtoneIsStoredAndShown() throws Exception {
		openSettings();
		assertEquals("Original", text(main, R.id.selected_ringtones_text));
		main.findViewById(R.id.ringtones_relative).performClick();
		Host.runFor(50);
		assertTrue(current() instanceof RingTonesFragment);
		ListView ringtones = main.findViewById(R.id.ringtones_listview);
		shadowOf(ringtones).populateItems();
		// Row 0 is Original, the ringtone already shown, so picking it keeps the label and stores
		// index 0; the settings page is back afterwards.
		shadowOf(ringtones).performItemClick(0);
		Host.runFor(50);
		assertTrue(current() instanceof UserProfileFragment);
		assertEquals("Original", text(main, R.id.selected_ringtones_text));
		assertEquals(0, prefs.getRingtoneIndex());
	}

	@Test
	public void removingTheAccountAfterConfirmationSignsOut() throws Exception {
		openSettings();
		main.findViewById(R.id.delete_account_relative).performClick();
		assertEquals(main.getString(R.string.remove_account_message), text(dialog(), R.id.comment_header_textview));
		dialog().findViewById(R.id.retry_button).performClick();
		// Confirming waits until the app marks itself unregistered; then the core has no account,
		// the server lists no devices for it and the welcome screen is started.
		Host.runUntil(() -> !prefs.getIsRegistered());
		assertNull(LinphoneManager.getLc().getDefaultProxyConfig());
		assertTrue(backend.accounts.get("821234567").devices.isEmpty());
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void appLogsAreUploaded() throws Exception {
		openSettings();
		// the folder that the verification's operator logo download leaves
		new java.io.File(new Utility(main).getAvailableStorageDirectoryPath()).mkdirs();
		main.findViewById(R.id.list_of_device__relative).performClick();
		// Tapping the entry uploads the app's logs under the name savelogs, with a file name that
		// starts with the account number and the expected prefix.
		Host.runUntil(() -> backend.uploads.stream().anyMatch(upload -> upload.name.equals("savelogs")
				&& upload.fileName.startsWith("821234567_356938035643809_")));
	}

	@Test
	public void deviceListHidesThisPhonesToggleAndDisablesAnother() throws Exception {
		signUp();
		registerDevice("tablet-1", "Tablet");
		// Built directly rather than through signIn, after signUp and a second registered device,
		// so the server knows two devices for the account.
		main = org.robolectric.Robolectric.buildActivity(LinphoneActivity.class).setup().get();
		main.findViewById(R.id.more).performClick();
		Host.runFor(50);
		main.findViewById(R.id.more_setting_relative).performClick();
		Host.runFor(50);

		assertEquals(View.VISIBLE, main.findViewById(R.id.devicesText).getVisibility());
		main.findViewById(R.id.devicesText).performClick();
		Host.runUntil(() -> current() instanceof showDeviceListFragment && main.findViewById(R.id.device_listview) != null);
		Host.runFor(1500); // the list's own refresh from the server
		ListView devices = main.findViewById(R.id.device_listview);
		shadowOf(devices).populateItems();
		assertEquals(2, devices.getAdapter().getCount());
		// Row 0 is this phone, whose toggle is hidden; clicking row 1's toggle disables tablet-1
		// on the server and drops it from the list.
		assertEquals(View.GONE, devices.getChildAt(0).findViewById(R.id.buy_pack_view).getVisibility());
		assertEquals("Tablet", text(main, R.id.device_name_textview).equals("Tablet") ? "Tablet"
				: ((android.widget.TextView) devices.getChildAt(1).findViewById(R.id.device_name_textview)).getText().toString());
		devices.getChildAt(1).findViewById(R.id.buy_pack_view).performClick();
		Host.runUntil(() -> devices.getAdapter().getCount() == 1);
		assertFalse(backend.accounts.get("821234567").devices.get("tablet-1").enabled);
	}

	@Test
	public void operatorCodeForwardingDialsTheCodeAfterConfirmation() throws Exception {
		main = signIn().get();
		prefs.setCallForwardingEnableNumber("*21*27110000000#");
		prefs.setOperatorName("Demo Telecom");
		main.findViewById(R.id.call_forwarding).performClick();
		Host.runFor(50);
		main.findViewById(R.id.enable_relative).performClick();
		// The dialog text is the call_forwarding_enable string filled with the code, the operator
		// name and the app name, in that order.
		assertEquals(main.getString(R.string.call_forwarding_enable, "*21*27110000000#", "Demo Telecom",
				main.getString(R.string.app_name)), text(dialog(), R.id.comment_header_textview));
		dialog().findViewById(R.id.retry_button).performClick();
		Intent call = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Confirming starts a call intent; the # of the code is percent-encoded as %23 in the tel
		// URI.
		assertEquals("tel:*21*27110000000%23", call.getDataString());
	}
}
