package com.garveto.demo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;

/**
 * The device's part under Robolectric: it runs the main looper, creates the services the app
 * starts and the activities it opens.
 */
public final class Host {
	private static final List<ServiceController<? extends Service>> services = new ArrayList<>();

	private Host() {
	}

	/** The device's identity and log: an IMEI, and the log that stubs/bin/logcat prints. */
	public static void device() {
		shadowOf((TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE))
				.setDeviceId("356938035643809");
		try {
			ShadowLog.stream = new PrintStream(new FileOutputStream(System.getenv("ATHOME_DEVICE_LOG")), true);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Creates and starts the services the app asked for. */
	@SuppressWarnings("unchecked")
	public static void startServices() {
		Intent intent;
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
				if (type.getName().endsWith("LinphoneService") && com.velretro.southafrica.LinphoneService.isReady()) {
					continue;
				}
				ServiceController<? extends Service> controller = Robolectric.buildService(type, intent).create();
				controller.startCommand(0, services.size() + 1);
				services.add(controller);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Runs the app, its clock and its background threads until done, or fails after ten seconds. */
	public static void runUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the app");
			}
			step();
		}
	}

	/** Lets the app run for a while, its clock moving by the same time. */
	public static void runFor(long millis) {
		long end = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < end) {
			step();
		}
	}

	private static void step() {
		startServices();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		try {
			Thread.sleep(20);
		} catch (InterruptedException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Opens the activity the given one started, or returns null. */
	@SuppressWarnings("unchecked")
	public static Activity next(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			return null;
		}
		try {
			return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()),
					intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Waits until the given activity starts another, and opens it. */
	public static Activity follow(Activity from) {
		Activity[] next = new Activity[1];
		runUntil(() -> (next[0] = next(from)) != null);
		return next[0];
	}

	/** Stops the services of the test. */
	public static void reset() {
		for (ServiceController<? extends Service> controller : services) {
			controller.destroy();
		}
		services.clear();
	}
}
