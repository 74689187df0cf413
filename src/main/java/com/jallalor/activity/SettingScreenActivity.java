/*
 * Drives the settings screen: it binds views, restores saved state from the default shared
 * preferences and from the USER and SALAAT_CITY stores, and wires every control to its handler.
 * onCreate runs these steps in a fixed order, because the listeners need the bound views and the
 * country and city spinners need the saved location already loaded. Prayer times for the saved
 * city are computed from ReminderDatabase and stored as tags on the three alarm images, and the
 * turn-on dialogs read those tags to schedule alarms through AlarmScheduler. The sync and delete
 * buttons send one Retrofit request per checked box, then either import the returned JSON "data"
 * array into ReminderDatabase or delete local rows, and report the outcome through MessageUtil or
 * an alert dialog. Choosing a country reloads its cities, and submitting a city clears the listed
 * prayer reminders before saving the new location and time format.
 */
package com.jallalor.activity;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.jallalor.R;
import com.jallalor.services.HijariService;

import app.alarm.ReminderAlarmScheduler;

import app.api.ApiClient;
import app.api.ApiService;

import app.config.ActivityConfigurator;

import app.hijri.AlarmScheduler;
import app.hijri.ApiParams;
import app.hijri.FontLoader;
import app.hijri.MessageUtil;
import app.hijri.NetworkChecker;
import app.hijri.PreferenceReader;
import app.hijri.WhatsAppHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.reminder.ReminderDatabase;

import app.util.PrayerTimeCalculator;

/**
 * Extends SideBarActivity, which supplies setupMenuListeners and initBanner; onCreate calls both,
 * and neither is declared in this class.
 */
public class SettingScreenActivity extends SideBarActivity {
	private TextView headerText;
	private ImageButton backButton, contactUsButton, homeButton;
	private TextView appText;
	private LinearLayout readTextLayout, playAudioLayout,websiteLayout,whatsAppLayout,emailLayout,shareLayout2;
	private Button editProfileButton; 
	private ToggleButton hideNotificationToggle;
	/**
	 * Starts from TIME_FLAG and changes when the time-format toggle is clicked; saved to TIME_FLAG
	 * by the submit-city handler.
	 */
	private boolean is24Hour;
	private TextView footerText;
	private Typeface headerTypeface, regularTypeface;
	private ToggleButton timeFormatToggle;
	private ImageView fajrAlarmImage, zawalAlarmImage, magribAlarmImage;
	private TextView fajrText, zawalText, magribText, showHideText,notificationText,websiteText,whatsAppText,emailLabelText,likeAppText,shareText,miqaatText,thisDayText,thatYearText,citiesInText,abaText,emailText,changeHeaderCityText,changeCityText,changeCountryText,deeniText,promoText,changeTimeFormatText,requestAddText,citySalaatText;
	private SharedPreferences preferences;
	private Spinner citySpinner, countrySpinner;
	private Button submitCityButton, submitDetailButton,syncButton,deleteAllButton;
	/**
	 * userCountry and userCity hold the saved location used for the prayer-time lookup.
	 * selectedCountry and selectedCity tell the spinners what to preselect. All four are "no" when
	 * nothing has been saved.
	 */
	private String userCountry, userCity, selectedCountry, selectedCity;
	/**
	 * Each list holds a "Select" placeholder at index 0, followed by the names read from the
	 * database, so real entries start at position 1.
	 */
	private ArrayList<String> cityList, countryList;
	private ReminderDatabase database;
	private LinearLayout progressLayout;
	
	 
	/**
	 * Maps prayer names such as "Fajr", "Zawaal" and "Maghrib" to time strings. It stays null when
	 * computePrayerTimes finds no database row for the saved city.
	 */
	private HashMap<String, String> salaatTimings;
	private CheckBox miqaatCheckBox,citySalaatCheckBox,deeniCheckBox,promoCheckBox,birthdayCheckBox, tdtyCheckBox;
	private EditText fullNameEdit,countryEdit,cityEdit,mobileEdit;
	/**
	 * Holds the parsed reply of the last submitDetails call. The sync and delete callbacks use
	 * their own local variable with the same name instead.
	 */
	JSONObject responseObject;
	private NetworkChecker networkChecker;
	/**
	 * category is set by the delete handler just before each deleteDeeniPromo call. userId4 is the
	 * stored u_id sent with that request. countryName and cityName follow the spinner selections,
	 * and saveCityChanges writes exactly these values.
	 */
	private String category,userId4,countryName,cityName;
	/**
	 * Binds every view field and restores the time-format toggle. It must run before setListeners
	 * and applyTypefaces, because both of those dereference the fields assigned here.
	 */
	private void initViews()
	{
		networkChecker=new NetworkChecker();
		headerText = (TextView)findViewById(R.id.header_text_setting);
		backButton = (ImageButton)findViewById(R.id.imb_setting_back);
		homeButton = (ImageButton)findViewById(R.id.imb_setting_home);
		contactUsButton = (ImageButton)findViewById(R.id.contect_us_setting);
		appText = (TextView)findViewById(R.id.tv_app_setting);
		footerText = (TextView)findViewById(R.id.tv_footer_text_ghari);
		readTextLayout = (LinearLayout)findViewById(R.id.ll_read_text);
		playAudioLayout = (LinearLayout)findViewById(R.id.ll_play_audio);
		editProfileButton = (Button)findViewById(R.id.btn_edit_profile);
		websiteLayout = (LinearLayout)findViewById(R.id.ll_website);
		whatsAppLayout= (LinearLayout)findViewById(R.id.ll_whatsapp);
		emailLayout= (LinearLayout)findViewById(R.id.ll_email);
		shareLayout2= (LinearLayout)findViewById(R.id.ll_share);
		hideNotificationToggle = (ToggleButton)findViewById(R.id.tb_hide_notification);
		emailText = (TextView)findViewById(R.id.email_text);
		emailText.setText("@gmail.com");
		fajrAlarmImage = (ImageView)findViewById(R.id.chk_fajr_alarm);
		zawalAlarmImage = (ImageView)findViewById(R.id.chk_zawal_alarm);
		magribAlarmImage = (ImageView)findViewById(R.id.chk_magrib_alarm);
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		citySpinner = (Spinner)findViewById(R.id.city_bt_setting);
		countrySpinner = (Spinner)findViewById(R.id.country_btn_setting);
		progressLayout = (LinearLayout)findViewById(R.id.tranceperent_layout_two);
		submitCityButton = (Button)findViewById(R.id.btn_submit_city);
		submitDetailButton = (Button)findViewById(R.id.btn_submit_detail);
		syncButton = (Button)findViewById(R.id.btn_setting_sync);
		deleteAllButton = (Button)findViewById(R.id.btn_delete_all);
		miqaatCheckBox = (CheckBox)findViewById(R.id.chk_miqaat);
		tdtyCheckBox = (CheckBox)findViewById(R.id.chk_tdty);
		citySalaatCheckBox = (CheckBox)findViewById(R.id.chk_city_salaat_timing);
		birthdayCheckBox = (CheckBox)findViewById(R.id.chk_b_day_appoint);
		deeniCheckBox = (CheckBox)findViewById(R.id.chk_deeni);
		promoCheckBox = (CheckBox)findViewById(R.id.chk_promo);
		fullNameEdit = (EditText)findViewById(R.id.et_full_name);
		countryEdit= (EditText)findViewById(R.id.et_country);
		cityEdit = (EditText)findViewById(R.id.et_city);
		mobileEdit = (EditText)findViewById(R.id.et_mobile_setting);
		
		
		timeFormatToggle = (ToggleButton)findViewById(R.id.iv_time_format);
		fajrText = (TextView)findViewById(R.id.tv_fajr);
		zawalText = (TextView)findViewById(R.id.tv_zawal);
		magribText = (TextView)findViewById(R.id.tv_magrib);
		showHideText = (TextView)findViewById(R.id.tv_show_hide);
		notificationText = (TextView)findViewById(R.id.tv_notification);
		websiteText = (TextView)findViewById(R.id.tv_website);
	    whatsAppText = (TextView)findViewById(R.id.tv_whatsapp);
	    emailLabelText= (TextView)findViewById(R.id.tv_email);
	    likeAppText = (TextView)findViewById(R.id.tv_likeapp);
	    shareText = (TextView)findViewById(R.id.tv_share);
	    miqaatText=(TextView)findViewById(R.id.tv_miqaat);
	    thisDayText=(TextView)findViewById(R.id.tv_this_day);
	    thatYearText=(TextView)findViewById(R.id.tv_that_year);
	    citiesInText=(TextView)findViewById(R.id.tv_cities_in);
	    abaText=(TextView)findViewById(R.id.tv_aba);
	    deeniText=(TextView)findViewById(R.id.tv_deeni);
	    promoText=(TextView)findViewById(R.id.tv_promo);
	    changeHeaderCityText=(TextView)findViewById(R.id.tv_change_header_city);
	    changeCityText=(TextView)findViewById(R.id.tv_change_city);
	    changeCountryText=(TextView)findViewById(R.id.tv_change_country);
	    changeTimeFormatText=(TextView)findViewById(R.id.tv_change_time_format);
	    requestAddText=(TextView)findViewById(R.id.requset_add);
	    citySalaatText=(TextView)findViewById(R.id.city_salaat);
	    preferences = PreferenceManager.getDefaultSharedPreferences(SettingScreenActivity.this);
		// When TIME_FLAG is true, the toggle is checked, gets the 24-hour drawable and sets
		// is24Hour. Otherwise is24Hour keeps its default of false and the toggle stays unchecked
		// with the 12-hour drawable, so the field and the control start in agreement.
		if (preferences.getBoolean("TIME_FLAG", false))
		{
			timeFormatToggle.setBackgroundResource(R.drawable.twenty_four);
			timeFormatToggle.setChecked(true);
			is24Hour = true;
		}
		else
		{
			timeFormatToggle.setBackgroundResource(R.drawable.twelve_hrs);
		}
		

	}
	
