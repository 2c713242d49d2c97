/*
 * Stores the app's call, account, operator, push and SIP settings as key/value pairs in one
 * private SharedPreferences file, with a getter and a setter for each key. Every read goes through
 * a static preferences handle that each constructor call with a non-null Context replaces. Each
 * instance keeps its own editor, so the setters need an instance built with a Context. Each setter
 * puts one value and commits it synchronously straight away. Three static save methods bulk-write
 * string maps into the same file, and matching getters read them back by filtering all stored keys
 * on a prefix.
 */
package com.garbeza.db;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.garbeza.constants.Appconstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The key strings are the stored format. Renaming one, even a misspelt one such as
 * congif_received_status, leaves earlier values unread, and its getter then returns the default.
 */
public class AtHomeSharedPreference {
	/**
	 * Static, so every instance and the static save methods share it. It holds whichever file
	 * handle the most recent constructor call with a non-null Context fetched, and it stays null
	 * until the first such call.
	 */
	private static SharedPreferences sharedPreferences;
	/**
	 * Per-instance editor that every setter on this object reuses. It stays null when the
	 * constructor was given a null Context.
	 */
	private SharedPreferences.Editor editor;

	public AtHomeSharedPreference(Context context)
	{
		// With a null Context nothing is assigned. Getters then read through whatever handle an
		// earlier instance stored, and only setPackJson and setCountryCallingCode check for the
		// missing editor.
		if (context != null) {
			sharedPreferences = context.getSharedPreferences(Appconstants.AT_HOME_SHARED_PREFS, Context.MODE_PRIVATE);
			// One editor is created here and kept. Puts made through getEditor and through the
			// setters collect in it and are written by whichever commit runs next.
			editor = sharedPreferences.edit();
			
		}
	}
	/**
	 * Returns false until setIsNormalCall stores a value. Like every Boolean getter here, it
	 * throws ClassCastException if the key was written as another type, for example as a string by
	 * one of the save methods.
	 */
	public Boolean getIsNormalCall()
	{
		return sharedPreferences.getBoolean("isnormal", false);
	}
	public void setLogFilePath(String filePath)
	{
		editor.putString("LOG_FILE_PATH", filePath);
		// commit writes to disk synchronously on the calling thread and returns a success flag,
		// which these setters ignore.
		editor.commit();
	}
	
	public String getLogFilePath()
	{
		// Returns an empty string, not null, when no path has been stored.
		return sharedPreferences.getString("LOG_FILE_PATH", "");
	}
	
	public void setIsNormalCall(Boolean isnormal)
	{
		editor.putBoolean("isnormal", isnormal);
		editor.commit();
	}
	/**
	 * Shares its false default with the other push-related flags, so an install with no stored
	 * value reads as not deactivated.
	 */
	public Boolean getIsDeactivatedFromPush()
	{
		return sharedPreferences.getBoolean("deactivated_from_push", false);
	}

	public void setIsDeactivatedFromPush(Boolean deactivated_from_push)
	{
		editor.putBoolean("deactivated_from_push", deactivated_from_push);
		editor.commit();
	}

	public Boolean getIsUserBusy()
	{
		return sharedPreferences.getBoolean("is_user_busy", false);
	}

	public void setIsUserBusy(Boolean is_user_busy)
	{
		editor.putBoolean("is_user_busy", is_user_busy);
		editor.commit();
	}

	public Boolean getIsDemoMsgDisplayed()
	{
		return sharedPreferences.getBoolean("demo_display", false);
	}

	public void setIsDemoMsgDisplayed(Boolean demo_display)
	{
		editor.putBoolean("demo_display", demo_display);
		editor.commit();
	}

	public Boolean getIsCountryTextSelected()
	{
		return sharedPreferences.getBoolean("isCountryTextSelected", false);
	}

	public void setIsCountryTextSelected(Boolean isCountryTextSelected)
	{
		editor.putBoolean("isCountryTextSelected", isCountryTextSelected);
		editor.commit();
	}
	
