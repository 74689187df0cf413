/*
 * Shows a month grid of Hijri calendar days with their English dates, lists the miqaat entries
 * stored for the shown Hijri month below it, and offers two dialogs that convert a date between
 * the English and Hijri calendars. onCreate builds the grid for today through
 * HijriCalendar.getMonthDays, pads it with blank cells so the first day sits under its weekday,
 * marks fixed miqaat days and sets the adapter. The arrow handlers repeat this for the previous or
 * next month and rebuild rowContainer from scratch. The fields calendarDays, dayOffset and
 * dayCount are shared by every step and are refreshed together, since later index lookups read
 * them. A banner pager is filled separately from an asynchronous network call.
 */
package com.jallalor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallalor.R;
import com.asksira.loopingviewpager.LoopingViewPager;
import com.rd.PageIndicatorView;

import app.adapter.HijriCalendarAdapter;
import app.api.ApiClient;
import app.api.ApiService;
import app.adapter.BannerPagerAdapter;
import app.util.DateFormatter;
import app.util.HijriCalendar;
import app.config.ActivityConfigurator;
import app.reminder.ReminderDatabase;
import app.hijri.ApiParams;
import app.hijri.CalendarConverter;
import app.hijri.FontLoader;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.BannerItem;
import app.model.CalendarDay;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps all screen state in fields: the grid list and its padding counters, the month offset, the
 * conversion dialog widgets that each dialog rebinds when it opens, and today's dates read from
 * default preferences for preselecting the dialogs.
 */
public class HomeCalendarActivity extends SideBarActivity {

    /**
     * Taken once in initViews and reused by every later inflate (the set-date header and the
     * miqaat rows), so initViews has to run before any of those.
     */
    private LayoutInflater layoutInflater;
    private ImageButton miqaatHomeButton, miqaatBackButton, contactUsButton;
    private TextView headerText, monthHeader, arabicMonthText, engMonthText;
    private LinearLayout leftArrowContainer, rightArrowContainer;
    /**
     * rowContainer holds the set-date header followed by one view per miqaat row; the arrow
     * handlers clear it with removeAllViews and then add both back.
     */
    private LinearLayout calendarContainer, rowContainer;
    private GridView calendarGrid;
    private FrameLayout todayMiqaatFrame;

    private HijriCalendarAdapter calendarAdapter;
    /**
     * Number of months moved away from the starting month: the left arrow subtracts one, the right
     * arrow adds one, and the value is handed to each new HijriCalendarAdapter.
     */
    private int monthOffset = 0;
    /**
     * Backs the grid; the grid builders insert blank cells at its front, so real days start at
     * index dayOffset rather than 0.
     */
    private ArrayList<CalendarDay> calendarDays;

    private TextView engToHijriText, hijriToEngText;
    private Dialog convertDialog;
    private EditText yearInput;
    private Spinner daySpinner, monthSpinner;
    private TextView convertResultText, convertWeekText;

    /**
     * Written by the spinner listeners of whichever dialog is open. selectedMonth is zero-based in
     * the English dialog (0 is January) and one-based in the Hijri dialog (1 is the first Hijri
     * month), and each dialog's validation expects its own scheme.
     */
    private int selectedDay, selectedMonth;
    /**
     * As assigned by the grid builders, hijriDay holds the Hijri month name and hijriMonth the
     * Hijri year; the miqaat row builders copy them into the h_text and h_number views, so they
     * must be set before rows are drawn.
     */
    private String hijriMonth, hijriDay;
    /**
     * dayCount is the list size including blank cells, so dayCount - 1 is the last real day;
     * dayOffset is the number of blank cells, which is also the index of the first real day.
     */
    private int dayCount, dayOffset;
    private Typeface headerTypeface, arabicTypeface;

    /**
     * Read from default SharedPreferences in onCreate with defaults of 0 or empty text, and used
     * only to preselect the conversion dialogs.
     */
    private int todayHijriDate, todayHijriMonth, todayEngDate, todayEngMonth, todayEngYear;
    /**
     * todayHijriYearText comes from the grid, not from preferences: showEnglishMonthDays sets it
     * once, and the Hijri dialog uses it as the default year.
     */
    private String todayHijriMonthName, todayHijriYearText;
    private SharedPreferences prefs;
    private Handler mHandler = new Handler();

    LoopingViewPager bannerPager;
    BannerPagerAdapter bannerAdapter;
    ArrayList<HashMap<String, String>> miqaatList;
    PageIndicatorView bannerIndicator;
    /**
     * Appended to by parseBannerResponse and not cleared there, so the pager shows every item
     * collected so far.
     */
    private ArrayList<BannerItem> bannerItems = new ArrayList<>();
    private DateFormatter hijriHelper;
    HashMap<String,String> miqaatRow;
    /**
     * Reassigned from ReminderDatabase.getInstance each time a miqaat list is loaded.
     */
    ReminderDatabase miqaatDb;

