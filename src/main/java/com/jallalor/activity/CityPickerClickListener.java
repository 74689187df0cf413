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

/**
 * Opens a searchable dialog listing the cities of activity.countryName. The dialog is stored so
 * CityItemClickListener can close it.
 */
class CityPickerClickListener implements View.OnClickListener {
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
		// The query uses whatever countryName holds now. A country has to be picked first for this
		// list to match it.
		Cursor localCursor = this.activity.localDatabase
				.getCitiesForCountry(this.activity.countryName);
		this.activity.cityNames = new ArrayList<String>();
		// "Select" is index 0, ahead of the database rows, and is handled like a city when tapped.
		this.activity.cityNames.add("Select");
		// A null cursor or no matching rows leaves only the "Select" entry.
		if ((localCursor != null) && (localCursor.moveToFirst())) {
			while (localCursor.isAfterLast() == false) {
				this.activity.cityNames.add(localCursor.getString(0));
				localCursor.moveToNext();
			}
		}
		if (localCursor != null) {
			localCursor.close();
		}
		// Format list

		ArrayAdapter localArrayAdapter = new ArrayAdapter<String>(
				this.activity, R.layout.spinner_white_text_search, this.activity.cityNames);
		localArrayAdapter.setDropDownViewResource(R.layout.spinnertext_search);

		cityListView.setAdapter(localArrayAdapter);

		// The listener resolves taps through the ListView's current adapter, so taps stay correct
		// after CityFilterWatcher replaces it.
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
