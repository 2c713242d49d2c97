/*
 * Holds app-wide string constants and two static File slots shared by the whole program; only
 * those two fields can change.
 */
package com.garbeza.constants;

import java.io.File;

public class Appconstants {

    public static final String FLURRY_KEY = "YOUR_FLURRY_API_KEY";

    public static final String AT_HOME_SHARED_PREFS = "at_home";
    /**
     * Stored as text, so a caller needing a number must parse it.
     */
    public static final String REGISTRATION_TIMEOUT = "50";

    public static final String proxy = "203.0.113.10:5060";

    public static final String BNG = "BNG_TECHZONE";
    public static final String GSM_SERVICE_CODE = "560";
    public static final String SIP_SERVICE_CODE = "6183650";
    public static final String NOTCONNECTED = "not_connected";
    public static final String MISSED = "MISSED";
    public static final String INCOMING = "INCOMING";

    /**
     * Not final and null until assigned, so readers must handle null.
     */
    public static File LOG_FILE_TO_BE_SENT = null;
    public static File LOG_FILE = null;

    public static final String LOG_FILE_PATH = "LOG_FILE_PATH";

}
