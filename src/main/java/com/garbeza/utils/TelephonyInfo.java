/*
 * Gathers per-slot SIM and network details for dual-SIM phones by calling TelephonyManager methods
 * through reflection, trying one method name and falling back to another when it fails. The
 * constructor does all the querying once; any reflection failure inside the helpers becomes
 * GeminiMethodNotFoundException, which the constructor catches to move on to the next candidate
 * name or to leave the fields unset. Results sit in plain fields with getters and setters, one
 * shared instance can be kept in a static holder, and isDualSIM and the imsi helpers derive values
 * from the stored strings.
 */
package com.garbeza.utils;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.Method;

public final class TelephonyInfo
{
	/**
	 * Shared instance kept only through setTelephonyInfo; getTelephonyInfo returns null until
	 * something sets it.
	 */
	private static TelephonyInfo telephonyInfo;

	private String imeiSIM1;
	private String imeiSIM2;
	/**
	 * The readiness flags are only set through their setters; the constructor does not fill them.
	 */
	private boolean isSIM1Ready;
	private boolean isSIM2Ready;
	private String operatorNameSIM1;
	private String operatorNameSIM2;
	/**
	 * Holds the text of the no-argument getCurrentPhoneType result, or -1 when that call returns
	 * null.
	 */
	private String smsSIMNumber;


	private String imsiSIM1;
	private String imsiSIM2;
	private String mccSIM1;
	private String mncSIM1;
	private String mccSIM2;
	private String mncSIM2;
	private String callStateSIM1;
	private String callStateSIM2;


	public String getImsiSIM1() {
		return imsiSIM1;
	}
	public void setImsiSIM1(String imsiSIM1) {
		this.imsiSIM1 = imsiSIM1;
	}
	public String getImsiSIM2() {
		return imsiSIM2;
	}
	public void setImsiSIM2(String imsiSIM2) {
		this.imsiSIM2 = imsiSIM2;
	}

	/**
	 * Takes the two characters after the three-digit MCC at the start of the IMSI, e.g.
	 * 123456789012345 gives 45; strings of five characters or fewer give null.
	 */
	public String imsi1Mnc() {
		String mnc=null;
		if (imsiSIM1 != null && !imsiSIM1.equalsIgnoreCase("") && imsiSIM1.length()>5) {
			mnc = imsiSIM1.substring(3, 5);
		}
		return mnc;
	}

	/**
	 * First three characters of the IMSI, e.g. 123456789012345 gives 123, under the same
	 * at-least-six-characters rule as imsi1Mnc.
	 */
	public String imsi1Mcc() {
		String mcc=null;
		if (imsiSIM1 != null && !imsiSIM1.equalsIgnoreCase("") && imsiSIM1.length()>5) {
			mcc = imsiSIM1.substring(0, 3);
		}
		return mcc;
	}

	/**
	 * Same as imsi1Mnc, applied to the second slot's IMSI.
	 */
	public String imsi2Mnc() {
		String mnc=null;
		if (imsiSIM2 != null && !imsiSIM2.equalsIgnoreCase("") && imsiSIM2.length()>5) {
			mnc = imsiSIM2.substring(3, 5);
		}
		return mnc;
	}

	public String imsi2Mcc() {
		String mcc=null;
		if (imsiSIM2 != null && !imsiSIM2.equalsIgnoreCase("") && imsiSIM2.length()>5) {
			mcc = imsiSIM2.substring(0, 3);
		}
		return mcc;
	}

	public String getMncSIM1() {
		return mncSIM1;
	}
	public void setMncSIM1(String mncSIM1) {
		this.mncSIM1 = mncSIM1;
	}
	public String getMncSIM2() {
		return mncSIM2;
	}
	public void setMncSIM2(String mncSIM2) {
		this.mncSIM2 = mncSIM2;
	}
	public String getCallStateSIM1() {
		return callStateSIM1;
	}
	public void setCallStateSIM1(String callStateSIM1) {
		this.callStateSIM1 = callStateSIM1;
	}
	public String getCallStateSIM2() {
		return callStateSIM2;
	}
	public void setCallStateSIM2(String callStateSIM2) {
		this.callStateSIM2 = callStateSIM2;
	}

