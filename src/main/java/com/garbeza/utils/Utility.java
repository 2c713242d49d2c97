/*
 * Bundles helpers for contacts, telephony, display, storage and HTTPS around one Android Activity
 * or Context, plus a WebView-driven location update. Each instance is built with just one of the
 * two fields set, and most methods try the Activity first, then the Context, and return a default
 * such as -1, null or "?" when neither applies. The location update loads a server page in an
 * offscreen WebView. When that page navigates to a URL carrying an ip parameter, the inner client
 * passes the stored mobile number and that value to LocationUpdateAsyncTask. Several telephony and
 * storage methods read the Activity directly and so need an Activity-built instance.
 */
package com.garbeza.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garbeza.asynctask.LocationUpdateAsyncTask;
import com.garbeza.bean.RequestBean;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.networkconnection.ExSSLSocketFactory;
import com.garbeza.networkconnection.NetworkStatus;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.SSLContext;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;

public class Utility {
    /**
     * Only one of these two fields is set, by whichever constructor is used; the other stays null,
     * and the branches below test activity before context.
     */
    private Activity activity;
    private Context context;

    /**
     * Leaves context null, so every method takes its activity branch, including the ones that read
     * activity with no null check.
     */
    public Utility(Activity activity) {
        this.activity = activity;
    }

    /**
     * Loads the api.php locationupdate request for the stored mobile number into a WebView created
     * here and not attached to any layout. Nothing is loaded unless the preference store holds
     * both a mobile number and an operator server. Only the activity branch also requires an
     * internet connection first. The base address comes from the athome.web system property when
     * it is set.
     */
    public void callLocationUpdateWebservice() {
        if (activity != null) {
            Log.e("inside utility location update"," ");
            if (new NetworkStatus(activity).isInternetOn()) {
                AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(activity);
                if(atHomeSharedPreference!=null && atHomeSharedPreference.getMobileNumber()!=null &&
                        atHomeSharedPreference.getOperatorServer()!=null) {
                    Log.e("inside utility location update load url"," ");
                    WebView webView = new WebView(activity);
                    webView.loadUrl(System.getProperty("athome.web", "https://203.0.113.10") + "/athome/api.php?rquest=locationupdate&mobile_number="
                            + atHomeSharedPreference.getMobileNumber());
                    webView.setWebViewClient(new MyWebViewClient());
                    webView.getSettings().setJavaScriptEnabled(true);
                }
            }
        }
        else if(context!=null){
            Log.e("inside utility location update"," ");
            AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(context);
            if(atHomeSharedPreference!=null && atHomeSharedPreference.getMobileNumber()!=null &&
                    atHomeSharedPreference.getOperatorServer()!=null) {
                WebView webView = new WebView(context);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl(System.getProperty("athome.web", "https://203.0.113.10") + "/athome/api.php?rquest=locationupdate&mobile_number="
                        + atHomeSharedPreference.getMobileNumber());
                webView.setWebViewClient(new MyWebViewClient());
                webView.getSettings().setJavaScriptEnabled(true);
            }
        }
    }

    /**
     * Declared as an inner class so it can read the outer activity and context fields; it links
     * the page load to LocationUpdateAsyncTask.
     */
    private  class MyWebViewClient extends WebViewClient{
        /**
         * Returns true for every URL, so the WebView never loads a navigation itself. When the URL
         * contains "ip=", the ip value and the stored mobile number go into a RequestBean map
         * under "ip" and "mobile_no", and the task runs with activity if set, otherwise with
         * context.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("insidd sholul override url loading url value",""+url);
            if(url!=null && url.contains("ip=")){
                // The value is taken after the last '=', so for "?ip=a" the result is "a", and for
                // "?ip=a&k=b" the result is "b".
                int index = url.lastIndexOf("=");
                String ip = url.substring(index+1);
                RequestBean requestBean = new RequestBean();
                Map<String,String> map = new HashMap<>();
                if(activity!=null) {
                    map.put("mobile_no", new AtHomeSharedPreference(activity).getMobileNumber());
                    map.put("ip", ip);
                    requestBean.setMap(map);
                    new LocationUpdateAsyncTask(activity, requestBean).execute("");
                }
                else if(context!=null){
                    map.put("mobile_no", new AtHomeSharedPreference(context).getMobileNumber());
                    map.put("ip", ip);
                    requestBean.setMap(map);
                    new LocationUpdateAsyncTask(context, requestBean).execute("");
                }
            }
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            Log.e("page started"," ");
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The default handling cancels the load on any SSL error.
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }
    }
    /**
     * Resolves the host named by the athome.probe property and calls isReachable on it, printing
     * any exception. The probe's outcome is not passed back, and the method returns true in every
     * case.
     */
    public boolean check() {
        AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(context);
        try {
            InetAddress address = InetAddress.getByName(System.getProperty("athome.probe", "203.0.113.20"));
            address.isReachable(0);
        } catch (Exception e) {
            e.printStackTrace();

        }
        return true;
    }