	/**
	 * Attaches the click, check and selection handlers. The alarm dialogs read the prayer tags,
	 * the sync and delete buttons read the check boxes, and the submit buttons read the spinners
	 * and text fields, all at click time rather than when they are attached.
	 */
	private void setListeners()
	{
		headerText.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Opens the web page in whatever app handles ACTION_VIEW for an http URI.
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sample.example"));
				startActivity(intent);
			}
		});
		contactUsButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Finishes this screen after starting the contact screen, so pressing back from
				// there does not return to settings.
				Intent login= new Intent(SettingScreenActivity.this, ContectUsActivity.class);
				startActivity(login );
				finish();
			}
		});
		
		
		backButton.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The back and home buttons behave the same way: each one only finishes this
				// activity.
				finish();
			}
		});
		
		homeButton.setOnClickListener(new OnClickListener()
		{			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		// Builds a new confirmation dialog on every tap. Which message and which yes-action it
		// shows depends on the current Fajr flag.
		fajrAlarmImage.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) 
			{
				final Dialog dialog = new Dialog(SettingScreenActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_setting_alarm);
				TextView yesButton = (TextView)dialog.findViewById(R.id.btn_yes);
				TextView noButton = (TextView)dialog.findViewById(R.id.btn_no);
				TextView messageText = (TextView)dialog.findViewById(R.id.dialog_message);
				OnClickListener yesListener;
				// The flag is read when the dialog opens. The yes-listener chosen here is fixed
				// for the life of this dialog, even if the flag changes while the dialog is
				// showing.
				if(!preferences.getBoolean("Fajr", false))
				{
					messageText.setText("Azaan reminder has been turned ON and will be played at Fajr Namaz Time.");
					yesListener =  new OnClickListener() {						
						@Override
						public void onClick(View v) {
							
							// The tag is null when setPrayerTags threw during onCreate, which
							// happens when no timings exist for the saved city. In that case
							// nothing is saved or scheduled and only the message is shown.
							if (fajrAlarmImage.getTag() == null)
							{
								dialog.dismiss();
								showMessage("Salaat timings are not available for the selected city.");
								return;
							}
							fajrAlarmImage.setBackgroundResource(R.drawable.check_setting);
							Editor editor = PreferenceManager.getDefaultSharedPreferences(SettingScreenActivity.this).edit();
							editor.putBoolean("Fajr", true);
							editor.putString("SalaatTimingActivity", "Y");
							// commit writes synchronously before the alarm is scheduled. The flag
							// is also what onCreate and the city-submit handler read back later.
							editor.commit();
							// The trimmed time tag is passed as the alarm time. Request id 926601
							// is the same id that cancelAlarm uses in the off branch and in the
							// city-submit handler, so the two must stay paired.
							AlarmScheduler.setAlarm(SettingScreenActivity.this,"Fajr",fajrAlarmImage.getTag().toString().trim(),926601);
							dialog.dismiss();
						}
					};
				}
				else
				{
					messageText.setText("Azaan reminder for Fajr Namaz has been turned OFF.");
					yesListener =  new OnClickListener() {						
						@Override
						public void onClick(View v) {
							// The off branch needs no tag, so it works even when no timings are
							// available. It clears the flag and cancels id 926601.
							fajrAlarmImage.setBackgroundResource(R.drawable.uncheck_setting);
							Editor editor = PreferenceManager.getDefaultSharedPreferences(SettingScreenActivity.this).edit();
							editor.putBoolean("Fajr", false);
							editor.putString("SalaatTimingActivity", "Y");
							editor.commit();
							 AlarmScheduler.cancelAlarm(SettingScreenActivity.this,926601);
							dialog.dismiss();
						}
					};
				}
				
				yesButton.setOnClickListener(yesListener);							
				noButton.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				
			}
		});
		// Follows the same pattern as the Fajr dialog, but with the "Zawal" preference key, the
		// zawal image tag and alarm id 926602.
		zawalAlarmImage.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) 
			{
				final Dialog dialog = new Dialog(SettingScreenActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_setting_alarm);
				TextView yesButton = (TextView)dialog.findViewById(R.id.btn_yes);
				TextView noButton = (TextView)dialog.findViewById(R.id.btn_no);
				TextView messageText = (TextView)dialog.findViewById(R.id.dialog_message);
				OnClickListener yesListener;
				if(!preferences.getBoolean("Zawal", false))
				{
					messageText.setText("Azaan reminder has been turned ON and will be played at Zawal Time.");
					yesListener =  new OnClickListener() {						
						@Override
						public void onClick(View v) {
							
							if (zawalAlarmImage.getTag() == null)
							{
								dialog.dismiss();
								showMessage("Salaat timings are not available for the selected city.");
								return;
							}
							zawalAlarmImage.setBackgroundResource(R.drawable.check_setting);
							Editor editor = PreferenceManager.getDefaultSharedPreferences(SettingScreenActivity.this).edit();
							editor.putBoolean("Zawal", true);
							editor.putString("SalaatTimingActivity", "Y");
							editor.commit();
							AlarmScheduler.setAlarm(SettingScreenActivity.this,"Zawal",zawalAlarmImage.getTag().toString().trim(),926602);
							dialog.dismiss();
						}
					};
				}
				else
				{
					messageText.setText("Azaan reminder for Zawal has been turned OFF.");
					yesListener =  new OnClickListener() {						
						@Override
						public void onClick(View v) {
							
							zawalAlarmImage.setBackgroundResource(R.drawable.uncheck_setting);
							Editor editor = PreferenceManager.getDefaultSharedPreferences(SettingScreenActivity.this).edit();
							editor.putBoolean("Zawal", false);
							editor.putString("SalaatTimingActivity", "Y");
							editor.commit();
							AlarmScheduler.cancelAlarm(SettingScreenActivity.this,926602);
							dialog.dismiss();
						}
					};
				}
				
				yesButton.setOnClickListener(yesListener);							
				noButton.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				
			
			}
		});
		
		// Follows the same pattern as the Fajr dialog, with the "Magrib" key and alarm id 926603.
		// It saves with apply instead of commit.
		magribAlarmImage.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) 
			{

				final Dialog dialog = new Dialog(SettingScreenActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_setting_alarm);
				TextView yesButton = (TextView)dialog.findViewById(R.id.btn_yes);
				TextView noButton = (TextView)dialog.findViewById(R.id.btn_no);
				TextView messageText = (TextView)dialog.findViewById(R.id.dialog_message);
				OnClickListener yesListener;
				if(!preferences.getBoolean("Magrib", false))
				{
					messageText.setText("Azaan reminder has been turned ON and will be played at Magrib Time.");
					yesListener =  new OnClickListener() {						
						@Override
						public void onClick(View v) {
							
							if (magribAlarmImage.getTag() == null)
							{
								dialog.dismiss();
								showMessage("Salaat timings are not available for the selected city.");
								return;
							}
							magribAlarmImage.setBackgroundResource(R.drawable.check_setting);
							Editor editor = PreferenceManager.getDefaultSharedPreferences(SettingScreenActivity.this).edit();
							editor.putBoolean("Magrib", true);
							editor.putString("SalaatTimingActivity", "Y");
							// apply updates the in-memory preferences immediately and writes to
							// disk in the background, so the flag read on the next tap is already
							// current.
							editor.apply();
							AlarmScheduler.setAlarm(SettingScreenActivity.this,"Magrib",magribAlarmImage.getTag().toString().trim(),926603);
							dialog.dismiss();
						}
					};
				}
				else
				{
					messageText.setText("Azaan reminder for Magrib has been turned OFF.");
					yesListener =  new OnClickListener() {						
						@Override
						public void onClick(View v) {
							
							magribAlarmImage.setBackgroundResource(R.drawable.uncheck_setting);
							Editor editor = PreferenceManager.getDefaultSharedPreferences(SettingScreenActivity.this).edit();
							editor.putBoolean("Magrib", false);
							editor.putString("SalaatTimingActivity", "Y");
							editor.apply();
							AlarmScheduler.cancelAlarm(SettingScreenActivity.this,926603);
							dialog.dismiss();
						}
					};
				}
				
				yesButton.setOnClickListener(yesListener);							
				noButton.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				dialog.show();
				
			}
		});
		
		readTextLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
			}
		});
		
		playAudioLayout.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
			}
		});
		// Opens the profile editor on top of this screen without finishing it, so back returns
		// here.
		editProfileButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent editProfile = new Intent(SettingScreenActivity.this,EditProfileActivity.class);
				startActivity(editProfile); 
			}
		});
		
		websiteLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.sample.example"));
				startActivity(intent);
				
				
			}
		});
		
		whatsAppLayout.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				// Hands the chat launch to WhatsAppHelper, passing the application context rather
				// than this activity.
				WhatsAppHelper.openWhatsAppChat(getApplicationContext());
				
				
			}
		});
		
		
		emailLayout.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				// Sends an ACTION_SEND intent typed text/html with a fixed subject and recipient,
				// shown through a chooser titled "Email:".
				final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
				emailIntent.setType("text/html");
				emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Sample");
				emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"info@sample.example"});
				startActivity(Intent.createChooser(emailIntent, "Email:"));
				
			}
		});
		
		
		shareLayout2.setOnClickListener(new OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				Intent intent2 = new Intent();
				intent2.setAction(Intent.ACTION_SEND);
				intent2.setType("text/plain");
				// FLAG_ACTIVITY_NEW_DOCUMENT lets the share target open as a separate document
				// task. The chooser lets the user pick the sharing app.
				intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
				intent2.putExtra(Intent.EXTRA_TEXT, "Sample App give you the following features like Namaz Timings, Miqaats, Aamal and Dua, This Day That Year, Kalemaat Nooraniyah, Sadaqa, Ghari, Downloads (Marasiya, Madeh, Rasa..) AdatActivity Reminders, Namaz and Niyats, Tasbeeh, Safar ni Namaz and more.\n\nhttps://play.google.com/store/apps/details?id=com.example.sample");
				startActivity(Intent.createChooser(intent2, "Share via:"));
				
			}
		});
		
		
		// "Show_Notification_statusbar" being true means the service is stopped and the toggle
		// shows off. Each tap flips that state and starts or stops HijariService to match.
		hideNotificationToggle.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{   
				
					SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SettingScreenActivity.this);
					// The flag is currently true, so the notification is restored: the flag is
					// cleared, the service is started and the "on" drawable is shown.
					if (prefs.getBoolean("Show_Notification_statusbar", false))
					{
						Intent hijariIntent = new Intent(SettingScreenActivity.this, HijariService.class);
						PreferenceManager.getDefaultSharedPreferences(SettingScreenActivity.this).edit().putBoolean("Show_Notification_statusbar", false).apply();
						startService(hijariIntent);
						hideNotificationToggle.setButtonDrawable(R.drawable.on_setting);
					}
					else
					{
						hideNotificationToggle.setButtonDrawable(R.drawable.off_setting);
						// Cancel the repeating alarm that restarts the Hijri date notification service
						Intent serviceIntent = new Intent(SettingScreenActivity.this, HijariService.class);
						// AlarmManager.cancel only removes a pending alarm whose PendingIntent has
						// the same request code and an Intent for the same service. The code and
						// target here must therefore match wherever that repeating alarm is
						// registered.
						PendingIntent pendingIntent = PendingIntent.getService(SettingScreenActivity.this, 29061989, serviceIntent,PendingIntent.FLAG_MUTABLE);
						
						AlarmManager alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
						alarmManager.cancel(pendingIntent);
						
						Intent hijariIntent = new Intent(SettingScreenActivity.this, HijariService.class);
						PreferenceManager.getDefaultSharedPreferences(SettingScreenActivity.this).edit().putBoolean("Show_Notification_statusbar", true).apply();
						stopService(hijariIntent);
					}
				
			}
		});
		
		// ToggleButton flips its checked state before onClick runs, so isChecked already holds the
		// new choice. Only is24Hour and the drawable change here; the choice is saved when a city
		// is submitted.
		timeFormatToggle.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) 
			{
				
				if(timeFormatToggle.isChecked())
				{
						is24Hour = true;
						timeFormatToggle.setBackgroundResource(R.drawable.twenty_four);
						 
				}
				else
				{
					is24Hour = false;
					timeFormatToggle.setBackgroundResource(R.drawable.twelve_hrs);
					 
				}
			}
		});
		
	// This and the next five listeners only swap the check-box drawable. The checked state itself
	// is read later by the sync and delete buttons.
	miqaatCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
		{
				
					if (isChecked)
					{
						miqaatCheckBox.setButtonDrawable(R.drawable.check_box_setting_im);
						
					}
					else
					{
						miqaatCheckBox.setButtonDrawable(R.drawable.check_box_setting);
						
					} 
			}
		});
		tdtyCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
		
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) 
			{
					
					if (isChecked)
					{
						tdtyCheckBox.setButtonDrawable(R.drawable.check_box_setting_im);
						
					}
					else
					{
						tdtyCheckBox.setButtonDrawable(R.drawable.check_box_setting);
						
					} 
			}
		});
		citySalaatCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
				
					if (isChecked)
					{
						citySalaatCheckBox.setButtonDrawable(R.drawable.check_box_setting_im);
						
					}
					else
					{
						citySalaatCheckBox.setButtonDrawable(R.drawable.check_box_setting);
						
					} 
			}
		});
		
		birthdayCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
				
					if (isChecked)
					{
						birthdayCheckBox.setButtonDrawable(R.drawable.check_box_setting_im);
						
					}
					else
					{
						birthdayCheckBox.setButtonDrawable(R.drawable.check_box_setting);
						
					} 
			}
		});
		
		deeniCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
				
					if (isChecked)
					{
						deeniCheckBox.setButtonDrawable(R.drawable.check_box_setting_im);
						
					}
					else
					{
						deeniCheckBox.setButtonDrawable(R.drawable.check_box_setting);
						
					} 
			}
		});
		
		promoCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener()
		{
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
				
					if (isChecked)
					{
						promoCheckBox.setButtonDrawable(R.drawable.check_box_setting_im);
						
					}
					else
					{
						promoCheckBox.setButtonDrawable(R.drawable.check_box_setting);
						
					} 
			}
		});
		
		// Each checked box is handled on its own. Checking three boxes while offline produces
		// three "No internet connection" toasts, and checking three while online starts three
		// independent requests that share progressLayout as their busy indicator.
		syncButton.setOnClickListener(new OnClickListener() 
		{				
			@Override
			 public void onClick(View v)
			  {
				if(miqaatCheckBox.isChecked())
				{
					if(networkChecker.isConnected(getApplicationContext()))
					{
					// The miqaat path starts with the type request. syncAndClearMiqaat chains the
					// miqaat request only after the types have been imported.
					syncAndClearMiqaat();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
					}
				}
				if(tdtyCheckBox.isChecked())
				{
					if(networkChecker.isConnected(getApplicationContext()))
					{
					syncCountries();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
					}
				}
				if(citySalaatCheckBox.isChecked())
				{
					if(networkChecker.isConnected(getApplicationContext()))
					{
					syncCities();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
					}
				}
				
				if(birthdayCheckBox.isChecked())
				{
					if(networkChecker.isConnected(getApplicationContext()))
					{	
							// Birthday and appointment syncs both run when this one box is
							// checked. They receive progressLayout so they can drive the same busy
							// indicator.
							ReminderAlarmScheduler.syncBirthdays(getApplicationContext(), progressLayout);
							ReminderAlarmScheduler.syncAppointments(getApplicationContext(), progressLayout);
					}
					else
					{
						Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
					}
				}
				         
			  }
		});
			
			
		deleteAllButton.setOnClickListener(new OnClickListener() 
		{				
			@Override
			 public void onClick(View v)
			  {
				// Each checked box sends its own category; on success that category's rows are
				// deleted locally.
				if(deeniCheckBox.isChecked())
				{
					category="Deeni";
					deleteDeeniPromo();
				}
				if(promoCheckBox.isChecked())
				{
					category="Promo";
					deleteDeeniPromo();
				}
							 
			  }
		});
	
		// Any country selection rebuilds the city spinner from the database, including the
		// selection set in code by loadCountries. Choosing "Select" queries with that literal
		// text.
		countrySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) 
				{	
					 countryName = String.valueOf(countrySpinner.getSelectedItem());
					loadCities(countryName);
				}
	
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	
		// Records the chosen city name, which saveCityChanges stores. When the placeholder is
		// chosen, cityName is set to "Select".
		citySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) 
				{	
					 cityName = String.valueOf(citySpinner.getSelectedItem());
				
				}
	
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				
			}
		});
	
	
		// Saves the chosen location and time format after turning off the prayer reminders listed
		// below, because their alarms were scheduled from the previous city's timings.
		submitCityButton.setOnClickListener(new OnClickListener() {				
		@Override
			public void onClick(View v) 
			{
				// Position 0 is the "Select" placeholder, and -1 means nothing is selected. Both
				// stop the handler before any preference is changed.
				if(citySpinner.getSelectedItemPosition() <= 0)
				{
					showMessage("Please select a city.");
					return;
				}
				SharedPreferences defaultPrefs = PreferenceManager.getDefaultSharedPreferences(SettingScreenActivity.this);
				// For each reminder that is on, the handler clears its flag, sets
				// SalaatTimingActivity to "Y" and cancels its alarm using the same id that the
				// matching dialog scheduled with. For example, Fajr uses 926601.
				if(defaultPrefs.getBoolean("Fajr", false))
				{
					Editor editor = defaultPrefs.edit();
					editor.putBoolean("Fajr", false);
					editor.putString("SalaatTimingActivity", "Y");
					editor.apply();
					AlarmScheduler.cancelAlarm(SettingScreenActivity.this,926601);
				}
				
				if(defaultPrefs.getBoolean("Zohr_End", false))
				{
					Editor editor = defaultPrefs.edit();
					editor.putBoolean("Zohr_End", false);
					editor.putString("SalaatTimingActivity", "Y");
					editor.apply();
					AlarmScheduler.cancelAlarm(SettingScreenActivity.this,123470);
				}
				if(defaultPrefs.getBoolean("Zawal", false))
				{
					Editor editor = defaultPrefs.edit();
					editor.putBoolean("Zawal", false);
					editor.putString("SalaatTimingActivity", "Y");
					editor.apply();
					AlarmScheduler.cancelAlarm(SettingScreenActivity.this,926602);
				}
				if(defaultPrefs.getBoolean("Magrib", false))
				{
					 
					Editor editor = defaultPrefs.edit();
					editor.putBoolean("Magrib", false);
					editor.putString("SalaatTimingActivity", "Y");
					editor.apply();
					AlarmScheduler.cancelAlarm(SettingScreenActivity.this,926603);
				}
				
				if(defaultPrefs.getBoolean("Sihori", false))
				{
					 
					Editor editor = defaultPrefs.edit();
					editor.putBoolean("Sihori", false);
					editor.putString("SalaatTimingActivity", "Y");
					editor.apply();
					AlarmScheduler.cancelAlarm(SettingScreenActivity.this,123450);
				}
				if(defaultPrefs.getBoolean("Fajr_End", false))
				{
					 
					Editor editor = defaultPrefs.edit();
					editor.putBoolean("Fajr_End", false);
					editor.putString("SalaatTimingActivity", "Y");
					editor.apply();
					AlarmScheduler.cancelAlarm(SettingScreenActivity.this,123460);
				}
				if(defaultPrefs.getBoolean("asr_end", false))
				{
					 
					Editor editor = defaultPrefs.edit();
					editor.putBoolean("asr_end", false);
					editor.putString("SalaatTimingActivity", "Y");
					editor.apply();					
					AlarmScheduler.cancelAlarm(SettingScreenActivity.this,123480);
				}
				// The same clearing is applied to a table of key and id pairs. The id string is
				// parsed into the int request code, so "1234100" becomes 1234100.
				for (String[] reminder : new String[][]{{"Isha", "123490"}, {"Nisf", "1234100"}})
				{
					if(defaultPrefs.getBoolean(reminder[0], false))
					{
						defaultPrefs.edit().putBoolean(reminder[0], false).putString("SalaatTimingActivity", "Y").apply();
						AlarmScheduler.cancelAlarm(SettingScreenActivity.this,Integer.parseInt(reminder[1]));
					}
				}
				
				// saveCityChanges reads countryName and cityName, so it relies on the spinner
				// listeners having already recorded the current selection.
				saveCityChanges();
				// Keeping selectedCity in step means that any later city-list reload in this
				// screen preselects the city just saved.
				selectedCity = String.valueOf(citySpinner.getSelectedItem());
				
				
				// This is the only place is24Hour reaches TIME_FLAG. A format change made without
				// submitting a city is lost when the screen closes.
				Editor mEditor = defaultPrefs.edit();
				mEditor.putBoolean("TIME_FLAG", is24Hour);
				mEditor.apply();
				
				showMessage("Successfully change city and time format.");
				
			}
		});
		
	// Validates the four request fields in order and stops at the first failure, which shows an
	// inline error.
	submitDetailButton.setOnClickListener(new OnClickListener() {				
		@Override
			public void onClick(View v) 
			{
				// Emptiness is checked on the raw text, so a name made only of spaces passes.
				if(fullNameEdit.getText().toString().length()==0)
				{
					fullNameEdit.setError("please enter text");
				}
				else if(countryEdit.getText().toString().length()==0)
				{
					countryEdit.setError("please enter text");
					
				}
				else if(cityEdit.getText().toString().length()==0)
				{
					cityEdit.setError("please enter text");
				}
				else if(mobileEdit.getText().toString().length()==0)
				{
					mobileEdit.setError("please enter mobile number");
				}
				else if(mobileEdit.getText().toString().trim().length()<8)
				{
					// Reached only for non-empty input. The length is measured after trimming, so
					// "  1234567 " counts as 7 characters and is rejected, while "12345678"
					// passes.
					mobileEdit.setError("please enter valid moblie number");
					
				}
				else
				{
					// The request is sent only when NetworkChecker reports a connection; otherwise
					// a toast is shown and the fields keep their text.
					if(networkChecker.isConnected(getApplicationContext()))
					{
					submitDetails();
					}
					else
					{
						Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
					}
				}
				
			}
		});
			
		
	}
	
	
	/**
	 * Kept as a separate step in onCreate. It must run before loadCountries and
	 * computePrayerTimes, because both read the fields that loadUserPreferences fills.
	 */
	private void initUserPrefs()
	{
		loadUserPreferences();
	}
	
	/**
	 * Rebuilds cityList from the database for one country and installs a new adapter on the city
	 * spinner.
	 */
	private void loadCities(String country)
	{
		database =  ReminderDatabase.getInstance(SettingScreenActivity.this);
		Cursor cityNames =  database.getCitiesForCountry(country);
		cityList =  new ArrayList<String>();
		cityList.add("Select");
		// moveToFirst returns false for an empty cursor. An unknown country therefore leaves only
		// the "Select" entry.
		if (cityNames != null && cityNames.moveToFirst())
		{	
			while (!cityNames.isAfterLast()) 
			{
				cityList.add(cityNames.getString(0));
				cityNames.moveToNext();
			}
		}	
		// The cursor is closed whether or not it had rows.
		if (cityNames != null)
		{
			cityNames.close();
		}
		
		ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(SettingScreenActivity.this, R.layout.spinner_white_text, cityList);
		areaAdapter.setDropDownViewResource(R.layout.spinnertext); 
		citySpinner.setAdapter(areaAdapter);
		// Needs selectedCity to be non-null, which loadUserPreferences guarantees by defaulting to
		// "no". getPosition returns -1 for a name missing from the list.
		if (!selectedCity.equalsIgnoreCase("no"))
		{
			citySpinner.setSelection(areaAdapter.getPosition(selectedCity));
		}
	}
	/**
	 * Fills the country spinner. Its preselection then drives the chain: the country listener
	 * calls loadCities, which preselects the saved city, and the city listener records cityName.
	 */
	private void loadCountries()
	{
		database =  ReminderDatabase.getInstance(getApplicationContext());
		countryList =  new ArrayList<String>();
		countryList.add("Select");
		Cursor countryNames =  database.getCountryNames(); 
		if (countryNames != null && countryNames.moveToFirst())
		{	
			while (!countryNames.isAfterLast())
			{
				countryList.add(countryNames.getString(0));
				countryNames.moveToNext();
			}
		}	
		if (countryNames != null)
		{
			countryNames.close();
		}
		
		ArrayAdapter<String> countryAdapter = new ArrayAdapter<String>(SettingScreenActivity.this, R.layout.spinner_white_text, countryList);
		countryAdapter.setDropDownViewResource(R.layout.spinnertext); 
		countrySpinner.setAdapter(countryAdapter);
		// The saved country is restored only when a saved city exists. With no saved data both
		// values are "no", the placeholder stays selected and the city list shows only "Select".
		if (!selectedCity.equalsIgnoreCase("no"))
		{
			countrySpinner.setSelection(countryAdapter.getPosition(selectedCountry));
		}
	}
	/**
	 * Creates typefaces from asset files on each call. Headers use the thin face from FontLoader,
	 * the footer uses the light face and all other labels use the regular face.
	 */
	private void applyTypefaces()
	{
		headerTypeface = FontLoader.loadThin(getApplicationContext());
		regularTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Regular_0.ttf");
		Typeface typeface=	Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Light.ttf");
		appText.setTypeface(headerTypeface);
		fajrText.setTypeface(regularTypeface);
		zawalText.setTypeface(regularTypeface);
		magribText.setTypeface(regularTypeface);
		showHideText.setTypeface(regularTypeface);
		notificationText.setTypeface(regularTypeface);
		editProfileButton.setTypeface(regularTypeface);
		websiteText.setTypeface(regularTypeface);
		whatsAppText.setTypeface(regularTypeface);
		emailLabelText.setTypeface(regularTypeface);
		likeAppText.setTypeface(regularTypeface);
		shareText.setTypeface(regularTypeface);
		miqaatText.setTypeface(regularTypeface);
		thisDayText.setTypeface(regularTypeface);
		thatYearText.setTypeface(regularTypeface);
		citiesInText.setTypeface(regularTypeface);
		abaText.setTypeface(regularTypeface);
		syncButton.setTypeface(regularTypeface);
		changeHeaderCityText.setTypeface(regularTypeface);
		changeCityText.setTypeface(regularTypeface);
		changeCountryText.setTypeface(regularTypeface);
		deeniText.setTypeface(regularTypeface);
		promoText.setTypeface(regularTypeface);
		changeTimeFormatText.setTypeface(regularTypeface);
		submitCityButton.setTypeface(regularTypeface);
		submitDetailButton.setTypeface(regularTypeface);
		requestAddText.setTypeface(regularTypeface);
		citySalaatText.setTypeface(regularTypeface);
		footerText.setTypeface(typeface);
	}
	
	/**
	 * Builds the screen in a fixed order: bind views, attach listeners, load saved location, fill
	 * spinners, then compute prayer times and restore indicator drawables from the stored flags.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before any content is added, so this call comes ahead
		// of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.activity_setting);
		ActivityConfigurator.configure(this, ActivityConfigurator.STATUS_BAR_COLOR, ActivityConfigurator.NAVIGATION_BAR_COLOR);
		initViews();
		setListeners();
		setupMenuListeners();
		initUserPrefs();
		loadCountries();
		initBanner();
		applyTypefaces();
		// The daylight-saving preference is passed straight to computePrayerTimes with the saved
		// country and city.
		boolean dayLightSavingTime = PreferenceManager.getDefaultSharedPreferences(SettingScreenActivity.this).getBoolean("isDayLightBtn", false);
		computePrayerTimes(userCountry,userCity,dayLightSavingTime);
		// When no timings were computed, salaatTimings is null and setPrayerTags throws. Catching
		// the exception here lets the screen open with null tags, which the alarm dialogs then
		// detect.
		try
		{ 
			setPrayerTags();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(SettingScreenActivity.this);
		// The drawable follows the same convention as the toggle handler: a true flag shows "off"
		// and anything else shows "on".
		if (prefs.getBoolean("Show_Notification_statusbar", false))
		{
			hideNotificationToggle.setButtonDrawable(R.drawable.off_setting);
		}
		else
		{
			hideNotificationToggle.setButtonDrawable(R.drawable.on_setting); 
		}
		
		// The three alarm images mirror their stored flags. The dialogs read the same flags to
		// decide whether they turn a reminder on or off.
		if (!prefs.getBoolean("Fajr", false))
		{
			fajrAlarmImage.setBackgroundResource(R.drawable.uncheck_setting);
		}
		else
		{
			fajrAlarmImage.setBackgroundResource(R.drawable.check_setting);
		}
		if (!prefs.getBoolean("Zawal", false))
		{
			zawalAlarmImage.setBackgroundResource(R.drawable.uncheck_setting);
		}
		else
		{
			zawalAlarmImage.setBackgroundResource(R.drawable.check_setting);
		}
		if (!prefs.getBoolean("Magrib", false))
		{
			magribAlarmImage.setBackgroundResource(R.drawable.uncheck_setting);
		}
		else
		{
			magribAlarmImage.setBackgroundResource(R.drawable.check_setting);
		}
		// When opened with the boolean extra "Sync" set to true, the screen is retitled and the
		// two sync-marked sections are hidden.
		if (getIntent().getBooleanExtra("Sync", false))
		{
			hideSyncSection();
		}
	}
	
	/**
	 * Changes only the title and the visibility of two layout sections; all listeners stay
	 * attached.
	 */
	private void hideSyncSection()
	{
		appText.setText("Sync Latest Data");
		findViewById(R.id.ll_setting_top_sync).setVisibility(View.GONE);
		findViewById(R.id.ll_setting_bottom_sync).setVisibility(View.GONE);
	}
	
	/**
	 * Posts the four entered values with the stored token. The progress dialog is shown before the
	 * request is queued and dismissed in the callbacks.
	 */
	public void submitDetails() 
	{
		final ProgressDialog progressDailog = new ProgressDialog(SettingScreenActivity.this);
		progressDailog.setMessage("Please wait...");
		progressDailog.show();
		// Appending "" turns each Editable into its current String. An all-space field is
		// therefore sent as typed, not trimmed.
		ApiClient.create().create(ApiService.class).addCitySalatTime(ApiParams.getToken(getApplicationContext()),fullNameEdit.getText()+"",countryEdit.getText()+"",cityEdit.getText()+"",mobileEdit.getText()+"").enqueue(new Callback<String>() {
			@Override
			public void onFailure(Call<String> call, Throwable t) 
			{
				MessageUtil.showFailure(getApplicationContext(), "");
				progressDailog.dismiss();
			}

			@Override
			public void onResponse(Call<String> call, Response<String> response)
			{
				if(response.isSuccessful())
				{
					// The dialog is dismissed before parsing, so a JSONException caught below
					// leaves the screen usable and only prints the stack trace.
					progressDailog.dismiss();
					try {
						if (response.body() != null)
						{
							responseObject = new JSONObject(response.body());
							
							// optBoolean returns false when "status" is missing or not a boolean,
							// so such replies go to the failure branch and show the server's
							// message, or an empty one.
							if(responseObject.optBoolean("status"))
							{
								showMessage(responseObject.optString("message"));		
								fullNameEdit.setText("");
								countryEdit.setText("");
								cityEdit.setText("");
								mobileEdit.setText("");
								
							}
							else
							{
								showMessage(responseObject.optString("message"));
							}
						}
						else
						{
							MessageUtil.showError(getApplicationContext(), "");
						}
						 
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else
				{
					MessageUtil.showError(getApplicationContext(), "");
					
				}
				
			}
		});;
	}
	
	
	/**
	 * Fetches cities with the stored token and, when the reply has a true "status", passes its
	 * "data" array to importCities.
	 */
	public void syncCities()
	{
		progressLayout.setVisibility(View.VISIBLE); 
		ApiClient.create().create(ApiService.class).getCities(ApiParams.getToken(getApplicationContext())).enqueue(new Callback<String>() {
			@Override
			public void onFailure(Call<String> call, Throwable t)
			{
				MessageUtil.showFailure(getApplicationContext(), "");
				progressLayout.setVisibility(View.GONE);
			}
			
			@Override
			public void onResponse(Call<String> call,Response<String> response) 
			{
				if(response.isSuccessful())
				{
					progressLayout.setVisibility(View.GONE);
					if(response.body() == null)
					{
						MessageUtil.showError(SettingScreenActivity.this, "");
					}
					else
					{
						try
						{
							JSONObject responseObject= new JSONObject(response.body());
							// A reply with a false status hides the progress layout but imports
							// nothing and shows no message.
							if(responseObject.optBoolean("status"))
							{							 
								JSONArray array =  responseObject.getJSONArray("data");
								
								// Concatenating with "" serializes the JSONArray back to JSON
								// text, which is the form importCities takes.
								ReminderDatabase.getInstance(SettingScreenActivity.this).importCities(""+array);
								 
							}  
						}catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				else
				{
					MessageUtil.showError(getApplicationContext(), "");
					progressLayout.setVisibility(View.GONE);
				}
			}
		});;
	}
	
	/**
	 * Looks up the city row for the given country and city and, if one exists, computes today's
	 * timings into salaatTimings. With no row, the field keeps its previous value, which is null
	 * on first use.
	 */
	protected void computePrayerTimes(String country,String city, boolean isDaylight ) 
	{
		database =  ReminderDatabase.getInstance(SettingScreenActivity.this);
		Cursor cityData = database.getCityInfo(country, city);
		if(cityData != null && cityData.moveToFirst())
		{
			Calendar  calendar =  Calendar.getInstance();
			// Calendar.MONTH is zero-based, so 1 is added: on 15 March it returns 2 and the
			// calculator receives 3. Columns 3 and 4 are parsed as they are, and columns 5 and 6
			// are parsed and added before being passed on.
			salaatTimings	=	PrayerTimeCalculator.getPrayerTimes(calendar.get(Calendar.DATE),calendar.get(Calendar.MONTH)+1,calendar.get(Calendar.YEAR),24.0,Double.parseDouble(cityData.getString(3)), Double.parseDouble(cityData.getString(4)), Double.parseDouble(cityData.getString(5))+Double.parseDouble(cityData.getString(6)),country,isDaylight);
		}
		if(cityData != null)
		{
			cityData.close();
		}
	}
	
	
	/**
	 * Asks the server to delete the user's notifications for the current category. It runs once
	 * per checked box, so checking both boxes sends two requests.
	 */
	public void deleteDeeniPromo()
	{ 

		final ProgressDialog progressDailog = new ProgressDialog(SettingScreenActivity.this);
		progressDailog.setMessage("Please wait...");
		progressDailog.show();
		// The category is copied into a final local so that the callback deletes the rows it
		// actually sent. The handler may reassign category to "Promo" before the "Deeni" reply
		// arrives.
		final String sentCategory = category;
		ApiClient.create().create(ApiService.class).deleteUsersNotification(ApiParams.getToken(getApplicationContext()),userId4,sentCategory).enqueue(new Callback<String>() {
			@Override
			public void onFailure(Call<String> call, Throwable t) 
			{
				MessageUtil.showFailure(getApplicationContext(), "");
				progressDailog.dismiss();
			}

			@Override
			public void onResponse(Call<String> call, Response<String> response)
			{
				if(response.isSuccessful())
				{

				try 
				{
					if(response.body() == null)
					{
						progressDailog.dismiss();
						MessageUtil.showError(getApplicationContext(), "");
					}
					else
					{
						progressDailog.dismiss();
						JSONObject responseObject= new JSONObject(response.body());
						if(responseObject.optBoolean("status"))
						{			
							MessageUtil.showMessage(getApplicationContext(),responseObject.optString("message"));
							ReminderDatabase database =  ReminderDatabase.getInstance(SettingScreenActivity.this);
							// Local rows are removed only after the server confirms with a true
							// status. A failed or refused request leaves them in place.
							database.deleteNotificationsByCategory(sentCategory);
						}
						else
						{
							MessageUtil.showMessage(getApplicationContext(),responseObject.optString("message"));
						}

					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else
			{
				MessageUtil.showError(getApplicationContext(), "");
				progressDailog.dismiss();
			}

		}
	});


	}
	
	/**
	 * Fetches data through getTdtys and, on a true "status", passes the serialized "data" array to
	 * importTdty. It follows the same progress and error handling as syncCities.
	 */
	public void syncCountries()
	{
		progressLayout.setVisibility(View.VISIBLE); 
		ApiClient.create().create(ApiService.class).getTdtys(ApiParams.getToken(getApplicationContext())).enqueue(new Callback<String>() {
			@Override
			public void onFailure(Call<String> call, Throwable t) 
			{
				MessageUtil.showFailure(getApplicationContext(), "");
				progressLayout.setVisibility(View.GONE);
			}

			@Override
			public void onResponse(Call<String> call,Response<String> response)
			{
				if(response.isSuccessful())
				{
					progressLayout.setVisibility(View.GONE);
					if(response.body() == null)
					{
						MessageUtil.showError(SettingScreenActivity.this, "");
					}
					else
					{
						try
						{
							JSONObject responseObject= new JSONObject(response.body());
							if(responseObject.optBoolean("status"))
							{							 
								JSONArray array =  responseObject.getJSONArray("data");

								ReminderDatabase.getInstance(SettingScreenActivity.this).importTdty(""+array);

							} 
						}catch (JSONException e)
						{
							e.printStackTrace();
						}
					}
				}
				else
				{
					MessageUtil.showError(getApplicationContext(), "");
					progressLayout.setVisibility(View.GONE);
				}
			}
		});;
	}
	
	
	/**
	 * Stores the selected location twice: as city and country in SALAAT_CITY, and under the user_
	 * keys in USER, which is where loadUserPreferences reads it next time.
	 */
	public void saveCityChanges()
	{
		Editor editor = getSharedPreferences("SALAAT_CITY", MODE_PRIVATE).edit();
		editor.putString("city", cityName);
		editor.putString("country", countryName);
		editor.apply();

		Editor editor1 = getSharedPreferences("USER", MODE_PRIVATE).edit();
		editor1.putString("user_country",countryName);
		editor1.putString("user_city", cityName);
		// The ids are resolved through PreferenceReader from the names. They are stored alongside
		// the names so that both stay in step.
		editor1.putString("user_country_id",PreferenceReader.getCountryId(getApplicationContext(), countryName));
		editor1.putString("user_city_id",PreferenceReader.getCityId(getApplicationContext(), cityName));
		editor1.apply(); 

	}
	
	
	/**
	 * Keeps the first whitespace-separated token of each timing as the tag on its alarm image. Any
	 * missing key throws a NullPointerException to the caller.
	 */
	protected void setPrayerTags() 
	{
		// Throws when the Sihori timing is missing, so no tags are set then
		salaatTimings.get("Sihori").toString().split("\\s");
		// split("\\s") breaks on single whitespace characters. A timing such as "5:10 am" gives
		// the tag "5:10", which the dialog later trims and passes to setAlarm.
		String[] fajrTime = salaatTimings.get("Fajr").toString().split("\\s");
		fajrAlarmImage.setTag(fajrTime[0]);
		String[] zawalTime = salaatTimings.get("Zawaal").toString().split("\\s");
		zawalAlarmImage.setTag(zawalTime[0]);
		String[] maghribTime = salaatTimings.get("Maghrib").toString().split("\\s");
		magribAlarmImage.setTag(maghribTime[0]);
	}
	
	/**
	 * Shows a modal alert with one OK button that cancels the dialog. Unlike the toasts and
	 * MessageUtil, it needs this activity as its context.
	 */
	public void showMessage(String message)
	{
		new AlertDialog.Builder(SettingScreenActivity.this)
        .setMessage(message)
        .setPositiveButton("OK", new DialogInterface.OnClickListener() 
        {
            public void onClick(DialogInterface dialog, int id) 
            {
                dialog.cancel();
            }
        })
        .create()
        .show();

	}
	
	/**
	 * Fetches miqaats and imports the "data" array when "status" is true. It is called from
	 * syncAndClearMiqaat once the types are in place.
	 */
	public void syncMiqaats()
	{
		progressLayout.setVisibility(View.VISIBLE); 
		ApiClient.create().create(ApiService.class).getMiqaats(ApiParams.getToken(SettingScreenActivity.this)).enqueue(new Callback<String>() {
			@Override
			public void onFailure(Call<String> call, Throwable t)
			{
				MessageUtil.showFailure(getApplicationContext(), "");
				progressLayout.setVisibility(View.GONE);
			}
			
			@Override
			public void onResponse(Call<String> call,Response<String> response) 
			{
				if(response.isSuccessful())
				{
					progressLayout.setVisibility(View.GONE);
					if(response.body() == null)
					{
						MessageUtil.showError(SettingScreenActivity.this, "");
					}
					else
					{
						try
						{
							JSONObject responseObject= new JSONObject(response.body());
							if(responseObject.optBoolean("status"))
							{							 
								// optJSONArray gives null instead of throwing when "data" is
								// absent or not an array.
								JSONArray miqaatTypeArray = responseObject.optJSONArray("data");
								
								ReminderDatabase.getInstance(SettingScreenActivity.this).importMiqaats(miqaatTypeArray.toString());
							}  
						}catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				else
				{
					MessageUtil.showError(getApplicationContext(), "");
					progressLayout.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Imports miqaat types, deletes the cached files under JallaLor/_Miqaat, then chains
	 * syncMiqaats.
	 */
	public void syncAndClearMiqaat()
	{
		progressLayout.setVisibility(View.VISIBLE); 
		ApiClient.create().create(ApiService.class).getMiqaatTypes(ApiParams.getToken(SettingScreenActivity.this)).enqueue(new Callback<String>() {
			@Override
			public void onFailure(Call<String> call, Throwable t)
			{
				// A network failure only hides the busy layout. No message is shown, unlike the
				// other syncs.
				progressLayout.setVisibility(View.GONE);
			}
			
			@Override
			public void onResponse(Call<String> call,Response<String> response) 
			{
				if(response.isSuccessful())
				{
					progressLayout.setVisibility(View.GONE);
					if(response.body() == null)
					{
						MessageUtil.showError(SettingScreenActivity.this, "");
					}
					else
					{
						try
						{
							JSONObject responseObject= new JSONObject(response.body());
							if(responseObject.optBoolean("status"))
							{							 
								JSONArray miqaatTypeArray = responseObject.optJSONArray("data");
								
								ReminderDatabase.getInstance(SettingScreenActivity.this).importMiqaatTypes(miqaatTypeArray.toString());
								// The directory is resolved from external storage, and the _Miqaat
								// folder is looked at only when the JallaLor folder exists.
								File externalDirectory = Environment.getExternalStorageDirectory();
								if(new File(externalDirectory.getAbsolutePath()+"/JallaLor").exists())
								{	
									File miqaatDir = new File(externalDirectory.getAbsolutePath()+"/JallaLor/_Miqaat");
									if(miqaatDir.exists())
									{
										// listFiles returns null when the path cannot be listed,
										// and that case is skipped. File.delete does not remove a
										// non-empty subdirectory, so only plain files and empty
										// folders go.
										File[] files = miqaatDir.listFiles();	
										
										if(files != null)
										{
											for(File miqaatFile : files)
											{
												miqaatFile.delete();
											}
										}
										
									}
								}
								
								// The miqaat request starts only after the types are imported and
								// the cached files are removed. It shows progressLayout again
								// while it runs.
								syncMiqaats();
							}  
						}catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				else
				{
					progressLayout.setVisibility(View.GONE);
				}
			}
		});;
	}
	
	
	/**
	 * Reads the stored location and user id from the USER preferences. Any exception is printed
	 * and leaves the fields as they were.
	 */
	public void loadUserPreferences()
	{
		try
		{
			SharedPreferences userPreferences = getSharedPreferences("USER", MODE_PRIVATE);
			// "no" is the sentinel for "not saved". loadCities and loadCountries compare against
			// it, and computePrayerTimes receives it as is when nothing has been stored.
			userCountry = userPreferences.getString("user_country", "no");
			userCity = userPreferences.getString("user_city", "no");
			selectedCountry = userPreferences.getString("user_country", "no");
			selectedCity  = userPreferences.getString("user_city", "no");
			// The stored u_id becomes userId4, which deleteDeeniPromo sends with each delete
			// request.
			userId4 = userPreferences.getString("u_id", "no");	
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
}
