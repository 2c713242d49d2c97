/*
 * Shows purchasable top-up packs as rows of "Topup <packId>" and "<value> <currency>". Rows whose
 * bean reports getDemopack() true are interactive. Tapping the description opens the pack
 * description screen with the pack id. Tapping the price works in two steps, keyed on the last
 * selected position kept in shared preferences. The first tap on a row marks it with "Buy" and
 * restores the previously marked row. A second tap on the same row opens the credits fragment's
 * buy confirmation dialog. Other rows are greyed out and their listeners cleared. Click handlers
 * find row views through getViewByPosition on the ListView passed to the constructor.
 */
package com.garbeza.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveto.demo.R;
import com.garbeza.bean.DetailPackBean;
import com.garbeza.customradiobuttonview.InertCheckBox;
import com.garbeza.db.AtHomeSharedPreference;
import com.velretro.southafrica.CreditsFragment;
import com.velretro.southafrica.FragmentsAvailable;
import com.velretro.southafrica.LinphoneActivity;

import java.util.ArrayList;

public class GetPackAdapter extends BaseAdapter implements Filterable {


    private Activity activity;
    private LayoutInflater layoutInflater;
    private ArrayList<DetailPackBean> detailPackBeansArrayList;
    private CreditsFragment creditsFragment;
    /**
     * These view fields are overwritten on each getView call, so they point at the last bound row;
     * the click listeners use getViewByPosition instead.
     */
    TextView packNameTextview;
    TextView buyTextView;
    RelativeLayout buyTextRel;
    int prevSelectedPos;
    private View v;
    ProgressBar progressBar;
    InertCheckBox checkBox;
    /**
     * ListView searched by getViewByPosition when a price is tapped.
     */
    ListView creditList;
    int selectButtonFlag = 0;
    private Typeface typeface;

    public GetPackAdapter(Activity activity, ArrayList<DetailPackBean> detailPackBeansArrayList, CreditsFragment creditsFragment, ListView creditListLv) {

        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.detailPackBeansArrayList = detailPackBeansArrayList;
        this.creditsFragment = creditsFragment;
        creditList = creditListLv;
        // Loaded once from the font path in the arial string resource and applied to every row.
        typeface = Typeface.createFromAsset(activity.getAssets(), activity.getResources().getString(R.string.arial));
    }

    @Override
    public int getCount() {
        // The list must be non-null; getCount reads it directly.
        return detailPackBeansArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }


    /**
     * For a visible position, returns the on-screen child at pos minus the first visible position.
     * Otherwise it builds a new detached row through getView(pos, null, listView). Example: first
     * visible 5 with 4 children covers 5..8, so pos 7 is child 2 and pos 10 gets a new view that
     * the list is not displaying.
     */
    public View getViewByPosition(int pos, ListView listView) {
        final int firstListItemPosition = listView.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listView.getChildCount() - 1;

        if (pos < firstListItemPosition || pos > lastListItemPosition) {
            return listView.getAdapter().getView(pos, null, listView);
        } else {
            final int childIndex = pos - firstListItemPosition;
            return listView.getChildAt(childIndex);

        }
    }

    @Override
    public long getItemId(int arg0) {
        // The id is the row position.
        return arg0;
    }


    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        // convertView is replaced at once, so every call inflates a fresh row and starts from the
        // layout's default styles and listeners.
        v = convertView;

        v = layoutInflater.inflate(R.layout.credit_fragment_item_layout, null);
        packNameTextview = (TextView) v.findViewById(R.id.packname_textview);
        buyTextView = (TextView) v.findViewById(R.id.buy_textview);
        buyTextRel = (RelativeLayout) v.findViewById(R.id.pack_description_rel);
        progressBar = (ProgressBar) v.findViewById(R.id.progress_bar);
        checkBox = (InertCheckBox) v.findViewById(R.id.singleitemCheckBox);

        // The guard protects only the text setup; the demo-pack check below indexes the list
        // unguarded.
        if (position < detailPackBeansArrayList.size()) {
            // Example: packId "5" shows "Topup 5", and value "10" with currency "USD" shows "10
            // USD".
            packNameTextview.setText("Topup " + detailPackBeansArrayList.get(position).getPackId());
            buyTextView.setText(detailPackBeansArrayList.get(position).getPackValue() + " " + detailPackBeansArrayList.get(position).getCurrency());
        }


