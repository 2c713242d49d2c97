/*
 * Wraps server endpoints as synchronous methods: most build a JSON payload from request values,
 * post it through NetworkCall and pass the reply text to AtHomeParser, which turns it into a bean
 * or string. URLs use one of two bases: the static BASE_URL, read from the athome.api system
 * property, for server configuration, countries, operators and terms, and the per-instance
 * operatorServerUrl, copied from AtHomeSharedPreference at construction, for the rest. Each
 * networked method picks the HTTPS or plain call from the URL's scheme and prints and swallows
 * JSONException. Most of them turn a reply of "timeout" or an empty reply into a failure marker
 * instead of parsing it. The push-key call is the one method that writes back into the preference
 * store.
 */
package com.garbeza.helper;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.garbeza.bean.BuyPackBean;
import com.garbeza.bean.CallForwardingBean;
import com.garbeza.bean.CountryBean;
import com.garbeza.bean.DetailConfigurationBean;
import com.garbeza.bean.ListOfAllDeviceBean;
import com.garbeza.bean.NormalResponseBean;
import com.garbeza.bean.OperatorBean;
import com.garbeza.bean.PackBean;
import com.garbeza.bean.RegisterBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.bean.ValidUserBean;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.networkconnection.NetworkCall;
import com.garbeza.parser.AtHomeParser;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

// this class is used for hit the network
// for service call going to be used
/*
HitNetworkHelperClass-->
	1.callRegistrationWebService (its returning RegisterBean)
	2.callVerificationWebService (its returning string)
	3.callGetCountryWebService (its returning CountryBean)
	4.callGetDetailConfigurationWebService (its returning DetailConfigurationBean)
*/

public class HitNetworkHelperClass
{

	/**
	 * Set only by the Context constructor; an instance built from an Activity leaves this null.
	 */
	private Context context;
	private String appVersion;
	private String appName;
	/**
	 * Source of operatorServerUrl at construction, and the store that callSendPushKeyWebService
	 * writes the registration key and sent flag into.
	 */
	private AtHomeSharedPreference atHomeSharedPreference;
	/**
	 * Base for every endpoint outside BASE_URL; each endpoint name is appended with no separator
	 * added. It is read from preferences once, in the constructor, so a later change to the stored
	 * server reaches an existing instance only if this public field is reassigned.
	 */
	public String operatorServerUrl;
	// the server is the system property athome.api, by default the operator's address
	public static final String BASE_URL = System.getProperty("athome.api", "https://203.0.113.10") + "/athome/api.php?rquest=";

	/**
	 * One parser per instance, built from the same Activity or Context as the preference store;
	 * every parsed reply in this class goes through it.
	 */
	public AtHomeParser atHomeParser;
	/**
	 * Set only by the Activity constructor; the Context constructor leaves it null.
	 */
	public Activity activity;

	/**
	 * Builds the parser and preference store from the Activity and loads the operator server, the
	 * same steps as the Context constructor but storing the Activity in the activity field.
	 */
	public HitNetworkHelperClass (Activity activity)
	{
		this.activity = activity;
		atHomeParser = new AtHomeParser(activity);
		atHomeSharedPreference = new AtHomeSharedPreference(activity);

		// Copies the stored server only when it is non-null and not blank under equalsIgnoreCase;
		// otherwise operatorServerUrl keeps its null default and the endpoint URLs are built on
		// that.
		if (atHomeSharedPreference != null && atHomeSharedPreference.getOperatorServer() != null && !atHomeSharedPreference.getOperatorServer().equalsIgnoreCase(""))
			operatorServerUrl = atHomeSharedPreference.getOperatorServer();

	}

	/**
	 * Same setup as the Activity constructor, keeping the Context instead; any Activity can be
	 * passed here as a Context too.
	 */
	public HitNetworkHelperClass (Context context)
	{
		this.context = context;
		atHomeParser = new AtHomeParser(context);
		atHomeSharedPreference = new AtHomeSharedPreference(context);

		if (atHomeSharedPreference != null && atHomeSharedPreference.getOperatorServer() != null && !atHomeSharedPreference.getOperatorServer().equalsIgnoreCase(""))
			operatorServerUrl = atHomeSharedPreference.getOperatorServer();
	}

