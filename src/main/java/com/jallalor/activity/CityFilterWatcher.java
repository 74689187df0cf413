/*
 * Filters the city list in the picker dialog as the user types. On every text change it rebuilds
 * the activity's shared filteredCityNames from cityNames and puts a fresh adapter on the dialog's
 * list view, so the picker must create both lists before attaching this watcher.
 */
package com.jallalor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jallalor.R;

class CityFilterWatcher implements TextWatcher {
	final EditText searchInput;
	final ListView cityListView;
	final CityPickerClickListener cityPicker;

	CityFilterWatcher(CityPickerClickListener cityPicker, EditText searchInput,
			ListView cityListView) {
		this.cityPicker = cityPicker;
		this.searchInput = searchInput;
		this.cityListView = cityListView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The filtered cities are cleared so results from the previous keystroke do not carry over.
		this.cityPicker.activity.filteredCityNames.clear();
		// Matching is a case-insensitive substring test against the trimmed query, so ' ab' keeps
		// 'Abu'; an empty query matches every name, including the 'Select' placeholder.
		for (int i = 0; i < this.cityPicker.activity.cityNames.size(); i++) {
			if (this.cityPicker.activity.cityNames.get(i).toLowerCase()
					.contains(searchInput.getText().toString().toLowerCase().trim())) {
				this.cityPicker.activity.filteredCityNames.add(this.cityPicker.activity.cityNames.get(i));
			}
		}

		// A new adapter per keystroke makes list positions index the filtered list, which
		// CityItemClickListener relies on by reading the list view's current adapter.
		ArrayAdapter adapter = new ArrayAdapter<String>(this.cityPicker.activity,
				R.layout.spinner_white_text_search, this.cityPicker.activity.filteredCityNames);
		adapter.setDropDownViewResource(R.layout.spinnertext_search);

		this.cityListView.setAdapter(adapter);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
