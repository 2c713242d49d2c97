package com.garbeza.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import backend.BackendServer;

import com.garbeza.bean.BuyPackBean;
import com.garbeza.bean.DetailConfigurationBean;
import com.garbeza.bean.ListOfAllDeviceBean;
import com.garbeza.bean.PackBean;
import com.garbeza.bean.RegisterBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.db.AtHomeSharedPreference;
import com.garveto.demo.AppTestRunner;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** Each backend call through the app's own NetworkCall and AtHomeParser, against the replacement. */
@RunWith(AppTestRunner.class)
public class HitNetworkHelperClassTest {
	private BackendServer backend;
	private Context context;
	private AtHomeSharedPreference prefs;

	@Before
	public void setUp() throws Exception {
		backend = BackendServer.start();
		backend.reset();
		context = RuntimeEnvironment.getApplication();
		prefs = new AtHomeSharedPreference(context);
		prefs.setOperatorServer(backend.apiBase());
	}

	private HitNetworkHelperClass helper() {
		return new HitNetworkHelperClass(context);
	}

	private static Map<String, String> map(String... pairs) {
		Map<String, String> map = new HashMap<>();
		for (int i = 0; i < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}

	private static RequestBean request(String... pairs) {
		RequestBean requestBean = new RequestBean();
		requestBean.setMap(map(pairs));
		return requestBean;
	}

	/** Registers 821234567 on device d1 and returns the code the SMS carries. */
	private String register() {
		RegisterBean registered = helper().callRegistrationWebService(map("mobile_no", "821234567", "device_id", "d1",
				"country_name", "ZA", "app_version", "1", "app_type", "demo", "devicename", "phone",
				"country_calling_code", "+27"));
		assertEquals("success", registered.getResponseString());
		return registered.getMessage();
	}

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
		assertEquals("failure", verify(code.equals("000000") ? "111111" : "000000"));
		String resent = helper().callResendWebService(map("mobile_no", "821234567", "device_id", "d1",
				"country_calling_code", "+27")).getMessage();
		assertEquals("failure", verify(code.equals(resent) ? "x" : code));
		backend.codeValidityMillis = -1;
		assertEquals("otp timeout", verify(resent));
		backend.reset();
		assertEquals("success", verify(register()));
		assertEquals("821234567", prefs.getMobileNumber());
	}

	@Test
	public void unpaidPurchaseKeepsTheBalanceAndPaidOneAddsThePack() {
		verify(register());
		PackBean packs = helper().callGetPackWebService(request("mobile_no", "821234567"));
		assertEquals("success", packs.getResponseString());
		assertEquals(3, packs.getDetailPackBeansArrayList().size());
		RequestBean buy = request("mobile_no", "821234567", "device_id", "d1", "pack_id", "50", "app_version", "1");
		BuyPackBean unpaid = helper().callBuyPackWebService(buy);
		assertFalse(unpaid.getReason().isEmpty());
		backend.paid = true;
		BuyPackBean bought = helper().callBuyPackWebService(buy);
		assertEquals("success", bought.getResponseString());
		assertEquals("50.00", bought.getTotalBalance());
		assertTrue(helper().callGetChargingHistoryWebService(request("mobile_no", "821234567")).contains("Topup 50"));
	}

	@Test
	public void pushKeyIsAcceptedForARegisteredDevice() {
		verify(register());
		helper().callSendPushKeyWebService(request("mobile_no", "821234567", "key", "k1", "device_id", "d1"));
		assertTrue(prefs.getIsPushKeySent());
		assertEquals("k1", backend.accounts.get("821234567").devices.get("d1").pushKey);
	}

	@Test
	public void devicesAreListedDisabledAndRemoved() {
		verify(register());
		ListOfAllDeviceBean devices = helper().callListDeviceWebService(request("mobile_no", "821234567", "device_id", "d1"));
		assertEquals("success", devices.getResponseString());
		assertEquals(1, devices.getDeviceStatusBeansArrayList().size());
		assertEquals("success", helper().callChangeDeviceStatusWebService(
				request("mobile_no", "821234567", "device_id", "d1", "status", "0")).getResponseString());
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
		assertEquals("1", helper().callChackCallForwardingStatusWebService(request("mobile_no", "821234567"))
				.getCallForwardingStatus());
	}

	@Test
	public void serverDownGivesFailed() {
		prefs.setOperatorServer("https://127.0.0.1:1/athome/api.php?rquest=");
		assertEquals("failed", helper().callRegistrationWebService(map("mobile_no", "1", "device_id", "d1",
				"country_name", "ZA", "app_version", "1", "app_type", "demo", "devicename", "phone",
				"country_calling_code", "+27")).getResponseString());
	}
}
