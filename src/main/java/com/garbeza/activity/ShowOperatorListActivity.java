/*
 * Shows a searchable operator list passed in through the intent and returns the chosen operator's
 * id and name to the caller. onCreate sets the typeface, reads the complete list and calls
 * setListviewAdapter. That method gives the adapter a working copy plus the complete list and
 * wires the row click and the search watcher. Row tags index the complete list, so a pick made
 * while the list is filtered still resolves to the right operator.
 */
package com.garbeza.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garveto.demo.R;
import com.garbeza.adapter.OperatorAdapter;
import com.garbeza.bean.OperatorDetailBean;

import java.util.ArrayList;

public class ShowOperatorListActivity extends Activity {

	private EditText searchEditText;
	private ListView operatorListView;
	private ArrayList<OperatorDetailBean> operatorBeansArrayList,
			operatorBeansArrayListComplete;
	private OperatorAdapter operatorAdapter;
	private Typeface typeface;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.operator_layout);

		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The typeface is created only when the assets, the resources and the font name are all
		// available; otherwise it stays null when loadFonts applies it.
		if (getAssets() != null && getResources() != null && getResources().getString(R.string.arial) != null)
			typeface = Typeface.createFromAsset(getAssets(),
					getResources().getString(R.string.arial));
		loadFonts();

		// Must be present before setListviewAdapter, which copies it into the working list.
		operatorBeansArrayListComplete = (ArrayList<OperatorDetailBean>) getIntent()
				.getSerializableExtra("operator_list");

		setListviewAdapter();

		findViewById(R.id.cross_imageview).setOnClickListener(
				new OnClickListener() {

					// Clearing the text also makes the watcher run its empty-text branch.
					@Override
					public void onClick(View v) {
						((EditText) findViewById(R.id.search_edittext))
								.setText("");
						operatorAdapter.getFilter().filter("");
						findViewById(R.id.cross_imageview).setVisibility(
								View.GONE);

					}

				});

	}

	private void loadFonts() {
		((EditText) findViewById(R.id.search_edittext)).setTypeface(typeface);
		((TextView) findViewById(R.id.no_operator_textview))
				.setTypeface(typeface);
	}

	/**
	 * To set the listview data
	 */
	private void setListviewAdapter() {

		operatorListView = (ListView) findViewById(R.id.operator_listview);
		// The separate working copy lets the adapter filter without changing the complete list or
		// the positions its tags point at.
		operatorBeansArrayList = new ArrayList<OperatorDetailBean>();
		operatorBeansArrayList.addAll(operatorBeansArrayListComplete);
		operatorAdapter = new OperatorAdapter(ShowOperatorListActivity.this,
				operatorBeansArrayList, operatorBeansArrayListComplete);
		operatorListView.setTextFilterEnabled(true);
		operatorListView.setEmptyView(findViewById(R.id.empty_textview));
		operatorListView.setAdapter(operatorAdapter);

		searchEditText = (EditText) findViewById(R.id.search_edittext);
		// Unlike the country screen, the search field starts without focus.
		searchEditText.clearFocus();

		operatorListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				Intent data = new Intent();
				// The tag on the clicked row indexes the complete operator list, so the selection
				// holds while the list is filtered. The position is ignored.
				data.putExtra(
						"operator_id",
						operatorBeansArrayListComplete
								.get((Integer) view.getTag(R.id.tag))
								.getOperator_id());
				data.putExtra(
						"operator_name",
						operatorBeansArrayListComplete
								.get((Integer) view.getTag(R.id.tag))
								.getOperator_name());

				// Returns operator_id and operator_name with RESULT_OK and closes this screen.
				setResult(RESULT_OK, data);
				finish();

			}

		});

		// For search edittext
		searchEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				// Non-empty text shows the clear button and filters; an emptied field is filtered
				// on the empty string and the button is hidden again.
				if (s != null && s.length() >= 1) {
					findViewById(R.id.cross_imageview).setVisibility(
							View.VISIBLE);
					operatorAdapter.getFilter().filter(s.toString());
				} else {
					findViewById(R.id.cross_imageview).setVisibility(View.GONE);
				}
				if (s.length() == 0) {

					operatorAdapter.getFilter().filter("");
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
}
