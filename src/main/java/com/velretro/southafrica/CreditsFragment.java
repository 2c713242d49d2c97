/*
 * Shows a list of credit packs with the user's balance and validity, and runs the purchase of a
 * selected pack. The list is first painted from pack JSON cached in AtHomeSharedPreference and
 * then refreshed through GetPackAsyncTask. getResponseOfGetPackWebservice applies a PackBean
 * result. A purchase goes from openEnsureBuyPackDialog through a confirmation dialog to
 * callBuyPackWebservice and BuyPackAsyncTask, and getResponseOfBuyPackWebservice applies a
 * BuyPackBean result. The fields selectedViewPosition, packId and packValue, plus the last*
 * fields, hold the pending purchase so that row spinners can be reset and retry dialogs can resend
 * it; smsDialog is shared by the confirmation and error dialogs, and messageDialog by the plain
 * message dialogs.
 */
package com.velretro.southafrica;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.garveto.demo.R;
import com.garbeza.adapter.GetPackAdapter;
import com.garbeza.asynctask.BuyPackAsyncTask;
import com.garbeza.asynctask.GetPackAsyncTask;
import com.garbeza.bean.BuyPackBean;
import com.garbeza.bean.DetailPackBean;
import com.garbeza.bean.PackBean;
import com.garbeza.bean.RequestBean;
import com.garbeza.customradiobuttonview.InertCheckBox;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.networkconnection.NetworkStatus;
import com.garbeza.parser.AtHomeParser;
import com.garbeza.utils.Utility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * The fragment is its own click listener for the terms link and the billing history text, and its
 * own refresh listener for the swipe layout, so onClick and onRefresh receive those events
 * directly.
 */
public class CreditsFragment extends Fragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener {
    private static final String TAG = CreditsFragment.class.getSimpleName();
    private AtHomeSharedPreference atHomeSharedPreference;
    private Typeface typeface;
    private ArrayList<DetailPackBean> detailPackBeansArrayList;
    private View view;
    private GetPackAdapter getPackAdapter;
    private Dialog smsDialog;
    private Dialog messageDialog;
    /**
     * Row index of the pack being bought; -1 means no purchase has started, and showMessageDialog
     * and getResponseOfBuyPackWebservice then skip resetting a row.
     */
    private int selectedViewPosition = -1;
    /**
     * packId and packValue hold the pack of the latest request sent by callBuyPackWebservice. The
     * buy error dialog's retry resends them, and a failed buy response opens that dialog only
     * while both are non-empty.
     */
    private String packId = "";
    private String packValue = "";
    /**
     * The last* trio is captured when the confirmation dialog opens, before any request is sent,
     * and it is what the OK button of showResponseMessageDialogCredits resends.
     */
    private String lastpack_id = "";
    private String lastpackValue = "";
    private int lastlistPosition = -1;
    ArrayList<String> listColors = new ArrayList<String>(Arrays.asList("Orange",
            "Red", "Blue", "Black", "Yellow", "Grey", "Pink", "White"));

    /**
     * The order matters. initVariables creates the preference wrapper and the adapter that
     * displayFromSharedPref and callGetPackWebservice use. initUI runs last, and
     * swipeRefreshLayout is set only there, so stopSwipeRefresh does nothing before it has run.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated first because initVariables and every later step look up their widgets through
        // this root.
        view = inflator.inflate(R.layout.credit_fragment, container, false);
        initVariables();
        displayFromSharedPref();
        // The request is sent even when the cache already filled the list, so cached data shows at
        // once and is replaced when fresh data arrives.
        callGetPackWebservice();

        initUI();
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The preference wrapper is created in onCreateView, so on a first attach it is still null
        // and nothing is reset. Only an instance that has already built its view clears the stored
        // pack selection to -1 here.
        Log.e("inside onattach", " ");
        if (atHomeSharedPreference != null) {
            atHomeSharedPreference.setLastSelectedPackId(-1);
        }
    }

    /**
     * Maps an adapter position to a row view. Example: with first visible position 10 and 5
     * children, visible positions run from 10 to 14. Position 12 returns child 2, while position
     * 20 makes the adapter build a fresh row that is not attached to the list, so changes to that
     * row do not appear on screen.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition
                + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);
        }
    }

    /**
     * Builds the purchase confirmation in the shared smsDialog. Its text is the buy_pack_msg
     * resource filled with the pack value, the stored calling code and the mobile number. OK sends
     * the purchase for pack_id at listPosition, and Cancel only dismisses.
     */
    public void setUpErrorDialog(final String pack_id, final int listPosition,
                                 final String packvalue) {
        try {
            smsDialog = new Dialog(getActivity());
            (smsDialog.getWindow())
                    .setBackgroundDrawableResource(android.R.color.transparent);
            smsDialog.setContentView(R.layout.sms_dialog);
            smsDialog.setCanceledOnTouchOutside(false);
            String creditMessage = getActivity().getResources().getString(
                    R.string.buy_pack_msg, packvalue,
                    atHomeSharedPreference.getCountryCallingCode(),
                    atHomeSharedPreference.getMobileNumber());
            ((TextView) smsDialog.findViewById(R.id.comment_header_textview))
                    .setText(creditMessage);
            ((Button) smsDialog.findViewById(R.id.retry_button))
                    .setText(getActivity().getResources().getString(R.string.ok));
            ((Button) smsDialog.findViewById(R.id.cancel_button)).setText(getActivity()
                    .getResources().getString(R.string.cancel));

            // show is wrapped so that a failure to display does not stop the listeners below from
            // being set.
            try {
                if (smsDialog != null) {
                    if (!smsDialog.isShowing()) {
                        smsDialog.show();
                    }
                }
            } catch (Exception exception) {

            }
            // The listener returns true for every key, so all key events are consumed; back
            // dismisses the dialog and other keys do nothing.
            smsDialog.setOnKeyListener(new Dialog.OnKeyListener() {
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        try {
                            smsDialog.dismiss();
                        } catch (Exception e) {
                        }

                    }
                    return true;
                }
            });

