/*
 * Shows one day's prayer times for a chosen country and city, lets the user switch a reminder
 * alarm on or off for each time, and refreshes stored city and calendar data from a web API.
 * onCreate first wires the views and listeners, then reads the saved location.
 * calculatePrayerTimes looks up that city's row in ReminderDatabase and fills prayerTimes, and
 * displayPrayerTimes writes each time into a row's text and tag. Each tag keeps the raw time that
 * AlarmScheduler.setAlarm is given when a reminder is switched on, so reminders depend on
 * displayPrayerTimes having run. Reminder flags and display settings live in the default
 * SharedPreferences, the location in the "USER" and "SALAAT_CITY" files, and the sync button
 * starts a chain of four requests, each of which starts the next.
 */
package com.jallalor.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.R;

import app.util.PrayerTimeCalculator;
import app.util.DateFormatter;
import app.reminder.ReminderDatabase;
import app.api.ApiClient;
import app.api.ApiService;
import app.hijri.AlarmScheduler;
import app.hijri.ApiParams;
import app.hijri.MessageUtil;
import app.hijri.NetworkChecker;
import app.hijri.PreferenceReader;
import app.config.ActivityConfigurator;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements SensorEventListener so that it can register itself for magnetic-field updates in
 * initViews. Both callbacks are empty, so the updates change nothing on screen. onDestroy
 * unregisters the listener, which keeps the registration paired with this activity's lifetime. The
 * side bar and banner come from SideBarActivity through setupMenuListeners and initBanner, which
 * onCreate calls after this class's own listeners are set.
 */