	public Boolean getIsDtmfReceived()
	{
		return sharedPreferences.getBoolean("isdtmfreceived", false);
	}

	/**
	 * Uses the key isCallForwardingEnabled, which is separate from the call_forwarding key written
	 * by setIsCallForwardingEnabled, so the two flags never change each other.
	 */
	public void setCallforwardingStatus(Boolean isCallForwardingEnabled)
	{
		editor.putBoolean("isCallForwardingEnabled", isCallForwardingEnabled);
		editor.commit();
	}

	public Boolean getCallforwardingStatus()
	{
		return sharedPreferences.getBoolean("isCallForwardingEnabled", false);
	}
	
	public void setIsDtmfReceived(Boolean isdtmfreceived)
	{
		editor.putBoolean("isdtmfreceived", isdtmfreceived);
		editor.commit();
	}
	
	public Boolean getIsIncoming()
	{
		return sharedPreferences.getBoolean("isincoming", false);
	}
	
	public void setIsIncoming(Boolean isIncoming)
	{
		editor.putBoolean("isincoming", isIncoming);
		editor.commit();
	}
	public Boolean getIsStunResolutionFailed()
	{
		return sharedPreferences.getBoolean("is_stun_failed", false);
	}
	
	public void setIsStunResolutionFailed(Boolean is_stun_failed)
	{
		editor.putBoolean("is_stun_failed", is_stun_failed);
		editor.commit();
	}
	
	public String getCallErrorMessage()
	{
		// Defaults to null rather than an empty string, so callers must check for null before
		// using the message.
		return sharedPreferences.getString("call_error_message", null);
	}
	
	public void setCallErrorMessage(String call_error_message)
	{
		editor.putString("call_error_message", call_error_message);
		editor.commit();
	}
	
	
	public String getPackStatusURL()
	{
		return sharedPreferences.getString("pack_status_url", "");
	}
	
	public void setPackStatusURL(String pack_status_url)
	{
		editor.putString("pack_status_url", pack_status_url);
		editor.commit();
	}
	
	public String getRingtoneName()
	{
		// Defaults to Original when no name has been stored. getRingtoneFormat likewise defaults
		// to .mp3.
		return sharedPreferences.getString("ring_tone_name", "Original");
	}
	
	public void setRingToneName(String ring_tone_name)
	{
		editor.putString("ring_tone_name", ring_tone_name);
		editor.commit();
	}
	
	public String getRingtoneFormat()
	{
		return sharedPreferences.getString("ring_tone_name_format", ".mp3");
	}
	
	public void setRingToneFormat(String ring_tone_name_format)
	{
		editor.putString("ring_tone_name_format", ring_tone_name_format);
		editor.commit();
	}
	
	public String getTransportPreference()
	{
		// Defaults to tcp until another transport string is stored.
		return sharedPreferences.getString("transport_pref", "tcp");
	}
	
	public void setTransportPreference(String transport_pref)
	{
		editor.putString("transport_pref", transport_pref);
		editor.commit();
	}
	
	public String getRegID()
	{
		// Empty string when no registration id has been saved.
		return sharedPreferences.getString("reg_id", "");
	}
	
	public void setRegID(String reg_id)
	{
		editor.putString("reg_id", reg_id);
		editor.commit();
	}
	
	
	public String getDemoTimerDuration()
	{
		// Stored and returned as a string, with "5" when unset, so any numeric use needs parsing.
		return sharedPreferences.getString("demo_validation_time", "5");
	}
	
	public void setDemoTimerDuration(String demo_validation_time)
	{
		editor.putString("demo_validation_time", demo_validation_time);
		editor.commit();
	}
	
	public String getDetailPackId()
	{
		return sharedPreferences.getString("detail_packId", "");
	}
	
	public void setDetailPackId(String detail_packId)
	{
		editor.putString("detail_packId", detail_packId);
		editor.commit();
	}
	
