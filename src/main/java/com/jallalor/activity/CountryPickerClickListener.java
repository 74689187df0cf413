/*
 * Builds and shows the country picker dialog when its view is clicked: a search field above a list
 * of country names read from the local database. It resets the activity's filteredCountryNames and
 * countryNames, attaches CountryFilterWatcher and CountryItemClickListener, and stores the shown
 * dialog so the item listener can dismiss it.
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

class CountryPickerClickListener implements View.OnClickListener {
	AlertDialog dialog;
	final SalaatTimingActivity activity;

	CountryPickerClickListener(SalaatTimingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		// Created fresh each time the picker opens, so the filter watcher starts from an empty
		// list.
		this.activity.filteredCountryNames = new ArrayList<String>();
		// Setup builder
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getString(R.string.select_countery));

		EditText searchInput = new EditText(activity);
		final ListView countryListView = new ListView(activity);
		countryListView.setScrollingCacheEnabled(false);
		searchInput.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search,
				0, 0, 0);
		searchInput.setHint(R.string.country);
		searchInput.setSingleLine();

		// Setup layout
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(searchInput);
		layout.addView(countryListView);
		builder.setView(layout);

		activity.localDatabase = ReminderDatabase
				.getInstance(activity.getApplicationContext());
		activity.countryNames = new ArrayList<String>();
		// 'Select' sits at index 0 ahead of the database names, so the first list shown always
		// offers the placeholder; a null or empty cursor leaves only the placeholder.
		activity.countryNames.add("Select");
		Cursor cursor = activity.localDatabase.getCountryNames();

		if ((cursor != null) && (cursor.moveToFirst())) {
			while (cursor.isAfterLast() == false) {
				activity.countryNames.add(cursor.getString(0));
				cursor.moveToNext();
			}
		}
		if (cursor != null) cursor.close();
		// Format list
		countryListView.setAdapter(new ArrayAdapter<String>(activity,
				R.layout.spinner_white_text_search, activity.countryNames));
		// Item clicks and filtering share this picker, which gives them both the activity and the
		// dialog.
		countryListView.setOnItemClickListener(new CountryItemClickListener(
				this, countryListView));

		searchInput.addTextChangedListener(new CountryFilterWatcher(this,
				searchInput, countryListView));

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