public class SalaatTimingActivity extends SideBarActivity implements
		SensorEventListener {

	private TextView mainText;
	private TextView footerText;
	/**
	 * Each of the nine time views shows a time and also carries it in its tag as the first
	 * whitespace-separated token of the calculated value. Every reminder handler reads the tag
	 * rather than the shown text, so the alarm time stays the same whether TIME_FLAG selects
	 * 24-hour text or the 12-hour text from formatTime.
	 */
	private TextView sihoriText;
	private TextView fajrText;
	private TextView fajrEndText;
	private TextView zawalText;
	private TextView zawalEndText;
	private TextView asrEndText;
	private TextView maghribText;
	private TextView ishaText;
	private TextView nisfText;
	private TextView subtitleText;
	private TextView headerText;
	private Button setDefaultButton;
	private ImageButton backButton;
	private ImageButton homeBackButton;
	/**
	 * The nine name views only receive a typeface in applyTypefaces; their labels come from the
	 * layout.
	 */
	private TextView sihoriName;
	private TextView fajrName;
	private TextView fajrEndName;
	private TextView zawalName;
	private TextView zawalEndName;
	private TextView asrEndName;
	private TextView ishaName;
	private TextView maghribName;
	private TextView nisfName;
	private Button changeDateButton;
	private TextView countryText;
	private TextView cityText;
	TextView citySearchText;
	TextView countrySearchText;
	private ImageButton contactUsButton;
	private Button syncNowButton;
	/**
	 * The three radio pairs mirror three default-preference booleans: TIME_FLAG for the time
	 * format, OFF_AZAN for the azan (stored inverted), and isDayLightBtn for daylight saving.
	 * initViews checks exactly one radio of each pair from the stored value.
	 */
	private RadioButton timeFormatOffRadio;
	private RadioButton timeFormatOnRadio;
	private RadioButton azanOnRadio;
	private RadioButton azanOffRadio;
	private RadioButton daylightOnRadio;
	private RadioButton daylightOffRadio;
	private TextView englishDateText;
	ArrayList<String> filteredCityNames;
	ArrayList<String> filteredCountryNames;
	ArrayList<String> cityNames;
	ArrayList<String> countryNames;
	/**
	 * Each watch icon shows ring_alarm while its reminder flag is true and btn while it is false.
	 * onCreate sets them from the flags, and the dialog handlers swap them when the user confirms
	 * a change.
	 */
	private ImageView sihoriWatch;
	private ImageView fajrWatch;
	private ImageView fajrEndWatch;
	private ImageView zawalWatch;
	private ImageView zawalEndWatch;
	private ImageView asrEndWatch;
	private ImageView ishaWatch;
	private ImageView nisfWatch;
	private ImageView maghribWatch;
	LinearLayout dayLightButtonLayout;
	/**
	 * prefCity and prefCountry come from the "SALAAT_CITY" file, where the default "no" means no
	 * default city has been saved. userCity and userCountry come from the "USER" file and are
	 * overwritten by several handlers with the picker texts.
	 */
	private String prefCity;
	private String prefCountry;
	private String userCity;
	private String userCountry;
	/**
	 * The location that the set-default button checks and that saveDefaultCity stores.
	 * loadPreferences fills it, using the "SALAAT_CITY" values when a default exists and the
	 * "USER" values otherwise.
	 */
	String cityName;
	String countryName;

	/**
	 * When countryName equals one of these entries exactly, onCreate hides the daylight-saving
	 * row. List.contains uses equals, so case and spelling must match the stored country name.
	 */
	String[] COUNTRIES = new String[] { "Afghanistan", "Bahrain", "Brunei",
			"Cameroon", "Egypt", "India", "Kenya", "Kuwait", "Niger",
			"Nigeria", "Oman", "Pakistan", "Qatar", "Saudi Arabia",
			"Sri Lanka", "Tanzania", "Thailand", "UAE", "Uganda", "Yemen",
			"Zambia" };

	private TextView daylightSavingText;
	/**
	 * Static, so the value read by loadHijriDate is shared by every instance and survives the
	 * restarts this activity makes of itself. onCreate appends it after the formatted Gregorian
	 * date.
	 */
	public static String hDate = "";
	private TextView alarmText;
	private DateFormatter hijriDateFormatter;

	/**
	 * Stays null until a calculate method finds the city's row, and each later calculation
	 * replaces the whole map. displayPrayerTimes reads nine keys from it.
	 */
	private HashMap<String, String> prayerTimes;
	ReminderDatabase localDatabase;
	/**
	 * Overlay made visible at the start of each sync request and hidden when that request gets any
	 * reply or fails.
	 */
	private LinearLayout loadingLayout;

	// Network Check
	private NetworkChecker connectivityChecker;

	/**
	 * Must run before every other setup step, because setListeners, loadPreferences and
	 * applyTypefaces all dereference the views found here. Besides the lookups, it reads three
	 * boolean preferences to set the radio pairs and registers the sensor listener. On a fresh
	 * install all three keys are missing, so the false defaults check the off radios for time
	 * format and daylight and the on radio for azan.
	 */
	private void initViews() {
		connectivityChecker = new NetworkChecker();
		timeFormatOnRadio = (RadioButton) findViewById(R.id.rb_change_time_format_on);
		timeFormatOffRadio = (RadioButton) findViewById(R.id.rb_change_time_format_off);

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		if (sharedPreferences.getBoolean("TIME_FLAG", false)) {
			timeFormatOffRadio.setChecked(false);
			timeFormatOnRadio.setChecked(true);
		} else {
			timeFormatOnRadio.setChecked(false);
			timeFormatOffRadio.setChecked(true);
		}

		azanOnRadio = (RadioButton) findViewById(R.id.rb_play_azan_on);
		azanOffRadio = (RadioButton) findViewById(R.id.rb_play_azan_off);

		// OFF_AZAN is stored inverted: a missing or false value means the azan is on, so
		// azanOnRadio is checked.
		if (!sharedPreferences.getBoolean("OFF_AZAN", false)) {
			azanOnRadio.setChecked(true);
			azanOffRadio.setChecked(false);
		} else {
			azanOffRadio.setChecked(true);
			azanOnRadio.setChecked(false);
		}

		daylightOnRadio = (RadioButton) findViewById(R.id.rb_day_light_on);
		daylightOffRadio = (RadioButton) findViewById(R.id.rb_day_light_off);

		if (sharedPreferences.getBoolean("isDayLightBtn", false)) {
			daylightOffRadio.setChecked(false);
			daylightOnRadio.setChecked(true);
		} else {
			daylightOnRadio.setChecked(false);
			daylightOffRadio.setChecked(true);
		}

		headerText = (TextView) findViewById(R.id.header_text);
		englishDateText = (TextView) findViewById(R.id.english_date);
		mainText = (TextView) findViewById(R.id.main_text);
		setDefaultButton = (Button) findViewById(R.id.set_default_bt);
		footerText = (TextView) findViewById(R.id.footer_text);
		sihoriText = (TextView) findViewById(R.id.sihori_text);
		fajrText = (TextView) findViewById(R.id.fajr_text);
		fajrEndText = (TextView) findViewById(R.id.fajr_end_text);
		zawalText = (TextView) findViewById(R.id.zawaal_text);
		zawalEndText = (TextView) findViewById(R.id.zawaal_end_text);
		asrEndText = (TextView) findViewById(R.id.asar_end_text);
		maghribText = (TextView) findViewById(R.id.maghrib_text);
		ishaText = (TextView) findViewById(R.id.isha_text);
		nisfText = (TextView) findViewById(R.id.nisf_text);

		backButton = (ImageButton) findViewById(R.id.back);
		homeBackButton = (ImageButton) findViewById(R.id.home_back);

		mainText = (TextView) findViewById(R.id.main_text);

		sihoriWatch = (ImageView) findViewById(R.id.iv_sihori_watch);
		fajrWatch = (ImageView) findViewById(R.id.iv_fajr_watch);
		fajrEndWatch = (ImageView) findViewById(R.id.iv_fajrend_watch);
		zawalWatch = (ImageView) findViewById(R.id.iv_zawal_watch);
		zawalEndWatch = (ImageView) findViewById(R.id.iv_zawal_end_watch);
		asrEndWatch = (ImageView) findViewById(R.id.iv_asar_end_watch);
		maghribWatch = (ImageView) findViewById(R.id.iv_maghrib_watch);
		ishaWatch = (ImageView) findViewById(R.id.iv_isha_watch);
		nisfWatch = (ImageView) findViewById(R.id.iv_nisf_watch);

		dayLightButtonLayout = (LinearLayout) findViewById(R.id.ll_day_light_btn);
		contactUsButton = (ImageButton) findViewById(R.id.contect_us);
		subtitleText = (TextView) findViewById(R.id.tv_salatiming_subtext);

		daylightSavingText = (TextView) findViewById(R.id.tv_adjust_daylight_saving);

		sihoriName = (TextView) findViewById(R.id.sihori_name);
		fajrName = (TextView) findViewById(R.id.fajr_name);
		fajrEndName = (TextView) findViewById(R.id.fajr_end_name);
		zawalName = (TextView) findViewById(R.id.zawaal_name);
		zawalEndName = (TextView) findViewById(R.id.zawaal_end_name);
		asrEndName = (TextView) findViewById(R.id.asar_end_name);
		maghribName = (TextView) findViewById(R.id.maghrib_name);
		ishaName = (TextView) findViewById(R.id.isha_name);
		nisfName = (TextView) findViewById(R.id.nisf_name);
		changeDateButton = (Button) findViewById(R.id.btn_change_date);

		cityText = (TextView) findViewById(R.id.tv_city);
		countryText = (TextView) findViewById(R.id.tv_country);

		alarmText = (TextView) findViewById(R.id.tv_alarmText);

		countrySearchText = (TextView) findViewById(R.id.tv_country_search);
		citySearchText = (TextView) findViewById(R.id.tv_city_search);

		// Uses the application context, so the database object does not hold on to this activity.
		localDatabase = ReminderDatabase.getInstance(getApplicationContext());

		syncNowButton = (Button) findViewById(R.id.btn_sync_now);

		loadingLayout = (LinearLayout) findViewById(R.id.tranceperent_layout_two);

		// The registration is undone only in onDestroy, so the listener stays registered while the
		// activity is in the background.
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensorManager.registerListener(this,
				sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD),
				SensorManager.SENSOR_DELAY_GAME);
	}

	SensorManager sensorManager;

	/**
	 * Attaches every click handler. It relies on initViews having assigned all the views, and the
	 * handlers read cityName, countryName and the time tags, which loadPreferences and
	 * displayPrayerTimes fill later in onCreate, before any click can arrive.
	 */
	private void setListeners() {

		// Opens the fixed web address with ACTION_VIEW, so whichever app handles web links shows
		// it.
		headerText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.dailyalmanac.example"));
				startActivity(intent);
			}
		});

		// Both back buttons return RESULT_OK with an empty intent and close the screen, as
		// onBackPressed also does.
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent();
				setResult(RESULT_OK, i);
				finish();

			}
		});

		homeBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent();
				setResult(RESULT_OK, i);
				finish();

			}
		});

		// Starts the sync chain only when NetworkChecker reports a connection; otherwise only a
		// toast is shown and no request is made.
		syncNowButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (connectivityChecker.isConnected(getApplicationContext())) {
					fetchLocations();
				} else {
					Toast.makeText(getApplicationContext(),
							"No internet connection", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});

		setDefaultButton.setOnClickListener(new OnClickListener() {

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				// Rejects a location whose city or country is empty, the text "null", or "Select",
				// compared without case. For example, cityName "SELECT" shows the warning and
				// saves nothing.
				if (cityName.equalsIgnoreCase("")
						|| cityName.equalsIgnoreCase("null")
						|| cityName.equalsIgnoreCase("Select")
						|| countryName.equalsIgnoreCase("")
						|| countryName.equalsIgnoreCase("null")
						|| countryName.equalsIgnoreCase("Select")) {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							SalaatTimingActivity.this);
					alertDialog.setTitle("Warning");
					alertDialog.setIcon(android.R.drawable.btn_star);
					alertDialog.setMessage("Select city or country");

					alertDialog.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {
									dialog.dismiss();
								}
							});
					AlertDialog alert = alertDialog.create();
					alert.show();
				} else {
					AlertDialog.Builder alertDialog = new AlertDialog.Builder(
							SalaatTimingActivity.this);
					alertDialog.setTitle("Warning");
					alertDialog.setIcon(android.R.drawable.btn_star);
					alertDialog
							.setMessage("If you change your city your Namaz Reminder will be unset");

					alertDialog.setPositiveButton(android.R.string.ok,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {

									// The new default is stored first. Then each reminder that is
									// currently on is switched off, because its alarm was set for
									// the old city's times.
									saveDefaultCity();

									SharedPreferences sharedPreferences = PreferenceManager
											.getDefaultSharedPreferences(SalaatTimingActivity.this);

									// Each of the nine blocks acts only if its flag is true: it
									// writes the flag as false together with the
									// "SalaatTimingActivity" marker, and cancels the alarm with
									// the same id the row's own handler uses to set it. Flags that
									// are already off are left untouched.
									if (sharedPreferences.getBoolean("Fajr",
											false)) {
										SharedPreferences.Editor editor = sharedPreferences
												.edit();
										editor.putBoolean("Fajr", false);
										editor.putString("SalaatTimingActivity",
												"Y");
										editor.apply();
										AlarmScheduler.cancelAlarm(
												SalaatTimingActivity.this,
												926601);
									}
									if (sharedPreferences.getBoolean(
											"Zohr_End", false)) {
										SharedPreferences.Editor editor = sharedPreferences
												.edit();
										editor.putBoolean("Zohr_End", false);
										editor.putString("SalaatTimingActivity",
												"Y");
										editor.apply();
										AlarmScheduler.cancelAlarm(
												SalaatTimingActivity.this,
												123470);
									}
									if (sharedPreferences.getBoolean("Zawal",
											false)) {
										SharedPreferences.Editor editor = sharedPreferences
												.edit();
										editor.putBoolean("Zawal", false);
										editor.putString("SalaatTimingActivity",
												"Y");
										editor.apply();
										AlarmScheduler.cancelAlarm(
												SalaatTimingActivity.this,
												926602);
									}
									if (sharedPreferences.getBoolean("Magrib",
											false)) {
										SharedPreferences.Editor editor = sharedPreferences
												.edit();
										editor.putBoolean("Magrib", false);
										editor.putString("SalaatTimingActivity",
												"Y");
										editor.apply();
										AlarmScheduler.cancelAlarm(
												SalaatTimingActivity.this,
												926603);
									}
									if (sharedPreferences.getBoolean("Sihori",
											false)) {
										SharedPreferences.Editor editor = sharedPreferences
												.edit();
										editor.putBoolean("Sihori", false);
										editor.putString("SalaatTimingActivity",
												"Y");
										editor.apply();
										AlarmScheduler.cancelAlarm(
												SalaatTimingActivity.this,
												123450);
									}
									if (sharedPreferences.getBoolean(
											"Fajr_End", false)) {
										SharedPreferences.Editor editor = sharedPreferences
												.edit();
										editor.putBoolean("Fajr_End", false);
										editor.putString("SalaatTimingActivity",
												"Y");
										editor.apply();
										AlarmScheduler.cancelAlarm(
												SalaatTimingActivity.this,
												123460);
									}
									if (sharedPreferences.getBoolean(
											"asr_end", false)) {
										SharedPreferences.Editor editor = sharedPreferences
												.edit();
										editor.putBoolean("asr_end", false);
										editor.putString("SalaatTimingActivity",
												"Y");
										editor.apply();
										AlarmScheduler.cancelAlarm(
												SalaatTimingActivity.this,
												123480);
									}
									if (sharedPreferences.getBoolean("Isha",
											false)) {
										SharedPreferences.Editor editor = sharedPreferences
												.edit();
										editor.putBoolean("Isha", false);
										editor.putString("SalaatTimingActivity",
												"Y");
										editor.apply();
										AlarmScheduler.cancelAlarm(
												SalaatTimingActivity.this,
												123490);
									}
									if (sharedPreferences.getBoolean("Nisf",
											false)) {
										SharedPreferences.Editor editor = sharedPreferences
												.edit();
										editor.putBoolean("Nisf", false);
										editor.putString("SalaatTimingActivity",
												"Y");
										editor.apply();
										// The Nisf reminder uses 1234100 both here and in its own
										// set and cancel calls; the ids must stay equal for the
										// cancel to match the earlier set.
										AlarmScheduler.cancelAlarm(
												SalaatTimingActivity.this,
												1234100
										);
									}

									// The toast takes the city name from the picker text, not from
									// cityName, which saveDefaultCity has just stored.
									userCity = citySearchText.getText()
											.toString();
									Toast.makeText(getBaseContext(),
											userCity + " is your default city",
											Toast.LENGTH_SHORT).show();
									// Starts a fresh instance and finishes this one, so onCreate
									// runs again with the newly saved location and recalculates
									// every time.
									Intent intent = new Intent(
											SalaatTimingActivity.this,
											SalaatTimingActivity.class);
									startActivity(intent);
									finish();
								}
							});
					// Cancel only closes the dialog; nothing is saved and no reminder changes.
					alertDialog.setNegativeButton(android.R.string.cancel,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int arg1) {

								}
							});

					AlertDialog alert = alertDialog.create();
					alert.show();
				}
			}
		});

		// The picker listeners receive this activity, so they can work with its fields, such as
		// the search texts.
		countrySearchText.setOnClickListener(new CountryPickerClickListener(
				this));
		citySearchText.setOnClickListener(new CityPickerClickListener(this));

		// Finishes this screen after starting the contact screen, so going back from there does
		// not return here.
		contactUsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SalaatTimingActivity.this,
						ContectUsActivity.class);
				startActivity(intent);
				finish();
			}

		});

		// All nine watch handlers follow one pattern: they build the same dialog layout, choose
		// its message from the reminder flag as it is when the dialog opens, and give the yes
		// button an action that flips that flag. The no button only dismisses. A flag changed
		// elsewhere while the dialog is open is not seen, because the branch is chosen once.
		sihoriWatch.setOnClickListener(new OnClickListener() {

			@SuppressLint({ "InflateParams", "NewApi" })
			@Override
			public void onClick(View v) {


				final Dialog dialog = new Dialog(SalaatTimingActivity.this);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_salaat_alarm);

				TextView rightbtn = (TextView) dialog
						.findViewById(R.id.btn_yes);

				TextView leftbtn = (TextView) dialog.findViewById(R.id.btn_no);
				TextView message = (TextView) dialog
						.findViewById(R.id.dialog_message);

				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(SalaatTimingActivity.this);

				// When the flag is off, the message announces the reminder and yes switches it on.
				// When it is on, the message announces turning it off, and yes does that.
				if (!sharedPreferences.getBoolean("Sihori", false)) {
					message.setText("A reminder notification has been turned ON and you will be notified 20 mins prior to Sihori End Time.");
					rightbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							sihoriWatch
									.setImageResource(R.drawable.ring_alarm);
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(
											SalaatTimingActivity.this).edit();

							editor.putBoolean("Sihori", true);
							editor.putString("SalaatTimingActivity",
									"Y");
							// commit writes the flag at once, before the alarm is set. Other rows
							// use apply, which writes later; either way, onCreate reads the stored
							// flag on the next start to choose the icon.
							editor.commit();
							// The tag holds the time from displayPrayerTimes; trim drops stray
							// spaces around it. The id 123450 is the same one the off branch and
							// the set-default handler pass to cancelAlarm.
							AlarmScheduler.setAlarm(
									SalaatTimingActivity.this,
									"Sihori",
									sihoriText.getTag().toString().trim(),
									123450);

							dialog.dismiss();
						}
					});

				} else {
					message.setText("The Shiori reminder notification has been turned OFF.");

					rightbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							sihoriWatch.setImageResource(R.drawable.btn);
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(
											SalaatTimingActivity.this).edit();
							editor.putBoolean("Sihori", false);
							editor.putString("SalaatTimingActivity",
									"Y");
							editor.commit();

							AlarmScheduler.cancelAlarm(
									SalaatTimingActivity.this,
									123450);

							dialog.dismiss();
						}
					});

				}

				leftbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});

				dialog.show();

			}
		});

		fajrWatch.setOnClickListener(new OnClickListener() {

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(SalaatTimingActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_salaat_alarm);
				TextView rightbtn = (TextView) dialog
						.findViewById(R.id.btn_yes);

				TextView leftbtn = (TextView) dialog.findViewById(R.id.btn_no);
				TextView message = (TextView) dialog
						.findViewById(R.id.dialog_message);

				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(SalaatTimingActivity.this);

				// Fajr, Zawal and Magrib use ids in the 9266xx range, and onActivityResult sets
				// the same three alarms with the same ids when the azan dialog returns. Keeping
				// the ids equal lets either path replace or cancel the other's alarm.
				if (!sharedPreferences.getBoolean("Fajr", false)) {

					message.setText("Azaan reminder has been turned ON and will be played at Fajr Namaz Time.");

					rightbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							fajrWatch
									.setImageResource(R.drawable.ring_alarm);
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(
											SalaatTimingActivity.this).edit();
							editor.putBoolean("Fajr", true);
							editor.putString("SalaatTimingActivity",
									"Y");
							editor.commit();

							AlarmScheduler.setAlarm(
									SalaatTimingActivity.this,
									"Fajr",
									fajrText.getTag().toString().trim(),
									926601);

							dialog.dismiss();
						}
					});

				} else {

					message.setText("Azaan reminder for Fajr Namaz has been turned OFF.");
					rightbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							fajrWatch.setImageResource(R.drawable.btn);
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(
											SalaatTimingActivity.this).edit();
							editor.putBoolean("Fajr", false);
							editor.putString("SalaatTimingActivity",
									"Y");
							editor.commit();

							AlarmScheduler.cancelAlarm(
									SalaatTimingActivity.this,
									926601);
							dialog.dismiss();

						}
					});

				}

				leftbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});

				dialog.show();

			}
		});

		fajrEndWatch.setOnClickListener(new OnClickListener() {

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {

				final Dialog dialog = new Dialog(SalaatTimingActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_salaat_alarm);
				TextView rightbtn = (TextView) dialog
						.findViewById(R.id.btn_yes);

				TextView leftbtn = (TextView) dialog.findViewById(R.id.btn_no);
				TextView message = (TextView) dialog
						.findViewById(R.id.dialog_message);

				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(SalaatTimingActivity.this);

				if (!sharedPreferences.getBoolean("Fajr_End", false)) {
					message.setText("A reminder notification has been turned ON and you will be notified 20 mins prior to Fajr End Time.");
					rightbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							fajrEndWatch.setImageResource(R.drawable.ring_alarm);
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(
											SalaatTimingActivity.this).edit();
							editor.putBoolean("Fajr_End", true);
							editor.putString("SalaatTimingActivity",
									"Y");
							editor.apply();

							// The Fajr End reminder passes the label "Fajr", like the Fajr row,
							// but with its own id 123460, so the two alarms stay separate and can
							// be cancelled one at a time.
							AlarmScheduler.setAlarm(
									SalaatTimingActivity.this,
									"Fajr",
									fajrEndText.getTag().toString().trim(),
									123460);
							dialog.dismiss();
						}
					});

				} else {
					message.setText("The Fajr End reminder notification has been turned OFF.");

					rightbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							fajrEndWatch.setImageResource(R.drawable.btn);
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(
											SalaatTimingActivity.this).edit();
							editor.putBoolean("Fajr_End", false);
							editor.putString("SalaatTimingActivity",
									"Y");
							editor.commit();

							AlarmScheduler.cancelAlarm(
									SalaatTimingActivity.this,
									123460);
							dialog.dismiss();
						}
					});

				}

				leftbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});

				dialog.show();

			}
		});

		zawalWatch.setOnClickListener(new OnClickListener() {

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {
				final Dialog dialog = new Dialog(SalaatTimingActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_salaat_alarm);
				TextView rightbtn = (TextView) dialog
						.findViewById(R.id.btn_yes);

				TextView leftbtn = (TextView) dialog.findViewById(R.id.btn_no);
				TextView message = (TextView) dialog
						.findViewById(R.id.dialog_message);

				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(SalaatTimingActivity.this);

				if (!sharedPreferences.getBoolean("Zawal", false)) {

					message.setText("Azaan reminder has been turned ON and will be played at Zawal Time.");

					rightbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							zawalWatch.setImageResource(R.drawable.ring_alarm);
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(
											SalaatTimingActivity.this).edit();
							editor.putBoolean("Zawal", true);
							editor.putString("SalaatTimingActivity",
									"Y");
							editor.commit();

							AlarmScheduler.setAlarm(
									SalaatTimingActivity.this,
									"Zawal",
									zawalText.getTag().toString().trim(),
									926602);
							dialog.dismiss();
						}
					});

				} else {

					message.setText("Azaan reminder for Zawal has been turned OFF.");

					rightbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							zawalWatch.setImageResource(R.drawable.btn);
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(
											SalaatTimingActivity.this).edit();
							editor.putBoolean("Zawal", false);
							editor.putString("SalaatTimingActivity",
									"Y");
							editor.commit();

							AlarmScheduler.cancelAlarm(
									SalaatTimingActivity.this,
									926602);
							dialog.dismiss();

						}
					});

				}

				leftbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});

				dialog.show();

			}
		});

		zawalEndWatch.setOnClickListener(new OnClickListener() {

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {


				final Dialog dialog = new Dialog(SalaatTimingActivity.this);

				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_salaat_alarm);
				TextView rightbtn = (TextView) dialog
						.findViewById(R.id.btn_yes);

				TextView leftbtn = (TextView) dialog.findViewById(R.id.btn_no);
				TextView message = (TextView) dialog
						.findViewById(R.id.dialog_message);

				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(SalaatTimingActivity.this);

				// The preference key is "Zohr_End" and the label passed to setAlarm is "Zohr",
				// while the time comes from zawalEndText, which displayPrayerTimes fills from the
				// "Zohar_End" entry.
				if (!sharedPreferences.getBoolean("Zohr_End", false)) {
					message.setText("A reminder notification has been turned ON and you will be notified 20 mins prior to Zohr End Time.");
					rightbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							zawalEndWatch.setImageResource(R.drawable.ring_alarm);
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(
											SalaatTimingActivity.this).edit();
							editor.putBoolean("Zohr_End", true);
							editor.putString("SalaatTimingActivity",
									"Y");
							editor.commit();

							AlarmScheduler
									.setAlarm(SalaatTimingActivity.this,
											"Zohr",
											zawalEndText.getTag().toString().trim(),
											123470);

							dialog.dismiss();
						}
					});

				} else {
					message.setText("The Zohr End reminder notification has been turned OFF.");

					rightbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							zawalEndWatch.setImageResource(R.drawable.btn);
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(
											SalaatTimingActivity.this).edit();
							editor.putBoolean("Zohr_End", false);
							editor.putString("SalaatTimingActivity",
									"Y");
							editor.commit();

							AlarmScheduler.cancelAlarm(
									SalaatTimingActivity.this,
									123470);
							dialog.dismiss();
						}
					});

				}

				leftbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});

				dialog.show();
			}
		});

		asrEndWatch.setOnClickListener(new OnClickListener() {

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {

				final Dialog dialog = new Dialog(SalaatTimingActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_salaat_alarm);
				TextView rightbtn = (TextView) dialog
						.findViewById(R.id.btn_yes);

				TextView leftbtn = (TextView) dialog.findViewById(R.id.btn_no);
				TextView message = (TextView) dialog
						.findViewById(R.id.dialog_message);

				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(SalaatTimingActivity.this);

				// The lower-case key "asr_end" differs in style from the other keys. The
				// set-default handler checks the same spelling, so both places must change
				// together.
				if (!sharedPreferences.getBoolean("asr_end", false)) {
					message.setText("A reminder notification has been turned ON and you will be notified 20 mins prior to Asr End Time.");
					rightbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							asrEndWatch.setImageResource(R.drawable.ring_alarm);
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(
											SalaatTimingActivity.this).edit();
							editor.putBoolean("asr_end", true);
							editor.putString("SalaatTimingActivity",
									"Y");
							editor.commit();

							AlarmScheduler.setAlarm(
									SalaatTimingActivity.this,
									"Asr",
									asrEndText.getTag().toString().trim(),
									123480);
							dialog.dismiss();

						}
					});

				} else {
					message.setText("The Asr End reminder notification has been turned OFF.");

					rightbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							asrEndWatch.setImageResource(R.drawable.btn);
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(
											SalaatTimingActivity.this).edit();
							editor.putBoolean("asr_end", false);
							editor.putString("SalaatTimingActivity",
									"Y");
							editor.commit();

							AlarmScheduler.cancelAlarm(
									SalaatTimingActivity.this,
									123480);
							dialog.dismiss();
						}
					});

				}

				leftbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});

				dialog.show();

			}
		});

		maghribWatch.setOnClickListener(new OnClickListener() {

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {


				final Dialog dialog = new Dialog(SalaatTimingActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_salaat_alarm);
				TextView rightbtn = (TextView) dialog
						.findViewById(R.id.btn_yes);

				TextView leftbtn = (TextView) dialog.findViewById(R.id.btn_no);
				TextView message = (TextView) dialog
						.findViewById(R.id.dialog_message);

				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(SalaatTimingActivity.this);

				// The preference key is "Magrib", while the prayerTimes key read for maghribText
				// is "Maghrib"; the two are separate names.
				if (!sharedPreferences.getBoolean("Magrib", false)) {

					message.setText("Azaan reminder has been turned ON and will be played at Magrib Time.");

					rightbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							maghribWatch
									.setImageResource(R.drawable.ring_alarm);
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(
											SalaatTimingActivity.this).edit();
							editor.putBoolean("Magrib", true);
							editor.putString("SalaatTimingActivity",
									"Y");
							editor.apply();

							AlarmScheduler
									.setAlarm(SalaatTimingActivity.this,
											"Magrib",
											maghribText.getTag().toString().trim(),
											926603);
							dialog.dismiss();
						}
					});

				} else {
					message.setText("Azaan reminder for Magrib has been turned OFF.");

					rightbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							maghribWatch.setImageResource(R.drawable.btn);
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(
											SalaatTimingActivity.this).edit();
							editor.putBoolean("Magrib", false);
							editor.putString("SalaatTimingActivity",
									"Y");
							editor.apply();

							AlarmScheduler.cancelAlarm(
									SalaatTimingActivity.this,
									926603);
							dialog.dismiss();
						}
					});

				}

				leftbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});

				dialog.show();

			}
		});

		ishaWatch.setOnClickListener(new OnClickListener() {

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {

				final Dialog dialog = new Dialog(SalaatTimingActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_salaat_alarm);
				TextView rightbtn = (TextView) dialog
						.findViewById(R.id.btn_yes);

				TextView leftbtn = (TextView) dialog.findViewById(R.id.btn_no);
				TextView message = (TextView) dialog
						.findViewById(R.id.dialog_message);

				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(SalaatTimingActivity.this);

				if (!sharedPreferences.getBoolean("Isha", false)) {
					message.setText("A reminder notification has been turned ON and you will be notified 20 mins prior to Isha End Time.");
					rightbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							ishaWatch.setImageResource(R.drawable.ring_alarm);
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(
											SalaatTimingActivity.this).edit();
							editor.putBoolean("Isha", true);
							editor.putString("SalaatTimingActivity",
									"Y");
							editor.commit();

							AlarmScheduler.setAlarm(
									SalaatTimingActivity.this,
									"Isha",
									ishaText.getTag().toString().trim(),
									123490);
							dialog.dismiss();
						}
					});

				} else {
					message.setText("The Isha End reminder notification has been turned OFF.");

					rightbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {

							ishaWatch.setImageResource(R.drawable.btn);
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(
											SalaatTimingActivity.this).edit();
							editor.putBoolean("Isha", false);
							editor.putString("SalaatTimingActivity",
									"Y");
							editor.commit();

							AlarmScheduler.cancelAlarm(
									SalaatTimingActivity.this,
									123490);
							dialog.dismiss();
						}
					});

				}

				leftbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});

				dialog.show();

			}
		});

		nisfWatch.setOnClickListener(new OnClickListener() {

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {

				final Dialog dialog = new Dialog(SalaatTimingActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_salaat_alarm);
				TextView rightbtn = (TextView) dialog
						.findViewById(R.id.btn_yes);

				TextView leftbtn = (TextView) dialog.findViewById(R.id.btn_no);
				TextView message = (TextView) dialog
						.findViewById(R.id.dialog_message);

				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(SalaatTimingActivity.this);

				if (!sharedPreferences.getBoolean("Nisf", false)) {
					message.setText("A reminder notification has been turned ON and you will be notified 20 mins prior to Nisf ul Layl End Time.");
					rightbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							nisfWatch.setImageResource(R.drawable.ring_alarm);
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(
											SalaatTimingActivity.this).edit();
							editor.putBoolean("Nisf", true);
							editor.putString("SalaatTimingActivity",
									"Y");
							editor.apply();

							AlarmScheduler.setAlarm(
									SalaatTimingActivity.this,
									"Nisf",
									nisfText.getTag().toString().trim(),
									1234100);
							dialog.dismiss();
						}
					});

				} else {
					message.setText("The Nisf ul Layl End End reminder notification has been turned OFF.");

					rightbtn.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							nisfWatch.setImageResource(R.drawable.btn);
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(
											SalaatTimingActivity.this).edit();
							editor.putBoolean("Nisf", false);
							editor.putString("SalaatTimingActivity", "Y");
							editor.apply();
							AlarmScheduler.cancelAlarm(
									SalaatTimingActivity.this,
									1234100);
							dialog.dismiss();
						}
					});
				}

				leftbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();

					}
				});

				dialog.show();

			}
		});

		// Request code 2 tells onActivityResult to read the chosen DAY, MONTH, YEAR and
		// DATE_STRING extras and to recalculate for that date.
		changeDateButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(SalaatTimingActivity.this,
						SalatTimingCalendarActivity.class);
				startActivityForResult(i, 2);
			}
		});

		// Stores the new format and restarts the activity with its own intent, so
		// displayPrayerTimes runs again in onCreate and shows every time in that format. A true
		// TIME_FLAG shows the raw 24-hour tags; false passes each through formatTime.
		timeFormatOnRadio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(SalaatTimingActivity.this);
				boolean check = timeFormatOnRadio.isChecked();

				SharedPreferences.Editor editor = sharedPreferences.edit();

				editor.putBoolean("TIME_FLAG", check);
				editor.apply();

				startActivity(getIntent());
				finish();
			}
		});

		timeFormatOffRadio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(SalaatTimingActivity.this);
				// Reads the on radio even in the off handler. Once off is clicked, the on radio is
				// unchecked, so false is stored and the 12-hour format is chosen.
				boolean check = timeFormatOnRadio.isChecked();

				SharedPreferences.Editor editor = sharedPreferences.edit();

				editor.putBoolean("TIME_FLAG", check);
				editor.commit();

				startActivity(getIntent());
				finish();
			}
		});

		// Stores OFF_AZAN as the inverse of the on radio, so checking on stores false. The dialog
		// result comes back to onActivityResult under request code 3.
		azanOnRadio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(SalaatTimingActivity.this);
				boolean check = azanOnRadio.isChecked();

				SharedPreferences.Editor editor = sharedPreferences.edit();

				editor.putBoolean("OFF_AZAN", !check);
				editor.apply();
				// The azan plays for the prayers switched on in Namaz_Dailog (request code 3).
				startActivityForResult(new Intent(SalaatTimingActivity.this,
						Namaz_Dailog.class), 3);
			}
		});

		// Turning the azan off only stores OFF_AZAN as true; no dialog opens and no reminder flag
		// or alarm is changed here.
		azanOffRadio.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(SalaatTimingActivity.this);
				boolean check = azanOnRadio.isChecked();

				SharedPreferences.Editor editor = sharedPreferences.edit();

				editor.putBoolean("OFF_AZAN", !check);
				editor.apply();
			}
		});

		// Clicking a daylight radio checks it at once, but the setting is only stored when yes is
		// pressed. The calculation is redone with the picker texts before the flag is saved, so
		// the times shown match the choice.
		daylightOnRadio.setOnClickListener(new OnClickListener() {

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {

				final Dialog dialog = new Dialog(SalaatTimingActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_salaat_alarm);
				TextView rightbtn = (TextView) dialog
						.findViewById(R.id.btn_yes);

				TextView leftbtn = (TextView) dialog.findViewById(R.id.btn_no);
				TextView message = (TextView) dialog
						.findViewById(R.id.dialog_message);

				final SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(SalaatTimingActivity.this);

				message.setText("Do you want to Turn ON your Daylight Saving Time.");

				rightbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean isDayLightBtnOff = true;

						userCountry = countrySearchText.getText().toString();
						userCity = citySearchText.getText().toString();

						// Passes true as the daylight argument, the same value onCreate passes
						// when isDayLightBtn is stored as true.
						calculatePrayerTimes(userCountry, userCity,
								isDayLightBtnOff);
						displayPrayerTimes();
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						editor.putBoolean("isDayLightBtn", true);
						editor.apply();

						// setSelected changes the view's selected state, not its checked state;
						// the click has already checked this radio.
						daylightOnRadio.setSelected(true);
						daylightOffRadio.setSelected(false);

						dialog.dismiss();

					}
				});

				// The click has already checked the tapped radio, so No puts both radios back to
				// match the stored flag. For example, with isDayLightBtn false, tapping on and
				// then No re-checks off.
				leftbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (sharedPreferences
								.getBoolean("isDayLightBtn", false)) {
							daylightOffRadio.setChecked(false);
							daylightOnRadio.setChecked(true);
						} else {
							daylightOnRadio.setChecked(false);
							daylightOffRadio.setChecked(true);
						}

						dialog.dismiss();

					}
				});

				dialog.show();


			}
		});

		// Mirrors the on handler with false: it recalculates without the daylight adjustment from
		// the picker texts, then stores isDayLightBtn as false.
		daylightOffRadio.setOnClickListener(new OnClickListener() {

			@SuppressLint("InflateParams")
			@Override
			public void onClick(View v) {

				final Dialog dialog = new Dialog(SalaatTimingActivity.this);
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.setContentView(R.layout.dialog_salaat_alarm);
				TextView rightbtn = (TextView) dialog
						.findViewById(R.id.btn_yes);

				TextView leftbtn = (TextView) dialog.findViewById(R.id.btn_no);
				TextView message = (TextView) dialog
						.findViewById(R.id.dialog_message);

				final SharedPreferences sharedPreferences = PreferenceManager
						.getDefaultSharedPreferences(SalaatTimingActivity.this);

				message.setText("Do you want to Turn OFF your Daylight Saving Time.");

				rightbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean isDayLightBtnOff = false;

						userCountry = countrySearchText.getText().toString();
						userCity = citySearchText.getText().toString();

						calculatePrayerTimes(userCountry, userCity,
								isDayLightBtnOff);
						displayPrayerTimes();
						SharedPreferences.Editor editor = sharedPreferences
								.edit();
						editor.putBoolean("isDayLightBtn", false);
						editor.apply();

						daylightOnRadio.setSelected(false);
						daylightOffRadio.setSelected(true);

						dialog.dismiss();

					}
				});

				leftbtn.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (sharedPreferences
								.getBoolean("isDayLightBtn", false)) {
							daylightOffRadio.setChecked(false);
							daylightOnRadio.setChecked(true);
						} else {
							daylightOnRadio.setChecked(false);
							daylightOffRadio.setChecked(true);
						}

						dialog.dismiss();

					}
				});

				dialog.show();

			}
		});
	}

	/**
	 * The order matters: loadUserLocation sets the "USER" values and the picker texts, and
	 * loadCitySettings sets prefCity. The branch then picks the location. A prefCity of "no" means
	 * no default was saved, so the "USER" location is used; any other value uses the saved
	 * default.
	 */
	private void loadPreferences() {

		loadHijriDate();
		loadUserLocation();
		loadCitySettings();

		if (prefCity.equals("no")) {
			countryName = userCountry;
			cityName = userCity;
		} else {
			countryName = prefCountry;
			cityName = prefCity;
		}

		// With a saved default, userCity also takes that city. onCreate later rereads userCity and
		// userCountry from "USER", so this value lasts only until then.
		if (!prefCity.equalsIgnoreCase("no"))
			userCity = prefCity;
	}

	/**
	 * Loads the three font files from assets on every call and applies thin to the times and
	 * location texts, light to the buttons and footer, and medium to the names, subtitle and date.
	 */
	@SuppressLint("InlinedApi")
	private void applyTypefaces() {
		Typeface roboto_thin = Typeface.createFromAsset(
				getApplicationContext().getAssets(), "Roboto-Thin.ttf");
		Typeface roboto_light = Typeface.createFromAsset(
				getApplicationContext().getAssets(), "Roboto-Light.ttf");

		Typeface roboto_medium = Typeface.createFromAsset(
				getApplicationContext().getAssets(), "Roboto-Medium_0.ttf");

		mainText.setTypeface(roboto_thin);
		setDefaultButton.setTypeface(roboto_light);
		footerText.setTypeface(roboto_light);
		sihoriText.setTypeface(roboto_thin);
		fajrText.setTypeface(roboto_thin);
		fajrEndText.setTypeface(roboto_thin);
		zawalEndText.setTypeface(roboto_thin);
		zawalText.setTypeface(roboto_thin);
		asrEndText.setTypeface(roboto_thin);
		maghribText.setTypeface(roboto_thin);
		ishaText.setTypeface(roboto_thin);
		nisfText.setTypeface(roboto_thin);
		sihoriName.setTypeface(roboto_medium);
		fajrName.setTypeface(roboto_medium);
		fajrEndName.setTypeface(roboto_medium);
		zawalName.setTypeface(roboto_medium);
		zawalEndName.setTypeface(roboto_medium);
		asrEndName.setTypeface(roboto_medium);
		maghribName.setTypeface(roboto_medium);
		ishaName.setTypeface(roboto_medium);
		nisfName.setTypeface(roboto_medium);
		changeDateButton.setTypeface(roboto_light);
		cityText.setTypeface(roboto_thin);
		countryText.setTypeface(roboto_thin);
		citySearchText.setTypeface(roboto_thin);
		countrySearchText.setTypeface(roboto_thin);
		subtitleText.setTypeface(roboto_medium);
		englishDateText.setTypeface(roboto_medium);
		alarmText.setTypeface(roboto_light);

	}

	/**
	 * Converts a 24-hour "HH:mm" string to 12-hour "hh:mm aa" in the default locale; for example,
	 * "13:05" becomes "01:05 PM" in an English locale. If parsing fails, the stack trace is
	 * printed, _24HourDt stays null and format throws, which reaches displayPrayerTimes' catch.
	 */
	@SuppressLint("SimpleDateFormat")
	private String formatTime(String time) {

		SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
		SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm aa");
		Date _24HourDt = null;
		try {
			_24HourDt = _24HourSDF.parse(time);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return _12HourSDF.format(_24HourDt) + "";
	}

	/**
	 * The setup order matters: the views must exist before listeners and preferences use them, and
	 * the calculation must run before displayPrayerTimes, which must run before any reminder
	 * handler reads a tag. The icon states are set last from the stored flags.
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salat_timing);

		ActivityConfigurator.configure(SalaatTimingActivity.this,
				ActivityConfigurator.STATUS_BAR_COLOR,
				ActivityConfigurator.NAVIGATION_BAR_COLOR);

		initViews();
		setListeners();
		setupMenuListeners();
		initBanner();
		loadPreferences();
		applyTypefaces();


		// Rereads "USER" with empty defaults, so the calculation below always uses the "USER" city
		// and country, even when loadPreferences chose a saved default for cityName and
		// countryName. saveDefaultCity writes the default into "USER" as well, which keeps the two
		// in step after a default is set.
		SharedPreferences userSettingsSharedPref = getSharedPreferences("USER",
				0);
		userCity = userSettingsSharedPref.getString("user_city", "");
		userCountry = userSettingsSharedPref.getString("user_country", "");

		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(SalaatTimingActivity.this);

		// Both branches pass the stored isDayLightBtn value through unchanged as the daylight
		// argument.
		if (sharedPreferences.getBoolean("isDayLightBtn", false)) {
			boolean isDayLightBtnOff = true;
			calculatePrayerTimes(userCountry, userCity, isDayLightBtnOff);
		} else {
			boolean isDayLightBtnOff = false;
			calculatePrayerTimes(userCountry, userCity, isDayLightBtnOff);
		}

		// If no city row was found, prayerTimes is still null, and displayPrayerTimes stops at its
		// first lookup inside its catch, leaving the layout's text.
		displayPrayerTimes();

		// Uses countryName from loadPreferences, not userCountry, to decide whether the daylight
		// row is shown.
		if (Arrays.asList(COUNTRIES).contains(countryName)) {
			dayLightButtonLayout.setVisibility(View.GONE);
		} else {
			dayLightButtonLayout.setVisibility(View.VISIBLE);
		}

		hijriDateFormatter = new DateFormatter();
		englishDateText.setText(hijriDateFormatter.formatToday() + " | "
				+ hDate);

		// A null cursor is skipped. Otherwise the first row's columns 3 to 6 are read and parsed,
		// and the cursor is closed whether or not a row was found.
		Cursor cursor = ReminderDatabase.getInstance(SalaatTimingActivity.this)
				.getCityInfo(userCountry, userCity);
		if (cursor == null) {

		} else {

			if (cursor.moveToFirst()) {

				String latitude = cursor.getString(3);
				String longitude = cursor.getString(4);

				String timezone = cursor.getString(5);
				String dlst = cursor.getString(6);

				Double.parseDouble(timezone);
				Double.parseDouble(dlst);
				Double.parseDouble(latitude);
				Double.parseDouble(longitude);

			}
			cursor.close();
		}

		// Each icon starts from its stored flag, so reminders set in an earlier session show as
		// on.
		if (!sharedPreferences.getBoolean("Sihori", false)) {
			sihoriWatch.setImageResource(R.drawable.btn);
		} else {
			sihoriWatch.setImageResource(R.drawable.ring_alarm);
		}

		if (!sharedPreferences.getBoolean("Fajr", false)) {
			fajrWatch.setImageResource(R.drawable.btn);
		} else {
			fajrWatch.setImageResource(R.drawable.ring_alarm);
		}

		if (!sharedPreferences.getBoolean("Fajr_End", false)) {
			fajrEndWatch.setImageResource(R.drawable.btn);
		} else {
			fajrEndWatch.setImageResource(R.drawable.ring_alarm);
		}

		if (!sharedPreferences.getBoolean("Zawal", false)) {
			zawalWatch.setImageResource(R.drawable.btn);
		} else {
			zawalWatch.setImageResource(R.drawable.ring_alarm);
		}

		if (!sharedPreferences.getBoolean("Zohr_End", false)) {
			zawalEndWatch.setImageResource(R.drawable.btn);
		} else {
			zawalEndWatch.setImageResource(R.drawable.ring_alarm);
		}

		if (!sharedPreferences.getBoolean("asr_end", false)) {
			asrEndWatch.setImageResource(R.drawable.btn);
		} else {
			asrEndWatch.setImageResource(R.drawable.ring_alarm);
		}

		if (!sharedPreferences.getBoolean("Magrib", false)) {
			maghribWatch.setImageResource(R.drawable.btn);
		} else {
			maghribWatch.setImageResource(R.drawable.ring_alarm);
		}

		if (!sharedPreferences.getBoolean("Isha", false)) {
			ishaWatch.setImageResource(R.drawable.btn);
		} else {
			ishaWatch.setImageResource(R.drawable.ring_alarm);
		}

		if (!sharedPreferences.getBoolean("Nisf", false)) {
			nisfWatch.setImageResource(R.drawable.btn);
		} else {
			nisfWatch.setImageResource(R.drawable.ring_alarm);

		}

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * Unregisters before super.onDestroy, pairing the registration made in initViews.
	 */
	@Override
	protected void onDestroy() {
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	/**
	 * Gets the city's row and, if it exists, calculates today's times. Calendar.MONTH counts from
	 * zero, so the +1 turns March, reported as 2, into 3. Columns 3 and 4 are the values onCreate
	 * reads as latitude and longitude, and the offset argument is column 5 plus column 6; for
	 * example, "5.5" and "0" give 5.5. A non-numeric column makes parseDouble throw
	 * NumberFormatException.
	 */
	protected void calculatePrayerTimes(String countryName, String cityName,
			boolean daylight_on_off) {
		Cursor cursor = localDatabase.getCityInfo(countryName, cityName);
		// With no cursor or no row, prayerTimes keeps its previous value, so the screen can go on
		// showing the last city's times.
		if (cursor == null) {

		} else {
			if (cursor.moveToFirst()) {
				Calendar calendar = Calendar.getInstance();
				prayerTimes = PrayerTimeCalculator.getPrayerTimes(
						calendar.get(Calendar.DAY_OF_MONTH),
						calendar.get(Calendar.MONTH) + 1,
						calendar.get(Calendar.YEAR), 24.0,
						Double.parseDouble(cursor.getString(3)),
						Double.parseDouble(cursor.getString(4)),
						Double.parseDouble(cursor.getString(5))
								+ Double.parseDouble(cursor.getString(6)),
						countryName, daylight_on_off);

			}
			cursor.close();
		}
	}

	/**
	 * Same lookup and calculation as calculatePrayerTimes, but for a given date. The month is
	 * passed through as received, with no +1 added here.
	 */
	protected void calculatePrayerTimesForDate(String countryName,
			String cityName, boolean daylight_on_off, int day, int month,
			int year) {
		Cursor cursor = localDatabase.getCityInfo(countryName, cityName);
		if (cursor == null) {

		} else {
			if (cursor.moveToFirst()) {
				Calendar calendar = Calendar.getInstance();
				prayerTimes = PrayerTimeCalculator.getPrayerTimes(day, month, year,
						24.0, Double.parseDouble(cursor.getString(3)),
						Double.parseDouble(cursor.getString(4)),
						Double.parseDouble(cursor.getString(5))
								+ Double.parseDouble(cursor.getString(6)),
						countryName, daylight_on_off);

			}
			cursor.close();
		}
	}

	/**
	 * Handles the date picker (code 2) and the azan dialog (code 3). A null intent, such as a
	 * plain back from either screen, returns before either branch runs.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data == null)
			return;

		if (requestCode == 2) {

			// Missing extras default to 1, so a result without DAY, MONTH and YEAR calculates for
			// day 1, month 1, year 1.
			int day_value = data.getIntExtra("DAY", 1);
			int month_value = data.getIntExtra("MONTH", 1);
			int year_value = data.getIntExtra("YEAR", 1);
			String dateName = data.getStringExtra("DATE_STRING");
			englishDateText.setText(dateName);

			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(SalaatTimingActivity.this);
			// Uses the picker texts and the stored daylight flag, then redraws, so the row tags
			// now hold the chosen date's times.
			calculatePrayerTimesForDate(countrySearchText.getText().toString(),
					citySearchText.getText().toString(),
					sharedPreferences.getBoolean("isDayLightBtn", false),
					day_value, month_value, year_value);
			displayPrayerTimes();

		}
		// Namaz_Dailog has stored the prayer's flag (and cancelled the reminder it switched off) and
		// names the prayer it switched on; that reminder, which plays the azan, is set here from the
		// row's time.
		if (requestCode == 3 && resultCode == RESULT_OK) {
			// Only the three azan rows are refreshed, because those are the prayers the azan
			// dialog can switch.
			SharedPreferences flags = PreferenceManager.getDefaultSharedPreferences(this);
			fajrWatch.setImageResource(flags.getBoolean("Fajr", false) ? R.drawable.ring_alarm : R.drawable.btn);
			zawalWatch.setImageResource(flags.getBoolean("Zawal", false) ? R.drawable.ring_alarm : R.drawable.btn);
			maghribWatch.setImageResource(flags.getBoolean("Magrib", false) ? R.drawable.ring_alarm : R.drawable.btn);
			// Any other value, or a missing extra, sets no alarm; only the icons are refreshed.
			String namaz = data.getStringExtra("namaz_name");
			if ("Fajr".equals(namaz)) {
				AlarmScheduler.setAlarm(this, "Fajr", fajrText.getTag().toString().trim(), 926601);
			} else if ("Zohr".equals(namaz)) {
				AlarmScheduler.setAlarm(this, "Zawal", zawalText.getTag().toString().trim(), 926602);
			} else if ("Magrib".equals(namaz)) {
				AlarmScheduler.setAlarm(this, "Magrib", maghribText.getTag().toString().trim(), 926603);
			}
		}
	}

	/*
	 * Sets text to each prayer times.
	 */
	protected void displayPrayerTimes() {

		try {

			SharedPreferences sharedPreferences = PreferenceManager
					.getDefaultSharedPreferences(SalaatTimingActivity.this);

			String sihoriTime = prayerTimes.get("Sihori").toString();
			// split on a single whitespace character keeps the first token, so "05:12 x" gives
			// "05:12", and a value with no whitespace is kept whole.
			String sihoriArray[] = sihoriTime.split("\\s");
			sihoriText.setTag(sihoriArray[0]);

			if (sharedPreferences.getBoolean("TIME_FLAG", false)) {
				sihoriText.setText(sihoriArray[0]);
			} else {
				sihoriText.setText(formatTime(sihoriArray[0]));
			}

			String fajrPrayerTime = prayerTimes.get("Fajr").toString();
			String fajrArray[] = fajrPrayerTime.split("\\s");

			fajrText.setTag(fajrArray[0]);
			if (sharedPreferences.getBoolean("TIME_FLAG", false)) {
				fajrText.setText(fajrArray[0]);
			} else {
				fajrText.setText(formatTime(fajrArray[0]));
			}

			String fajrEndPrayerTime = prayerTimes.get("Fajr_End").toString();

			String fajrEndArray[] = fajrEndPrayerTime.split("\\s");
			fajrEndText.setTag(fajrEndArray[0]);
			if (sharedPreferences.getBoolean("TIME_FLAG", false)) {
				fajrEndText.setText(fajrEndArray[0].toString());

			} else {
				fajrEndText.setText(formatTime(fajrEndArray[0].toString()));
			}

			// The map keys here ("Zawaal", "Zohar_End", "Asar_End", "Maghrib") are spelled
			// differently from the preference keys and alarm labels and must match
			// PrayerTimeCalculator's output exactly.
			String zawalPrayerTime = prayerTimes.get("Zawaal").toString();
			String zawalArray[] = zawalPrayerTime.split("\\s");
			zawalText.setTag(zawalArray[0]);

			if (sharedPreferences.getBoolean("TIME_FLAG", false)) {
				zawalText.setText(zawalArray[0]);
			} else {
				zawalText.setText(formatTime(zawalArray[0]));
			}

			String zawalEndPrayerTime = prayerTimes.get("Zohar_End").toString();
			String zawalEndArray[] = zawalEndPrayerTime.split("\\s");
			zawalEndText.setTag(zawalEndArray[0]);

			if (sharedPreferences.getBoolean("TIME_FLAG", false)) {
				zawalEndText.setText(zawalEndArray[0]);
			} else {
				zawalEndText.setText(formatTime(zawalEndArray[0]));
			}

			String asrEndPrayerTime = prayerTimes.get("Asar_End").toString();

			String asrEndArray[] = asrEndPrayerTime.split("\\s");
			asrEndText.setTag(asrEndArray[0]);

			if (sharedPreferences.getBoolean("TIME_FLAG", false)) {
				asrEndText.setText(asrEndArray[0]);
			} else {
				asrEndText.setText(formatTime(asrEndArray[0]));
			}

			String maghribPrayerTime = prayerTimes.get("Maghrib").toString();
			String maghribArray[] = maghribPrayerTime.split("\\s");

			System.out.println("MaghribMaghrib" + maghribArray);

			maghribText.setTag(maghribArray[0]);
			if (sharedPreferences.getBoolean("TIME_FLAG", false)) {
				maghribText.setText(maghribArray[0]);
				System.out
						.println("Maghrib" + maghribText.getText().toString());
				System.out.println("splited[0]" + maghribArray[0]);
			} else {
				maghribText.setText(formatTime(maghribArray[0]));
				System.out.println("splited[0]" + maghribArray[0]);
			}

			String ishaPrayerTime = prayerTimes.get("Isha").toString();
			String ishaArray[] = ishaPrayerTime.split("\\s");

			ishaText.setTag(ishaArray[0]);
			if (sharedPreferences.getBoolean("TIME_FLAG", false)) {
				ishaText.setText(ishaArray[0]);
			} else {
				ishaText.setText(formatTime(ishaArray[0]));
			}


			String nisfPrayerTime = prayerTimes.get("Nisf").toString();
			String nisfArray[] = nisfPrayerTime.split("\\s");
			nisfText.setTag(nisfArray[0]);
			if (sharedPreferences.getBoolean("TIME_FLAG", false)) {
				nisfText.setText(nisfArray[0]);
			} else {
				nisfText.setText(formatTime(nisfArray[0]));
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * First link of the sync chain: it downloads the city list, stores it with importCities, and
	 * then calls fetchMiqaatData. The loader is shown now and hidden by whichever callback runs. A
	 * network failure shows a network error and stops the chain.
	 */
	public void fetchLocations() {
		loadingLayout.setVisibility(View.VISIBLE);

		ApiClient.create()
				.create(ApiService.class)
				.getCities(ApiParams.getToken(getApplicationContext()))
				.enqueue(new Callback<String>() {
					@Override
					public void onFailure(Call<String> call,
							Throwable throwable) {
						loadingLayout.setVisibility(View.GONE);
						MessageUtil.showNetworkError(getApplicationContext(), "");
					}

					@Override
					public void onResponse(Call<String> call,
							Response<String> response) {
						// Only the branch where response.isSuccessful() is true reads the body. The other
						// branch hides the loader and, in this step, shows a server error.
						if (response.isSuccessful()) {
							loadingLayout.setVisibility(View.GONE);

							if (response.body() == null) {
								MessageUtil.showServerError(
										SalaatTimingActivity.this,
										"");
							} else {
								try {
									JSONObject jsonObject = new JSONObject(
											response.body());
									// optBoolean gives false when "status" is missing or not a
									// boolean, and in that case nothing is stored and the chain
									// stops with the loader already hidden. getJSONArray throws if
									// "data" is absent, and the catch only prints the trace.
									if (jsonObject
											.optBoolean("status")) {
										JSONArray data = jsonObject
												.getJSONArray("data");
										// data + "" passes the array's JSON text to the database
										// import.
										ReminderDatabase
												.getInstance(SalaatTimingActivity.this)
												.importCities(
														data + "");
										// Starts the next request only after this import has run.
										fetchMiqaatData();

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						} else {
							MessageUtil
									.showServerError(getApplicationContext(),
											"");
							loadingLayout.setVisibility(View.GONE);
						}
					}
				});
	}

	/*
	 * Fetches Calendar data
	 */
	public void fetchCalendarData() {
		loadingLayout.setVisibility(View.VISIBLE);

		ApiClient.create()
				.create(ApiService.class)
				.getTdtys(ApiParams.getToken(getApplicationContext()))
				.enqueue(new Callback<String>() {
					@Override
					public void onFailure(Call<String> call,
							Throwable throwable) {
						loadingLayout.setVisibility(View.GONE);
					}

					@Override
					public void onResponse(Call<String> call,
							Response<String> response) {
						if (response.isSuccessful()) {
							loadingLayout.setVisibility(View.GONE);

							if (response.body() == null) {
								MessageUtil.showServerError(
										SalaatTimingActivity.this,
										"");
							} else {
								try {
									JSONObject jsonObject = new JSONObject(
											response.body());
									if (jsonObject
											.optBoolean("status")) {
										JSONArray data = jsonObject
												.getJSONArray("data");
										ReminderDatabase
												.getInstance(SalaatTimingActivity.this)
												.importTdty(data + "");

									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						} else {
							loadingLayout.setVisibility(View.GONE);
						}
					}
				});

	}

	/*
	 * Loads Hijri Date from preferences
	 */
	public void loadHijriDate() {
		try {
			SharedPreferences hdPref = getSharedPreferences("H_DATE",
					MODE_PRIVATE);
			hDate = hdPref.getString("h_date", "");
		} catch (Exception e) {
		}

	}

	/*
	 * Loads default city from Preferences
	 */
	public void loadCitySettings() {
		try {
			SharedPreferences cityPref = getSharedPreferences("SALAAT_CITY",
					MODE_PRIVATE);
			prefCity = cityPref.getString("city", "no");
			prefCountry = cityPref.getString("country", "no");
		} catch (Exception e) {
		}
	}

	/*
	 * Loads user's country and city from preferences and displays it
	 */
	public void loadUserLocation() {
		try {
			SharedPreferences userSettingsSharedPref = getSharedPreferences(
					"USER", 0);
			userCountry = userSettingsSharedPref.getString("user_country", "no");
			userCity = userSettingsSharedPref.getString("user_city", "no");

			countrySearchText.setText(userCountry);
			citySearchText.setText(userCity);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Writes cityName and countryName to "SALAAT_CITY" as the default and to "USER" together with
	 * the ids PreferenceReader looks up for those names. Both writes use apply. The restart that
	 * follows in the set-default handler rereads both files.
	 */
	public void saveDefaultCity() {
		SharedPreferences sharedPref = getSharedPreferences("SALAAT_CITY", 0);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("city", cityName);
		editor.putString("country", countryName);
		editor.apply();

		SharedPreferences userSettings = getSharedPreferences("USER", 0);

		SharedPreferences.Editor edit = userSettings.edit();
		edit.putString("user_country", countryName)
				.putString("user_city", cityName)
				.putString("user_country_id",
						PreferenceReader.getCountryId(
								getApplicationContext(), countryName))
				.putString("user_city_id",
						PreferenceReader.getCityId(getApplicationContext(),
								cityName));
		edit.apply();
	}

	/**
	 * Third link of the chain, started by fetchMiqaatData. It stores the "data" array with
	 * importMiqaats and then calls fetchCalendarData. optJSONArray returns null when "data" is
	 * missing.
	 */
	public void fetchTimingData() {
		loadingLayout.setVisibility(View.VISIBLE);

		ApiClient.create()
				.create(ApiService.class)
				.getMiqaats(ApiParams.getToken(SalaatTimingActivity.this))
				.enqueue(new Callback<String>() {
					@Override
					public void onFailure(Call<String> call,
							Throwable throwable) {
						MessageUtil
								.showNetworkError(getApplicationContext(),
										"");
						loadingLayout.setVisibility(View.GONE);
					}

					@Override
					public void onResponse(Call<String> call,
							Response<String> response) {
						if (response.isSuccessful()) {
							loadingLayout.setVisibility(View.GONE);

							if (response.body() == null) {
								MessageUtil.showServerError(
										SalaatTimingActivity.this,
										"");
							} else {
								try {
									JSONObject jsonObject = new JSONObject(
											response.body());
									if (jsonObject
											.optBoolean("status")) {
										JSONArray data = jsonObject
												.optJSONArray("data");
										ReminderDatabase
												.getInstance(SalaatTimingActivity.this)
												.importMiqaats(
														data.toString());
										fetchCalendarData();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						} else {
							MessageUtil
									.showServerError(getApplicationContext(),
											"");
							loadingLayout.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Second link of the chain, started by fetchLocations. It stores the types with
	 * importMiqaatTypes, clears the cached files, and then calls fetchTimingData. A network
	 * failure only hides the loader.
	 */
	public void fetchMiqaatData() {
		loadingLayout.setVisibility(View.VISIBLE);

		ApiClient.create()
				.create(ApiService.class)
				.getMiqaatTypes(ApiParams.getToken(SalaatTimingActivity.this))
				.enqueue(new Callback<String>() {
					@Override
					public void onFailure(Call<String> call,
							Throwable throwable) {
						loadingLayout.setVisibility(View.GONE);
					}

					@Override
					public void onResponse(Call<String> call,
							Response<String> response) {
						if (response.isSuccessful()) {
							loadingLayout.setVisibility(View.GONE);

							if (response.body() == null) {
								MessageUtil.showServerError(
										SalaatTimingActivity.this,
										"");
							} else {
								try {
									JSONObject jsonObject = new JSONObject(
											response.body());
									if (jsonObject
											.optBoolean("status")) {
										JSONArray data = jsonObject
												.optJSONArray("data");
										ReminderDatabase
												.getInstance(SalaatTimingActivity.this)
												.importMiqaatTypes(
														data.toString());

										// Clear cached miqaat files
										File tgz = Environment.getExternalStorageDirectory();
										File directory = new File(
												tgz.getAbsolutePath()
														+ "/DailyAlmanac");
										if (directory.exists()) {
											File directory2 = new File(
													tgz.getAbsolutePath()
															+ "/DailyAlmanac/_Miqaat");
											if (directory2.exists()) {
												File[] children = directory2
														.listFiles();

												for (File file : children) {
													file.delete();
												}
											}

										}

										// Runs after the cache is cleared, so the next import
										// starts with no cached files left in the folder.
										fetchTimingData();
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						} else {
							loadingLayout.setVisibility(View.GONE);
						}
					}
				});
	}

	/**
	 * Runs the default back handling and then sets RESULT_OK with an empty intent, the same result
	 * the two back buttons give.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent();
		setResult(RESULT_OK, intent);
		finish();
	}

}
