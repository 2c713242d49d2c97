/*
 * Turns JSON text returned by the app's web services, plus a bundled country list asset, into bean
 * objects. Each parse method builds a new bean, copies fields out of a JSONObject built from the
 * input, and catches every exception, so callers always get a bean back, though it may be only
 * partly filled. Several methods also write values into AtHomeSharedPreference as a side effect,
 * for example the mobile number, call forwarding numbers, balance, raw pack JSON and device enable
 * map. Callers tell success from failure by the bean's response string, which some methods set to
 * "failed" or "timeout" when the expected data is absent.
 */
package com.garbeza.parser;

import android.content.Context;
import android.util.Log;

import com.garbeza.bean.BuyPackBean;
import com.garbeza.bean.CallForwardingBean;
import com.garbeza.bean.ConfigurationBean;
import com.garbeza.bean.CountryBean;
import com.garbeza.bean.CountryDetailBean;
import com.garbeza.bean.DetailConfigurationBean;
import com.garbeza.bean.DetailPackBean;
import com.garbeza.bean.DeviceStatusBean;
import com.garbeza.bean.ListOfAllDeviceBean;
import com.garbeza.bean.NormalResponseBean;
import com.garbeza.bean.OperatorBean;
import com.garbeza.bean.OperatorDetailBean;
import com.garbeza.bean.PackBean;
import com.garbeza.bean.RegisterBean;
import com.garbeza.bean.ValidUserBean;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.utils.Utility;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class AtHomeParser {

	/**
	 * Used to open the bundled asset and to build AtHomeSharedPreference and Utility instances, so
	 * it must be non-null for any method that touches preferences or assets.
	 */
	private Context context;
	
	public AtHomeParser(Context context)
	{
		this.context = context;
	}
	/**
	 * Reads the whole "countries.json" asset into one UTF-8 string; returns null if the asset
	 * cannot be opened or read.
	 */
	public String loadJSONFromAsset() {
		String json = null;
		try {

			InputStream is = context.getAssets().open("countries.json");

			// The buffer is sized from available(), the byte count the stream reports as readable
			// without blocking, and the next call fills it in one read.
			int size = is.available();

			byte[] buffer = new byte[size];

			is.read(buffer);

			is.close();

			json = new String(buffer, "UTF-8");


		} catch (IOException ex) {
			ex.printStackTrace();
			// A null result reaches parseGetAllCountryResponse, where building a JSONArray from it
			// fails inside that method's catch, so the country bean comes back without a list.
			return null;
		}
		return json;
	}
	/**
	 * Parses a server country list into CountryDetailBean entries. For input
	 * {"status":"ok","country_list":[{"calling_code":"1","country_name":"A","country":"AA"}]} the
	 * bean gets one entry with code "1" and the response string "ok".
	 */
	public CountryBean parseGetCountryResponse(String s)
	{
		Log.e("In", "parseGetCountryResponse");
		CountryBean countryBean = new CountryBean();
		
			ArrayList<CountryDetailBean> countryDetailBeansArrayList = new ArrayList<CountryDetailBean>();
		try {
			JSONObject jsonObject = new JSONObject(s);

			// throws when "country_list" is missing, which marks the response as failed
			jsonObject.has(jsonObject.getString("country_list"));
			JSONArray jsonArray = jsonObject.getJSONArray("country_list");
			Log.e("jason array length", ""+jsonArray.length());

			// Each entry must have calling_code, country_name and country; a missing key throws,
			// the list is never attached and the response string becomes "failed".
			for(int i = 0; i < jsonArray.length();i++)
			{
				JSONObject countryObject = jsonArray.getJSONObject(i);
				CountryDetailBean countryDetailBean = new CountryDetailBean();
				countryDetailBean.setCountry_code(countryObject.getString("calling_code"));
				countryDetailBean.setCountry_name(countryObject.getString("country_name"));
				countryDetailBean.setCountryIsoCode(countryObject.getString("country"));


				countryDetailBeansArrayList.add(countryDetailBean);
			}

			countryBean.setCountryBeansArrayList(countryDetailBeansArrayList);
			// The list is already attached here, so a response without "status" still carries its
			// countries but is marked "failed".
			if(jsonObject.has("status"))
			{
				countryBean.setResponseString(jsonObject.getString("status"));
			}
			else
			{
				countryBean.setResponseString("failed");
			}
		}
		catch (Exception e) {
			e.printStackTrace();	
			countryBean.setResponseString("failed");
		}
		return countryBean;
	}
	
	/**
	 * Parses the operator list. When "operator_list" is absent, nothing is set on the bean: it has
	 * no list and no response string, and callers must handle that empty bean.
	 */
	public OperatorBean parseGetOperatorResponse(String s)
	{
		OperatorBean operatorBean = new OperatorBean();
		ArrayList<OperatorDetailBean> operatorDetailBeansArrayList = new ArrayList<OperatorDetailBean>();
		try{
			JSONObject jsonObject = new JSONObject(s);
			
			if(jsonObject.has("operator_list")){
				JSONArray jsonArray = jsonObject.getJSONArray("operator_list");
				Log.e("jason array length", ""+jsonArray.length());
				// Each operator entry must carry operator_id and operator_name; one bad entry
				// throws and drops the whole list, because the list is attached only after the
				// loop.
				for(int i =0; i < jsonArray.length(); i++)
				{
					JSONObject operatorObject = jsonArray.getJSONObject(i);
					OperatorDetailBean operatorDetailBean = new OperatorDetailBean();
					operatorDetailBean.setOperator_id(operatorObject.getString("operator_id"));
					operatorDetailBean.setOperator_name(operatorObject.getString("operator_name"));
					
					operatorDetailBeansArrayList.add(operatorDetailBean);
					
					
				}
				
				operatorBean.setOperatorBeansArrayList(operatorDetailBeansArrayList);
				// Status is read after the list is attached, so a response with operators but no
				// "status" returns the list with no response string.
				operatorBean.setResponseString(jsonObject.getString("status"));
			}
			
			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		return operatorBean;
		
	}
	// parse response of registration webservice.
	public RegisterBean parseRegistrationResponse(String s)
	{
		// "status" is required: when it is missing, getString throws before the optional keys are
		// read and the bean comes back empty. The activation code is stored in the bean's message
		// field.
		RegisterBean registerBeans = new RegisterBean();
		try {
			JSONObject jsonObject = new JSONObject(s);
			registerBeans.setResponseString(jsonObject.getString("status"));
			if(jsonObject.has("activation_code"))
			{
				registerBeans.setMessage(jsonObject.getString("activation_code"));
			}
			if(jsonObject.has("reason"))
			{
				registerBeans.setReason(jsonObject.getString("reason"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return registerBeans;
	}
	
	// webservice- verify user.
	public String parseVerificationWebserviceResponse(String s)
	{
		// Starts as an empty string, so a caller gets "" rather than null when the JSON is invalid
		// or has no "status".
		String status = new String();
		try {
			JSONObject jsonObject = new JSONObject(s);
			status = jsonObject.getString("status");
			if(jsonObject.has("mobileno"))
			{
				AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(context);
				atHomeSharedPreference.setMobileNumber(jsonObject.getString("mobileno"));
			}
			if(jsonObject.has("reason"))
			{
				if(jsonObject.getString("reason").contains("virtual"))
				{
					AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(context);
					atHomeSharedPreference.setValidationFailureReason(jsonObject.getString("reason"));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return status;
	}
	
	/**
	 * Reads the same keys as parseRegistrationResponse and fills a RegisterBean the same way,
	 * including the rule that a missing "status" leaves the bean empty.
	 */
	public RegisterBean parseVerificationWebserviceResponseOnScreen(String s)
	{
		RegisterBean registerBeans = new RegisterBean();
		try {
			JSONObject jsonObject = new JSONObject(s);
			registerBeans.setResponseString(jsonObject.getString("status"));
			if(jsonObject.has("activation_code"))
			{
				registerBeans.setMessage(jsonObject.getString("activation_code"));
			}
			if(jsonObject.has("reason"))
			{
				registerBeans.setReason(jsonObject.getString("reason"));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return registerBeans;
	}
	
	// webservice- Configuration
	public DetailConfigurationBean parseConfigurationWebserviceResponse(String s) {
		// The seven keys are read in order with getString, so the first missing key throws and
		// leaves only the fields before it set. For example, without "sip_proxy" every field but
		// SipProxy is filled.
		DetailConfigurationBean detailConfigurationBean = new DetailConfigurationBean();
		try {
			JSONObject jsonObject = new JSONObject(s);
			detailConfigurationBean.setResponse_string(jsonObject.getString("status"));
			detailConfigurationBean.setOperator_server(jsonObject.getString("operator_server"));
			detailConfigurationBean.setOperator_name(jsonObject.getString("operator_name"));
			detailConfigurationBean.setLong_code(jsonObject.getString("long_code"));
			detailConfigurationBean.setShort_code(jsonObject.getString("short_code"));
			detailConfigurationBean.setSipDomain(jsonObject.getString("sip_domain"));
			detailConfigurationBean.setSipProxy(jsonObject.getString("sip_proxy"));
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
				
		return detailConfigurationBean;
	}
	/**
	 * Parses a "data" array holding one configuration per SIM into a list of
	 * DetailConfigurationBean. Entries are kept in array order, and an entry without "status"
	 * still adds an empty bean, so list positions line up with the array.
	 */
	public ConfigurationBean parseDoubleSimConfigurationWebserviceResponse(String s) {
		ConfigurationBean configurationBean = new ConfigurationBean();
		// Stays null when the response has no "data" key or the array is empty; in those cases the
		// bean's list is never set.
		ArrayList<DetailConfigurationBean> detailConfigurationBeansArrayList = null;
		DetailConfigurationBean detailConfigurationBean=null;
		// Created before parsing so that call forwarding numbers can be written while the loop
		// runs.
		AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(context);
		try {
			JSONObject jsonObject = new JSONObject(s);
			if(jsonObject.has("data"))
			{
				detailConfigurationBeansArrayList = new ArrayList<DetailConfigurationBean>(); 
				JSONObject configObject=null;
				
				JSONArray jsonArray = jsonObject.getJSONArray("data");
				
				if(jsonArray!=null && jsonArray.length()>=1){
					for(int i =0; i < jsonArray.length(); i++)
					{
						detailConfigurationBean = new DetailConfigurationBean();
						configObject = jsonArray.getJSONObject(i);
						if(configObject!=null && configObject.has("status"))
						{
							detailConfigurationBean.setResponse_string(configObject.getString("status"));
							// Network and country codes are copied for any entry that has a
							// status, including failed ones, so a caller can tell which SIM an
							// entry belongs to.
							if(configObject.has("network_code"))
							{
								detailConfigurationBean.setMnc(configObject.getString("network_code"));
							}
							if(configObject.has("country_code"))
							{
								detailConfigurationBean.setMcc(configObject.getString("country_code"));
							}
							// Operator, code and SIP fields are required only when the status is
							// "success" (case ignored); a missing one throws and ends the whole
							// parse.
							if(configObject.getString("status")!=null&&configObject.getString("status").equalsIgnoreCase("success"))
							{
								detailConfigurationBean.setOperator_server(configObject.getString("operator_server"));
								detailConfigurationBean.setOperator_name(configObject.getString("operator_name"));
								detailConfigurationBean.setLong_code(configObject.getString("long_code"));
								detailConfigurationBean.setShort_code(configObject.getString("short_code"));
								detailConfigurationBean.setSipDomain(configObject.getString("sip_domain"));
								detailConfigurationBean.setSipProxy(configObject.getString("sip_proxy"));
								
								if(configObject.has("network_code"))
								{
									detailConfigurationBean.setMnc(configObject.getString("network_code"));
								}
								if(configObject.has("country_calling_code"))
								{
									detailConfigurationBean.setCountryCallingCode(configObject.getString("country_calling_code"));
								}
								if(configObject.has("callforwording_enable"))
								{
									detailConfigurationBean.setCallForwardingEnable(configObject.getString("callforwording_enable"));
									// Each successful entry overwrites the stored enable number,
									// so with two successful SIMs the preference keeps the value
									// from the later entry.
									atHomeSharedPreference.setCallForwardingEnableNumber(configObject.getString("callforwording_enable"));
								}
								if(configObject.has("callforwording_disable"))
								{
									detailConfigurationBean.setCallForwardingDisable(configObject.getString("callforwording_disable"));
									atHomeSharedPreference.setCallForwardingDisableNumber(configObject.getString("callforwording_disable"));
								}
								if(configObject.has("country_code"))
								{
									detailConfigurationBean.setMcc(configObject.getString("country_code"));
								}							
								
							}
							
						}
						
							detailConfigurationBeansArrayList.add(detailConfigurationBean);
						
					}
					// The list is attached only after every entry parsed; an exception part way
					// through leaves the bean without any list.
					configurationBean.setDetailConfigurationBeansArrayList(detailConfigurationBeansArrayList);
				}
				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
				
		return configurationBean;
	}
	
	/**
	 * Parses a single configuration object holding the same fields as one "data" entry, plus
	 * transport preference, logo, logo flag and country short code.
	 */
	public DetailConfigurationBean parseDetailConfigurationWebserviceResponse(String s)
	{
		DetailConfigurationBean detailConfigurationBean = new DetailConfigurationBean();
		JSONObject jsonObject=null;
		AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(context);
		try {
			jsonObject = new JSONObject(s);
			if(jsonObject!=null&&jsonObject.length()>=1){
				for(int i =0; i < jsonObject.length(); i++)
				{
					if(jsonObject!=null && jsonObject.has("status"))
					{
						// Status, network code and country code are copied whatever the status
						// value, so a failed response still reports which network it was for.
						detailConfigurationBean.setResponse_string(jsonObject.getString("status"));
						if(jsonObject.has("network_code"))
						{
							detailConfigurationBean.setMnc(jsonObject.getString("network_code"));
						}
						if(jsonObject.has("country_code"))
						{
							detailConfigurationBean.setMcc(jsonObject.getString("country_code"));
						}
						if(jsonObject.getString("status")!=null&&jsonObject.getString("status").equalsIgnoreCase("success"))
						{	
							// These six keys are required once the status is "success"; if one is
							// missing, the fields read before it stay set and the rest stay empty.
							detailConfigurationBean.setOperator_server(jsonObject.getString("operator_server"));
							detailConfigurationBean.setOperator_name(jsonObject.getString("operator_name"));
							detailConfigurationBean.setLong_code(jsonObject.getString("long_code"));
							detailConfigurationBean.setShort_code(jsonObject.getString("short_code"));
							detailConfigurationBean.setSipDomain(jsonObject.getString("sip_domain"));
							detailConfigurationBean.setSipProxy(jsonObject.getString("sip_proxy"));
							
							if(jsonObject.has("network_code"))
							{
								detailConfigurationBean.setMnc(jsonObject.getString("network_code"));
							}
							if(jsonObject.has("country_calling_code"))
							{
								detailConfigurationBean.setCountryCallingCode(jsonObject.getString("country_calling_code"));
							}
							if(jsonObject.has("transport_pref"))
							{
								// Transport preference goes only to preferences, not to the bean,
								// so callers must read it from AtHomeSharedPreference.
								atHomeSharedPreference.setTransportPreference(jsonObject.getString("transport_pref"));
							}
							if(jsonObject.has("callforwording_enable"))
							{
								detailConfigurationBean.setCallForwardingEnable(jsonObject.getString("callforwording_enable"));
								atHomeSharedPreference.setCallForwardingEnableNumber(jsonObject.getString("callforwording_enable"));
							}
							if(jsonObject.has("callforwording_disable"))
							{
								detailConfigurationBean.setCallForwardingDisable(jsonObject.getString("callforwording_disable"));
								atHomeSharedPreference.setCallForwardingDisableNumber(jsonObject.getString("callforwording_disable"));
							}
							if(jsonObject.has("logo"))
							{
								detailConfigurationBean.setLogo(jsonObject.getString("logo"));
							}
							if(jsonObject.has("show_logo"))
							{
								detailConfigurationBean.setShow_logo(jsonObject.getString("show_logo"));
							}
							if(jsonObject.has("country"))
							{
								detailConfigurationBean.setCountry_short_code(jsonObject.getString("country"));
							}
							if(jsonObject.has("country_code"))
							{
								detailConfigurationBean.setMcc(jsonObject.getString("country_code"));
							}
							
						}					
						
					}
					
				}
				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return detailConfigurationBean;
	}
	
	// WEBSERVICE - GET ALL PACKS
	public PackBean parsePackBeanWebserviceResponse(String s)
	{
		// Parses the pack list and balance, stores balance details in preferences and returns the
		// packs in a PackBean.
		PackBean packBean = new PackBean();
		AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(context);
		// The raw response is saved before parsing, so even text that fails to parse replaces the
		// stored pack JSON.
		atHomeSharedPreference.setPackJson(s);
		try {
			JSONObject jsonObject = new JSONObject(s);
			// A missing "status" throws here and the catch turns the result into "timeout" with no
			// pack list.
			packBean.setResponseString(jsonObject.getString("status"));
			DetailPackBean detailPackBean;
			JSONObject packObject;
			ArrayList<DetailPackBean> packBeansArrayList = new ArrayList<DetailPackBean>();
			if(jsonObject.has("packs"))
			{
				JSONArray jsonArray = jsonObject.getJSONArray("packs");
				
				for(int i = 0; i < jsonArray.length(); i++)
				{
					packObject = jsonArray.getJSONObject(i);
					detailPackBean = new DetailPackBean();
					
					// These eight keys are required for every pack; description, incoming rate,
					// demo flag and type are optional.
					detailPackBean.setId(packObject.getString("id"));
					detailPackBean.setPackId(packObject.getString("packID"));
					detailPackBean.setPackValue(packObject.getString("packValue"));
					detailPackBean.setCurrency(packObject.getString("currency"));
					detailPackBean.setLocalCallRate(packObject.getString("localCallRate"));
					detailPackBean.setCallRateUnit(packObject.getString("callRateUnit"));
					detailPackBean.setDays(packObject.getString("days"));
					detailPackBean.setFreeSms(packObject.getString("freeSMS"));
					if(packObject.has("description"))
					{
						detailPackBean.setDescription(packObject.getString("description"));
					}
					if(packObject.has("incomingCallRate"))
					{
						detailPackBean.setIncomingCallRate(packObject.getString("incomingCallRate"));
					}
					
					if(packObject.has("demopack"))
					{
						// Boolean.parseBoolean gives true only for "true" in any case; any other
						// text, such as "1" or "yes", gives false.
						detailPackBean.setDemopack(Boolean.parseBoolean(packObject.getString("demopack")));
					}
					if(packObject.has("type"))
					{
						detailPackBean.setType(packObject.getString("type"));
					}
					
					packBeansArrayList.add(detailPackBean);
				}
			}
			if(jsonObject.has("balance"))
			{
				JSONObject jsonObject3 = jsonObject.getJSONObject("balance");
				// A balance object without "totalbalance" resets the stored balance to "0.0"
				// instead of keeping the old value.
				if(jsonObject3.has("totalbalance") && jsonObject3.getString("totalbalance")!=null)
				{
					atHomeSharedPreference.setCurrentBalance(jsonObject3.getString("totalbalance"));
				}
				else
				{
					atHomeSharedPreference.setCurrentBalance("0.0");
				}
				if(jsonObject3.has("currency"))
				{
					if(jsonObject3.getString("currency")!=null)
					atHomeSharedPreference.setCurrency(jsonObject3.getString("currency"));
				}
				if(jsonObject3.has("validity"))
				{
					if(jsonObject3.getString("validity")!=null)
					{
						atHomeSharedPreference.setValidity(jsonObject3.getString("validity"));
					}
				}
				if(jsonObject3.has("reason"))
				{
					packBean.setReason(jsonObject3.getString("reason"));
				}
			}
			
			
			packBean.setDetailPackBeansArrayList(packBeansArrayList);
		} catch (Exception e) {
			e.printStackTrace();
			// Overwrites any status read earlier, so every parse failure, including one bad pack
			// entry, is reported as "timeout".
			packBean.setResponseString("timeout");
		}		
		
		return packBean;
	}
	
	
	
	/**
	 * Builds the country list from the bundled asset, which uses the keys dial_code, name and
	 * code. No response string is set on any path, so callers detect failure by the list being
	 * unset.
	 */
	public CountryBean parseGetAllCountryResponse()
	{
		CountryBean countryBean = new CountryBean();
		
			ArrayList<CountryDetailBean> countryDetailBeansArrayList = new ArrayList<CountryDetailBean>();
		try {
			
			JSONArray jsonArray = new JSONArray(loadJSONFromAsset());

				for(int i = 0; i < jsonArray.length();i++)
				{
					JSONObject countryObject = jsonArray.getJSONObject(i);
					CountryDetailBean countryDetailBean = new CountryDetailBean();
					countryDetailBean.setCountry_code(countryObject.getString("dial_code"));
					countryDetailBean.setCountry_name(countryObject.getString("name"));
					countryDetailBean.setCountryIsoCode(countryObject.getString("code"));
					
					countryDetailBeansArrayList.add(countryDetailBean);
				}

				countryBean.setCountryBeansArrayList(countryDetailBeansArrayList);
			
			
		}
		catch (Exception e) {
			e.printStackTrace();	
		}
		return countryBean;
	}
	
	public BuyPackBean parseBuyPackWebserviceResponse(String s) {
		// Copies the purchase result together with the new balance, currency and validity; the
		// reason is read from the key "resion".
		BuyPackBean buyPackBean = new BuyPackBean();
		
		try {
			// "status" is required: when it is missing, getString throws and none of the other
			// fields are read.
			JSONObject jsonObject = new JSONObject(s);
			buyPackBean.setResponseString(jsonObject.getString("status"));
			if(jsonObject.has("status")){
				buyPackBean.setResponseString(jsonObject.getString("status"));
			}
			if(jsonObject.has("resion")){
				buyPackBean.setReason(jsonObject.getString("resion"));
			}
			if(jsonObject.has("totalbalance")){
				buyPackBean.setTotalBalance(jsonObject.getString("totalbalance"));
			}
			if(jsonObject.has("currency")){
				buyPackBean.setCurrency(jsonObject.getString("currency"));
			}
			if(jsonObject.has("validity")){
				buyPackBean.setValidity(jsonObject.getString("validity"));
			}
					
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return buyPackBean;
	}
	public NormalResponseBean parseChangeDeviceStatusWebserviceResponse (String s) {
		// A valid object without "status" is reported as "timeout"; text that is not valid JSON
		// leaves the response string unset.
		NormalResponseBean normalResponseBean = new NormalResponseBean();
		try {
			JSONObject jsonObject = new JSONObject(s);
			if(jsonObject.has("status"))
			{
				normalResponseBean.setResponseString(jsonObject.getString("status"));
			}
			else
			{
				normalResponseBean.setResponseString("timeout");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}		
				
		return normalResponseBean;
	}
	
	/**
	 * Parses the account's device list into DeviceStatusBean entries and builds a map of "devId"
	 * plus device id to its enable flag, which is saved to preferences.
	 */
	public ListOfAllDeviceBean parseListDeviceWebserviceResponse(String s) {
		ListOfAllDeviceBean listOfAllDeviceBean = new ListOfAllDeviceBean();
		
		Map<String, String> map = new HashMap<>();
		AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(context);
		try {
			JSONObject jsonObject = new JSONObject(s);
			// Any status other than "success" (case ignored), or none at all, is reported as
			// "timeout" and the list is not read.
			if(jsonObject.has("status") && jsonObject.getString("status").equalsIgnoreCase("success"))
			{
				listOfAllDeviceBean.setResponseString(jsonObject.getString("status"));
				ArrayList<DeviceStatusBean> deviceStatusBeansArrayList = new ArrayList<DeviceStatusBean>();
				if(jsonObject.has("list"))
				{
					JSONArray jsonArray = jsonObject.getJSONArray("list");
					JSONObject deviceObject;
					DeviceStatusBean deviceStatusBean;
					for(int i = 0; i < jsonArray.length(); i++)
					{
						deviceObject = jsonArray.getJSONObject(i);
						deviceStatusBean = new DeviceStatusBean();
						
						// For deviceid "42" with deviceenable "false" the map gets the entry
						// "devId42" -> "false"; a repeated device id keeps the later value.
						map.put("devId"+deviceObject.getString("deviceid"), deviceObject.getString("deviceenable"));
						
						// Device id, token, enable flag, type, id and mobile number are required;
						// a missing one throws, so no list is attached and no map is saved.
						deviceStatusBean.setDeviceId(deviceObject.getString("deviceid"));
						deviceStatusBean.setDeviceToken(deviceObject.getString("devicetoken"));
						deviceStatusBean.setDeviceStatus(deviceObject.getString("deviceenable"));
						deviceStatusBean.setDeviceType(deviceObject.getString("devicetype"));
						deviceStatusBean.setId(deviceObject.getString("id"));
						deviceStatusBean.setMobileNo(deviceObject.getString("mobileno"));
						if(deviceObject.has("devicename"))
						{
							deviceStatusBean.setDeviceName(deviceObject.getString("devicename"));
						}
						deviceStatusBeansArrayList.add(deviceStatusBean);
						
						
					}
					listOfAllDeviceBean.setDeviceStatusBeansArrayList(deviceStatusBeansArrayList);
					Utility utility = new Utility(context);
					// Looks up this device by its UDID. The flag is only cleared here: a value of
					// "true", or no entry, leaves the stored flag as it was.
					if(map.get("devId"+utility.getUDID())!=null && map.get("devId"+utility.getUDID()).equalsIgnoreCase("false"))
					{
						atHomeSharedPreference.setIsMyDeviceEnabled(false);
					}
					// Saved only when the response has a "list" key, so a success response without
					// a list leaves the previously stored map in place.
					AtHomeSharedPreference.saveDeviceListhashmap(map,context);
					
				}
				if(jsonObject.has("reason"))
				{
					listOfAllDeviceBean.setReason(jsonObject.getString("reason"));
				}
			}
			else
			{
				listOfAllDeviceBean.setResponseString("timeout");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
				
		return listOfAllDeviceBean;
	}
	
	
	/**
	 * Returns the input unchanged; the pack description response is used as raw text.
	 */
	public String parseGetPackDescriptionWebservice(String s)
	{
		return s;
	}
	
	/**
	 * Returns the terms text unchanged.
	 */
	public String parseGetTnCWebservice(String s)
	{
		return s;
	}
	
	// parse response for valid user profile webservice.
	public ValidUserBean parseValidUserProfileWebserviceResponse(String string) 
	{
		// Sets the status if present, else "timeout"; the codec list is copied only together with
		// a status. Invalid JSON leaves the response string unset.
		ValidUserBean validUserBean = new ValidUserBean();
		try {
			JSONObject jsonObject = new JSONObject(string);			
			
			if(jsonObject.has("status"))
			{
				validUserBean.setResponseString(jsonObject.getString("status"));
				if(jsonObject.has("available_codec"))
				{
					validUserBean.setCodecs(jsonObject.getString("available_codec"));
				}
			}
			
			else
			{
				validUserBean.setResponseString("timeout");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return validUserBean;		
	}
	
	/**
	 * Returns the call charging response unchanged.
	 */
	public String parseGetCallChargingWebservice(String s)
	{
		return s;
	}
	
	// method to parse response of call forwarding webservice.
	public RegisterBean parseCallForwardingWebServiceResponse(String s)
	{
		// Sets the status and optional reason when "status" is present, else "timeout"; invalid
		// JSON leaves the bean empty.
		RegisterBean registerBeans = new RegisterBean();
		
		try {
			JSONObject jsonObject = new JSONObject(s);
			if(jsonObject.has("status"))
			{
				registerBeans.setResponseString(jsonObject.getString("status"));
				if(jsonObject.has("reason"))
				{
					registerBeans.setReason(jsonObject.getString("reason"));
				}
			}
			else
			{
				registerBeans.setResponseString("timeout");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return registerBeans;
	}
	
	public CallForwardingBean parseCheckCallForwardingStatusResponse(String s)
	{
		// Here "status" holds the forwarding state, not a result code: whenever it is present the
		// response string is forced to "success" and the status value is stored as the forwarding
		// state.
		CallForwardingBean callForwardingBean = new CallForwardingBean();
		
		
		try {
			JSONObject jsonObject = new JSONObject(s);
			if(jsonObject.has("status"))
			{
				callForwardingBean.setResponseString("success");
				callForwardingBean.setCallForwardingStatus(jsonObject.getString("status"));
			}
			else
			{
				callForwardingBean.setResponseString("timeout");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return callForwardingBean;
	}

}
