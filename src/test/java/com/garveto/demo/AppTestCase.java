package com.garveto.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import backend.BackendServer;

import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.helper.HitNetworkHelperClass;
import com.garbeza.utils.Utility;
import com.velretro.southafrica.LinphoneActivity;
import com.velretro.southafrica.LinphoneManager;
import com.velretro.southafrica.LinphonePreferences;
import com.velretro.southafrica.LinphoneService;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** A test of the app against the backend replacement, on a fresh install. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppTestCase {
	protected BackendServer backend;
	protected Context app;
	protected AtHomeSharedPreference prefs;

	@Before
	public void startBackend() throws Exception {
		backend = BackendServer.start();
		backend.reset();
		app = RuntimeEnvironment.getApplication();
		prefs = new AtHomeSharedPreference(app);
		Host.device();
	}

	@After
	public void stopServices() {
		Host.reset();
	}

	/**
	 * A user registered as the code screen leaves one: 821234567 known to the backend on this
	 * device, its SIP account saved, call forwarding on. Returns the main screen.
	 */
	protected ActivityController<LinphoneActivity> signIn() throws Exception {
		signUp();
		return Robolectric.buildActivity(LinphoneActivity.class).setup();
	}

	/** Registers 821234567 with the backend and saves its SIP account, as signIn, without opening a screen. */
	protected void signUp() throws Exception {
		prefs.setOperatorServer(backend.apiBase());
		prefs.setSipDomain("sip.example.test");
		prefs.setCountryCallingCode("+27");
		prefs.setCurrentCountry("+27");
		prefs.setCurrentCountryIso("ZA");
		prefs.setDefaultCountryIso("ZA");
		registerDevice(new Utility(app).getUDID(), "phone");
		prefs.setCallforwardingStatus(true);
		prefs.setIsRegistered(true);
		app.startService(new Intent(Intent.ACTION_MAIN).setClass(app, LinphoneService.class));
		Host.startServices();
		new LinphonePreferences.AccountBuilder(LinphoneManager.getLc()).setUsername("821234567")
				.setDomain("sip.example.test").saveNewAccount();
	}

	/** The register request for 821234567 on the given device, as RegistrationActivity sends it. */
	protected static Map<String, String> registration(String deviceId, String deviceName) {
		Map<String, String> map = new HashMap<>();
		map.put("mobile_no", "821234567");
		map.put("device_id", deviceId);
		map.put("country_name", "ZA");
		map.put("app_version", "1.0");
		map.put("app_type", "demo");
		map.put("devicename", deviceName);
		map.put("country_calling_code", "+27");
		return map;
	}

	/** Registers 821234567 on the device with the backend and verifies it with the SMS code. */
	protected void registerDevice(String deviceId, String deviceName) {
		HitNetworkHelperClass helper = new HitNetworkHelperClass(app);
		Map<String, String> map = registration(deviceId, deviceName);
		map.put("activation_code", helper.callRegistrationWebService(map).getMessage());
		helper.callVerificationWebService(map);
	}

	protected void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(connected ? org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				android.net.NetworkInfo.State.CONNECTED) : null);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Whether a dialog on screen shows this message. */
	protected static boolean showing(String message) {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog.isShowing() && dialog.findViewById(R.id.comment_header_textview) != null
					&& message.equals(text(dialog, R.id.comment_header_textview))) {
				return true;
			}
		}
		return false;
	}

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
