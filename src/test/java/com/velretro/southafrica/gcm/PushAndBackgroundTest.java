/*
 * Tests how pushes and the main screen's background tasks change the app's state. push imitates a
 * message from the GCM service by broadcasting a RECEIVE intent to the app's package, then waits
 * for the received flag, so each push is fully handled before the test goes on. RecordingWebView
 * is installed as a shadow so WebViews the app creates can be read back.
 */
package com.velretro.southafrica.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.provider.ContactsContract;
import android.webkit.WebView;

import com.garbeza.activity.WelcomeActivity;
import com.garbeza.utils.Utility;
import com.garveto.demo.AppTestCase;
import com.garveto.demo.ContactsProviderStub;
import com.garveto.demo.Host;
import com.garveto.demo.R;
import com.garveto.demo.RecordingWebView;
import com.velretro.southafrica.LinphoneActivity;
import com.velretro.southafrica.LinphoneManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipInputStream;

import org.junit.Test;
import org.linphone.core.LinphoneCallLog;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@Config(shadows = RecordingWebView.class)
public class PushAndBackgroundTest extends AppTestCase {
	/** Delivers a push as Google's service would, and waits until the app has handled it. */
	private void push(String payload) {
		// Cleared first so the wait below needs this push to set the flag, not an earlier one.
		prefs.setIsPushMessageReceived(false);
		app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
				.putExtra("payload", payload));
		Host.runUntil(() -> prefs.getIsPushMessageReceived());
	}

	private List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	@Test
	public void messageGivesANotificationThatOpensTheMainScreenWithIt() throws Exception {
		Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY).add("Alice", "0821111111:2");
		signUp();
		push("{\"message\":\"0821111111 sent you credit\",\"totalbalance\":\"7.5\",\"validity\":\"2027-01-31\"}");
		// The number at the start of the message is replaced by the contact's name, 0821111111
		// becoming Alice; balance and validity are stored as sent.
		assertEquals("Alice sent you credit", prefs.getPushMessageToDisplay());
		assertEquals("7.5", prefs.getCurrentBalance());
		assertEquals("2027-01-31", prefs.getValidity());
		Notification notification = notifications().get(0);
		Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
		assertEquals(WelcomeActivity.class.getName(), tap.getComponent().getClassName());
		// Tapping opens WelcomeActivity, which for a registered user moves on to the main screen;
		// that screen, taken with Host.next, shows the message in a dialog.
		Activity main = Host.next(Robolectric.buildActivity(WelcomeActivity.class, tap).setup().get());
		assertTrue(main instanceof LinphoneActivity);
		assertEquals("Alice sent you credit", text(ShadowDialog.getShownDialogs().get(0), R.id.comment_header_textview));
	}

	@Test
	public void missedCallPushNamesTheCallerAndAddsACallLog() throws Exception {
		Robolectric.setupContentProvider(ContactsProviderStub.class, ContactsContract.AUTHORITY).add("Alice", "0821111111:2");
		signUp();
		long time = System.currentTimeMillis() - 60000;
		push("{\"alerttype\":\"1\",\"message\":\"0821111111:missed\",\"time\":\"" + time + "\",\"totalbalance\":\"7.5\"}");
		push("{\"alerttype\":\"1\",\"message\":\"0821111111:missed\",\"time\":\"" + time + "\",\"totalbalance\":\"7.5\"}");
		// Two identical missed-call pushes share one notification while Alice's missed entry
		// counts 2, the first word of its stored value.
		assertEquals(1, notifications().size());
		assertEquals("2 1", prefs.getMissedCallListhashmap(app).get("MissedAlice").split(" ")[0] + " "
				+ notifications().size());
		LinphoneCallLog log = LinphoneManager.getLc().getCallLogs()[0];
		assertEquals(LinphoneCallLog.CallStatus.Missed, log.getStatus());
		assertEquals("0821111111", log.getFrom().getUserName());
		// The push also adds a missed log to the core, from the caller and dated with the push's
		// time rather than its arrival.
		assertEquals(time, log.getTimestamp());
	}

	@Test
	public void otherTypesStoreTheirValues() throws Exception {
		signUp();
		push("{\"alerttype\":\"3\",\"message\":\"Call forwarding was switched off\",\"totalbalance\":\"7.5\"}");
		// Alert type 3 turns off call forwarding, keeps the message and notifies; types 0 and 6
		// add no notification, leaving the count at 1.
		assertFalse(prefs.getCallforwardingStatus());
		assertEquals("Call forwarding was switched off", prefs.getPushMessageToDisplay());
		assertEquals(1, notifications().size());
		push("{\"alerttype\":\"0\",\"message\":\"registration refresh\",\"totalbalance\":\"7.5\"}");
		push("{\"alerttype\":\"6\",\"message\":\"silent\",\"totalbalance\":\"7.5\"}");
		assertEquals(1, notifications().size());
	}

	@Test
	public void mainScreenChecksTheUserThePacksTheStoreAndUploadsTheDeviceLogs() throws Exception {
		File logs = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name) + "/Logs");
		logs.mkdirs();
		new File(logs.getParentFile(), "Zip").mkdirs();
		// A log written before sign-in under the app's Logs folder, with a Zip folder beside it,
		// must reach the server.
		Files.write(new File(logs, "1.txt").toPath(), "earlier log\n".getBytes());
		signIn();
		String update = app.getString(R.string.update_available, "2.0");
		// Waits for three background results of opening the main screen: a pack list containing
		// packs, a saveDeviceLogs upload and an update dialog naming version 2.0.
		Host.runUntil(() -> prefs.getPackJson() != null && prefs.getPackJson().contains("packs")
				&& backend.uploads.stream().anyMatch(upload -> upload.name.equals("saveDeviceLogs"))
				&& ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.findViewById(android.R.id.message) != null
						&& update.equals(((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString())));
		assertTrue(prefs.getIsRegistered());
		// The first upload is read as a zip, and its first entry must begin with the earlier log.
		ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(backend.uploads.get(0).content));
		zip.getNextEntry();
		assertTrue(new String(zip.readAllBytes()).startsWith("earlier log\n"));
	}

	@Test
	public void userTheServerNoLongerKnowsIsSentBackToRegistration() throws Exception {
		signUp();
		// With every server account removed, opening the main screen must sign the user out, start
		// the welcome screen and drop the SIP account.
		backend.accounts.clear();
		LinphoneActivity main = Robolectric.buildActivity(LinphoneActivity.class).setup().get();
		Host.runUntil(() -> !prefs.getIsRegistered());
		assertEquals(WelcomeActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertEquals(null, LinphoneManager.getLc().getDefaultProxyConfig());
	}

	@Test
	public void locationPageLeadsToTheAddressThatIsRecorded() throws Exception {
		signUp();
		Activity main = Robolectric.buildActivity(LinphoneActivity.class).setup().get();
		RecordingWebView.loading.clear();
		new Utility(main).callLocationUpdateWebservice();
		WebView page = RecordingWebView.loading.get(0);
		HttpURLConnection connection = (HttpURLConnection) new URL(shadowOf(page).getLastLoadedUrl()).openConnection();
		// Redirects are not followed so the Location header gives the address the page would move
		// to, which the WebViewClient must take over; the server then records the address
		// 127.0.0.1.
		connection.setInstanceFollowRedirects(false);
		String next = connection.getHeaderField("Location");
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, next));
		Host.runUntil(() -> "127.0.0.1".equals(backend.accounts.get("821234567").ip));
	}
}