            smsDialog.findViewById(R.id.retry_button).setOnClickListener(
                    new View.OnClickListener() {

                        public void onClick(View v) {
                            try {
                                // The request is sent before the dialog is dismissed.
                                // callBuyPackWebservice checks connectivity again and shows a
                                // toast instead when offline.
                                callBuyPackWebservice(pack_id, listPosition, packvalue);
                                smsDialog.dismiss();

                            } catch (Exception exception) {
                            }
                        }
                    });
            smsDialog.findViewById(R.id.cancel_button).setOnClickListener(
                    new View.OnClickListener() {

                        public void onClick(View v) {
                            try {
                                smsDialog.dismiss();
                            } catch (Exception e) {
                            }

                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Looks only at on-screen rows by subtracting the first visible position; an off-screen
     * position gives a null child and returns false. When the row's checkbox is checked, it hides
     * the buy label and shows the row spinner before returning true.
     */
    public boolean isCheckBoxSelected(int position) {
        View childView = ((ListView) view.findViewById(R.id.list))
                .getChildAt(position
                        - ((ListView) view.findViewById(R.id.list))
                        .getFirstVisiblePosition());
        Log.e("top=",
                ((ListView) view.findViewById(R.id.list)).getTop() + "");
        Log.e("pos=", " " + position);
        boolean bool = false;
        if (childView != null
                && childView.findViewById(R.id.singleitemCheckBox) != null
                && ((InertCheckBox) childView
                .findViewById(R.id.singleitemCheckBox)).isChecked()) {
            Log.e("true", " ");
            TextView buy_textview = (TextView) childView
                    .findViewById(R.id.buy_textview);
            if (buy_textview != null) {
                buy_textview.setVisibility(View.GONE);
            }
            ProgressBar progress_bar = ((ProgressBar) childView
                    .findViewById(R.id.progress_bar));
            if (progress_bar != null) {
                progress_bar.setVisibility(View.VISIBLE);
            }
            bool = true;
        } else {
            Log.e("false", " ");
            bool = false;
        }
        return bool;
    }

    /**
     * Swaps the content area for the in-layout progress bar; dismissProgressDialog sets both
     * visibilities back.
     */
    public void showProgressDialog(String msg) {
        try {
            view.findViewById(R.id.credit_progress_bar).setVisibility(View.VISIBLE);
            view.findViewById(R.id.content_relative).setVisibility(View.GONE);
        } catch (Exception e) {
        }

    }

    /**
     * When a purchase row is recorded, this unchecks that row and reassigns the adapter so the
     * list rebuilds its rows. It then shows msg in a single-button dialog whose OK calls
     * dismissMessageDialog.
     */
    public void showMessageDialog(final String msg) {
        try {
            if (selectedViewPosition != -1) {
View childView=getViewByPosition(selectedViewPosition, (ListView) view.findViewById(R.id.list));
            if(childView!=null){
                if(((InertCheckBox) childView.findViewById(R.id.singleitemCheckBox)).isChecked()){
                    Log.e("true"," ");
                    InertCheckBox inertCheckBox=((InertCheckBox) childView.findViewById(R.id.singleitemCheckBox));
                    if(inertCheckBox!=null && inertCheckBox.isChecked()){
                        inertCheckBox.setChecked(false);
                        // requestLayout and invalidate make the unchecked state redraw at once
                        // instead of waiting for the next layout pass.
                        inertCheckBox.requestLayout();
                        inertCheckBox.invalidate();
                    }

                }
            }
            ((ListView) view.findViewById(R.id.list)).setAdapter(getPackAdapter);
        }

            messageDialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);
            (messageDialog.getWindow())
                    .setBackgroundDrawableResource(android.R.color.transparent);
            messageDialog.setContentView(R.layout.custom_message_dialog_layout);
            messageDialog.setCanceledOnTouchOutside(false);
            ((TextView) messageDialog.findViewById(R.id.msg_textview))
                    .setText(msg);

        messageDialog.findViewById(R.id.ok_textview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissMessageDialog();

            }
        });
            if (messageDialog == null)
                return;
            if (messageDialog != null) {
                try {
                    messageDialog.show();
                } catch (Exception e) {
                }

            }

        } catch (Exception exception) {
            // If building the dialog failed partway, the message is still written into whichever
            // dialog the field holds, which may be an earlier one.
            if (messageDialog != null)
                ((TextView) messageDialog.findViewById(R.id.msg_textview))
                    .setText(msg);
        }
    }

