package com.garbeza.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garveto.demo.R;
import com.garbeza.asynctask.GetConfigurationAsyncTask;
import com.garbeza.asynctask.GetCountryAsyncTask;
import com.garbeza.asynctask.GetOperatorAsyncTask;
import com.garbeza.asynctask.RegistrationAsyncTask;
import com.garbeza.bean.CountryBean;
import com.garbeza.bean.CountryDetailBean;
import com.garbeza.bean.DetailConfigurationBean;
import com.garbeza.bean.OperatorBean;
import com.garbeza.bean.OperatorDetailBean;
import com.garbeza.bean.RegisterBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.networkconnection.NetworkStatus;
import com.garbeza.utils.Utility;
import com.velretro.southafrica.LinphonePreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Also serves as the click listener for the views wired in setClickListeners, so onClick
 * dispatches on the view id.
 */
public class RegistrationActivity extends FragmentActivity implements View.OnClickListener,Serializable {
    /**
     * Loaded in initVariables from an asset whose path is the arial string resource; loadFonts and
     * the network-error dialog headers use it, so it must exist before loadFonts runs.
     */
    private Typeface typeface;
    private TextView errorMessage;
    private Utility utility;
    /**
     * Handed to the operator picker; the operator row opens the picker only while this is
     * non-null, and tapping the country row sets it back to null.
     */
    private ArrayList<OperatorDetailBean> operatorBeansArrayList;
    private String operator_name;
    /**
     * Sent as operator_id by callConfigWebservice; set from the operator picker result or to "2"
     * by getResponseOfOperatorWebservice.
     */
    private String operator_id;
    /**
     * Created in onCreate and read by initVariables and callRegWebservice; the other methods build
     * local AtHomeSharedPreference objects of their own.
     */
    private AtHomeSharedPreference atHomeSharedPreference;
    /**
     * Country list for the country picker, filled from the CountryBean intent extra; while it is
     * null, taps on the country row do nothing.
     */
    private ArrayList<CountryDetailBean> countryBeansArrayList;
    private String country_name;
    /**
     * Calling code including its plus sign, e.g. "+91"; shown in the country label and sent as
     * country_calling_code at registration.
     */
    private String country_code;
    Animation animationFromTop;
    Animation animationFromBottom;
    private LinphonePreferences mPrefs;
    /**
     * ISO short code, e.g. "IN"; sent as country to the operator request and under the key
     * country_name to the registration request.
     */
    private String country_short_code;

    Handler handler=new Handler();
    Runnable updateTextRunnable = new Runnable() {


        @Override
        public void run() {
            findViewById(R.id.error_View).setVisibility(View.GONE);
            handler.postDelayed(this, 5000);


        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reg_layout);
        // The field must exist before initVariables, which reads the operator-logo display status
        // from it.
        this.atHomeSharedPreference=new AtHomeSharedPreference(this);
        // Each visit starts with the push key marked unsent and both selection flags true. The
        // flags gate the phone field and the operator picker in onClick, and the continue button
        // in resetContinueButton.
        atHomeSharedPreference.setIsPushKeySent(false);
        atHomeSharedPreference.setIsCountrySelected(true);
        atHomeSharedPreference.setIsOperatorSelected(true);

        // animationFromBottom holds the slide-in that shows the error banner, and animationFromTop
        // holds the slide-out that hides it.
        animationFromBottom	= AnimationUtils.loadAnimation(this,R.anim.slide_in_top_to_bottom);
        animationFromTop = AnimationUtils.loadAnimation(this,R.anim.slide_out_bottom_to_top);



        // Order matters. initVariables loads the typeface and any country list before the
        // listeners exist. callOperatorServiceDefault runs last, so its preset country replaces
        // whatever getResponseOfCountryWebservice wrote into country_code, country_name and the
        // country label.
        initVariables();
        setClickListeners();
        callOperatorServiceDefault();
    }



    /**
     * Applies the shared typeface to the screen's labels, phone field and continue button; it
     * dereferences typeface, which is why initVariables calls it only after creating the font.
     */
    private void loadFonts() {
        ((TextView)findViewById(R.id.operator_textview)).setTypeface(typeface);
        ((TextView)findViewById(R.id.country_textview)).setTypeface(typeface);
        ((TextView)findViewById(R.id.error_textview)).setTypeface(typeface);
        ((TextView)findViewById(R.id.phone_msg_textview)).setTypeface(typeface);
        ((TextView)findViewById(R.id.msg1_textview)).setTypeface(typeface);
        ((EditText)findViewById(R.id.phone_textview_2)).setTypeface(typeface);
        ((Button)findViewById(R.id.continue_button)).setTypeface(typeface);
        ((TextView)findViewById(R.id.msg3_textview)).setTypeface(typeface);
        ((TextView)findViewById(R.id.msg2_textview)).setTypeface(typeface);
    }

    private void initVariables() {
        utility=new Utility(this);
        errorMessage=(TextView) findViewById(R.id.error_textview);
        mPrefs = LinphonePreferences.instance();
        // The font path comes from a string resource and is resolved against the app's assets.
        typeface=Typeface.createFromAsset(getAssets(), getResources().getString(R.string.arial));
        loadFonts();
        // The operator logo view is made visible only when the stored display status is "1"
        // (compared case-insensitively); otherwise it keeps the visibility set in the layout.
        if(atHomeSharedPreference.getOperatorLogoDisplayStatus().equalsIgnoreCase("1"))
            findViewById(R.id.operator_logo_reg).setVisibility(View.VISIBLE);
        // The country list arrives on the launching Intent; a missing extra gives null, which
        // getResponseOfCountryWebservice ignores.
        CountryBean countryBean=(CountryBean) getIntent().getSerializableExtra("CountryBean");
        getResponseOfCountryWebservice(countryBean);



    }

