package com.jallalor.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;

import com.jallalor.R;

import app.config.ActivityConfigurator;
import app.hijri.FontLoader;
import app.reminder.ReminderDatabase;
import app.util.DateFormatter;
import app.util.PrayerTimeCalculator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Shows the day or night ghari list for the saved city. Day or night is chosen by comparing the
 * current minute of the day with the computed sunrise and sunset.
 */
public class GhariActivity extends SideBarActivity {
    private LinearLayout ghariContainer, changeDateContainer, changeTimeContainer,slidingPanel2;
    private TextView headerText, footerText, cityView, changeDateView, changeTimeView, ghariTypeView, ghariText, timeStartsView, timeEndsView,
            timeStatusView, totalDateView, totalDateHijriView;
    private ImageButton homeButton, backButton, contactButton;
    private ImageView changeTimeIcon, ghariTypeIcon;
    private Typeface font;
    private DateFormatter dateFormatter;
    private RelativeLayout mainLayout;
    private ToggleButton timeFormatToggle;
    private SharedPreferences preferences;
    private int day, month, year;
    /**
     * Set from the picker result and shown only when a specific weekday is passed instead of -1.
     */
    private String gregorianDateString, hijriDateString;
    private String city, country, hijriDate;
    private double timeZoneOffset, latitude, longitude;
    /**
     * Minute of the day used to choose which row is highlighted. Set from the clock on start and
     * again after a date is picked.
     */
    int currentMinute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is set, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ghari);
        ActivityConfigurator.configure(this, ActivityConfigurator.STATUS_BAR_COLOR, ActivityConfigurator.NAVIGATION_BAR_COLOR);
        // Zeros stay until a date comes back from the picker in onActivityResult. Every calculator
        // built before that gets 0, 0, 0.
        year = month = day = 0;
        initViews();
        setupMenuListeners();
        initBanner();
        setListeners();
    }

    private void initViews() {
        timeFormatToggle = findViewById(R.id.iv_time_format);
        // get share preference
        final SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(this);
        // true means 24-hour times; the toggle below writes the same key.
        Boolean timeFormat = prf.getBoolean("TIME_FLAG", false);
        if (timeFormat) {
            timeFormatToggle.setBackgroundResource(R.drawable.twenty_four);
            timeFormatToggle.setChecked(true);
        } else {
            timeFormatToggle.setBackgroundResource(R.drawable.twelve_hrs);
        }
        dateFormatter = new DateFormatter();
        // get user country and city
        SharedPreferences pref = getSharedPreferences("USER", 0);
        country = pref.getString("user_country", "no");
        city = pref.getString("user_city", "no");
        preferences = PreferenceManager.getDefaultSharedPreferences(this);

        // turn day light saving off for these countries
        if (country.equalsIgnoreCase("India") || country.equalsIgnoreCase("Kuwait") || country.equalsIgnoreCase("UAE")) {
            // get preference and bind to day light variable
            SharedPreferences.Editor editor = preferences.edit();
            // Written on every open for these countries, so any earlier on value is overwritten
            // before splitDayIntoGharis and splitNightIntoGharis read it.
            editor.putBoolean("isDayLightBtn", false);
            editor.apply();
        }

        // create database instance
        Cursor cursor = ReminderDatabase.getInstance(this).getCityInfo(country, city);
        // check cursor object is not null
        if (cursor != null && cursor.moveToFirst()) {
            Calendar.getInstance();
            String strLat = cursor.getString(3);
            String strLong = cursor.getString(4);
            String GMTHrs = cursor.getString(5);
            String GMTMin = cursor.getString(6);
            // Both columns are added as read, so 5 and 0.5 give 5.5; the minute column is not
            // divided by 60, so it must already be stored as a fraction of an hour.
            timeZoneOffset = Double.parseDouble(GMTHrs) + Double.parseDouble(GMTMin);
            latitude = Double.parseDouble(strLat);
            longitude = Double.parseDouble(strLong);
        }
        if (cursor != null) {
            cursor.close();
        }
        font = FontLoader.loadLight(getApplicationContext());
        ghariContainer = findViewById(R.id.ll_gahri_container);
        headerText = findViewById(R.id.header_text);
        homeButton = findViewById(R.id.imb_ghari_home);
        backButton = findViewById(R.id.imb_ghari_back);
        footerText = findViewById(R.id.tv_footer_text_ghari);
        contactButton = findViewById(R.id.contect_us);
        mainLayout = findViewById(R.id.rl_ghari_main);
        footerText.setTypeface(font);

        slidingPanel2 = findViewById(R.id.slidingPanel);

        // computes the sunrise and sunset times for the location
        new GhariTimesCalculator(latitude, longitude, timeZoneOffset, day, month, year, false);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        int hours = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);
        // Minute of the day, 0 to 1439; 14:35 gives 14 * 60 + 35 = 875. The same scale as
        // sunriseTime and sunsetTime is needed for the comparisons below.
        currentMinute = hours * 60 + minutes;

        Log.e("ghari_dev", "current min= " + currentMinute + " Ghari sunrise= " + GhariTimesCalculator.sunriseTime + " Ghari sunset= " + GhariTimesCalculator.sunsetTime);
        // get current time and display day ghari or night ghari
        if (currentMinute >= GhariTimesCalculator.sunriseTime && currentMinute <= GhariTimesCalculator.sunsetTime) {
            // display day ghari
            mainLayout.setBackgroundResource(R.drawable.yello_ghari);
            // -1 means today: the current weekday and today's date strings are used.
            showDayGhari(-1);
        } else {
            // display night ghari
            if (currentMinute < GhariTimesCalculator.sunriseTime) showGhariList(-1, true);
            else showGhariList(-1, false);
        }
    }

    /**
     * This is to setup the listeners on the Views
     */
    private void setListeners() {
        headerText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse("http://www.calendar-app.example"));
                startActivity(intent);
            }
        });

        backButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });

        homeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // intent to home activity
                Intent homeIntent = new Intent(GhariActivity.this, HomeActivity.class);
                startActivity(homeIntent);
                finish();
            }
        });

        contactButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // intent to contact us activity
                Intent contactIntent = new Intent(GhariActivity.this, ContectUsActivity.class);
                startActivity(contactIntent);
                finish();
            }
        });

        timeFormatToggle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // get share preference
                SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(GhariActivity.this);
                // set an property for time format
                if (timeFormatToggle.isChecked()) {
                    // save preference for 24 hrs time format or 12 hrs
                    SharedPreferences.Editor editor = prf.edit();
                    editor.putBoolean("TIME_FLAG", true);
                    editor.apply();
                    timeFormatToggle.setBackgroundResource(R.drawable.twenty_four);
                } else {
                    // save preference for 24 hrs time format or 12 hrs
                    SharedPreferences.Editor editor = prf.edit();
                    editor.putBoolean("TIME_FLAG", false);
                    editor.apply();
                    timeFormatToggle.setBackgroundResource(R.drawable.twelve_hrs);
                }
                //Resetting the activity
                startActivity(getIntent());
                // Relaunching with the same intent and finishing this instance rebuilds every row
                // with the new time format.
                finish();
            }
        });
    }

    /**
     * show ghari time for day duration
     *
     * @param value weekday to show, or -1 for today
     */
    private void showDayGhari(int value) {
        // Final so the click listeners below can capture it and keep the weekday when switching
        // lists.
        final int weekday = value;
        GhariTimesCalculator ghariTimesCalculator = new GhariTimesCalculator(latitude, longitude, timeZoneOffset, day, month, year,
                false);
        LayoutInflater inflater = getLayoutInflater();
        // Inflated with no parent; it becomes a child only when added to ghariContainer below.
        LinearLayout headerLayout = (LinearLayout) inflater.inflate(R.layout.ghari_list_header, null);

        // get hijri date
        SharedPreferences perf = getSharedPreferences("H_DATE", 0);
        hijriDate = perf.getString("h_date", "");
        String[] arrHijriDate = hijriDate.split("[ ]");
        // h_date must hold at least four space-separated words. Word 0 is appended to the
        // Gregorian line and words 1 to 3 form the Hijri line. With the empty default, split
        // yields one element and reading index 1 throws ArrayIndexOutOfBoundsException.
        hijriDate = arrHijriDate[1] + " " + arrHijriDate[2] + " " + arrHijriDate[3];
        // find controls in list header
        changeTimeIcon = headerLayout.findViewById(R.id.im_ghari_header_change_time);
        ghariTypeIcon = headerLayout.findViewById(R.id.im_ghari_header_ghari_type);
        ghariText = headerLayout.findViewById(R.id.tv_ghari_text);
        changeDateView = headerLayout.findViewById(R.id.tv_ghari_header_change_date);
        changeTimeView = headerLayout.findViewById(R.id.tv_ghari_header_change_time);
        changeTimeContainer = headerLayout.findViewById(R.id.ll_ghari_header_change_time_container);
        changeDateContainer = headerLayout.findViewById(R.id.ll_ghari_header_change_date_container);
        totalDateView = headerLayout.findViewById(R.id.tv_ghari_header_total_date);
        totalDateHijriView = headerLayout.findViewById(R.id.tv_ghari_header_total_date_hijri);
        cityView = headerLayout.findViewById(R.id.tv_ghari_header_ghari_city);
        ghariTypeView = headerLayout.findViewById(R.id.tv_ghari_header_ghari_type);
        ghariTypeView.setText("Day");
        changeTimeView.setText("Night");
        cityView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.qiyam_text_color));
        if (weekday == -1) {
            totalDateView.setText(dateFormatter.formatToday() + " " + arrHijriDate[0]);
            totalDateHijriView.setText(hijriDate);
            cityView.setText(city + ", " + country);
        } else {
            totalDateView.setText(gregorianDateString);
            totalDateHijriView.setText(hijriDateString);
            cityView.setText(city + ", " + country);
        }
        ghariTypeIcon.setBackgroundResource(R.drawable.sun);
        changeTimeIcon.setBackgroundResource(R.drawable.moon);
        ghariText.setTypeface(font);
        changeDateView.setTypeface(font);
        changeTimeView.setTypeface(font);
        // add list header to ghari container
        ghariContainer.addView(headerLayout);
        slidingPanel2.setBackgroundResource(R.drawable.yello_ghari);
        mainLayout.setBackgroundResource(R.drawable.yello_ghari);
        // set on click listener on change date
        changeDateContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // open ghari day date picker
                Intent intent = new Intent(GhariActivity.this, GhariChangedate.class);
                // put which ghari is to calculate
                intent.putExtra("VALUE", "Day");
                // Request code 2 is the one onActivityResult handles; other codes are ignored
                // there.
                startActivityForResult(intent, 2);
            }
        });

        // set on click listener on change time
        changeTimeContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // remove all view than set night ghari container
                ghariContainer.removeAllViews();
                // Switching from day to night shows the night before this morning only while now
                // is before sunrise; otherwise the night after sunset is shown.
                int val = currentMinute < GhariTimesCalculator.sunriseTime ? 1 : 0;
                boolean isNight = (val == 1) ? true : false;
                showGhariList(weekday, isNight);

            }
        });

        // create list of ghari for day
        // create a java calendar instance
        Calendar calendar = Calendar.getInstance();
        // get a value of weekday from calendar
        String[] arrDayghari = GhariTimesCalculator.getGhariSequence(weekday == -1 ? calendar.get(Calendar.DAY_OF_WEEK) : weekday, true);

        // enter sunrise time and sunset time ,get array of day of ghari days
        double[] arrGhari = ghariTimesCalculator.splitDayIntoGharis(GhariTimesCalculator.sunriseTime, GhariTimesCalculator.sunsetTime,
                preferences.getBoolean("isDayLightBtn", false));
        // day light varaible store day light saving on or off .

        // add list of ghari items in container
        for (int i = 0; i < arrGhari.length - 1; i++) {
            // at run time adding the list items
            RelativeLayout itemLayout = (RelativeLayout) inflater.inflate(R.layout.ghari_item, null);
            // find controls
            timeStartsView = itemLayout.findViewById(R.id.tv_ghari_item_time_starts);
            // arrGhari holds boundaries, so n boundaries make n - 1 rows. arrDayghari must have at
            // least arrGhari.length - 1 entries, or the switch below reads past its end.
            timeEndsView = itemLayout.findViewById(R.id.tv_ghari_item_time_ends);
            timeStatusView = itemLayout.findViewById(R.id.tv_ghari_item_time_status);
            timeStartsView.setTypeface(font);
            timeEndsView.setTypeface(font);
            changeDateView.setTypeface(font);
            System.out.println("current_min==" + currentMinute);
            System.out.println("arrGhari[i]==" + arrGhari[i]);
            // Read per row so each row follows the TIME_FLAG value current at build time.
            SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(this);
            // check array index is 0 or not than and check current day value between sunrise and gadha sunrise time
            if (i == 0) {
                // if current time is less than gadha sunrise time than highlight sunrise time list
                if (currentMinute >= arrGhari[i] && currentMinute <= arrGhari[i + 1]) {
                    // add highlight to sunrise list
                    itemLayout.setBackgroundResource(R.drawable.transparent_back_select);
                }
                // check time format 12 or 24
                boolean timeFlag = prf.getBoolean("TIME_FLAG", false);
                // Only the first row starts exactly on its boundary. Later rows start one minute
                // after the previous row's end, so adjacent rows never share a minute. For
                // boundaries 360, 432, 504 the rows read 360 to 432 and 433 to 504.
                if (timeFlag) {
                    // show value at 24 hour format
                    timeStartsView.setText(PrayerTimeCalculator.minutesToTime(arrGhari[i]));
                    timeEndsView.setText(PrayerTimeCalculator.minutesToTime(arrGhari[i + 1]));
                } else {
                    // show value at 12 hour format
                    timeStartsView.setText(formatTime(PrayerTimeCalculator.minutesToTime(arrGhari[i])));
                    timeEndsView.setText(formatTime(PrayerTimeCalculator.minutesToTime(arrGhari[i + 1])));
                }
            } // check index value is greater than 0 and less than 10
            else if (i > 0 && i <= 10) {
                // if current time is between gadha sunrise time than highlight sunrise time list
                if (currentMinute >= arrGhari[i] + 1 && currentMinute <= arrGhari[i + 1]) {
                    // add highlight to sunrise list
                    itemLayout.setBackgroundResource(R.drawable.transparent_back_select);
                }
                // check time format is 12 or 24 hour format
                boolean timeFlag = prf.getBoolean("TIME_FLAG", false);
                // if time flag true than show value at 24 hour format or 12 hour format
                if (!timeFlag) {
                    timeStartsView.setText(formatTime(PrayerTimeCalculator.minutesToTime(arrGhari[i] + 1)));
                    timeEndsView.setText(formatTime(PrayerTimeCalculator.minutesToTime(arrGhari[i + 1])));
                } else {
                    timeStartsView.setText(PrayerTimeCalculator.minutesToTime(arrGhari[i] + 1));
                    timeEndsView.setText(PrayerTimeCalculator.minutesToTime(arrGhari[i + 1]));
                }
            } else {
                // if current time is between ghari sunrise time and ghari sunset time than highlight sunrise time list than highlight
                // day ghari list item
                if (currentMinute >= arrGhari[i] + 1 && currentMinute <= arrGhari[i + 1] + 1) {
                    // From index 11 on, the highlight window reaches one minute past the end
                    // boundary, while the shown end time is not shifted.
                    itemLayout.setBackgroundResource(R.drawable.transparent_back_select);
                }
                // check time format is 12 or 24 hour format
                boolean timeFlag = prf.getBoolean("TIME_FLAG", false);
                if (!timeFlag) {
                    timeStartsView.setText(formatTime(PrayerTimeCalculator.minutesToTime(arrGhari[i] + 1)));
                    timeEndsView.setText(formatTime(PrayerTimeCalculator.minutesToTime(arrGhari[i + 1])));
                } else {
                    timeStartsView.setText(PrayerTimeCalculator.minutesToTime(arrGhari[i] + 1));
                    timeEndsView.setText(PrayerTimeCalculator.minutesToTime(arrGhari[i + 1]));

                }
            }
            // check ghari type for each ghari list
            switch (arrDayghari[i]) {
                // A code outside these seven leaves the status view without an image.
                case "AT":
                    // set image of ghari type
                    timeStatusView.setBackgroundResource(R.drawable.at_atrad);
                    break;
                case "MK":
                    // set image of ghari type
                    timeStatusView.setBackgroundResource(R.drawable.mk_mirikh);
                    break;
                case "MR":
                    // set image of ghari type
                    timeStatusView.setBackgroundResource(R.drawable.mr_mushtar);
                    break;
                case "QM":
                    // set image of ghari type
                    timeStatusView.setBackgroundResource(R.drawable.qm_qamar);
                    break;
                case "SH":
                    // set image of ghari type
                    timeStatusView.setBackgroundResource(R.drawable.sm_shams);
                    break;
                case "ZL":
                    // set image of ghari type
                    timeStatusView.setBackgroundResource(R.drawable.zl_zohal);
                    break;
                case "ZR":
                    // set image of ghari type
                    timeStatusView.setBackgroundResource(R.drawable.zr_zahara);
                    break;
                default:
                    break;
            }
            // add item view in container
            ghariContainer.addView(itemLayout);
        }
        ghariContainer.setGravity(Gravity.CENTER);
    }

    /**
     * show ghari time for night duration
     *
     * @param value weekday to show, or -1 for today
     * @param isNight
     */
    private void showGhariList(int value, boolean isNight) {
        // Final for capture by the listeners. -1 means today, as in showDayGhari.
        final int weekday = value;
        GhariTimesCalculator ghariTimesCalculator = new GhariTimesCalculator(latitude, longitude, timeZoneOffset, day, month, year,
                isNight);
        // get hijri date
        SharedPreferences perf = getSharedPreferences("H_DATE", 0);
        hijriDate = perf.getString("h_date", "");
        String[] arrHijriDate = hijriDate.split("[ ]");
        // Same rule as the day list: h_date needs at least four space-separated words, or indexing
        // 1 to 3 throws.
        hijriDate = arrHijriDate[1] + " " + arrHijriDate[2] + " " + arrHijriDate[3];
        LayoutInflater inflater = getLayoutInflater();
        // add list header at run time
        LinearLayout headerLayout = (LinearLayout) inflater.inflate(R.layout.ghari_list_header, null);
        // find controls
        changeTimeIcon = headerLayout.findViewById(R.id.im_ghari_header_change_time);
        ghariTypeIcon = headerLayout.findViewById(R.id.im_ghari_header_ghari_type);
        ghariText = headerLayout.findViewById(R.id.tv_ghari_text);
        changeDateView = headerLayout.findViewById(R.id.tv_ghari_header_change_date);
        changeTimeView = headerLayout.findViewById(R.id.tv_ghari_header_change_time);
        changeTimeContainer = headerLayout.findViewById(R.id.ll_ghari_header_change_time_container);
        changeDateContainer = headerLayout.findViewById(R.id.ll_ghari_header_change_date_container);
        totalDateView = headerLayout.findViewById(R.id.tv_ghari_header_total_date);
        totalDateHijriView = headerLayout.findViewById(R.id.tv_ghari_header_total_date_hijri);
        cityView = headerLayout.findViewById(R.id.tv_ghari_header_ghari_city);
        ghariTypeView = headerLayout.findViewById(R.id.tv_ghari_header_ghari_type);
        changeTimeIcon.setBackgroundResource(R.drawable.sun_night);
        ghariTypeIcon.setBackgroundResource(R.drawable.moon_night);
        cityView.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.qiyam_text_color));
        if (weekday == -1) {
            totalDateView.setText(dateFormatter.formatToday() + " " + arrHijriDate[0]);
            totalDateHijriView.setText(hijriDate);
            cityView.setText(city + ", " + country);
        } else {
            totalDateView.setText(gregorianDateString);
            totalDateHijriView.setText(hijriDateString);
            cityView.setText(city + ", " + country);
        }
        changeTimeView.setText("Day");
        ghariTypeView.setText("Night");
        ghariText.setTypeface(font);
        changeDateView.setTypeface(font);
        changeTimeView.setTypeface(font);
        // add list header in container.
        ghariContainer.addView(headerLayout);
        // The night background replaces the day one, since both lists share these views.
        slidingPanel2.setBackgroundResource(R.drawable.ghari_background);
        mainLayout.setBackgroundResource(R.drawable.ghari_background);
        // set on click listener on change date
        changeDateContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // open change date picker and choose which ghari to calculate from value
                Intent intent = new Intent(GhariActivity.this, GhariChangedate.class);
                // put which ghari is to calculate
                intent.putExtra("VALUE", "Night");
                startActivityForResult(intent, 2);
            }
        });
        // set on click listener on change time
        changeTimeContainer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove all view than set day ghari container
                ghariContainer.removeAllViews();
                // The night list's weekday is reused, so a picked date stays picked across
                // switches.
                showDayGhari(weekday);
            }
        });

        // create list of ghari for night
        // create a java calendar instance
        Calendar calendar = Calendar.getInstance();
        // get a value of weekday from calendar; before sunrise the night is the previous weekday's
        int nightOf = weekday == -1 ? calendar.get(Calendar.DAY_OF_WEEK) : weekday;
        String[] arrNighghari = GhariTimesCalculator.getGhariSequence(isNight ? (nightOf + 5) % 7 + 1 : nightOf, false);

        // enter sunset time and next sunrise time ,get array of night of ghari days
        double[] arrGhari = ghariTimesCalculator.splitNightIntoGharis(GhariTimesCalculator.sunsetTime, GhariTimesCalculator.nextSunriseTime,
                preferences.getBoolean("isDayLightBtn", false));

        // add list of ghari items in container
        for (int i = 0; i < arrGhari.length - 1; i++) {
            // at run time adding the list items
            RelativeLayout itemLayout = (RelativeLayout) inflater.inflate(R.layout.ghari_item, null);
            // find controls
            timeStartsView = itemLayout.findViewById(R.id.tv_ghari_item_time_starts);
            timeEndsView = itemLayout.findViewById(R.id.tv_ghari_item_time_ends);
            timeStatusView = itemLayout.findViewById(R.id.tv_ghari_item_time_status);
            timeStartsView.setTypeface(font);
            timeEndsView.setTypeface(font);
            changeDateView.setTypeface(font);

            SharedPreferences prf = PreferenceManager.getDefaultSharedPreferences(this);
            if (i == 0) {
                // if current time is less than list time than highlight the list item
                if (currentMinute >= arrGhari[i] && currentMinute <= arrGhari[i + 1]) {
                    itemLayout.setBackgroundResource(R.drawable.transparent_back_select);
                }
                // check time format is 12 or 24 hour format
                boolean timeFlag = prf.getBoolean("TIME_FLAG", false);
                if (!timeFlag) {
                    // The first night row is shown starting two minutes after sunset, while its
                    // highlight window starts at sunset itself. With sunset at 1110 it reads from
                    // 1112, but 1110 and 1111 still highlight it.
                    timeStartsView.setText(formatTime(PrayerTimeCalculator.minutesToTime(arrGhari[i] + 1 + 1)));
                    timeEndsView.setText(formatTime(PrayerTimeCalculator.minutesToTime(arrGhari[i + 1])));
                } else {
                    timeStartsView.setText(PrayerTimeCalculator.minutesToTime(arrGhari[i] + 1 + 1));
                    timeEndsView.setText(PrayerTimeCalculator.minutesToTime(arrGhari[i + 1]));
                }

            } else if (i > 0 && i <= 10) {
                // if current time is less than list time than highlight night list items
                if (currentMinute >= arrGhari[i] + 1 && currentMinute <= arrGhari[i + 1]) {
                    itemLayout.setBackgroundResource(R.drawable.transparent_back_select);
                }
                // check time format is 12 or 24 hour format
                boolean timeFlag = prf.getBoolean("TIME_FLAG", false);
                if (!timeFlag) {
                    timeStartsView.setText(formatTime(PrayerTimeCalculator.minutesToTime(arrGhari[i] + 1)));
                    timeEndsView.setText(formatTime(PrayerTimeCalculator.minutesToTime(arrGhari[i + 1])));
                } else {
                    timeStartsView.setText(PrayerTimeCalculator.minutesToTime(arrGhari[i] + 1));
                    timeEndsView.setText(PrayerTimeCalculator.minutesToTime(arrGhari[i + 1]));
                }

            } else {
                // if current time is less than last list item
                if (currentMinute >= arrGhari[i] + 1 && currentMinute <= arrGhari[i + 1]) {
                    // From index 11 on, a row is highlighted by its own window, from
                    // arrGhari[i] + 1 to arrGhari[i + 1], like the rows before it.
                    itemLayout.setBackgroundResource(R.drawable.transparent_back_select);
                }
                // check time format is 12 or 24 hour format
                boolean timeFlag = prf.getBoolean("TIME_FLAG", false);
                if (!timeFlag) {
                    timeStartsView.setText(formatTime(PrayerTimeCalculator.minutesToTime(arrGhari[i] + 1)));
                    // The last rows end one minute before their boundary, unlike earlier rows,
                    // which end on it.
                    timeEndsView.setText(formatTime(PrayerTimeCalculator.minutesToTime(arrGhari[i + 1] - 1)));
                } else {
                    timeStartsView.setText(PrayerTimeCalculator.minutesToTime(arrGhari[i] + 1));
                    timeEndsView.setText(PrayerTimeCalculator.minutesToTime(arrGhari[i + 1] - 1));

                }
            }
            // set ghari status to each ghari item
            switch (arrNighghari[i]) {
                case "AT":
                    // set ghari status image as atarad rad
                    timeStatusView.setBackgroundResource(R.drawable.at_atrad);
                    break;
                case "MK":
                    // set ghari status image as mirikh rad
                    timeStatusView.setBackgroundResource(R.drawable.mk_mirikh);
                    break;
                case "MR":
                    // set ghari status image as mustari rad
                    timeStatusView.setBackgroundResource(R.drawable.mr_mushtar);
                    break;
                case "QM":
                    // set ghari status image as qamri rad
                    timeStatusView.setBackgroundResource(R.drawable.qm_qamar);
                    break;
                case "SH":
                    // set ghari status image as shamsi rad
                    timeStatusView.setBackgroundResource(R.drawable.sm_shams);
                    break;
                case "ZL":
                    // set ghari status image as zohal rad
                    timeStatusView.setBackgroundResource(R.drawable.zl_zohal);
                    break;
                case "ZR":
                    // set ghari status image as zohara rad
                    timeStatusView.setBackgroundResource(R.drawable.zr_zahara);
                    break;
                default:
                    break;
            }
            // add item view in container
            ghariContainer.addView(itemLayout);
        }
        ghariContainer.setGravity(Gravity.CENTER);
    }

    /**
     * this is to format date and time in 12 hour format
     *
     * @param str time in HH:mm
     * @return time in hh:mm aa
     */
    @SuppressLint("SimpleDateFormat")
    private String formatTime(String str) {
        // Turns "14:05" into "02:05 PM"; the AM/PM marker follows the default locale.
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        final SimpleDateFormat sdfs = new SimpleDateFormat("hh:mm aa");
        Date date = null;
        try {
            // Parse and format share the default time zone, so the wall-clock time is kept. If
            // parsing fails, date stays null and format throws.
            date = sdf.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return "" + sdfs.format(date);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results without data, such as a cancelled picker, leave the current list as it is.
        if (requestCode == 2) {
            if (data != null) {
                // remove all views before showing the chosen date
                ghariContainer.removeAllViews();
                // Each value falls back to 1 when the picker leaves its extra unset.
                day = data.getIntExtra("DAY", 1);
                month = data.getIntExtra("MONTH", 1);
                year = data.getIntExtra("YEAR", 1);
                // Passed to getGhariSequence in place of Calendar.DAY_OF_WEEK, so it must use the
                // same 1 to 7 scale.
                int weekday = data.getIntExtra("WEEKDAY", 1);
                gregorianDateString = data.getStringExtra("DATE_STRING");
                hijriDateString = data.getStringExtra("DATE_STRING_HIJRI");
                // computes the sunrise and sunset times for the chosen date
                new GhariTimesCalculator(latitude, longitude, timeZoneOffset, day, month, year,
                        false);

                Calendar calendar = Calendar.getInstance();
                // set() changes only the date fields, so the hour and minute stay those of the
                // moment getInstance ran. The minute count below is therefore today's time of day
                // applied to the picked date. month is read as a 0-based Calendar month here.
                calendar.set(year, month, day);
                int min = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);

                // From here on, the highlight in either list uses this value, not a fresh reading
                // of the clock.
                currentMinute = min;
                // get current time and display day ghari or night ghari
                if (currentMinute >= GhariTimesCalculator.sunriseTime && currentMinute <= GhariTimesCalculator.sunsetTime) {

                    // display day ghari
                    showDayGhari(weekday);
                    // showDayGhari reassigned these view fields to the header it just inflated, so
                    // these calls update the visible header.
                    totalDateView.setText(gregorianDateString);
                    totalDateHijriView.setText(hijriDateString);
                    cityView.setText(city + ", " + country);
                } else {
                    // display night ghari
                    //checking condition
                    boolean val = currentMinute < GhariTimesCalculator.sunriseTime ? true : false;
                    showGhariList(weekday, val);
                    totalDateView.setText(gregorianDateString);
                    totalDateHijriView.setText(hijriDateString);
                    cityView.setText(city + ", " + country);
                }

            }
        }
    }

}