	// write string to sdcard
	public static void copyToSdCard (String message, String urlPart)
	{
		// The name is the given part plus ".txt" under the fixed /sdcard directory, so "register"
		// becomes /sdcard/register.txt; an existing file of that name is overwritten.
		String filePath = "/sdcard/" + urlPart + ".txt";
		// try-with-resources closes the stream even when write fails; any exception, including a
		// missing directory or denied permission, is only printed.
		try (OutputStream myOutput = new FileOutputStream(filePath))
		{
			// getBytes with no argument uses the platform default charset.
			myOutput.write(message.getBytes());
			myOutput.flush();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Registers a phone and device; all seven map keys must be present, since a missing one makes
	 * toString throw a NullPointerException that the JSONException catch does not stop.
	 */
	public RegisterBean callRegistrationWebService (Map<String, String> map)
	{
		String urlString = operatorServerUrl + "register";
		String responce = null;
		Log.e("URL Hitted", urlString);

		RegisterBean registerBean = new RegisterBean();

		JSONObject jsonpayload = new JSONObject();
		try
		{
			// Each value is copied under the same key name into the payload sent to the register
			// endpoint.
			jsonpayload.put("mobile_no", map.get("mobile_no").toString());
			jsonpayload.put("device_id", map.get("device_id").toString());
			jsonpayload.put("country_name", map.get("country_name").toString());
			jsonpayload.put("app_version", map.get("app_version").toString());
			jsonpayload.put("app_type", map.get("app_type").toString());
			jsonpayload.put("devicename", map.get("devicename").toString());
			jsonpayload.put("country_calling_code", map.get("country_calling_code").toString());
			Log.e("json=" + jsonpayload, " ");

			NetworkCall ntwr_call = new NetworkCall();
			// Every request here sets the same 10000 timeout except the terms call, which uses
			// 7000.
			ntwr_call.setTimeout(10000);
			if (urlString != null && urlString.startsWith("https:"))
				responce = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
			else
				responce = ntwr_call.hitNetwork(urlString, jsonpayload);

			Log.e("^^^^^^^^^^^^^^^^ response is:-", responce);
			// Matches "timeout" in any letter case or an empty string; a null reply fails this
			// test and is handed to the parser.
			if ((responce != null) && (responce.equalsIgnoreCase("timeout") || responce.equalsIgnoreCase("")))
			{
				registerBean.setResponseString("failed");
				return registerBean;
			}
			else
				registerBean = atHomeParser.parseRegistrationResponse(responce);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// After a JSONException this is still the fresh RegisterBean made at the start, with no
		// response string set.
		return registerBean;
	}

	// get country data
	public CountryBean callGetCountryWebService ()
	{
		// Makes no request of its own; the whole result comes from the parser's no-argument
		// country method.
		return atHomeParser.parseGetAllCountryResponse();
	}

	/**
	 * Sends mobile_no, device_id and country_calling_code to the resend endpoint and parses the
	 * reply with the on-screen verification parser, not the registration one.
	 */
	public RegisterBean callResendWebService (Map<String, String> map)
	{
		String urlString = operatorServerUrl + "resend";
		String responce = null;
		Log.e("URL Hitted", urlString);
		// Starts as null, so unlike callRegistrationWebService a JSONException leaves the caller a
		// null bean rather than an empty one.
		RegisterBean verificationWebservice = null;
		JSONObject jsonpayload = new JSONObject();
		try
		{

			jsonpayload.put("mobile_no", map.get("mobile_no").toString());
			jsonpayload.put("device_id", map.get("device_id").toString());
			jsonpayload.put("country_calling_code", map.get("country_calling_code").toString());
			Log.e("json=" + jsonpayload, " ");

			NetworkCall ntwr_call = new NetworkCall();

			ntwr_call.setTimeout(10000);
			if (urlString != null && urlString.startsWith("https:"))
				responce = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
			else
				responce = ntwr_call.hitNetwork(urlString, jsonpayload);

			Log.e("^^^^^^^^^^^^^^^^ response is:-", responce);
			// Extra precautions if Responce has not come and string blank been
			// returned
			if ((responce != null) && (responce.equalsIgnoreCase("timeout") || responce.equalsIgnoreCase("")))
			{
				// A bean is created only on this branch, so the failure marker always sits on a
				// new object.
				verificationWebservice = new RegisterBean();
				verificationWebservice.setResponseString("failed");
			}
			else
				verificationWebservice = atHomeParser.parseVerificationWebserviceResponseOnScreen(responce);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return verificationWebservice;
	}

	/**
	 * Posts the activation code with device, number and version; returns the parser's string,
	 * "failed" on a timeout or empty reply, and null after a JSONException.
	 */
	public String callVerificationWebService (Map<String, String> map)
	{
		String urlString = operatorServerUrl + "activation";
		String responce = null;
		Log.e("URL Hitted", urlString);
		String verificationWebservice = null;
		JSONObject jsonpayload = new JSONObject();
		try
		{
			jsonpayload.put("activation_code", map.get("activation_code").toString());
			jsonpayload.put("device_id", map.get("device_id").toString());
			jsonpayload.put("mobile_no", map.get("mobile_no").toString());
			jsonpayload.put("app_version", map.get("app_version").toString());

			NetworkCall ntwr_call = new NetworkCall();

			ntwr_call.setTimeout(10000);
			if (urlString != null && urlString.startsWith("https:"))
				responce = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
			else
				responce = ntwr_call.hitNetwork(urlString, jsonpayload);

			Log.e("^^^^^^^^^^^^^^^^ response is:-", responce);
			// Extra precautions if Responce has not come and string blank been
			// returned
			if ((responce != null) && (responce.equalsIgnoreCase("timeout") || responce.equalsIgnoreCase("")))
				verificationWebservice = "failed";
			else
				verificationWebservice = atHomeParser.parseVerificationWebserviceResponse(responce);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return verificationWebservice;
	}

	/**
	 * Uses the fixed BASE_URL rather than operatorServerUrl, so it can run before any operator
	 * server is stored.
	 */
	public DetailConfigurationBean callGetDetailConfigurationWebService (Map<String, String> map)
	{
		String urlString = BASE_URL + "serverconfig";
		String responce = null;
		Log.e("URL Hitted", urlString);
		DetailConfigurationBean detailConfigurationBean = new DetailConfigurationBean();
		JSONObject jsonpayload = new JSONObject();
		try
		{
			jsonpayload.put("operator_id", map.get("operator_id").toString());
			jsonpayload.put("device_type", map.get("device_type").toString());
			jsonpayload.put("app_version", map.get("app_version").toString());

			Log.e("json=" + jsonpayload, " ");

			Log.e("=" + jsonpayload, " ");
			NetworkCall ntwr_call = new NetworkCall();

			ntwr_call.setTimeout(10000);
			if (urlString != null && urlString.startsWith("https:"))
				responce = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
			else
				responce = ntwr_call.hitNetwork(urlString, jsonpayload);

			Log.e("^^^^^^^^^^^^^^^^ response is:-", responce);
			// Extra precautions if Responce has not come and string blank been
			// returned
			if ((responce != null) && (responce.equalsIgnoreCase("timeout") || responce.equalsIgnoreCase("")))
			{
				// This bean's setter is setResponse_string, unlike the setResponseString used by
				// the other beans here.
				detailConfigurationBean.setResponse_string("failed");
				return detailConfigurationBean;
			}
			else
				detailConfigurationBean = atHomeParser.parseDetailConfigurationWebserviceResponse(responce);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return detailConfigurationBean;
	}

	// FOR GETTING PACK
	public PackBean callGetPackWebService (RequestBean requestBean)
	{
		// Asks the operator server for packs for one number; only mobile_no is read from the
		// request map.
		String urlString = operatorServerUrl + "getpack";
		String responce = null;
		Log.e("URL Hitted", urlString);

		PackBean packBean = new PackBean();

		JSONObject jsonpayload = new JSONObject();
		try
		{
			// getMap must return a map holding mobile_no; a missing key throws
			// NullPointerException out of this method.
			jsonpayload.put("mobile_no", requestBean.getMap().get("mobile_no").toString());
			Log.e("json=" + jsonpayload, " ");

			NetworkCall ntwr_call = new NetworkCall();
			ntwr_call.setTimeout(10000);
			if (urlString != null && urlString.startsWith("https:"))
				responce = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
			else
				responce = ntwr_call.hitNetwork(urlString, jsonpayload);

			Log.e("^^^^^^^^^^^^^^^^ response is:-", responce);
			if ((responce != null) && (responce.equalsIgnoreCase("timeout") || responce.equalsIgnoreCase("")))
			{
				packBean.setResponseString("failed");
				return packBean;
			}
			else
				packBean = atHomeParser.parsePackBeanWebserviceResponse(responce);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return packBean;
	}

	// get COUNTRY
	public CountryBean callCountryListWebService (RequestBean requestBean)
	{
		// Country list comes from BASE_URL with a fixed payload, so the result depends only on the
		// server, not on any request values.
		String urlString = BASE_URL + "country";
		String responce = null;
		Log.e("URL Hitted", urlString);

		CountryBean countryBean = new CountryBean();

		JSONObject jsonpayload = new JSONObject();
		try
		{
			// The device type is hard-coded here, so every call sends the same one-field payload.
			jsonpayload.put("device_type", "android");
			Log.e("json=" + jsonpayload, " ");

			NetworkCall ntwr_call = new NetworkCall();
			ntwr_call.setTimeout(10000);
			if (urlString != null && urlString.startsWith("https:"))
				responce = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
			else
				responce = ntwr_call.hitNetwork(urlString, jsonpayload);
			Log.e("^^^^^^^^^^^^^^^^ response is:-", responce);
			if ((responce != null) && (responce.equalsIgnoreCase("timeout") || responce.equalsIgnoreCase("")))
			{
				countryBean.setResponseString("failed");
				return countryBean;
			}
			else
				countryBean = atHomeParser.parseGetCountryResponse(responce);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return countryBean;
	}

	// get OPERATOR
	public OperatorBean callOperatorListWebService (RequestBean requestBean)
	{
		// Operators are fetched for the country value in the request map from BASE_URL, so this
		// call does not need operatorServerUrl.
		String urlString = BASE_URL + "operatorlist";
		String responce = null;
		Log.e("URL Hitted", urlString);

		OperatorBean operatorBean = new OperatorBean();

		JSONObject jsonpayload = new JSONObject();
		try
		{
			jsonpayload.put("country", requestBean.getMap().get("country").toString());
			Log.e("json=" + jsonpayload, " ");

			NetworkCall ntwr_call = new NetworkCall();
			ntwr_call.setTimeout(10000);
			if (urlString != null && urlString.startsWith("https:"))
				responce = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
			else
				responce = ntwr_call.hitNetwork(urlString, jsonpayload);
			Log.e("^^^^^^^^^^^^^^^^ response is:-", responce);
			if ((responce != null) && (responce.equalsIgnoreCase("timeout") || responce.equalsIgnoreCase("")))
			{
				operatorBean.setResponseString("failed");
				return operatorBean;
			}
			else
				operatorBean = atHomeParser.parseGetOperatorResponse(responce);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return operatorBean;
	}

	public BuyPackBean callBuyPackWebService (RequestBean requestBean)
	{
		// Purchase request: number, device, pack and app version are all required keys; the parsed
		// BuyPackBean carries the server's answer.
		String urlString = operatorServerUrl + "buycredit";
		String responce = null;
		Log.e("URL Hitted", urlString);

		BuyPackBean buyPackBean = new BuyPackBean();

		JSONObject jsonpayload = new JSONObject();
		try
		{
			jsonpayload.put("mobile_no", requestBean.getMap().get("mobile_no").toString());
			jsonpayload.put("device_id", requestBean.getMap().get("device_id").toString());
			jsonpayload.put("pack_id", requestBean.getMap().get("pack_id").toString());
			jsonpayload.put("app_version", requestBean.getMap().get("app_version").toString());

			Log.e("json=" + jsonpayload, " ");

			NetworkCall ntwr_call = new NetworkCall();
			ntwr_call.setTimeout(10000);
			if (urlString != null && urlString.startsWith("https:"))
				responce = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
			else
				responce = ntwr_call.hitNetwork(urlString, jsonpayload);
			Log.e("^^^^^^^^^^^^^^^^ response is:-", responce);

			if ((responce != null) && (responce.equalsIgnoreCase("timeout") || responce.equalsIgnoreCase("")))
			{
				buyPackBean.setResponseString("failed");
				return buyPackBean;
			}

			else
				buyPackBean = atHomeParser.parseBuyPackWebserviceResponse(responce);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return buyPackBean;
	}

	// for sending push key to server
	public String callSendPushKeyWebService (RequestBean requestBean)
	{
		// Returns the raw reply text instead of a parsed bean; the caller compares it against
		// "timeout" and "success".
		String urlString = operatorServerUrl + "push";
		Log.e("URL Hitted", urlString);

		String response = null;

		JSONObject jsonpayload = new JSONObject();
		try
		{
			jsonpayload.put("mobile_no", requestBean.getMap().get("mobile_no").toString());
			jsonpayload.put("key", requestBean.getMap().get("key").toString());
			jsonpayload.put("device_id", requestBean.getMap().get("device_id").toString());

			NetworkCall ntwr_call = new NetworkCall();

			ntwr_call.setTimeout(10000);
			if (urlString != null && urlString.startsWith("https:"))
				response = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
			else
				response = ntwr_call.hitNetwork(urlString, jsonpayload);

			Log.e("^^^^^^^^^^^^^^^^ response is:-", response);
			// An empty reply is rewritten to "timeout", so callers see one marker for both cases;
			// a null reply stays null.
			if ((response != null) && (response.equalsIgnoreCase("timeout") || response.equalsIgnoreCase("")))
				response = "timeout";
			else if (response != null && response.equalsIgnoreCase("success"))
			{
				// Only on a case-insensitive "success" is the key saved and the sent flag set, so
				// a failed or timed-out send leaves the previous preference values.
				atHomeSharedPreference.setRegID(requestBean.getMap().get("key"));
				atHomeSharedPreference.setIsPushKeySent(true);

			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// Any reply other than the two handled ones is returned unchanged, for example a server
		// error text.
		return response;
	}

	public NormalResponseBean callChangeDeviceStatusWebService (RequestBean requestBean)
	{
		// Sends a status change for one device; on a parsed reply the request values are copied
		// onto the result so the caller knows which device and status it refers to.
		String urlString = operatorServerUrl + "changedevicestatus";
		String responce = null;
		Log.e("URL Hitted", urlString);

		NormalResponseBean normalResponseBean = new NormalResponseBean();

		JSONObject jsonpayload = new JSONObject();
		try
		{
			jsonpayload.put("mobile_no", requestBean.getMap().get("mobile_no").toString());
			jsonpayload.put("device_id", requestBean.getMap().get("device_id").toString());
			jsonpayload.put("status", requestBean.getMap().get("status").toString());
			Log.e("json=" + jsonpayload, " ");

			NetworkCall ntwr_call = new NetworkCall();
			ntwr_call.setTimeout(10000);
			if (urlString != null && urlString.startsWith("https:"))
				responce = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
			else
				responce = ntwr_call.hitNetwork(urlString, jsonpayload);

			Log.e("^^^^^^^^^^^^^^^^ response is:-", responce);
			if ((responce != null) && (responce.equalsIgnoreCase("timeout") || responce.equalsIgnoreCase("")))
			{
				normalResponseBean.setResponseString("failed");
				return normalResponseBean;
			}
			else
			{
				normalResponseBean = atHomeParser.parseChangeDeviceStatusWebserviceResponse(responce);
				// These three setters run only on the parsed branch; the "failed" bean returned
				// earlier carries no number, device or status.
				normalResponseBean.setMobileNumber(requestBean.getMap().get("mobile_no").toString());
				normalResponseBean.setDeviceId(requestBean.getMap().get("device_id").toString());
				normalResponseBean.setStatus(requestBean.getMap().get("status").toString());

			}

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return normalResponseBean;
	}

	public NormalResponseBean callRemoveDeviceWebService (RequestBean requestBean)
	{
		// Reply is parsed with the same method as the status change, so both calls return a
		// NormalResponseBean of one shape.
		String urlString = operatorServerUrl + "removedevice";
		String responce = null;
		Log.e("URL Hitted", urlString);

		NormalResponseBean normalResponseBean = new NormalResponseBean();

		JSONObject jsonpayload = new JSONObject();
		try
		{
			jsonpayload.put("mobile_no", requestBean.getMap().get("mobile_no").toString());
			jsonpayload.put("device_id", requestBean.getMap().get("device_id").toString());

			Log.e("json=" + jsonpayload, " ");

			NetworkCall ntwr_call = new NetworkCall();
			ntwr_call.setTimeout(10000);
			if (urlString != null && urlString.startsWith("https:"))
				responce = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
			else
				responce = ntwr_call.hitNetwork(urlString, jsonpayload);

			Log.e("^^^^^^^^^^^^^^^^ response is:-", responce);
			if ((responce != null) && (responce.equalsIgnoreCase("timeout") || responce.equalsIgnoreCase("")))
			{
				normalResponseBean.setResponseString("failed");
				return normalResponseBean;
			}

			else
				normalResponseBean = atHomeParser.parseChangeDeviceStatusWebserviceResponse(responce);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return normalResponseBean;
	}

	public ListOfAllDeviceBean callListDeviceWebService (RequestBean requestBean)
	{
		// Lists the devices on the number, sending both number and current device_id.
		String urlString = operatorServerUrl + "listdevice";
		String responce = null;
		Log.e("URL Hitted", urlString);

		ListOfAllDeviceBean listOfAllDeviceBean = new ListOfAllDeviceBean();

		JSONObject jsonpayload = new JSONObject();
		try
		{
			jsonpayload.put("mobile_no", requestBean.getMap().get("mobile_no").toString());
			jsonpayload.put("device_id", requestBean.getMap().get("device_id").toString());
			Log.e("json=" + jsonpayload, " ");

			NetworkCall ntwr_call = new NetworkCall();
			ntwr_call.setTimeout(10000);
			if (urlString != null && urlString.startsWith("https:"))
				responce = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
			else
				responce = ntwr_call.hitNetwork(urlString, jsonpayload);

			Log.e("^^^^^^^^^^^^^^^^ response is:-", responce);
			if ((responce != null) && (responce.equalsIgnoreCase("timeout") || responce.equalsIgnoreCase("")))
			{
				listOfAllDeviceBean.setResponseString("failed");
				return listOfAllDeviceBean;
			}

			else
				listOfAllDeviceBean = atHomeParser.parseListDeviceWebserviceResponse(responce);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return listOfAllDeviceBean;
	}

	public RegisterBean callCallForwardingWebService (RequestBean requestBean)
	{
		// Sets call forwarding using the callforwarding and calling_code values; the reply is
		// parsed into a RegisterBean by its own parser method.
		String urlString = operatorServerUrl + "callforwarding";
		String responce = null;
		Log.e("URL Hitted", urlString);

		RegisterBean registerBean = new RegisterBean();

		JSONObject jsonpayload = new JSONObject();
		try
		{
			jsonpayload.put("mobile_no", requestBean.getMap().get("mobile_no").toString());
			jsonpayload.put("callforwarding", requestBean.getMap().get("callforwarding").toString());
			jsonpayload.put("calling_code", requestBean.getMap().get("calling_code").toString());

			Log.e("json=" + jsonpayload, " ");

			NetworkCall ntwr_call = new NetworkCall();
			ntwr_call.setTimeout(10000);
			if (urlString != null && urlString.startsWith("https:"))
				responce = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
			else
				responce = ntwr_call.hitNetwork(urlString, jsonpayload);

			Log.e("^^^^^^^^^^^^^^^^ response is:-", responce);
			if ((responce != null) && (responce.equalsIgnoreCase("timeout") || responce.equalsIgnoreCase("")))
			{
				registerBean.setResponseString("failed");
				return registerBean;
			}
			else
				registerBean = atHomeParser.parseCallForwardingWebServiceResponse(responce);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return registerBean;
	}

	// for check call forwarding status
	public CallForwardingBean callCheckCallForwardingStatusWebService (RequestBean requestBean)
	{
		// Only the number is sent; the returned CallForwardingBean holds the parsed status or the
		// "failed" marker.
		String urlString = operatorServerUrl + "callforwordingstatuscheck";
		String responce = null;
		Log.e("URL Hitted", urlString);

		CallForwardingBean callForwardingBean = new CallForwardingBean();

		JSONObject jsonpayload = new JSONObject();
		try
		{
			jsonpayload.put("mobile_no", requestBean.getMap().get("mobile_no").toString());
			Log.e("json=" + jsonpayload, " ");

			NetworkCall ntwr_call = new NetworkCall();
			ntwr_call.setTimeout(10000);
			if (urlString != null && urlString.startsWith("https:"))
				responce = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
			else
				responce = ntwr_call.hitNetwork(urlString, jsonpayload);
			Log.e("^^^^^^^^^^^^^^^^ response is:-", responce);
			if ((responce != null) && (responce.equalsIgnoreCase("timeout") || responce.equalsIgnoreCase("")))
			{
				callForwardingBean.setResponseString("failed");
				return callForwardingBean;
			}
			else
				callForwardingBean = atHomeParser.parseCheckCallForwardingStatusResponse(responce);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return callForwardingBean;
	}

	// get pack description
	public String callGetPackDescriptionWebService (RequestBean requestBean)
	{
		// Two variables: responce holds the raw reply and response the parsed description that is
		// returned.
		String urlString = operatorServerUrl + "packdiscription";
		String responce = null;
		Log.e("URL Hitted", urlString);

		// Stays null if JSONException is thrown before it is assigned.
		String response = null;

		JSONObject jsonpayload = new JSONObject();
		try
		{
			jsonpayload.put("pack_id", requestBean.getMap().get("pack_id").toString());
			Log.e("json=" + jsonpayload, " ");

			NetworkCall ntwr_call = new NetworkCall();
			ntwr_call.setTimeout(10000);
			if (urlString != null && urlString.startsWith("https:"))
				responce = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
			else
				responce = ntwr_call.hitNetwork(urlString, jsonpayload);
			Log.e("^^^^^^^^^^^^^^^^ response is:-", responce);
			if ((responce != null) && (responce.equalsIgnoreCase("timeout") || responce.equalsIgnoreCase("")))
				response = "failed";
			else
				response = atHomeParser.parseGetPackDescriptionWebservice(responce);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return response;
	}

	// get TNC
	public String callGetTncWebService (RequestBean requestBean)
	{
		// Terms come from BASE_URL for an operator and app version, so they can be shown before
		// any operator server is stored.
		String urlString = BASE_URL + "terms";
		String responce = null;
		Log.e("URL Hitted", urlString);

		String response = null;

		JSONObject jsonpayload = new JSONObject();
		try
		{
			jsonpayload.put("operator_id", requestBean.getMap().get("operator_id").toString());
			jsonpayload.put("app_version", requestBean.getMap().get("app_version").toString());

			Log.e("json=" + jsonpayload, " ");

			NetworkCall ntwr_call = new NetworkCall();

			// A lower timeout value than the 10000 used by every other call here.
			ntwr_call.setTimeout(7000);
			if (urlString != null && urlString.startsWith("https:"))
				responce = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
			else
				responce = ntwr_call.hitNetwork(urlString, jsonpayload);

			Log.e("^^^^^^^^^^^^^^^^ response is:-", responce);
			if ((responce != null) && (responce.equalsIgnoreCase("timeout") || responce.equalsIgnoreCase("")))
				response = "failed";
			else
				response = atHomeParser.parseGetTnCWebservice(responce);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return response;
	}

	// check whether the user is still valid; a timeout counts as valid
	public ValidUserBean callValidUserWebService (RequestBean requestBean)
	{
		// Sends number, device and version to check the user against the operator server.
		String urlString = operatorServerUrl + "validuser";
		String responce = null;
		Log.e("URL Hitted", urlString);

		ValidUserBean validUserBean = new ValidUserBean();

		JSONObject jsonpayload = new JSONObject();
		try
		{
			jsonpayload.put("mobile_no", requestBean.getMap().get("mobile_no").toString());
			jsonpayload.put("device_id", requestBean.getMap().get("device_id").toString());
			jsonpayload.put("app_version", requestBean.getMap().get("app_version").toString());

			Log.e("json=" + jsonpayload, " ");

			NetworkCall ntwr_call = new NetworkCall();
			ntwr_call.setTimeout(10000);
			if (urlString != null && urlString.startsWith("https:"))
				responce = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
			else
				responce = ntwr_call.hitNetwork(urlString, jsonpayload);
			Log.e("^^^^^^^^^^^^^^^^ response is:-", responce);

			// Here an empty reply is also treated as success, so only a parsed server answer can
			// mark the user invalid.
			if ((responce != null) && (responce.equalsIgnoreCase("timeout") || responce.equalsIgnoreCase("")))
				validUserBean.setResponseString("success");

			else
				validUserBean = atHomeParser.parseValidUserProfileWebserviceResponse(responce);

		}

		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return validUserBean;
	}

	/**
	 * Nothing is returned: the reply is only logged, and the caller gets no sign of success or
	 * failure.
	 */
	public void callLocationUpdateWebService (RequestBean requestBean)
	{
		String urlString = operatorServerUrl + "locationupdate";
		String responce = null;
		Log.e("URL Hitted", urlString);

		JSONObject jsonpayload = new JSONObject();
		try
		{
			Log.e("json=" + jsonpayload, " ");

			NetworkCall ntwr_call = new NetworkCall();
			ntwr_call.setTimeout(10000);
			// Filling the payload happens inside this inner block; the outer catch of Exception
			// also stops a NullPointerException from a missing mobile_no or ip key, so unlike the
			// other methods a bad map does not reach the caller.
			try
			{
				jsonpayload.put("mobile_no", requestBean.getMap().get("mobile_no").toString());
				jsonpayload.put("ip", requestBean.getMap().get("ip").toString());

				if (urlString != null && urlString.startsWith("https:"))
					responce = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
				else
					responce = ntwr_call.hitNetwork(urlString, jsonpayload);

				Log.e("^^^^^^^^^^^^^^^^ location update response is:-", responce);
			}

			catch (JSONException e)
			{
				e.printStackTrace();
			}

		}
		catch (Exception e)
		{
			// Catches anything the inner block did not, including runtime failures from the
			// network call, and only prints it.
			e.printStackTrace();
		}

	}

	/**
	 * Fetches billing details for one number and returns the parser's string form of them.
	 */
	public String callGetChargingHistoryWebService (RequestBean requestBean)
	{
		String urlString = operatorServerUrl + "billingdetails";
		String responce = null;
		Log.e("URL Hitted", urlString);

		String response = null;

		JSONObject jsonpayload = new JSONObject();
		try
		{
			jsonpayload.put("mobile_no", requestBean.getMap().get("mobile_no").toString());
			Log.e("json=" + jsonpayload, " ");

			NetworkCall ntwr_call = new NetworkCall();
			ntwr_call.setTimeout(10000);
			if (urlString != null && urlString.startsWith("https:"))
				responce = ntwr_call.hitNetworkUsingHttps(urlString, jsonpayload);
			else
				responce = ntwr_call.hitNetwork(urlString, jsonpayload);
			Log.e("^^^^^^^^^^^^^^^^ response is:-", responce);
			// Same failure marker as the other string-returning calls, so callers can check this
			// result for "failed".
			if ((responce != null) && (responce.equalsIgnoreCase("timeout") || responce.equalsIgnoreCase("")))
				response = "failed";
			else
				response = atHomeParser.parseGetCallChargingWebservice(responce);

		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		// Null here means a JSONException occurred while building the payload.
		return response;
	}
}
