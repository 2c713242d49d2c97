/*
 * Shows a searchable country list passed in by the caller and returns the picked country as the
 * activity result. onCreate reads the list from the intent, then setListviewAdapter gives the
 * adapter a working copy and wires the search box, the row clicks and the side letter index. The
 * complete list is never filtered, and the row tags, the index map and the result extras all refer
 * to it. Preference flags are written on entry from the dialer, when the search box is touched and
 * when a country is picked, and the touch flag decides whether the keyboard is toggled before
 * finishing.
 */
package com.garbeza.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garveto.demo.R;
import com.garbeza.adapter.CountryAdapter;
import com.garbeza.bean.CountryDetailBean;
import com.garbeza.db.AtHomeSharedPreference;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShowCountryListActivity extends Activity implements
		OnClickListener {

	private EditText searchEditText;
	private ListView countryListView;
	private ArrayList<CountryDetailBean> countryBeansArrayList,
			countryBeansArrayListComplete;
	private CountryAdapter countryAdapter;
	/**
	 * Maps each first letter to the position of its first country in the complete list;
	 * getIndexList fills it before displayIndex and onClick read it.
	 */
	private Map<String, Integer> mapIndex;
	private Typeface typeface;
	private InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.country_layout);
		// Keeps the keyboard hidden when the screen opens, even though setListviewAdapter later
		// gives the search field focus.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		typeface = Typeface.createFromAsset(getAssets(),
				getResources().getString(R.string.arial));

		// Only a caller that sends dialerFragment, in any letter case, resets the selection flags;
		// any other value or a missing extra leaves the preferences as they are.
		String fromWhere = getIntent().getStringExtra("from_where");
		// We have to clear the country code and user will select country from
		// the list.
		if (fromWhere != null && fromWhere.equalsIgnoreCase("dialerFragment")) {
			AtHomeSharedPreference athomeSharedPreference = new AtHomeSharedPreference(
					ShowCountryListActivity.this);
			athomeSharedPreference.setIsComingFromSelectCountry(true);
			athomeSharedPreference.setIsCountrySelected(false);
		}
		loadFonts();

		// Must be set before setListviewAdapter, which copies and indexes it, so the caller has to
		// put a serializable ArrayList under country_list.
		countryBeansArrayListComplete = (ArrayList<CountryDetailBean>) getIntent()
				.getSerializableExtra("country_list");

		setListviewAdapter();

		findViewById(R.id.cross_imageview).setOnClickListener(
				new OnClickListener() {

					// Clearing the text also makes the watcher run its empty-text branch.
					@Override
					public void onClick(View v) {
						((EditText) findViewById(R.id.search_edittext))
								.setText("");
						countryAdapter.getFilter().filter("");
						findViewById(R.id.cross_imageview).setVisibility(
								View.GONE);

					}

				});

	}

	private void loadFonts() {
		((EditText) findViewById(R.id.search_edittext)).setTypeface(typeface);
		((TextView) findViewById(R.id.no_country_textview))
				.setTypeface(typeface);
	}

	/**
	 * To set the listview data
	 */
	private void setListviewAdapter() {

		countryListView = (ListView) findViewById(R.id.country_listview);
		// The adapter gets this separate working copy plus the complete list, so filtering can
		// change what is shown while the complete list keeps the positions that row tags point at.
		countryBeansArrayList = new ArrayList<CountryDetailBean>();
		countryBeansArrayList.addAll(countryBeansArrayListComplete);
		countryAdapter = new CountryAdapter(ShowCountryListActivity.this,
				countryBeansArrayList, countryBeansArrayListComplete);
		countryListView.setTextFilterEnabled(true);
		// The empty view appears whenever the adapter has no rows, for example when a search
		// matches nothing.
		countryListView.setEmptyView(findViewById(R.id.empty_textview));
		countryListView.setAdapter(countryAdapter);
		// The index is built from the complete list, so the positions it stores are unfiltered
		// positions.
		getIndexList(countryBeansArrayListComplete);
		displayIndex();

		searchEditText = (EditText) findViewById(R.id.search_edittext);
		searchEditText.requestFocus();

		// Records that the user touched the search field; returning false lets the EditText still
		// handle the touch, so focus and the cursor work as usual.
		searchEditText.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				AtHomeSharedPreference athomeSharedpreference = new AtHomeSharedPreference(
						ShowCountryListActivity.this);
				athomeSharedpreference.setIsCountryTextSelected(true);
				return false;

			}
		});

		countryListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent data = new Intent();

				AtHomeSharedPreference athomeSharedPreference = new AtHomeSharedPreference(
						ShowCountryListActivity.this);
				// The row's R.id.tag, not the position, indexes the complete list, so the
				// choice stays correct while a filter is active. A row without that tag fails when
				// a null Integer is unboxed.
				athomeSharedPreference
						.setCurrentCountry(countryBeansArrayListComplete.get(
								(Integer) view.getTag(R.id.tag))
								.getCountry_code());
				athomeSharedPreference
						.setCurrentCountryIso(countryBeansArrayListComplete
								.get((Integer) view.getTag(R.id.tag))
								.getCountryIsoCode());

				InputMethodManager imm = (InputMethodManager) ShowCountryListActivity.this
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is toggled only when the touch listener has set this flag.
				if (athomeSharedPreference.getIsCountryTextSelected()) {
					imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				}

				data.putExtra(
						"country_name",
						countryBeansArrayListComplete
								.get((Integer) view.getTag(R.id.tag))
								.getCountry_name());
				data.putExtra(
						"country_code",
						countryBeansArrayListComplete
								.get((Integer) view.getTag(R.id.tag))
								.getCountry_code());
				data.putExtra(
						"country_short_code",
						countryBeansArrayListComplete
								.get((Integer) view.getTag(R.id.tag))
								.getCountryIsoCode());

				// Hands the chosen country back to the starting activity and closes this screen.
				setResult(RESULT_OK, data);
				finish();
			}

		});

		// For search edittext
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Typed text shows the clear button and narrows the list through the adapter's
				// filter.
				if (s != null && s.length() >= 1) {
					findViewById(R.id.cross_imageview).setVisibility(
							View.VISIBLE);
					countryAdapter.getFilter().filter(s.toString());
				} else {
					findViewById(R.id.cross_imageview).setVisibility(View.GONE);
				}
				// An emptied field is filtered on the empty string and the clear button is hidden
				// again.
				if (s.length() == 0) {

					countryAdapter.getFilter().filter("");
					findViewById(R.id.cross_imageview).setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	/**
	 * The mapIndex LinkedHashmap is used as a parameter to display the views in
	 * the side index
	 * 
	 * @param countryBeansArrayListComplete
	 *            : The complete country list.
	 */
	private void getIndexList(
			ArrayList<CountryDetailBean> countryBeansArrayListComplete) {
		// LinkedHashMap keeps the letters in first-seen order, which is the order the side index
		// shows them.
		mapIndex = new LinkedHashMap<String, Integer>();
		for (int i = 0; i < countryBeansArrayListComplete.size(); i++) {
			String index = countryBeansArrayListComplete.get(i)
					.getCountry_name().substring(0, 1);

			// Only the first position of each letter is kept, so the list order decides it: with
			// Albania at 0, Algeria at 1 and Brazil at 2 the map is A to 0 and B to 2. Letters are
			// matched case-sensitively, and an empty country name makes substring throw.
			if (mapIndex.get(index) == null)
				mapIndex.put(index, i);
		}
	}

	private void displayIndex() {

		LinearLayout indexLayout = (LinearLayout) findViewById(R.id.side_index);

		// Getting the first letters of all country names.
		List<String> indexList = new ArrayList<String>(mapIndex.keySet());
		TextView textView = null;
		for (String index : indexList) {
			// Each letter gets one inflated view, and this activity is the click listener for all
			// of them.
			textView = (TextView) getLayoutInflater().inflate(
					R.layout.side_index_item, null);
			textView.setText(index);
			textView.setOnClickListener(this);
			indexLayout.addView(textView);
		}
	}

	@Override
	public void onClick(View view) {
		TextView selectedIndex = (TextView) view;
		// The tapped view's text is the letter key, and the position stored for it is passed to
		// setSelection to scroll there.
		countryListView.setSelection(mapIndex.get(selectedIndex.getText()));
	}
}
