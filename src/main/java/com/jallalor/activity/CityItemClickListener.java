/*
 * Handles a tap on a city in the picker dialog: the chosen name becomes the activity's city,
 * prayer times are recomputed for the current country and city with the stored daylight setting
 * and then shown, and the dialog is closed.
 */
package com.jallalor.activity;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

class CityItemClickListener implements AdapterView.OnItemClickListener {

	final CityPickerClickListener cityPicker;
	final ListView listView;

	CityItemClickListener(CityPickerClickListener cityPicker,
			ListView listView) {
		this.cityPicker = cityPicker;
		this.listView = listView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Handle the item selection here
		this.cityPicker.activity.citySearchText.setText(listView.getAdapter().getItem(position).toString());

		this.cityPicker.activity.cityName = this.cityPicker.activity.citySearchText.getText().toString();
		
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.cityPicker.activity);
		// The daylight flag is false when the preference has never been saved.
		boolean isDayLightEnable = sharedPrefs.getBoolean("isDayLightBtn", false);

		this.cityPicker.activity.calculatePrayerTimes(this.cityPicker.activity.countryName, this.cityPicker.activity.cityName,
				isDayLightEnable);
		this.cityPicker.activity.displayPrayerTimes();

		cityPicker.dialog.dismiss();
	}
}
