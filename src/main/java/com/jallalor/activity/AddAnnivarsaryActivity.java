/*
 * Screen for creating or editing an anniversary reminder with a name, an optional photo, a
 * Gregorian date and a Hijri date. In automatic mode the user picks a Gregorian date in a
 * DatePickerDialog, HijriCalendar.hijriDetails converts it, and the matching miqaat rows from
 * ReminderDatabase are listed. In manual mode the Gregorian and Hijri day and month each come from
 * list dialogs, and the years are stored as 0. onCreate binds the views and seeds the selected
 * date, wires the listeners and fonts, and switches to edit mode when an EventEntry arrives in the
 * "data" extra. Save validates the input, then inserts or updates through ReminderDatabase and
 * shows a confirmation dialog whose OK closes the screen. The selected date, the converted Hijri
 * values and imagePath are shared across the dialogs, callbacks and save.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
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
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import app.hijri.FontLoader;
import app.hijri.NetworkChecker;

import app.reminder.ReminderDatabase;

import app.util.HijriCalendar;

import app.alarm.ReminderAlarmScheduler;

import com.jallalor.R;

import app.model.CalendarDay;
import app.model.EventEntry;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AddAnnivarsaryActivity extends Activity {

	/**
	 * Non-null only in edit mode; save uses it to choose updateReminder with its id over
	 * insertBirthday.
	 */
	EventEntry reminder;
	private TextView cancel, save, titleText,
			brith_day_name, hijari_date, hijari_month, hijari_year,
			orText,brithday_heading_h_date,setEnglishDate,setReminderTextView,
			galleryTextnew,cameraTextnew;

	RadioButton radioButtonSameDay, radioButtonBefore;
	private ImageView galleryImage, cameraImage;

	private EditText nameET;

	private LinearLayout galleryLayout, photoCameraLayout, englishDatePickerLayout,englishManualDate,Hijri;
	private LinearLayout hijriManualDatePickerLayout;
	private TextView 	manualDay,manualMonth,manualHijriDay;