	public Boolean getIsLowBalanceShowed()
	{
		// Unlike most flags here, this defaults to true when unset. getIsMyDeviceEnabled does the
		// same.
		return sharedPreferences.getBoolean("islowbalance", true);
	}
	
	public String getDefaultCountryIso()
	{
		return sharedPreferences.getString("default_country_iso", "");
	}
	
	public void setDefaultCountryIso(String default_country_iso)
	{
		editor.putString("default_country_iso", default_country_iso);
		editor.commit();
	}
	
	
	public void setIsLowBalanceShowed(Boolean islowbalance)
	{
		editor.putBoolean("islowbalance", islowbalance);
		editor.commit();
	}
	
	public String getCurrentCountryIso()
	{
		// Kept under a different key from default_country_iso, so setting one never changes the
		// other.
		return sharedPreferences.getString("current_country_iso", "");
	}
	
	public void setCurrentCountryIso(String current_country_iso)
	{
		editor.putString("current_country_iso", current_country_iso);
		editor.commit();
	}
	
	public Boolean getIsComingFromInCall()
	{
		return sharedPreferences.getBoolean("isComingFromIncall", false);
	}

	public void setIsComingFromInCall(Boolean isComingFromIncall)
	{
		editor.putBoolean("isComingFromIncall", isComingFromIncall);
		editor.commit();
	}

	public Boolean getIsComingFromSelectCountry()
	{
		// Reads the isComingFromStartCountry key, which setIsComingFromSelectCountry also writes.
		return sharedPreferences.getBoolean("isComingFromStartCountry", false);
	}

	public void setIsComingFromSelectCountry(Boolean isComingFromStartCountry)
	{
		editor.putBoolean("isComingFromStartCountry", isComingFromStartCountry);
		editor.commit();
	}
	
	/**
	 * Writes every map entry as a string preference through a fresh editor and one commit, so the
	 * whole batch is stored in a single write. It uses the static handle, so an instance must
	 * first have been built with a Context. A null map value removes that key, and a key equal to
	 * one of the typed keys above replaces it with a string. getDeviceListhashmap returns only
	 * keys starting with devId.
	 */
	public static void saveDeviceListhashmap(Map<String, String> aMap,
			Context context) {

		SharedPreferences.Editor keyValuesEditor = sharedPreferences.edit();
		for (String s : aMap.keySet()) {
			keyValuesEditor.putString(s, aMap.get(s));

		}
		keyValuesEditor.commit();
	}

	/**
	 * Scans a snapshot of every stored entry and keeps each one whose key, after trimming, starts
	 * with devId. The match is case-sensitive, so device_list_json is skipped because its fourth
	 * character is a lowercase i. Kept keys stay untrimmed, and values go through toString, so a
	 * stored Boolean true comes back as the string "true". Returns an empty map when nothing
	 * matches.
	 */
	public Map<String, String> getDeviceListhashmap(Activity context) {
		Map<String, String> aMap = new HashMap<String, String>();

		Map<String, ?> keys = sharedPreferences.getAll();
		Iterator<? extends Map.Entry<String, ?>> it = keys.entrySet().iterator();

		while (it.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry pairs = (Map.Entry) it.next();

			// A key stored as " devId7" also matches, because the test trims first, but it is
			// returned with its leading space.
			if(pairs.getKey().toString().trim().startsWith("devId"))
			aMap.put((String) pairs.getKey(), pairs.getValue().toString());
		}

		return aMap;
	}

	/**
	 * Performs the same batch write as saveDeviceListhashmap. getMissedCallListhashmap reads
	 * entries back only if their keys start with Missed.
	 */
	public static void saveMissedCallListhashmap(Map<String, String> aMap,
			Context context) {

		SharedPreferences.Editor keyValuesEditor = sharedPreferences.edit();
		for (String s : aMap.keySet()) {
			keyValuesEditor.putString(s, aMap.get(s));

		}
		keyValuesEditor.commit();
	}

