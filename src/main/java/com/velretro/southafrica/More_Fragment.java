/*
 * Menu screen with two rows, both using this fragment as their click listener. The settings row
 * records "settings" as the current screen in shared preferences and switches the host activity to
 * the settings fragment. The tnc row switches it to the billing-history fragment. Both row labels
 * get the Arial face from assets.
 */
package com.velretro.southafrica;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garveto.demo.R;
import com.garbeza.db.AtHomeSharedPreference;

public class More_Fragment extends Fragment implements OnClickListener {
	private View view;
	private AtHomeSharedPreference atHomeSharedPreference;
	private Typeface typeface;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.more_layout, container, false);
		view.findViewById(R.id.more_setting_relative).setOnClickListener(this);
		view.findViewById(R.id.more_tnc_relative).setOnClickListener(this);
		loadFonts();
		return view;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.more_setting_relative) {
			// A click that arrives after the fragment is detached finds no activity, so it is
			// ignored rather than cast.
			if (getActivity() != null) {
				atHomeSharedPreference = new AtHomeSharedPreference(
						getActivity());
				atHomeSharedPreference.setOnWhichScreen("settings");
				((LinphoneActivity) getActivity()).changeCurrentFragment(
						FragmentsAvailable.SETTINGS, null, false);
			}

		} else if (id == R.id.more_tnc_relative) {
			if (getActivity() != null) {
				((LinphoneActivity) getActivity()).changeCurrentFragment(
						FragmentsAvailable.BILLINGHISTORY, null);
			}

		}

	}

	private void loadFonts() {
		// Fonts are skipped when there is no activity or asset manager, which leaves the default
		// face.
		if (getActivity() != null && getActivity().getAssets() != null) {
			typeface = Typeface.createFromAsset(getActivity().getAssets(),
					getResources().getString(R.string.arial));
			((TextView) view.findViewById(R.id.more_setting_text))
					.setTypeface(typeface);
			((TextView) view.findViewById(R.id.more_tnc_textview))
					.setTypeface(typeface);
		}
	}
}