    /**
     * The continue button starts enabled here. getResponseOfOperatorWebservice later removes its
     * listener, and resetContinueButton restores it only after a successful configuration
     * response.
     */
    private void setClickListeners(){
        findViewById(R.id.country_relative).setOnClickListener(this);
        findViewById(R.id.phone_relative).setOnClickListener(this);
        findViewById(R.id.phone_textview_2).setOnClickListener(this);
        findViewById(R.id.phone_relative).setEnabled(true);
        findViewById(R.id.phone_textview_2).setEnabled(true);
        findViewById(R.id.phone_textview_2).setFocusable(true);
        findViewById(R.id.phone_textview_2).setFocusableInTouchMode(true);
        findViewById(R.id.operator_relative).setOnClickListener(this);
        findViewById(R.id.continue_button).setBackgroundResource(R.drawable.continue_pressed_unpressed);
        findViewById(R.id.continue_button).setOnClickListener(this);
        findViewById(R.id.error_cross).setOnClickListener(this);
        findViewById(R.id.operator_relative).setClickable(true);
        findViewById(R.id.operator_relative).setFocusable(true);
        findViewById(R.id.phone_relative).setClickable(true);
        findViewById(R.id.phone_relative).setFocusable(true);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Tapping the phone field shows the cursor that onResume hid. While either selection
            // flag is false, a please-wait toast appears instead of the field's focus being
            // re-enabled.
            case R.id.phone_textview_2 :
            {
                // A fresh preference object is read on each tap, so flags written by other methods
                // since the last tap are seen.
                AtHomeSharedPreference atHomeSharedPreference=new AtHomeSharedPreference(this);
                ((EditText)findViewById(R.id.phone_textview_2)).setCursorVisible(true);
                if(!atHomeSharedPreference.getIsCountrySelected())
                {Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.gen_please_wait), Toast.LENGTH_LONG).show();
                }
                else if(!atHomeSharedPreference.getIsOperatorSelected()){
                    Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.gen_please_wait), Toast.LENGTH_LONG).show();
                }
                else{
                    findViewById(R.id.phone_textview_2).setFocusableInTouchMode(true);
                    findViewById(R.id.phone_textview_2).setFocusable(true);
                    findViewById(R.id.phone_textview_2).setEnabled(true);
                }

                break;
            }

            // Validation runs on the trimmed raw text, before any leading zero is removed;
            // isValidNumber decides whether the confirmation dialog or the invalid-number banner
            // appears.
            case R.id.continue_button : 		if(isValidNumber())
            {
                AtHomeSharedPreference atHomeSharedPreference=new AtHomeSharedPreference(this);
                String mobile_number=((TextView)findViewById(R.id.phone_textview_2)).getText().toString().trim();
                // Only one leading zero is stripped, for the confirmation text: "09876543210"
                // passes validation with 11 characters and the dialog shows "9876543210".
                if(mobile_number.startsWith("0")) {

                    mobile_number=mobile_number.substring(1);
                }

                String msg=getResources().getString(R.string.num_confirmation_1,mobile_number);
                // Nothing is sent yet; the dialog's OK button validates again and then calls
                // callRegWebservice.
                setUpErrorDialogConfirmNumber(msg);
            }
            else{
                handleRegistrationError(getResources().getString(R.string.reg_invalid_num));
            }
                break;
            // The slide-out starts first and the listener is attached afterwards; it still fires
            // when the animation ends, hides the banner, and replaces any listener set by an
            // earlier tap.
            case R.id.error_cross :
                RelativeLayout errorView=(RelativeLayout) findViewById(R.id.error_View);
                errorView.startAnimation(animationFromTop);
                animationFromTop.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation arg0) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation arg0) {
                    }

                    @Override
                    public void onAnimationEnd(Animation arg0) {
                        findViewById(R.id.error_View).setVisibility(View.GONE);
                    }
                });
                break;

            // Opening the country picker invalidates the current operator choice, so the phone
            // field and continue button stay locked until a new operator and configuration arrive.
            case R.id.country_relative :
                dismissErrorView();
                if(countryBeansArrayList!=null)
                {
                    // Discarding the list keeps the operator row from opening a picker for the
                    // previous country.
                    operatorBeansArrayList=null;
                    findViewById(R.id.phone_textview_2).setFocusableInTouchMode(false);
                    findViewById(R.id.phone_textview_2).setFocusable(false);
                    findViewById(R.id.phone_textview_2).setEnabled(true);

                    AtHomeSharedPreference atHomeSharedPreference=new AtHomeSharedPreference(this);
                    // Both flags are cleared only while the label still shows the select-country
                    // placeholder, so a country chosen earlier keeps its flags while the picker is
                    // open.
                    if(((TextView)findViewById(R.id.country_textview)).getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.select_country))){
                        atHomeSharedPreference.setIsCountrySelected(false);
                        atHomeSharedPreference.setIsOperatorSelected(false);
                    }
                    // Locks the continue button with the disabled drawable and no listener until
                    // resetContinueButton runs again.
                    findViewById(R.id.continue_button).setBackgroundResource(R.drawable.continue_sel);
                    findViewById(R.id.continue_button).setOnClickListener(null);
                    Intent i=new Intent(this, ShowCountryListActivity.class);
                    i.putExtra("country_list",countryBeansArrayList);
                    // Request code 110 sends the chosen country back through onActivityResult.
                    startActivityForResult(i,110);
                }
                break;

            case R.id.operator_relative :
                dismissErrorView();

                AtHomeSharedPreference atHomeSharedPreference=new AtHomeSharedPreference(this);
                // The picker opens only when an operator list exists and a country is selected.
                // Otherwise the user sees the select-country banner or, if a country is selected,
                // a please-wait toast.
                if(operatorBeansArrayList!=null && atHomeSharedPreference.getIsCountrySelected())
                {
                    if(((TextView)findViewById(R.id.operator_textview)).getText().toString().trim().equalsIgnoreCase(getResources().getString(R.string.select_operator))){
                        atHomeSharedPreference.setIsOperatorSelected(false);
                    }

                    // Clears the stored logo before picking; saveConfigurationSettings writes a
                    // logo again only if the next configuration carries a non-empty one.
                    atHomeSharedPreference.setOperatorLogo("");
                    Intent i=new Intent(this, ShowOperatorListActivity.class);
                    i.putExtra("operator_list",operatorBeansArrayList);
                    // Request code 111 sends the chosen operator back through onActivityResult.
                    startActivityForResult(i,111);
                }
                else
                {
                    if(!atHomeSharedPreference.getIsCountrySelected())
                    {
                        handleRegistrationError(getResources().getString(R.string.select_country_first));
                    }
                    else
                        Toast.makeText(RegistrationActivity.this, getResources().getString(R.string.gen_please_wait), Toast.LENGTH_LONG).show();
                }

                // Runs after whichever branch above was taken, so a no-operator-found label shows
                // its own banner on every tap of the operator row.
                if(((TextView)findViewById(R.id.operator_textview)).getText().toString().equalsIgnoreCase(getResources().getString(R.string.no_operator_found)))
                {
                    handleRegistrationError(getResources().getString(R.string.no_operator_found_for_this_country));
                }
                break;

        }

    }

    /**
     * Hides the banner at once, with no animation, and leaves any pending five-second hide in
     * place.
     */
    private void dismissErrorView() {
        findViewById(R.id.error_View).setVisibility(View.GONE);

    }

    @Override
    protected void onResume() {
        // On each return to this screen the cursor stays hidden until the phone field is tapped.
        super.onResume();
        ((EditText)findViewById(R.id.phone_textview_2)).setCursorVisible(false);
    }

    /**
     * Puts the message in the banner, slides it in, and when the slide-in ends schedules a hide
     * five seconds later. The listener is reattached on every call. The delayed task checks
     * isShown, so a banner already closed by the cross or by dismissErrorView is left as it is.
     */
    private void handleRegistrationError(String error_message) {
        findViewById(R.id.error_View).setVisibility(View.VISIBLE);
        RelativeLayout errorView=(RelativeLayout) findViewById(R.id.error_View);
        errorView.startAnimation(animationFromBottom);
        ((TextView)findViewById(R.id.error_view_text)).setText(error_message);
        animationFromBottom.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {

            }

            @Override
            public void onAnimationRepeat(Animation arg0) {

            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                Handler handler=new Handler();
                handler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if(findViewById(R.id.error_View).isShown())
                        {
                            findViewById(R.id.error_View).setVisibility(View.GONE);}

                    }
                },5000);

            }
        });
    }



    /**
     * Presets the country "+91"/"IN" into the fields and four preference keys, marks the
     * country selected and requests its operator list.
     */
    public void callOperatorServiceDefault() {
        country_name="India";
        country_code="+91";
        country_short_code="IN";
        AtHomeSharedPreference atHomeSharedPreference=new AtHomeSharedPreference(this);
        // These are the same four preference writes that the country-picker result makes in
        // onActivityResult; the calling code and the ISO code each fill two keys.
        atHomeSharedPreference.setCurrentCountry(country_code);
        atHomeSharedPreference.setCountryCallingCode(country_code);
        atHomeSharedPreference.setCurrentCountryIso(country_short_code);
        atHomeSharedPreference.setDefaultCountryIso(country_short_code);

        ((TextView)findViewById(R.id.country_textview)).setText(country_name + "(" + country_code + ")");
        Log.e("operator","loading");
        ((TextView)findViewById(R.id.operator_textview)).setText(getResources().getString(R.string.loading));
        atHomeSharedPreference.setIsCountrySelected(true);
        // The request sends country_short_code, so that field must be set above before this call.
        callOperatorWebservice();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not examined: a non-null data Intent alone applies the choice, and a null
        // one leaves every field and flag unchanged.
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==110){
            if(data!=null)
            {   country_name=data.getStringExtra("country_name");
                country_code=data.getStringExtra("country_code");
                country_short_code=data.getStringExtra("country_short_code");
                AtHomeSharedPreference atHomeSharedPreference=new AtHomeSharedPreference(this);
                atHomeSharedPreference.setCurrentCountry(country_code);
                atHomeSharedPreference.setCountryCallingCode(country_code);
                atHomeSharedPreference.setCurrentCountryIso(country_short_code);
                atHomeSharedPreference.setDefaultCountryIso(country_short_code);

                ((TextView)findViewById(R.id.country_textview)).setText(country_name + "(" + country_code + ")");
                Log.e("operator","loading");
                ((TextView)findViewById(R.id.operator_textview)).setText(getResources().getString(R.string.loading));
                atHomeSharedPreference.setIsCountrySelected(true);

                // Fetches operators for the new short code; the response fixes the operator and
                // starts the configuration request.
                callOperatorWebservice();
            }

        }

        // Stores the picked operator and its selected flag, then immediately requests that
        // operator's configuration.
        if(requestCode==111){
            if(data!=null)
            {   operator_id=data.getStringExtra("operator_id");
                operator_name=data.getStringExtra("operator_name");
                ((TextView)findViewById(R.id.operator_textview)).setText(operator_name);
                AtHomeSharedPreference atHomeSharedPreference=new AtHomeSharedPreference(this);

                atHomeSharedPreference.setIsOperatorSelected(true);
                atHomeSharedPreference.setOperator_Id(operator_id);
                callConfigWebservice();
            }
        }

    }

    /**
     * Requests configuration for operator_id and shows the progress bar, which
     * getResponseOfConfigurationWebserviceInreg hides. Without a connection it opens
     * setUpErrorDialog with the no-internet message, and that dialog's retry button leads to
     * callRegWebservice.
     */
    private void callConfigWebservice(){
        if(new NetworkStatus(this).isInternetOn())
        {findViewById(R.id.progressbar_reg).setVisibility(View.VISIBLE);
            RequestBean rb=new RequestBean();
            Map<String,String> map=new HashMap<String,String>();

            map.put("operator_id",operator_id);
            map.put("device_type", "android");
            // If the package lookup fails, the stack trace is printed and the request goes out
            // without an app_version key.
            try {
                map.put("app_version", getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            rb.setLoader(true);
            rb.setActivity(this);
            rb.setMap(map);
            GetConfigurationAsyncTask getConfigurationasyncTask=new GetConfigurationAsyncTask(this,rb);
            // The empty string passed to execute carries nothing; the parameters travel in the
            // RequestBean map.
            getConfigurationasyncTask.execute("");}
        else
        {
            setUpErrorDialog(getResources().getString(R.string.gen_no_internet_connection));
        }
    }

    private void setErrorText(String error_message){
        ((TextView)(findViewById(R.id.error_textview))).setText(error_message);
    }

    /**
     * Accepts trimmed text of 7 to 14 characters that does not start with "00"; the characters are
     * not checked to be digits. For example, "9876543210" (10 characters) passes, while "123456"
     * (6), "00441234567", and any 15-character string fail.
     */
    private boolean isValidNumber() {
        String number=((TextView)findViewById(R.id.phone_textview_2)).getText().toString();
        if(number!=null){
            number=number.trim();}
        boolean status = false;
        if(number==null)
            status=false;
        else
        {if(number.length()>6 && number.length()<15 && !number.startsWith("00")){
            status=true;}}
        return status;

    }

    private boolean isConfigReceived() {
        AtHomeSharedPreference atHomeSharedPreference=new AtHomeSharedPreference(this);
        String status=atHomeSharedPreference.getIsConfigReceivedStatus();
        boolean st=false;
        if(status.equalsIgnoreCase(getResources().getString(R.string.success)))
        {
            st=true;
        }
        return st;
    }
    /**
     * Builds the registration request from the phone field, the device identifiers and the
     * selected country. It sends the progress bar's visibility to VISIBLE, and the registration
     * handler hides it again.
     */
    private void callRegWebservice(){
        if(new NetworkStatus(this).isInternetOn())
        {
            findViewById(R.id.progressbar_reg).setVisibility(View.VISIBLE);
            RequestBean rb=new RequestBean();
            Map<String,String> map=new HashMap<String,String>();
            String mob_no=((TextView)findViewById(R.id.phone_textview_2)).getText().toString();
            mob_no=mob_no.trim();

            // Uses the same single leading-zero strip as the confirmation dialog, so the number
            // the user confirmed is the number sent.
            if(mob_no.startsWith("0")){
                mob_no=mob_no.substring(1);
            }
            //saving actual msisdn
            atHomeSharedPreference.setActualMobileNumber(mob_no);

            map.put("mobile_no",mob_no);
            // The same stripped number is saved both as the actual number and as the plain mobile
            // number before the request goes out.
            saveRecords(mob_no);
            map.put("device_id",new Utility(this).getUDID());
            map.put("devicename",new Utility(this).getDeviceName());
            // app_type and app_version are fixed values here, unlike callConfigWebservice, which
            // reads the installed package's version name.
            map.put("app_type","demo");
            String apk_version =getResources().getString(R.string.demo_version);
            map.put("app_version",apk_version);
            // country_calling_code carries a value such as "+91" and country_name carries the ISO
            // code, such as "IN".
            map.put("country_calling_code",country_code);
            map.put("country_name",country_short_code);
            rb.setLoader(true);
            rb.setActivity(this);
            rb.setMap(map);
            RegistrationAsyncTask registrationAsyncTask=new RegistrationAsyncTask(this,rb);
            registrationAsyncTask.execute("");}
        else
        {
            setUpErrorDialog(getResources().getString(R.string.gen_no_internet_connection));
        }
    }



    private void callCountryWebservice() {
        RequestBean rb=new RequestBean();
        Map<String,String> map=new HashMap<String,String>();
        map.put("device_type","android");
        rb.setLoader(true);
        rb.setActivity(this);
        rb.setMap(map);
        GetCountryAsyncTask getCountryAsyncTask=new GetCountryAsyncTask(this,rb,null);
        getCountryAsyncTask.execute("");
    }

    /**
     * Stores the country list and looks up the calling code for the device's ISO country through
     * searchFetchCountryCode. A null bean or a null list leaves everything untouched. Both
     * branches of the check below write the select-country placeholder; the label keeps its text
     * only when country_code is null.
     */
    public void getResponseOfCountryWebservice(CountryBean countryBean) {
        Log.e("In response of","country webservice");
        if(countryBean!=null)
            if(countryBean.getCountryBeansArrayList()!=null)
            {Log.e("setting","country webservice");
                countryBeansArrayList=countryBean.getCountryBeansArrayList();
                country_code=searchFetchCountryCode(countryBeansArrayList,utility.getCountryCodeISO());
                country_name=utility.getCountry();
                if(country_code!=null && !country_code.equalsIgnoreCase("") && utility.getCountry()!=null && getResources()!=null && getResources().getString(R.string.select_country)!=null)
                {
                    ((TextView)findViewById(R.id.country_textview)).setText(getResources().getString(R.string.select_country));
                }     else if( country_code!=null   && getResources()!=null && getResources().getString(R.string.select_country)!=null)
                    ((TextView)findViewById(R.id.country_textview)).setText(getResources().getString(R.string.select_country));
            }

    }

    public void getResponseOfOperatorWebservice(OperatorBean operatorBean,String status) {
        Log.e("In response of","operator webservice");
        // the operator is fixed; the response contents are not used
        findViewById(R.id.progressbar_reg).setVisibility(View.GONE);
        operator_id="2";
        // The configuration request starts before the operator id reaches preferences, but it
        // reads the operator_id field, which is already set on the line above.
        callConfigWebservice();
        AtHomeSharedPreference atHomeSharedPreference=new AtHomeSharedPreference(this);
        atHomeSharedPreference.setOperator_Id(operator_id);
        atHomeSharedPreference.setIsOperatorSelected(true);
        // Locks the continue button; resetContinueButton unlocks it once the configuration
        // succeeds.
        findViewById(R.id.continue_button).setBackgroundResource(R.drawable.continue_sel);
        findViewById(R.id.continue_button).setOnClickListener(null);
    }

    /**
     * Scans the list linearly, comparing ISO codes case-insensitively, and returns the calling
     * code of the first match. With no match or an empty list it returns the empty string; for
     * example, "in" matches an entry whose ISO code is "IN" and returns that entry's code.
     */
    private String searchFetchCountryCode(ArrayList<CountryDetailBean> countries,String countryCodeISO) {
        String country_code="";
        for(int i=0;i<countries.size();i++)
        {
            CountryDetailBean countryDetailBean=countries.get(i);
            if(countryCodeISO.equalsIgnoreCase(countryDetailBean.getCountryIsoCode()))
            {
                country_code=countryDetailBean.getCountry_code();
                break;}
        }
        return country_code;
    }

    /**
     * Requests operators for country_short_code with the progress bar shown; without a connection
     * it opens setUpErrorDialog with the no-internet message instead.
     */
    public void callOperatorWebservice() {
        if(new NetworkStatus(this).isInternetOn())
        {findViewById(R.id.progressbar_reg).setVisibility(View.VISIBLE);
            RequestBean rb=new RequestBean();
            Map<String,String> map=new HashMap<String,String>();
            map.put("country",country_short_code);
            rb.setLoader(true);
            rb.setActivity(this);
            rb.setMap(map);
            GetOperatorAsyncTask getOperatorAsyncTask=new GetOperatorAsyncTask(this,rb,null);
            getOperatorAsyncTask.execute("");}
        else
        {setUpErrorDialog(getResources().getString(R.string.gen_no_internet_connection));
        }
    }

    /**
     * Shows a modal message on the sms_dialog layout. The two network messages (gen_could and
     * no-internet) get Retry and Cancel, and Retry validates the phone number and sends
     * registration again. Any other non-empty message gets OK, which finishes the activity. Cancel
     * and the back key dismiss the dialog and finish; a null or empty message still shows the
     * dialog with the layout's own texts, and any exception is swallowed.
     */
    public void setUpErrorDialog(String message){
        try{
            final Dialog smsDialog = new Dialog(this);
            smsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            smsDialog.setContentView(R.layout.sms_dialog);
            smsDialog.setCanceledOnTouchOutside(false);


            if(message!=null && (message.equalsIgnoreCase(getResources().getString(R.string.gen_could)) || message.equalsIgnoreCase(getResources().getString(R.string.gen_no_internet_connection)))){
                ((TextView)smsDialog.findViewById(R.id.comment_header_textview)).setText(message);
                ((TextView)smsDialog.findViewById(R.id.comment_header_textview)).setTypeface(typeface);
                ((TextView)smsDialog.findViewById(R.id.retry_button)).setText(getResources().getString(R.string.retry));
                smsDialog.findViewById(R.id.retry_button).setVisibility(View.VISIBLE);
                smsDialog.findViewById(R.id.cancel_button).setVisibility(View.VISIBLE);
                ((TextView)smsDialog.findViewById(R.id.cancel_button)).setText(getResources().getString(R.string.cancel));
            }
            else{
                if(message!=null && !message.equalsIgnoreCase("")){

                    ((TextView)smsDialog.findViewById(R.id.comment_header_textview)).setText(message);
                    ((TextView)smsDialog.findViewById(R.id.retry_button)).setText(getResources().getString(R.string.ok));
                    smsDialog.findViewById(R.id.retry_button).setVisibility(View.VISIBLE);
                    smsDialog.findViewById(R.id.cancel_button).setVisibility(View.VISIBLE);
                }
            }
            try {
                if(smsDialog != null)
                {
                    if(!smsDialog.isShowing()){
                        smsDialog.show();
                    }
                }
            } catch (Exception e) {
            }

            // Returning true consumes every key, not only back, so no key reaches the dialog's
            // default handling.
            smsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode,KeyEvent event) {


                    if(keyCode==KeyEvent.KEYCODE_BACK)
                    {try{
                        smsDialog.dismiss();
                        finish();}catch(Exception e1){}
                    }
                    return true;
                }
            });
            smsDialog.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // The message is compared again on click, so the action matches the button
                        // labels chosen when the dialog was built.
                        if(message!=null && (message.equalsIgnoreCase(getResources().getString(R.string.gen_could)) || message.equalsIgnoreCase(getResources().getString(R.string.gen_no_internet_connection))))
                        {
                            if(isValidNumber())
                            {Log.e("Rehitting","REG web service");
                                callRegWebservice();}
                            else
                                handleRegistrationError(getResources().getString(R.string.reg_invalid_num));
                        }

                        else{

                            finish();
                        }

                        smsDialog.dismiss();}catch(Exception e1){}
                }
            });



            smsDialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        smsDialog.dismiss();
                        finish();
                    }catch(Exception e1){}
                }
            });

        }catch(Exception e)
        {

        }
    }
    /**
     * Asks the user to confirm the number, with OK and Edit buttons. Edit only dismisses the
     * dialog, leaving the user on this screen to change the number, while the back key dismisses
     * it and finishes the activity.
     */
    public void setUpErrorDialogConfirmNumber(String message){
        try{
            final Dialog smsDialog = new Dialog(this);
            smsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            smsDialog.setContentView(R.layout.sms_dialog);
            smsDialog.setCanceledOnTouchOutside(false);


            if(message!=null && ( message.equalsIgnoreCase(getResources().getString(R.string.gen_could)))){
                ((TextView)smsDialog.findViewById(R.id.comment_header_textview)).setText(message);
                ((TextView)smsDialog.findViewById(R.id.comment_header_textview)).setTypeface(typeface);
                ((TextView)smsDialog.findViewById(R.id.retry_button)).setText(getResources().getString(R.string.ok));
                smsDialog.findViewById(R.id.retry_button).setVisibility(View.VISIBLE);
                smsDialog.findViewById(R.id.cancel_button).setVisibility(View.VISIBLE);
                ((TextView)smsDialog.findViewById(R.id.cancel_button)).setText(getResources().getString(R.string.edit));
            }
            else{
                if(message!=null && !message.equalsIgnoreCase("")){

                    ((TextView)smsDialog.findViewById(R.id.comment_header_textview)).setText(message);
                    ((TextView)smsDialog.findViewById(R.id.retry_button)).setText(getResources().getString(R.string.ok));
                    ((TextView)smsDialog.findViewById(R.id.cancel_button)).setText(getResources().getString(R.string.edit));
                    smsDialog.findViewById(R.id.retry_button).setVisibility(View.VISIBLE);
                    smsDialog.findViewById(R.id.cancel_button).setVisibility(View.VISIBLE);

                }
            }
            try {
                if(smsDialog != null)
                {
                    if(!smsDialog.isShowing()){
                        smsDialog.show();
                    }
                }
            } catch (Exception e) {
            }

            smsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode,KeyEvent event) {


                    if(keyCode==KeyEvent.KEYCODE_BACK)
                    {try{
                        smsDialog.dismiss();
                        finish();}catch(Exception e1){}
                    }
                    return true;
                }
            });
            smsDialog.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        // For any message other than gen_could, OK validates again and, if the
                        // number is valid, shows the progress bar, locks the continue button
                        // against a second submit, and sends registration. The gen_could message
                        // finishes the activity instead.
                        if(message!=null && !message.equalsIgnoreCase(getResources().getString(R.string.gen_could)))
                        {
                            if(isValidNumber())
                            {Log.e("Hitting","REG web service");
                                findViewById(R.id.progressbar_reg).setVisibility(View.VISIBLE);


                                findViewById(R.id.continue_button).setBackgroundResource(R.drawable.continue_sel);
                                findViewById(R.id.continue_button).setOnClickListener(null);
                                callRegWebservice();}
                            else
                                handleRegistrationError(getResources().getString(R.string.reg_invalid_num));
                        }
                        else
                            finish();

                        smsDialog.dismiss();}catch(Exception e1){}
                }
            });



            smsDialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        smsDialog.dismiss();

                    }catch(Exception e1){}
                }
            });

        }catch(Exception e)
        {

        }
    }

    /**
     * Uses the same dialog pattern for operator failures. The retry button, labelled Retry for
     * gen_could and OK otherwise, sends the operator request again for the current country; Cancel
     * or back finishes the activity.
     */
    public void setUpErrorDialogOperator(String message){
        try{
            final Dialog smsDialog = new Dialog(this);
            smsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            smsDialog.setContentView(R.layout.sms_dialog);
            smsDialog.setCanceledOnTouchOutside(false);


            if(message!=null && ( message.equalsIgnoreCase(getResources().getString(R.string.gen_could)))){
                ((TextView)smsDialog.findViewById(R.id.comment_header_textview)).setText(message);
                ((TextView)smsDialog.findViewById(R.id.comment_header_textview)).setTypeface(typeface);
                ((TextView)smsDialog.findViewById(R.id.retry_button)).setText(getResources().getString(R.string.retry));
                smsDialog.findViewById(R.id.retry_button).setVisibility(View.VISIBLE);
                smsDialog.findViewById(R.id.cancel_button).setVisibility(View.VISIBLE);
                ((TextView)smsDialog.findViewById(R.id.cancel_button)).setText(getResources().getString(R.string.cancel));
            }
            else{
                if(message!=null && !message.equalsIgnoreCase("")){

                    ((TextView)smsDialog.findViewById(R.id.comment_header_textview)).setText(message);
                    ((TextView)smsDialog.findViewById(R.id.retry_button)).setText(getResources().getString(R.string.ok));
                    smsDialog.findViewById(R.id.retry_button).setVisibility(View.VISIBLE);
                    smsDialog.findViewById(R.id.cancel_button).setVisibility(View.VISIBLE);

                }
            }
            try {
                if(smsDialog != null)
                {
                    if(!smsDialog.isShowing()){
                        smsDialog.show();
                    }
                }
            } catch (Exception e) {
            }

            smsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode,KeyEvent event) {


                    if(keyCode==KeyEvent.KEYCODE_BACK)
                    {try{
                        smsDialog.dismiss();
                        finish();}catch(Exception e1){}
                    }
                    return true;
                }
            });
            smsDialog.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        callOperatorWebservice();
                        Log.e("Rehitting","OPERATOR web service");
                        smsDialog.dismiss();

                    }catch(Exception e1){}
                }
            });



            smsDialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        smsDialog.dismiss();
                        finish();
                    }catch(Exception e1){}
                }
            });

        }catch(Exception e)
        {

        }
    }

    /**
     * Uses the same pattern for configuration failures. The retry button, labelled Retry only for
     * gen_could and OK otherwise, sends the configuration request again for operator_id; Cancel or
     * back finishes the activity.
     */
    public void setUpErrorDialogConfig(String message){
        try{
            final Dialog smsDialog = new Dialog(this);
            smsDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            smsDialog.setContentView(R.layout.sms_dialog);
            smsDialog.setCanceledOnTouchOutside(false);


            if(message!=null && ( message.equalsIgnoreCase(getResources().getString(R.string.gen_could)))){
                ((TextView)smsDialog.findViewById(R.id.comment_header_textview)).setText(message);
                ((TextView)smsDialog.findViewById(R.id.comment_header_textview)).setTypeface(typeface);
                ((TextView)smsDialog.findViewById(R.id.retry_button)).setText(getResources().getString(R.string.retry));
                smsDialog.findViewById(R.id.retry_button).setVisibility(View.VISIBLE);
                smsDialog.findViewById(R.id.cancel_button).setVisibility(View.VISIBLE);
                ((TextView)smsDialog.findViewById(R.id.cancel_button)).setText(getResources().getString(R.string.cancel));
            }
            else{
                if(message!=null && !message.equalsIgnoreCase("")){

                    ((TextView)smsDialog.findViewById(R.id.comment_header_textview)).setText(message);
                    ((TextView)smsDialog.findViewById(R.id.retry_button)).setText(getResources().getString(R.string.ok));
                    smsDialog.findViewById(R.id.retry_button).setVisibility(View.VISIBLE);
                    smsDialog.findViewById(R.id.cancel_button).setVisibility(View.VISIBLE);

                }
            }
            try {
                if(smsDialog != null)
                {
                    if(!smsDialog.isShowing()){
                        smsDialog.show();
                    }
                }
            } catch (Exception e) {
            }

            smsDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface d, int keyCode,KeyEvent event) {


                    if(keyCode==KeyEvent.KEYCODE_BACK)
                    {try{
                        smsDialog.dismiss();
                        finish();}catch(Exception e1){}
                    }
                    return true;
                }
            });
            smsDialog.findViewById(R.id.retry_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        callConfigWebservice();
                        Log.e("Rehitting","CONGIF web service");
                        smsDialog.dismiss();

                    }catch(Exception e1){}
                }
            });



            smsDialog.findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try{
                        smsDialog.dismiss();
                        finish();
                    }catch(Exception e1){}
                }
            });

        }catch(Exception e)
        {

        }
    }

    /**
     * Maps the response string, compared case-insensitively, to the next step. "success" opens
     * GetRegistrationCodeActivity with the server message and finishes this screen. "failure" with
     * a non-empty reason shows that reason with an OK that finishes, and "not_connected" shows the
     * no-internet dialog. "failed", "timeout", the literal "null", a failure without a reason, a
     * null bean, or anything else shows the gen_could dialog, whose Retry sends registration
     * again.
     */
    public void getResponseOfRegistrationWebservice(RegisterBean registerBean) {
        findViewById(R.id.progressbar_reg).setVisibility(View.GONE);

        if(registerBean!=null  && registerBean.getResponseString()!=null && registerBean.getResponseString().equalsIgnoreCase("success"))
        {
            AtHomeSharedPreference atHomeSharedPreference=new AtHomeSharedPreference(this);
            // Stores "inConfirmCode" as the screen to open before leaving for the code screen.
            atHomeSharedPreference.setOnWhichScreen("inConfirmCode");
            Log.e("screen to open set as","inConfirmCode");
            Intent confirmCodeIntent=new Intent(this, GetRegistrationCodeActivity.class);
            confirmCodeIntent.putExtra("message", registerBean.getMessage());
            startActivity(confirmCodeIntent);
            // finish takes this screen off the back stack once the code screen has started.
            finish();
        }
        else if(registerBean!=null  && registerBean.getResponseString()!=null && (registerBean.getResponseString().equalsIgnoreCase("failure")) && registerBean.getReason()!=null && !registerBean.getReason().equalsIgnoreCase("")){
            setUpErrorDialog(registerBean.getReason());
        }

        else if(registerBean!=null  && registerBean.getResponseString()!=null && (registerBean.getResponseString().equalsIgnoreCase("failed")))
        {
            if(getResources()!=null && getResources().getString(R.string.gen_could)!=null)
                setUpErrorDialog(getResources().getString(R.string.gen_could));
        }
        else if(registerBean!=null  && registerBean.getResponseString()!=null && (registerBean.getResponseString().equalsIgnoreCase("timeout")))
        {
            if(getResources()!=null && getResources().getString(R.string.gen_could)!=null)
                setUpErrorDialog(getResources().getString(R.string.gen_could));
        }
        else if(registerBean!=null  && registerBean.getResponseString()!=null && (registerBean.getResponseString().equalsIgnoreCase("not_connected")))
        {
            if(getResources()!=null && getResources().getString(R.string.gen_no_internet_connection)!=null)
                setUpErrorDialog(getResources().getString(R.string.gen_no_internet_connection));
        }
        else if(registerBean!=null  && registerBean.getResponseString()!=null && (registerBean.getResponseString().equalsIgnoreCase("null")))
        {
            if(getResources()!=null && getResources().getString(R.string.gen_could)!=null)
                setUpErrorDialog(getResources().getString(R.string.gen_could));
        }
        else {
            if(getResources()!=null && getResources().getString(R.string.gen_could)!=null)
                setUpErrorDialog(getResources().getString(R.string.gen_could));

        }
    }

    /**
     * Copies each configuration value into preferences only when it is non-null and non-empty, so
     * a blank field keeps whatever was stored before. The response string is stored last, as the
     * config-received status. Callers must pass a non-null bean, since every getter is called on
     * it.
     */
    private void saveConfigurationSettings(
            DetailConfigurationBean detailConfigurationBean) {
        Log.e("saving","config data");
        AtHomeSharedPreference atHomeSharedPreference=new AtHomeSharedPreference(this);
        if(detailConfigurationBean.getShort_code()!=null && !detailConfigurationBean.getShort_code().equalsIgnoreCase(""))
            atHomeSharedPreference.setGSMShortCode(detailConfigurationBean.getShort_code());
        if(detailConfigurationBean.getCallForwardingEnable()!=null && !detailConfigurationBean.getCallForwardingEnable().equalsIgnoreCase(""))
            atHomeSharedPreference.setCallForwardingEnabled(detailConfigurationBean.getCallForwardingEnable());
        if(detailConfigurationBean.getCallForwardingDisable()!=null && !detailConfigurationBean.getCallForwardingDisable().equalsIgnoreCase(""))
            atHomeSharedPreference.setCallForwardingDisableNumber(detailConfigurationBean.getCallForwardingDisable());
        if(detailConfigurationBean.getOperator_server()!=null && !detailConfigurationBean.getOperator_server().equalsIgnoreCase(""))
            atHomeSharedPreference.setOperatorServer(detailConfigurationBean.getOperator_server());
        if(detailConfigurationBean.getLogo()!=null && !detailConfigurationBean.getLogo().equalsIgnoreCase(""))
            atHomeSharedPreference.setOperatorLogo(detailConfigurationBean.getLogo());

        if(detailConfigurationBean.getSipDomain()!=null && !detailConfigurationBean.getSipDomain().equalsIgnoreCase(""))
            atHomeSharedPreference.setSipDomain(detailConfigurationBean.getSipDomain());
        if(detailConfigurationBean.getSipProxy()!=null && !detailConfigurationBean.getSipProxy().equalsIgnoreCase(""))
            atHomeSharedPreference.setSipProxy(detailConfigurationBean.getSipProxy());
        if(detailConfigurationBean.getSipPort()!=null && !detailConfigurationBean.getSipPort().equalsIgnoreCase(""))
            atHomeSharedPreference.setSipPort(detailConfigurationBean.getSipPort());
        if(detailConfigurationBean.getMcc()!=null && !detailConfigurationBean.getMcc().equalsIgnoreCase(""))
            atHomeSharedPreference.setSavedMcc(detailConfigurationBean.getMcc());
        if(detailConfigurationBean.getMnc()!=null && !detailConfigurationBean.getMnc().equalsIgnoreCase(""))
            atHomeSharedPreference.setSavedMnc(detailConfigurationBean.getMnc());
        if(detailConfigurationBean.getBillingStatus()!=null && !detailConfigurationBean.getBillingStatus().equalsIgnoreCase(""))
            atHomeSharedPreference.setBillingStatus(detailConfigurationBean.getBillingStatus());
        if(detailConfigurationBean.getOperator_name()!=null && !detailConfigurationBean.getOperator_name().equalsIgnoreCase(""))
            atHomeSharedPreference.setOperatorName(detailConfigurationBean.getOperator_name());
        if(detailConfigurationBean.getResponse_string()!=null && !detailConfigurationBean.getResponse_string().equalsIgnoreCase(""))
            atHomeSharedPreference.setIsConfigReceivedStatus(detailConfigurationBean.getResponse_string());
    }

    /**
     * Restores the enabled drawable and the listener only when both selection flags are true;
     * otherwise the button stays as locked by getResponseOfOperatorWebservice or the country row.
     */
    private void resetContinueButton(){
        AtHomeSharedPreference atHomeSharedPreference=new AtHomeSharedPreference(this);
        if(atHomeSharedPreference.getIsOperatorSelected()&&atHomeSharedPreference.getIsCountrySelected()){
            findViewById(R.id.continue_button).setBackgroundResource(R.drawable.continue_pressed_unpressed);
            findViewById(R.id.continue_button).setOnClickListener(this);
        }
    }

    public void saveRecords(String mobileNumber){
        AtHomeSharedPreference atHomeSharedPreference=new AtHomeSharedPreference(this);
        atHomeSharedPreference.setMobileNumber(mobileNumber);
    }

    /**
     * Compares the response string with the success string resource, unlike the registration
     * handler, which compares with a literal. On success it unlocks the phone field and continue
     * button and saves the settings. "failed" and "not_connected" open setUpErrorDialogConfig with
     * the failed-to-load or no-internet message, and both dialogs' retry buttons send the
     * configuration request again. Any other string only hides the progress bar.
     */
    public void getResponseOfConfigurationWebserviceInreg(
            DetailConfigurationBean detailConfigurationBean) {
        findViewById(R.id.progressbar_reg).setVisibility(View.GONE);
        Log.e("In","get response of config service in reg");
        if(detailConfigurationBean.getResponse_string().equalsIgnoreCase(getResources().getString(R.string.success)))
        {
            findViewById(R.id.progressbar_reg).setVisibility(View.GONE);
            findViewById(R.id.phone_textview_2).setFocusableInTouchMode(true);
            findViewById(R.id.phone_textview_2).setFocusable(true);
            findViewById(R.id.phone_textview_2).setEnabled(true);
            // resetContinueButton runs before the settings are saved, but it depends only on the
            // two selection flags, not on the saved values.
            resetContinueButton();
            saveConfigurationSettings(detailConfigurationBean);
        }
        else if(detailConfigurationBean!=null && detailConfigurationBean.getResponse_string()!=null  && (detailConfigurationBean.getResponse_string().equalsIgnoreCase("failed")) && getResources()!=null && getResources().getString(R.string.failed_to_load_config)!=null)
        {
            Log.e("config",getResources().getString(R.string.failed_to_load_config));
            setUpErrorDialogConfig(getResources().getString(R.string.failed_to_load_config));
        }
        else if(detailConfigurationBean!=null && detailConfigurationBean.getResponse_string()!=null  && (detailConfigurationBean.getResponse_string().equalsIgnoreCase("not_connected")))
        {
            Log.e("config",getResources().getString(R.string.failed_to_load_config));
            setUpErrorDialogConfig(getResources().getString(R.string.gen_no_internet_connection));
        }

    }
}