	public Map<String, String> getMissedCallListhashmap(Context context) {
		Map<String, String> aMap = new HashMap<String, String>();

		Map<String, ?> keys = sharedPreferences.getAll();

		Iterator<? extends Map.Entry<String, ?>> it = keys.entrySet().iterator();

		while (it.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry pairs = (Map.Entry) it.next();

			// The prefix test is case-sensitive: a key such as missed1 is stored by the save
			// method but never returned here.
			if(pairs.getKey().toString().trim().startsWith("Missed"))
				aMap.put((String) pairs.getKey(), pairs.getValue().toString());

		}
		return aMap;
	}

	/**
	 * Performs the same batch write again. Only keys starting with CallLog are read back, by
	 * getCallLogListhashmap.
	 */
	public static void saveCallLogsListhashmap(Map<String, String> aMap,
			Context context) {



		SharedPreferences.Editor keyValuesEditor = sharedPreferences.edit();
		for (String s : aMap.keySet()) {
			keyValuesEditor.putString(s, aMap.get(s));

		}
		keyValuesEditor.commit();
	}

	public Map<String, String> getCallLogListhashmap(Context context) {
		Map<String, String> aMap = new HashMap<String, String>();

		Map<String, ?> keys = sharedPreferences.getAll();

		Iterator<? extends Map.Entry<String, ?>> it = keys.entrySet().iterator();

		while (it.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry pairs = (Map.Entry) it.next();

			// Only the start of the key is compared, so CallLogs_1 and CallLog1 both match.
			if(pairs.getKey().toString().trim().startsWith("CallLog"))

				aMap.put((String) pairs.getKey(), pairs.getValue().toString());

		}

		return aMap;
	}

	public Boolean getIsCallForwardingEnabled()
	{
		// Uses the call_forwarding key, which is separate from isCallForwardingEnabled.
		return sharedPreferences.getBoolean("call_forwarding", false);
	}

	public void setIsCallForwardingEnabled(Boolean call_forwarding)
	{
		editor.putBoolean("call_forwarding", call_forwarding);
		editor.commit();
	}

	public String getOnWhichScreen()
	{
		// Defaults to welcome when no screen name has been stored.
		return sharedPreferences.getString("on_which_screen", "welcome");
	}

	public void setOnWhichScreen(String on_which_Screen)
	{
		editor.putString("on_which_screen", on_which_Screen);
		editor.commit();
	}
	public String getNumberBeforeCountrySelection()
	{
		return sharedPreferences.getString("number_before_selection", "");
	}

	public void setNumberBeforeCountrySelection(String number_before_selection)
	{
		editor.putString("number_before_selection", number_before_selection);
		editor.commit();
	}

	public String getCurrentCountry()
	{
		return sharedPreferences.getString("current_country", "");
	}

	public void setCurrentCountry(String current_country)
	{
		editor.putString("current_country", current_country);
		editor.commit();
	}
	public String getAccountNumber()
	{
		return sharedPreferences.getString("account_number", "");
	}

	public void setAccountNumber(String account_number)
	{
		editor.putString("account_number", account_number);
		editor.commit();
	}


	public Boolean getIsCountrySelected()
	{
		return sharedPreferences.getBoolean("is_country_selected", false);
	}

	public void setIsCountrySelected(Boolean is_country_selected)
	{
		editor.putBoolean("is_country_selected", is_country_selected);
		editor.commit();
	}

	public Boolean getIsOperatorSelected()
	{
		return sharedPreferences.getBoolean("is_operator_selected", false);
	}

	public void setIsOperatorSelected(Boolean is_operator_selected)
	{
		editor.putBoolean("is_operator_selected", is_operator_selected);
		editor.commit();
	}

	public String getIsConfigReceivedStatus()
	{
		// Defaults to the string failed, so an install that never stored a status reads as failed.
		return sharedPreferences.getString("congif_received_status", "failed");
	}

	public void setIsConfigReceivedStatus(String congif_received_status)
	{
		editor.putString("congif_received_status", congif_received_status);
		editor.commit();
	}

