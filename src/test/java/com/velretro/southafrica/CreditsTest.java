/*
 * Tests the credits screen of LinphoneActivity end to end against the backend: the pack list and
 * balance, refresh with the server up, down or offline, buying a pack, the description and terms
 * web views, and billing history. Most tests begin with openCredits, which signs in, taps the
 * credits tab and waits for three packs. current() reports the fragment in the container so tests
 * can check where back leads. Waits go through Host.runUntil and runFor, which step the main
 * looper, so a click's network result appears only after such a wait.
 */
package com.velretro.southafrica;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.garveto.demo.AppTestCase;
import com.garveto.demo.Host;
import com.garveto.demo.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class CreditsTest extends AppTestCase {
	/**
	 * Set by openCredits or directly by a test, and read by every helper below.
	 */
	private LinphoneActivity main;

	private ListView openCredits() throws Exception {
		main = signIn().get();
		main.findViewById(R.id.credits).performClick();
		// Each step guards the next: the list view may not exist yet, and its adapter stays null
		// until the packs arrive.
		Host.runUntil(() -> main.findViewById(R.id.list) != null
				&& ((ListView) main.findViewById(R.id.list)).getAdapter() != null
				&& ((ListView) main.findViewById(R.id.list)).getAdapter().getCount() == 3);
		ListView packs = main.findViewById(R.id.list);
		// Robolectric does not lay out list rows on its own. Without populateItems, getChildAt
		// would return null for the rows the tests tap.
		shadowOf(packs).populateItems();
		return packs;
	}

	private Fragment current() {
		return main.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
	}

	private void back() {
		View root = current().getView();
		// Only the key-down event is sent; the 50 ms run lets the resulting fragment change take
		// place.
		root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Host.runFor(50);
	}

	private WebView loaded(int id) {
		// Waits both for the web view to exist and for the fragment to have passed it HTML through
		// loadDataWithBaseURL.
		Host.runUntil(() -> main.findViewById(id) != null
				&& shadowOf((WebView) main.findViewById(id)).getLastLoadDataWithBaseURL() != null);
		return main.findViewById(id);
	}

	@Test
	public void packsBalanceAndValidityAreShownAndRefreshed() throws Exception {
		ListView packs = openCredits();
		assertEquals("Topup 10", text(main, R.id.packname_textview));
		assertEquals("10 ZAR", text(main, R.id.buy_textview));
		assertTrue(text(main, R.id.bal_textview).endsWith("0.00"));
		// The balance is changed on the backend side, so "42.00" can only come from the refresh
		// fetching it.
		backend.accounts.get("821234567").balance = 42;
		((CreditsFragment) current()).onRefresh();
		Host.runUntil(() -> text(main, R.id.bal_textview).endsWith("42.00"));

		backend.down = true;
		SwipeRefreshLayout swipe = main.findViewById(R.id.lySwipeRefresh);
		swipe.setRefreshing(true);
		((CreditsFragment) current()).onRefresh();
		// With the server down, the refresh must still stop the spinner and keep the three packs
		// already listed.
		Host.runUntil(() -> !swipe.isRefreshing());
		assertEquals(3, ((ListView) main.findViewById(R.id.list)).getAdapter().getCount());
		assertNotNull(packs);
		setNetwork(false);
		swipe.setRefreshing(true);
		((CreditsFragment) current()).onRefresh();
		// Checked right after the call, with no wait, so the offline path must stop the spinner
		// synchronously.
		assertFalse(swipe.isRefreshing());
	}

	@Test
	public void withTheServerDownAndNoCacheTheRetryDialogBringsThePacks() throws Exception {
		signUp();
		backend.down = true;
		main = org.robolectric.Robolectric.buildActivity(LinphoneActivity.class).setup().get();
		main.findViewById(R.id.credits).performClick();
		// With no cached packs the app can only offer the could-not-connect dialog.
		Host.runUntil(() -> dialog() != null && dialog().isShowing()
				&& main.getString(R.string.gen_could).equals(text(dialog(), R.id.comment_header_textview)));
		backend.down = false;
		dialog().findViewById(R.id.retry_button).performClick();
		Host.runUntil(() -> ((ListView) main.findViewById(R.id.list)).getAdapter() != null
				&& ((ListView) main.findViewById(R.id.list)).getAdapter().getCount() == 3);
	}

	@Test
	public void buyingAPackNeedsTwoTapsAndAConfirmationAndIsUnpaidUntilBillingPays() throws Exception {
		ListView packs = openCredits();
		// Row 1 is the 50 ZAR pack. The first tap turns the price into "Buy", the second opens the
		// confirmation showing the amount, calling code and number, and retry_button confirms.
		View price = packs.getChildAt(1).findViewById(R.id.buy_textview);
		price.performClick();
		assertEquals("Buy", ((android.widget.TextView) price).getText().toString());
		price.performClick();
		assertEquals(main.getString(R.string.buy_pack_msg, "ZAR 50", "+27", "821234567"),
				text(dialog(), R.id.comment_header_textview));
		dialog().findViewById(R.id.retry_button).performClick();
		Host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("The payment was not completed, no credit was added", ShadowToast.getTextOfLatestToast());
		assertTrue(text(main, R.id.bal_textview).endsWith("0.00"));

		backend.paid = true;
		// The row is looked up again instead of reusing price.
		View again = ((ListView) main.findViewById(R.id.list)).getChildAt(1).findViewById(R.id.buy_textview);
		again.performClick();
		again.performClick();
		dialog().findViewById(R.id.retry_button).performClick();
		Host.runUntil(() -> text(main, R.id.bal_textview).endsWith("50.00"));
		// The expected validity is today plus 30 days, formatted with the app's own date pattern.
		Calendar validity = Calendar.getInstance();
		validity.add(Calendar.DAY_OF_MONTH, 30);
		assertEquals(main.getString(R.string.validity) + new SimpleDateFormat(
				main.getString(R.string.credit_validity_date_format), Locale.getDefault()).format(validity.getTime()),
				text(main, R.id.validity_textview));
	}

	@Test
	public void packDescriptionLinksToTheStatusPageAndBackGoesBack() throws Exception {
		ListView packs = openCredits();
		packs.getChildAt(0).findViewById(R.id.pack_description_rel).performClick();
		WebView description = loaded(R.id.pack_Description_webview);
		String html = shadowOf(description).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("Topup 10"));
		// Takes the text between href=" (6 characters) and ">Status as the link.
		String link = html.substring(html.indexOf("href=\"") + 6, html.indexOf("\">Status"));
		// The recording WebView loads nothing, so the client is called directly to stand for a tap
		// on the link.
		shadowOf(description).getWebViewClient().shouldOverrideUrlLoading(description, link);
		Host.runFor(50);
		assertTrue(current() instanceof ChargingStatusHistoryFragment);
		assertEquals(link, shadowOf((WebView) main.findViewById(R.id.tnc_webview)).getLastLoadedUrl());
		back();
		assertTrue(current() instanceof PackDescriptionWebviewFragment);
		// The description page is reloaded after back, so the test waits for it before pressing
		// back again.
		loaded(R.id.pack_Description_webview);
		back();
		assertTrue(current() instanceof CreditsFragment);
	}

	@Test
	public void termsShowTheSavedCopyAtOnceThenTheServersAndBackGoesToCredits() throws Exception {
		openCredits();
		prefs.setSavedTnc("<p>saved terms</p>");
		main.findViewById(R.id.tnc_textview).performClick();
		Host.runFor(50);
		WebView terms = main.findViewById(R.id.tnc_webview);
		// After 50 ms the saved copy is already shown, before the server's terms replace it.
		assertTrue(shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("saved terms"));
		Host.runUntil(() -> shadowOf(terms).getLastLoadDataWithBaseURL().data.contains("Terms and conditions"));
		back();
		assertTrue(current() instanceof CreditsFragment);

		// a failed refresh leaves the saved copy on screen
		backend.down = true;
		main.findViewById(R.id.tnc_textview).performClick();
		// Three seconds give the failing request time to finish before visibility is checked.
		Host.runFor(3000);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tnc_webview).getVisibility());
	}

	@Test
	public void offlineRetryOfTermsAndBillingHistoryLeavesOnlyTheNewDialog() throws Exception {
		openCredits();
		backend.down = true;
		main.findViewById(R.id.tnc_textview).performClick();
		Host.runUntil(() -> showing(app.getString(R.string.gen_could)));
		setNetwork(false);
		dialog().findViewById(R.id.retry_button).performClick();
		// Retrying while offline must replace the could-not-connect dialog, not stack the new one
		// on top of it.
		assertTrue(showing(app.getString(R.string.gen_no_internet_connection)) && !showing(app.getString(R.string.gen_could)));
		dialog().findViewById(R.id.cancel_button).performClick();
		setNetwork(true);
		back();
		main.findViewById(R.id.billingHistorytext).performClick();
		Host.runUntil(() -> showing(app.getString(R.string.gen_could)));
		setNetwork(false);
		dialog().findViewById(R.id.retry_button).performClick();
		assertTrue(showing(app.getString(R.string.gen_no_internet_connection)) && !showing(app.getString(R.string.gen_could)));
	}

	@Test
	public void billingHistoryOpensFromCreditsAndFromMore() throws Exception {
		backend.paid = true;
		openCredits();
		main.findViewById(R.id.billingHistorytext).performClick();
		Host.runFor(50);
		assertTrue(current() instanceof GetChargingHistoryFragment);
		loaded(R.id.tnc_webview);
		back();
		assertTrue(current() instanceof CreditsFragment);
		// The second route goes through the More tab and its more_tnc_relative row. The test
		// expects that route to show the billing history page in tnc_webview.
		main.findViewById(R.id.more).performClick();
		Host.runFor(50);
		main.findViewById(R.id.more_tnc_relative).performClick();
		Host.runFor(50);
		assertTrue(loaded(R.id.tnc_webview) != null && shadowOf(loaded(R.id.tnc_webview)).getLastLoadDataWithBaseURL().data
				.contains("Billing history"));
	}
}
