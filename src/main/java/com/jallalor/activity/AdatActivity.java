/*
 * Lists the user's habit (adat) reminders and sets prayer reminders as broadcast alarms. onCreate
 * reads the stored user name, wires the header, list, icons and buttons, and fills the list with
 * an empty adapter. Each prayer icon reads a stored time from ReminderDatabase and passes it to
 * setAlarm, which hands a PendingIntent to NotificationHelper. Each habit icon opens
 * AdatRegisterActivity with a fixed id. onResume calls loadReminders, which rebuilds the list from
 * the database's alarms with an AdatTypeAdapter.
 */
package com.jallalor.activity;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.R;
import com.jallalor.services.AzanServiceAlarmReceiver;
import com.jallalor.services.OfflineReminderReciever;

import app.adapter.AdatTypeAdapter;
import app.adapter.ReminderAdapter;
import app.hijri.NetworkChecker;
import app.hijri.NotificationHelper;
import app.model.AdatItem;
import app.reminder.ReminderDatabase;
import app.config.ActivityConfigurator;
import app.util.DateFormatter;
import app.util.RefreshCallback;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class AdatActivity extends SideBarActivity implements RefreshCallback {

	ReminderAdapter  adatAdapter;
	AdatTypeAdapter reminderAdapter;
	
	ListView reminderList;
	
	ReminderDatabase dbHelper;


	TextView  namazText,generalText,mainText,descriptionText,adatButton;
	ImageButton contactUsButton;
	


	/**
	 * Static, so it is shared by every instance. Both onCreate and loadReminders replace it with a
	 * new empty list.
	 */
	static ArrayList<HashMap<String, String>> adatItems;


	ImageView quranAdatIcon,brushingAdatIcon,jummahAdatIcon;
	private ImageView fajrAdatIcon,zoharAdatIcon,magribAdatIcon;

	private TextView headerText;

	/***** header  views ****/
	String  userFirstName,userLastName;
	TextView firstNameText,lastNameText;
	ImageButton backButton,homeBackButton;

	// the reminder goes off ten minutes before the stored namaz time
	private void scheduleNamazReminder(String namazId,String namazName){
		// Hour and minute come from columns 0 and 1 of the first row as strings. With no row, both
		// stay 0.
		Cursor cursor = dbHelper.getAdatAlarm(namazId);
		int  hour = 0,minute=0;
		if(cursor.moveToFirst()){
			hour = Integer.parseInt(cursor.getString(0));
			minute = Integer.parseInt(cursor.getString(1));
		}
		cursor.close();
		DateFormat format = new SimpleDateFormat("HH:mm");
		Date d1 = null;
		Date d2 = null;
		int offset=10;
		try {
			// Both strings parse onto the same day, so the difference is the stored clock time
			// minus ten minutes. Example: 05:30 gives 19,200,000 ms, which is 19,200 s, so atHour
			// is 5 and atTime is (19200 - 18000) / 60 = 20. Times before 00:10 give a negative
			// minute, which the lenient Calendar in setAlarm rolls back into the previous day.
			d1 = format.parse("00:"+offset);
			d2 = format.parse(hour+":"+minute);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		long diff = d2.getTime() - d1.getTime();
		System.out.println("Time Difference = " + diff);

		int diffInSeconds = (int) (diff / 1000);
		int atHour = diffInSeconds/3600;
		int atTime = (diffInSeconds - atHour*3600)/60;


		// Date.getMonth is zero-based like Calendar.MONTH, so it passes through unchanged. getYear
		// counts from 1900, hence the offset.
		Date currentDate = new Date(System.currentTimeMillis());
		int currentDay = currentDate.getDate();
		int currentMonth = currentDate.getMonth();
		int currentYear = currentDate.getYear() + 1900;


		// allowNextDay is true, so a time already past today moves to tomorrow. setAlarm then
		// returns true every time and the toast is always shown. The alarm goes to
		// AzanServiceAlarmReceiver.
		boolean alarmSet = setAlarm(currentDay, currentMonth, currentYear,  atHour, atTime,
				"it's time to take '"+namazName+"' namaz", true,true);
		if (alarmSet) {
			Toast.makeText(this, "Reminder is set for "+namazName+" namaz",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds four fixed rows, each pairing two reminders with ids 4 to 11. Each alarm row's name
	 * in column 1 is matched without regard to case against the eight names, and its column 4 time
	 * goes into the first or second slot. Rows with other names are ignored, and a later row with
	 * the same name overwrites an earlier one.
	 */
	public void loadReminders(){
		ArrayList<AdatItem> fixItems = new ArrayList<>();
		AdatItem fixItem = new AdatItem();
		fixItem.setFirstName("Youmul Jumua Reminder");
		fixItem.setFirstId(4L);
		fixItem.setSecondName("Nail Cutting Reminder");
		fixItem.setSecondId(5L);
		fixItems.add(fixItem);

		fixItem = new AdatItem();
		fixItem.setFirstName("Quran Tilawat");
		fixItem.setFirstId(6L);
		fixItem.setSecondName("Dua E Kaamil");
		fixItem.setSecondId(7L);
		fixItems.add(fixItem);

		fixItem = new AdatItem();
		fixItem.setFirstName("Salaam to parents");
		fixItem.setFirstId(8L);
		fixItem.setSecondName("Sadaqa");
		fixItem.setSecondId(9L);
		fixItems.add(fixItem);

		fixItem = new AdatItem();
		fixItem.setFirstName("Datan at night");
		fixItem.setFirstId(10L);
		fixItem.setSecondId(11L);
		fixItem.setSecondName("Shehad & Kalonji");
		fixItems.add(fixItem);


		// Read from the database
		Cursor alarmsCursor = ReminderDatabase.getInstance(this).getAlarms();

		// Only the static list is reset here. The rows shown come from fixItems.
		adatItems = new ArrayList<HashMap<String, String>>();
		// put each stored alarm time on its fixed item
		if (alarmsCursor != null && alarmsCursor.moveToFirst()) {
			boolean hasNext;
			do {
				try {
					AdatItem fItem = null;
					String adatName = alarmsCursor.getString(1);
					if(adatName.equalsIgnoreCase("Youmul Jumua Reminder")){
						fItem = fixItems.get(0);
						fItem.setFirstTime(alarmsCursor.getString(4));
					}else if(adatName.equalsIgnoreCase("Nail Cutting Reminder")){
						fItem = fixItems.get(0);
						fItem.setSecondTime(alarmsCursor.getString(4));
					}else if(adatName.equalsIgnoreCase("Quran Tilawat")){
						fItem = fixItems.get(1);
						fItem.setFirstTime(alarmsCursor.getString(4));
					}else if(adatName.equalsIgnoreCase("Dua E Kaamil")){
						fItem = fixItems.get(1);
						fItem.setSecondTime(alarmsCursor.getString(4));
					}else if(adatName.equalsIgnoreCase("Salaam to parents")){
						fItem = fixItems.get(2);
						fItem.setFirstTime(alarmsCursor.getString(4));
					}else if(adatName.equalsIgnoreCase("Sadaqa")){
						fItem = fixItems.get(2);
						fItem.setSecondTime(alarmsCursor.getString(4));
					}else if(adatName.equalsIgnoreCase("Datan at night")){
						fItem = fixItems.get(3);
						fItem.setFirstTime(alarmsCursor.getString(4));								
					}else if(adatName.equalsIgnoreCase("Shehad & Kalonji")){
						fItem = fixItems.get(3);
						fItem.setSecondTime(alarmsCursor.getString(4));	
					}
					// hasNext is only set inside the try. The break in the catch leaves the loop
					// before the while test reads it, and rows matched so far are still shown.
					hasNext = alarmsCursor.moveToNext();
				} catch (Exception e) {
					System.out.println(""+e);
					e.printStackTrace();
					break;
				}
			} while (hasNext);
		}
		if (alarmsCursor != null) alarmsCursor.close();
		// Replaces whatever adapter onCreate set. This activity is passed as the RefreshCallback,
		// and its refresh() does nothing.
		reminderAdapter = new AdatTypeAdapter(this, fixItems, this);
		reminderList.setAdapter(reminderAdapter);

	}
	/**
	 * The list is rebuilt in onResume instead of here.
	 */
	@Override
	public void refresh(){

	}
	public void loadHijriDate(){
		try{
			SharedPreferences h_dateShared = getSharedPreferences("H_DATE",0);
			String h_date = h_dateShared.getString("h_date", "");
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Names default to "no", the value onCreate checks before showing them. This must run before
	 * that check, or userFirstName would be null.
	 */
	public void loadUserName(){
		try{
			SharedPreferences u_name = getSharedPreferences("USER",0);
			userFirstName = u_name.getString("user_first_name","no");
			userLastName = u_name.getString("user_last_name","no");
			String	userId = u_name.getString("u_id","no");
		}catch (Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Builds a broadcast intent carrying the message to one of two receivers. It sets the calendar
	 * to the given date, hour and minute with seconds at zero; the milliseconds are left from the
	 * current time. A result at or before now either moves ahead one day or makes the method
	 * return false without scheduling. Otherwise the time and PendingIntent go to
	 * NotificationHelper.scheduleAlarm.
	 */
	public boolean setAlarm(int theDay, int theMonth, int theYear, int theHour, int theMinute, String message, boolean allowNextDay, boolean useAzanReceiver)
	{
		Intent i = new Intent(this, useAzanReceiver==true ? AzanServiceAlarmReceiver.class : OfflineReminderReciever.class);
		i.putExtra("Message", message);
		//Set a pendingIntent that will be triggered, meaning that it will call the onReceive method of the chosen receiver
		final PendingIntent appIntent = PendingIntent.getBroadcast(this, (int)System.currentTimeMillis(), i, PendingIntent.FLAG_IMMUTABLE);
		//get a calendar instance, set the time with the given values, with seconds set to zero
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		System.out.println("theHour="+theHour);
		System.out.println("theMinute="+theMinute);
		calendar.set(Calendar.HOUR_OF_DAY, theHour);
		calendar.set(Calendar.MINUTE, theMinute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.DATE, theDay);
		calendar.set(Calendar.MONTH, theMonth);
		calendar.set(Calendar.YEAR, theYear);
		long timeInMilliseconds = calendar.getTimeInMillis();
		Date dte=new Date(timeInMilliseconds);
		int nHour=dte.getHours();
		//if the entered time is before now, then set the date to the next day
		if(calendar.getTimeInMillis() <= System.currentTimeMillis())
		{
			if(allowNextDay)
			{
				timeInMilliseconds += 86400000; //add 86400 seconds, which is 24 hours x 60 mins x 60 secs x 1000 millisecs
			}
			else
			{
				return false;
			}
		}
		NotificationHelper.scheduleAlarm(getApplicationContext(),timeInMilliseconds, appIntent);
		return true;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult (requestCode, resultCode, data);
		// Only request code 0 with RESULT_OK closes this screen. The register screens started with
		// code 3 fall through, and onResume reloads the list afterwards.
		if(requestCode==0){
			if(resultCode==RESULT_OK){

				finish();
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.adat);


		ActivityConfigurator.configure(this, ActivityConfigurator.STATUS_BAR_COLOR, ActivityConfigurator.NAVIGATION_BAR_COLOR);
		// Runs before the name check further down, which depends on the fields it fills.
		loadUserName();
		loadHijriDate();
		setupMenuListeners();
		initBanner();
		headerText = (TextView)findViewById(R.id.header_text);
		headerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the header text opens the site in a browser.
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.prayer-portal.example"));
				startActivity(browserIntent);
			}
		});

		dbHelper = ReminderDatabase.getInstance(AdatActivity.this);
		/**** update views ***/
		firstNameText = (TextView)findViewById(R.id.first_name);
		lastNameText = (TextView)findViewById(R.id.last_name);
		/**** end  update view ****/

		Spinner this_week_spinner = (Spinner)findViewById(R.id.adat_spinner);
		reminderList = (ListView)findViewById(android.R.id.list);
		backButton = (ImageButton)findViewById(R.id.back);
		homeBackButton = (ImageButton)findViewById(R.id.home_back);



		final DateFormatter formatter = new DateFormatter();
		System.out.println("username="+userFirstName);
		if(!userFirstName.equalsIgnoreCase("no") && !userLastName.equalsIgnoreCase("no") ){

			firstNameText.setText(userFirstName);
			lastNameText.setText(userLastName);
		}
		/*** end load user name **/
		/*** adat for prayer reminder **/
		LinearLayout tranceperentLayout = (LinearLayout)findViewById(R.id.tranceperent_layout);

		Typeface monthlyOnu = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Thin.ttf");
		Typeface light = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Light.ttf");


		LayoutInflater inflater = getLayoutInflater();
		LinearLayout header = (LinearLayout)inflater.inflate(R.layout.adat_list_header, null);
		// The header and footer are added before any adapter is set. They stay in place when
		// loadReminders later swaps in a different adapter.
		reminderList.addHeaderView(header);
		LinearLayout footer = (LinearLayout)inflater.inflate(R.layout.adat_list_footer, null);
		reminderList.addFooterView(footer);


		fajrAdatIcon = (ImageView)findViewById(R.id.fajr_adat);
		zoharAdatIcon = (ImageView)findViewById(R.id.zohar_adat);
		magribAdatIcon = (ImageView)findViewById(R.id.magrib_adat);

		fajrAdatIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// "1", "2" and "3" are the keys passed to getAdatAlarm for the stored prayer
				// times.
				scheduleNamazReminder("1","Fajr");
			}
		});
		zoharAdatIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scheduleNamazReminder("2","Zohar");
			}
		});
		magribAdatIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scheduleNamazReminder("3","Magrib");

			}
		});
		quranAdatIcon = (ImageView)findViewById(R.id.qurqn_adat);
		brushingAdatIcon = (ImageView)findViewById(R.id.bursing_adat);
		jummahAdatIcon = (ImageView)findViewById(R.id.jumha_adat);

		mainText = (TextView)findViewById(R.id.main_text);
		descriptionText = (TextView)findViewById(R.id.discription_text);
		adatButton = (TextView)findViewById(R.id.adat_bt);
		namazText = (TextView)findViewById(R.id.namaz_text);
		generalText = (TextView)findViewById(R.id.genral_text);

		mainText.setTypeface(monthlyOnu);
		descriptionText.setTypeface(light);
		adatButton.setTypeface(light);
		namazText.setTypeface(monthlyOnu);
		generalText.setTypeface(monthlyOnu);



		/*** load adats *****/
		ArrayList<String> list = new ArrayList<String>();
		NetworkChecker networkChecker = new NetworkChecker();
		// Starts empty, so this adapter shows nothing until onResume runs loadReminders.
		adatItems = new ArrayList<HashMap<String, String>>();
		adatAdapter = new ReminderAdapter(getApplicationContext(), adatItems,this);

		reminderList.setAdapter(adatAdapter);
		adatAdapter.notifyDataSetChanged();

		adatButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AdatActivity.this,AdatPopupActivity.class);
				startActivity(intent);
			}
		});


		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		homeBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		quranAdatIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AdatActivity.this, AdatRegisterActivity.class);
				intent.putExtra("adat", "Quran Majid");
				intent.putExtra("comming_from", "adat");
				// The ids 6, 10 and 4 sent by these three icons match the first ids of the fixed
				// rows in loadReminders.
				intent.putExtra("id", 6L);
				startActivityForResult(intent, 3); 
			}
		});
		brushingAdatIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(AdatActivity.this,AdatRegisterActivity.class);
				intent.putExtra("adat","Brushing Datan");
				intent.putExtra("comming_from", "adat");
				intent.putExtra("id", 10L);
				startActivityForResult(intent,3);
			}
		});
		jummahAdatIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AdatActivity.this, AdatRegisterActivity.class);
				intent.putExtra("adat", "Jummah namaaz");
				intent.putExtra("comming_from", "adat");
				intent.putExtra("id", 4L);
				startActivityForResult(intent, 3); // 3=request code
			}
		});

		

		/**** contect us button *********/

		contactUsButton = (ImageButton)findViewById(R.id.contect_us);
		contactUsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(AdatActivity.this,ContectUsActivity.class);
				startActivity(intent);
				// The contact screen replaces this one instead of stacking above it.
				finish();
			}
		});



	}




	@Override
	protected void onResume() {
		super.onResume();
		
		// Runs on every return, so reminders saved in the register or popup screens show up right
		// away.
		loadReminders();

	}
}
