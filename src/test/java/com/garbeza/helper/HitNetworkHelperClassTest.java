/*
 * Exercises each backend request of HitNetworkHelperClass against the BackendServer that
 * AppTestCase starts, checking the beans or strings the helper returns and the preference or
 * backend state it leaves behind. Before each test the operator server preference is pointed at
 * the backend's API base. Seven of the nine tests then register and verify 821234567 on device d1
 * through register and verify, because those calls act on that registered number. Requests are
 * built as string maps or RequestBeans from alternating key and value arguments.
 */
package com.garbeza.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.garbeza.bean.BuyPackBean;
import com.garbeza.bean.DetailConfigurationBean;
import com.garbeza.bean.ListOfAllDeviceBean;
import com.garbeza.bean.PackBean;
import com.garbeza.bean.RegisterBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.networkconnection.NetworkCall;
import com.garveto.demo.AppTestCase;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** Each backend call through the app's own NetworkCall and AtHomeParser, against the replacement. */
public class HitNetworkHelperClassTest extends AppTestCase {
	@Before
	public void pointAtTheBackend() {
		prefs.setOperatorServer(backend.apiBase());
	}

	private HitNetworkHelperClass helper() {
		return new HitNetworkHelperClass(app);
	}

	/**
	 * Reads the arguments as key, value, key, value: map("a", "1", "b", "2") gives {a=1, b=2}. An
	 * odd count throws ArrayIndexOutOfBoundsException at pairs[i + 1], and a repeated key keeps
	 * its last value.
	 */
	private static Map<String, String> map(String... pairs) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	/**
	 * With no arguments this wraps an empty map, which is how the country list request is sent.
	 */
	private static RequestBean request(String... pairs) {
		RequestBean requestBean = new RequestBean();
		requestBean.setMap(map(pairs));
		return requestBean;
	}

	/** Registers 821234567 on device d1 and returns the code the SMS carries. */
	private String register() {
		RegisterBean registered = helper().callRegistrationWebService(registration("d1", "phone"));
		// Checked here so that a failed registration stops the test at this point instead of
		// passing a meaningless message to verify as a code.
		assertEquals("success", registered.getResponseString());
		return registered.getMessage();
	}

	/**
	 * Returns the helper's raw answer string, which the tests compare with "success", "failure"
	 * and "otp timeout".
	 */
	private String verify(String code) {
		return helper().callVerificationWebService(map("activation_code", code, "device_id", "d1",
				"mobile_no", "821234567", "app_version", "1"));
	}

	@Test
	public void serverConfigNamesTheApiServer() {
		DetailConfigurationBean config = helper().callGetDetailConfigurationWebService(
				map("operator_id", "2", "device_type", "android", "app_version", "1.0"));
		assertEquals("success", config.getResponse_string());
		assertEquals(backend.apiBase(), config.getOperator_server());
		assertEquals("sip.example.test", config.getSipDomain());
	}

	@Test
	public void registrationCodeVerifiesOnlyWhenRightAndFresh() throws Exception {
		String code = register();
		// Builds a code that is certain to differ from the real one: 000000, or 111111 when the
		// real code happens to be 000000.
		assertEquals("failure", verify(code.equals("000000") ? "111111" : "000000"));
		String resent = helper().callResendWebService(map("mobile_no", "821234567", "device_id", "d1",
				"country_calling_code", "+27")).getMessage();
		// After a resend the old code must be rejected. If the resend returned the same code, "x"
		// is used so that the assertion still sends a wrong code.
		assertEquals("failure", verify(code.equals(resent) ? "x" : code));
		// A validity of -1 ms makes even the just-resent code already expired, so the expected
		// answer is the timeout rather than a plain failure.
		backend.codeValidityMillis = -1;
		assertEquals("otp timeout", verify(resent));
		// Restores the backend so that a fresh registration's code can verify.
		backend.reset();
		assertEquals("success", verify(register()));
		// A successful verification is expected to store the number in the app's preferences.
		assertEquals("821234567", prefs.getMobileNumber());
	}