private RadioGroup option;
	private Uri imageUri;
	private String imagePath;
	/**
	 * Last result of HijriCalendar.hijriDetails: [0] day, [1] zero-based month index into
	 * hijriMonthNames, [2] year.
	 */
	private int[] hijriDate;
	private TextView englishDay,englishMonth,englishYear;
	/**
	 * hijriDay, hijriMonth and hijriYear are the Hijri values the automatic save writes;
	 * selectedDay and selectedYear hold the chosen Gregorian day and year.
	 */
	private int hijriDay,selectedDay,hijriMonth,hijriYear,selectedYear;
	/**
	 * Zero-based month (0 to 11), as DatePickerDialog uses; it also indexes
	 * HijriCalendar.longMonths.
	 */
	private int selectedMonth;
	
	
	/**
	 * Request codes let onActivityResult tell a gallery result from a camera result.
	 */
	private static final int GALLERY_PICK_IMAGE_REQUEST = 1;
	private static final int CAMERA_PICK_IMAGE_REQUEST = 100;
	/**
	 * The only type for which createImageFile builds a file.
	 */
	private static final int MEDIA_TYPE_IMAGE = 2;

	/**
	 * Names for the manual Hijri month picker; the tag stored for a choice is its index here.
	 */
	final String hijariMonthNamemm[] = { "Moharrum-ul-Haram", "Safar-ul-Muzaffar",
						"Rabi-ul-Awwal", "Rabi-ul-Aakhar", "Jamadal-Ula",
						"Jumadal-Ukhra", "Rajab-ul-Asab", "Shaban-al-Karim",
						"Ramadan-al-Moazzam", "Shawwal-al-Mukarram",
						"Zilqadatil-Haram", "Zilhajjatil-Haram" };
				/**
				 * Names for the manual Gregorian month picker and for restoring a manual reminder;
				 * the month tag is its index here.
				 */
				final String englishMonthNameses[] = { "January", "February", "March",
						"April", "May", "June", "July", "August", "September",
						"October", "November", "December" };
				private String[] hijriMonthNames = { "Moharrum-ul-Haram", "Safar-ul-Muzaffar",
						"Rabi-ul-Awwal", "Rabi-ul-Aakhar", "Jamadal-Ula",
						"Jumadal-Ukhra", "Rajab-ul-Asab", "Shaban-al-Karim",
						"Ramadan-al-Moazzam", "Shawwal-al-Mukarram",
						"Zilqadatil-Haram", "Zilhajjatil-Haram" };
	private TextView manualHijriMonths;
	private Typeface font;
	
	/** Create an image file on device */
	private static File createImageFile(int type) {

		// Builds a timestamped path such as IMG_yyyyMMdd_HHmmss.jpg in a subfolder of the public
		// Pictures directory. Only a File object is made; the camera app writes the image. It
		// returns null when the folder cannot be created or the type is not MEDIA_TYPE_IMAGE.
		File mediaStorageDir = new File(
				Environment
						.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
				"JallaLor");

		if (!mediaStorageDir.exists()) {
			if (!mediaStorageDir.mkdirs()) {
				return null;
			}
		}

		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
				Locale.getDefault()).format(new Date());
		File mediaFile = null;
		if (type == MEDIA_TYPE_IMAGE) {
			mediaFile = new File(mediaStorageDir.getPath() + File.separator
					+ "IMG_" + timeStamp + ".jpg");
		}

		return mediaFile;
	}
	/**
	 * Attaches every click and change handler; initViews must run first so the fields are bound.
	 */
	private void setListeners() {
		galleryLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickFromGallery();
			}
		});
		photoCameraLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				launchCamera();
			}
		});
		englishDatePickerLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The Activity builds dialog 999 through onCreateDialog on first use and reuses it
				// afterward.
				showDialog(999);
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// validateInput shows its own toasts, so a failed check needs no message here.
				if (validateInput()) {
	
				
					// A new reminder is inserted; an existing one is updated in the else branch.
					if(reminder == null){
						// Automatic mode stores the picked Gregorian date and its converted Hijri
						// date, years included. Manual mode reads the tags instead: day tags hold
						// the 1-based day, month tags the zero-based index, an unset tag parses to
						// 0, and both years are 0. Picking day 5 and March stores 5 and 2. The
						// last argument is 1 when the "before" option is checked, else 0.
						if(option.getCheckedRadioButtonId() == R.id.rb_bday_option_autometic){
							ReminderDatabase.getInstance(getApplicationContext())
							.insertBirthday(AddAnnivarsaryActivity.this,nameET.getText().toString(),
									imagePath, selectedDay , selectedMonth,  selectedYear,
									hijriDay ,hijriMonth,  hijriYear, 1, 1,  "Anniversary",(radioButtonBefore.isChecked() ? 1 : 0));	
						}else{
							ReminderDatabase.getInstance(getApplicationContext())
							.insertBirthday(AddAnnivarsaryActivity.this,nameET.getText().toString(),
									imagePath, parseIntOrZero((String) manualDay.getTag()) , parseIntOrZero((String) manualMonth.getTag()),  0,
									parseIntOrZero((String) manualHijriDay.getTag()) ,parseIntOrZero((String) manualHijriMonths.getTag()),  0, 1, 1,  "Anniversary",(radioButtonBefore.isChecked() ? 1 : 0));	
						}
						// show() does not block, so the form is reset at once below; the OK button
						// then closes the screen.
						AlertDialog.Builder builder = new AlertDialog.Builder(AddAnnivarsaryActivity.this);
					    builder.setTitle("Jallalor");
					    builder.setMessage("Reminder Set Successfully");
					    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
					                dialog.cancel();
								
							}});
					   builder.show();	
					   nameET.setText("");
						englishYear.setText("");
				             	englishDay.setText("Day");
				             	englishMonth.setText("Month");
				             	radioButtonSameDay.setChecked(true);
					}else{
						// Same mapping as the insert branch, applied to the existing row's id.
						if(option.getCheckedRadioButtonId() == R.id.rb_bday_option_autometic){
						ReminderDatabase.getInstance(getApplicationContext())
								.updateReminder(AddAnnivarsaryActivity.this,reminder.getId(), nameET.getText().toString(),
									imagePath, selectedDay , selectedMonth, selectedYear,
									hijriDay ,hijriMonth, hijriYear, 1, 1,  "Anniversary",(radioButtonBefore.isChecked() ? 1 : 0));
						}else{
							ReminderDatabase.getInstance(getApplicationContext())
							.updateReminder(AddAnnivarsaryActivity.this,reminder.getId(), nameET.getText().toString(),
									imagePath,  parseIntOrZero((String) manualDay.getTag()) , parseIntOrZero((String) manualMonth.getTag()),  0,
									parseIntOrZero((String) manualHijriDay.getTag()) ,parseIntOrZero((String) manualHijriMonths.getTag()),  0, 1, 1,  "Anniversary",(radioButtonBefore.isChecked() ? 1 : 0));	
						
						}
						// After an update, alarms are rescheduled only when NetworkChecker reports
						// a connection.
						if(new NetworkChecker().isNetworkAvailable(AddAnnivarsaryActivity.this)){
							ReminderAlarmScheduler.scheduleAlarms(getApplicationContext());
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(AddAnnivarsaryActivity.this);
					    builder.setTitle("Jallalor");
					    builder.setMessage("Reminder Update Successfully");
					    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener(){

							@Override
							public void onClick(DialogInterface dialog, int which) {
								finish();
					                dialog.cancel();
								
							}});
					   builder.show();	
					   nameET.setText("");
					
						englishYear.setText("");
				             	englishDay.setText("Day");
				             	englishMonth.setText("Month");
				              radioButtonSameDay.setChecked(true);
				          	
					}
					

				}

			}
		});
		manualDay.setOnClickListener(new OnClickListener(){


			@Override
			public void onClick(View v) {
				// Offers days 1 to 31; the list position is zero-based, so the chosen day is
				// position plus one.
				final String days[]={"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30","31"};
				 
	            AlertDialog.Builder builderSingle = new AlertDialog.Builder(AddAnnivarsaryActivity.this); 
	            LayoutInflater inflater=getLayoutInflater();
	    		View title=inflater.inflate(R.layout.custom, null);
	    		builderSingle.setView(title);
	    		ListView listView=(ListView)title.findViewById(R.id.listView1);
	    		listView.setAdapter(new ArrayAdapter(AddAnnivarsaryActivity.this, android.R.layout.simple_list_item_1, days));
	    		final AlertDialog dialog=builderSingle.create();
	    		listView.setOnItemClickListener(new OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int which, long arg3) {
					manualDay.setText(""+(which+1));
					// The tag keeps the numeric string that save parses, separate from the shown
					// text.
					manualDay.setTag(""+(which+1));
					dialog.dismiss();	

				}
	    		});
	    		dialog.show();
			


			}});

