/*
 * Creates or edits an appointment. The user picks a Gregorian date and time, sees the matching
 * Hijri date and the miqaat entries stored for that Hijri day, chooses repeat weekdays, may attach
 * a photo from the gallery or camera, and the event is written to ReminderDatabase. onCreate binds
 * views, sets listeners, builds the week-day list and applies fonts; if the intent carries an
 * Appointment under "data", loadAppointment fills the form and saving updates that row instead of
 * inserting one. The fields day, month (zero-based) and year feed updateDateViews, which
 * recomputes hijriDate. Saving reads hijriDate, hour, minute, reminderMinutes, imagePath and the
 * static selectedDayNumbers, reschedules alarms only when NetworkChecker reports a connection, and
 * closes the screen from an OK dialog.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.jallalor.R;
import com.jallalor.util.RelativeRadioGroup;

import app.adapter.AppointmentCheckAdapter;
import app.hijri.FontLoader;
import app.hijri.NetworkChecker;
import app.reminder.ReminderDatabase;
import app.util.HijriCalendar;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.model.Appointment;
import app.model.AppointmentItem;
import app.model.CalendarDay;

import app.alarm.ReminderAlarmScheduler;

public class Appointment_Add_Activity extends Activity {
    /**
     * Equals the only imagetype createImageFile accepts; any other value there yields a null file
     * and so a null imageUri.
     */
    private static final int MEDIA_TYPE_IMAGE = 2;

    /**
     * Indexed by hijriDate[1], which is zero-based: a value of 0 selects the first name here, and
     * the stored Hijri month is hijriDate[1] + 1.
     */
    private String[] hijriMonths = {"Moharrum-ul-Haram", "Safar-ul-Muzaffar", "Rabi-ul-Awwal", "Rabi-ul-Aakhar",
            "Jamadal-Ula", "Jumadal-Ukhra", "Rajab-ul-Asab", "Shaban-al-Karim", "Ramadan-al-Moazzam", "Shawwal-al-Mukarram",
            "Zilqadatil-Haram", "Zilhajjatil-Haram"};
    /**
     * Indexed by the zero-based month field, as DatePicker reports it, so month 0 shows "January"
     * and month 11 shows "December".
     */
    private String[] gregorianMonths = {"January", "February", "March", "April", "May", "June", "July", "August",
            "September", "October", "November", "December"};

    /**
     * Repeat flags, 1 for a chosen weekday and 0 otherwise, passed as ints to ReminderDatabase;
     * the save handler rebuilds them from selectedDayNumbers, so values set elsewhere are
     * overwritten before writing.
     */
    private int repeatSunday = 0;
    private int repeatMonday = 0;
    private int repeatTuesday = 0;
    private int repeatWednesday = 0;
    private int repeatThursday = 0;
    private int repeatFriday = 0;
    private int repeatSaturday = 0;
    /**
     * Set to 1 whenever any weekday flag is set in the same pass over selectedDayNumbers.
     */
    private int repeatAny = 0;
    /**
     * Flipped on each tap of the miqaat area: true gives that layout WRAP_CONTENT height, false
     * gives FILL_PARENT.
     */
    private boolean miqaatExpanded = false;
    private TextView headingText;
    private TextView birthDayText;
    private TextView engText;
    private TextView dayText;
    private TextView monthText;
    private TextView yearText;
    private TextView hijriDayText;
    private TextView hijriMonthText;
    private TextView hijriYearText;
    private TextView reminderText;
    private TextView hourText;
    private TextView minuteText;
    private TextView everyText;
    private TextView timeText;
    private TextView amPmText;
    private TextView repeatDayText;
    private TextView galleryText;
    private TextView cameraText;
    private ImageView galleryImage;
    private ImageView cameraImage;
    private TextView saveButton;
    private TextView cancelButton;
    private RadioButton oneHourRadio;
    private RadioButton twoHourRadio;
    private RadioButton fifteenMinRadio;
    private RadioButton dayBeforeRadio;
    private EditText nameEdit;
    private Typeface typeface;
    /**
     * Target file for camera capture; kept across recreation by onSaveInstanceState and restored
     * in onCreate so the camera result can still be read.
     */
    private Uri imageUri;
    private LinearLayout dateLayout, timeLayout, miqaatLayout;
    private RelativeRadioGroup reminderGroup;
    /**
     * Result of HijriCalendar.hijriDetails for the current date: index 0 is the Hijri day, 1 the
     * zero-based month, 2 the year, and index 4 plus one is passed ahead of the Gregorian day when
     * saving.
     */
    private int[] hijriDate;
    /**
     * Null when creating; set from the "data" extra when editing, and that choice decides between
     * insertEvent and updateEvent on save.
     */
    private Appointment appointment;
    private int day;
    /**
     * Zero-based (0–11), as gregorianMonths and DatePickerDialog expect; one is added only when
     * writing to the database.
     */
    private int month;
    private int year;
    /**
     * 24-hour value (0–23) from the time picker; updateTimeViews converts only its local copy for
     * display.
     */
    private int hour;
    private int minute;
    /**
     * File path of the attached photo, or null when none; loadAppointment picks the placeholder
     * image when it is null.
     */
    private String imagePath;
    /**
     * Minutes before the appointment, one of 15, 60, 120 or 1440, set on save from the checked
     * reminder radio; with none checked it keeps its earlier value, initially 0.
     */
    private int reminderMinutes;
    /**
     * Stores the picked date, month zero-based as the picker gives it, and refreshes the
     * Gregorian, Hijri and miqaat views from it.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            // The outer-class prefix is needed because the parameters shadow the fields of the
            // same names.
            Appointment_Add_Activity.this.year = year;
            Appointment_Add_Activity.this.month = monthOfYear;
            Appointment_Add_Activity.this.day = dayOfMonth;
            updateDateViews();
        }
    };

    /**
     * Static, so the selection outlives this activity. initWeekDays clears it for each screen, and
     * loadAppointment refills it with the edited appointment's days.
     */
    public static ArrayList<String> selectedDayNumbers = new ArrayList<String>();
    /**
     * Seven AppointmentItems with ids 1–7 for Sunday to Saturday, rebuilt by initWeekDays and
     * shown through AppointmentCheckAdapter in the repeat dialog; the ids match the numbers parsed
     * from selectedDayNumbers.
     */
    public static ArrayList<AppointmentItem> weekDays = new ArrayList<AppointmentItem>();
    /**
     * Stores the picked hour in 24-hour form and the minute, then redraws the hour, minute and
     * AM/PM texts.
     */
    private TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            hour = hourOfDay;
            // Prefixed because the minute parameter shadows the field.
            Appointment_Add_Activity.this.minute = minute;
            updateTimeViews(hour, minute);
        }
    };

    /**
     * Returns null if the Pictures/JallaLor folder cannot be created or imagetype is not 2.
     * getImageUri then returns null.
     */
    private static File createImageFile(int imagetype) {
        // A JallaLor folder inside the public Pictures directory; mkdirs runs only when it is
        // missing, and a failed create returns null.
        File directory = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "JallaLor");
        if (!directory.exists() && !directory.mkdirs()) {
            return null;
        }
        // Names come out as IMG_yyyyMMdd_HHmmss.jpg, so two calls within the same second produce
        // the same file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (imagetype == 2) {
            mediaFile = new File(directory.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * Binds every view field and sets the starting date, so it must run before setClickListeners
     * and applyTypeface, which use those fields. The date comes from a CalendarDay in the "date"
     * extra when present, otherwise from today.
     */
    private void initViews() {
        birthDayText = (TextView) findViewById(R.id.tv_birth_day_text);
        engText = (TextView) findViewById(R.id.tv_set_eng);
        dayText = (TextView) findViewById(R.id.tv_brith_day_dd);
        monthText = (TextView) findViewById(R.id.tv_brith_day_mm);
        yearText = (TextView) findViewById(R.id.tv_brith_day_year);
        headingText = (TextView) findViewById(R.id.tv_brith_day_heading_h_date);
        timeText = (TextView) findViewById(R.id.tv_at_time);

        hijriDayText = (TextView) findViewById(R.id.tv_hijari_date);
        hijriMonthText = (TextView) findViewById(R.id.tv_hijari_month);
        hijriYearText = (TextView) findViewById(R.id.tv_hijari_year);

        reminderText = (TextView) findViewById(R.id.tv_set_reminder);
        everyText = (TextView) findViewById(R.id.tv_every);
        nameEdit = (EditText) findViewById(R.id.et_appointment_with);
        hourText = (TextView) findViewById(R.id.tv_appoin_hh);
        minuteText = (TextView) findViewById(R.id.tv_appoin_mm);
        amPmText = (TextView) findViewById(R.id.tv_appoinment_am_pm);

        oneHourRadio = (RadioButton) findViewById(R.id.rb_one_hr_before);
        twoHourRadio = (RadioButton) findViewById(R.id.rb_two_hr_before);
        fifteenMinRadio = (RadioButton) findViewById(R.id.rb_fifteen_min);
        dayBeforeRadio = (RadioButton) findViewById(R.id.rb_day_before);
        repeatDayText = (TextView) findViewById(R.id.tv_set_repeantDay);
        galleryText = (TextView) findViewById(R.id.tv_from_gallery);
        cameraText = (TextView) findViewById(R.id.tv_from_camera);

        dateLayout = (LinearLayout) findViewById(R.id.ll_date_picker);
        timeLayout = (LinearLayout) findViewById(R.id.ll_time_picker);

        galleryImage = (ImageView) findViewById(R.id.iv_appoin_gallery);
        cameraImage = (ImageView) findViewById(R.id.iv_appoin_camera);
        saveButton = (TextView) findViewById(R.id.btn_save);
        cancelButton = (TextView) findViewById(R.id.btn_cancel);
        miqaatLayout = (LinearLayout) findViewById(R.id.ll_add_event_miqaat);
        reminderGroup = (RelativeRadioGroup) findViewById(R.id.rg_add_appoin_reminder_when);

        Intent intent = getIntent();
        // Its month goes straight into the zero-based month field, so the CalendarDay month must
        // already be 0–11 for gregorianMonths indexing to hold.
        CalendarDay date = (CalendarDay) intent.getSerializableExtra("date");

        if (date != null) {
            year = date.getYear();
            month = date.getMonth();
            day = date.getDay();
        } else {
            // Today's date is split from "yyyy/MM/dd", where MM is one-based, so one is
            // subtracted: a month part of "03" becomes 2, which displays "March".
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy/MM/dd");
            Date d = new Date();
            System.out.println(dateFormat.format(d));
            String s = dateFormat.format(d);
            String[] dates = s.split("/");
            year = Integer.parseInt(dates[0]);
            month = Integer.parseInt(dates[1]) - 1;
            day = Integer.parseInt(dates[2]);
        }
        // A CalendarDay whose day, month and year are all 0 counts as no date and is replaced with
        // today the same way; the non-short-circuit & still gives the plain AND on booleans.
        if (day == 0 & month == 0 & year == 0) {
            SimpleDateFormat dateFormat = new SimpleDateFormat(
                    "yyyy/MM/dd");
            Date d = new Date();
            System.out.println(dateFormat.format(d));
            String s = dateFormat.format(d);
            String[] dates = s.split("/");
            year = Integer.parseInt(dates[0]);
            month = Integer.parseInt(dates[1]) - 1;
            day = Integer.parseInt(dates[2]);
        }
        // Fills the date texts and computes hijriDate now, so a save without touching the date
        // picker still has Hijri values to store.
        updateDateViews();


    }

    /**
     * Set click listeners for buttons
     */
    private void setClickListeners() {
        // Ids 999 and 888 are resolved in onCreateDialog; the platform calls it only the first
        // time an id is shown and reuses that dialog afterwards.
        dateLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(999);
            }
        });

        timeLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showDialog(888);
            }
        });

        // Each tap toggles between the expanded and full heights and appends an empty zero-size
        // TextView; updateDateViews later clears these along with the miqaat rows.
        miqaatLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                miqaatExpanded = !miqaatExpanded;
                if (miqaatExpanded) {
                    miqaatLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    miqaatLayout.getLayoutParams().height = ViewGroup.LayoutParams.FILL_PARENT;
                }
                TextView textView = new TextView(getApplicationContext());
                textView.setWidth(0);
                textView.setHeight(0);
                miqaatLayout.addView(textView);
            }
        });

        galleryImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                pickImage();
            }
        });

        cameraImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                launchCamera();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The repeat dialog is rebuilt on each tap, a ListView of weekDays inside a vertical
        // layout, and kept in this field so the row listener can cancel it.
        repeatDayText.setOnClickListener(new View.OnClickListener() {
            private AlertDialog dialog;

            @Override
            public void onClick(View v) {

                AlertDialog.Builder alertbuilder = new AlertDialog.Builder(Appointment_Add_Activity.this);
                alertbuilder.setTitle("Select Days");
                alertbuilder.setCancelable(false);
                ListView listview = new ListView(Appointment_Add_Activity.this);
                LinearLayout mainlayout = new LinearLayout(Appointment_Add_Activity.this);
                mainlayout.setOrientation(LinearLayout.VERTICAL);
                mainlayout.addView(listview);

                alertbuilder.setView(mainlayout);

                AppointmentCheckAdapter adapter = new AppointmentCheckAdapter(Appointment_Add_Activity.this, weekDays);
                listview.setAdapter(adapter);
                listview.setScrollingCacheEnabled(false);

                listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {

                        // A plain row tap shows that day's name on the label and closes the
                        // dialog, without going through the Done handler.
                        repeatDayText.setText(weekDays.get(position).getName());
                        dialog.cancel();

                    }
                });

                // Done shows "Select" for an empty selection, otherwise "N Days", and maps each
                // entry "1"–"7" to the Sunday–Saturday flags. Flags are only raised here, not
                // cleared; a non-numeric entry throws NumberFormatException, which is caught and
                // printed.
                alertbuilder.setNegativeButton("Done", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            dialog.dismiss();
                            if (selectedDayNumbers.size() == 0) {
                                repeatDayText.setText("Select");
                            } else {

                                repeatDayText.setText(selectedDayNumbers.size() + " Days");
                                for (int i = 0; i < selectedDayNumbers.size(); i++) {
                                    switch (Integer.parseInt(selectedDayNumbers.get(i))) {
                                        case 1:
                                            repeatSunday = 1;
                                            repeatAny = 1;
                                            break;
                                        case 2:
                                            repeatMonday = 1;
                                            repeatAny = 1;
                                            break;
                                        case 3:
                                            repeatTuesday = 1;
                                            repeatAny = 1;
                                            break;
                                        case 4:
                                            repeatWednesday = 1;
                                            repeatAny = 1;
                                            break;
                                        case 5:
                                            repeatThursday = 1;
                                            repeatAny = 1;
                                            break;
                                        case 6:
                                            repeatFriday = 1;
                                            repeatAny = 1;
                                            break;
                                        case 7:
                                            repeatSaturday = 1;
                                            repeatAny = 1;
                                            break;
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                // show() returns the dialog before any row can be tapped, so the row listener's
                // dialog field is set by then.
                dialog = alertbuilder.show();
            }
        });

        // Runs validateInput, maps the checked radio to minutes, rebuilds the repeat flags, then
        // inserts a new row or updates the edited one. The OK button of the result dialog finishes
        // the activity.
        saveButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    // For example, with rb_two_hr_before checked only the third test matches and
                    // reminderMinutes becomes 120.
                    int selectedId = reminderGroup.getCheckedRadioButtonId();
                    if (selectedId == R.id.rb_fifteen_min) {
                        reminderMinutes = 15;
                    }
                    if (selectedId == R.id.rb_one_hr_before) {
                        reminderMinutes = 60;
                    }
                    if (selectedId == R.id.rb_two_hr_before) {
                        reminderMinutes = 120;
                    }
                    if (selectedId == R.id.rb_day_before) {
                        reminderMinutes = 1440;
                    }
                    // All flags are cleared first so days removed since the dialog closed are not
                    // kept: a list of ["2","6"] leaves Monday and Friday at 1, repeatAny at 1 and
                    // the rest at 0.
                    repeatSunday = 0;
                    repeatMonday = 0;
                    repeatTuesday = 0;
                    repeatWednesday = 0;
                    repeatThursday = 0;
                    repeatFriday = 0;
                    repeatSaturday = 0;
                    repeatAny = 0;
                    for (int i = 0; i < selectedDayNumbers.size(); i++) {
                        switch (Integer.parseInt(selectedDayNumbers.get(i))) {
                            case 1:
                                repeatSunday = 1;
                                repeatAny = 1;
                                break;
                            case 2:
                                repeatMonday = 1;
                                repeatAny = 1;
                                break;
                            case 3:
                                repeatTuesday = 1;
                                repeatAny = 1;
                                break;
                            case 4:
                                repeatWednesday = 1;
                                repeatAny = 1;
                                break;
                            case 5:
                                repeatThursday = 1;
                                repeatAny = 1;
                                break;
                            case 6:
                                repeatFriday = 1;
                                repeatAny = 1;
                                break;
                            case 7:
                                repeatSaturday = 1;
                                repeatAny = 1;
                                break;
                        }
                    }
                    if (appointment == null) {
                        ReminderDatabase rb = ReminderDatabase.getInstance(getApplicationContext());
                        // Gregorian month is stored one-based (month + 1), and so is the Hijri
                        // month (hijriDate[1] + 1); hijriDate comes from the latest
                        // updateDateViews call, so it matches day, month and year.
                        rb.insertEvent(Appointment_Add_Activity.this, nameEdit.getText().toString(), hijriDate[4] + 1,
                                day, month + 1, year, hijriDate[0], hijriDate[1] + 1, hijriDate[2], hour, minute,
                                reminderMinutes, imagePath, repeatSunday, repeatMonday, repeatTuesday,
                                repeatWednesday, repeatThursday, repeatFriday, repeatSaturday, repeatAny);

                        // scheduleAll is called only when a connection is reported; otherwise this
                        // save schedules no alarms.
                        NetworkChecker rc = new NetworkChecker();
                        if (rc.isConnected(Appointment_Add_Activity.this)) {

                            ReminderAlarmScheduler.scheduleAll(getApplicationContext());

                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(Appointment_Add_Activity.this);
                        builder.setTitle("Jallalor");
                        builder.setMessage("Appointment Created");
                        // OK finishes the activity and then cancels the dialog.
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                dialog.cancel();

                            }
                        });

                        builder.show();
                    } else {
                        // The day flags are rebuilt again from the same list, so they end with the
                        // same values as above; repeatAny keeps the value computed there.
                        repeatSunday = 0;
                        repeatMonday = 0;
                        repeatTuesday = 0;
                        repeatWednesday = 0;
                        repeatThursday = 0;
                        repeatFriday = 0;
                        repeatSaturday = 0;
                        for (int i = 0; i < selectedDayNumbers.size(); i++) {
                            switch (Integer.parseInt(selectedDayNumbers.get(i))) {
                                case 1:
                                    repeatSunday = 1;
                                    repeatAny = 1;
                                    break;
                                case 2:
                                    repeatMonday = 1;
                                    repeatAny = 1;
                                    break;
                                case 3:
                                    repeatTuesday = 1;
                                    repeatAny = 1;
                                    break;
                                case 4:
                                    repeatWednesday = 1;
                                    repeatAny = 1;
                                    break;
                                case 5:
                                    repeatThursday = 1;
                                    repeatAny = 1;
                                    break;
                                case 6:
                                    repeatFriday = 1;
                                    repeatAny = 1;
                                    break;
                                case 7:
                                    repeatSaturday = 1;
                                    repeatAny = 1;
                                    break;
                            }
                        }
                        ReminderDatabase rb = ReminderDatabase.getInstance(getApplicationContext());
                        // The row is chosen by appointment.getId(); after the id the arguments
                        // follow the same order as insertEvent.
                        rb.updateEvent(Appointment_Add_Activity.this, appointment.getId(), nameEdit.getText().toString(),
                                hijriDate[4] + 1, day, month + 1, year, hijriDate[0], hijriDate[1] + 1, hijriDate[2],
                                hour, minute, reminderMinutes, imagePath, repeatSunday, repeatMonday, repeatTuesday,
                                repeatWednesday, repeatThursday, repeatFriday, repeatSaturday, repeatAny);

                        NetworkChecker rc = new NetworkChecker();

                        if (rc.isConnected(Appointment_Add_Activity.this)) {

                            ReminderAlarmScheduler.scheduleAll(getApplicationContext());

                        }
                        AlertDialog.Builder builder = new AlertDialog.Builder(Appointment_Add_Activity.this);
                        builder.setTitle("Jallalor");
                        builder.setMessage("Appointment Update Successfully");
                        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                                dialog.cancel();

                            }
                        });

                        builder.show();
                    }
                }
            }
        });
    }

    /**
     * Load values with selected Appointment in previous activity
     */
    private void loadAppointment() {
        // The stored month is one-based, hence the minus one. selectedDayNumbers is refilled with
        // "1"–"7" in Sunday-to-Saturday order; this runs after initWeekDays has cleared the list,
        // so the refill is kept.
        day = appointment.getDay();
        month = appointment.getMonth() - 1;
        year = appointment.getYear();
        repeatMonday = appointment.getMonday();
        repeatTuesday = appointment.getTuesday();
        repeatWednesday = appointment.getWednesday();
        repeatThursday = appointment.getThursday();
        repeatFriday = appointment.getFriday();
        repeatSaturday = appointment.getSaturday();
        repeatSunday = appointment.getSunday();
        selectedDayNumbers.clear();
        if (repeatSunday == 1) {
            selectedDayNumbers.add("1");
        }
        if (repeatMonday == 1) {
            selectedDayNumbers.add("2");
        }
        if (repeatTuesday == 1) {
            selectedDayNumbers.add("3");
        }
        if (repeatWednesday == 1) {
            selectedDayNumbers.add("4");
        }
        if (repeatThursday == 1) {
            selectedDayNumbers.add("5");
        }
        if (repeatFriday == 1) {
            selectedDayNumbers.add("6");
        }
        if (repeatSaturday == 1) {
            selectedDayNumbers.add("7");
        }
        // With no days set this shows "0 Days", whereas the Done handler would show "Select".
        repeatDayText.setText(selectedDayNumbers.size() + " Days");
        nameEdit.setText(appointment.getName());
        imagePath = appointment.getImagePath();
        hour = appointment.getHour();
        minute = appointment.getMinute();
        // The local shadows the field, which save sets from the radio state, so checking the
        // matching radio is how the stored value carries through. A value outside 15, 60, 120 and
        // 1440 leaves every radio as it was.
        int reminderMinutes = appointment.getReminderMinutes();
        if (reminderMinutes == 15 || reminderMinutes == 60 || reminderMinutes == 120 || reminderMinutes == 1440) {
            (reminderMinutes == 15 ? fifteenMinRadio : reminderMinutes == 60 ? oneHourRadio : reminderMinutes == 120 ? twoHourRadio
                    : dayBeforeRadio).setChecked(true);
        }
        updateTimeViews(hour, minute);
        updateDateViews();
        // A null path becomes the string "null", so decoding yields no bitmap; the branch below
        // then shows the placeholder because imagePath is null.
        File f = new File("" + appointment.getImagePath());
        Uri forgalleryUri = Uri.fromFile(f);
        BitmapFactory.Options creator = new BitmapFactory.Options();
        // inSampleSize 8 decodes at one eighth of the width and height: a 4000x3000 photo becomes
        // 500x375, keeping the preview small in memory.
        creator.inSampleSize = 8;
        Bitmap frombitmap = BitmapFactory.decodeFile(forgalleryUri.getPath(), creator);
        if (imagePath == null) {
            galleryImage.setImageResource(R.drawable.camera_appoin);
        } else {
            galleryImage.setImageBitmap(frombitmap);
        }
        cameraImage.setImageResource(R.drawable.gallry_appoin);
    }

    /**
     * Init week days to be displayed in repeat alert
     */
    private void initWeekDays() {
        // Replaces the static list with a fresh one and empties the static selection, so no
        // earlier screen's days carry over into a new appointment.
        weekDays = new ArrayList<AppointmentItem>();
        selectedDayNumbers.clear();
        AppointmentItem week = new AppointmentItem();
        week.setId(1);
        week.setName("Sunday");
        weekDays.add(week);

        week = new AppointmentItem();
        week.setId(2);
        week.setName("Monday");
        weekDays.add(week);

        week = new AppointmentItem();
        week.setId(3);
        week.setName("Tuesday");
        weekDays.add(week);

        week = new AppointmentItem();
        week.setId(4);
        week.setName("Wednesday");
        weekDays.add(week);

        week = new AppointmentItem();
        week.setId(5);
        week.setName("Thrusday");
        weekDays.add(week);

        week = new AppointmentItem();
        week.setId(6);
        week.setName("Friday");
        weekDays.add(week);

        week = new AppointmentItem();
        week.setId(7);
        week.setName("Saturday");
        weekDays.add(week);
    }

    /**
     * Apply typeface for views
     */
    private void applyTypeface() {
        // The loaded typeface is also kept in the field, which updateDateViews applies to the
        // miqaat rows it inflates.
        typeface = FontLoader.loadLight(this);
        nameEdit.setTypeface(typeface);
        saveButton.setTypeface(typeface);
        cancelButton.setTypeface(typeface);
        birthDayText.setTypeface(typeface);
        engText.setTypeface(typeface);
        headingText.setTypeface(typeface);
        reminderText.setTypeface(typeface);
        everyText.setTypeface(typeface);
        timeText.setTypeface(typeface);
        oneHourRadio.setTypeface(typeface);
        fifteenMinRadio.setTypeface(typeface);
        twoHourRadio.setTypeface(typeface);
        dayBeforeRadio.setTypeface(typeface);
        galleryText.setTypeface(typeface);
        cameraText.setTypeface(typeface);
        dayText.setTypeface(typeface);
        monthText.setTypeface(typeface);
        yearText.setTypeface(typeface);
        hijriDayText.setTypeface(typeface);
        hijriMonthText.setTypeface(typeface);
        hijriYearText.setTypeface(typeface);
        hourText.setTypeface(typeface);
        minuteText.setTypeface(typeface);
        amPmText.setTypeface(typeface);
        repeatDayText.setTypeface(typeface);
    }

    /**
     * Converts the 24-hour value for display: 0 becomes 12 AM, 12 stays 12 PM, 13–23 lose 12 and
     * become PM. For example, 18:05 shows "06", "05", "PM". The parameter shadows the field, so
     * the field stays in 24-hour form.
     */
    private void updateTimeViews(int hour, int minute) {
        String amPm = "AM";
        if (hour > 12) {
            hour = hour - 12;
            amPm = "PM";
        } else if (hour == 0) {
            hour = hour + 12;
        } else if (hour == 12) {
            amPm = "PM";
        }
        hourText.setText("" + String.format("%02d", hour));
        minuteText.setText("" + String.format("%02d", minute));
        amPmText.setText("" + amPm);
    }

    /**
     * Asks a camera app to write the photo to a new file at imageUri; the result arrives in
     * onActivityResult with request code 100, which reads that same path.
     */
    public void launchCamera() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        imageUri = getImageUri(MEDIA_TYPE_IMAGE);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        try {
            cameraIntent.putExtra("return-data", true);

            startActivityForResult(cameraIntent, 100);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get imageUri of a new file in the public pictures folder
     *
     * @param imagetype: MEDIA_TYPE_IMAGE for a JPEG file
     */
    public Uri getImageUri(int imagetype) {
        // Wraps the file from createImageFile in a file Uri, passing null on when no file could be
        // made.
        File file = createImageFile(imagetype);
        if (file == null) {
            return null;
        }
        return Uri.fromFile(file);
    }

    /**
     * get file path from selected imageUri
     */
    public String getPathFromUri(Uri uri) {
        // Looks up the MediaStore DATA column for the Uri and returns the first row's value; when
        // the query yields no cursor it falls back to the Uri's own path.
        if (uri == null) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return uri.getPath();
    }

    /**
     * Pick from gallery
     */
    public void pickImage() {
        // Opens a chooser for an image with ACTION_PICK under request code 1; its result is read
        // from the returned data Uri, not from imageUri.
        Intent getPictureIntent = new Intent();
        getPictureIntent.setType("image/*");
        getPictureIntent.setAction(Intent.ACTION_PICK);
        imageUri = getImageUri(MEDIA_TYPE_IMAGE);
        getPictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        try {

            getPictureIntent.putExtra("return-data", true);
            startActivityForResult(
                    Intent.createChooser(getPictureIntent, "Select Picture"), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Update Date view on screen
     */
    protected void updateDateViews() {
        // Requires month in 0–11 for gregorianMonths. Recomputes hijriDate, then lists the miqaats
        // stored for the Hijri day and one-based month, passed as strings; cursor columns 1 and 2
        // hold the urs and description texts.
        dayText.setText("" + day);
        monthText.setText("" + gregorianMonths[month]);
        yearText.setText("" + year);
        hijriDate = HijriCalendar.hijriDetails(day, month, year);
        int hd = hijriDate[0];
        int hm = hijriDate[1];
        int hy = hijriDate[2];

        hijriDayText.setText("" + hijriDate[0]);
        hijriMonthText.setText("" + hijriMonths[hijriDate[1]]);
        hijriYearText.setText("" + hijriDate[2]);

        ReminderDatabase rb = ReminderDatabase.getInstance(getApplicationContext());
        Cursor cr = rb.getMiqaatsForDate("" + hijriDate[0], "" + (hijriDate[1] + 1));
        if (cr != null) {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Clearing first keeps rows from an earlier date, and the spacer views added by the
            // miqaat toggle, from piling up.
            miqaatLayout.removeAllViews();
            // An empty result gets a single row with the message and the urs text hidden.
            if (cr.getCount() == 0) {
                View vi = inflater.inflate(R.layout.appoin_miqaat, null);
                TextView tvUrs = (TextView) vi.findViewById(R.id.tv_calender_miqaat_urs);
                TextView tvMiqaat = (TextView) vi.findViewById(R.id.tv_calender_miqaat_desc);
                tvMiqaat.setText("No Miqaat Listing for Today");
                tvMiqaat.setTypeface(typeface);
                tvUrs.setVisibility(View.GONE);
                miqaatLayout.addView(vi);
            }
            while (cr.moveToNext()) {
                String urs = cr.getString(1);
                String miqaat = cr.getString(2);
                View vi = inflater.inflate(R.layout.appoin_miqaat, null);
                TextView tvUrs = (TextView) vi.findViewById(R.id.tv_calender_miqaat_urs);
                TextView tvMiqaat = (TextView) vi.findViewById(R.id.tv_calender_miqaat_desc);
                tvUrs.setText(urs);
                tvMiqaat.setText(miqaat);
                tvUrs.setTypeface(typeface);
                tvMiqaat.setTypeface(typeface);
                miqaatLayout.addView(vi);
            }
            // Closed once all rows are read, since a new cursor is opened on every date change.
            cr.close();
        }

    }

    /**
     * Validate input for required fields
     */
    protected boolean validateInput() {
        // Passes only when the name is non-empty and the hour text is not "hh" in any case; only
        // the first failing check's message is shown as a toast.
        boolean valid = false;
        String text = "";
        if (nameEdit.getText().toString().length() == 0) {
            text = "Please Enter Name";
        } else if (hourText.getText().toString().equalsIgnoreCase("hh")) {
            text = "Please Enter Appointment Time";
        } else {
            valid = true;
        }
        if (text.length() > 0) {
            Toast.makeText(getApplicationContext(), text, Toast.LENGTH_LONG).show();
        }
        return valid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 100 is the camera: the file written to imageUri is decoded at one eighth size,
        // shown in the camera image, and its path becomes imagePath, with the gallery image reset
        // to a placeholder. Cancel does nothing; any other result shows a toast.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    Bitmap bm = BitmapFactory.decodeFile(imageUri.getPath(), options);

                    cameraImage.setImageBitmap(bm);
                    galleryImage.setImageResource(R.drawable.gallery_birth);
                    imagePath = imageUri.getPath();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode == RESULT_CANCELED) {
                // nothing to do when the capture was cancelled

            } else {
                Toast.makeText(this, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                try {
                    // Request 1 is the gallery: the picked Uri is resolved to a file path, which
                    // becomes imagePath and is shown in the gallery image, with the camera image
                    // reset to a placeholder.
                    imagePath = getPathFromUri(data.getData());
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inSampleSize = 8;
                    Bitmap bm = BitmapFactory.decodeFile(imagePath, options);
                    galleryImage.setImageBitmap(bm);
                    cameraImage.setImageResource(R.drawable.camera_birth);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the camera target so the result handler can find the photo if the activity is
        // recreated while the camera is open.
        outState.putParcelable("imageUri", imageUri);
    }

    /**
     * Called when the activity is first created: Load current date, Init views
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The platform requires window features to be requested before content is set, so this
        // comes before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_appointment);
        initViews();
        setClickListeners();
        // Clears selectedDayNumbers, so it must run before loadAppointment, which refills that
        // list for an edited appointment.
        initWeekDays();
        applyTypeface();
        if (savedInstanceState != null) {
            imageUri = savedInstanceState.getParcelable("imageUri");
        }

        Intent intent = getIntent();
        if (intent.getSerializableExtra("data") != null) {
            appointment = (Appointment) getIntent().getSerializableExtra("data");
            loadAppointment();
        }

    }

    /**
     * on Create Dialog
     **/
    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 999 gives a date picker that starts at the current year, month and day; id 888 gives
        // a time picker in 24-hour mode when the "TIME_FLAG" preference is true (false by
        // default). Any other id returns null.
        Dialog dialog = null;
        switch (id) {
            case 999:
                dialog = new DatePickerDialog(this, dateSetListener, year, month,
                        day);

                break;
            case 888:
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Appointment_Add_Activity.this);
                boolean is24hour = prefs.getBoolean("TIME_FLAG", false);
                if (is24hour) {
                    dialog = new TimePickerDialog(this, R.style.MyDialogTheme, timeSetListener, hour, minute, true);
                } else {
                    dialog = new TimePickerDialog(this, R.style.MyDialogTheme, timeSetListener, hour, minute, false);
                }
                break;

        }
        return dialog;
    }
}