	public static TelephonyInfo getTelephonyInfo()
	{
		return telephonyInfo;
	}
	
	public static void setTelephonyInfo(TelephonyInfo telephonyInfo)
	{
		TelephonyInfo.telephonyInfo = telephonyInfo;
	}

	public String getOperatorNameSIM1() {
		return operatorNameSIM1;
	}

	public void setOperatorNameSIM1(String operatorNameSIM1) {
		this.operatorNameSIM1 = operatorNameSIM1;
	}

	public String getOperatorNameSIM2() {
		return operatorNameSIM2;
	}

	public void setOperatorNameSIM2(String operatorNameSIM2) {
		this.operatorNameSIM2 = operatorNameSIM2;
	}

	public String getSmsSIMNumber() {
		return smsSIMNumber;
	}

	public void setSmsSIMNumber(String smsSIMNumber) {
		this.smsSIMNumber = smsSIMNumber;
	}

	public void setImeiSIM1(String imeiSIM1)
	{
		this.imeiSIM1 = imeiSIM1;
	}
	
	public void setImeiSIM2(String imeiSIM2)
	{
		this.imeiSIM2 = imeiSIM2;
	}

	public void setSIM1Ready(boolean isSIM1Ready)
	{
		this.isSIM1Ready = isSIM1Ready;
	}

	public void setSIM2Ready(boolean isSIM2Ready)
	{
		this.isSIM2Ready = isSIM2Ready;
	}
	
	public String getImeiSIM1()
	{
		return imeiSIM1;
	}

	public String getImeiSIM2()
	{
		return imeiSIM2;
	}

	public boolean isSIM1Ready()
	{
		return isSIM1Ready;
	}

	public boolean isSIM2Ready()
	{
		return isSIM2Ready;
	}

	public String getMccSIM1() {
		return mccSIM1;
	}

	public void setMccSIM1(String mccSIM1) {
		this.mccSIM1 = mccSIM1;
	}

	public String getMccSIM2() {
		return mccSIM2;
	}

	public void setMccSIM2(String mccSIM2) {
		this.mccSIM2 = mccSIM2;
	}

	/**
	 * True only when both slots have non-null, non-empty MCC and MNC; a single usable SIM, or a
	 * missing operator on either slot, gives false.
	 */
	public boolean isDualSIM()
	{
		return ((this.mncSIM1!=null && this.mccSIM1!=null && !this.mncSIM1.equalsIgnoreCase("") && !this.mccSIM1.equalsIgnoreCase("") )
				&& (this.mncSIM2!=null && this.mccSIM2!=null && !this.mncSIM2.equalsIgnoreCase("") && !this.mccSIM2.equalsIgnoreCase("")  ));

	}