    /**
     * Reads versionName for this app's own package, using context when it is set and otherwise
     * activity.
     */
    public String getAppVersion() {
        PackageInfo pInfo = null;
        try {
            if(context!=null)
                pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            else
                pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String version = pInfo.versionName;
        return version;
    }

    /**
     * Accepts an optional leading '-' followed by one or more ASCII digits. "42" and "-7" give
     * true, while "", "-", "+5" and "4.0" give false. Length is not bounded, so a digit string too
     * long for int still gives true.
     */
    public static boolean isInteger(String str) {
        if (str == null) {
            return false;
        }
        int length = str.length();
        if (length == 0) {
            return false;
        }
        int i = 0;
        if (str.charAt(0) == '-') {
            if (length == 1) {
                return false;
            }
            i = 1;
        }
        for (; i < length; i++) {
            char c = str.charAt(i);
            // In ASCII, '/' and ':' sit on either side of '0'..'9', so this test rejects every
            // character outside the digit range.
            if (c <= '/' || c >= ':') {
                return false;
            }
        }
        return true;
    }

    /**
     * Queries the PhoneLookup filter URI for the number and returns the display name from the
     * first row. It returns "?" when nothing matches or no resolver is available. The cursor is
     * closed in finally whether or not a row was read.
     */
    public String getContactDisplayNameByNumber(String number) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String name = "?";
        ContentResolver contentResolver = null;
        Cursor contactLookup = null;
        if(activity!=null) {
            if (this != null && activity.getContentResolver() != null) {
                contentResolver = activity.getContentResolver();
                if(contentResolver!=null)
                    contactLookup = contentResolver.query(uri, new String[]{BaseColumns._ID,
                            ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);

                try {
                    if (contactLookup != null && contactLookup.getCount() > 0) {
                        // getCount was checked just above, so this move always lands on the first
                        // row.
                        contactLookup.moveToNext();
                        name = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));

                    }
                } finally {
                    if (contactLookup != null) {
                        contactLookup.close();
                    }
                }
            }
        }
        else if(context!=null){
            if (this != null && context.getContentResolver() != null) {
                contentResolver = context.getContentResolver();
                if(contentResolver!=null)
                    contactLookup = contentResolver.query(uri, new String[]{BaseColumns._ID,
                            ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);

                try {
                    if (contactLookup != null && contactLookup.getCount() > 0) {
                        contactLookup.moveToNext();
                        name = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));

                    }
                } finally {
                    if (contactLookup != null) {
                        contactLookup.close();
                    }
                }
            }
        }
        return name;
    }
    /**
     * Runs the same lookup as getContactDisplayNameByNumber through the passed context and ignores
     * both fields. It returns "?" when gcmcontext is null or nothing matches.
     */
    public String getContactDisplayNameByNumberFromGCM(String number,Context gcmcontext) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String name = "?";
        ContentResolver contentResolver = null;
        Cursor contactLookup = null;
        if (this != null && gcmcontext != null && gcmcontext.getContentResolver() != null) {
            contentResolver = gcmcontext.getContentResolver();
            if(contentResolver!=null)
                contactLookup = contentResolver.query(uri, new String[]{BaseColumns._ID,
                        ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);

            try {
                if (contactLookup != null && contactLookup.getCount() > 0) {
                    contactLookup.moveToNext();
                    name = contactLookup.getString(contactLookup.getColumnIndex(ContactsContract.Data.DISPLAY_NAME));

                }
            } finally {
                if (contactLookup != null) {
                    contactLookup.close();
                }
            }
        }

        return name;
    }

    /**
     * Starts an ACTION_CALL intent for "tel:" plus the number, which dials directly and needs the
     * CALL_PHONE permission. It uses activity, else context, and does nothing when both are null.
     */
    public void makeCall(String callableNumber){
        Intent intent = new Intent(Intent.ACTION_CALL);
        if(activity!=null) {
            intent.setData(Uri.parse("tel:" + callableNumber));
            activity.startActivity(intent);
        }
        else if(context!=null){
            intent.setData(Uri.parse("tel:" + callableNumber));
            context.startActivity(intent);
        }
    }

    /**
     * Builds a path ending in "/Athome/" under external storage when it is mounted, otherwise
     * under the activity's internal files directory. The directory is only named here, not
     * created.
     */
    public String getAvailableStorageDirectoryPath(){
        String sdCardPath = "";
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            sdCardPath = activity.getFilesDir() + "/Athome/";
        } else {
            sdCardPath = Environment.getExternalStorageDirectory() + "/Athome/";
        }
        return sdCardPath;
    }

    /**
     * Puts a number into international form using the stored current-country prefix ccl. A leading
     * "00" becomes "+", a single leading "0" is replaced by ccl, a leading "+" is kept, and any
     * other number gets ccl prepended. With ccl "+91", "0044123" gives "+44123", and both "0987"
     * and "987" give "+91987". Preferences are read through activity.
     */
    public String numberStrippingLogic(String currentPhoneNumber){
        AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(activity);
        String ccl = atHomeSharedPreference.getCurrentCountry()
                .trim();
        if (currentPhoneNumber.startsWith("00")) {
            currentPhoneNumber = "+" + currentPhoneNumber.substring(2);
        } else if (currentPhoneNumber.startsWith("0")) {
            currentPhoneNumber = ccl + currentPhoneNumber.substring(1);
        } else if (currentPhoneNumber.startsWith("+")) {
            currentPhoneNumber = currentPhoneNumber;
        } else {
            currentPhoneNumber = ccl+currentPhoneNumber;
        }
        return  currentPhoneNumber;
    }
    /**
     * Writes each byte as two lowercase hex digits, high nibble first, so the output is twice as
     * long as the input.
     */
    private String convToHex(byte[] data) {
        Log.e("data ="+data," ");
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // The byte widens to int before the shift, but the 0x0F mask keeps only the high
            // nibble. For -1 (0xFF) this gives 15, and the loop writes "ff".
            int halfbyte = (data[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            // The body runs twice per byte: two_halfs++ < 1 is true after the first pass and false
            // after the second. The second pass uses the low nibble set just before the test, so
            // 0xA3 gives 'a' and then '3'.
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9))
                    buf.append((char) ('0' + halfbyte));
                else
                    buf.append((char) ('a' + (halfbyte - 10)));
                halfbyte = data[i] & 0x0F;
            } while (two_halfs++ < 1);
        }
        return buf.toString();
    }
    /**
     * Hashes the password's ASCII bytes with SHA-1 and returns the 20-byte digest as 40 lowercase
     * hex characters via convToHex.
     */
    public String computeSHAHash(String password) {
        MessageDigest mdSha1 = null;
        try {
            mdSha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e1) {
            Log.e("myapp", "Error initializing SHA1 message digest");
        }
        try {
            mdSha1.update(password.getBytes("ASCII"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        byte[] data = mdSha1.digest();
        String SHAHash = convToHex(data);
        Log.e("SHA-1 hash generated", " ");
        return SHAHash;
    }


    /**
     * Formats a millisecond timestamp with the given pattern in the device's default time zone and
     * locale. A pattern that SimpleDateFormat rejects throws IllegalArgumentException.
     */
    public String getDate(long milliSeconds, String dateFormat){
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Calendar calendar = Calendar
                .getInstance();
        calendar.setTimeInMillis(milliSeconds);
        return formatter.format(calendar.getTime());
    }
    /**
     * Multiplies dp by the display density and adds 0.5 before truncating, so positive results
     * round half up: 3 dp at density 1.5 gives 4.5 + 0.5 = 5. Returns -1 when neither activity nor
     * context is set.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = null;
        int px = -1;
        if(activity!=null) {
            displayMetrics = activity.getResources().getDisplayMetrics();
            px = (int) (dp * (displayMetrics.density) + 0.5);
        }
        else if(context!=null){
            displayMetrics = context.getResources().getDisplayMetrics();
            px = (int) (dp * (displayMetrics.density) + 0.5);
        }
        return px;
    }
    /**
     * Reads the default display's width in pixels through the activity's window manager or the
     * context's window service. A result of -1 means neither field was set.
     */
    public int getScreenWidth() {
        // Define a Display object
        Display display = null;
        int width = -1;
        // Define a  metric object
        DisplayMetrics metrics = new DisplayMetrics();

        if(activity!=null) {
            display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);
            width = metrics.widthPixels;
        }
        else if(context!=null){
            display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getMetrics(metrics);
            width = metrics.widthPixels;
        }


        return width;
    }
    /**
     * Reads the height the same way getScreenWidth reads the width, but starts from 480 and picks
     * a fixed height from getScreenSize when neither field is set. In that case getScreenSize also
     * finds no configuration and returns 2, so the result stays 480.
     */
    public int getScreenHeight() {
        int height = 480;
        // Define a  metric object
        DisplayMetrics metrics = new DisplayMetrics();
        // Get the Display object from the Active Activity or from a View you created
        if(activity!=null) {
            Display display = activity.getWindowManager().getDefaultDisplay();
            display.getMetrics(metrics);
            height = metrics.heightPixels;
        }
        else if(context!=null){
            Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getMetrics(metrics);
            height = metrics.heightPixels;
        }
        else{
                // Size class 1 maps to 320, 3 to 800 and 4 to 960, while class 2 leaves the 480
                // default.
                if(getScreenSize()==1){
                    height = 320;
                }
                else if(getScreenSize()==2){

                }
                else if(getScreenSize()==3){
                    height = 800;
                }
                else if(getScreenSize()==4){
                    height = 960;
                }
        }

        return height;
    }
    /**
     * Masks the configuration's screenLayout and maps small, normal, large and extra large to 1,
     * 2, 3 and 4. Any other value, undefined included, and the case with no configuration keep the
     * default of 2.
     */
    public int getScreenSize(){

        Configuration config = null;

        if(activity!=null)
            config = activity.getResources().getConfiguration();
        else if(context!=null)
            config = context.getResources().getConfiguration();
        // default size in case there's no specification
        int size = 2;
        if(config!=null) {
            if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_SMALL)
                size = 1;
            else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_NORMAL)
                size = 2;
            else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_LARGE)
                size = 3;
            else if ((config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                    == Configuration.SCREENLAYOUT_SIZE_XLARGE)
                size = 4;
        }
        return size;
    }

    /**
     * Leaves activity null, so methods that read activity without a check cannot be used on an
     * instance built this way.
     */
    public Utility(Context context) {
        this.context= context;
    }
    /**
     * Registers an https scheme on port 443 with ExSSLSocketFactory over a TLS context and
     * browser-compatible hostname checks. It then wraps that connection manager and the client's
     * parameters in a new DefaultHttpClient. The scheme is registered in the passed client's own
     * manager, so that client shares the change. Any exception returns null, so callers must check
     * the result.
     */
    public static HttpClient getHttpsClient(HttpClient client) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Default trust managers validate the server certificate chain
            sslContext.init(null, null, null);
            SSLSocketFactory sslSocketFactory = new ExSSLSocketFactory(sslContext);
            sslSocketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            ClientConnectionManager ccm = client.getConnectionManager();
            SchemeRegistry sr = ccm.getSchemeRegistry();
            sr.register(new Scheme("https", sslSocketFactory, 443));
            return new DefaultHttpClient(ccm, client.getParams());
        } catch (Exception ex) {
            return null;
        }
    }
    /**
     * The network operator string starts with the three-digit mobile country code, and the rest is
     * the network code, so "310260" gives "260". Returns null when the operator string is null or
     * empty, and swallows any substring failure.
     */
    public String getNetworkCode(){
        TelephonyManager tel = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);

        String networkOperator = tel.getNetworkOperator();
        String mnc  = null;

        if (networkOperator != null && (networkOperator.length() > 0)) {
            try {
                Log.e("mnc= "+mnc," ");
                mnc = networkOperator.substring(3);
            }
            catch(Exception e){

            }
        }

        return mnc;

    }

    /**
     * Returns the first three digits of the network operator string, the mobile country code, so
     * "310260" gives "310". Returns null when the string is null, empty or shorter than three
     * characters.
     */
    public String getCountryCode(){
        TelephonyManager tel = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);

        String networkOperator = tel.getNetworkOperator();
        String mcc = null;
        if (networkOperator != null && (networkOperator.length() > 0)) {
            try {
                mcc = networkOperator.substring(0, 3);
            }
            catch(Exception e){
            }
        }
        return mcc;
    }

    /**
     * Takes IMSI characters at index 3 and 4 as a two-digit network code, and only when the
     * subscriber ID is longer than five characters. An IMSI starting "31026" gives "26".
     * Otherwise, or with no TelephonyManager, it returns null.
     */
    public String getNetworkCodeFromImsi(){
        TelephonyManager tel = null;
         if(activity!=null)
             tel = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        else if(context!=null)
             tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = null;
        if(tel !=null && tel.getSubscriberId()!=null && !tel.getSubscriberId().equalsIgnoreCase("") && tel.getSubscriberId().length() > 5) {
            imsi = tel.getSubscriberId().substring(3, 5);
        }
        return imsi;
    }

    /**
     * Returns the first three IMSI digits, the mobile country code, under the same null and length
     * checks as getNetworkCodeFromImsi.
     */
    public String getCountryCodeFromImsi(){
        TelephonyManager tel = null;
        if(activity!=null)
            tel = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        else if(context!=null)
            tel = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String imsi = null;
        if(tel !=null && tel.getSubscriberId()!=null && !tel.getSubscriberId().equalsIgnoreCase("") && tel.getSubscriberId().length() > 5) {
            imsi = tel.getSubscriberId().substring(0, 3);
        }
        return imsi;
    }
    /**
     * Prefers the telephony device ID and falls back to Settings.Secure.ANDROID_ID when that ID is
     * null or no TelephonyManager was found. The fallback uses activity if set, otherwise context.
     */
    public String getUDID(){
        TelephonyManager mTelephony = null;
        if(activity!=null)
            mTelephony = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        else if(context!=null)
            mTelephony = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = null;

        if (mTelephony != null && mTelephony.getDeviceId() != null) {
            deviceId = mTelephony.getDeviceId();
        } else {
            if(activity!=null)
                deviceId = android.provider.Settings.Secure.getString(activity.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            else
                deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return deviceId;
    }

    /**
     * Builds a Locale from the SIM's ISO country code alone and returns its country name in the
     * default language. An empty ISO code yields an empty name.
     */
    public String getCountry(){
        TelephonyManager tel = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        Locale loc = new Locale("", tel.getSimCountryIso());
        Log.e("country name ="+loc.getDisplayCountry()," ");
        return loc.getDisplayCountry();
    }

    /**
     * Falls back to "" when Build.MODEL is null.
     */
    public  String getDeviceName() {
        String deviceName = "";
        if (Build.MODEL != null) {
            deviceName = Build.MODEL;
        }
        return deviceName;
    }

    /**
     * Returns the SIM country ISO code, read through activity without a null check.
     */
    public String getCountryCodeISO(){
        TelephonyManager tel = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE);
        return tel.getSimCountryIso();
    }
}