	public Boolean getIsOperatorLogoDownloaded()
	{
		return sharedPreferences.getBoolean("operator_logo_flag", false);
	}

	public void setIsOperatorLogoDownloaded(Boolean Operator_logo_flag)
	{
		editor.putBoolean("operator_logo_flag", Operator_logo_flag);
		editor.commit();
	}

	public String getOperator_Id()
	{
		// Returns the string "2" when no operator id has been stored.
		return sharedPreferences.getString("operator_id", "2");
	}

	public void setOperator_Id(String operator_id)
	{
		editor.putString("operator_id", operator_id);
		editor.commit();
	}

	public Boolean getIsMyDeviceEnabled()
	{
		return sharedPreferences.getBoolean("my_device_enabled", true);
	}

	public void setIsMyDeviceEnabled(Boolean my_device_enabled)
	{
		editor.putBoolean("my_device_enabled", my_device_enabled);
		editor.commit();
	}

	public Boolean getIsPushMessageReceived()
	{
		// Reads the key is_push_message_enabled, which setIsPushMessageReceived writes.
		return sharedPreferences.getBoolean("is_push_message_enabled", false);
	}

	public void setIsPushMessageReceived(Boolean is_push_message_received)
	{
		editor.putBoolean("is_push_message_enabled", is_push_message_received);
		editor.commit();
	}

	public Boolean getIsPushKeySent()
	{
		return sharedPreferences.getBoolean("is_key_sent", false);
	}

	public void setIsPushKeySent(Boolean is_key_sent)
	{
		editor.putBoolean("is_key_sent", is_key_sent);
		editor.commit();
	}

	public String getRegistrationCode()
	{
		return sharedPreferences.getString("registration_code", "");
	}

	public void setRegistrationCode(String reg_code)
	{
		editor.putString("registration_code", reg_code);
		editor.commit();
	}

	public String getOperatorServer()
	{
		return sharedPreferences.getString("operator_server", "");
	}

	public void setOperatorServer(String operator_server)
	{
		editor.putString("operator_server", operator_server);
		editor.commit();
	}

	public String getOperatorLogo()
	{
		return sharedPreferences.getString("operator_logo", "");
	}

	public void setOperatorLogo(String operator_logo)
	{
		editor.putString("operator_logo", operator_logo);
		editor.commit();
	}

	public String getOperatorLogoDisplayStatus()
	{
		// Stored as a string, with "0" when unset.
		return sharedPreferences.getString("operator_logo_status", "0");
	}

	public void setOperatorLogoDisplayStatus(String operator_logo_status)
	{
		editor.putString("operator_logo_status", operator_logo_status);
		editor.commit();
	}

	public String getSavedTnc()
	{
		return sharedPreferences.getString("saved_tnc", "");
	}

	public void setSavedTnc(String saved_tnc)
	{
		editor.putString("saved_tnc", saved_tnc);
		editor.commit();
	}

	public String getAvailableCodec()
	{
		// The default is the comma-separated list AMR,PCMU,PCMA, returned until setAvailableCodec
		// stores another string.
		return sharedPreferences.getString("codec", "AMR,PCMU,PCMA");
	}

	public void setAvailableCodec(String codec)
	{
		editor.putString("codec", codec);
		editor.commit();
	}

	public String getCallForwardingEnableNumber()
	{
		return sharedPreferences.getString("call_forwarding_enable_num", "");
	}

	public void setCallForwardingEnableNumber(String call_forwarding_enable_num)
	{
		editor.putString("call_forwarding_enable_num", call_forwarding_enable_num);
		editor.commit();
	}
	
	/**
	 * Writes the same call_forwarding_enable_num key as setCallForwardingEnableNumber, so the two
	 * setters overwrite each other and getCallForwardingEnableNumber reads either value.
	 */
	public void setCallForwardingEnabled(String call_forwarding_enable_num)
	{
		editor.putString("call_forwarding_enable_num", call_forwarding_enable_num);
		editor.commit();
	}