	public TelephonyInfo(Context context)
	{
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try
		{
			// If the Gemini name fails for either slot, the fallback queries both again, so SIM1's
			// value may be replaced even when its own Gemini call worked.
			imeiSIM1 = getDeviceIdBySlot(context, "getDeviceIdGemini", 0);
			imeiSIM2 = getDeviceIdBySlot(context, "getDeviceIdGemini", 1);
		}
		catch (GeminiMethodNotFoundException e)
		{
			try
			{
				// The fallback calls getDeviceId(int); if it also fails, the IMEI fields keep
				// whatever the earlier attempt assigned, or null.
				imeiSIM1 = getDeviceIdBySlot(context, "getDeviceId", 0);
				imeiSIM2 = getDeviceIdBySlot(context, "getDeviceId", 1);
			}
			catch (GeminiMethodNotFoundException e1)
			{
			}
		}





		// Network operator is "MCC+MNC"; split it into its parts
		try
		{
			mccSIM1 = getMccIdBySlot(context, "getNetworkOperatorGemini", 0);
			if(this.mccSIM1!=null && !this.mccSIM1.equalsIgnoreCase("")) {
				// The MNC must be cut out before mccSIM1 is shortened, as both come from the one
				// operator string; e.g. 12345 gives MNC 45 and MCC 123.
				this.mncSIM1 = mccSIM1.substring(3);
				this.mccSIM1 = mccSIM1.substring(0,3);
			}
			mccSIM2 = getMccIdBySlot(context, "getNetworkOperatorGemini", 1);
			if(this.mccSIM2!=null && !this.mccSIM2.equalsIgnoreCase("")) {
				this.mncSIM2 = mccSIM2.substring(3);
				this.mccSIM2 = mccSIM2.substring(0,3);
			}
		}
		catch (GeminiMethodNotFoundException e)
		{
			try
			{
				// The Ds names are tried only after a Gemini call fails, and their results are
				// split the same way.
				mccSIM1 = getMccIdBySlot(context, "getNetworkOperatorDs", 0);
				if(this.mccSIM1!=null && !this.mccSIM1.equalsIgnoreCase("")) {
					this.mncSIM1 = mccSIM1.substring(3);
					this.mccSIM1 = mccSIM1.substring(0,3);
				}
				mccSIM2 = getMccIdBySlot(context, "getNetworkOperatorDs", 1);
				if(this.mccSIM2!=null && !this.mccSIM2.equalsIgnoreCase("")) {
					this.mncSIM2 = mccSIM2.substring(3);
					this.mccSIM2 = mccSIM2.substring(0,3);
				}
			}
			catch (GeminiMethodNotFoundException e1)
			{
			}
		}


		try
		{
			// No fallback name is tried for operator names, so both stay null when the Gemini
			// method is missing.
			operatorNameSIM1 = getMccIdBySlot(context, "getSimOperatorNameGemini", 0);
			operatorNameSIM2 = getMccIdBySlot(context, "getSimOperatorNameGemini", 1);
		}
		catch (GeminiMethodNotFoundException e)
		{

		}

		try
		{
			// Uses the overload without a slot, which starts from -1 instead of null when the call
			// returns null.
			smsSIMNumber = getDeviceIdBySlot(context, "getCurrentPhoneType");

			Log.e("callsimnumber=" + callStateSIM1 , " smsSIMNumber=" + smsSIMNumber);

		}
		catch (GeminiMethodNotFoundException e)
		{
		}

		try {
			// Here the plain getSubscriberId(int) is tried first and the Ds variant only after it
			// fails, unlike the fields above where the Gemini name comes first.
			imsiSIM1=	getDeviceIdBySlot(context, "getSubscriberId", 0);
			imsiSIM2 = getDeviceIdBySlot(context, "getSubscriberId", 1);
		} catch (GeminiMethodNotFoundException e) {
			e.printStackTrace();

			try {
				imsiSIM1=	getDeviceIdBySlot(context, "getSubscriberIdDs", 0);
				imsiSIM2=	getDeviceIdBySlot(context, "getSubscriberIdDs", 1);
			} catch (GeminiMethodNotFoundException e1) {
				e1.printStackTrace();
			}
		}
	}

	/**
	 * Looks up a public method named predictedMethodName taking one int, calls it with slotID and
	 * returns its result as text, or null if it returned null. Any failure, whether the method is
	 * missing or the call itself throws, is reported as GeminiMethodNotFoundException carrying the
	 * method name.
	 */
	private static String getDeviceIdBySlot(Context context, String predictedMethodName, int slotID) throws GeminiMethodNotFoundException
	{

		String imei = null;

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		try
		{

			// Class.forName on the runtime class name yields the actual TelephonyManager class the
			// device supplies, so public methods it adds beyond the SDK class are found too.
			Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());

			Class<?>[] parameter = new Class[1];
			parameter[0] = int.class;
			Method getSimID = telephonyClass.getMethod(predictedMethodName, parameter);

			Object[] obParameter = new Object[1];
			obParameter[0] = slotID;
			Object ob_phone = getSimID.invoke(telephonyManager, obParameter);

			if (ob_phone != null)
			{
				imei = ob_phone.toString();

			}
		}
		catch (Exception e)
		{
			throw new GeminiMethodNotFoundException(predictedMethodName);
		}

