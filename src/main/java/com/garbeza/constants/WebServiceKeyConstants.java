/*
 * Collects string literals used as field names, plus a few fixed words, for web service data,
 * grouped loosely by topic. Several constants share one value and are interchangeable. Each is a
 * compile-time constant, so Java copies its value into every class that uses it, and changing a
 * value needs those classes rebuilt.
 */
package com.garbeza.constants;

public class WebServiceKeyConstants {

    /**
     * CODE and COUNTRY both hold "country", and NAME and COUNTRY_NAME both hold "country_name";
     * changing one of a pair alone splits them.
     */
    public static final String CODE = "country";
    public static final String NAME = "country_name";

    /**
     * MCC and MNC hold the literals country_code and network_code, not the short forms of their
     * names.
     */
    public static final String MCC = "country_code";
    public static final String MNC = "network_code";

    public static final String MOBILENO = "mobileno";

    /**
     * Spelled without separators; DEVICE_ID and DEVICE_TYPE further down use underscores, so each
     * pair is two different strings.
     */
    public static final String DEVICEID = "deviceid";
    public static final String DEVICETYPE = "devicetype";

    /**
     * MESSAGE and ACTIVATION_CODE carry the same value, and PUSHMESSAGE, not MESSAGE, holds
     * "message".
     */
    public static final String MESSAGE = "activation_code";
    public static final String ALERTTYPE = "alerttype";
    public static final String PUSHMESSAGE = "message";
    public static final String ACTIVATION_CODE = "activation_code";
    public static final String WRONG_ACTIVATION_CODE = "wrong activation code";

    public static final String CALLFORWARDING = "callforwarding";

    public static final String IP = "ip";
    public static final String CALLING_CODE = "calling_code";
    public static final String DIAL_CODE = "dial_code";


    public static final String TYPE = "type";
    public static final String LONGCODE = "long_code";
    public static final String LOCAL_CALL_RATE = "localCallRate";
    public static final String INCOMINGCALLRATE = "incomingCallRate";

    public static final String FREESMS = "freeSMS";


    /**
     * PACK_ID uses camel case and BUY_PACK_ID an underscore, giving two distinct strings for pack
     * identifiers.
     */
    public static final String PACK_ID = "packID";
    public static final String PACKS = "packs";
    public static final String PACK_VALUE = "packValue";
    public static final String BUY_PACK_ID = "pack_id";

    public static final String CURRENCY = "currency";

    public static final String RESION = "resion";

    public static final String BALANCE = "balance";
    public static final String BILLINGSTATUS = "billing_status";

    public static final String VALIDITY = "validity";
    public static final String DEMOPACK = "demopack";
    public static final String COUNTRY = "country";
    public static final String TOTALBALANCE = "totalbalance";
    public static final String MOBILE_NUMBER = "mobile_no";
    public static final String CALL_RATE_UNIT = "callRateUnit";
    public static final String SHOW_LOGO = "show_logo";

    public static final String APP_TYPE = "app_type";

    public static final String OPERATOR_ID = "operator_id";
    /**
     * OPERATOR_NAME and OPERATORNAME share one value.
     */
    public static final String OPERATOR_NAME = "operator_name";
    public static final String SIPPROXY = "sip_proxy";
    public static final String SIPDOMAIN = "sip_domain";
    public static final String SIPPORT = "sip_port";
    public static final String SHORTCODE = "short_code";
    public static final String OPERATOR_LOGO = "logo";

    public static final String OPERATORNAME = "operator_name";
    public static final String OPERATORSERVER = "operator_server";
    /**
     * STATUS and RESPONSE_STRING both hold "status".
     */
    public static final String STATUS = "status";
    public static final String AVAILABLECODEC = "available_codec";
    public static final String SUCCESS = "success";
    public static final String FAILED = "failed";
    public static final String OPERATOR_LIST = "operator_list";
    public static final String DAYS = "days";

    public static final String COUNTRY_LIST = "country_list";
    public static final String COUNTRY_NAME = "country_name";
    public static final String COUNTRY_CALLING_CODE = "country_calling_code";
    public static final String TRANSPORT_PREF = "transport_pref";

    /**
     * Hold the short forms code and name, distinct from the country keys above.
     */
    public static final String CODE_ASSET = "code";
    public static final String NAME_ASSET = "name";

    public static final String RESPONSE_STRING = "status";
    public static final String LIST = "list";
    public static final String ID = "id";
    public static final String KEY = "key";
    public static final String TIMEOUT = "timeout";
    public static final String DEMO_TIMER_DURATION = "otp_validity";
    /**
     * REASON holds reason while RESION holds resion, so they are separate keys.
     */
    public static final String REASON = "reason";
    public static final String DEVICE_ID = "device_id";
    public static final String APP_VERSION = "app_version";
    public static final String DEVICES = "devices";
    public static final String DEVICE_STATUS = "device_status";

    public static final String TIME = "time";
    /**
     * DEVICESTATUS holds deviceenable, not device_status as DEVICE_STATUS above does.
     */
    public static final String DEVICESTATUS = "deviceenable";
    public static final String DEVICENAME = "device_name";

    public static final String DESCRIPTION = "description";
    /**
     * These three keys use the callforwording spelling, while CALLFORWARDING above uses
     * callforwarding, so the two spellings give different strings.
     */
    public static final String CALLFORWARDINGCODE = "callforwording_code";
    public static final String CALL_FORWARDING_ENABLE = "callforwording_enable";
    public static final String CALL_FORWARDING_DISABLE = "callforwording_disable";

    public static final String DEVICESTOKEN = "devicetoken";
    /**
     * Same value as MOBILENO.
     */
    public static final String MOBILE_NUMBERREG = "mobileno";

    /**
     * DEVICE_NAME holds devicename while DEVICENAME holds device_name, the reverse of their
     * spellings; DEVICE_TYPE likewise differs from DEVICETYPE.
     */
    public static final String DEVICE_NAME = "devicename";
    public static final String DEVICE_TYPE = "device_type";

}
