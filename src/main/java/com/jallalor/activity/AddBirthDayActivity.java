/*
 * Lets the user add a birthday reminder or edit an existing one, with a name, a Gregorian date,
 * its hijri date, a remind-before choice and an optional photo. onCreate inflates the layout and
 * calls bindViews, setListeners and applyTypeface in that order; a serialized EventEntry under
 * "data" switches the screen into edit mode. In automatic mode the date comes from a
 * DatePickerDialog and the hijri date is computed by HijriCalendar. In manual mode four list
 * dialogs store the day and month as string tags. The save button validates the input, writes
 * through ReminderDatabase, and after the confirmation dialog calls
 * ReminderAlarmScheduler.scheduleAll when NetworkChecker reports online.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import app.alarm.ReminderAlarmScheduler;
import app.hijri.FontLoader;
import app.hijri.NetworkChecker;
import app.model.CalendarDay;
import app.model.EventEntry;
import app.reminder.ReminderDatabase;
import app.util.HijriCalendar;

import com.jallalor.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AddBirthDayActivity extends Activity {
	/**
	 * Null means the save button inserts a new row. When onCreate reads an EventEntry from the
	 * "data" extra, the save updates that row by its id instead.
	 */
	private EventEntry reminder;
	/**
	 * Holds the last result of HijriCalendar.hijriDetails: [0] is the hijri day, [1] a zero-based
	 * month index into the hijri name arrays, and [2] the hijri year.
	 */
	private int[] hijriDate;
	private TextView titleText, saveButton,cancelButton,setReminderButton,dayText,monthText,yearText,hijriHeadingText,hijriDayText,hijriMonthText,hijriYearText,birthDayNameText,galleryHintText,cameraText,orText,manualDayText,manualMonthText,hijriManualDayText,hijriManualMonthText,setEngButton;
	private EditText birthDayNameInput;
	private RadioButton sameDayRadio,beforeDayRadio;
	private RadioGroup optionGroup;
	private LinearLayout galleryLayout,cameraLayout,engDatePickerLayout,hijriDatePickerLayout,manualEngDateLayout,manualHijriDateLayout;	
	private ImageView galleryImage,cameraImage;
	private Typeface typeface; 
	/**
	 * month is zero-based, as DatePickerDialog and the "yyyy/MM/dd" parsing in bindViews both
	 * treat it. hijriDay, hijriMonthIndex and hijriYear are refreshed by updateDateDisplay and
	 * written by the automatic-mode save.
	 */
	private int day,month,year,hijriMonthIndex,hijriDay,hijriYear;
	/**
	 * File Uri that the camera writes into. It is kept in the saved instance state so
	 * onActivityResult can still decode it after the activity is recreated.
	 */
	private Uri photoUri;
	/**
	 * Path passed to insertBirthday and updateReminder. It stays null until a photo is picked or
	 * an existing reminder is loaded.
	 */
	private String imagePath;
	private String[] hijriMonthNames = { "Moharrum-ul-Haram", "Safar-ul-Muzaffar", "Rabi-ul-Awwal", "Rabi-ul-Aakhar", "Jamadal-Ula", "Jumadal-Ukhra", "Rajab-ul-Asab", "Shaban-al-Karim", "Ramadan-al-Moazzam", "Shawwal-al-Mukarram", "Zilqadatil-Haram", "Zilhajjatil-Haram" };
	/**
	 * The manual hijri month picker lists these names and stores the row position as the tag, so
	 * tag "8" is read back as index 8 of this array.
	 */
	final String[] hijriMonthNamesList={ "Moharrum-ul-Haram", "Safar-ul-Muzaffar", "Rabi-ul-Awwal", "Rabi-ul-Aakhar", "Jamadal-Ula", "Jumadal-Ukhra", "Rajab-ul-Asab", "Shaban-al-Karim", "Ramadan-al-Moazzam", "Shawwal-al-Mukarram", "Zilqadatil-Haram", "Zilhajjatil-Haram" };
	/**
	 * Index i is both the manual month tag and the zero-based month value, so "March" is stored as
	 * 2.
	 */
	final String[] englishMonthNames={ "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December" };
	
	/**
	 * Creates the JallaLor folder under the public Pictures directory when it is missing, and
	 * returns null if mkdirs fails. Only type 2 produces a file, named IMG_ plus a yyyyMMdd_HHmmss
	 * timestamp with a .jpg extension; any other type returns null.
	 */
	private static File createImageFile(int type) {
		File root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"JallaLor");
		if(!root.exists()){
			if(root.mkdirs() == false){
				return null;
			}
		}
		String timeStamp = new  SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
		File mediaFile = null;

		
		if (type == 2) {
			mediaFile= new File(root.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
		}
		return mediaFile;
	}
	
	private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		// monthOfYear arrives zero-based and is stored unchanged. updateDateDisplay runs first so
		// the hijri fields match the new date before the miqaat list is rebuilt.
		public void onDateSet(DatePicker view, int yearOfYear, int monthOfYear, int dayOfMonth) {
			year = yearOfYear;
			month = monthOfYear;
			day = dayOfMonth;
			updateDateDisplay();
			refreshMiqaats();
		}
	};

	private void bindViews() {
		titleText = (TextView) findViewById(R.id.tv_birth_day_text);
		orText = (TextView) findViewById(R.id.tv_or);
		galleryLayout = (LinearLayout) findViewById(R.id.ll_photo_gallery);
		cameraLayout = (LinearLayout) findViewById(R.id.ll_photo_camera);
		engDatePickerLayout=(LinearLayout) findViewById(R.id.ll_date_picker_eng_date);
		manualEngDateLayout=(LinearLayout) findViewById(R.id.ll_date_picker_manual_eng_date);
		hijriDatePickerLayout=(LinearLayout) findViewById(R.id.ll_date_picker_hijri_date);
		manualHijriDateLayout=(LinearLayout) findViewById(R.id.ll_date_picker_manual_hijri_date);
		setEngButton= (TextView) findViewById(R.id.tv_set_eng);
		dayText=(TextView) findViewById(R.id.tv_brith_day_dd);
		monthText =(TextView) findViewById(R.id.tv_brith_day_mm);
		yearText=(TextView) findViewById(R.id.tv_brith_day_year);
		hijriHeadingText = (TextView) findViewById(R.id.tv_brith_day_heading_h_date);
		hijriDayText = (TextView) findViewById(R.id.tv_hijari_date);
		hijriMonthText = (TextView) findViewById(R.id.tv_hijari_month);
		hijriYearText = (TextView) findViewById(R.id.tv_hijari_year);
		birthDayNameText=(TextView) findViewById(R.id.tv_brith_day_name);
		galleryHintText = (TextView) findViewById(R.id.tv_galley_text_one);
		cameraText = (TextView) findViewById(R.id.tv_camera_text);
		birthDayNameInput = (EditText) findViewById(R.id.et_brith_day_name);
		setReminderButton = (TextView) findViewById(R.id.tv_set_reminder);
		sameDayRadio=(RadioButton) findViewById(R.id.rb_brith_day_same_day);
		beforeDayRadio=(RadioButton) findViewById(R.id.rb_brith_day_before);
		saveButton = (TextView) findViewById(R.id.btn_brith_day_save);
		cancelButton=(TextView) findViewById(R.id.btn_brith_day_cancel);
		galleryImage = (ImageView) findViewById(R.id.iv_gallery_image);
		cameraImage = (ImageView) findViewById(R.id.iv_camera_image);
		manualDayText=(TextView) findViewById(R.id.tv_brith_day_manual_dd);
		manualMonthText=(TextView) findViewById(R.id.tv_brith_day_manual_mm);
		hijriManualDayText=(TextView) findViewById(R.id.tv_hijari_manual_date);
		hijriManualMonthText=(TextView) findViewById(R.id.tv_hijari_manual_month);
		optionGroup=(RadioGroup) findViewById(R.id.rg_bday_option);
		// The CalendarDay's month is used as an index into HijriCalendar.longMonths, so it must be
		// zero-based like the picker's month.
		CalendarDay date = (CalendarDay) getIntent().getSerializableExtra("date");
		if (date != null) {
			year = date.getYear();
			month = date.getMonth();
			day = date.getDay();
		} else {
			DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			Date newDate = new Date();
			System.out.println(dateFormat.format(newDate));
			String[] strArr;
			// Today's date is formatted as yyyy/MM/dd and split on "/". MM is one-based, so "03"
			// becomes month 2.
			strArr = dateFormat.format(newDate).split("/");
			year = Integer.parseInt(strArr[0]);
			month = Integer.parseInt(strArr[1]) - 1;
			day = Integer.parseInt(strArr[2]);
			
		}
		
		// A CalendarDay extra with all three fields at zero also falls back to today. All operands
		// are booleans, so & gives the same result as && here.
		if ((day == 0) & (month == 0) & (year == 0)) {
			DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd");
			Date newDate = new Date();
			System.out.println(dateFormat.format(newDate));
			String[] strArr;
			strArr = dateFormat.format(newDate).split("/");
			year = Integer.parseInt(strArr[0]);
			month = Integer.parseInt(strArr[1]) - 1;
			day = Integer.parseInt(strArr[2]);
			
		}
		titleText.setText("ADD BIRTHDAY");
		// updateDateDisplay stores the hijriDay, hijriMonthIndex and hijriYear that the save writes;
		// refreshMiqaats only shows them and the miqaat list.
		updateDateDisplay();
		refreshMiqaats();
	}


	
	private void setListeners(){
		galleryLayout.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					pickFromGallery();
				}
			});
			cameraLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					captureFromCamera();
				}
			});
			engDatePickerLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Goes through onCreateDialog with id 999. A managed dialog is created once
					// per id and reused on later calls.
					showDialog(999);
					
				}
			});
			
			cancelButton.setOnClickListener(new View.OnClickListener() {
		
					@Override
					public void onClick(View v) {
						finish();
					}
				});
				saveButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					
					// validateInput shows its own toasts, so nothing more is reported when it
					// fails.
					boolean inputValidate = validateInput();
					if (inputValidate == true) {
						AlertDialog.Builder builder;
						
						if(reminder==null){
							// Automatic mode saves the picked Gregorian date together with the
							// hijri fields that updateDateDisplay stored. The last argument is 1
							// when "before" is checked and 0 otherwise.
							if(optionGroup.getCheckedRadioButtonId()==R.id.rb_bday_option_autometic){
								ReminderDatabase.getInstance(getApplicationContext()).
								insertBirthday(AddBirthDayActivity.this, birthDayNameInput.getText().toString(), imagePath, day, month, year, hijriDay, hijriMonthIndex, hijriYear, 1, 1,"Birthday",beforeDayRadio.isChecked()?1:0);
							}else{
								// Manual mode saves year 0 and reads the day and month from the
								// view tags. A tag that was never set parses to 0. hijriYear is
								// recomputed from the manual English day and month only if the
								// last hijriDetails call left it at 0.
								if(hijriYear==0){
									hijriDate = HijriCalendar.hijriDetails(parseIntOrZero((String) manualDayText.getTag()), parseIntOrZero((String) manualMonthText.getTag()), year);
									hijriYear=hijriDate[2];
								}
								ReminderDatabase.getInstance(getApplicationContext())
								.insertBirthday(AddBirthDayActivity.this, birthDayNameInput.getText().toString(), imagePath, parseIntOrZero((String) manualDayText.getTag()), parseIntOrZero((String) manualMonthText.getTag()),0 , parseIntOrZero((String) hijriManualDayText.getTag()), parseIntOrZero((String) hijriManualMonthText.getTag()), hijriYear, 1, 1,"Birthday",beforeDayRadio.isChecked()?1:0);
							}
							 // The confirmation's Ok button schedules alarms only when online,
							 // then finishes the activity. With no network the row is still saved
							 // and no alarms are scheduled.
							 builder = new AlertDialog.Builder(AddBirthDayActivity.this);
								builder.setTitle("Jallalor");
								builder.setMessage("Reminder Set Successfully");
								builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
								boolean net = new NetworkChecker().isOnline(AddBirthDayActivity.this);
								if (net == true) {
									ReminderAlarmScheduler.scheduleAll(getApplicationContext());
								} 

								finish();
									dialog.cancel();
								}
							});
							builder.show();
						}else{
							// Edit mode uses the same two branches as insert but keeps the
							// reminder's id. The manual branch writes 0 for both the Gregorian and
							// the hijri year.
							if(optionGroup.getCheckedRadioButtonId()==R.id.rb_bday_option_autometic){
								ReminderDatabase.getInstance(getApplicationContext()).
								updateReminder(AddBirthDayActivity.this, reminder.getId(), birthDayNameInput.getText().toString(), imagePath, day, month, year, hijriDay, hijriMonthIndex, hijriYear, 1, 1,"Birthday",beforeDayRadio.isChecked()?1:0);
							}else{
								ReminderDatabase.getInstance(getApplicationContext())
								.updateReminder(AddBirthDayActivity.this,reminder.getId(), birthDayNameInput.getText().toString(), imagePath, parseIntOrZero((String) manualDayText.getTag()), parseIntOrZero((String) manualMonthText.getTag()),0 , parseIntOrZero((String) hijriManualDayText.getTag()), parseIntOrZero((String) hijriManualMonthText.getTag()), 0, 1, 1,"Birthday",beforeDayRadio.isChecked()?1:0);
							}
							builder = new AlertDialog.Builder(AddBirthDayActivity.this);
							builder.setTitle("Jallalor");
							builder.setMessage("Reminder Update Successfully");
							builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {
									boolean net = new NetworkChecker().isOnline(AddBirthDayActivity.this);
									if (net == true) {
										ReminderAlarmScheduler.scheduleAll(getApplicationContext());
									} 

									finish();
									dialog.cancel();
								}
							});
							builder.show();
						}
						
					}
				}
			});
			
			manualDayText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// There are 31 rows, and row position arg2 maps to day arg2+1: the fifth row
					// gives position 4 and stores "5" as both text and tag.
					String[] dateArr = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
					AlertDialog.Builder builder = null;
					final android.app.AlertDialog dialog;
					builder = new android.app.AlertDialog.Builder(AddBirthDayActivity.this);
					LayoutInflater inflater = getLayoutInflater();
					View convertView = (View) inflater.inflate(R.layout.custom, null);
					builder.setView(convertView);
					ListView listView = (ListView) convertView.findViewById(R.id.listView1);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddBirthDayActivity.this,
							android.R.layout.simple_list_item_1, dateArr);
					listView.setAdapter(adapter);
					dialog = builder.create();
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> adapter, View arg1,
								int arg2, long arg3) {
							manualDayText.setText(""+(arg2+1));
							manualDayText.setTag(""+(arg2+1));
							dialog.dismiss();
						}
					});
					dialog.show();
					
				}
			});
			// The tag stores the zero-based row position, not the month name. Choosing "March"
			// sets the text to the name and the tag to "2".
			manualMonthText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = null;
					final android.app.AlertDialog dialog;
					builder = new android.app.AlertDialog.Builder(AddBirthDayActivity.this);
					LayoutInflater inflater = getLayoutInflater();
					View convertView = (View) inflater.inflate(R.layout.custom, null);
					builder.setView(convertView);
					ListView listView = (ListView) convertView.findViewById(R.id.listView1);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddBirthDayActivity.this,
							android.R.layout.simple_list_item_1, englishMonthNames);
					listView.setAdapter(adapter);
					dialog = builder.create();
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> adapter, View arg1,
								int arg2, long arg3) {
							manualMonthText.setText(""+englishMonthNames[arg2]);
							manualMonthText.setTag(""+arg2);
							dialog.dismiss();
						}
					});
					dialog.show();
				}
			});
			hijriManualDayText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The hijri day list has 30 rows and maps positions to days as in the English
					// day picker.
					String[] dateArr = {"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30"};
					AlertDialog.Builder builder = null;
					final android.app.AlertDialog dialog;
					builder = new android.app.AlertDialog.Builder(AddBirthDayActivity.this);
					LayoutInflater inflater = getLayoutInflater();
					View convertView = (View) inflater.inflate(R.layout.custom, null);
					builder.setView(convertView);
					ListView listView = (ListView) convertView.findViewById(R.id.listView1);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddBirthDayActivity.this,
							android.R.layout.simple_list_item_1, dateArr);
					listView.setAdapter(adapter);
					dialog = builder.create();
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> adapter, View arg1,
								int arg2, long arg3) {
							hijriManualDayText.setText(""+(arg2+1));
							hijriManualDayText.setTag(""+(arg2+1));
							dialog.dismiss();
						}
					});
					dialog.show();
					
				}
			});
			// The tag stores the zero-based index into hijriMonthNamesList, which is the value the
			// save passes as the hijri month.
			hijriManualMonthText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					AlertDialog.Builder builder = null;
					final android.app.AlertDialog dialog;
					builder = new android.app.AlertDialog.Builder(AddBirthDayActivity.this);
					LayoutInflater inflater = getLayoutInflater();
					View convertView = (View) inflater.inflate(R.layout.custom, null);
					builder.setView(convertView);
					ListView listView = (ListView) convertView.findViewById(R.id.listView1);
					ArrayAdapter<String> adapter = new ArrayAdapter<String>(AddBirthDayActivity.this,
							android.R.layout.simple_list_item_1, hijriMonthNamesList);
					listView.setAdapter(adapter);
					dialog = builder.create();
					listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						public void onItemClick(AdapterView<?> adapter, View arg1,
								int arg2, long arg3) {
							hijriManualMonthText.setText(""+hijriMonthNamesList[arg2]);
							hijriManualMonthText.setTag(""+arg2);
							dialog.dismiss();
						}
						
					});
					dialog.show();
				}
			});
			// Only visibility changes here. Values entered in the hidden mode stay in place, and
			// save reads just the mode whose radio button is checked.
			optionGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
						if(checkedId==R.id.rb_bday_option_autometic){
							engDatePickerLayout.setVisibility(LinearLayout.VISIBLE);
							hijriDatePickerLayout.setVisibility(LinearLayout.VISIBLE);
							manualEngDateLayout.setVisibility(LinearLayout.GONE);
							manualHijriDateLayout.setVisibility(LinearLayout.GONE);
						}else{
							engDatePickerLayout.setVisibility(LinearLayout.GONE);
							hijriDatePickerLayout.setVisibility(LinearLayout.GONE);
							manualEngDateLayout.setVisibility(LinearLayout.VISIBLE);
							manualHijriDateLayout.setVisibility(LinearLayout.VISIBLE);
						}
						
					
				}
			});
	}
	
	/**
	 * A row without a photo has a null path, read as the file "null", which decodes to no image.
	 * inSampleSize 8 divides each side by 8, so a 4000x3000 photo decodes at 500x375.
	 */
	private void loadReminder() {
		// The hijri fields are recomputed from the stored Gregorian date, not copied from the
		// reminder. For a manual reminder (year 0), onCreate fills the manual pickers after this
		// call.
		day = reminder.getDay();
		month = reminder.getMonth();
		year = reminder.getYear();
		updateDateDisplay();
		refreshMiqaats();
		birthDayNameInput.setText(reminder.getName());
		if (reminder.getRemindBefore() == 1) {
			beforeDayRadio.setChecked(true);
		} else {
			sameDayRadio.setChecked(true);
		}
		Uri uri = Uri.fromFile(new File("" + reminder.getImagePath()));
		BitmapFactory.Options options = new BitmapFactory.Options();
    	options.inSampleSize=8;
		Bitmap photo = BitmapFactory.decodeFile(uri.getPath(),options);
		cameraImage.setImageBitmap(photo);
		// Keeping the stored path means an update with no new photo writes back the same image
		// path.
		imagePath =reminder.getImagePath();
		
	}
	
	private void applyTypeface() {
		// refreshMiqaats first runs from bindViews, before this line, while typeface is still
		// null. Only later calls give the miqaat rows this font.
		typeface=FontLoader.loadLight(this);
		titleText.setTypeface(typeface);
		dayText.setTypeface(typeface);
		monthText.setTypeface(typeface);
		yearText.setTypeface(typeface);
		birthDayNameText.setTypeface(typeface);
		 hijriDayText.setTypeface(typeface);
		 hijriMonthText.setTypeface(typeface);
		 hijriYearText.setTypeface(typeface);
		 hijriHeadingText.setTypeface(typeface);
		 setEngButton.setTypeface(typeface);
		 setReminderButton.setTypeface(typeface);
		 birthDayNameInput.setTypeface(typeface);
		 sameDayRadio.setTypeface(typeface);
		 beforeDayRadio.setTypeface(typeface);
		 saveButton.setTypeface(typeface);
		 cancelButton.setTypeface(typeface);
		 galleryHintText.setTypeface(typeface);
		 cameraText.setTypeface(typeface);
		 orText.setTypeface(typeface);
		 manualDayText.setTypeface(typeface);
		 manualMonthText.setTypeface(typeface);
		 hijriManualDayText.setTypeface(typeface);
		 hijriManualMonthText.setTypeface(typeface);
			}
		
	 
	/**
	 * Any parse failure, including a null or empty tag, returns 0. For example "12" gives 12 and
	 * null gives 0.
	 */
	private int parseIntOrZero(String string) {
		int value = 0;
		try {
			value = Integer.parseInt(string);
		} catch (Exception e) {
		}
		return value;
	}
