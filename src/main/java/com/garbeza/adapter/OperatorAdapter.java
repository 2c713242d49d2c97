/*
 * Backs an operator autofill list, showing each operator's name and filtering by case-insensitive
 * name prefix. Like a two-list filterable adapter, it keeps the displayed list, which getCount and
 * getView read, and a complete list that only the filter scans. The filter builds a new list from
 * the complete one and swaps it in on publish. Each row is tagged with the operator's index in the
 * complete list so a selection can be mapped back whatever filter is active.
 */
package com.garbeza.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.garveto.demo.R;
import com.garbeza.bean.OperatorDetailBean;

import java.util.ArrayList;

/**
 * The adapter class for operator autofill
 */
public class OperatorAdapter extends BaseAdapter implements Filterable {

    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * Rows currently shown; replaced by each filter publish.
     */
    private ArrayList<OperatorDetailBean> operatorDetailBeansArrayList;
    /**
     * Unfiltered source; only read, for filtering and for the row tag index.
     */
    private ArrayList<OperatorDetailBean> operatorDetailBeansArrayListComplete;
    /**
     * Built on the first getFilter call and reused after that.
     */
    private Filter filter;

    public OperatorAdapter(Activity activity, ArrayList<OperatorDetailBean> operatorBeansArrayList, ArrayList<OperatorDetailBean> operatorBeansArrayListComplete) {

        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.operatorDetailBeansArrayList = operatorBeansArrayList;
        this.operatorDetailBeansArrayListComplete = operatorBeansArrayListComplete;

    }

    @Override
    public int getCount() {

        // Counts the filtered list, so only matching operators become rows.
        return operatorDetailBeansArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int arg0) {
        // Position in the filtered list; the complete-list index is in the R.id.tag value.
        return arg0;
    }

    private Holder holder = null;

    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        View v = convertView;

        // Only a new row looks up its TextView; recycled rows read the Holder from their tag.
        if (v == null) {

            holder = new Holder();
            v = layoutInflater.inflate(R.layout.operator_item_layout, null);
            holder.operatorNameTextview = (TextView) v.findViewById(R.id.operator_textview);

            v.setTag(holder);

        } else {
            holder = (Holder) v.getTag();
        }

        // indexOf compares with equals and gives -1 if absent. Example: complete [X, Y, Z]
        // filtered to [Y, Z] tags row 1 with 2.
        v.setTag(R.id.tag, operatorDetailBeansArrayListComplete.indexOf(operatorDetailBeansArrayList.get(position)));

        holder.operatorNameTextview.setText(operatorDetailBeansArrayList.get(position).getOperator_name());

        return v;
    }

    @Override
    public Filter getFilter() {

        // Lazy creation; the anonymous Filter reads the adapter's two lists directly.
        if (filter == null)
            filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint,
                                              FilterResults results) {
                    // Runs on the UI thread, so the list swap and the notify happen together
                    // before the next layout.
                    operatorDetailBeansArrayList = (ArrayList<OperatorDetailBean>) results.values;
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    ArrayList<OperatorDetailBean> nItems = new ArrayList<OperatorDetailBean>();

                    // A null or empty constraint copies all operators, which restores the full
                    // list.
                    if (constraint != null && constraint.length() > 0) {
                        for (OperatorDetailBean operatorDetailBean : operatorDetailBeansArrayListComplete) {
                            // Prefix match with both sides upper-cased, so "vo" matches "Vodacom"
                            // but not "Avon".
                            if (operatorDetailBean.getOperator_name().toUpperCase().startsWith(constraint.toString().toUpperCase()))
                                nItems.add(operatorDetailBean);
                        }
                    } else {
                        for (OperatorDetailBean operatorDetailBean : operatorDetailBeansArrayListComplete) {
                            nItems.add(operatorDetailBean);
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
     * Caches the operator name TextView for recycled rows.
     */
    private static class Holder {
        TextView operatorNameTextview;
    }

}
