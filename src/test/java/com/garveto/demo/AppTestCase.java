package com.garveto.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import backend.BackendServer;

import com.garbeza.db.AtHomeSharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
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

	protected static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}
}