    /**
     * Order matters: initViews finds and inflates the views that applyTypefaces and
     * setClickListeners touch, and showEnglishMonthDays sets hijriDay, hijriMonth and
     * todayHijriYearText before loadMiqaatRows draws rows with them and before the Hijri dialog
     * reads the year.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_calendar);
        ActivityConfigurator.configure(this, ActivityConfigurator.STATUS_BAR_COLOR, ActivityConfigurator.NAVIGATION_BAR_COLOR);

        initViews();
        setupMenuListeners();
        applyTypefaces();
        setClickListeners();

        hijriHelper = new DateFormatter();
        hijriHelper = new DateFormatter();
        hijriHelper.formatToday();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());

        calendarDays = new ArrayList<>();
        // getMonthDays replaces the empty list from the line above; the returned list has no blank
        // cells yet, so index 0 here is the first real day.
        calendarDays = HijriCalendar.getMonthDays(calendar);
        dayCount = calendarDays.size();

        arabicMonthText.setText(calendarDays.get(0).getArabicMonthName());

        // The English header shows one month as "Name Year" when the first and last entries share
        // an English month name; a Hijri month that starts in one English month and ends in the
        // next gives "M1 Y1-M2 Y2". showEnglishMonthDays sets the same text again after padding.
        if (calendarDays.get(0).getEngMonthName().equalsIgnoreCase(calendarDays.get(dayCount - 1).getEngMonthName())) {
            engMonthText.setText(calendarDays.get(0).getEngMonthName() + " " + calendarDays.get(0).getEngYear());
        } else {
            engMonthText.setText(calendarDays.get(0).getEngMonthName()+" "+calendarDays.get(0).getEngYear() + "-" +
                    calendarDays.get(dayCount - 1).getEngMonthName()+" "+calendarDays.get(dayCount - 1).getEngYear());
        }

        // Inserts the blank cells, updates dayOffset and dayCount, marks miqaat days and attaches
        // the adapter, using the weekday of the first real day.
        showEnglishMonthDays(calendarDays.get(0).getDayOfWeek());

        int currentHijriMonth = HijriCalendar.getHijriMonth();
        // Appends the rows for the current Hijri month under the set-date header that initViews
        // already placed in rowContainer.
        loadMiqaatRows(currentHijriMonth);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Missing keys give 0 or empty text; these values only seed the two conversion dialogs, as
        // spinner positions and the English year.
        todayHijriDate = prefs.getInt("Today_Hijri_Date", 0);
        todayHijriMonthName = prefs.getString("Today_Hijri_Month", "");
        todayHijriMonth = HijriCalendar.hijriMonthIndex(todayHijriMonthName);

        todayEngDate = prefs.getInt("Today_Eng_Date", 0);
        todayEngMonth = HijriCalendar.shortMonthIndex(prefs.getString("Today_Eng_Month", ""));
        todayEngYear = prefs.getInt("Today_Eng_Year", 0);

        // Runs asynchronously, so banners appear after onCreate returns; until then, and on any
        // failure, the offline banner image stays visible.
        loadBanners();

        // The offline banner image opens a fixed external profile link through an ACTION_VIEW
        // intent; parseBannerResponse hides this image once at least one banner is parsed.
        findViewById(R.id.iv_offline_banner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_calendar/?utm_source=ig_profile_share&igshid=example"));
                startActivity(browser);
            }
        });
    }

    /**
     * Also inflates the grid layout into calendarContainer and the first set-date header into
     * rowContainer. The arrow handlers later clear rowContainer and the grid builders inflate a
     * fresh header, so the listeners attached here cover only this first header.
     */
    private void initViews() {

        headerText = findViewById(R.id.header_text);
        calendarContainer = findViewById(R.id.ll_home_calendar);
        rowContainer = findViewById(R.id.ll_child);

        arabicMonthText = findViewById(R.id.tv_arabic_month_home_cal);
        engMonthText = findViewById(R.id.tv_english_month_home_cal);
        monthHeader = findViewById(R.id.tv_home_calendar);

        contactUsButton = findViewById(R.id.contect_us);
        miqaatBackButton = findViewById(R.id.miqaat_back);
        miqaatHomeButton = findViewById(R.id.miqaat_home);
        leftArrowContainer = findViewById(R.id.ll_left_arrow_container);
        rightArrowContainer = findViewById(R.id.ll_right_arrow_container);

        layoutInflater = getLayoutInflater();
        LinearLayout calendarLayout = (LinearLayout) layoutInflater
                .inflate(R.layout.grid_home_calendar, null);
        calendarGrid = calendarLayout.findViewById(R.id.calendar_grid);
        calendarContainer.addView(calendarLayout);

        LinearLayout setDateLayout = (LinearLayout) layoutInflater
                .inflate(R.layout.set_date_calendar, null);

        engToHijriText = setDateLayout.findViewById(R.id.tv_eng_to_hijri);
        hijriToEngText = setDateLayout.findViewById(R.id.tv_hijri_to_eng);

        rowContainer.addView(setDateLayout);

        // Each header text opens a conversion dialog that builds new widgets and rebinds the
        // shared dialog fields on every click.
        engToHijriText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEngToHijriDialog();
            }
        });

        hijriToEngText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHijriToEngDialog();
            }
        });
    }

    /**
     * Maps a decimal string to a fixed replacement string through a lookup that covers only 1
     * through 30, the same range as the Hijri dialog's day spinner. Values 1 to 9 map to
     * one-character strings and 10 to 30 to two-character strings. Integer.parseInt throws
     * NumberFormatException for empty or non-numeric text, and any other number, such as 0 or 31,
     * falls through the switch and returns the empty string.
     */
    public static String toArabicDigits(String en) {
        String arabic = "";
        int number = Integer.parseInt(en);
        switch (number) {
            case 1:
                arabic = "\u0661";
                break;
            case 2:
                arabic = "\u0662";
                break;
            case 3:
                arabic = "\u0663";
                break;
            case 4:
                arabic = "\u0664";
                break;
            case 5:
                arabic = "\u0665";
                break;
            case 6:
                arabic = "\u0666";
                break;
            case 7:
                arabic = "\u0667";
                break;
            case 8:
                arabic = "\u0668";
                break;
            case 9:
                arabic = "\u0669";
                break;
            case 10:
                arabic = "\u0661\u0660";
                break;
            case 11:
                arabic = "\u0661\u0661";
                break;
            case 12:
                arabic = "\u0661\u0662";
                break;
            case 13:
                arabic = "\u0661\u0663";
                break;
            case 14:
                arabic = "\u0661\u0664";
                break;
            case 15:
                arabic = "\u0661\u0665";
                break;
            case 16:
                arabic = "\u0661\u0666";
                break;
            case 17:
                arabic = "\u0661\u0667";
                break;
            case 18:
                arabic = "\u0661\u0668";
                break;
            case 19:
                arabic = "\u0661\u0669";
                break;
            case 20:
                arabic = "\u0662\u0660";
                break;
            case 21:
                arabic = "\u0662\u0661";
                break;
            case 22:
                arabic = "\u0662\u0662";
                break;
            case 23:
                arabic = "\u0662\u0663";
                break;
            case 24:
                arabic = "\u0662\u0664";
                break;
            case 25:
                arabic = "\u0662\u0665";
                break;
            case 26:
                arabic = "\u0662\u0666";
                break;
            case 27:
                arabic = "\u0662\u0667";
                break;
            case 28:
                arabic = "\u0662\u0668";
                break;
            case 29:
                arabic = "\u0662\u0669";
                break;
            case 30:
                arabic = "\u0663\u0660";
                break;
        }
        return arabic;
    }

    /**
     * Wires the header link, the two month arrows, contact, back and home; the arrows are the only
     * handlers that change the grid state.
     */
    private void setClickListeners() {
        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent browser = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.calendar-app.example"));
                startActivity(browser);
            }
        });
        // Moves to the month before the one shown: finds the day before the first real day, asks
        // HijriCalendar for that date's month list, rebuilds the grid and header through
        // showMonthDaysWithHeader, then redraws the miqaat rows for the new month.
        leftArrowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthOffset--;
                rowContainer.removeAllViews();

                Calendar cal = Calendar.getInstance();

                // calendarDays.get(dayOffset) is the first real day of the shown month; stepping
                // back 86,400,000 ms (one day) from it lands on a date in the previous month,
                // whose day list getMonthDays then returns.
                cal.set(calendarDays.get(dayOffset).getEngYear(), calendarDays.get(dayOffset).getEngMonth(),
                        calendarDays.get(dayOffset).getEngDay());
                cal.setTimeInMillis(cal.getTimeInMillis() - 86400000);
                int prevDay = cal.get(Calendar.DAY_OF_WEEK);
                calendarDays = HijriCalendar.getMonthDays(cal);

                // A value of 1 means no blank cells and is only kept when getMonthDays returns an
                // empty list.
                int startingDayOfWeek = 1;
                if (calendarDays.size() > 0) {
                    startingDayOfWeek = calendarDays.get(0).getDayOfWeek();
                }
                showMonthDaysWithHeader(startingDayOfWeek);

                // dayOffset has already been updated by showMonthDaysWithHeader, so it points at
                // the new month's first real day. The +1 turns the index from hijriMonthIndex,
                // which the Hijri dialog also uses directly as a zero-based spinner position, into
                // the month number passed to the database.
                int hijriMonthNo = HijriCalendar.hijriMonthIndex(calendarDays.get(dayOffset).getHijriMonthName());
                hijriDay = calendarDays.get(dayOffset).getHijriMonthName();
                hijriMonth = calendarDays.get(dayOffset).getHijriYear();
                showMiqaatList(hijriMonthNo + 1);
            }
        });

        // Moves to the month after the one shown: takes the day after the last real day, builds
        // that month's list, pads it with showNextMonthDays, and redraws the miqaat rows for it.
        rightArrowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                monthOffset++;
                rowContainer.removeAllViews();

                // Refreshed from the current list so that dayCount - 1 is the last real day of the
                // month still on screen before the list is replaced.
                dayCount = calendarDays.size();
                Calendar cal = Calendar.getInstance();

                cal.set(calendarDays.get(dayCount - 1).getEngYear(), calendarDays.get(dayCount - 1).getEngMonth(),
                        calendarDays.get(dayCount - 1).getEngDay());
                // Calendar.add carries over month and year boundaries, so a last day at the end of
                // a year moves to the first day of the next year.
                cal.add(Calendar.DAY_OF_MONTH, 1);
                // The weekday of that first new date is what showNextMonthDays uses to count blank
                // cells, using Calendar's numbering where SUNDAY is 1.
                int prevDay = cal.get(Calendar.DAY_OF_WEEK);
                calendarDays = HijriCalendar.getMonthDays(cal);

                showNextMonthDays(prevDay);

                // dayCount has been reset by showNextMonthDays to the new list's size, so this
                // reads the last day of the newly shown month.
                int hijriMonthNo = HijriCalendar.hijriMonthIndex(calendarDays.get(dayCount - 1).getHijriMonthName());
                hijriDay = calendarDays.get(dayCount - 1).getHijriMonthName();
                hijriMonth = calendarDays.get(dayCount - 1).getHijriYear();
                showMiqaatList(hijriMonthNo + 1);
            }
        });

        // Finishing after starting the contact screen removes this activity from the back stack,
        // so leaving that screen does not return here.
        contactUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(HomeCalendarActivity.this, ContectUsActivity.class);
                startActivity(i);
                finish();
            }
        });

        // Back and home both just finish this activity.
        miqaatBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        miqaatHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Used by the cancel buttons of both dialogs; it dismisses whichever dialog was built last,
     * since both share the convertDialog field.
     */
    private void dismissConvertDialog(View v) {
        convertDialog.dismiss();
    }

    /**
     * OK handler for showMessage; cancel also closes the alert.
     */
    private static void cancelDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Builds the grid for the launch month: pads the list, sets both month headers from the first
     * real day, records the Hijri name and year for the miqaat rows, marks miqaat days and
     * attaches a new adapter.
     */
    private void showEnglishMonthDays(int startingDayOfWeek) {

        // Reset so this rebuild counts only its own blank cells and does not add to the previous
        // month's count.
        dayOffset = 0;

        // Pad the grid with blank cells before the first day of the month
        for (int i = 0; i < startingDayOfWeek - 1; i++) {
            // Both dates are a single space so the adapter draws an empty cell; with
            // startingDayOfWeek 4 the loop inserts three blanks at indices 0 to 2 and dayOffset
            // ends at 3.
            CalendarDay blankDay = new CalendarDay();
            blankDay.setEngDate(" ");
            blankDay.setHijriDate(" ");
            dayOffset++;
            calendarDays.add(i, blankDay);
        }

        // Counted after padding, so dayCount - 1 still indexes the last real day.
        dayCount = calendarDays.size();

        arabicMonthText.setText(calendarDays.get(dayOffset).getArabicMonthName());

        if (calendarDays.get(dayOffset).getEngMonthName().equalsIgnoreCase(calendarDays.get(dayCount - 1).getEngMonthName())) {
            engMonthText.setText(calendarDays.get(dayOffset).getEngMonthName() + " " + calendarDays.get(dayOffset).getEngYear());
        } else {
            engMonthText.setText(calendarDays.get(dayOffset).getEngMonthName()+" "+calendarDays.get(dayOffset).getEngYear()
                    +"-"+calendarDays.get(dayCount - 1).getEngMonthName()+" "+calendarDays.get(dayCount - 1).getEngYear());
        }

        hijriDay = calendarDays.get(dayOffset).getHijriMonthName();
        hijriMonth =  calendarDays.get(dayOffset).getHijriYear();
        // Set only here, so the Hijri dialog's default year stays the year of the month shown at
        // launch even after the arrows move the grid.
        todayHijriYearText = calendarDays.get(dayOffset).getHijriYear();

        // Marks must be applied before the adapter is created so the adapter receives flagged
        // items.
        highlightMiqaatDays(""+calendarDays.get(dayOffset).getHijriMonthName());

        calendarAdapter = new HijriCalendarAdapter(HomeCalendarActivity.this, calendarDays,
                monthOffset);
        calendarAdapter.notifyDataSetChanged();
        // The adapter is set before resizeGridHeight, which reads it back from the grid to measure
        // a cell.
        calendarGrid.setAdapter(calendarAdapter);
        // Seven columns, one week per row, is the column count the height calculation assumes.
        resizeGridHeight(calendarGrid, 7);
    }

    /**
     * Used by the left arrow after rowContainer has been cleared: adds a new set-date header with
     * its dialog listeners, then pads and attaches the grid like showEnglishMonthDays, but leaves
     * todayHijriYearText unchanged.
     */
    private void showMonthDaysWithHeader(int startingDayOfWeek) {

        dayOffset = 0;

        LinearLayout setDateLayout = (LinearLayout) layoutInflater
                .inflate(R.layout.set_date_calendar, null);
        engToHijriText = setDateLayout.findViewById(R.id.tv_eng_to_hijri);
        hijriToEngText = setDateLayout.findViewById(R.id.tv_hijri_to_eng);
        rowContainer.addView(setDateLayout);

        engToHijriText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEngToHijriDialog();
            }
        });

        hijriToEngText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHijriToEngDialog();
            }
        });

        for (int i = 0; i < startingDayOfWeek - 1; i++) {
            CalendarDay blankDay = new CalendarDay();
            blankDay.setEngDate(" ");
            blankDay.setHijriDate(" ");
            dayOffset++;
            calendarDays.add(i, blankDay);
        }

        dayCount = calendarDays.size();

        arabicMonthText.setText(calendarDays.get(dayOffset).getArabicMonthName());

        if (calendarDays.get(dayOffset).getEngMonthName().equalsIgnoreCase(calendarDays.get(dayCount - 1).getEngMonthName())) {
            engMonthText.setText(calendarDays.get(dayOffset).getEngMonthName() + " " + calendarDays.get(dayOffset).getEngYear());
        } else {
            engMonthText.setText(calendarDays.get(dayOffset).getEngMonthName()+" "+calendarDays.get(dayOffset).getEngYear()
                    +"-"+calendarDays.get(dayCount - 1).getEngMonthName()+" "+calendarDays.get(dayCount - 1).getEngYear());
        }

        hijriDay = calendarDays.get(dayOffset).getHijriMonthName();
        hijriMonth =  calendarDays.get(dayOffset).getHijriYear();

        highlightMiqaatDays(""+calendarDays.get(dayOffset).getHijriMonthName());

        calendarAdapter = new HijriCalendarAdapter(HomeCalendarActivity.this, calendarDays,
                monthOffset);
        calendarAdapter.notifyDataSetChanged();
        calendarGrid.setAdapter(calendarAdapter);
        resizeGridHeight(calendarGrid, 7);
    }

    /**
     * Used by the right arrow: adds a new set-date header, pads using the weekday the caller
     * computed for the new month's first date, and takes the Arabic month name and the month to
     * highlight from the last entry instead of the first real day. hijriDay and hijriMonth are
     * left for the caller to set.
     */
    private void showNextMonthDays(int startingDayOfWeek) {
        dayOffset = 0;

        LinearLayout setDateLayout = (LinearLayout) layoutInflater
                .inflate(R.layout.set_date_calendar, null);
        engToHijriText = setDateLayout.findViewById(R.id.tv_eng_to_hijri);
        hijriToEngText = setDateLayout.findViewById(R.id.tv_hijri_to_eng);
        rowContainer.addView(setDateLayout);

        engToHijriText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEngToHijriDialog();
            }
        });

        hijriToEngText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHijriToEngDialog();
            }
        });

        for (int i = 0; i < startingDayOfWeek - 1; i++) {
            CalendarDay blankDay = new CalendarDay();
            blankDay.setEngDate(" ");
            blankDay.setHijriDate(" ");
            dayOffset++;
            calendarDays.add(i, blankDay);
        }

        dayCount = calendarDays.size();

        arabicMonthText.setText(calendarDays.get(dayCount - 1).getArabicMonthName());

        if (calendarDays.get(dayOffset).getEngMonthName().equalsIgnoreCase(calendarDays.get(dayCount - 1).getEngMonthName())) {
            engMonthText.setText(calendarDays.get(dayOffset).getEngMonthName() + " " + calendarDays.get(dayOffset).getEngYear());
        } else {
            engMonthText.setText(calendarDays.get(dayOffset).getEngMonthName()+" "+calendarDays.get(dayOffset).getEngYear()
                    +"-"+calendarDays.get(dayCount - 1).getEngMonthName()+" "+calendarDays.get(dayCount - 1).getEngYear());
        }

        highlightMiqaatDays(""+calendarDays.get(dayCount - 1).getHijriMonthName());

        calendarAdapter = new HijriCalendarAdapter(HomeCalendarActivity.this, calendarDays,
                monthOffset);
        calendarAdapter.notifyDataSetChanged();
        calendarGrid.setAdapter(calendarAdapter);
        resizeGridHeight(calendarGrid, 7);
    }

    /**
     * Applies the bold font to the month header and the medium font to the month texts and the
     * first set-date header; it depends on initViews having found or inflated all of these.
     */
    private void applyTypefaces() {
        headerTypeface = FontLoader.loadBold(getApplicationContext());
        arabicTypeface = FontLoader.loadMedium(getApplicationContext());

        monthHeader.setTypeface(headerTypeface);

        arabicMonthText.setTypeface(arabicTypeface);
        engMonthText.setTypeface(arabicTypeface);
        engToHijriText.setTypeface(arabicTypeface);
        hijriToEngText.setTypeface(arabicTypeface);
    }

    /**
     * Sets the grid's height to fit all its rows, as a grid inside a scrolling parent would
     * otherwise not know its full height. With a null adapter the height is left unchanged.
     */
    private void resizeGridHeight(GridView gridView, int columns) {
        ListAdapter adapter = gridView.getAdapter();
        if (adapter == null) {
            return;
        }

        // This is the number of cells, not rows; rows are derived from it below.
        int rowCount = adapter.getCount();
        View item = adapter.getView(0, null, gridView);
        // measure(0, 0) passes an UNSPECIFIED measure spec for both sides, so the cell reports its
        // natural height, which is taken as the height of every row.
        item.measure(0, 0);

        int totalHeight = item.getMeasuredHeight();
        // For seven columns, 35 cells give 5 rows and 36 cells give 5 + 1 = 6 rows; each row adds
        // one cell height plus one vertical spacing. Seven or fewer cells keep a single cell
        // height with no spacing.
        if (rowCount > columns) {
            float rowsFloat = rowCount / columns;
            int rows = (int) (rowCount % columns != 0 ? rowsFloat + 1.0F : rowsFloat);
            totalHeight = (totalHeight * rows)
                    + (gridView.getVerticalSpacing() * rows);
        }

        ViewGroup.LayoutParams params = gridView.getLayoutParams();
        params.height = totalHeight;
        gridView.setLayoutParams(params);
    }

    /**
     * Flags fixed Hijri days as miqaat days when the given month name matches one of five names
     * exactly (equals is case-sensitive). It only ever sets true, and flags live on the
     * CalendarDay objects themselves. For "Safar-ul-Muzaffar" only items whose getHijriDay is 20
     * or 28 are marked.
     */
    public void highlightMiqaatDays(String monthName) {
        if (calendarDays.size() > 0) {
            for (int i = 0; i < calendarDays.size(); i++) {
                int hijriDate = calendarDays.get(i).getHijriDay();
                if (monthName.equals("Moharrum-ul-Haram")) {
                    if  (hijriDate == 2 || hijriDate == 3 || hijriDate == 4 || hijriDate == 5 ||
                            hijriDate == 6 || hijriDate == 7 || hijriDate == 8 || hijriDate == 9 ||
                            hijriDate == 10 || hijriDate == 22 || hijriDate == 27) {
                        calendarDays.get(i).setMiqaatDay(true);
                    }
                }

                if (monthName.equals("Safar-ul-Muzaffar")) {
                    if (hijriDate == 20 || hijriDate == 28) {
                        calendarDays.get(i).setMiqaatDay(true);
                    }
                }

                if (monthName.equals("Jamadal-Ula")) {
                    if (hijriDate == 10) {
                        calendarDays.get(i).setMiqaatDay(true);
                    }
                }

                if (monthName.equals("Jumadal-Ukhra")) {
                    if (hijriDate == 27) {
                        calendarDays.get(i).setMiqaatDay(true);
                    }
                }

                if (monthName.equals("Ramadan-al-Moazzam")) {
                    if (hijriDate == 19) {
                        calendarDays.get(i).setMiqaatDay(true);
                    }
                }
            }
        }
    }

    /**
     * Requests the banner list with a token from ApiParams and hands a non-null successful body to
     * parseBannerResponse.
     */
    public void loadBanners() {
        SharedPreferences memberShared = getSharedPreferences("USER",
                MODE_PRIVATE);
        String userId = memberShared.getString("u_id", "no");

        final ApiService apiInterface = ApiClient.create()
                .create(ApiService.class);
        Call<String> call = apiInterface.getBanners(ApiParams.getToken(HomeCalendarActivity.this));
        // Retrofit on Android runs these callbacks on the main thread, so parseBannerResponse can
        // change views directly.
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    try {
                        String res = response.body();
                        if (response.body() != null) {
                            parseBannerResponse(res);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            // Failures are ignored, which leaves the offline banner showing.
            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    /**
     * Queries the miqaat rows for one month number and appends one inflated row view per cursor
     * row to rowContainer, while also collecting the values in miqaatList. It reads hijriDay and
     * hijriMonth, so a grid builder has to have run first.
     */
    void loadMiqaatRows(int monthNumber) {
        miqaatList = new ArrayList<HashMap<String, String>>();
        miqaatDb = ReminderDatabase.getInstance(getApplicationContext());
        // try-with-resources closes the cursor both after the loop and when an exception ends it.
        try (Cursor cursor_data = miqaatDb.getMiqaatsForMonth(monthNumber)) {
            cursor_data.moveToFirst();
            SharedPreferences memberShared = getSharedPreferences("H_DATE", MODE_PRIVATE);
            String todayDate = memberShared.getString("h_date", "");

            String flagd = "";
            // The loop ends on an empty cursor as soon as moveToFirst leaves it after the last
            // row, so no rows are added.
            while (!cursor_data.isAfterLast()) {
                miqaatRow = new HashMap<String, String>();
                miqaatRow.put("fld_int_miqaatid", cursor_data.getString(0));
                miqaatRow.put("fld_vchar_miqaattypename", cursor_data.getString(1) + ":");
                miqaatRow.put("fld_vchar_miqaattitle", cursor_data.getString(2));
                miqaatRow.put("fld_vchar_miqaatdtls", cursor_data.getString(3));
                miqaatRow.put("fld_vchar_sequencing", cursor_data.getString(4));
                SharedPreferences date = getSharedPreferences("H_DATE", MODE_PRIVATE);
                String TodayHijraiDate = date.getString("h_date", "");
                String mDay = cursor_data.getString(6);
                String format_hijridate = "";
                // "Date" is filled only when the stored h_date splits into exactly three comma
                // parts a,b,c: with mDay "20" it becomes "20, b, c"; otherwise it stays empty.
                if (!TodayHijraiDate.equals("")) {
                    String[] arr = TodayHijraiDate.split(",");
                    if (arr.length == 3) {
                        format_hijridate = mDay + ", " + arr[1] + ", " + arr[2];
                    }
                }

                miqaatRow.put("fld_vchar_miqaatdtls", "");
                miqaatRow.put("Date", format_hijridate);

                // A row repeating the previous row's day gets "N" and hides its date block, so
                // rows that share a day show one date block; this only groups rows that are
                // adjacent in cursor order.
                if (flagd.equals(mDay)) {
                    miqaatRow.put("flag", "N");
                } else {
                    miqaatRow.put("flag", "Y");
                }

                miqaatRow.put("mDAY", mDay);
                miqaatList.add(miqaatRow);
                // The cursor moves on before the view is built; that is harmless since the view
                // below reads only from miqaatRow.
                cursor_data.moveToNext();

                RelativeLayout miqaatLayout = (RelativeLayout) layoutInflater
                        .inflate(R.layout.home_maqaat_row, null);
                todayMiqaatFrame = miqaatLayout.findViewById(R.id.fl_today_miqaat);
                View ViewMiqaatListing = miqaatLayout.findViewById(R.id.view_miqaat_listing);

                // Both fonts are loaded from assets again for every row.
                Typeface robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
                Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular_0.ttf");
                TextView Date_text = miqaatLayout.findViewById(R.id.date_text);
                TextView H_text = miqaatLayout.findViewById(R.id.h_text);
                TextView H_number = miqaatLayout.findViewById(R.id.h_number);
                TextView Name = miqaatLayout.findViewById(R.id.name);
                TextView Lable = miqaatLayout.findViewById(R.id.lable);
                Name.setText(miqaatRow.get("fld_vchar_miqaattypename"));
                Lable.setText(miqaatRow.get("fld_vchar_miqaattitle"));

                Date_text.setText(miqaatRow.get("mDAY"));
                H_text.setText(hijriDay);
                H_number.setText(hijriMonth);

                Name.setTypeface(robotoRegular);
                Lable.setTypeface(robotoRegular);
                Date_text.setTypeface(robotoThin);
                H_text.setTypeface(robotoRegular);
                H_number.setTypeface(robotoRegular);

                // A row that repeats the previous day also hides its view_miqaat_listing view
                // together with its date block.
                if (miqaatRow.get("flag").equals("Y")) {
                    todayMiqaatFrame.setVisibility(View.VISIBLE);
                } else {
                    ViewMiqaatListing.setVisibility(View.GONE);
                    todayMiqaatFrame.setVisibility(View.GONE);
                }
                // This holds only while building the first row, so only that row's
                // view_miqaat_listing is hidden.
                if (miqaatList.size() == 1) {
                    ViewMiqaatListing.setVisibility(View.GONE);
                }
                rowContainer.addView(miqaatLayout);
                flagd = mDay;
            }
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }

    /**
     * Same row building as loadMiqaatRows, used by the arrow handlers after rowContainer is
     * rebuilt; it differs in leaving view_miqaat_listing visible on every row and in logging
     * counts and IDs to standard output.
     */
    void showMiqaatList(int monthNumber) {
        miqaatList = new ArrayList<HashMap<String, String>>();
        miqaatDb = ReminderDatabase.getInstance(getApplicationContext());
        try (Cursor cursor_data = miqaatDb.getMiqaatsForMonth(monthNumber)) {
            cursor_data.moveToFirst();
            System.out.println("cursor.getString(0).toString()=" +cursor_data.getCount());
            String flagd = "";
            while (!cursor_data.isAfterLast()) {
                miqaatRow = new HashMap<String, String>();
                miqaatRow.put("fld_int_miqaatid", cursor_data.getString(0));
                miqaatRow.put("fld_vchar_miqaattypename", cursor_data.getString(1) + ":");
                miqaatRow.put("fld_vchar_miqaattitle", cursor_data.getString(2));
                miqaatRow.put("fld_vchar_miqaatdtls", cursor_data.getString(3));
                miqaatRow.put("fld_vchar_sequencing", cursor_data.getString(4));
                SharedPreferences date = getSharedPreferences("H_DATE", MODE_PRIVATE);
                String TodayHijraiDate = date.getString("h_date", "");
                String mDay = cursor_data.getString(6).toString();
                String format_hijridate = "";
                if (!TodayHijraiDate.equals("")) {
                    String[] arr = TodayHijraiDate.split(",");
                    if (arr.length == 3) {
                        format_hijridate = mDay + ", " + arr[1] + ", " + arr[2];
                    }
                }

                miqaatRow.put("fld_vchar_miqaatdtls", "");
                miqaatRow.put("Date", format_hijridate);
                // As in loadMiqaatRows, "Y" starts a new day group and shows the date block, and a
                // repeated adjacent day hides it.
                if (flagd.equals(mDay)) {
                    miqaatRow.put("flag", "N");
                } else {
                    miqaatRow.put("flag", "Y");
                }

                miqaatRow.put("mDAY", mDay);
                System.out.println("MIQAAT_NAME=" +cursor_data.getString(1).toString() + ":");
                System.out.println("MIQAAT_ID=" +cursor_data.getString(0).toString());

                miqaatList.add(miqaatRow);
                cursor_data.moveToNext();

                RelativeLayout miqaatLayout = (RelativeLayout) layoutInflater
                        .inflate(R.layout.home_maqaat_row, null);
                todayMiqaatFrame = miqaatLayout.findViewById(R.id.fl_today_miqaat);

                Typeface robotoThin = Typeface.createFromAsset(getAssets(), "Roboto-Thin.ttf");
                Typeface robotoRegular = Typeface.createFromAsset(getAssets(), "Roboto-Regular_0.ttf");
                TextView Date_text = miqaatLayout.findViewById(R.id.date_text);
                TextView H_text = miqaatLayout.findViewById(R.id.h_text);
                TextView H_number = miqaatLayout.findViewById(R.id.h_number);
                TextView Name = miqaatLayout.findViewById(R.id.name);
                TextView Lable = miqaatLayout.findViewById(R.id.lable);
                Name.setText(miqaatRow.get("fld_vchar_miqaattypename"));
                Lable.setText(miqaatRow.get("fld_vchar_miqaattitle"));

                Date_text.setText(miqaatRow.get("mDAY"));
                H_text.setText(hijriDay);
                H_number.setText(hijriMonth);

                Name.setTypeface(robotoRegular);
                Lable.setTypeface(robotoRegular);
                Date_text.setTypeface(robotoThin);
                H_text.setTypeface(robotoRegular);
                H_number.setTypeface(robotoRegular);

                if (miqaatRow.get("flag").equals("Y")) {
                    todayMiqaatFrame.setVisibility(View.VISIBLE);
                } else {
                    todayMiqaatFrame.setVisibility(View.GONE);
                }
                rowContainer.addView(miqaatLayout);
                flagd = mDay;
            }
        } catch (Exception e) {
            System.out.println(e);
            e.printStackTrace();
        }
    }

    /**
     * Appends banners to bannerItems only when "status" is true. A missing "data" array throws
     * inside the loop and is caught below, which leaves the offline banner visible.
     */
    public void parseBannerResponse(String res) {
        JSONObject json = null;
        try {

            json = new JSONObject(res);

            if (json.optBoolean("status")) {
                JSONArray Array = json.optJSONArray("data");
                for (int i = 0; i < Array.length(); i++) {
                    JSONObject bannerObj = Array.optJSONObject(i);
                    BannerItem bannerItem = new BannerItem();

                    bannerItem.setImageUrl(bannerObj.optString("builderimage"));
                    bannerItem.setLinkUrl(bannerObj.optString("builderlink"));
                    // Items accumulate in the field, so a second call would add to the banners
                    // from the first.
                    bannerItems.add(bannerItem);
                }

                bannerPager = findViewById(R.id.viewpager_looping);
                // The offline image is hidden only when at least one banner was parsed; with
                // "status" true but an empty "data" array it stays visible.
                if (bannerItems.size() > 0) {
                    findViewById(R.id.iv_offline_banner).setVisibility(View.GONE);
                    bannerPager.setVisibility(View.VISIBLE);
                    bannerAdapter = new BannerPagerAdapter(getApplicationContext(), bannerItems, true, ContextCompat.getDrawable(this, R.drawable.calendar_advertisement_home));
                    bannerPager.setAdapter(bannerAdapter);
                    // Page margin and the indicator are set only when there is more than one
                    // banner, so a single banner shows no indicator.
                    if (bannerItems.size() > 1) {
                        bannerPager.setPageMargin(20);
                        bannerPager.setPadding(0, 0, 0, 0);
                        bannerIndicator = (PageIndicatorView) findViewById(R.id.pagerindicator);
                        bannerIndicator.setVisibility(View.VISIBLE);
                        // The indicator count comes from the looping pager rather than
                        // bannerItems, and onIndicatorProgress keeps the indicator's position in
                        // step while swiping.
                        bannerIndicator.setCount(bannerPager.getIndicatorCount());
                        bannerPager.setIndicatorPageChangeListener(new LoopingViewPager.IndicatorPageChangeListener() {
                            @Override
                            public void onIndicatorProgress(int progress, float positionOffset) {
                                bannerIndicator.setProgress(progress, positionOffset);
                            }

                            @Override
                            public void onIndicatorPageChange(int newIndicatorPosition) {

                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a one-button alert; the English dialog's validation and the Hijri dialog use it to
     * report input errors.
     */
    public void showMessage(String msg) {
        new AlertDialog.Builder(HomeCalendarActivity.this)
                .setMessage(msg)
                .setPositiveButton("OK",
                        (dialog, which)
                                -> cancelDialog(dialog, which))
                .create().show();
    }

    // Months are zero-based here (February is 1)
    boolean validateYearInput() {
        // Checks the English dialog's typed year and the selected day and month; it returns false
        // after showing a message, and true when the date can exist.
        if (yearInput.getText().toString().length() == 0) {
            showMessage("Please enter year");
            return false;
        } else if (yearInput.getText().toString().trim().length() != 4) {
            showMessage("Please enter valid year");

            return false;
        } else if (yearInput.getText().toString().trim().length() == 4) {
            int year = Integer.parseInt(yearInput.getText().toString());
            // Only 1001 to 9999 pass, so a four-digit "1000" is refused here.
            if (year <= 1000 || year >= 10000) {
                showMessage("Invalid date");
                return false;
            } else {
                // Leap years are those divisible by 400, or by 4 but not by 100: 2000 allows
                // February 29, 1900 goes to the last branch and refuses it, and so does 2023.
                if (year % 400 == 0) {
                    if (selectedMonth == 1 && selectedDay == 30 || selectedMonth == 1 && selectedDay == 31) {
                        showMessage("Invalid date");
                        return false;
                    } else {
                        if (selectedMonth == 1 && selectedDay == 29) {
                            return true;
                        } else if (selectedMonth == 3 && selectedDay == 31) {
                            showMessage("Invalid date");
                            return false;
                        } else if (selectedMonth == 5 && selectedDay == 31) {
                            showMessage("Invalid date");
                            return false;
                        } else if (selectedMonth == 8 && selectedDay == 31) {
                            showMessage("Invalid date");
                            return false;
                        } else if (selectedMonth == 10 && selectedDay == 31) {
                            showMessage("Invalid date");
                            return false;
                        } else {
                            return true;
                        }
                    }
                } else if (year % 4 == 0 && year % 100 != 0) {
                    if (selectedMonth == 1 && selectedDay == 30 || selectedMonth == 1 && selectedDay == 31) {
                        showMessage("Invalid date");
                        return false;
                    } else if (selectedMonth == 1 && selectedDay == 29) {
                        return true;
                    } else if (selectedMonth == 3 && selectedDay == 31) {
                        showMessage("Invalid date");
                        return false;
                    } else if (selectedMonth == 5 && selectedDay == 31) {
                        showMessage("Invalid date");
                        return false;
                    } else if (selectedMonth == 8 && selectedDay == 31) {
                        showMessage("Invalid date");
                        return false;
                    } else if (selectedMonth == 10 && selectedDay == 31) {
                        showMessage("Invalid date");
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    // In a common year February 29, 30 and 31 are all refused.
                    if (selectedMonth == 1 && selectedDay == 29 || selectedMonth == 1 && selectedDay == 30 ||
                            selectedMonth == 1 && selectedDay == 31) {
                        showMessage("Invalid date");
                        return false;
                    } else if (selectedMonth == 3 && selectedDay == 31) {
                        showMessage("Invalid date");
                        return false;
                    } else if (selectedMonth == 5 && selectedDay == 31) {
                        showMessage("Invalid date");
                        return false;
                    } else if (selectedMonth == 8 && selectedDay == 31) {
                        showMessage("Invalid date");
                        return false;
                    } else if (selectedMonth == 10 && selectedDay == 31) {
                        showMessage("Invalid date");
                        return false;
                    } else {
                        return true;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Builds a fresh English-to-Hijri dialog on each call and rebinds the shared dialog fields to
     * it. The month spinner's position is passed to Calendar directly, and the result comes from
     * HijriCalendar.formatHijriParts.
     */
    public void showEngToHijriDialog() {
        convertDialog = new Dialog(this);
        convertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        convertDialog.setContentView(R.layout.dialog_convert_date);

        convertResultText = convertDialog.findViewById(R.id.tv_convert_date);
        yearInput = convertDialog.findViewById(R.id.et_year);
        daySpinner = convertDialog.findViewById(R.id.cal_date);
        monthSpinner = convertDialog.findViewById(R.id.cal_month);
        convertWeekText = convertDialog.findViewById(R.id.tv_convert_week);

        List<Integer> dateList = new ArrayList<>();
        // The day spinner always offers 1 to 31; validateYearInput refuses days a month does not
        // have.
        for (int i = 1; i < 32; i++) {
            dateList.add(i);
        }

        ArrayAdapter<Integer> dateAdapter = new ArrayAdapter<>(this,
                R.layout.cal_time_spinner, dateList);
        dateAdapter.setDropDownViewResource(R.layout.spinnertext);
        daySpinner.setAdapter(dateAdapter);

        List<String> monthList = new ArrayList<>();
        monthList.add("January");
        monthList.add("February");
        monthList.add("March");
        monthList.add("April");
        monthList.add("May");
        monthList.add("June");
        monthList.add("July");
        monthList.add("August");
        monthList.add("September");
        monthList.add("October");
        monthList.add("November");
        monthList.add("December");

        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(this,
                R.layout.cal_time_spinner, monthList);
        monthAdapter.setDropDownViewResource(R.layout.spinnertext);
        monthSpinner.setAdapter(monthAdapter);

        // Preselects today's English date from preferences; the day position is the day minus one,
        // and the month index is used as a zero-based position.
        daySpinner.setSelection(todayEngDate - 1);
        monthSpinner.setSelection(todayEngMonth);
        yearInput.setText("" + todayEngYear);

        // Tapping the year field clears it, so a new year has to be typed in full.
        yearInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yearInput.setText("");
            }
        });

        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is day 1, so selectedDay is the day number.
                selectedDay = daySpinner.getSelectedItemPosition() + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Kept zero-based to match Calendar.MONTH and the month numbers validateYearInput
                // checks.
                selectedMonth = monthSpinner.getSelectedItemPosition();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        TextView yesDialogBut = convertDialog.findViewById(R.id.btn_yes);
        TextView cancelDialogBut = convertDialog.findViewById(R.id.btn_cancel);

        convertDialog.show();
        yesDialogBut.setOnClickListener(new View.OnClickListener() {

            private String formattedDate;

            @Override
            public void onClick(View v) {
                if (validateYearInput()) {
                    String textYear = yearInput.getText().toString();
                    Calendar calendar = Calendar.getInstance();

                    // Sets the chosen English date and reads its day, month and year back from
                    // Calendar for the conversion.
                    calendar.set(Integer.parseInt(textYear), selectedMonth, selectedDay);
                    formattedDate = HijriCalendar.formatHijriParts(calendar.get(Calendar.DAY_OF_MONTH),
                            calendar.get(Calendar.MONTH),calendar.get(Calendar.YEAR));

                    // formatHijriParts has to return at least four comma-separated parts: a
                    // three-letter weekday first, then the three parts shown with the "H" suffix;
                    // fewer parts make the arr[3] read throw.
                    String[] arr = formattedDate.split(",");

                    convertResultText.setText(arr[1] + " " + arr[2] + " " + arr[3] +"H");

                    // The weekday is matched case-insensitively against three-letter names; if
                    // none matches, weekName stays null.
                    String weekName = null;
                    if (arr[0].equalsIgnoreCase("sun")) {
                        weekName = "SUNDAY";
                    } if (arr[0].equalsIgnoreCase("mon")) {
                        weekName = "MONDAY";
                    } if (arr[0].equalsIgnoreCase("tue")) {
                        weekName = "TUESDAY";
                    } if (arr[0].equalsIgnoreCase("wed")) {
                        weekName = "WEDNESDAY";
                    } if (arr[0].equalsIgnoreCase("thu")) {
                        weekName = "THURSDAY";
                    } if (arr[0].equalsIgnoreCase("fri")) {
                        weekName = "FRIDAY";
                    } if (arr[0].equalsIgnoreCase("sat")) {
                        weekName = "SATURDAY";
                    }

                    convertWeekText.setText(weekName);
                }
            }
        });

        cancelDialogBut.setOnClickListener((View.OnClickListener) HomeCalendarActivity.this::dismissConvertDialog);
    }

    /**
     * Builds a fresh Hijri-to-English dialog on each call, with a 30-day spinner and the twelve
     * Hijri month names. It converts through CalendarConverter.convertIslamicDate and shows the
     * English day, month name, year and weekday.
     */
    public void showHijriToEngDialog() {

        convertDialog = new Dialog(this);

        convertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        convertDialog.setContentView(R.layout.dialog_convert_date);

        convertResultText = convertDialog.findViewById(R.id.tv_convert_date);
        yearInput = convertDialog.findViewById(R.id.et_year);
        daySpinner = convertDialog.findViewById(R.id.cal_date);
        monthSpinner = convertDialog.findViewById(R.id.cal_month);
        convertWeekText = convertDialog.findViewById(R.id.tv_convert_week);

        List<Integer> dateList = new ArrayList<>();
        // Only days 1 to 30 are offered; the even months are narrowed further when the result is
        // requested.
        for (int i = 1; i < 31; i++) {
            dateList.add(i);
        }

        ArrayAdapter<Integer> dateAdapter = new ArrayAdapter<>(this,
                R.layout.cal_time_spinner, dateList);
        dateAdapter.setDropDownViewResource(R.layout.spinnertext);
        daySpinner.setAdapter(dateAdapter);

        List<String> monthList = new ArrayList<>();

        monthList.add("Moharrum-ul-Haram");
        monthList.add("Safar-ul-Muzaffar");
        monthList.add("Rabi-ul-Awwal");
        monthList.add("Rabi-ul-Aakhar");
        monthList.add("Jamadal-Ula");
        monthList.add("Jumadal-Ukhra");
        monthList.add("Rajab-ul-Asab");
        monthList.add("Shaban-al-Karim");
        monthList.add("Ramadan-al-Moazzam");
        monthList.add("Shawwal-al-Mukarram");
        monthList.add("Zilqadatil-Haram");
        monthList.add("Zilhajjatil-Haram");


        ArrayAdapter<String> monthAdapter = new ArrayAdapter<>(this,
                R.layout.cal_time_spinner, monthList);
        monthAdapter.setDropDownViewResource(R.layout.spinnertext);
        monthSpinner.setAdapter(monthAdapter);

        // Preselects the Hijri day and month saved in preferences, using the month index as a
        // zero-based spinner position.
        daySpinner.setSelection(todayHijriDate - 1);
        monthSpinner.setSelection(todayHijriMonth);

        // The default year is the year of the grid month shown at launch, taken from
        // todayHijriYearText.
        yearInput.setText(todayHijriYearText);
        yearInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                yearInput.setText("");
            }
        });

        daySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                selectedDay = daySpinner.getSelectedItemPosition() + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        monthSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // One-based, because the value goes straight into the "day/month/year" string
                // passed to the converter.
                selectedMonth = monthSpinner.getSelectedItemPosition() + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        TextView yesDialogBut = convertDialog.findViewById(R.id.btn_yes);
        TextView cancelDialogBut = convertDialog.findViewById(R.id.btn_cancel);

        convertDialog.show();

        yesDialogBut.setOnClickListener(new View.OnClickListener() {

            private String weekName;
            int yearValue = 0;
            String monthName;

            @Override
            public void onClick(View v) {

                // The same empty and length checks as validateYearInput, but with the year range
                // given below.
                if (yearInput.getText().toString().length() == 0) {
                    showMessage("Please enter year");
                    return;
                } else if (yearInput.getText().toString().trim().length() != 4) {
                    showMessage("Please enter valid year");
                    return;
                }else if (yearInput.getText().toString().trim().length() == 4) {
                    yearValue = Integer.parseInt(yearInput.getText().toString());

                    // Years below 999, and from 1700 on (CalendarConverter converts only years
                    // below 1700), are refused.
                    if (yearValue < 999 || yearValue >= 1700) {
                        showMessage("Please enter valid year");
                        return;
                    }

                    // Day 30 is refused in every even month: Safar-ul-Muzaffar is month 2, so its
                    // day 30 shows "Invalid date", while odd months accept it.
                    if (selectedMonth == 2 && selectedDay == 30 ||
                            selectedMonth == 4 && selectedDay == 30 ||
                            selectedMonth == 6 && selectedDay == 30 ||
                            selectedMonth == 8 && selectedDay == 30 ||
                            selectedMonth == 10 && selectedDay == 30 ||
                            selectedMonth == 12 && selectedDay == 30) {
                        showMessage("Invalid date");
                        return;
                    } else {
                        String textYear = yearInput.getText().toString();

                        // Day 5 of month 9 in year Y gives the string "5/9/Y".
                        String date = ""+selectedDay+"/"+selectedMonth+"/"+textYear;

                        String res = CalendarConverter.convertIslamicDate(date);
                        // The converter's result is split on "-" and read as day, month and year,
                        // with the month one-based.
                        String[] arr1 = res.split("-");

                        Calendar calendar = Calendar.getInstance();

                        // The month is lowered by one because Calendar months are zero-based; the
                        // weekday is then read from that English date.
                        calendar.set(Integer.parseInt(arr1[2]), Integer.parseInt(arr1[1])-1, Integer.parseInt(arr1[0]));
                        int day = calendar.get(Calendar.DAY_OF_WEEK);

                        switch (day) {
                            case Calendar.SUNDAY:
                                weekName = "SUNDAY";
                                break;
                            case Calendar.MONDAY:
                                weekName = "MONDAY";
                                break;
                            case Calendar.TUESDAY:
                                weekName = "TUESDAY";
                                break;
                            case Calendar.WEDNESDAY:
                                weekName = "WEDNESDAY";
                                break;
                            case Calendar.THURSDAY:
                                weekName = "THURSDAY";
                                break;
                            case Calendar.FRIDAY:
                                weekName = "FRIDAY";
                                break;
                            case Calendar.SATURDAY:
                                weekName = "SATURDAY";
                                break;
                        }

                        // Only unpadded month strings "1" to "12" match. Any other text leaves
                        // monthName at the value from an earlier click, or null on the first one,
                        // since the field lives in this listener object.
                        if(arr1[1].equalsIgnoreCase("1")) {
                            monthName = "January";
                        } if(arr1[1].equalsIgnoreCase("2")) {
                            monthName = "February";
                        } if(arr1[1].equalsIgnoreCase("3")) {
                            monthName = "March";
                        } if(arr1[1].equalsIgnoreCase("4")) {
                            monthName = "April";
                        } if(arr1[1].equalsIgnoreCase("5")) {
                            monthName = "May";
                        } if(arr1[1].equalsIgnoreCase("6")) {
                            monthName = "June";
                        } if(arr1[1].equalsIgnoreCase("7")) {
                            monthName = "July";
                        } if(arr1[1].equalsIgnoreCase("8")) {
                            monthName = "August";
                        } if(arr1[1].equalsIgnoreCase("9")) {
                            monthName = "September";
                        } if(arr1[1].equalsIgnoreCase("10")) {
                            monthName = "October";
                        } if(arr1[1].equalsIgnoreCase("11")) {
                            monthName = "November";
                        } if(arr1[1].equalsIgnoreCase("12")) {
                            monthName = "December";
                        }

                        // The result reads as "day MonthName year", using the converter's own day
                        // and year text.
                        convertResultText.setText(arr1[0] + " " + monthName + " " + arr1[2]);
                        convertWeekText.setText(weekName);
                    }
                }
            }
        });
        // Cancel dismisses this dialog through the shared convertDialog field.
        cancelDialogBut.setOnClickListener(view -> dismissConvertDialog(view));
    }

    /**
     * Builds the adapter again over the current list and month offset and resizes the grid. It
     * adds no blank cells, so after onCreate, or when returning to this screen, the grid shows the
     * already padded list with its current miqaat marks.
     */
    @Override
    protected void onResume() {
        super.onResume();

        calendarAdapter = new HijriCalendarAdapter(HomeCalendarActivity.this,
                calendarDays, monthOffset);
        calendarGrid.setAdapter(calendarAdapter);
        resizeGridHeight(calendarGrid, 7);
    }
}