/**
 * photoUri is set before launching, so the camera's result handler (request code 100) decodes the
 * same file. getOutputUri returns null if the folder cannot be created.
 */
public void captureFromCamera() {	
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		photoUri = getOutputUri(2);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		
		try {
			intent.putExtra("return-data", true);
			startActivityForResult(intent, 100);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public Uri getOutputUri(int type) {
		File file = createImageFile(type);
		// Only type 2 yields a Uri. For other types, or when the folder cannot be made, this
		// returns null.
		return file == null ? null : Uri.fromFile(file);
	}
	
	/**
	 * Reads the DATA column of the first row for a content Uri. managedQuery ties the cursor to
	 * the activity's lifecycle, so it is not closed here. When the query returns no cursor, the
	 * Uri's own path is used.
	 */
	public String getRealPathFromUri(Uri contentUri) {
		if (contentUri == null) {
			return null;
		}
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(contentUri, proj, null, null, null);
		if (cursor != null) {
			int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			return cursor.getString(column_index);
		} else {
			return contentUri.getPath();
		}
	}
	public void pickFromGallery() {
		 
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		// A fresh output file is made here as well, but the result handler for request code 1
		// reads the picked image from data.getData(), not from photoUri.
		photoUri = getOutputUri(2);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
		
		try {
			intent.putExtra("return-data", true);
			startActivityForResult(Intent.createChooser(intent, "Select Picture"), 1);
		} catch (Exception e) {

			e.printStackTrace();
		}
	}
	/**
	 * Shows the selected date in both calendars and lists the miqaats of its hijri day.
	 */
	public void refreshMiqaats() {
		
	
		dayText.setText("" + day);
		monthText.setText("" + HijriCalendar.longMonths[month]);
		
		yearText.setText("" + year);
	
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_add_event_miqaat);
		// The hijri date is recomputed for display only; the stored hijri fields are set by
		// updateDateDisplay.
		hijriDate = HijriCalendar.hijriDetails(day, month, year);
		hijriDayText.setText("" + hijriDate[0]);
		hijriMonthText.setText("" + hijriMonthNames[hijriDate[1]]);
		hijriYearText.setText("" + hijriDate[2]);
		// The miqaat lookup takes the hijri day and a one-based month as strings, so month index 8
		// is queried as "9".
		Cursor c = ReminderDatabase.getInstance(getApplicationContext()).getMiqaatsForDate("" + hijriDate[0], "" + (hijriDate[1] + 1));
			// A null cursor returns before removeAllViews, so the previous rows stay on screen.
			if (c == null)
				return;
			LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			String txt1, txt2;
				ll.removeAllViews();
			
			// With no matches, a single placeholder row is shown and its urs label is hidden.
			if (c.getCount() == 0) {
				View v = inflater.inflate(R.layout.appoin_miqaat, null);
				TextView tv1 = (TextView) v.findViewById(R.id.tv_calender_miqaat_urs);
				TextView tv2 = (TextView) v.findViewById(R.id.tv_calender_miqaat_desc);
				
				txt2 = "No Miqaat Listing for Today";
				tv2.setText(txt2);
				tv2.setTypeface(typeface);
				tv1.setVisibility(View.GONE);
				ll.addView(v);
			}

			while (c.moveToNext()) {
				// Columns 1 and 2 of the cursor are read as the urs and the description.
				txt1 = c.getString(1); // get urs
				txt2 = c.getString(2); // get description

				View v = inflater.inflate(R.layout.appoin_miqaat, null);
				TextView tv1 = (TextView) v.findViewById(R.id.tv_calender_miqaat_urs);
				TextView tv2 = (TextView) v.findViewById(R.id.tv_calender_miqaat_desc);
				tv1.setText(txt1);
				tv2.setText(txt2);
				tv1.setTypeface(typeface);
				tv2.setTypeface(typeface);
				ll.addView(v);
			}
			c.close();
	}
		
		/**
		 * Updates the date labels and stores the matching hijri date.
		 */
	protected void updateDateDisplay() {
		
		
		dayText.setText("" + day);
		monthText.setText("" + HijriCalendar.longMonths[month]);
		yearText.setText("" + year);
	
		hijriDate = HijriCalendar.hijriDetails(day, month, year);
		// These locals shadow the fields. The assignments through this are the ones the save
		// reads.
		int hijriDay = hijriDate[0];
		String hijriMonth = hijriMonthNames[hijriDate[1]];
		int hijriYear = hijriDate[2];
		this.hijriDay=hijriDate[0];
		this.hijriMonthIndex=hijriDate[1];
		this.hijriYear = hijriDate[2];
		hijriDayText.setText("" + hijriDate[0]);
		hijriMonthText.setText("" + hijriMonthNames[hijriDate[1]]);
		hijriYearText.setText("" + hijriDate[2]);
		}

		/**
		 * Check if input is possible and notify user if somethings missed. Return
		 * true if input is validated.
		 */
		protected boolean validateInput() {
		boolean valid = true;
		
		// A missing name does not return at once, so date toasts can follow in the same call.
		if(birthDayNameInput.getText().toString().length()==0){
			Toast.makeText(getApplicationContext(), "Please Enter Name",
					Toast.LENGTH_LONG).show();
			
			valid = false;
		}
		if(optionGroup.getCheckedRadioButtonId()==R.id.rb_bday_option_autometic){
			// Compares against the label's placeholder text "Day".
			if(dayText.getText().toString().equalsIgnoreCase(
					"Day")){
				Toast.makeText(getApplicationContext(), "Please Enter Valid Date",
					Toast.LENGTH_LONG).show();
				
				return false;
			}
		}else{
			// Rejected only when all four manual labels still show their placeholders
			// ("day"/"month", case ignored). A full English date with both hijri labels untouched
			// passes every check below: day 5 and "March" with "day"/"month" left in the hijri
			// labels returns true.
			if(manualDayText.getText().toString().equalsIgnoreCase(
					"day") && manualMonthText.getText().toString().equalsIgnoreCase(
					"month") && hijriManualDayText.getText().toString().equalsIgnoreCase(
					"day") && hijriManualMonthText.getText().toString().equalsIgnoreCase(
					"month")){
				Toast.makeText(getApplicationContext(), "Please Enter Valid Date",
						Toast.LENGTH_LONG).show();
					
					return false;
			}
			
			// Each of these checks catches a half-filled pair: one label chosen while its partner
			// still shows the placeholder.
			if(!manualDayText.getText().toString().equalsIgnoreCase(
					"day") && manualMonthText.getText().toString()
			.equalsIgnoreCase("month")) {
				Toast.makeText(getApplicationContext(), "Please Enter English Month",
						Toast.LENGTH_LONG).show();
					
					valid = false;
			}
			if(!manualMonthText.getText().toString().equalsIgnoreCase(
					"month") && manualDayText.getText().toString().equalsIgnoreCase(
					"day")){
				Toast.makeText(getApplicationContext(), "Please Enter English Day",
						Toast.LENGTH_LONG).show();
					
					valid = false;
			}
			if(!hijriManualDayText.getText().toString().equalsIgnoreCase(
					"day") && hijriManualMonthText.getText().toString()
			.equalsIgnoreCase("month")) {
				Toast.makeText(getApplicationContext(), "Please Enter Hijri Month",
						Toast.LENGTH_LONG).show();
					
					valid = false;
			}
			if(!hijriManualMonthText.getText().toString().equalsIgnoreCase(
					"month") && hijriManualDayText.getText().toString().equalsIgnoreCase(
					"day")){
				Toast.makeText(getApplicationContext(), "Please Enter Hijri Day",
						Toast.LENGTH_LONG).show();
					
					// A missing hijri day returns immediately, while the other partial pairs only
					// clear valid and let later checks run.
					return false;
			}
			
		}
		return valid;
	}
		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (requestCode == 100) {
			    // The photo is decoded at one eighth of its width and height, and the gallery
			    // thumbnail is reset so only one source shows. If photoUri is null, the exception
			    // is caught and imagePath keeps its old value.
			    if (resultCode == Activity.RESULT_OK) {
			    	try{
			 		  	BitmapFactory.Options options = new BitmapFactory.Options();
			 		    	options.inSampleSize=8;
			    		Bitmap photo = BitmapFactory.decodeFile(photoUri.getPath(),options);
			    	cameraImage.setImageBitmap(photo);
			    	galleryImage.setImageResource(R.drawable.gallery_birth);
			    	imagePath = photoUri.getPath();
			    	
			    	}catch(Exception e){
			    		e.printStackTrace();
			    	}
			        
			    } else if (resultCode == Activity.RESULT_CANCELED) {
			        // User cancelled the image capture
			    	
			    } else {
			        Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
			          	
			    }
			}else if(requestCode == 1)
			{
				if(resultCode == RESULT_OK)
				{
					try{
						    // imagePath is set before decoding. If data is null, the exception is
						    // caught before the assignment and the old path remains.
						    imagePath = getRealPathFromUri(data.getData());
						    BitmapFactory.Options options = new BitmapFactory.Options();
					 		    	options.inSampleSize=8;
						    Bitmap bitmap =  BitmapFactory.decodeFile(imagePath,options);
						    	galleryImage.setImageBitmap(bitmap);
						    	// The camera thumbnail is reset to its default drawable so only
						    	// the gallery image shows as the chosen source.
						    	cameraImage.setImageResource(R.drawable.camera_birth);
						    
				    }catch(Exception e){
				    	e.printStackTrace();
				    }
				}
			}
		} 
		@Override
		protected void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
			// Without this, a camera result arriving after the activity is recreated would find
			// photoUri null.
			outState.putParcelable("photoUri", photoUri);
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.add_birthday);
			// bindViews must run after setContentView, and before setListeners and applyTypeface,
			// because both use the fields it fills.
			bindViews();
			setListeners();
			applyTypeface();
			if (savedInstanceState != null) {
				// Restored after bindViews, which does not touch photoUri.
				photoUri = savedInstanceState.getParcelable("photoUri");
			}
			if(getIntent().getSerializableExtra("data")!=null){
				reminder=(EventEntry) getIntent().getSerializableExtra("data");
				loadReminder();
				// Year 0 marks a manually entered reminder. The manual labels and their tags are
				// filled so that a save without changes writes the same values back.
				if(reminder.getYear()==0){
					// A day of 0 means no English date was stored, so those labels keep their
					// placeholders.
					if(reminder.getDay()!=0){
						manualDayText.setText(""+reminder.getDay());
						manualDayText.setTag(""+reminder.getDay());
						manualMonthText.setText(""+englishMonthNames[reminder.getMonth()]);
						manualMonthText.setTag(""+reminder.getMonth());
					}
					if(reminder.getHijriDay()!=0){
						hijriManualDayText.setText(""+reminder.getHijriDay());
						hijriManualDayText.setTag(""+reminder.getHijriDay());
						hijriManualMonthText.setText(""+hijriMonthNamesList[reminder.getHijriMonth()]);
						hijriManualMonthText.setTag(""+reminder.getHijriMonth());
					}
					RadioButton otpMenual=(RadioButton) findViewById(R.id.rb_bday_option_manual);
					// The checked-change listener from setListeners is already registered, so this
					// also switches the layouts to manual mode.
					otpMenual.setChecked(true);
				}
			}
		}


			@Override
			protected Dialog onCreateDialog(int id) {
				switch (id) {
				case 999:
					// The picker is seeded with the current year, month and day when first
					// created. Later showDialog(999) calls reuse this dialog instead of calling
					// this method again.
					return new DatePickerDialog(this, dateSetListener, year, month, day);
				}
				return null;
			}
	}
