/*
 * Builds and shows the city picker dialog when its view is clicked: a search field above a list
 * loaded from the local database for the activity's current countryName. It resets the activity's
 * filteredCityNames and cityNames, wires CityFilterWatcher to the search field and
 * CityItemClickListener to the list, and keeps the shown dialog in a field so the item listener
 * can dismiss it.
 */
package com.jallalor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.jallalor.R;

import app.reminder.ReminderDatabase;

import java.util.ArrayList;

class CityPickerClickListener implements View.OnClickListener {
	/**
	 * Assigned only when show() returns at the end of onClick; item clicks read it later, once the
	 * dialog is visible.
	 */
	AlertDialog dialog;
	final SalaatTimingActivity activity;

	CityPickerClickListener(SalaatTimingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Initialize
		this.activity.filteredCityNames = new ArrayList<String>();
		// Setup builder
		AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
		builder.setTitle(this.activity.getString(R.string.select_city));
		// Setup search input

		final EditText searchInput = new EditText(this.activity);
		final ListView cityListView = new ListView(this.activity);
		cityListView.setScrollingCacheEnabled(false);
		searchInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search,
				0, 0, 0);
		searchInput.setHint(R.string.city);
		searchInput.setSingleLine();

		// Setup layout
		LinearLayout layout = new LinearLayout(this.activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(searchInput);
		layout.addView(cityListView);
		builder.setView(layout);

		this.activity.localDatabase = ReminderDatabase
				.getInstance(this.activity);
		Cursor cursor = this.activity.localDatabase
				.getCitiesForCountry(this.activity.countryName);
		// Index 0 is always the 'Select' placeholder, followed by column 0 of each cursor row in
		// query order; a null or empty cursor leaves only the placeholder.
		this.activity.cityNames = new ArrayList<String>();
		this.activity.cityNames.add("Select");
		if ((cursor != null) && (cursor.moveToFirst())) {
			while (cursor.isAfterLast() == false) {
				this.activity.cityNames.add(cursor.getString(0));
				cursor.moveToNext();
			}
		}
		// Closed once the names are copied out, since the adapter works from the list rather than
		// the cursor.
		if (cursor != null) {
			cursor.close();
		}
		// Format list

		ArrayAdapter adapter = new ArrayAdapter<String>(
				this.activity, R.layout.spinner_white_text_search, this.activity.cityNames);
		adapter.setDropDownViewResource(R.layout.spinnertext_search);

		cityListView.setAdapter(adapter);

		cityListView.setOnItemClickListener(new CityItemClickListener(this,
				cityListView));

		searchInput.addTextChangedListener(new CityFilterWatcher(this,
				searchInput, cityListView));

		// Add cancel button
		builder.setNegativeButton("cancel",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		// Show
		dialog = builder.show();
	}
}
