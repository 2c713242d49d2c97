/*
 * The fragment shows the entry Original followed by the titles of the device's ringtones. A click
 * stores the chosen title and its position through AtHomeSharedPreference, then LinphoneActivity
 * switches back to the settings fragment.
 */
package com.velretro.southafrica;

import android.database.Cursor;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garbeza.adapter.RingTonesAdapter;
import com.garbeza.db.AtHomeSharedPreference;
import com.garveto.demo.R;

import java.util.ArrayList;

/**
 * Lists the ringtones, "Original" first; the one picked is stored and the settings come back.
 */
public class RingTonesFragment extends Fragment implements AdapterView.OnItemClickListener {
	private final ArrayList<String> ringtones = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.ringtones_layout, container, false);
		// Original takes position 0, so ringtone cursor row n shows at list position n + 1.
		ringtones.add("Original");
		RingtoneManager manager = new RingtoneManager(getActivity());
		manager.setType(RingtoneManager.TYPE_RINGTONE);
		Cursor cursor = manager.getCursor();
		// A null cursor leaves Original as the only entry.
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ringtones.add(cursor.getString(RingtoneManager.TITLE_COLUMN_INDEX));
			}
		}
		ListView list = (ListView) view.findViewById(R.id.ringtones_listview);
		list.setAdapter(new RingTonesAdapter(getActivity(), ringtones, this, list));
		list.setOnItemClickListener(this);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AtHomeSharedPreference atHomeSharedPreference = new AtHomeSharedPreference(getActivity());
		atHomeSharedPreference.setRingToneName(ringtones.get(position));
		// The stored index is the list position, so 0 means Original and the system ringtones
		// start at 1.
		atHomeSharedPreference.setRingtoneIndex(position);
		((LinphoneActivity) getActivity()).changeCurrentFragment(FragmentsAvailable.SETTINGS, null);
	}
}
