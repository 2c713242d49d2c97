/*
 * Tests the SIP service layer without a screen: account storage, registration following
 * connectivity, start on boot and handling of regular phone calls. Each test runs against a
 * LinphoneService created in setUp and destroyed in tearDown, so a test that destroys it must
 * create a new one before ending. broadcast delivers an intent and idles the main looper so
 * receivers have run before the next assertion.
 */
package com.velretro.southafrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.garveto.demo.AppTestRunner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallLog;
import org.linphone.core.LinphoneCore;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(AppTestRunner.class)
public class SipLayerTest {
	private Application app;
	private ServiceController<LinphoneService> service;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		service = Robolectric.buildService(LinphoneService.class).create();
	}

	@After
	public void tearDown() {
		service.destroy();
	}

	private void broadcast(Intent intent) {
		app.sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private LinphoneCore saveAccount() throws Exception {
		LinphoneCore lc = LinphoneManager.getLc();
		// Expires is given as the string 50; saveNewAccount stores the account in the same core
		// that is returned.
		new LinphonePreferences.AccountBuilder(lc).setUsername("821234567").setDomain("sip.example.test")
				.setProxy("sip.example.test").setExpires("50").saveNewAccount();
		return lc;
	}

	@Test
	public void bootStartsTheServiceOnlyOnceAnAccountIsSetUp() {
		service.destroy();
		// Clearing the record of started services leaves only what the boot broadcast starts to be
		// seen.
		shadowOf(app).clearStartedServices();
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Before firstLaunchSuccessful the boot broadcast starts nothing; afterwards it starts
		// LinphoneService.
		assertNull(shadowOf(app).getNextStartedService());
		LinphonePreferences.instance().firstLaunchSuccessful();
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		assertEquals(LinphoneService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Recreated so tearDown has a live service to destroy.
		service = Robolectric.buildService(LinphoneService.class).create();
	}

	@Test
	public void savedAccountIsKeptAcrossRestartsAndFollowsTheNetwork() throws Exception {
		saveAccount();
		service.destroy();
		// Restarting the service must reload the saved account and register it again.
		service = Robolectric.buildService(LinphoneService.class).create();
		LinphoneCore lc = LinphoneManager.getLc();
		assertEquals("sip:821234567@sip.example.test", lc.getDefaultProxyConfig().getIdentity());
		assertTrue(lc.getDefaultProxyConfig().isRegistered());
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION).putExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, true));
		// A broadcast with no connectivity fails the registration; one without that extra
		// registers the account again.
		assertEquals(LinphoneCore.RegistrationState.RegistrationFailed, lc.getDefaultProxyConfig().getState());
		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		assertTrue(lc.getDefaultProxyConfig().isRegistered());
		LinphonePreferences.instance().deleteAccount();
		assertNull(lc.getDefaultProxyConfig());
	}

	@Test
	public void gsmCallPausesSipCallsAndDeclinesNewOnesUntilItEnds() throws Exception {
		LinphoneCore lc = saveAccount();
		LinphoneService.instance().setActivityToLaunchOnIncomingReceived(LinphoneActivity.class);
		LinphoneCall call = lc.invite("sip:0821111111@sip.example.test");
		broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_OFFHOOK));
		// An off-hook phone state pauses the running SIP call; while it lasts a new incoming call
		// is ended at once and logged as missed.
		assertEquals(LinphoneCall.State.Paused, call.getState());
		LinphoneCall declined = lc.receiveCall("sip:0822222222@sip.example.test");
		assertEquals(LinphoneCall.State.CallEnd, declined.getState());
		assertEquals(LinphoneCallLog.CallStatus.Missed, lc.getCallLogs()[0].getStatus());
		broadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_IDLE));
		LinphoneCall ringing = lc.receiveCall("sip:0823333333@sip.example.test");
		assertEquals(LinphoneCall.State.IncomingReceived, ringing.getState());
		assertEquals(LinphoneActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		// Once the phone is idle an incoming call rings again and starts LinphoneActivity;
		// accepting succeeds once, and a second try finds nothing pending.
		assertTrue(LinphoneManager.getInstance().acceptCallIfIncomingPending());
		assertFalse(LinphoneManager.getInstance().acceptCallIfIncomingPending());
	}
}