    public void dismissProgressDialog() {
        try {
            view.findViewById(R.id.credit_progress_bar).setVisibility(View.GONE);
            view.findViewById(R.id.content_relative).setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }

    }

    /**
     * Does nothing when no message dialog was created or when it is already hidden.
     */
    public void dismissMessageDialog() {
        try {
            if (messageDialog != null) {
                if (messageDialog.isShowing()) {
                    messageDialog.dismiss();
                }
            }
        } catch (Exception exception) {
        }

    }

    /**
     * Must run after the root view is inflated. It creates the state the other methods read: the
     * preference wrapper, the list behind the adapter, and the adapter, which is attached to the
     * ListView together with the empty-text view. detailPackBeansArrayList is later only cleared
     * and refilled, never replaced, so the adapter keeps seeing the same list object.
     */
    private void initVariables() {

        atHomeSharedPreference = new AtHomeSharedPreference(getActivity());
        detailPackBeansArrayList = new ArrayList<DetailPackBean>();

        getPackAdapter = new GetPackAdapter(getActivity(),
                detailPackBeansArrayList, this, ((ListView) view
                .findViewById(R.id.list)));
        ((ListView) view.findViewById(R.id.list))
                .setAdapter(getPackAdapter);
        ((ListView) view.findViewById(R.id.list))
                .setEmptyView(view.findViewById(R.id.empty_textview));

        // Validity shows only when a non-empty value is stored. Its date part is parsed as
        // yyyy-MM-dd and reformatted with the credit_validity_date_format resource, and an empty
        // result hides the view.
        if (atHomeSharedPreference.getValidity() != null && !atHomeSharedPreference.getValidity().equalsIgnoreCase("")) {
            String validityDate = getTimeInStringDate(convertStringToDate(stripDateOfValidity(atHomeSharedPreference.getValidity())));
            if (atHomeSharedPreference.getValidity() != null && !validityDate.equalsIgnoreCase("")) {
                ((TextView) view.findViewById(R.id.validity_textview))
                        .setText(getActivity().getResources().getString(R.string.validity) + validityDate);

            } else {
                view.findViewById(R.id.validity_textview).setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.validity_textview).setVisibility(View.GONE);
        }
        ((ListView) view.findViewById(R.id.list)).setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View itemView, int position, long id) {
            }
        });
        // These calls run before onCreateView's own displayFromSharedPref call, so the cached list
        // and balance are already painted here.
        updateBalanceFromSharedPref();
        displayFromSharedPref();
        setOnClickListener();
        loadFonts();
    }


    private void setOnClickListener() {
        view.findViewById(R.id.tnc_textview).setOnClickListener(this);
        // billingHistorytext is looked up in the activity, not in the fragment view, so the host
        // layout must contain it or the call on the lookup result throws.
        getActivity().findViewById(R.id.billingHistorytext).setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("on resume", " ");
        // Clears the stored pack selection to -1 each time the fragment comes to the front.
        if (atHomeSharedPreference != null) {
            atHomeSharedPreference.setLastSelectedPackId(-1);
        }
    }

    /**
     * Returns early when the view, the balance text, the activity, the preference wrapper or the
     * resources is missing, so it can be called from a result handler after the fragment has left
     * its activity.
     */
    public void updateBalanceFromSharedPref() {
        if (view != null) {
            if (view.findViewById(R.id.bal_textview) != null) {
                if (getActivity() == null) {
                    return;
                }
                if (atHomeSharedPreference == null) {
                    return;
                }
                if (getActivity().getResources() == null) {
                    return;
                }
                // A balance of "0", or a missing currency, shows the bare balance. When both are
                // present it shows currency, a space and balance: EUR and 12.50 give the
                // current_balance text followed by "EUR 12.50". A null balance with a currency
                // matches neither branch and leaves the text as it was.
                if ((atHomeSharedPreference.getCurrentBalance() != null && atHomeSharedPreference.getCurrentBalance().equalsIgnoreCase("0")) || atHomeSharedPreference.getCurrency() == null) {
                    ((TextView) view.findViewById(R.id.bal_textview)).setText(getActivity().getResources().getString(R.string.current_balance) + atHomeSharedPreference.getCurrentBalance());
                } else if (atHomeSharedPreference.getCurrentBalance() != null && !atHomeSharedPreference.getCurrentBalance().equalsIgnoreCase("0") && atHomeSharedPreference.getCurrency() != null) {
                    ((TextView) view.findViewById(R.id.bal_textview)).setText(getActivity().getResources().getString(R.string.current_balance) + atHomeSharedPreference.getCurrency() + " " + atHomeSharedPreference.getCurrentBalance());
                }
                // Unlike initVariables, an unparseable validity leaves validityDate empty and the
                // text view untouched rather than hidden. An empty stored value hides the view.
                if (atHomeSharedPreference.getValidity() != null && !atHomeSharedPreference.getValidity().equalsIgnoreCase("")) {
                    String validityDate = "";
                    Date date = convertStringToDate(stripDateOfValidity(atHomeSharedPreference.getValidity()));
                    if (date != null) {
                        validityDate = getTimeInStringDate(date);

                    }
                    if (validityDate != null) {

                        if (atHomeSharedPreference.getValidity() != null && !validityDate.equalsIgnoreCase("")) {
                            view.findViewById(R.id.validity_textview).setVisibility(View.VISIBLE);
                            ((TextView) view.findViewById(R.id.validity_textview))
                                    .setText(getActivity().getResources().getString(R.string.validity) + validityDate);
                        }

                    }

                } else {
                    view.findViewById(R.id.validity_textview).setVisibility(View.GONE);
                }
            }

        }
    }

    // Keeps the date part in front of the first space; values without a space are returned whole.
    public String stripDateOfValidity(String validity) {

        String subStr = "";
        int indexOFSpace = validity.indexOf(" ");
        if (indexOFSpace < 0) {
            return validity;
        }
        // Example: "abc def" gives "abc". A value starting with a space gives an empty string,
        // which then fails to parse as a date.
        subStr = validity.substring(0, indexOFSpace);
        return subStr;

    }

    /**
     * Starts a purchase. When online, it clears the stored selection, records the pack as the
     * last* trio and opens the confirmation built by setUpErrorDialog. When offline, it only shows
     * a toast and records nothing.
     */
    public void openEnsureBuyPackDialog(final String pack_id,
                                        final int listPosition, final String packValue) {

        if (new NetworkStatus(getActivity()).isInternetOn()) {

            if (atHomeSharedPreference != null) {
                atHomeSharedPreference.setLastSelectedPackId(-1);
            }

            lastpack_id = pack_id;
            lastpackValue = packValue;
            lastlistPosition = listPosition;
            setUpErrorDialog(pack_id, listPosition, packValue);
        } else {
            Toast.makeText(
                    getActivity(),
                    getActivity().getResources().getString(
                            R.string.gen_no_internet_connection),
                    Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Records the pack and row before sending, because the response handler and the buy error
     * dialog's retry read these fields rather than the arguments.
     */
    public void callBuyPackWebservice(String pack_id, int listPosition,
                                      String packValue) {

        if (new NetworkStatus(getActivity()).isInternetOn()) {
            selectedViewPosition = listPosition;
            packId = pack_id;
            this.packValue = packValue;
            // Replaces the row's buy label with its spinner. For an off-screen row,
            // getViewByPosition returns a detached view, so nothing visible changes.
            View childView = getViewByPosition(selectedViewPosition, (ListView) view.findViewById(R.id.list));
            if (childView != null) {
                Log.e("true", " ");
                TextView buy_textview = (TextView) childView.findViewById(R.id.buy_textview);
                if (buy_textview != null) {
                    buy_textview.setVisibility(View.GONE);
                }
                ProgressBar progress_bar = ((ProgressBar) childView.findViewById(R.id.progress_bar));
                if (progress_bar != null) {
                    progress_bar.setVisibility(View.VISIBLE);
                }
            }

            // The request carries mobile_no, device_id, pack_id and app_version with the loader
            // flag set. The fragment passes itself to BuyPackAsyncTask along with it.
            RequestBean requestBean = new RequestBean();
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile_no", atHomeSharedPreference.getMobileNumber());
            map.put("device_id",
                    new Utility(getActivity()).getUDID());
            map.put("pack_id", pack_id);
            map.put("app_version", getResources().getString(R.string.demo_version));
            requestBean.setLoader(true);
            requestBean.setMap(map);

            new BuyPackAsyncTask(getActivity(), requestBean, CreditsFragment.this)
                    .execute("");

        } else {
            Toast.makeText(
                    getActivity(),
                    getActivity().getResources().getString(
                            R.string.gen_no_internet_connection),
                    Toast.LENGTH_LONG).show();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the stored pack selection when leaving the activity, as onAttach and onResume
        // also do.
        if (atHomeSharedPreference != null) {
            atHomeSharedPreference.setLastSelectedPackId(-1);
        }
    }

    /**
     * Returns true only when cached pack JSON exists and parses into a non-empty pack list. In
     * that case the list is replaced in place, the adapter is notified, and the content and
     * balance areas are shown. An absent or empty JSON string, or a parsed list that is null or
     * empty, returns false and leaves the current list and views unchanged.
     */
    public boolean displayFromSharedPref() {

        AtHomeParser atHomeParser = new AtHomeParser(getActivity());
        PackBean packBean = null;
        if (atHomeSharedPreference.getPackJson() != null && !atHomeSharedPreference.getPackJson().equalsIgnoreCase("")) {
            packBean = atHomeParser
                    .parsePackBeanWebserviceResponse(atHomeSharedPreference
                            .getPackJson());
        } else {
            return false;
        }

        // The list is cleared only after the new one is known to be non-empty, so an empty cache
        // never blanks a list that is already shown.
        if (detailPackBeansArrayList != null && packBean.getDetailPackBeansArrayList() != null && packBean.getDetailPackBeansArrayList().size() >= 1) {
            detailPackBeansArrayList.clear();
        } else {
            return false;
        }
        detailPackBeansArrayList.addAll(packBean
                .getDetailPackBeansArrayList());
        getPackAdapter.notifyDataSetChanged();
        view.findViewById(R.id.credit_progress_bar).setVisibility(View.GONE);
        view.findViewById(R.id.content_relative).setVisibility(View.VISIBLE);
        view.findViewById(R.id.top_balance_relative).setVisibility(View.VISIBLE);
        return true;

    }

    /**
     * Calls displayFromSharedPref again, which repaints from the cache. GetPackAsyncTask's last
     * argument is true only when the cache had nothing to show.
     */
    private void callGetPackWebservice() {
        if (new NetworkStatus(getActivity()).isInternetOn()) {

            RequestBean requestBean = new RequestBean();
            Map<String, String> map = new HashMap<String, String>();
            map.put("mobile_no", atHomeSharedPreference.getMobileNumber());
            map.put("device_id",
                    new Utility(getActivity()).getUDID());
            requestBean.setLoader(true);
            requestBean.setMap(map);
            if (!displayFromSharedPref()) {
                new GetPackAsyncTask(getActivity(), requestBean, CreditsFragment.this, true).execute("");
            } else {
                new GetPackAsyncTask(getActivity(), requestBean, CreditsFragment.this, false).execute("");
            }

        } else {
            // When offline, the empty view and hidden balance are shown only if the cache has
            // nothing to display. A pull to refresh ends here.
            stopSwipeRefresh();
            if (!displayFromSharedPref()) {
                view.findViewById(R.id.empty_textview).setVisibility(View.VISIBLE);
                view.findViewById(R.id.top_balance_relative).setVisibility(View.GONE);
                view.findViewById(R.id.credit_progress_bar).setVisibility(View.GONE);
                view.findViewById(R.id.content_relative).setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Shows a failed pack load in the shared smsDialog. Retry reruns callGetPackWebservice when
     * online, or shows the offline toast, and dismisses the dialog in both cases.
     */
    public void setUpGetPackErrorDialog(String message) {
        try {
            smsDialog = new Dialog(getActivity());
            (smsDialog.getWindow())
                    .setBackgroundDrawableResource(android.R.color.transparent);
            smsDialog.setContentView(R.layout.sms_dialog);
            smsDialog.setCanceledOnTouchOutside(false);
            ((TextView) smsDialog.findViewById(R.id.comment_header_textview))
                    .setText(message);
            ((Button) smsDialog.findViewById(R.id.retry_button))
                    .setText(getActivity().getResources().getString(R.string.retry));
            ((Button) smsDialog.findViewById(R.id.cancel_button)).setText(getActivity()
                    .getResources().getString(R.string.cancel));

            try {
                if (smsDialog != null) {
                    if (!smsDialog.isShowing()) {
                        smsDialog.show();
                    }
                }
            } catch (Exception exception) {

            }
            smsDialog.findViewById(R.id.retry_button).setOnClickListener(
                    new View.OnClickListener() {

                        public void onClick(View v) {
                            try {
                                if (new NetworkStatus(getActivity())
                                        .isInternetOn()) {
                                    callGetPackWebservice();
                                } else {
                                    Toast.makeText(
                                            getActivity(),
                                            getActivity()
                                                    .getResources()
                                                    .getString(
                                                            R.string.gen_no_internet_connection),
                                            Toast.LENGTH_LONG).show();
                                }
                                smsDialog.dismiss();
                            } catch (Exception exception) {
                            }
                        }
                    });
            smsDialog.findViewById(R.id.cancel_button).setOnClickListener(
                    new View.OnClickListener() {

                        public void onClick(View v) {
                            try {
                                smsDialog.dismiss();
                            } catch (Exception e) {
                            }

                        }
                    });
        } catch (Exception e) {
        }
    }

    /**
     * Retry resends the pack held in packId, selectedViewPosition and packValue. That is the
     * latest request sent, not the last confirmed one that showResponseMessageDialogCredits uses.
     */
    public void setUpBuyPackErrorDialog(String msg) {
        try {
            smsDialog = new Dialog(getActivity());
            (smsDialog.getWindow())
                    .setBackgroundDrawableResource(android.R.color.transparent);
            smsDialog.setContentView(R.layout.sms_dialog);
            smsDialog.setCanceledOnTouchOutside(false);
            ((TextView) smsDialog.findViewById(R.id.comment_header_textview))
                    .setText(msg);
            ((Button) smsDialog.findViewById(R.id.retry_button))
                    .setText(getActivity().getResources().getString(R.string.retry));
            ((Button) smsDialog.findViewById(R.id.cancel_button)).setText(getActivity()
                    .getResources().getString(R.string.cancel));

            try {
                if (smsDialog != null) {
                    if (!smsDialog.isShowing()) {
                        smsDialog.show();
                    }
                }
            } catch (Exception exception) {

            }
            smsDialog.findViewById(R.id.retry_button).setOnClickListener(
                    new View.OnClickListener() {

                        public void onClick(View v) {
                            try {
                                if (new NetworkStatus(getActivity())
                                        .isInternetOn()) {
                                    callBuyPackWebservice(packId, selectedViewPosition, packValue);
                                } else {
                                    Toast.makeText(
                                            getActivity(),
                                            getActivity()
                                                    .getResources()
                                                    .getString(
                                                            R.string.gen_no_internet_connection),
                                            Toast.LENGTH_LONG).show();
                                }
                                smsDialog.dismiss();
                            } catch (Exception exception) {
                            }
                        }
                    });

            smsDialog.findViewById(R.id.cancel_button).setOnClickListener(
                    new View.OnClickListener() {

                        public void onClick(View v) {
                            try {
                                smsDialog.dismiss();
                            } catch (Exception e) {
                            }

                        }
                    });

        } catch (Exception e) {
        }
    }


    /**
     * Only a response string of success with a non-null list replaces the list, even when that
     * list is empty, and then refreshes balance and validity. Any other result falls back to the
     * cache. Only when the cache is also empty and the response is failed or not_connected does it
     * show the matching retry dialog and the empty view. The swipe spinner stops in every case.
     */
    public void getResponseOfGetPackWebservice(PackBean packBean) {
        if (packBean != null && packBean.getDetailPackBeansArrayList() != null && packBean.getResponseString() != null && packBean.getResponseString().equalsIgnoreCase("success")) {
            detailPackBeansArrayList.clear();
            detailPackBeansArrayList.addAll(packBean.getDetailPackBeansArrayList());
            getPackAdapter.notifyDataSetChanged();
            updateBalanceFromSharedPref();
        } else if (!displayFromSharedPref()) {
            if(packBean!=null && packBean.getResponseString()!=null && (packBean.getResponseString().equalsIgnoreCase("failed") || packBean.getResponseString().equalsIgnoreCase("not_connected"))){
                if (packBean.getResponseString().equalsIgnoreCase("not_connected")) {
                    setUpGetPackErrorDialog(getActivity().getResources().getString(R.string.gen_no_internet_connection));
                } else if (packBean.getResponseString().equalsIgnoreCase("failed")) {
                    if (getActivity() != null && getActivity().getResources() != null && getActivity().getResources().getString(R.string.gen_could) != null) {
                        setUpGetPackErrorDialog(getActivity().getResources().getString(R.string.gen_could));
                    }
                }
                // These visibility settings match the offline branch of callGetPackWebservice:
                // empty text shown, balance hidden, and the content area visible instead of the
                // progress bar.
                view.findViewById(R.id.empty_textview).setVisibility(View.VISIBLE);
                view.findViewById(R.id.top_balance_relative).setVisibility(View.GONE);
                view.findViewById(R.id.credit_progress_bar).setVisibility(View.GONE);
                view.findViewById(R.id.content_relative).setVisibility(View.VISIBLE);
            }
        }
        stopSwipeRefresh();

    }

    /**
     * The font's asset path comes from the arial string resource, and the typeface is applied only
     * to the validity and balance texts.
     */
    private void loadFonts() {
        if(getActivity()!=null && getActivity().getAssets()!=null && getActivity().getResources().getString(R.string.arial)!=null) {
            typeface = Typeface.createFromAsset(getActivity().getAssets(), getActivity().getResources().getString(R.string.arial));
            ((TextView) view.findViewById(R.id.validity_textview))
                    .setTypeface(typeface);
            ((TextView) view.findViewById(R.id.bal_textview))
                    .setTypeface(typeface);
        }


    }

    /**
     * Formats with the credit_validity_date_format pattern in the default locale;
     * getTimeInStringDate does the same for a Date.
     */
    @SuppressLint("SimpleDateFormat")
    private String getTimeInString(Calendar cal) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(getResources()
                .getString(R.string.credit_validity_date_format));
        return dateFormat.format(cal.getTime());
    }

    private String getTimeInStringDate(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(getResources()
                .getString(R.string.credit_validity_date_format));
        return dateFormat.format(date.getTime());
    }

    /**
     * Starts from the current time and overwrites it only when a yyyy-MM-dd parse succeeds, so it
     * never returns null. A null or unparseable string yields the current time.
     */
    private Calendar convertStringToCalendar(String date) {
        Calendar cal = Calendar.getInstance();
        if (date != null) {

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                cal.setTime(df.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return cal;
    }

    /**
     * Unlike convertStringToCalendar, this returns null for a null or unparseable string.
     * DateFormat.parse reads from the start and ignores trailing text, so a value with extra text
     * after the date still parses.
     */
    private Date convertStringToDate(String date) {
        Date parsedDate = null;
        if (date != null) {

            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
            try {
                parsedDate = df.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return parsedDate;
    }

    /**
     * Same single-button dialog as showMessageDialog, without the row reset. Any exception while
     * building or showing it is swallowed.
     */
    public void showResponseMessageDialog(final String msg) {
        try {
            messageDialog = new Dialog(getActivity(),R.style.ThemeDialogCustom);
            (messageDialog.getWindow())
                    .setBackgroundDrawableResource(android.R.color.transparent);
            messageDialog.setContentView(R.layout.custom_message_dialog_layout);
            messageDialog.setCanceledOnTouchOutside(false);
            ((TextView) messageDialog.findViewById(R.id.msg_textview))
                    .setText(msg);

            messageDialog.findViewById(R.id.ok_textview).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismissMessageDialog();

                }
            });
            if (messageDialog != null) {
                if (messageDialog != null) {
                    messageDialog.show();
                }

            }

        } catch (Exception exception) {
        }
    }


    /**
     * Two-button dialog for a purchase reason that mentions same pack. OK dismisses first, then
     * resends the last* trio captured when the confirmation opened.
     */
    public void showResponseMessageDialogCredits(final String msg) {
        try {
            smsDialog = new Dialog(getActivity());
            (smsDialog.getWindow())
                    .setBackgroundDrawableResource(android.R.color.transparent);
            smsDialog.setContentView(R.layout.sms_dialog);
            smsDialog.setCanceledOnTouchOutside(false);

            ((TextView) smsDialog.findViewById(R.id.comment_header_textview))
                    .setText(msg);
            ((Button) smsDialog.findViewById(R.id.retry_button))
                    .setText(getActivity().getResources().getString(R.string.ok));
            ((Button) smsDialog.findViewById(R.id.cancel_button)).setText(getActivity()
                    .getResources().getString(R.string.cancel));

            try {
                if (smsDialog != null) {
                    if (!smsDialog.isShowing()) {
                        smsDialog.show();
                    }
                }
            } catch (Exception exception) {

            }
            smsDialog.findViewById(R.id.retry_button).setOnClickListener(
                    new View.OnClickListener() {

                        public void onClick(View v) {
                            try {
                                smsDialog.dismiss();
                                callBuyPackWebservice(lastpack_id, lastlistPosition, lastpackValue);

                            } catch (Exception exception) {
                            }
                        }
                    });
            smsDialog.findViewById(R.id.cancel_button).setOnClickListener(
                    new View.OnClickListener() {

                        public void onClick(View v) {
                            try {
                                smsDialog.dismiss();
                            } catch (Exception e) {
                            }

                        }
                    });

        } catch (Exception exception) {
        }
    }



    /**
     * Applies a purchase result in this order: reset the bought row, store and show the new
     * validity, store balance and currency, repaint the balance, report the reason, then offer a
     * retry on failure.
     */
    public void getResponseOfBuyPackWebservice(BuyPackBean buyPackBean) {
        if (selectedViewPosition != -1) {
            // The row's label, checkbox and spinner are reset only while its checkbox is still
            // checked. The adapter is then reassigned either way, so the list rebuilds its visible
            // rows.
            View childView = getViewByPosition(selectedViewPosition, (ListView) view.findViewById(R.id.list));
            if (childView != null) {
                if (((InertCheckBox) childView.findViewById(R.id.singleitemCheckBox)).isChecked()) {
                    Log.e("true", " ");
                    TextView buy_textview = (TextView) childView.findViewById(R.id.buy_textview);
                    if (buy_textview != null) {
                        buy_textview.setVisibility(View.VISIBLE);
                    }
                    InertCheckBox inertCheckBox = ((InertCheckBox) childView.findViewById(R.id.singleitemCheckBox));
                    if (inertCheckBox != null && inertCheckBox.isChecked()) {
                        inertCheckBox.setChecked(false);
                        inertCheckBox.requestLayout();
                        inertCheckBox.invalidate();
                    }

                    ProgressBar progress_bar = ((ProgressBar) childView.findViewById(R.id.progress_bar));
                    if (progress_bar != null) {
                        progress_bar.setVisibility(View.GONE);
                    }
                }
            }
            ((ListView) view.findViewById(R.id.list)).setAdapter(getPackAdapter);
        }
        // The validity is stored only when it formats to a non-empty string.
        // convertStringToCalendar never returns null, so the inner block always runs.
        if (buyPackBean.getValidity() != null) {
            Calendar cal = convertStringToCalendar(buyPackBean.getValidity());
            String validityDate = "";

            if (cal != null) {
                validityDate = getTimeInString(cal);

                if (validityDate != null && buyPackBean != null && buyPackBean.getValidity() != null && !validityDate.equalsIgnoreCase("")) {
                    atHomeSharedPreference.setValidity(buyPackBean.getValidity());
                    view.findViewById(R.id.validity_textview).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.validity_textview))
                            .setText(getActivity().getResources().getString(R.string.validity) + validityDate);
                }

            }


        }

        // Balance and currency are stored only as a pair, and updateBalanceFromSharedPref then
        // repaints from the stored values.
        if (buyPackBean != null && buyPackBean.getTotalBalance() != null && buyPackBean.getCurrency() != null) {
            atHomeSharedPreference.setCurrentBalance(buyPackBean.getTotalBalance());
            atHomeSharedPreference.setCurrency(buyPackBean.getCurrency());
        }

        updateBalanceFromSharedPref();

        // A reason containing the text "same pack" opens a dialog whose OK resends the last
        // confirmed pack; any other non-empty reason is shown as a short toast. The match is
        // case-sensitive.
        if (buyPackBean != null && buyPackBean.getReason() != null && !buyPackBean.getReason().equalsIgnoreCase("") && getActivity() != null) {

            if (!buyPackBean.getReason().contains("same pack") && getActivity() != null) {
                Toast.makeText(getActivity(), buyPackBean.getReason(), Toast.LENGTH_SHORT).show();

            } else {
                showResponseMessageDialogCredits(buyPackBean.getReason());
            }

        }


        // A retry dialog for not_connected or failed needs packId and packValue to be non-empty,
        // which holds once callBuyPackWebservice has run.
        if (buyPackBean.getResponseString() != null && (buyPackBean.getResponseString().equalsIgnoreCase("not_connected") || buyPackBean.getResponseString().equalsIgnoreCase("failed")) && (packId != null && !packId.equalsIgnoreCase("")) && (packValue != null && !packValue.equalsIgnoreCase(""))) {
            if (getActivity() != null && buyPackBean.getResponseString().equalsIgnoreCase("not_connected")) {
                setUpBuyPackErrorDialog(getActivity().getResources().getString(R.string.gen_no_internet_connection));

            } else if (getActivity() != null && buyPackBean.getResponseString().equalsIgnoreCase("failed")) {
                setUpBuyPackErrorDialog(getActivity().getResources().getString(R.string.gen_could));
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Both targets ask the hosting activity to switch fragments, so the host must be of that
        // activity type or the cast throws.
        switch (v.getId()) {
            case R.id.tnc_textview: {
                ((LinphoneActivity) getActivity()).changeCurrentFragment(FragmentsAvailable.TNC, null);
            }
            break;
            case R.id.billingHistorytext: {
                ((LinphoneActivity) getActivity()).changeCurrentFragment(FragmentsAvailable.BILLINGHISTORY, null);
            }
            break;

        }

    }

    /**
     * Assigned in initUI and null until then, which is why stopSwipeRefresh checks it.
     */
    SwipeRefreshLayout swipeRefreshLayout;
    ListView listView;
    private static int REFRESH_TIME_IN_SECONDS = 5;

    /**
     * Registers this fragment as the refresh listener. setColorScheme takes color resource ids,
     * here alternating blue and white on the spinner.
     */
    private void initUI() {
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.lySwipeRefresh);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorScheme(android.R.color.holo_blue_light, android.R.color.white, android.R.color.holo_blue_light, android.R.color.white);
        listView = (ListView) view.findViewById(R.id.list);
    }

    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh SwipeRefreshLayout");
        callGetPackWebservice();

    }

    /**
     * Does nothing before initUI has run, as on an offline first load.
     */
    private void stopSwipeRefresh() {
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
    }
}
