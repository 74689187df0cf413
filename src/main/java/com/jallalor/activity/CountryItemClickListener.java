/*
 * Applies a country chosen in the picker dialog: stores the name on the activity, resets the city
 * to the placeholder, shows or hides the daylight option's layout and closes the dialog; prayer
 * times are not recomputed here.
 */
package com.jallalor.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class CountryItemClickListener implements AdapterView.OnItemClickListener {

	final CountryPickerClickListener countryPicker;
	final ListView listView;

	CountryItemClickListener(CountryPickerClickListener countryPicker, ListView listView) {
		this.countryPicker = countryPicker;
		this.listView = listView;
	}

	/**
	 * Takes the tapped entry from the list view's current adapter, so positions stay correct after
	 * filtering.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Handle the item selection here

		this.countryPicker.activity.countrySearchText.setText(listView.getAdapter().getItem(position).toString());

		this.countryPicker.activity.countryName = this.countryPicker.activity.countrySearchText.getText().toString();
		// A city picked earlier belonged to the previous country, so the city field and cityName go
		// back to the placeholder.
		this.countryPicker.activity.citySearchText.setText("Select");
		this.countryPicker.activity.cityName = "Select";

		// The daylight option is hidden for the three listed names, compared case-insensitively,
		// and shown for every other choice, including 'Select'.
		if ((this.countryPicker.activity.countryName.equalsIgnoreCase("India"))
				|| (this.countryPicker.activity.countryName.equalsIgnoreCase("Kuwait"))
				|| (this.countryPicker.activity.countryName.equalsIgnoreCase("UAE"))) {
			this.countryPicker.activity.dayLightButtonLayout.setVisibility(View.GONE);
		} else {
			this.countryPicker.activity.dayLightButtonLayout.setVisibility(View.VISIBLE);
		}
		countryPicker.dialog.dismiss();
	}
}
