/*
 * Filters the country list in the picker dialog on each text change. It refills the activity's
 * filteredCountryNames from countryNames and replaces the list view's adapter with one over the
 * result; CountryPickerClickListener creates both lists before attaching it.
 */
package com.jallalor.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.jallalor.R;

class CountryFilterWatcher implements TextWatcher {
	final EditText searchInput;
	final ListView countryListView;
	final CountryPickerClickListener countryPicker;

	CountryFilterWatcher(CountryPickerClickListener countryPicker, EditText searchInput, ListView countryListView) {
		this.countryPicker = countryPicker;
		this.searchInput = searchInput;
		this.countryListView = countryListView;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// The filtered countries are cleared first so results from the previous keystroke do not
		// pile up.
		this.countryPicker.activity.filteredCountryNames.clear();
		// Keeps names that contain the trimmed, lowercased query as a substring, in their original
		// order; for example 'an ' keeps 'Japan' and 'Canada', and an empty query keeps all names,
		// placeholder included.
		for (int i = 0; i < this.countryPicker.activity.countryNames.size(); i++) {
			if (this.countryPicker.activity.countryNames.get(i).toLowerCase().contains(
					searchInput.getText().toString().toLowerCase().trim())) {
				this.countryPicker.activity.filteredCountryNames.add(this.countryPicker.activity.countryNames.get(i));
			}
		}

		// The new adapter makes list positions refer to filtered entries, which
		// CountryItemClickListener reads back through the list view.
		ArrayAdapter adapter = new ArrayAdapter<String>(this.countryPicker.activity,
				R.layout.spinner_white_text_search, this.countryPicker.activity.filteredCountryNames);
		adapter.setDropDownViewResource(R.layout.spinnertext_search);

		this.countryListView.setAdapter(adapter);
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

}