		return imei;
	}

	/**
	 * No-argument variant of the lookup, used for a value that has no slot; failures are reported
	 * the same way.
	 */
	private static String getDeviceIdBySlot(Context context, String predictedMethodName) throws GeminiMethodNotFoundException
	{

		String imei = "-1";

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		try
		{

			Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());
			Method getSimID = null;

			getSimID = telephonyClass.getMethod(predictedMethodName);

			Object ob_phone = getSimID.invoke(telephonyManager);


			if (ob_phone != null)
			{
				imei = ob_phone.toString();

			}
		}
		catch (Exception e)
		{
			throw new GeminiMethodNotFoundException(predictedMethodName);
		}

		return imei;
	}

	/**
	 * Calls a slot method expected to return a SIM state number and reports true only when it
	 * equals TelephonyManager.SIM_STATE_READY; a null result gives false, and a result that does
	 * not parse as an integer is reported as GeminiMethodNotFoundException.
	 */
	private static boolean getSIMStateBySlot(Context context, String predictedMethodName, int slotID) throws GeminiMethodNotFoundException
	{
		boolean isReady = false;

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		try
		{

			Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());

			Class<?>[] parameter = new Class[1];
			parameter[0] = int.class;
			Method getSimStateGemini = telephonyClass.getMethod(predictedMethodName, parameter);

			Object[] obParameter = new Object[1];
			obParameter[0] = slotID;
			Object ob_phone = getSimStateGemini.invoke(telephonyManager, obParameter);

			if (ob_phone != null)
			{
				int simState = Integer.parseInt(ob_phone.toString());
				if (simState == TelephonyManager.SIM_STATE_READY)
				{
					isReady = true;
				}
			}
		}
		catch (Exception e)
		{
			throw new GeminiMethodNotFoundException(predictedMethodName);
		}

		return isReady;
	}

	/**
	 * Logs every public method of the device's TelephonyManager class with its declaring class,
	 * which shows which candidate names this device offers.
	 */
	public static void printTelephonyManagerMethodNamesForThisDevice(Context context)
	{
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		Class<?> telephonyClass;
		try
		{
			telephonyClass = Class.forName(telephonyManager.getClass().getName());
			Method[] methods = telephonyClass.getMethods();

			for (int idx = 0; idx < methods.length; idx++)
			{
				Log.e(" ", "\n" + methods[idx] + " declared by " + methods[idx].getDeclaringClass());
			}
		}
		catch (ClassNotFoundException e)
		{
		}
	}

	/**
	 * Single failure type for all reflection helpers, so callers can treat any problem with a
	 * candidate name as a cue to try the next one.
	 */
	private static class GeminiMethodNotFoundException extends Exception
	{

		private static final long serialVersionUID = -996812356902545308L;

		public GeminiMethodNotFoundException(String info)
		{
			super(info);
		}
	}

	/**
	 * Same reflective slot call as the int overload of getDeviceIdBySlot, also printing the
	 * resolved method name to standard output; the constructor uses it for operator codes and
	 * names.
	 */
	private static String getMccIdBySlot(Context context, String predictedMethodName, int slotID) throws GeminiMethodNotFoundException {

		String imei = null;

		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		try
		{
			Class<?> telephonyClass = Class.forName(telephonyManager.getClass().getName());

			Class<?>[] parameter = new Class[1];
			parameter[0] = int.class;
			Method getMccId = telephonyClass.getMethod(predictedMethodName, parameter);

			System.out.println("Method name "+getMccId.getName());

			Object[] obParameter = new Object[1];
			obParameter[0] = slotID;
			Object ob_phone =getMccId.invoke(telephonyManager, obParameter);

			if (ob_phone != null) {
				imei = ob_phone.toString();

			}
		}
		catch (Exception e)
		{
			throw new GeminiMethodNotFoundException(predictedMethodName);
		}

		return imei;
	}
}
