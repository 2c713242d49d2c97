/*
 * Supplies rows for a ListView of ringtone names. getCount reports the size of the list passed in,
 * and getView inflates a row for a position and writes that position's name into it.
 * getViewByPosition returns the on-screen row for a position, or builds one through the list's
 * adapter when that position is off screen. The constructor keeps the activity, fragment and list
 * view, loads a typeface from assets and opens a shared-preference helper. The list is held by
 * reference, so entries the caller adds or removes show up on the next getCount and getView.
 */
package com.garbeza.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveto.demo.R;
import com.garbeza.customradiobuttonview.InertCheckBox;
import com.garbeza.db.AtHomeSharedPreference;
import com.velretro.southafrica.RingTonesFragment;

import java.util.ArrayList;

public class RingTonesAdapter extends BaseAdapter implements Filterable {

	private LayoutInflater layoutInflater;
	private Activity activity;
	private Typeface typeface;
	private ArrayList<String> ringToneArrayList;
	TextView ringtoneNameTextview,buyTextView;
	RelativeLayout buyTextRel;
	ProgressBar progressBar;
	InertCheckBox checkBox;
	private View v;
	private RingTonesFragment ringTonesFragment;
	ListView ringtoneList;
	int prevSelectedPos,selectButtonFlag=0;
	AtHomeSharedPreference atHomeSharedPreference;

	public RingTonesAdapter(Activity activity,
			ArrayList<String> ringToneArrayList,
			RingTonesFragment ringTonesFragment, ListView ringtoneList) {
		layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.activity = activity;
		this.ringToneArrayList = ringToneArrayList;
		this.ringTonesFragment = ringTonesFragment;
		this.ringtoneList = ringtoneList;
		// The font's asset path is read from a string resource, so which file is loaded depends on
		// resources rather than code.
		this.typeface = Typeface.createFromAsset(activity.getAssets(),
				activity.getResources().getString(R.string.arial));
		atHomeSharedPreference = new AtHomeSharedPreference(activity);
	}

	@Override
	public int getCount() {
		return ringToneArrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	/*
	 * This function is used to get view of particular item from listview
	 */
	public View getViewByPosition(int pos, ListView listView) {
		final int firstListItemPosition = listView.getFirstVisiblePosition();
		// The visible window runs from the first visible position through as many rows as the list
		// currently has children.
		final int lastListItemPosition = firstListItemPosition
				+ listView.getChildCount() - 1;

		// With first visible position 5 and 4 children, positions 5 to 8 map to children 0 to 3,
		// while position 9 gets a newly built view that is not attached to the list.
		if (pos < firstListItemPosition || pos > lastListItemPosition) {
			return listView.getAdapter().getView(pos, null, listView);
		} else {
			final int childIndex = pos - firstListItemPosition;
			return listView.getChildAt(childIndex);
		}
	}

	/*
	 * this function is used to get id of particular item from listview
	 */
	@Override
	public long getItemId(int position) {
		// The id is just the index, so an item's id changes whenever entries before it are added
		// or removed.
		return position;
	}

	/*
	 * In this function we are adding data to listview item using layout inflater
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		v = convertView;
		// A new row is inflated on every call, without a parent, so any recycled convertView
		// passed in is replaced rather than refilled.
		v = layoutInflater.inflate(R.layout.ringtone_fragment_item_layout, null);
		ringtoneNameTextview = (TextView) v.findViewById(R.id.ringtonename_textview);
		// For a position past the end of the list, the row keeps whatever text its layout defines.
		if (position < ringToneArrayList.size()) {
			ringtoneNameTextview.setText(ringToneArrayList.get(position));
		}
		return v;
	}

	@Override
	public Filter getFilter() {
		return null;
	}

}
