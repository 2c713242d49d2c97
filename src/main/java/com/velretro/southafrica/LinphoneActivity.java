/*
 * Hosts the app's screens in one fragment container below a six-entry menu, and listens to the
 * core so it can show the registration status and pass it on to the dialer. Screens change only
 * through changeCurrentFragment, which builds a fresh fragment, gives it the extras and marks the
 * matching menu entry. onCreate starts the service when needed, opens the dialer and shows any
 * stored push message. For a registered user it also starts the user, pack and store version
 * checks. A static instance gives other code access to the live activity.
 */
package com.velretro.southafrica;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.TextView;

import com.garbeza.activity.WelcomeActivity;
import com.garbeza.asynctask.GetPackFirstInstanceAsyncTask;
import com.garbeza.asynctask.ListDeviceAsyncTask;
import com.garbeza.asynctask.PlayStoreVersionAsyncTask;
import com.garbeza.asynctask.ValidUserAsyncTask;
import com.garbeza.bean.ListOfAllDeviceBean;
import com.garbeza.bean.PackBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.networkconnection.NetworkStatus;
import com.garbeza.utils.LoggingUtility;
import com.garbeza.utils.Utility;
import com.garveto.demo.R;

import java.util.HashMap;
import java.util.Map;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCallLog;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListener;
import org.linphone.core.LinphoneProxyConfig;

/**
 * The main screen after registration: a menu bar over the fragment container where every other
 * screen is shown.
 */
