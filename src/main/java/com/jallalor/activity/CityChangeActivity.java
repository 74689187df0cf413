/*
 * Lets the user pick a country and city from the reminder database and save them as the default
 * location. onCreate finds the views, attaches listeners, reads the saved country and city from
 * the "USER" preferences, and then fills the country spinner. Choosing a country reloads the city
 * list, and the item listeners keep the country and city fields in step with the spinners. Saving
 * asks for confirmation, writes the pair to two preference files, turns off each of nine reminder
 * flags that is on and cancels its alarm, then finishes and opens HomeActivity.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.Toast;

import com.jallalor.R;

import app.reminder.ReminderDatabase;

import java.util.ArrayList;

import app.hijri.AlarmScheduler;
import app.hijri.PreferenceReader;

public class CityChangeActivity extends Activity {

	private  Spinner citySpinner;
	private  Spinner countrySpinner;
	private  ReminderDatabase database;
	 private Button setDefaultButton;
	/**
	 * Current spinner selections, written by the item listeners and read by the save check and
	 * saveSelection.
	 */
	private  String country;
	 
	private  String city;
	
	private ArrayList<String> countries;
	
	private ArrayList<String> cities;
	
	 /**
	  * Saved location from the "USER" preferences, "no" when nothing was saved; used to preselect
	  * the spinners.
	  */
	 private      String userCountry; 
		  private      String userCity; 
	 
	 private void initViews(){
		 citySpinner = (Spinner) findViewById(R.id.spinner_city);
		 countrySpinner = (Spinner) findViewById(R.id.spinner_country);
		 setDefaultButton  = (Button) findViewById(R.id.set_default_bt);
	 }
	 
	 
	 private void setListeners(){
		 setDefaultButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder dialog;
					// Both selections must be real entries. Empty text, the "null" text that
					// String.valueOf gives when nothing is selected, and the "Select" placeholder
					// are all rejected, ignoring case.
					if(!city.equalsIgnoreCase("") && !city.equalsIgnoreCase("null") && !city.equalsIgnoreCase("Select") && !country.equalsIgnoreCase("") && !country.equalsIgnoreCase("null") && !country.equalsIgnoreCase("Select")){
							dialog = new AlertDialog.Builder(CityChangeActivity.this);
			                dialog.setTitle("Warning");
			                dialog.setIcon(android.R.drawable.btn_star);
			                dialog.setMessage("If you change your city your Namaz Reminder will be unset");
			                dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			                        public void onClick(DialogInterface dialoginterface, int i) {
			                  // saveSelection runs first. Then each reminder flag that is on is
			                  // set off, SalaatTimingActivity is stored as "Y", and the alarm with
			                  // that flag's fixed id is cancelled; flags that are already off are
			                  // left alone.
			                  saveSelection();
			                  SharedPreferences settings= PreferenceManager.getDefaultSharedPreferences(CityChangeActivity.this);
			          				boolean berlinChecked= settings.getBoolean("Fajr", false);
			          				if(berlinChecked){
			          					SharedPreferences.Editor prefEditor = settings.edit(); 
			          					prefEditor.putBoolean("Fajr", false);
			          					prefEditor.putString("SalaatTimingActivity", "Y");
			          	                  // commit writes synchronously, once for each enabled
			          	                  // flag.
			          	                  prefEditor.commit();
			          	                  AlarmScheduler.cancelAlarm(CityChangeActivity.this, 926601);
			          				}
			          				
			          				boolean previousChecked= settings.getBoolean("Zohr_End", false);
			          				if(previousChecked){
			          					SharedPreferences.Editor prefEditor = settings.edit(); 
			          					prefEditor.putBoolean("Zohr_End", false);
			          					prefEditor.putString("SalaatTimingActivity", "Y");
			          	                  prefEditor.commit();
			          	                AlarmScheduler.cancelAlarm(CityChangeActivity.this, 123470);
			          				}
			          				
			          				boolean zawal = settings.getBoolean("Zawal", false);
			          				if(zawal){
			          					SharedPreferences.Editor prefEditor = settings.edit(); 
			          					prefEditor.putBoolean("Zawal", false);
			          					prefEditor.putString("SalaatTimingActivity", "Y");
			          	                  prefEditor.commit();
			          	                AlarmScheduler.cancelAlarm(CityChangeActivity.this, 926602);
			          				}
			          				
			          				
			          				boolean magribb = settings.getBoolean("Magrib", false);
			          				if(magribb){
			          					SharedPreferences.Editor prefEditor = settings.edit(); 
			          					prefEditor.putBoolean("Magrib", false);
			          					prefEditor.putString("SalaatTimingActivity", "Y");
			          	                  prefEditor.commit();
			          	                  AlarmScheduler.cancelAlarm(CityChangeActivity.this, 926603);
			          				}
			          				
			          				boolean sihori = settings.getBoolean("Sihori", false);
			          				if(sihori){
			          					SharedPreferences.Editor prefEditor = settings.edit(); 
			          					prefEditor.putBoolean("Sihori", false);
			          					prefEditor.putString("SalaatTimingActivity", "Y");
			          	                  prefEditor.commit();
			          	                  AlarmScheduler.cancelAlarm(CityChangeActivity.this, 123450);
			          				}
			          				
			          				boolean fajr_end = settings.getBoolean("Fajr_End", false);
			          				if(fajr_end){
			          					SharedPreferences.Editor prefEditor = settings.edit(); 
			          					prefEditor.putBoolean("Fajr_End", false);
			          					prefEditor.putString("SalaatTimingActivity", "Y");
			          	                  prefEditor.commit();
			          	                  
			          	             AlarmScheduler.cancelAlarm(CityChangeActivity.this, 123460);
			          				}

			          				
			          				boolean asr = settings.getBoolean("asr_end", false);
			          				if(asr){
			          					SharedPreferences.Editor prefEditor = settings.edit(); 
			          					prefEditor.putBoolean("asr_end", false);
			          					prefEditor.putString("SalaatTimingActivity", "Y");
			          	                  prefEditor.commit();
			          	                  AlarmScheduler.cancelAlarm(CityChangeActivity.this, 123480);
			          				}
			          				// Same steps as above for the last two keys, with the alarm
			          				// ids parsed from strings; for example, "123490" becomes
			          				// 123490.
			          				for (String[] reminder : new String[][]{{"Isha", "123490"}, {"Nisf", "1234100"}}) {
			          					if (settings.getBoolean(reminder[0], false)) {
			          						settings.edit().putBoolean(reminder[0], false).putString("SalaatTimingActivity", "Y").commit();
			          						AlarmScheduler.cancelAlarm(CityChangeActivity.this, Integer.parseInt(reminder[1]));
			          					}
			          				}
			          				// The toast names the spinner's current item, which is the
			          				// city just saved.
			          				userCity = citySpinner.getSelectedItem().toString();
			      					Toast.makeText(getBaseContext(), 
			      	                        userCity + " is your default city", 
			      	                        Toast.LENGTH_SHORT).show();
			      					  // finish comes before startActivity, but both are issued in
			      					  // the same callback, so HomeActivity still opens.
			      					  finish();
	        				Intent intent = new Intent(CityChangeActivity.this,HomeActivity.class);
	        				
	        				startActivity(intent);
			                        }

			                });
			                //added Cancel button
			                dialog.setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
			                        // Cancel only closes the dialog, leaving preferences and
			                        // alarms unchanged.
			                        public void onClick(DialogInterface dialoginterface, int i) {
			                       
			                }
			                });
					}else{
						
						dialog = new AlertDialog.Builder(CityChangeActivity.this);
		                dialog.setTitle("Warning");
		                dialog.setIcon(android.R.drawable.btn_star);
		                dialog.setMessage("Select city or country");
		                dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialoginterface, int i) {
		                          dialoginterface.dismiss();
		                        }

		                });
					}
	                // Both branches leave a builder in dialog, so one create and show serves both.
	                dialog.create().show();
				}
				});
		  
		
		 
	    	
	    	countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    		
	    	
	    	    @Override
	    	   public void onItemSelected(AdapterView<?> parent, View view,
	    	      int position, long id) {
	    		 // Every country selection reloads the city list, including the one fired when the
	    		 // adapter is first set. Selecting the "Select" placeholder queries cities under
	    		 // that name.
	    		 country = String.valueOf(countrySpinner.getSelectedItem());
	    		 loadCities(country);
	    	   }
	    	@Override
	    	   public void onNothingSelected(AdapterView<?> parent) {
	    	   }
	    	});
	    	
	    	citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
	    		
	    		
	    	    @Override
	    	   public void onItemSelected(AdapterView<?> parent, View view,
	    	      int position, long id) {
	    		 // With nothing selected (the saved city is not in the new list) this is "null",
	    		 // which the save check rejects.
	    		 city = String.valueOf(citySpinner.getSelectedItem());
	    	   }
	    	@Override
	    	   public void onNothingSelected(AdapterView<?> parent) {
	    	   }
	    	});
		 
	 }
	 
	 /**
	 * Loads the user's saved country and city.
	 */
	 private void loadSavedLocation(){
		 loadUserPreferences();
	 }
	 
	 
	 /**
	 * Fills the city spinner with the cities of the given country.
	 */
	private void loadCities(String country) {
		// Each call builds a fresh list headed by the "Select" placeholder, so position 0 is never
		// a city.
		database = ReminderDatabase.getInstance(CityChangeActivity.this);
		Cursor cursor = database.getCitiesForCountry(country);
		cities= new ArrayList<String>();
		cities.add("Select");
		// A null cursor leaves only the placeholder in the list.
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					cities.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			// The cursor is closed once its rows have been copied into the list.
			cursor.close();
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_white_text,cities);
		adapter.setDropDownViewResource(R.layout.spinnertext);
		citySpinner.setAdapter(adapter);
		// Preselects the saved city when there is one. ArrayAdapter.getPosition returns -1 when
		// that city is not in this country's list.
		if(!userCity.equalsIgnoreCase("no")){
		citySpinner.setSelection(adapter.getPosition(userCity));
		}

	}
	
	private void loadCountries() {
		database = ReminderDatabase.getInstance(getApplicationContext());

		countries = new ArrayList<String>();
		countries.add("Select");
		
		Cursor cursor = database.getCountryNames();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				do {
					countries.add(cursor.getString(0));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_white_text,countries);
		adapter.setDropDownViewResource(R.layout.spinnertext);
		countrySpinner.setAdapter(adapter);
		// This checks userCity rather than userCountry, so the country is preselected only when a
		// city was saved.
		if(!userCity.equalsIgnoreCase("no")){
		countrySpinner.setSelection(adapter.getPosition(userCountry));
		}
	}

	 public void loadUserPreferences() {
		 
		 try{
		 // Both keys default to "no". If reading throws, the catch only logs, and the fields stay
		 // as they were.
		 SharedPreferences  sp1=this.getSharedPreferences("USER", MODE_PRIVATE);
		  userCountry=sp1.getString("user_country", "no");
		  userCity= sp1.getString("user_city", "no");
		 }catch(Exception e){
			 e.printStackTrace();
		 }

	 }
	 
	 
	 public void saveSelection(){
		 // Writes the pair twice: as city and country in "SALAAT_CITY", and in "USER" together
		 // with ids looked up through PreferenceReader, which is what this screen reads back to
		 // preselect the spinners. apply writes in the background.
		 SharedPreferences sharedPref=this.getSharedPreferences("SALAAT_CITY", MODE_PRIVATE);
         SharedPreferences.Editor editor = sharedPref.edit();
         editor.putString("city",city);
         editor.putString("country",country);
       
         editor.apply();
		  
		    SharedPreferences.Editor prefs;

		    prefs = this.getSharedPreferences("USER", MODE_PRIVATE).edit();
		    
		    prefs.putString("user_country", country).putString("user_city", city).putString("user_country_id",
					PreferenceReader.getCountryId(getApplicationContext(), country)).putString("user_city_id",
					PreferenceReader.getCityId(getApplicationContext(), city)).apply();
		    
		
	 }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.change_city);
		// The views must exist before setListeners, and the saved location must be read before
		// loadCountries, because its selection and the city reload it triggers both compare
		// against userCity.
		initViews();
		setListeners();
		loadSavedLocation();
		loadCountries();
	}
	

}