manualMonth.setOnClickListener(new OnClickListener(){


	@Override
	public void onClick(View v) {
		 
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(AddAnnivarsaryActivity.this); 
        LayoutInflater inflater=getLayoutInflater();
		View title=inflater.inflate(R.layout.custom, null);
		builderSingle.setView(title);
		ListView listView=(ListView)title.findViewById(R.id.listView1);
		
		// Lists the Gregorian month names; picking "March" shows the name and stores tag "2".
		listView.setAdapter(new ArrayAdapter(AddAnnivarsaryActivity.this, android.R.layout.simple_list_item_1, englishMonthNameses));
		final AlertDialog dialog=builderSingle.create();
		listView.setOnItemClickListener(new OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
				int which, long arg3) {
			manualMonth.setText(englishMonthNameses[(which)]);
			manualMonth.setTag(""+(which));
			dialog.dismiss();	

		}
		});
		dialog.show();
	


	}});
manualHijriDay.setOnClickListener(new OnClickListener(){


	@Override
	public void onClick(View v) {
		// Hijri days are offered from 1 to 30.
		final String days[]={"1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","26","27","28","29","30"};
		 
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(AddAnnivarsaryActivity.this); 
        LayoutInflater inflater=getLayoutInflater();
		View title=inflater.inflate(R.layout.custom, null);
		builderSingle.setView(title);
		ListView listView=(ListView)title.findViewById(R.id.listView1);
		
		listView.setAdapter(new ArrayAdapter(AddAnnivarsaryActivity.this, android.R.layout.simple_list_item_1, days));
		final AlertDialog dialog=builderSingle.create();
		listView.setOnItemClickListener(new OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
				int which, long arg3) {
			manualHijriDay.setText(""+(which+1));
			manualHijriDay.setTag(""+(which+1));
			dialog.dismiss();	

		}
		});
		dialog.show();
	


	}});