public class LinphoneActivity extends FragmentActivity implements OnClickListener, ContactPicked,
		LinphoneCoreListener {
	/**
	 * Request code for InCallActivity. onActivityResult matches on it to reattach the listener and
	 * reset the dialer.
	 */
	static final int CALL_ACTIVITY = 19;
	/**
	 * MENU and MENU_SCREENS are parallel arrays: the entry at index i opens the screen at the same
	 * index, so both must change together.
	 */
	private static final int[] MENU = { R.id.dialer, R.id.history, R.id.contacts, R.id.credits, R.id.more,
			R.id.call_forwarding };
	private static final FragmentsAvailable[] MENU_SCREENS = { FragmentsAvailable.DIALER, FragmentsAvailable.HISTORY,
			FragmentsAvailable.CONTACTS, FragmentsAvailable.CREDITS, FragmentsAvailable.MORE,
			FragmentsAvailable.CALL_FORWARDING };
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points to this activity, so
	 * destroying an older activity leaves a newer one's value in place.
	 */
	private static LinphoneActivity instance;

	private AtHomeSharedPreference atHomeSharedPreference;
	/**
	 * The dialer that receives registration changes. It is set through updateDialerFragment and
	 * replaced in setAddresGoToDialerAndCall.
	 */
	private DialerFragment dialerFragment;

	public static boolean isInstanciated() {
		return instance != null;
	}

	public static LinphoneActivity instance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		instance = this;
		atHomeSharedPreference = new AtHomeSharedPreference(this);
		for (int id : MENU) {
			findViewById(id).setOnClickListener(this);
		}
		findViewById(R.id.devicesText).setOnClickListener(this);
		// Starts the service only when the service reports that it is not ready.
		if (!LinphoneService.isReady()) {
			startService(new Intent(Intent.ACTION_MAIN).setClass(this, LinphoneService.class));
		}
		// Runs on every create, so a recreated activity also ends up on the dialer.
		changeCurrentFragment(FragmentsAvailable.DIALER, null);
		showPushMessage();
		startBackgroundChecks();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Listens first and then pushes the current state through registrationState, so the status
		// shows at once instead of waiting for the next event.
		addLinphoneListener(true);
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		// Without a default proxy config there is no state to show, so the status text keeps its
		// layout default.
		if (lc != null && lc.getDefaultProxyConfig() != null) {
			registrationState(lc, lc.getDefaultProxyConfig(), lc.getDefaultProxyConfig().getState(), null);
		}
	}

	@Override
	protected void onDestroy() {
		// Stops listening before the activity goes away, so the core no longer calls into it.
		addLinphoneListener(false);
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/** The checks that hand their results back to this screen, for a registered user. */
	private void startBackgroundChecks() {
		// An unregistered user gets none of these checks, not even the store version check or
		// logging.
		if (!atHomeSharedPreference.getIsRegistered()) {
			return;
		}
		Map<String, String> map = new HashMap<String, String>();
		map.put("mobile_no", atHomeSharedPreference.getMobileNumber());
		map.put("device_id", new Utility(this).getUDID());
		map.put("app_version", getString(R.string.demo_version));
		RequestBean requestBean = new RequestBean();
		// One RequestBean, with the loader off and this activity set, is shared by the user check
		// and the pack check.
		requestBean.setLoader(false);
		requestBean.setActivity(this);
		requestBean.setMap(map);
		new ValidUserAsyncTask(this, requestBean).execute("");
		new GetPackFirstInstanceAsyncTask(this, requestBean, false).execute("");
		new PlayStoreVersionAsyncTask(this).execute("");
		new LoggingUtility(this).startLogging();
	}

	private void showPushMessage() {
		String message = atHomeSharedPreference.getPushMessageToDisplay();
		// A null or empty message shows nothing. The stored value is cleared before the dialog
		// opens, so each push message appears only once.
		if (message != null && !message.equals("")) {
			atHomeSharedPreference.setPushMessageToDisplay(null);
			showDialog(message);
		}
	}

	/** The sms_dialog with the message and a single OK. */
	private void showDialog(String message) {
		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		dialog.setContentView(R.layout.sms_dialog);
		((TextView) dialog.findViewById(R.id.comment_header_textview)).setText(message);
		((TextView) dialog.findViewById(R.id.retry_button)).setText(getString(R.string.ok));
		// Hiding the cancel button leaves OK as the only button in the dialog.
		dialog.findViewById(R.id.cancel_button).setVisibility(View.GONE);
		dialog.findViewById(R.id.retry_button).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void setUpErrorDialogCallForwardingStatusFailed(String message) {
		showDialog(message);
	}

	@Override
	public void onClick(View v) {
		// Looks up the tapped id in MENU and opens the screen at the same index in MENU_SCREENS.
		for (int i = 0; i < MENU.length; i++) {
			if (v.getId() == MENU[i]) {
				changeCurrentFragment(MENU_SCREENS[i], null);
			}
		}
		// devicesText is not in MENU. It sends a request instead of switching screens directly.
		if (v.getId() == R.id.devicesText) {
			callListDeviceWebservice();
		}
	}

	/** Asks for this number's devices; getResponseOfListDeviceWebservice opens the list. */
	private void callListDeviceWebservice() {
		// A tap while offline does nothing and shows the user no message.
		if (new NetworkStatus(this).isInternetOn()) {
			Map<String, String> map = new HashMap<String, String>();
			map.put("mobile_no", atHomeSharedPreference.getMobileNumber());
			map.put("device_id", new Utility(this).getUDID());
			RequestBean requestBean = new RequestBean();
			requestBean.setMap(map);
			// Loader is never set on this bean, so it keeps its default of false, and no activity
			// is set on it.
			new ListDeviceAsyncTask(this, requestBean, null, false).execute("");
		}
	}

	public void changeCurrentFragment(FragmentsAvailable newFragmentType, Bundle extras) {
		changeCurrentFragment(newFragmentType, extras, false);
	}

	public void changeCurrentFragment(FragmentsAvailable newFragmentType, Bundle extras, boolean withoutAnimation) {
		Fragment fragment;
		// CALL_FORWARDING has no case of its own and reaches default. Any value added to the enum
		// without a case here also opens call forwarding.
		switch (newFragmentType) {
		case DIALER:
			fragment = new DialerFragment();
			break;
		case HISTORY:
			fragment = new HistoryFragment();
			break;
		case HISTORY_DETAIL:
			fragment = new HistoryDetailFragment();
			break;
		case CONTACTS:
			fragment = new ContactsFragment();
			break;
		case CONTACT:
			fragment = new NewDetailContactFragment();
			break;
		case CREDITS:
			fragment = new CreditsFragment();
			break;
		case TNC:
			fragment = new GetTncFragment();
			break;
		case BILLINGHISTORY:
			fragment = new GetChargingHistoryFragment();
			break;
		case PACK_STATUS:
			fragment = new ChargingStatusHistoryFragment();
			break;
		case PACKDESCRIPTIONWEBVIEW:
			fragment = new PackDescriptionWebviewFragment();
			break;
		case MORE:
			fragment = new More_Fragment();
			break;
		case SETTINGS:
			fragment = new UserProfileFragment();
			break;
		case LISTOFDEVICE:
			fragment = new showDeviceListFragment();
			break;
		case RINGTONES:
			fragment = new RingTonesFragment();
			break;
		default:
			fragment = new CallForwardingFragment();
			break;
		}
		// Null extras are allowed and leave the fragment without arguments.
		fragment.setArguments(extras);
		// The menu is marked before the commit, which runs later, so the highlight can change a
		// moment before the screen does.
		selectMenu(newFragmentType);
		// commitAllowingStateLoss lets the switch go through even after the activity's state is
		// saved, at the cost of that change possibly being lost on recreation. Nothing is added to
		// the back stack, so back leaves the activity instead of returning to the previous screen.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment)
				.commitAllowingStateLoss();
	}

	/** The screen in the container; a replacement that is still pending is not shown yet. */
	private Fragment currentFragment() {
		return getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
	}

	/** Marks the menu entry that the screen belongs to. */
	public void selectMenu(FragmentsAvailable menuToSelect) {
		int selected;
		// Each sub-screen lights its parent entry. For example, BILLINGHISTORY marks credits, and
		// MORE, SETTINGS, LISTOFDEVICE and RINGTONES all fall to more.
		switch (menuToSelect) {
		case DIALER:
			selected = R.id.dialer;
			break;
		case HISTORY:
		case HISTORY_DETAIL:
			selected = R.id.history;
			break;
		case CONTACTS:
		case CONTACT:
			selected = R.id.contacts;
			break;
		case CREDITS:
		case TNC:
		case BILLINGHISTORY:
		case PACK_STATUS:
		case PACKDESCRIPTIONWEBVIEW:
			selected = R.id.credits;
			break;
		case CALL_FORWARDING:
			selected = R.id.call_forwarding;
			break;
		default:
			selected = R.id.more;
			break;
		}
		// selected is always one of the MENU ids, so exactly one entry ends up selected.
		for (int id : MENU) {
			findViewById(id).setSelected(id == selected);
		}
		// The billing history link shows only under credits screens, and the devices link only
		// under more screens.
		findViewById(R.id.billingHistorytext).setVisibility(selected == R.id.credits ? View.VISIBLE : View.GONE);
		findViewById(R.id.devicesText).setVisibility(selected == R.id.more ? View.VISIBLE : View.GONE);
	}

	public void updateDialerFragment(DialerFragment fragment) {
		dialerFragment = fragment;
	}

	public void showStatusBar() {
		findViewById(R.id.status).setVisibility(View.VISIBLE);
	}

	public void hideStatusBar() {
		findViewById(R.id.status).setVisibility(View.GONE);
	}

	/** Listens to the core's registration and call states, or stops listening. */
	public void addLinphoneListener(boolean add) {
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			// Removing first keeps repeated calls, such as from onResume and onActivityResult,
			// from adding this listener twice. Passing false only unregisters it.
			lc.removeListener(this);
			if (add) {
				lc.addListener(this);
			}
		}
	}

	@Override
	public void registrationState(LinphoneCore lc, LinphoneProxyConfig cfg, LinphoneCore.RegistrationState state,
			String message) {
		((TextView) findViewById(R.id.status)).setText(state == LinphoneCore.RegistrationState.RegistrationOk
				? R.string.status_connected : R.string.status_disconnected);
		// While no dialer has been set, only the status text changes.
		if (dialerFragment != null) {
			dialerFragment.registrationStateChanged(state);
		}
	}

	@Override
	public void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message) {
	}

	/** Shows the dialer with the number, and places the call. */
	@Override
	public void setAddresGoToDialerAndCall(String number, String displayName, Uri photo) {
		Bundle extras = new Bundle();
		extras.putString("SipUri", number);
		extras.putString("DisplayName", displayName);
		changeCurrentFragment(FragmentsAvailable.DIALER, extras);
		// Runs the pending replace now, so the new dialer is in place before
		// DialerFragment.instance() is read.
		getSupportFragmentManager().executePendingTransactions();
		dialerFragment = DialerFragment.instance();
		dialerFragment.newOutgoingCall(number);
	}

	@Override
	public void goToDialer() {
		changeCurrentFragment(FragmentsAvailable.DIALER, null);
	}

	/** The app has no chat screen: disable_chat hides the row that would open it. */
	public void displayChat(String sipUri) {
	}

	/** Deletes the calls with this number from the history, and shows the history. */
	public void deleteOneLog(String number) {
		LinphoneCore lc = LinphoneManager.getLc();
		// Compares against the other party's SIP user name, the same text a history row shows when
		// no contact matches. Every matching log is removed, not just the first.
		for (LinphoneCallLog log : lc.getCallLogs()) {
			if (number.equals(HistoryFragment.remote(log).getUserName())) {
				lc.removeCallLog(log);
			}
		}
		// Reopens the history, whose list is a snapshot, so it is built again without the removed
		// calls.
		changeCurrentFragment(FragmentsAvailable.HISTORY, null);
	}

	public void displayContacts(boolean chatOnly) {
		changeCurrentFragment(FragmentsAvailable.CONTACTS, null);
	}

	public void removeContactFromLists(Contact contact) {
		Fragment currentFragment = currentFragment();
		// Acts only when the contacts list is the screen in the container. Otherwise the list is
		// rebuilt from the provider the next time it opens.
		if (currentFragment instanceof ContactsFragment) {
			((ContactsFragment) currentFragment).removeContact(contact);
		}
	}

	/** Back to the running call, if there is one. */
	public void resetClassicMenuLayoutAndGoBackToCallIfStillRunning() {
		LinphoneCore lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		// getCallsNb counts every call the core has, so any running call reopens the in-call
		// screen.
		if (lc != null && lc.getCallsNb() > 0) {
			startActivityForResult(new Intent(this, InCallActivity.class), CALL_ACTIVITY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CALL_ACTIVITY) {
			// Listens to the core again, and resets the dialer layout only if that fragment is
			// still attached.
			addLinphoneListener(true);
			if (dialerFragment != null && dialerFragment.isAdded()) {
				dialerFragment.resetLayout(false);
			}
		}
	}

	public void getResponseOfGetPackFirstInstanceWebservice(PackBean packBean) {
		Fragment currentFragment = currentFragment();
		// A pack result is passed on only when credits is on screen and the response string equals
		// success, ignoring case. Otherwise it is dropped.
		if (currentFragment instanceof CreditsFragment && "success".equalsIgnoreCase(packBean.getResponseString())) {
			((CreditsFragment) currentFragment).getResponseOfGetPackWebservice(packBean);
		}
	}

	public void getResponseOfListDeviceWebservice(ListOfAllDeviceBean listOfAllDeviceBean) {
		// Any response string other than success, in any case, leaves the screen as it is.
		if ("success".equalsIgnoreCase(listOfAllDeviceBean.getResponseString())) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("deviceArraylist", listOfAllDeviceBean.getDeviceStatusBeansArrayList());
			changeCurrentFragment(FragmentsAvailable.LISTOFDEVICE, bundle);
		}
	}

	/** The server no longer knows this user: back to registration, as removing the account does. */
	public void getResponseOfValidUserWebservice() {
		// The core account is deleted only while the manager still exists. The preferences are
		// cleared in every case before the welcome screen opens and this activity finishes.
		atHomeSharedPreference.setIsRegistered(false);
		if (LinphoneManager.getLcIfManagerNotDestroyedOrNull() != null) {
			LinphonePreferences.instance().deleteAccount();
		}
		atHomeSharedPreference.clearSharedPref();
		startActivity(new Intent(this, WelcomeActivity.class));
		finish();
	}

	/** Offers the update when the store has a newer version than this one. */
	public void getResponseOfGetPlayStoreVersionWebservice(String playStoreVersion) {
		String installed;
		try {
			// If the package name is not found, the check ends silently.
			installed = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		// For example, store 1.10 against installed 1.9 compares 10 with 9 in the second part and
		// offers the update.
		if (compareVersions(playStoreVersion.trim(), installed) > 0) {
			new AlertDialog.Builder(this).setMessage(getString(R.string.update_available, playStoreVersion.trim()))
					.setPositiveButton(R.string.update, (dialog, which) -> startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + getPackageName()))))
					.setNegativeButton(R.string.cancel, null).show();
		}
	}

	/**
	 * Compares dot-separated versions part by part as integers rather than as text.
	 */
	private static int compareVersions(String a, String b) {
		String[] left = a.split("\\."), right = b.split("\\.");
		for (int i = 0; i < Math.max(left.length, right.length); i++) {
			// Non-digits are stripped and a 0 is put in front, so an empty part reads 0. A missing
			// part also counts as 0, so 1.2 equals 1.2.0 and 2.0b reads as 2.0.
			int l = i < left.length ? Integer.parseInt("0" + left[i].replaceAll("\\D", "")) : 0;
			int r = i < right.length ? Integer.parseInt("0" + right[i].replaceAll("\\D", "")) : 0;
			if (l != r) {
				// Returns at the first part that differs. For example, 2.0 against 1.9.9 stops at
				// 2 against 1 and returns a positive value.
				return Integer.compare(l, r);
			}
		}
		return 0;
	}
}