	public String getCallForwardingDisableNumber()
	{
		return sharedPreferences.getString("call_forwarding_disable_num", "");
	}

	public void setCallForwardingDisableNumber(String call_forwarding_disable_num)
	{
		editor.putString("call_forwarding_disable_num", call_forwarding_disable_num);
		editor.commit();
	}

	public String getBillingStatus()
	{
		return sharedPreferences.getString("billing_status", "");
	}

	public void setBillingStatus(String billing_status)
	{
		editor.putString("billing_status", billing_status);
		editor.commit();
	}
	
	public String getOperatorName()
	{
		return sharedPreferences.getString("operator_name", "");
	}

	public void setOperatorName(String operator_name)
	{
		editor.putString("operator_name", operator_name);
		editor.commit();
	}
	
	public String getGSMShortCode()
	{
		return sharedPreferences.getString("gsm_short_code", "");
	}

	public void setGSMShortCode(String gsm_short_code)
	{
		editor.putString("gsm_short_code", gsm_short_code);
		editor.commit();
	}

	public int getLastSelectedPackId()
	{
		// Returns -1 when nothing is stored, so an unset value can be told apart from a stored 0.
		return sharedPreferences.getInt("selected_pack", -1);
	}

	public void setLastSelectedPackId(int selected_pack)
	{
		editor.putInt("selected_pack", selected_pack);
		editor.commit();
	}

	public int getNumberOfCallsMadeCounter()
	{
		// A plain int: raising it takes a get followed by a set, with no atomic step between them.
		return sharedPreferences.getInt("number_of_calls_made", 0);
	}

	public void setNumberOfCallsMadeCounter(int number_of_calls_made)
	{
		editor.putInt("number_of_calls_made", number_of_calls_made);
		editor.commit();
	}  

	public int getRingtoneIndex()
	{
		return sharedPreferences.getInt("ring_tone_index", 0);
	}

	public void setRingtoneIndex(int ring_tone_index)
	{
		editor.putInt("ring_tone_index", ring_tone_index);
		editor.commit();
	}

	public String getSavedMnc()
	{
		return sharedPreferences.getString("saved_mnc", "");
	}

	public void setSavedMnc(String saved_mnc)
	{
		editor.putString("saved_mnc", saved_mnc);
		editor.commit();
	}
	public String getSavedMcc()
	{
		return sharedPreferences.getString("saved_mcc", "");
	}

	public void setSavedMcc(String saved_mcc)
	{
		editor.putString("saved_mcc", saved_mcc);
		editor.commit();
	}

	public String getDeviceListJson()
	{
		// Returns the whole list as one string. Its key does not start with devId, so
		// getDeviceListhashmap never includes it.
		return sharedPreferences.getString("device_list_json", "");
	}

	public void setDeviceListJson(String device_list_json)
	{
		editor.putString("device_list_json", device_list_json);
		editor.commit();
	}

	public String getPushType()
	{
		return sharedPreferences.getString("push_type", "");
	}

	public void setPushType(String push_type)
	{
		editor.putString("push_type", push_type);
		editor.commit();
	}
	
	public String getPushMessage()
	{
		return sharedPreferences.getString("push_message", "");
	}

	public void setPushMessage(String push_message)
	{
		editor.putString("push_message", push_message);
		editor.commit();
	}
	public String getPushTime()
	{
		return sharedPreferences.getString("push_time", "");
	}

	public void setPushTime(String push_time)
	{
		editor.putString("push_time", push_time);
		editor.commit();
	}
	public String getPushMessageToDisplay()
	{
		return sharedPreferences.getString("push_message_display", "");
	}

	public void setPushMessageToDisplay(String push_message_display)
	{
		editor.putString("push_message_display", push_message_display);
		editor.commit();
	}

	public String getCurrency()
	{
		return sharedPreferences.getString("bal_currency", "");
	}

	public void setCurrency(String bal_currency)
	{
		editor.putString("bal_currency", bal_currency);
		editor.commit();
	}

	public String getPackJson()
	{
		return sharedPreferences.getString("pack_json", ""); 
	}

