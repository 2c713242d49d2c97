/*
 * Lists the user's devices, each with a name and a toggle area whose tap asks the owning fragment
 * to change that device's status. The constructor loads a typeface from assets and a device map
 * from the shared preferences helper; getView applies the typeface to each row. A row whose device
 * ID equals this handset's UDID has its toggle hidden. A toggle tap checks connectivity at that
 * moment and either forwards the row's position and bean to the fragment or shows a no-internet
 * toast.
 */
package com.garbeza.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garveto.demo.R;
import com.garbeza.bean.DeviceStatusBean;
import com.garbeza.db.AtHomeSharedPreference;
import com.garbeza.networkconnection.NetworkStatus;
import com.garbeza.utils.Utility;
import com.velretro.southafrica.showDeviceListFragment;

import java.util.ArrayList;
import java.util.Map;

/**
 * The Class DeviceAdapter.
 */
public class DeviceAdapter extends BaseAdapter {

    private Activity activity;
    private AtHomeSharedPreference atHomeSharedPreference;
    private LayoutInflater layoutInflater;
    private ArrayList<DeviceStatusBean> deviceStatusBeansArrayList;
    private Holder holder = null;
    private Map<String, String> deviceStatusMap;
    /**
     * Receives the status-change request from each row's toggle listener.
     */
    private showDeviceListFragment fragment;
    /**
     * Loaded once in the constructor from the font path held in a string resource.
     */
    private Typeface typeface;


    /**
     * Instantiates a new device adapter.
     *
     * @param deviceListFragment     the device list fragment
     * @param activity                the activity
     * @param deviceStatusBeansArrayList the device status beans array list
     */
    public DeviceAdapter(showDeviceListFragment deviceListFragment, Activity activity, ArrayList<DeviceStatusBean> deviceStatusBeansArrayList) {

        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.deviceStatusBeansArrayList = deviceStatusBeansArrayList;
        this.fragment = deviceListFragment;
        atHomeSharedPreference = new AtHomeSharedPreference(activity);
        deviceStatusMap = atHomeSharedPreference.getDeviceListhashmap(activity);
        typeface = Typeface.createFromAsset(activity.getAssets(), activity.getString(R.string.arial));

    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        // Reads the list without a null check, so the list passed to the constructor must be
        // non-null.
        return deviceStatusBeansArrayList.size();
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int arg0) {
        // The id is simply the row position.
        return arg0;
    }

    /* (non-Javadoc)
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(final int position, View convertView, ViewGroup viewGroup) {

        View v = convertView;

        // A new row looks up both views once and stores them in its tag; recycled rows read them
        // back.
        if (v == null) {

            holder = new Holder();
            v = layoutInflater.inflate(R.layout.device_list_tem_layout, null);
            holder.deviceNameTextView = (TextView) v.findViewById(R.id.device_name_textview);
            holder.deviceToggleButton = (RelativeLayout) v.findViewById(R.id.buy_pack_view);

            v.setTag(holder);

        } else {
            holder = (Holder) v.getTag();
        }

        // Set on every bind, so recycled and new rows look the same.
        holder.deviceNameTextView.setTypeface(typeface);

        // A non-null, non-empty name is shown as is. Otherwise the fallback is the device_number
        // string plus the 1-based position, so position 2 shows "<device_number> 3".
        if (deviceStatusBeansArrayList != null && position < deviceStatusBeansArrayList.size() && deviceStatusBeansArrayList.get(position).getDeviceName() != null && !deviceStatusBeansArrayList.get(position).getDeviceName().equalsIgnoreCase("")) {
            holder.deviceNameTextView.setText(deviceStatusBeansArrayList.get(position).getDeviceName());
        } else if (deviceStatusBeansArrayList != null && position < deviceStatusBeansArrayList.size()) {
            holder.deviceNameTextView.setText(activity.getResources().getString(R.string.device_number) + " " + (position + 1));
        }

        // Case-insensitive match against this handset's UDID; on a match the row is this device
        // and its toggle is hidden.
        if (position < deviceStatusBeansArrayList.size() && deviceStatusBeansArrayList.get(position).getDeviceId() != null && new Utility(activity).getUDID() != null && deviceStatusBeansArrayList.get(position).getDeviceId().equalsIgnoreCase(new Utility(activity).getUDID())) {
            holder.deviceToggleButton.setVisibility(View.GONE);
        } else {
            // Must be reset explicitly because a recycled row may still be GONE from an earlier
            // bind.
            holder.deviceToggleButton.setVisibility(View.VISIBLE);
        }

        // A new listener per bind captures this position and replaces whatever listener a recycled
        // row carried.
        holder.deviceToggleButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Connectivity is checked at tap time, not when the row is drawn.
                if (new NetworkStatus(activity).isInternetOn()) {
                    // Passes the literal status "0", the row position and that row's bean to the
                    // fragment.
                    fragment.callChangeDeviceStatusWebservice("0", position, deviceStatusBeansArrayList.get(position));
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.gen_no_internet_connection), Toast.LENGTH_SHORT).show();
                }
            }
        });

        return v;
    }

    /**
     * Caches the name TextView and the toggle container for view recycling.
     */
    private static class Holder {
        TextView deviceNameTextView;

        RelativeLayout deviceToggleButton;

    }

}