manualHijriMonths.setOnClickListener(new OnClickListener(){


	@Override
	public void onClick(View v) {
		 
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(AddAnnivarsaryActivity.this); 
        LayoutInflater inflater=getLayoutInflater();
		View title=inflater.inflate(R.layout.custom, null);
		builderSingle.setView(title);
		ListView listView=(ListView)title.findViewById(R.id.listView1);
		
		// Lists the Hijri month names; the stored tag is the zero-based index, as with the
		// Gregorian month.
		listView.setAdapter(new ArrayAdapter(AddAnnivarsaryActivity.this, android.R.layout.simple_list_item_1, hijariMonthNamemm));
		final AlertDialog dialog=builderSingle.create();
		listView.setOnItemClickListener(new OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
				int which, long arg3) {
			manualHijriMonths.setText(hijariMonthNamemm[(which)]);
			manualHijriMonths.setTag(""+(which));
			dialog.dismiss();	

		}
		});
		dialog.show();
	


	}});
// Shows the picker and converted Hijri rows for automatic mode, or the four manual selectors
// otherwise; save and validateInput branch on the same checked id.
option.setOnCheckedChangeListener(new OnCheckedChangeListener(){

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		
		if(arg1 == R.id.rb_bday_option_autometic){
			englishDatePickerLayout.setVisibility(View.VISIBLE);
			Hijri.setVisibility(View.VISIBLE);
			englishManualDate.setVisibility(View.GONE);
			hijriManualDatePickerLayout.setVisibility(View.GONE);
		}else{
			englishDatePickerLayout.setVisibility(View.GONE);
			Hijri.setVisibility(View.GONE);
			englishManualDate.setVisibility(View.VISIBLE);
			hijriManualDatePickerLayout.setVisibility(View.VISIBLE);
		}
	}});
	}
	/**
	 * Binds every view, then seeds the selected date and fills the date fields and miqaat list
	 * from it.
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.tv_birth_day_text);
		orText = (TextView) findViewById(R.id.tv_or);
		galleryLayout = (LinearLayout) findViewById(R.id.ll_photo_gallery);
		photoCameraLayout = (LinearLayout) findViewById(R.id.ll_photo_camera);
		englishDatePickerLayout = (LinearLayout) findViewById(R.id.ll_date_picker_eng_date);
		englishDatePickerLayout = (LinearLayout) findViewById(R.id.ll_date_picker_eng_date);
		englishManualDate = (LinearLayout) findViewById(R.id.ll_date_picker_manual_eng_date);
		Hijri = (LinearLayout) findViewById(R.id.ll_date_picker_hijri_date);
		hijriManualDatePickerLayout = (LinearLayout) findViewById(R.id.ll_date_picker_manual_hijri_date);
		setEnglishDate = (TextView) findViewById(R.id.tv_set_eng);
		englishDay = (TextView) findViewById(R.id.tv_brith_day_dd);
		englishMonth = (TextView) findViewById(R.id.tv_brith_day_mm);
		englishYear = (TextView) findViewById(R.id.tv_brith_day_year);
		brithday_heading_h_date = (TextView) findViewById(R.id.tv_brith_day_heading_h_date);
		hijari_date = (TextView) findViewById(R.id.tv_hijari_date);
		hijari_month = (TextView) findViewById(R.id.tv_hijari_month);
		hijari_year = (TextView) findViewById(R.id.tv_hijari_year);
		brith_day_name = (TextView) findViewById(R.id.tv_brith_day_name);
		nameET = (EditText) findViewById(R.id.et_brith_day_name);
		setReminderTextView = (TextView) findViewById(R.id.tv_set_reminder);
		radioButtonSameDay = (RadioButton) findViewById(R.id.rb_brith_day_same_day);
		radioButtonBefore = (RadioButton) findViewById(R.id.rb_brith_day_before);
		save = (TextView) findViewById(R.id.btn_brith_day_save);
		cancel = (TextView) findViewById(R.id.btn_brith_day_cancel);
		galleryImage = (ImageView) findViewById(R.id.iv_gallery_image);
		cameraImage = (ImageView) findViewById(R.id.iv_camera_image);
		galleryTextnew = (TextView) findViewById(R.id.tv_galley_text_one);
		cameraTextnew = (TextView) findViewById(R.id.tv_camera_text);
		manualDay = (TextView) findViewById(R.id.tv_brith_day_manual_dd);
		manualMonth = (TextView) findViewById(R.id.tv_brith_day_manual_mm);
		manualHijriDay = (TextView) findViewById(R.id.tv_hijari_manual_date);
		manualHijriMonths = (TextView) findViewById(R.id.tv_hijari_manual_month);
		option = (RadioGroup) findViewById(R.id.rg_bday_option);
		// The caller may pass the day to start on as a CalendarDay in the "date" extra.
		final CalendarDay selectedCalendarDay = (CalendarDay )getIntent().getSerializableExtra("date");

		if(selectedCalendarDay!=null){
			selectedYear=selectedCalendarDay.getYear();
			selectedMonth=selectedCalendarDay.getMonth();
			selectedDay=selectedCalendarDay.getDay();
		}else{
			// Without a passed day, today is formatted as yyyy/MM/dd and split; "03" for the month
			// becomes 2 to match the zero-based month.
			DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
			Date date = new Date();
			System.out.println(df.format(date));
			String[] pp=df.format(date).split("/");
			selectedYear =Integer.parseInt(pp[0]);
			selectedMonth =Integer.parseInt(pp[1])-1;
			selectedDay = Integer.parseInt(pp[2]);;
		}

		// A passed CalendarDay with all fields zero also falls back to today.
		if(selectedDay==0&&selectedMonth==0&selectedYear==0){
			DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
			Date date = new Date();
			System.out.println(df.format(date));
			String[] pp=df.format(date).split("/");
			selectedYear =Integer.parseInt(pp[0]);
			selectedMonth =Integer.parseInt(pp[1])-1;
			selectedDay = Integer.parseInt(pp[2]);;
			
		}
		
		titleText.setText("ADD ANNIVERSARY");
		// updateDateFields runs first so the Hijri fields are stored before the display refresh.
		updateDateFields();
		refreshDisplay();
	}
	
	

	/** Pick from existing gallery */
	public void pickFromGallery() {
		// Opens a chooser for picking an image; the result arrives in onActivityResult as
		// GALLERY_PICK_IMAGE_REQUEST, and the path is read from the returned data.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_PICK);
		imageUri = getOutputUri(MEDIA_TYPE_IMAGE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		try {
			intent.putExtra("return-data", true);
			startActivityForResult(
					Intent.createChooser(intent, "Select Picture"),
					GALLERY_PICK_IMAGE_REQUEST);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Launch Camera to Take Photo */
	public void launchCamera() {
		Intent captureIntent = new Intent(
				android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera writes the full image to this file; onActivityResult decodes it from
		// imageUri, so the field must survive until the result comes back.
		imageUri = getOutputUri(MEDIA_TYPE_IMAGE);
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		try {
			captureIntent.putExtra("return-data", true);
			startActivityForResult(captureIntent, CAMERA_PICK_IMAGE_REQUEST);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns null when createImageFile could not supply a file.
	 */
	public Uri getOutputUri(int type) {
		File file = createImageFile(type);
		return file == null ? null : Uri.fromFile(file);
	}

	/** Resolve Image Path */
	public String resolveImagePath(Uri selectedImage) {

		// Queries the DATA column of the image's content entry for a file path; with no cursor it
		// falls back to the URI's own path. managedQuery ties the cursor to this Activity's
		// lifecycle.
		if (selectedImage == null)
			return null;

		String[] filePathColumn = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null,
				null);

		// retrieve the String value
		if (cursor != null) {
			int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
			cursor.moveToFirst();

			return cursor.getString(columnIndex);
		} else {
			return selectedImage.getPath();
		}

	}

	/**
	 * Both branches decode with inSampleSize 8, an eighth of each side, so a 4000x3000 image loads
	 * as 500x375. Any exception is printed and leaves the previous image and path in place.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// The camera result is read from imageUri, the file handed to the camera.
			if (requestCode == CAMERA_PICK_IMAGE_REQUEST
					&& resultCode == RESULT_OK) {
	
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 8;
				Bitmap photo = BitmapFactory.decodeFile(imageUri.getPath(),
						options);
				cameraImage.setImageBitmap(photo);
				imagePath = imageUri.getPath();

			} else if (requestCode == GALLERY_PICK_IMAGE_REQUEST
					&& resultCode == RESULT_OK) {
				Uri selectedImage = data.getData();
				imagePath = resolveImagePath(selectedImage);
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inSampleSize = 8;
				Bitmap photo = BitmapFactory.decodeFile(imagePath, options);
				galleryImage.setImageBitmap(photo);

			} else if (requestCode == CAMERA_PICK_IMAGE_REQUEST
					&& resultCode != 0) {
				Toast.makeText(this, "Sorry! Failed to capture image",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Keeps the camera target path if the Activity is recreated while the camera is open; onCreate
	 * restores it.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelable("imageUri", imageUri);
	}

	/**
	 * requestWindowFeature must precede setContentView, and the views are bound before listeners
	 * and fonts are applied.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.add_birthday);
		initViews();
		setListeners();
		applyTypeface();
		if (savedInstanceState != null) {
			imageUri = savedInstanceState.getParcelable("imageUri");
		}
		
		// An EventEntry in "data" switches the screen to edit mode.
		if(getIntent().getSerializableExtra("data") !=null){
			reminder = (EventEntry )getIntent().getSerializableExtra("data");
			loadExistingReminder();
			// Year 0 marks a manually entered reminder; its Gregorian or Hijri half is restored
			// only when its day is non-zero, then the manual option is checked, which swaps the
			// visible layouts through the change listener.
			if(reminder.getYear() ==  0){
				if(reminder.getDay()!=0){

					manualDay.setText(""+reminder.getDay());
					manualDay.setTag(""+reminder.getDay());
					manualMonth.setText(""+englishMonthNameses[reminder.getMonth()]);
					manualMonth.setTag(""+reminder.getMonth());
				}
				if(reminder.getHijriDay()!=0){
					manualHijriDay.setText(""+reminder.getHijriDay());
					manualHijriDay.setTag(""+reminder.getHijriDay());
					manualHijriMonths.setText(""+hijariMonthNamemm[reminder.getHijriMonth()]);
					manualHijriMonths.setTag(""+reminder.getHijriMonth());
				}
				((RadioButton) findViewById(R.id.rb_bday_option_manual)).setChecked(true);
			}
		}

	}

	/**
	 * Copies the stored Gregorian date into the selection and recomputes the Hijri fields from it
	 * through updateDateFields, then restores the name, the remind-before choice and the photo.
	 */
	private void loadExistingReminder() {
		selectedDay = reminder.getDay();
		selectedMonth = reminder.getMonth();
		selectedYear = reminder.getYear();
		updateDateFields();
		refreshDisplay();
		nameET.setText(reminder.getName());
		((reminder.getRemindBefore() ==  1) ? radioButtonBefore : radioButtonSameDay).setChecked(true);
		// A row without a photo has a null path, read as the file "null", which decodes to no image.
		Uri imageUri = Uri.fromFile(new File("" + reminder.getImagePath()));
		int assign = 8;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = assign;
		Bitmap photo = BitmapFactory.decodeFile(imageUri.getPath(), options);
		cameraImage.setImageBitmap(photo);
		// Keeping the stored path means a save without a new photo writes the same path back.
		imagePath =  reminder.getImagePath();
		
	}

	/**
	 * Applies the light font from FontLoader to the labels, inputs, buttons and manual selectors.
	 */
	private void applyTypeface() {
		font = FontLoader.loadLight(this);
		titleText.setTypeface(font);
		englishDay.setTypeface(font);
		englishMonth.setTypeface(font);
		englishYear.setTypeface(font);
		brith_day_name.setTypeface(font);
		hijari_date.setTypeface(font);
		hijari_month.setTypeface(font);
		hijari_year.setTypeface(font);
		brithday_heading_h_date.setTypeface(font);
		setEnglishDate.setTypeface(font);
		setReminderTextView.setTypeface(font);
		nameET.setTypeface(font);
	 radioButtonSameDay.setTypeface(font);
		radioButtonBefore.setTypeface(font);
		save.setTypeface(font);
		cancel.setTypeface(font);
		galleryTextnew.setTypeface(font);
		cameraTextnew.setTypeface(font);
		orText.setTypeface(font);
		manualDay.setTypeface(font);
		manualMonth.setTypeface(font);
		manualHijriDay.setTypeface(font);
		manualHijriMonths.setTypeface(font);
	}
	

	

	/**
	 * Returns 0 on any parse failure, including a null tag: "12" gives 12 and null gives 0.
	 */
	private int parseIntOrZero(String value) {
		int v = 0;
		try{
			v = Integer.parseInt(value);
		}catch(Exception e){}
		return v;
	}		

	/**
	 * Only id 999 builds a dialog, a DatePickerDialog opened on the current selection; other ids
	 * get null.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case 999:
			return new DatePickerDialog(this, dateSetListener, selectedYear, selectedMonth, selectedDay);
		}
		return null;
	}

	/**
	 * Takes the picked date (month zero-based), stores it, and refreshes both the stored Hijri
	 * values and the display.
	 */
	private OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(android.widget.DatePicker view, int year,
				int monthOfYear, int dayOfMonth) {
			selectedYear = year;
			selectedMonth = monthOfYear;
			selectedDay = dayOfMonth;
			updateDateFields();
			refreshDisplay();
		}
	};

	/**
	 * Shows the selected Gregorian date and its Hijri conversion, then lists the miqaats for that
	 * Hijri day and month under ll_add_event_miqaat.
	 */
	public void refreshDisplay() {
		
		
		englishDay.setText(""+selectedDay);
		englishMonth.setText(""+HijriCalendar.longMonths[selectedMonth]);
		englishYear.setText("" + selectedYear);
	
		 LinearLayout lLayout = (LinearLayout) findViewById(R.id.ll_add_event_miqaat);
		 hijriDate=HijriCalendar.hijriDetails(selectedDay,selectedMonth,selectedYear);
		
		hijari_date.setText(""+hijriDate[0]);
		hijari_month.setText(""+hijriMonthNames[(hijriDate[1])]); 
		hijari_year.setText(""+hijriDate[2]);

		// The query takes the Hijri day and the 1-based month as strings: {10, 0, year} asks for
		// day "10", month "1".
		Cursor cur =ReminderDatabase.getInstance(getApplicationContext()).getMiqaatsForDate(hijriDate[0]+"", (hijriDate[1]+1)+"");
		
		 if (cur != null) {
			 View v1 = null;
			 LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			 // Clearing first keeps repeated refreshes from stacking rows; with no cursor the
			 // container keeps its old contents.
			 lLayout.removeAllViews();
			// An empty result shows one placeholder row with the heading hidden.
			if(cur.getCount()==0){
					v1= vi.inflate(R.layout.appoin_miqaat, null);
					 TextView tv = (TextView) v1.findViewById(R.id.tv_calender_miqaat_urs);
					 TextView tv2 = (TextView) v1.findViewById(R.id.tv_calender_miqaat_desc);
					tv2.setText("No Miqaat Listing for Today");
					 tv2.setTypeface(font);
					 tv.setVisibility(View.GONE);
					 lLayout.addView(v1);
				 }
		     while (cur.moveToNext()) { 
		    	   // Column 1 fills the heading and column 2 the description of each row.
		    	   String urs= cur.getString(1);
		    	   String desc=cur.getString(2);
		    	   v1 = vi.inflate(R.layout.appoin_miqaat, null);
		    	   TextView tv = (TextView) v1.findViewById(R.id.tv_calender_miqaat_urs);
				 TextView tv1 = (TextView) v1.findViewById(R.id.tv_calender_miqaat_desc);
				 tv.setText(urs);
				 tv1.setText(desc);
				 tv.setTypeface(font);
				 tv1.setTypeface(font);
				 lLayout.addView(v1);
		     }
		     cur.close();
		 }
	}

	/**
	 * Shows the selected Gregorian date, converts it, and stores the Hijri day, month and year.
	 */
	protected void updateDateFields() {
		
		
		englishDay.setText(""+selectedDay);
		englishMonth.setText(""+HijriCalendar.longMonths[selectedMonth]);
		englishYear.setText("" + selectedYear);
		
		// Only this method copies the conversion into hijriDay, hijriMonth and hijriYear, which
		// the automatic save path writes. refreshDisplay only shows the converted values and does
		// not store them.
		hijriDate=HijriCalendar.hijriDetails(selectedDay,selectedMonth,selectedYear);
		hijriDay = hijriDate[0];
		hijriMonth = hijriDate[1];
		hijriYear = hijriDate[2];
		
		hijari_date.setText(""+hijriDate[0]);
		hijari_month.setText(""+hijriMonthNames[(hijriDate[1])]); 
		hijari_year.setText(""+hijriDate[2]);
		
	}

	/**
	 * Runs every check and shows a toast for each failure, so several messages can appear; it
	 * returns false if any check fails. Comparisons ignore case and test against the placeholder
	 * texts "Day" and "Month".
	 */
	protected boolean validateInput() {
		boolean value = true;
		if(nameET.getText().toString().length() == 0){
			Toast.makeText(getApplicationContext(), "Please Enter Name", Toast.LENGTH_LONG).show();
			value = false;
		} 
		
		// Automatic mode fails only while englishDay still shows the placeholder "Day".
		if(option.getCheckedRadioButtonId() == R.id.rb_bday_option_autometic){
			if(englishDay.getText().toString().equalsIgnoreCase("Day")){
				value = false;
				Toast.makeText(getApplicationContext(), "Please Enter Valid Date", Toast.LENGTH_LONG).show();
			}
				
		}else{
			// Manual mode fails when all four selectors are unset. Otherwise each Gregorian or
			// Hijri pair must be either fully set or fully unset: day 5 with no month gives
			// "Please Enter English Month", while an entirely unset Hijri pair passes and saves 0
			// for its day and month.
			if(manualDay.getText().toString().equalsIgnoreCase("day") && manualMonth.getText().toString().equalsIgnoreCase("month") && 
					manualHijriDay.getText().toString().equalsIgnoreCase("day") && manualHijriMonths.getText().toString().equalsIgnoreCase("month") ){
				value = false;
				Toast.makeText(getApplicationContext(), "Please Enter Valid Date", Toast.LENGTH_LONG).show();
			
			}else{
				
			
			if(!manualDay.getText().toString().equalsIgnoreCase("day") && manualMonth.getText().toString().equalsIgnoreCase("month") ){
				value = false;
				Toast.makeText(getApplicationContext(), "Please Enter English Month", Toast.LENGTH_LONG).show();
			}
			if(!manualMonth.getText().toString().equalsIgnoreCase("month") && manualDay.getText().toString().equalsIgnoreCase("day") ){
				value = false;
				Toast.makeText(getApplicationContext(), "Please Enter English Day", Toast.LENGTH_LONG).show();
			}
			if(!manualHijriDay.getText().toString().equalsIgnoreCase("day") && manualHijriMonths.getText().toString().equalsIgnoreCase("month") ){
				value = false;
				Toast.makeText(getApplicationContext(), "Please Enter Hijri Month", Toast.LENGTH_LONG).show();
			}
			if(!manualHijriMonths.getText().toString().equalsIgnoreCase("month") && manualHijriDay.getText().toString().equalsIgnoreCase("day") ){
				value = false;
				Toast.makeText(getApplicationContext(), "Please Enter Hijri Day", Toast.LENGTH_LONG).show();
			}
			}
		}
	
		return value;
	}

}