        buyTextView.setTypeface(typeface);
        packNameTextview.setTypeface(typeface);
        // The demo-pack flag decides whether the row gets click handling or is shown as disabled.
        if (detailPackBeansArrayList.get(position).getDemopack()) {


            // The same description container as buyTextRel, looked up again for the listener.
            RelativeLayout packDesView = (RelativeLayout) v.findViewById(R.id.pack_description_rel);

            packDesView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    Bundle bundle = new Bundle();
                    // Navigation happens only for a position in range with a non-empty packId,
                    // passed under the key "packId".
                    if (detailPackBeansArrayList != null && position < detailPackBeansArrayList.size() && detailPackBeansArrayList.get(position).getPackId() != null && !detailPackBeansArrayList.get(position).getPackId().equalsIgnoreCase("")) {
                        // Casts the hosting activity, so this adapter must be hosted by that
                        // activity class to switch fragments.
                        bundle.putString("packId", detailPackBeansArrayList.get(position).getPackId());
                        ((LinphoneActivity) activity).changeCurrentFragment(FragmentsAvailable.PACKDESCRIPTIONWEBVIEW, bundle);
                    }

                }
            });


            // Two-tap purchase flow; the selection is read from shared preferences on each tap,
            // not from adapter fields.
            buyTextView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(activity);
                    // Logs the stored and tapped positions at error level on every tap.
                    Log.e("in shared " + atHomeSharedPreference.getLastSelectedPackId(), "actual pos" + position);


                    // A stored value different from this position means this is the first tap on
                    // this row; -1 means nothing is selected yet.
                    if (atHomeSharedPreference.getLastSelectedPackId() != position) {

                        View currentView = getViewByPosition(position, creditList);
                        // Example: stored 1, tap row 3: row 1 gets back its price text and default
                        // background, row 3 shows "Buy", and 3 is stored.
                        if (atHomeSharedPreference.getLastSelectedPackId() != -1) {
                            View prevView = getViewByPosition(atHomeSharedPreference.getLastSelectedPackId(), creditList);
                            ((TextView) prevView.findViewById(R.id.buy_textview)).setText(detailPackBeansArrayList.get(atHomeSharedPreference.getLastSelectedPackId()).getPackValue() + " " + detailPackBeansArrayList.get(atHomeSharedPreference.getLastSelectedPackId()).getCurrency());
                            prevView.findViewById(R.id.buy_textview).setBackgroundResource(R.drawable.buy_button_pressed_unpressed);
                        }
                        ((TextView) currentView.findViewById(R.id.buy_textview)).setText("Buy");

                        // Persisted in shared preferences, so the selection outlives this adapter
                        // instance.
                        atHomeSharedPreference.setLastSelectedPackId(position);
                        currentView.findViewById(R.id.buy_textview).setBackgroundResource(R.drawable.dark_grey_hollow_circle);
                    } else {


                        // Second tap on the selected row: restores the price text and opens the
                        // confirmation dialog.
                        View currentView = getViewByPosition(position, creditList);

                        // With a currency, the dialog label is "<currency> <value>", e.g. "USD
                        // 10"; if packId or value is null, neither branch runs and no dialog
                        // opens.
                        if (detailPackBeansArrayList.get(position).getPackId() != null && detailPackBeansArrayList.get(position).getPackValue() != null && detailPackBeansArrayList.get(position).getCurrency() != null) {

                            ((TextView) currentView.findViewById(R.id.buy_textview)).setText(detailPackBeansArrayList.get(position).getPackValue() + " " + detailPackBeansArrayList.get(position).getCurrency());

                            creditsFragment.openEnsureBuyPackDialog(detailPackBeansArrayList.get(position).getPackId(), (position), detailPackBeansArrayList.get(position).getCurrency() + " " + detailPackBeansArrayList.get(position).getPackValue());
                            currentView.findViewById(R.id.buy_textview).setBackgroundResource(R.drawable.buy_button_pressed_unpressed);
                        } else if (detailPackBeansArrayList.get(position).getPackId() != null && detailPackBeansArrayList.get(position).getPackValue() != null) {
                            ((TextView) currentView.findViewById(R.id.buy_textview)).setText(detailPackBeansArrayList.get(position).getPackValue() + " " + detailPackBeansArrayList.get(position).getCurrency());

                            // Without a currency, the dialog label is the pack value alone.
                            creditsFragment.openEnsureBuyPackDialog(detailPackBeansArrayList.get(position).getPackId(), position, detailPackBeansArrayList.get(position).getPackValue());
                            currentView.findViewById(R.id.buy_textview).setBackgroundResource(R.drawable.buy_button_pressed_unpressed);
                        }

                        // The stored position equals this row here, so this rewrites the same
                        // row's price text. The selection is not cleared, so a third tap opens the
                        // dialog again.
                        if (detailPackBeansArrayList != null && atHomeSharedPreference.getLastSelectedPackId() != -1 && atHomeSharedPreference.getLastSelectedPackId() < detailPackBeansArrayList.size()) {
                            ((TextView) currentView.findViewById(R.id.buy_textview)).setText(detailPackBeansArrayList.get(atHomeSharedPreference.getLastSelectedPackId()).getPackValue() + " " + detailPackBeansArrayList.get(atHomeSharedPreference.getLastSelectedPackId()).getCurrency());
                        }

                    }
                }
            });

        } else {
            // Non-demo rows get grey styling, and their listeners are cleared so taps do nothing.
            buyTextView.setBackgroundResource(R.drawable.hollow_circular_button_border_grey);
            buyTextView.setTextColor(activity.getResources().getColor(R.color.top_list_select_color));
            buyTextView.setOnClickListener(null);
            v.findViewById(R.id.pack_description_rel).setOnClickListener(null);
            v.findViewById(R.id.pack_description_rel).setBackgroundResource(R.color.white);
            ((TextView) v.findViewById(R.id.packname_textview)).setTextColor(activity.getResources().getColor(R.color.top_list_select_color));


        }

        return v;
    }


    @Override
    public Filter getFilter() {

        // No filtering is offered; callers receive null.
        return null;
    }


}