	@Test
	public void unpaidPurchaseKeepsTheBalanceAndPaidOneAddsThePack() {
		verify(register());
		PackBean packs = helper().callGetPackWebService(request("mobile_no", "821234567"));
		assertEquals("success", packs.getResponseString());
		// The backend offers three packs; CreditsTest waits for the same count.
		assertEquals(3, packs.getDetailPackBeansArrayList().size());
		RequestBean buy = request("mobile_no", "821234567", "device_id", "d1", "pack_id", "50", "app_version", "1");
		BuyPackBean unpaid = helper().callBuyPackWebService(buy);
		// The same request is sent twice. With backend.paid unset the purchase is refused with a
		// reason, and once it is set the pack is credited.
		assertFalse(unpaid.getReason().isEmpty());
		backend.paid = true;
		BuyPackBean bought = helper().callBuyPackWebService(buy);
		assertEquals("success", bought.getResponseString());
		// The account is new, so 0 plus the 50 pack gives "50.00".
		assertEquals("50.00", bought.getTotalBalance());
		assertTrue(helper().callGetChargingHistoryWebService(request("mobile_no", "821234567")).contains("Topup 50"));
	}

	@Test
	public void pushKeyIsAcceptedForARegisteredDevice() {
		verify(register());
		helper().callSendPushKeyWebService(request("mobile_no", "821234567", "key", "k1", "device_id", "d1"));
		assertTrue(prefs.getIsPushKeySent());
		assertEquals("k1", backend.accounts.get("821234567").devices.get("d1").pushKey);
		assertEquals("k1", prefs.getRegID());
	}

	@Test
	public void jsonBodiesAreSentAsUtf8() throws Exception {
		verify(register());
		// Posts straight through NetworkCall, bypassing the helper, with a non-ASCII key. Each
		// transport stores a different key, so the second assertion cannot pass on the first
		// call's value.
		new NetworkCall().hitNetwork(backend.apiBase() + "push", new JSONObject().put("mobile_no", "821234567")
				.put("key", "clé-1").put("device_id", "d1"));
		assertEquals("clé-1", backend.accounts.get("821234567").devices.get("d1").pushKey);
		new NetworkCall().hitHttpsNetwork(backend.apiBase() + "push", new JSONObject().put("mobile_no", "821234567")
				.put("key", "clé-2").put("device_id", "d1"));
		assertEquals("clé-2", backend.accounts.get("821234567").devices.get("d1").pushKey);
	}

	@Test
	public void devicesAreListedDisabledAndRemoved() {
		verify(register());
		ListOfAllDeviceBean devices = helper().callListDeviceWebService(request("mobile_no", "821234567", "device_id", "d1"));
		assertEquals("success", devices.getResponseString());
		// A freshly verified account has exactly one device, d1.
		assertEquals(1, devices.getDeviceStatusBeansArrayList().size());
		assertEquals("success", helper().callChangeDeviceStatusWebService(
				request("mobile_no", "821234567", "device_id", "d1", "status", "0")).getResponseString());
		// Status 0 is expected to drop the device from the listing.
		assertEquals(0, helper().callListDeviceWebService(request("mobile_no", "821234567", "device_id", "d1"))
				.getDeviceStatusBeansArrayList().size());
		assertEquals("success", helper().callRemoveDeviceWebService(
				request("mobile_no", "821234567", "device_id", "d1")).getResponseString());
	}

	@Test
	public void callForwardingStateIsKept() {
		verify(register());
		assertEquals("success", helper().callCallForwardingWebService(
				request("mobile_no", "821234567", "callforwarding", "1", "calling_code", "27")).getResponseString());
		assertEquals("1", helper().callCheckCallForwardingStatusWebService(request("mobile_no", "821234567"))
				.getCallForwardingStatus());
	}

	@Test
	public void catalogueCallsServeTheDataFiles() {
		verify(register());
		// These counts come from the backend's data files: three countries and two operators for
		// ZA.
		assertEquals(3, helper().callCountryListWebService(request()).getCountryBeansArrayList().size());
		assertEquals(2, helper().callOperatorListWebService(request("country", "ZA")).getOperatorBeansArrayList().size());
		assertTrue(helper().callGetTncWebService(request("operator_id", "2", "app_version", "1.0")).contains("Terms"));
		assertTrue(helper().callGetPackDescriptionWebService(request("pack_id", "50")).contains("Topup 50"));
		assertEquals("success", helper().callValidUserWebService(request("mobile_no", "821234567", "device_id", "d1",
				"app_version", "1.0")).getResponseString());
	}

	@Test
	public void serverDownGivesFailed() {
		// Nothing is expected to answer on port 1 of the loopback address, and the helper reports
		// that as "failed".
		prefs.setOperatorServer("https://127.0.0.1:1/athome/api.php?rquest=");
		assertEquals("failed", helper().callRegistrationWebService(registration("d1", "phone")).getResponseString());
	}
}
