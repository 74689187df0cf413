/*
 * Lets the user pick a daily time for a reminder and schedules it as an alarm broadcast to
 * OfflineReminderReciever. onCreate reads the caller's extras and maps the numeric reminder id to
 * a message and an alarm request code. Only when that id is nonzero does it bind the spinners and
 * buttons and fill them through the populate methods. The submit handler turns the hour and minute
 * spinners into a start time and a stop time 40 days later, stores or updates the row in
 * ReminderDatabase, and schedules the alarm through NotificationHelper. hourLabels and hourValues
 * have the same length, so one spinner position indexes both.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.R;
import com.jallalor.services.OfflineReminderReciever;

import app.hijri.NotificationHelper;
import app.reminder.ReminderDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class AdatRegisterActivity extends Activity {
	Spinner monthSpinner, daySpinner, yearSpinner, hourSpinner, minuteSpinner;
	Button submitButton, cancelButton;
	TextView headerText;
	/**
	 * year holds the first year offered by the year spinner and is advanced by populateYears, so
	 * it must be set before that call.
	 */
	int  daysInMonth, year;
	String time , adatType;
	Bundle extras;
	ArrayList<String>  dayList, monthList, yearList ,hourValues, hourLabels ,minuteValues;
	ArrayAdapter<String>  dayAdapter, monthAdapter, yearAdapter, hourAdapter, minuteAdapter ;
	/**
	 * Shown in the confirmation dialog; onCreate swaps in the medicine text when the comming_from
	 * extra is home.
	 */
	String successMessage = "YOUR ADAT REMINDER HAS BEEN SET SUCESSFULLY" ;
	/**
	 * Text that the hour and minute spinners select at start; onCreate replaces these with the
	 * parts of the time extra, so an existing reminder opens on its saved time.
	 */
	private String[] defaultLabels = new String[] {"HH","MM"};
	private long reminderId;
	protected String reminderMessage;
	// request code of the alarm, also needed to cancel it
	private int alarmId = 0;
	/**
	 * Builds 32 entries, the placeholder dd at position 0 followed by 01 to 31, so position n is
	 * day n. The month listener later rebuilds this same list in place for shorter months.
	 */
	public void populateDays() {
		dayList = new ArrayList<String>();

		for (int i = 0; i < 32; i++) {
			if (i == 0)
				dayList.add("dd");
			else if (i < 10)
				dayList.add("0" + i);
			else
				dayList.add("" + i);
		}

		dayAdapter = new ArrayAdapter<String>(AdatRegisterActivity.this,android.R.layout.simple_spinner_item, dayList);
		dayAdapter .setDropDownViewResource(R.layout.spinnertext);
		daySpinner.setAdapter(dayAdapter);
	}

	private String[] hourLabelArray = { "HH", "00", "01", "02", "03", "04", "05", "06", "07",
			"08", "09", "10", "11", "12", "13 (1 PM)", "14 (2 PM)",
			"15 (3 PM)", "16 (4 PM)", "17 (5 PM)", "18 (6 PM)", "19 (7 PM)",
			"20 (8 PM)", "21 (9 PM)", "22 (10 PM)", "23 (11 PM)" };
	/**
	 * Fills two parallel lists of 25 entries: hourValues holds HH then 00 to 23, and hourLabels
	 * holds the display text from hourLabelArray. Any position p above 0 is hour p-1 in both
	 * lists; for example, position 15 shows 14 (2 PM) and hourValues.get(15) gives 14, which the
	 * submit handler parses. The initial selection is found by an exact text match on
	 * defaultLabels[0].
	 */
	public void populateHours() {

		hourValues = new ArrayList<String>();
		hourLabels = new ArrayList<String>();
		hourValues.add("HH");
		for (int i = 0; i < 24; i++) {
			if (i == 0)
				hourValues.add("00");
			else if (i < 10)
				hourValues.add("0" + i);
			else
				hourValues.add("" + i);
		}
		hourLabels.addAll(Arrays.asList(hourLabelArray));

		hourAdapter = new ArrayAdapter<String>(AdatRegisterActivity.this, android.R.layout.simple_spinner_item, hourLabels);
		hourAdapter.setDropDownViewResource(R.layout.spinnertext);
		hourSpinner.setAdapter(hourAdapter);
		int pos = hourAdapter.getPosition(defaultLabels[0]);
		hourSpinner.setSelection(pos);
	}
	public void loadUserName() {
		try {
			SharedPreferences settings = getSharedPreferences("USER", 0);
			settings.getString("user_first_name", "no");
			settings.getString("user_last_name", "no");
			settings.getString("u_id", "no");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Entries are MM then 00 to 59, so any position p above 0 is minute p-1; the submit handler
	 * parses the selected text itself. The initial selection is the exact text match of
	 * defaultLabels[1].
	 */
	public void populateMinutes() {
		int i = 0;
		minuteValues = new ArrayList<String>();
		minuteValues.add("MM");
		for (i = 0; i < 60; i++) {
			if (i == 0)
				minuteValues.add("00");
			else if (i < 10)
				minuteValues.add("0" + i);
			else
				minuteValues.add("" + i);
		}

		minuteAdapter = new ArrayAdapter<String>(AdatRegisterActivity.this, android.R.layout.simple_spinner_item, minuteValues);
		minuteAdapter.setDropDownViewResource(R.layout.spinnertext);
		minuteSpinner.setAdapter(minuteAdapter);
		int pos = minuteAdapter.getPosition(defaultLabels[1]);
		minuteSpinner.setSelection(pos);
	}

	/**
	 * Entries are mm then 01 to 12, so a spinner position equals the month number, which the month
	 * listener depends on.
	 */
	public void populateMonths() {
		monthList = new ArrayList<String>();

		for (int i = 0; i < 13; i++) {
			if (i == 0)
				monthList.add("mm");
			else if (i < 10)
				monthList.add("0" + i);
			else
				monthList.add("" + i);
		}

		monthAdapter = new ArrayAdapter<String>(AdatRegisterActivity.this,
				android.R.layout.simple_spinner_item, monthList);
		monthAdapter.setDropDownViewResource(R.layout.spinnertext);
		monthSpinner.setAdapter(monthAdapter);
	}

	/**
	 * Adds the placeholder yy followed by 22 consecutive years starting at the field year,
	 * incrementing that field on each pass; with year 2024 the list ends at 2045 and year is left
	 * at 2046.
	 */
	public void populateYears() {
		yearList = new ArrayList<String>();
		int len = 23;
		for (int i = 0; i < len; i++) {
			if (i == 0)
				yearList.add("yy");
			else {
				yearList.add(Integer.toString(year));
				year++;
			}
		}
		yearAdapter = new ArrayAdapter<String>(AdatRegisterActivity.this, android.R.layout.simple_spinner_item, yearList);
		yearAdapter.setDropDownViewResource(R.layout.spinnertext);
		yearSpinner.setAdapter(yearAdapter);
	}
	/**
	 * Maps an afternoon hour h from 13 to 23 to hourLabelArray[h+1], the entry with the PM suffix;
	 * for example, 14 gives 14 (2 PM). Any other hour gives an empty string. onCreate uses this so
	 * a saved afternoon hour can be found by text among the spinner labels.
	 */
	public String hourLabelFor(int anHourValue) {
		switch (anHourValue) {
		case 13:
			return hourLabelArray[14];
		case 14:
			return hourLabelArray[15];
		case 15:
			return hourLabelArray[16];
		case 16:
			return hourLabelArray[17];
		case 17:
			return hourLabelArray[18];
		case 18:
			return hourLabelArray[19];
		case 19:
			return hourLabelArray[20];
		case 20:
			return hourLabelArray[21];
		case 21:
			return hourLabelArray[22];
		case 22:
			return hourLabelArray[23];
		case 23:
			return hourLabelArray[24];
		}
		return "";
	}
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.riester_dailog);
		loadUserName();
		//get passed parameters from caller intent and type cast accordingly.
		extras = getIntent().getExtras();
		adatType = extras.get("adat").toString();
		reminderId = getIntent().getLongExtra("id", 0);
		time = getIntent().getStringExtra("time");
		
		// A time extra such as 14:30 becomes defaultLabels {14 (2 PM), 30}; the literal string
		// null is treated like no time at all.
		if(time!=null && !time.equalsIgnoreCase("null")){
			defaultLabels = time.split(":");
			int defaultHour = Integer.parseInt(defaultLabels[0]);
			if(defaultHour >= 13)
				defaultLabels[0] = hourLabelFor(defaultHour);
		}
		headerText = (TextView) findViewById(R.id.text_header);
		// Callers must supply comming_from, because equals is called on it directly; the value
		// home switches the header and success text to the medicine wording.
		if(getIntent().getStringExtra("comming_from").equals("home")){
			headerText.setText("Set Medicine Time");
			successMessage = "YOUR MEDICINE REMINDER HAS BEEN SET SUCESSFULLY";
		}
		// Ids 4 to 14 each get a message and a request code equal to 14700 plus the id; any other
		// id keeps alarmId at 0 and a null message. With id 0 no views are bound and no listeners
		// are set.
		if (reminderId != 0) {
			switch ((int) reminderId) {
			case 4:
				reminderMessage ="Reminder for Youmul Jumua Namaz and for Mohammedi Qarzan Hasanah" ;
				alarmId = 14704;
				break;
			case 5:
				reminderMessage = "Reminder for cutting nails";
				alarmId = 14705;
				break;
			case 6:
				reminderMessage = "Reminder for Quran Tilawaat";
				alarmId = 14706;
				break;
			case 7:
				reminderMessage = "Reminder for Tilawaat of Dua E Kaamil";
				alarmId = 14707;
				break;
			case 8:
				reminderMessage = "Reminder for doing Salaam to your parents (Valadain)";
				alarmId = 14708;
				break;
			case 9:
				reminderMessage = "Reminder for doing Sadaqa";
				alarmId = 14709;
				break;
			case 10:
				reminderMessage = "Reminder for doing Datan";
				alarmId = 14710;
				break;
			case 11:
				reminderMessage = "Reminder for Shehad & Kalonji";
				alarmId = 14711;
				break;
			case 12:
				reminderMessage = "Morning";
				alarmId = 14712;
				break;
			case 13:
				reminderMessage = "Afternoon";
				alarmId = 14713;
				break;
			case 14:
				reminderMessage = "Evening";
				alarmId = 14714;
				break;
			}
			LinearLayout parentLayout = (LinearLayout) findViewById(R.id.tranceperent_layout);
			daySpinner = (Spinner) findViewById(R.id.dd_spinner); // create the DD spinner object here
			monthSpinner = (Spinner) findViewById(R.id.mm_spinner); // create the MM spinner object here
			yearSpinner = (Spinner) findViewById(R.id.yy_spinner); // create the YY spinner object here
			hourSpinner = (Spinner) findViewById(R.id.hr_spinner); // create the hour spinner object here
			minuteSpinner = (Spinner) findViewById(R.id.minit_spinner); // create the minute spinner object here
			cancelButton = (Button) findViewById(R.id.cancel_button);
			submitButton = (Button) findViewById(R.id.submit_button);

			cancelButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			submitButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//validation it should not be empty on button click this will happen
					if(hourSpinner.getSelectedItem().toString().equals("HH") || minuteSpinner.getSelectedItem().toString().equals("MM")){
						Toast.makeText(getBaseContext(), "please select date and time properly", Toast.LENGTH_LONG).show();
						return;
					}
					String Message = reminderMessage;
					/*
					 * Next, we create an Intent using the Class of the
					 * BroadcastReceiver and message. This Intent can be
					 * broadcasted as well.
					 */
					Intent intent = new Intent(AdatRegisterActivity.this, OfflineReminderReciever.class);
					intent.putExtra("Message", Message);
					intent.putExtra("alarm_id", alarmId);
					// Put the unique alarm ID here
					PendingIntent pendingIntent = PendingIntent.getBroadcast(AdatRegisterActivity.this, alarmId, intent, PendingIntent.FLAG_IMMUTABLE);
					/*
					 * We get the timing parameters from the spinners here.
					 */
					// get current system time
					Calendar calender = Calendar.getInstance();
					calender.setTimeInMillis(System.currentTimeMillis());
					// The hour is taken from hourValues by position because the visible label may
					// carry a PM suffix that would not parse as a number.
					calender.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourValues.get(hourSpinner.getSelectedItemPosition())));
					calender.set(Calendar.MINUTE, Integer.parseInt(minuteSpinner.getSelectedItem().toString()));
					calender.set(Calendar.SECOND, 0);
					long mStartTime = calender.getTimeInMillis(); // alarm_start
					// get after 40 days time
					calender.add(Calendar.DAY_OF_MONTH, 40);
					long mStopTime = calender.getTimeInMillis(); // alarm_stop

					ReminderDatabase rb = ReminderDatabase.getInstance(AdatRegisterActivity.this);
					// Any exception from insertAlarm is handled as a row already existing for this
					// adatType. The stored alarm id is read from that row, the broadcast with that
					// request code is cancelled, and the row is updated with the new alarm id and
					// times.
					try {
						rb.insertAlarm("" + alarmId, adatType, mStartTime, mStopTime, hourValues.get(hourSpinner.getSelectedItemPosition()) + ":" + minuteSpinner.getSelectedItem().toString());
					} catch (Exception e) {
						Cursor alarm_mCursor = rb.getAlarmIdByName(adatType);
						if (alarm_mCursor != null) {
							alarm_mCursor.moveToNext();
							String existingAlarmId = alarm_mCursor.getString(0);
							PendingIntent servicePendingIntent = PendingIntent.getBroadcast(AdatRegisterActivity.this, Integer.parseInt(existingAlarmId), intent, PendingIntent.FLAG_IMMUTABLE);
							// cancel the existing alarm
							AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);
							manager.cancel(servicePendingIntent);
							rb.updateAlarm("" + alarmId, adatType, mStartTime, mStopTime, hourValues.get(hourSpinner.getSelectedItemPosition()) + ":" + minuteSpinner.getSelectedItem().toString());
							alarm_mCursor.close();
						}
					}
					// A time already past today moves to tomorrow by adding 86,400,000 ms; at
					// 18:00 a choice of 07:30 schedules 07:30 the next day. The row stored above
					// keeps the unshifted start.
					if (mStartTime < System.currentTimeMillis()) {
					    mStartTime += 1000L * 60L * 60L * 24L;
					}
					NotificationHelper.scheduleAlarm(getApplicationContext(), mStartTime, pendingIntent);
					
					PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
					// The partial wake lock is held until the user taps Ok in the dialog, which
					// releases it if it is still held.
					final PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MyApp::MyWakelockTag");
					wakeLock.acquire();
					
					AlertDialog.Builder builder1 = new AlertDialog.Builder(AdatRegisterActivity.this);
					builder1.setTitle("");
					builder1.setMessage(successMessage);
					builder1.setCancelable(false);
					builder1.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.cancel();
							if (wakeLock.isHeld())
								wakeLock.release();
							// From home, a preference flag records that a medicine reminder
							// exists; otherwise RESULT_OK is returned to the caller.
							if(getIntent().getStringExtra("comming_from").equals("home")){
								PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putBoolean("is_medicine_reminder", true).apply();
							} else{
								Intent newintent = new Intent();
								setResult(Activity.RESULT_OK, newintent);
							}
							finish();
						}
					});
					AlertDialog alert11 = builder1.create();
					alert11.show();
				}
			});

			// populate the spinners
			Calendar c = Calendar.getInstance();
			year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			// year is set just above because populateYears reads and advances it. The day list
			// must also exist before the month listener can rebuild it.
			populateMonths();
			populateYears();
			populateDays();
			populateMinutes();
			populateHours();

			// The position equals the month number, and daysInMonth counts list entries including
			// the dd placeholder, so 32 yields days 01 to 31 and 31 yields 01 to 30. February gets
			// 30 entries in a leap year and 29 otherwise; for 2024, which is divisible by 4 and
			// not by 100, the list ends at 29. Position 0 also yields all 31 days.
			monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				@Override
				public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					if (arg2 == 0 || arg2 == 1 || arg2 == 3 || arg2 == 5
							|| arg2 == 7 || arg2 == 8 || arg2 == 10
							|| arg2 == 12) {
						daysInMonth = 32;
					}
					if (arg2 == 9 || arg2 == 4 || arg2 == 6 || arg2 == 11) {
						daysInMonth = 31;
					}
					// The leap test uses the year spinner's selection, or the current year when
					// none is chosen.
					if (arg2 == 2) {
						int year = yearSpinner.getSelectedItemPosition() > 0 ? Integer.parseInt(yearSpinner.getSelectedItem().toString()) : Calendar.getInstance().get(Calendar.YEAR);
						// If the year is leap, determine the number of days in a February
						if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0)
							daysInMonth = 30;
						else
							daysInMonth = 29;
					}					
					// The list is rebuilt in place so that dayAdapter, which holds this same list,
					// sees the new entries after notifyDataSetChanged.
					dayList.clear(); 
					for (int i = 0; i < daysInMonth; i++) {
						if (i == 0)
							dayList.add("dd");
						else if (i < 10)
							dayList.add("0" + i);
						else
							dayList.add("" + i);
					}
					dayAdapter.notifyDataSetChanged();
					daySpinner.setAdapter(dayAdapter);
					}
					@Override
					public void onNothingSelected(AdapterView<?> arg0) {}
					});	
		}
	}
}