	public void setPackJson(String pack_json)
	{
		// Guards against a null editor, so on an instance built from a null Context the value is
		// not stored and nothing is thrown.
		if (editor != null) {
			editor.putString("pack_json", pack_json);
			editor.commit();
		}
	}

	public String getCountryCallingCode()
		{
			return sharedPreferences.getString("country_calling_code", "");
		}

	public void setCountryCallingCode(String country_calling_code)
		{	
			// Has the same null-editor guard as setPackJson.
			if (editor != null) {
				editor.putString("country_calling_code", country_calling_code);
				editor.commit();
			}
		}

	public String getValidity()
	{
		// Defaults to null, so an unset validity can be told apart from an empty string.
		return sharedPreferences.getString("validity", null);
	}

	public void setValidity(String validity)
	{

		editor.putString("validity", validity);
		editor.commit();

	}

	public String getCallTimer()
	{
		// Returns null when no call time has been stored.
		return sharedPreferences.getString("call_time", null);
	}

	public void setCallTimer(String call_time)
	{
		editor.putString("call_time", call_time);
		editor.commit();
	}
	public String getCurrentBalance()
	{
		// The balance is stored as a string, and "0" is returned when none is saved.
		return sharedPreferences.getString("current_balance", "0");
	}

	public void setCurrentBalance(String current_balance)
	{
		editor.putString("current_balance", current_balance);
		editor.commit();
	}
	
	public Boolean getIsRegistered()
	{
		return sharedPreferences.getBoolean("is_registered", false);
	}

	public void setIsRegistered(Boolean is_registered)
	{
		editor.putBoolean("is_registered", is_registered);
		editor.commit();
	}

	public String getSipDomain()
	{
		return sharedPreferences.getString("sip_domain", ""); 
	}

	public void setSipDomain(String sip_domain)
	{
		editor.putString("sip_domain", sip_domain);
		editor.commit();
	}
	public String getSipPort()
	{
		// The port is kept as a string, empty when unset, not as an int.
		return sharedPreferences.getString("sip_port", ""); 
	}

	public void setSipPort(String sip_port)
	{
		editor.putString("sip_port", sip_port);
		editor.commit();
	}
	public String getSipProxy()
	{
		return sharedPreferences.getString("sip_proxy", ""); 
	}


	public void setSipProxy(String sip_proxy)
	{
		editor.putString("sip_proxy", sip_proxy);
		editor.commit();
	}

	public SharedPreferences.Editor getEditor()
	{
		// Returns the shared editor. Puts made through it stay pending until commitEditor runs or
		// any setter commits, because the setters commit this same editor.
		return editor;
	}

	public void commitEditor()
	{
		editor.commit();
	}
	
	public void clearSharedPref()
	{
		// Only marks the editor for clearing. Nothing is removed until the next commit, from
		// commitEditor or any setter. At that commit the clear runs before the puts pending on
		// this editor, so a setter's own value survives.
		this.editor.clear();
	}
	
	public void setActualMobileNumber(String actual_mobile_number)
	{
		this.editor.putString("actual_mobile_number", actual_mobile_number);
		this.editor.commit();
	}
	
	public String getActualMobileNumber()
	{
		// Kept under actual_mobile_number, separate from mobile_number, and null when unset.
		return sharedPreferences.getString("actual_mobile_number", null);
	}
	
	public void setMobileNumber(String mobile_number)
	{
		this.editor.putString("mobile_number", mobile_number);
		this.editor.commit();
	}
	
	public String getMobileNumber()
	{
		// Returns null when no number has been stored.
		return sharedPreferences.getString("mobile_number", null);
	}
	
	public void setValidationFailureReason(String validation_failure)
	{
		this.editor.putString("validation_failure", validation_failure);
		this.editor.commit();
	}
	
	public String getValidationFailureReason()
	{
		// Returns null until setValidationFailureReason stores a reason.
		return sharedPreferences.getString("validation_failure", null);
	}
}
