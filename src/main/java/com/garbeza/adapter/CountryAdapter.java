/*
 * Backs a country picker list whose rows show "name(code)" with a flag image, and filters the rows
 * by name prefix. It holds two lists: the displayed list, which getCount and getView read, and the
 * complete list, which only the filter scans. The filter builds a new list from the complete one
 * and swaps it in as the displayed list, then refreshes the view. Each row is tagged with its
 * index in the complete list, so code that reads the tag gets a stable index whatever filter is
 * active.
 */
package com.garbeza.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveto.demo.R;
import com.garbeza.bean.CountryDetailBean;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class CountryAdapter extends BaseAdapter implements Filterable {

    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * Rows currently shown; the filter replaces this reference with a new list on each publish.
     */
    private ArrayList<CountryDetailBean> countryDetailBeansArrayList;
    /**
     * Unfiltered source list; it is only read, both for filtering and for the index stored in each
     * row's tag.
     */
    private ArrayList<CountryDetailBean> countryDetailBeansArrayListComplete;
    /**
     * Created on the first getFilter call and reused after that, so all filter requests share one
     * Filter instance.
     */
    private Filter filter;

    public CountryAdapter(Activity activity, ArrayList<CountryDetailBean> countryBeansArrayList, ArrayList<CountryDetailBean> countryBeansArrayListComplete) {

        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.countryDetailBeansArrayList = countryBeansArrayList;
        this.countryDetailBeansArrayListComplete = countryBeansArrayListComplete;

    }

    @Override
    public int getCount() {
        // Counts the filtered list, so after filtering with "Fr" only the matching countries are
        // rows.
        return countryDetailBeansArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // The id is the position in the filtered list, not in the complete list; the R.id.tag
        // value gives the complete-list index.
        return arg0;
    }

    /**
     * Holder of the row being bound, reassigned on every getView call.
     */
    private Holder holder = null;

    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        View v = convertView;

        // Only a newly inflated row looks up its TextView; recycled rows reuse the Holder stored
        // in their tag.
        if (v == null) {

            holder = new Holder();
            v = layoutInflater.inflate(R.layout.country_item_layout, null);
            holder.countryNameTextview = (TextView) v.findViewById(R.id.country_textview);

            v.setTag(holder);

        } else {
            holder = (Holder) v.getTag();
        }

        // Maps the filtered position back to the complete list through indexOf, which compares
        // with equals and gives -1 if the bean is absent. Example: complete [A, B, C] filtered to
        // [C] tags row 0 with 2.
        v.setTag(R.id.tag, countryDetailBeansArrayListComplete.indexOf(countryDetailBeansArrayList.get(position)));

        // Example: name "France" and code "33" display as "France(33)".
        holder.countryNameTextview.setText(countryDetailBeansArrayList.get(position).getCountry_name() + "(" + countryDetailBeansArrayList.get(position).getCountry_code() + ")");

        // An empty ISO code or a missing asset leaves no flag. Otherwise the asset
        // "flags/<lowercase iso>.png" is loaded.
        ((ImageView) v.findViewById(R.id.country_flag)).setImageDrawable(null);
        if (!countryDetailBeansArrayList.get(position).getCountryIsoCode().equalsIgnoreCase("")) {
            try {
                InputStream istr = activity.getAssets().open("flags/" + countryDetailBeansArrayList.get(position).getCountryIsoCode().toLowerCase() + ".png");
                ImageView img = (ImageView) v.findViewById(R.id.country_flag);
                Drawable drawable = Drawable.createFromStream(istr, null);
                img.setImageDrawable(drawable);
                istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return v;
    }

    @Override
    public Filter getFilter() {

        // Lazy creation; the anonymous Filter reads the adapter's fields directly.
        if (filter == null)
            filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {

                    // The Filter framework calls this on the UI thread, so swapping the list and
                    // notifying here keeps getCount and getView consistent.
                    countryDetailBeansArrayList = (ArrayList<CountryDetailBean>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {

                    FilterResults results = new FilterResults();
                    ArrayList<CountryDetailBean> nItems = new ArrayList<CountryDetailBean>();

                    // A null or empty constraint copies every country, which restores the full
                    // list.
                    if (constraint != null && constraint.length() > 0) {
                        for (CountryDetailBean countryDetailBean : countryDetailBeansArrayListComplete) {
                            // Case-insensitive prefix match on the name only, so "fr" matches
                            // "France" but not "Africa", and the code is never matched.
                            if (countryDetailBean.getCountry_name().toUpperCase().startsWith(constraint.toString().toUpperCase()))
                                nItems.add(countryDetailBean);
                        }
                    } else {
                        for (CountryDetailBean countryDetailBean : countryDetailBeansArrayListComplete) {
                            nItems.add(countryDetailBean);
                        }
                    }

                    results.values = nItems;
                    results.count = nItems.size();

                    return results;
                }
            };

        return filter;
    }

    /**
     * Caches the row's TextView so binding skips findViewById.
     */
    private static class Holder {
        TextView countryNameTextview;
    }

}
