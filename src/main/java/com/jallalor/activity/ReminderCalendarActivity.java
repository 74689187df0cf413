/*
 * Shows a month grid that pairs Hijri and Gregorian dates, with a list below it of the user's
 * saved Waras entries, birthdays, anniversaries, monthly reminders or appointments, chosen by a
 * radio group. onCreate builds today's range of days from HijriCalendar, pads it with blank cells
 * up to the first weekday, and records the first and last real day in the range fields. The arrow
 * listeners rebuild the range from the day before the first shown date or the day after the last
 * one. loadReminders reads today's stored date from the default SharedPreferences, queries
 * ReminderDatabase for the selected type and sorts the results into groups. It then builds rows
 * with addEventRows or addAppointmentRows, or fills a RecyclerView for monthly reminders. The
 * range fields, hijriMonth and filterType are shared state: the grid builders and listeners write
 * them and loadReminders reads them, so a grid must be built before a reload for the query to
 * match what is shown.
 */
package com.jallalor.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.R;
import com.jallalor.util.RelativeRadioGroup;

import app.adapter.CalendarGridAdapter;
import app.adapter.MonthlyReminderAdapter;
import app.alarm.ReminderAlarmScheduler;
import app.config.ActivityConfigurator;
import app.hijri.FontLoader;
import app.hijri.NetworkChecker;
import app.model.Appointment;
import app.model.CalendarDay;
import app.model.EventEntry;
import app.model.MonthlyReminder;
import app.reminder.ReminderDatabase;
import app.util.DateFormatter;
import app.util.HijriCalendar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Screen class whose state lives entirely in instance fields. Lifecycle callbacks and click
 * listeners read and write those fields, and all of them run on the main thread.
 */
public class ReminderCalendarActivity extends SideBarActivity
 {
    private LayoutInflater inflater;
    /**
     * Days of the range on screen. The grid builders insert blank padding cells only at the front,
     * so the real days start at selectedPosition and the last element is the last real day.
     */
    private ArrayList<CalendarDay>calendarDays;
	 private TextView hijriDateText;
    private TextView hijriDayText;

    /**
     * Today's Hijri month name as stored in preferences under "Today_Hijri_Month". It is read once
     * in onCreate.
     */
    private String hijriMonthName;
    /**
     * rangeStartMonth and startDay hold the day-of-month and the month of the first real day
     * shown. rangeEndMonth and endDay hold the same two values for the last day. loadReminders
     * passes these values as strings to the birthday and anniversary range queries.
     * selectedPosition is the index of the first real day after padding, and dayCount is the
     * padded list size. hijriMonth is the Hijri month index used by the Waras and anniversary
     * queries.
     */
    private int rangeStartMonth ,endDay, startYear ,startDay,  dayCount  ,todayEngMonth,  firstYear , firstMonth, hijriMonth, selectedPosition;
    /**
     * monthOffset counts net arrow presses (left is minus one, right is plus one) and is handed to
     * every new CalendarGridAdapter. savedHijriMonth keeps today's Hijri month index from onCreate
     * and is never changed by the arrows. todayHijriDate and todayEngDate are refreshed from
     * preferences on every load.
     */
    private int monthOffset = 0, savedHijriMonth, todayHijriDate, todayEngDate;
    /**
     * filterType selects the loadReminders branch and the row icons. The radio listener sets it to
     * one of "Waras", "Birthday", "Anniversary", "Reminder" or "Appointment", and it starts as
     * "Waras".
     */
    private String todayEngMonthName,filterType="Waras";
    private Typeface bodyTypeface , headingTypeface;

    /**
     * listContainer receives the header, miqaat and item rows built by addEventRows and
     * addAppointmentRows. Those methods only append, so every caller clears it before reloading.
     */
    private LinearLayout birthdayContainer,listContainer, appointmentContainer, anniversaryContainer, reminderContainer;
    private LinearLayout leftArrowContainer, rightArrowContainer, calendarContainer;
    private RadioButton birthdayRadio,anniversaryRadio,appointmentRadio,monthReminderRadio,warasRadio;
    /**
     * Holds the day-of-month of the last real day in the range, despite its name. endDay holds
     * that day's month.
     */
    private int rangeEndMonth;

    private TextView headerText, birthdayText, anniversaryText, appointmentText, arabicMonthText, englishMonthText,homeCalendarTitle;


    private ImageButton homeButton, backButton, contactUsButton;
    private GridView calendarGrid;
    private com.jallalor.util.RelativeRadioGroup radioGroup;
    private CalendarGridAdapter calendarAdapter;
    private TextView dayNameText;
    private SharedPreferences preferences;
    private MonthlyReminderAdapter reminderAdapter;
    /**
     * Last list returned by getMonthlyReminders. It is only used while partitioning in the
     * Reminder branch.
     */
    private List<MonthlyReminder> reminders = new ArrayList<>();
    /**
     * Shown only for the Reminder filter. The radio listener hides it for the other filters, whose
     * rows go into listContainer instead.
     */
    private RecyclerView reminderList;
    private DateFormatter adLoader;
    ScrollView scrollView;


    /**
     * Attaches every click and check listener. It must run after bindViews, because each listener
     * is set on a field that bindViews fills. The appointment check at the end can start a load
     * straight away.
     */
    private void setupListeners()
    {
        // Opens the monthly reminder dialog screen without extras. New reminders appear on return,
        // because onResume reloads the list.
        reminderContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ReminderCalendarActivity.this, MonthlyReminderDialogActivity.class));
            }
        });

        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW with a web address hands the fixed site to whatever browser the
                // system resolves.
                Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
                intent.setData(Uri.parse("http://www.calendar-app.example"));
                startActivity(intent);
            }
        });
        leftArrowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new offset only reaches the grid through the CalendarGridAdapter that
                // buildMonthGridWithHijri creates below.
                monthOffset--;
                // Cleared first because loadReminders appends rows and never removes the old ones
                // itself.
                listContainer.removeAllViews();

                // step back one day from the first shown date to land in the previous month
                Calendar temp= Calendar.getInstance();
                // Uses the first real day, which sits at selectedPosition after padding. getMonth
                // is passed as the Calendar month field, which is zero-based. Calendar.getInstance
                // keeps the current time of day, and only the date fields are replaced.
                temp.set(calendarDays.get(selectedPosition).getYear(), calendarDays.get(selectedPosition).getMonth(), calendarDays.get(selectedPosition).getDay());
                long currentDateTime1=temp.getTimeInMillis();
                // Subtracts 86,400,000 ms, which is one day. For example, a range whose first real
                // day is the 1st of a month moves to the last day of the previous month, and
                // getMonthDays then builds the range around that date.
                long afterAddingOneDay=currentDateTime1-(24*60*60*1000);
                Calendar cal =  Calendar.getInstance();
                cal.setTimeInMillis(afterAddingOneDay);
                int current_month = cal.get(Calendar.DAY_OF_WEEK);

                // The returned list has no padding yet, so index 0 is a real day. The padding
                // width comes from that day's getStartWeekday, and the default of 1 adds no blanks
                // if the list is empty.
                calendarDays = HijriCalendar.getMonthDays(cal);
                int day = 1;
                if (calendarDays.size() > 0)
                    day = calendarDays.get(0).getStartWeekday();

                // getHijriMonthYear is split on spaces: the first token is the month name and the
                // second is the year. parseInt throws NumberFormatException if the second token is
                // not a number, and nothing in this listener catches it.
                String[] dateParts = calendarDays.get(0).getHijriMonthYear().split(" ");
                firstMonth = HijriCalendar.hijriMonthIndex(dateParts[0]);
                firstYear = Integer.parseInt(dateParts[1]);
                // The end of the range comes from the last element, which padding never moves. The
                // start of the range is set inside buildMonthGridWithHijri, after the padding is
                // known.
                rangeEndMonth = calendarDays.get(calendarDays.size()-1).getDay();
                endDay = calendarDays.get(calendarDays.size()-1).getMonth();
                startYear = calendarDays.get(0).getYear();

                // Must run before the next line, because it resets selectedPosition to the index
                // of the first real day in the new padded list.
                buildMonthGridWithHijri(day);
                hijriMonth = HijriCalendar.hijriMonthIndex(calendarDays.get(selectedPosition).getHijriMonthName());
                // Queries with the new range and Hijri month and refills the list cleared above.
                loadReminders();

            }
        });

        rightArrowContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                monthOffset++;
                listContainer.removeAllViews();

                // step forward one day from the last shown date to land in the next month
                dayCount = calendarDays.size();
                Calendar temp=Calendar.getInstance();
                temp.set(calendarDays.get(dayCount-1).getYear(), calendarDays.get(dayCount-1).getMonth(), calendarDays.get(dayCount-1).getDay());
                long currentDateTime1=temp.getTimeInMillis();
                // Adds one day, so the last day of the shown range becomes the first day of the
                // next one.
                long afterAddingOneDay=currentDateTime1+(24*60*60*1000);
                Calendar cal =  Calendar.getInstance();
                cal.setTimeInMillis(afterAddingOneDay);
                // DAY_OF_WEEK runs from Sunday = 1 to Saturday = 7, and buildShiftedMonthGrid
                // turns it into current_month-1 blank cells. For example, a Wednesday gives 4, so
                // 3 blanks are added and the first real day lands in the fourth column.
                int current_month = cal.get(Calendar.DAY_OF_WEEK);


                // Replaces the list with the next range, still unpadded at this point.
                calendarDays = HijriCalendar.getMonthDays(cal);

                String[] dateParts = calendarDays.get(0).getHijriMonthYear().split(" ");
                firstMonth = HijriCalendar.hijriMonthIndex(dateParts[0]);
                firstYear = Integer.parseInt(dateParts[1]);
                startYear = calendarDays.get(0).getYear();

                // Pads the list, updates both month labels and the whole range, marks holidays and
                // installs a new adapter.
                buildShiftedMonthGrid(current_month);
                // buildShiftedMonthGrid set dayCount to the padded list's size, so this index is
                // the last real day.
                hijriMonth = HijriCalendar.hijriMonthIndex(calendarDays.get(dayCount - 1).getHijriMonthName());
                rangeEndMonth = calendarDays.get(calendarDays.size()-1).getDay();
                endDay = calendarDays.get(calendarDays.size()-1).getMonth();
                // Reloads using the range and hijriMonth set above. The list was cleared at the
                // start of this listener.
                loadReminders();

            }
        });

        contactUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inf_intent = new Intent(ReminderCalendarActivity.this, ContectUsActivity.class);
                startActivity(inf_intent);
                // Finishes this screen after starting the contact screen, so going back from there
                // skips this calendar.
                ReminderCalendarActivity.this.finish();


            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back and home both only finish this activity, and the previous screen on the
                // back stack returns.
                ReminderCalendarActivity.this.finish();

            }
        });
        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReminderCalendarActivity.this.finish();
            }
        });
        // The three add buttons open their editors without a "data" extra. The edit icons in the
        // rows pass the entry to edit under "data".
        birthdayContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inf_intent = new Intent(ReminderCalendarActivity.this, AddBirthDayActivity.class);
                startActivity(inf_intent);
            }
        });
        anniversaryContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inf_intent = new Intent(ReminderCalendarActivity.this, AddAnnivarsaryActivity.class);
                startActivity(inf_intent);
            }
        });
        appointmentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent inf_intent = new Intent(ReminderCalendarActivity.this, Appointment_Add_Activity.class);
                startActivity(inf_intent);
            }
        });

        // Runs once, while setupListeners executes in onCreate and before the range fields are
        // filled. The Appointment branch of loadReminders reads none of the range fields, only
        // preferences and getAllEvents.
        if (appointmentRadio.isChecked()) {
            filterType = "Appointment";
            listContainer.removeAllViews();
            reminderList.setVisibility(View.GONE);
            loadReminders();
        }
        // Every change of selection rebuilds the list for the newly checked type.
        radioGroup.setOnCheckedChangeListener(new com.jallalor.util.RelativeRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(com.jallalor.util.RelativeRadioGroup group, int checkedId) {
                RadioButton checkedRadioButton = (RadioButton) group.findViewById(checkedId);
                if (checkedRadioButton != null) {
                    // The button text is only a first value. Each branch below overwrites it with
                    // the fixed string that loadReminders and the row builders compare against.
                    filterType = checkedRadioButton.getText().toString();
                    if (warasRadio.isChecked()) {
                        filterType = "Waras";
                        listContainer.removeAllViews();
                        reminderList.setVisibility(View.GONE);
                    } else if (birthdayRadio.isChecked()) {
                        filterType = "Birthday";
                        listContainer.removeAllViews();
                        reminderList.setVisibility(View.GONE);
                    } else if (anniversaryRadio.isChecked()) {
                        filterType = "Anniversary";
                        listContainer.removeAllViews();
                        reminderList.setVisibility(View.GONE);
                    } else if (monthReminderRadio.isChecked()) {
                        // reminderList is left visible here, and loadReminders sets it to VISIBLE
                        // in its Reminder branch.
                        filterType = "Reminder";
                        listContainer.removeAllViews();
                    } else if (appointmentRadio.isChecked()) {
                        filterType = "Appointment";
                        listContainer.removeAllViews();
                        reminderList.setVisibility(View.GONE);
                    } else {
                        // Returns without reloading when none of the five buttons is checked.
                        // filterType keeps the button text assigned above.
                        return;
                    }
                    loadReminders();
                }
            }
        });

    }


    /**
     * Pads calendarDays at the front with daywk-1 blank cells, so a daywk of 1 adds none and 7
     * adds six. For example, a daywk of 4 inserts blanks at indexes 0 to 2 and leaves
     * selectedPosition at 3. The method then sets the labels, marks holidays and installs a new
     * adapter. Unlike buildMonthGridWithHijri, it leaves the range fields unchanged.
     */
    private void buildMonthGrid(int daywk) {

        // pad the grid with blank cells up to the first weekday of the month
        int i= 0;
        // Reset before counting, because the padding loop increments it once per blank.
        selectedPosition = 0;
        for (; i < daywk-1; i++) {
            CalendarDay calDay = new CalendarDay();
            calDay.setDayLabel(" ");
            calDay.setMonthLabel(" ");
            selectedPosition++;
            calendarDays.add(i, calDay);
        }

        // dayCount now includes the padding, so dayCount-1 is the last real day.
        dayCount = calendarDays.size();
        // Both labels are read from the first real day, not from index 0, which may be a blank
        // cell.
        arabicMonthText.setText(calendarDays.get(selectedPosition).getHijriMonthYear());

        // When the first and last real days share an English month name, one month and year are
        // shown. Otherwise the label joins the first month and year and the last month and year
        // with a hyphen.
        if(calendarDays.get(selectedPosition).getEnglishMonthName().equalsIgnoreCase(calendarDays.get(dayCount-1).getEnglishMonthName())) {

            englishMonthText.setText(calendarDays.get(selectedPosition).getEnglishMonthName() + " " + calendarDays.get(selectedPosition).getYear());
        }
        else{
            englishMonthText.setText(calendarDays.get(selectedPosition).getEnglishMonthName() + " " + calendarDays.get(selectedPosition).getYear()+"-"+calendarDays.get(dayCount-1).getEnglishMonthName()+" "+calendarDays.get(dayCount-1).getYear());
        }

        // Appending "" turns a null month name into the string "null", so markHolidays compares
        // against a string instead of receiving null.
        markHolidays(calendarDays.get(selectedPosition).getHijriMonthName() + "");
        // A new adapter is built on every rebuild, so the grid always reflects the list and
        // monthOffset current at this call.
        calendarAdapter = new CalendarGridAdapter(this, calendarDays, monthOffset);
        calendarGrid.setAdapter(calendarAdapter);
        calendarAdapter.notifyDataSetChanged();
        // Called after setAdapter, because fitGridHeight returns without resizing when the grid
        // has no adapter. Seven is the number of columns in a week row.
        fitGridHeight(calendarGrid, 7);


    }

    /**
     * Same padding as buildMonthGrid: daywk-1 blanks, with selectedPosition left at the first real
     * day. This version also records the start of the range used by loadReminders. The left arrow
     * uses it with the weekday reported by the new list's first day.
     */
    private void buildMonthGridWithHijri(int daywk) {

        int i= 0;
        selectedPosition = 0;
        for (; i < daywk-1; i++) {
            CalendarDay calDay = new CalendarDay();
            calDay.setDayLabel(" ");
            calDay.setMonthLabel(" ");
            selectedPosition++;
            calendarDays.add(i, calDay);
            }

        dayCount = calendarDays.size();
        arabicMonthText.setText(calendarDays.get(selectedPosition).getHijriMonthYear());

        if(calendarDays.get(selectedPosition).getEnglishMonthName().equalsIgnoreCase(calendarDays.get(dayCount-1).getEnglishMonthName()))
        {
            englishMonthText.setText(calendarDays.get(selectedPosition).getEnglishMonthName() + " " + calendarDays.get(selectedPosition).getYear());
        }
        else {
            englishMonthText.setText(calendarDays.get(selectedPosition).getEnglishMonthName() + " " + calendarDays.get(selectedPosition).getYear()+"-"+calendarDays.get(dayCount-1).getEnglishMonthName()+" "+calendarDays.get(dayCount-1).getYear());
        }
        // rangeStartMonth gets the day-of-month and startDay gets the month of the first real day.
        // loadReminders sends them to the birthday and anniversary range queries.
        rangeStartMonth = calendarDays.get(selectedPosition).getDay();
        startDay = calendarDays.get(selectedPosition).getMonth();


        markHolidays(calendarDays.get(selectedPosition).getHijriMonthName()+ "");
        calendarAdapter = new CalendarGridAdapter(this, calendarDays, monthOffset);
        // Here notifyDataSetChanged runs before setAdapter. setAdapter makes the grid read the new
        // adapter's data in either order.
        calendarAdapter.notifyDataSetChanged();
        calendarGrid.setAdapter(calendarAdapter);
        fitGridHeight(calendarGrid, 7);
    }

    /**
     * Pads like buildMonthGrid, so dayCount-1 is the last real day. Also updates both ends of the
     * range used by loadReminders.
     */
    private void buildShiftedMonthGrid(int current_month) {

        // Padding count is current_month-1, where current_month is a Calendar.DAY_OF_WEEK value,
        // so Sunday adds no blanks.
        selectedPosition = 0;
        for (int i = 0; i < current_month-1 ; i++) {
            CalendarDay calDay = new CalendarDay();
            calDay.setDayLabel(" ");
            calDay.setMonthLabel(" ");
            selectedPosition++;
            calendarDays.add(i, calDay);
        }
        dayCount = calendarDays.size();

        // The Hijri label and the holiday month are taken from the last day of the range. The
        // other two builders take them from the first real day.
        arabicMonthText.setText(calendarDays.get(dayCount-1).getHijriMonthYear());
        if(calendarDays.get(selectedPosition).getEnglishMonthName().equalsIgnoreCase(calendarDays.get(dayCount-1).getEnglishMonthName())) {
            englishMonthText.setText(calendarDays.get(selectedPosition).getEnglishMonthName() + " " + calendarDays.get(selectedPosition).getYear());
        }
        else
        {
            englishMonthText.setText(calendarDays.get(selectedPosition).getEnglishMonthName() + " " + calendarDays.get(selectedPosition).getYear()+"-"+calendarDays.get(dayCount-1).getEnglishMonthName()+" "+calendarDays.get(dayCount-1).getYear());

        }
        // Sets all four range fields from the padded list: the first real day at selectedPosition
        // and the last element.
        rangeStartMonth = calendarDays.get(selectedPosition).getDay();
        startDay = calendarDays.get(selectedPosition).getMonth();
        rangeEndMonth = calendarDays.get(calendarDays.size()-1).getDay();
        endDay = calendarDays.get(calendarDays.size()-1).getMonth();
        markHolidays(calendarDays.get(dayCount-1).getHijriMonthName()+ "");
        calendarAdapter = new CalendarGridAdapter(this, calendarDays, monthOffset);
        calendarAdapter.notifyDataSetChanged();
        calendarGrid.setAdapter(calendarAdapter);
        fitGridHeight(calendarGrid , 7);
    }


    /**
     * Looks up every view from the inflated content layout, so it must run after setContentView.
     * It also adds the inflated calendar grid to its container.
     */
    private void bindViews() {
        scrollView = (ScrollView) findViewById(R.id.scroll_home_calendar);
        // The posted Runnable runs after the current pass of the main thread's message queue. The
        // scroll to the top therefore happens once the freshly set layout exists.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0,0);
            }
        });
        reminderContainer = (LinearLayout) findViewById(R.id.ll_reminder);
        reminderList = (RecyclerView) findViewById(R.id.recycler_month_remin);
        headerText = (TextView) findViewById(R.id.header_text);

        calendarContainer = (LinearLayout) findViewById(R.id.ll_home_calendar);
        birthdayText = (TextView) findViewById(R.id.tv_birthday_text);
        anniversaryText = (TextView) findViewById(R.id.tv_anniversary_text);
        appointmentText = (TextView) findViewById(R.id.tv_appointement_text);
        arabicMonthText = (TextView) findViewById(R.id.tv_arabic_month_home_cal);
        englishMonthText = (TextView) findViewById(R.id.tv_english_month_home_cal);
        homeCalendarTitle = (TextView) findViewById(R.id.tv_home_calendar);

        contactUsButton = (ImageButton) findViewById(R.id.contect_us);
        backButton = (ImageButton) findViewById(R.id.miqaat_back);
        homeButton = (ImageButton) findViewById(R.id.miqaat_home);

        leftArrowContainer = (LinearLayout) findViewById(R.id.ll_left_arrow_container);
        rightArrowContainer = (LinearLayout) findViewById(R.id.ll_right_arrow_container);

        birthdayContainer = (LinearLayout) findViewById(R.id.ll_birthday);
        anniversaryContainer = (LinearLayout) findViewById(R.id.ll_anninersary);
        appointmentContainer = (LinearLayout) findViewById(R.id.ll_appointment);

        inflater = getLayoutInflater();

        // Inflated without a parent, so the grid layout is attached by the explicit addView on the
        // container below.
        LinearLayout calendarView = (LinearLayout) inflater.inflate(R.layout.grid_aba_calendar, null);
        calendarGrid = (GridView) calendarView.findViewById(R.id.calendar_grid);
        calendarContainer.addView(calendarView);
        listContainer = (LinearLayout) findViewById(R.id.ly_list);

        radioGroup = (RelativeRadioGroup) findViewById(R.id.rg_selector);
        birthdayRadio = (RadioButton) findViewById(R.id.rb_birth_day);
        anniversaryRadio = (RadioButton) findViewById(R.id.rb_anniversary);
        appointmentRadio = (RadioButton) findViewById(R.id.rb_appointment);
        monthReminderRadio = (RadioButton) findViewById(R.id.rb_month_reminder);
        warasRadio = (RadioButton) findViewById(R.id.rb_waras);

        hijriDateText = (TextView) findViewById(R.id.hijari_dt);
        hijriDayText = (TextView) findViewById(R.id.hijari_day);

        dayNameText = (TextView) findViewById(R.id.text_day_name);
        // Shows today's weekday name once at creation. It is not updated when the arrows change
        // the month.
        dayNameText.setText(getCurrentDayName());
    }

    private void loadTypefaces() {
        // The thin face goes to the title, and the medium face goes to both month labels.
        headingTypeface = FontLoader.loadThin(getApplicationContext());
        bodyTypeface = FontLoader.loadMedium(getApplicationContext());
         homeCalendarTitle.setTypeface(headingTypeface);
         arabicMonthText.setTypeface(bodyTypeface);
         englishMonthText.setTypeface(bodyTypeface);

    }

    // Sets the grid height so that all rows are shown inside the scroll view
    private void fitGridHeight(GridView grid, int columns) {
         ListAdapter adapter = grid.getAdapter();
        if (adapter == null) return;

         int totalItems = adapter.getCount();
         // Only the first cell is built and measured, and its height is used for every row.
         // UNSPECIFIED lets the cell report its natural height.
         View cell = adapter.getView(0, null, grid);
         cell.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
         int cellHeight = cell.getMeasuredHeight();

         int neededHeight;
        // With seven or fewer items the grid has one row, so its height is a single cell height
        // with no spacing.
        if (totalItems <= columns) {
            neededHeight = cellHeight;
        } else {
             // Rows are rounded up: 35 items make 5 rows, and 36 items make 6 rows.
             int rows = totalItems / columns;
            if (totalItems % columns != 0) rows++;
            // Vertical spacing is added once per row, so 5 rows of 40 px with 4 px spacing give
            // 220 px.
            neededHeight = rows * cellHeight + grid.getVerticalSpacing() * rows;
        }

         ViewGroup.LayoutParams lp = grid.getLayoutParams();
        lp.height = neededHeight;
        grid.setLayoutParams(lp);
    }


    /**
     * Maps day numbers 1 to 30 to Arabic-Indic digit strings. Any other value, such as 0 or 31,
     * returns an empty string.
     */
    private String toArabicDigits(String number) 
    {
        // A non-numeric argument makes parseInt throw NumberFormatException.
        int value = Integer.parseInt(number);
        String unicodeNumber = "";

        switch (value) {
            case 1: unicodeNumber = "١"; break;
            case 2: unicodeNumber = "٢"; break;
            case 3: unicodeNumber = "٣"; break;
            case 4: unicodeNumber = "٤"; break;
            case 5: unicodeNumber = "٥"; break;
            case 6: unicodeNumber = "٦"; break;
            case 7: unicodeNumber = "٧"; break;
            case 8: unicodeNumber = "٨"; break;
            case 9: unicodeNumber = "٩"; break;
            case 10: unicodeNumber = "١٠"; break;
            case 11: unicodeNumber = "١١"; break;
            case 12: unicodeNumber = "١٢"; break;
            case 13: unicodeNumber = "١٣"; break;
            case 14: unicodeNumber = "١٤"; break;
            case 15: unicodeNumber = "١٥"; break;
            case 16: unicodeNumber = "١٦"; break;
            case 17: unicodeNumber = "١٧"; break;
            case 18: unicodeNumber = "١٨"; break;
            case 19: unicodeNumber = "١٩"; break;
            case 20: unicodeNumber = "٢٠"; break;
            case 21: unicodeNumber = "٢١"; break;
            case 22: unicodeNumber = "٢٢"; break;
            case 23: unicodeNumber = "٢٣"; break;
            case 24: unicodeNumber = "٢٤"; break;
            case 25: unicodeNumber = "٢٥"; break;
            case 26: unicodeNumber = "٢٦"; break;
            case 27: unicodeNumber = "٢٧"; break;
            case 28: unicodeNumber = "٢٨"; break;
            case 29: unicodeNumber = "٢٩"; break;
            case 30: unicodeNumber = "٣٠"; break;
        }

        return unicodeNumber;
    }


    private String getCurrentDayName() {
        // Pattern "EEEE" gives the full weekday name in the device's default locale.
        return new SimpleDateFormat("EEEE").format(new Date());

    }

    /**
     * Flags fixed Hijri days as holidays when forMonth exactly matches one of five month names.
     * The match is case-sensitive, and any other name flags nothing. Each entry is matched only by
     * its own Hijri day number. Flags are only ever set to true here and never cleared.
     */
    public void markHolidays(String forMonth) {


        if (calendarDays.size() > 0) {
            for (int i = 0; i < calendarDays.size(); i++) {


                CalendarDay day = calendarDays.get(i);
                int dayNumber = day.getHijriDay();

                // For this month, days 2 to 10, 22 and 27 are flagged.
                if (forMonth.equals("Moharrum-ul-Haram") &&
                        (dayNumber == 2 || dayNumber == 3 || dayNumber == 4
                                || dayNumber == 5 || dayNumber == 6 || dayNumber == 7
                                || dayNumber == 8 || dayNumber == 9 || dayNumber == 10
                                || dayNumber == 22 || dayNumber == 27)) {
                    calendarDays.get(i).setHoliday(true);
                }

                // The remaining month names each flag the listed days: 20 and 28, then 10, 27 and
                // 19.
                if (forMonth.equals("Safar-ul-Muzaffar")) {
                    if (dayNumber == 20 || dayNumber == 28) {
                        calendarDays.get(i).setHoliday(true);
                    }
                }
                if (forMonth.equals("Jamadal-Ula")) {
                    if (dayNumber == 10) {
                        calendarDays.get(i).setHoliday(true);
                    }
                }

                if (forMonth.equals("Jumadal-Ukhra")) {
                    if (dayNumber == 27) {
                        calendarDays.get(i).setHoliday(true);
                    }
                }
                if (forMonth.equals("Ramadan-al-Moazzam")) {
                    if (dayNumber == 19) {
                        calendarDays.get(i).setHoliday(true);
                    }
                }
            }
        }
    }

    public void refresh() {
        // Reruns the adapter rebuild, grid resize, list clear and reload that onResume performs.
        onResume();
    }

    @Override
    protected void onResume() {
        super.onResume();
	// A new adapter is built over whatever range calendarDays holds now, so returning from an
	// editor keeps the month the user was viewing.
	calendarAdapter = new CalendarGridAdapter(this, calendarDays, monthOffset);
        calendarGrid.setAdapter(calendarAdapter);
        fitGridHeight(calendarGrid, 7);
        // onResume also runs straight after onCreate, so the first start loads twice. Clearing
        // here keeps the rows from appearing twice.
        listContainer.removeAllViews();
        loadReminders();
    }

    // Loads the entries of the selected type; entries from today on come first, past ones last
    void loadReminders() {
        // Any exception during the load is logged, and the rows added before it stay on screen.
        try {
            // Today's date values are stored under these keys by the home screen. Missing keys
            // give 0 for the numbers and "" for the month name.
            preferences = PreferenceManager.getDefaultSharedPreferences(this);
            todayHijriDate = preferences.getInt("Today_Hijri_Date", 0);
            todayEngDate = preferences.getInt("Today_Eng_Date", 0);
            String todayEngMonth1 = preferences.getString("Today_Eng_Month", "");
            todayEngMonthName = todayEngMonth1;
            // todayEngMonth is compared directly with EventEntry.getEnglishMonthIndex. For
            // appointments it is compared after adding 1 with Appointment.getEnglishMonth, which
            // the header indexes with minus one.
            todayEngMonth = HijriCalendar.shortMonthIndex(todayEngMonth1);
            ArrayList<EventEntry> eventEntries = null;


            // The three contact-style types share one partition into three groups and are all
            // rendered by addEventRows into listContainer.
            if (filterType.equals("Birthday") || filterType.equals("Anniversary") || filterType.equals("Waras")) {
                ArrayList<EventEntry> currentReminderList =  new ArrayList<>();
                ArrayList<EventEntry> nextReminderList =  new ArrayList<>();
                ArrayList<EventEntry> upcomingReminderList =  new ArrayList<>();
                ArrayList<EventEntry> allReminderList =  new ArrayList<>();


                if (filterType.equals("Birthday")) {
                    // The arguments are, in order: the first day's day-of-month and month, then
                    // the last day's day-of-month and month, all as strings.
                    eventEntries = ReminderDatabase.getInstance(this).getBirthdaysInRange(rangeStartMonth + "", startDay + "", rangeEndMonth + "", endDay + "");
                } else if (filterType.equals("Waras")) {
                    // Waras entries are fetched only by the Hijri month index, with no date range.
                    eventEntries = ReminderDatabase.getInstance(this).getBirthdaysForMonth(hijriMonth + "");
                } else {
                    // Anniversaries use the same four range values and also the Hijri month index.
                    eventEntries = ReminderDatabase.getInstance(this).getAnniversaries(rangeStartMonth + "", startDay + "", rangeEndMonth + "", endDay + "", hijriMonth + "");
                }

                // For Birthday and Anniversary, entries in today's English month go to
                // currentReminderList if their day is today or later, and to upcomingReminderList
                // if it has passed. Entries in other months go to nextReminderList. For example,
                // with today the 15th, day 20 is current, day 10 is upcoming and placed last, and
                // any entry in another month is next.
                for ( int i=0 ; i< eventEntries.size() ; i++) {
                    if (filterType.equals("Birthday")) {


                        if ((todayEngMonth == eventEntries.get(i).getEnglishMonthIndex())) {
                            if (todayEngDate > eventEntries.get(i).getEnglishDay()) {
                               upcomingReminderList.add(eventEntries.get(i));

                            } else {
                                currentReminderList.add(eventEntries.get(i));

                            }
                        }else {
                            nextReminderList.add(eventEntries.get(i));
                        }
                    } else if (filterType.equals("Anniversary")) {


                        if ((todayEngMonth == eventEntries.get(i).getEnglishMonthIndex())) {


                            if (todayEngDate > eventEntries.get(i).getEnglishDay()) {
                                upcomingReminderList.add(eventEntries.get(i));

                            } else {
                                currentReminderList.add(eventEntries.get(i));
                            }
                        } else {
                            nextReminderList.add(eventEntries.get(i));

                        }
                    }else{
                           
                    // Waras entries are split only by Hijri day against today's Hijri day. With
                    // today the 10th, days 10 and 12 are current and day 5 is upcoming.
                    if (todayHijriDate > eventEntries.get(i).getHijriDay()) {

                        upcomingReminderList.add(eventEntries.get(i));

                    } else {
                        currentReminderList.add(eventEntries.get(i));


                    }
                }
                }

                // Exceptions thrown while building rows are caught here without logging. Rows
                // added before the failure stay on screen.
                try
                {
                    if (filterType.equals("Birthday") || filterType.equals("Anniversary"))
                    {

                        // Order is current, then next, then upcoming. In this branch,
                        // upcomingReminderList holds the days of this month that have already
                        // passed.
                        allReminderList.addAll(currentReminderList);
                        allReminderList.addAll(nextReminderList);
                        allReminderList.addAll(upcomingReminderList);
                        addEventRows(0,allReminderList);
                    }
                    else
                    {
                        // Past days are moved last only when the Hijri month being viewed equals
                        // today's stored month. Other months are shown in database order.
                        if( savedHijriMonth == hijriMonth){

                            allReminderList.addAll(currentReminderList);
                            allReminderList.addAll(upcomingReminderList);
                            addEventRows(0, allReminderList);
                        }
                        else
                            addEventRows(0, eventEntries);
                    }
                }
                catch (Exception e)
                {

                }

            } else {
                // Monthly reminders go into the RecyclerView and not into listContainer.
                if (filterType.equals("Reminder")) {
                    reminderList.setVisibility(View.VISIBLE);
                    List<MonthlyReminder> remindersResult = new ReminderDatabase(this).getMonthlyReminders();
                    reminders = remindersResult;
                    List<MonthlyReminder> currentReminderList = new ArrayList<>();
                    List<MonthlyReminder> nextReminderList = new ArrayList<>();
                    List<MonthlyReminder> upcomingReminderList = new ArrayList<>();

                    List<MonthlyReminder> allReminderList = new ArrayList<>();

                    for (int i = 0; i < reminders.size(); i++) {

                        // Types "1" and "2" always go to the first group whatever their date.
                        // Other types are ordered by getDate read as a day-of-month.
                        if (reminders.get(i).getType().equals("1") || reminders.get(i).getType().equals("2"))
                        {

                            currentReminderList.add(reminders.get(i));
                        }
                        else if (todayEngDate != Integer.parseInt(reminders.get(i).getDate())) {
                            if (todayEngDate > Integer.parseInt(reminders.get(i).getDate())) {
                                upcomingReminderList.add(reminders.get(i));

                            } else {
                                nextReminderList.add(reminders.get(i));
                            }
                        } else {

                            currentReminderList.add(reminders.get(i));
                        }
                    }
                    allReminderList.addAll(currentReminderList);
                    allReminderList.addAll(nextReminderList);
                    allReminderList.addAll(upcomingReminderList);

                    // A new layout manager and adapter are installed on every load.
                    LinearLayoutManager manager = new LinearLayoutManager(getApplicationContext());
                    reminderList.setLayoutManager(manager);
                    // The adapter is replaced on every load, so with no reminders the
                    // RecyclerView no longer shows what it last showed.
                    reminderAdapter = new MonthlyReminderAdapter(this, allReminderList);
                    reminderList.setAdapter(reminderAdapter);
                    reminderAdapter.notifyDataSetChanged();
                } else {
                    ArrayList<Appointment> calendarEventEntries ;
                    ArrayList<Appointment> currentReminderList = new ArrayList<>();
                    ArrayList<Appointment> upcomingReminderList = new ArrayList<>();
                    ArrayList<Appointment> nextReminderList = new ArrayList<>();
                    ArrayList<Appointment> allReminderList = new ArrayList<>();
                    // All appointments are fetched and ordered by month and day against today. No
                    // date range applies.
                    calendarEventEntries = ReminderDatabase.getInstance(this).getAllEvents();

                    for (int i = 0; i < calendarEventEntries.size(); i++) {


                        // Same-month appointments are split by day: today or later goes to
                        // current, and earlier days go to upcoming, shown last. For example, with
                        // today the 15th of month 3, day 20 is current and day 10 is upcoming.
                        if (todayEngMonth + 1 == calendarEventEntries.get(i).getEnglishMonth()) {

                            if (todayEngDate > calendarEventEntries.get(i).getEnglishDay()) {
                                upcomingReminderList.add(calendarEventEntries.get(i));

                            } else {

                                currentReminderList.add(calendarEventEntries.get(i));

                            }

                        } else if (todayEngMonth + 1 >= calendarEventEntries.get(i).getEnglishMonth()) {

                        nextReminderList.add(calendarEventEntries.get(i));
                            } else {

                            currentReminderList.add(calendarEventEntries.get(i));
                            }

                        }
                    // Final order is current, next, upcoming. addAppointmentRows starts with key
                    // 0, so the first row always gets a header.
                    allReminderList.addAll(currentReminderList);
                    allReminderList.addAll(nextReminderList);
                    allReminderList.addAll(upcomingReminderList);

                    addAppointmentRows(0,allReminderList);
                }
            }
        }catch (Exception e)
        {
            Log.e("ReminderCalendarActivity", "Failed to load reminders", e);
        }

    }
    /**
     * Appends rows for each entry in list order: a date header when the date key changes, that
     * date's miqaat rows, then one item row with edit and delete icons. It never clears
     * listContainer. compareWith carries the key of the last header between iterations.
     */
    private void addEventRows(int compareWith, ArrayList<EventEntry> eventEntries) {
        for (int i = 0; i < eventEntries.size(); i++) {
            View aba_row ;
            LinearLayout aba_cal_date_row ;
            TextView cal_date;
            EventEntry eventEntry = eventEntries.get(i);
            // a date header is added whenever the date changes from the previous entry
            if (filterType.equals("Waras")) {
                // The key is the Hijri month index times 100 plus the Hijri day, so index 2 day 14
                // gives 214. A header is added when the key differs from the previous one. A day
                // of 0 always gets its own header, which also stops a first entry whose key is 0
                // from being merged with the starting compareWith of 0.
                if (compareWith != (eventEntry.getHijriMonthIndex() * 100) + eventEntry.getHijriDay() || eventEntry.getHijriDay() == 0) {

                    compareWith = (eventEntry.getHijriMonthIndex() * 100) + eventEntry.getHijriDay();

                    aba_cal_date_row = (LinearLayout) inflater.inflate(R.layout.row_aba_date, null);
                    cal_date = (TextView) aba_cal_date_row.findViewById(R.id.tv_row_aba_date);
                    // Header text depends on which parts are set. With no Hijri day, only the
                    // English day and month are shown. With no English day, only the Hijri day and
                    // month are shown. With both years 0, the year is left out. Otherwise the year
                    // is appended.
                    if(eventEntry.getHijriDay() == 0)
                    {
                        // longMonths and hijriMonths are indexed directly with the entry's
                        // zero-based month indexes.
                        cal_date.setText(eventEntry.getEnglishDay()+" "+ HijriCalendar.longMonths[eventEntry.getEnglishMonthIndex()]);

                    }
                    else if(eventEntry.getEnglishDay() == 0)
                    {
                        cal_date.setText(eventEntry.getHijriDay()+" "+ HijriCalendar.hijriMonths[eventEntry.getHijriMonthIndex()]);

                    }
                    else if( eventEntry.getEnglishYear()==0  && eventEntry.getHijriYear() == 0 )
                    {
                        if(filterType.equals("Waras"))
                        {
                            cal_date.setText(eventEntry.getHijriDay()+" "+ HijriCalendar.hijriMonths[eventEntry.getHijriMonthIndex()]);
                        }
                        else
                        {
                            cal_date.setText(eventEntry.getEnglishDay()+" "+ HijriCalendar.longMonths[eventEntry.getEnglishMonthIndex()]);
                        }
                    }

                    else
                    {

                        if(filterType.equals("Waras"))
                        {
                            cal_date.setText(eventEntry.getHijriDay()+" "+ HijriCalendar.hijriMonths[eventEntry.getHijriMonthIndex()]+" "+eventEntry.getHijriYear());
                        }
                        else
                        {
                            cal_date.setText(eventEntry.getEnglishDay()+" "+ HijriCalendar.longMonths[eventEntry.getEnglishMonthIndex()]+" "+eventEntry.getEnglishYear());
                        }

                    }



                    listContainer.addView(aba_cal_date_row);
                    Cursor c;
                    // The miqaat query takes the Hijri day and a one-based month, hence the +1 on
                    // the zero-based index.
                    c = ReminderDatabase.getInstance(this).getMiqaatsForDate("" + eventEntry.getHijriDay(), "" + (eventEntry.getHijriMonthIndex() + 1));
                    if (c != null) {
                        if (c.getCount() >= 0) {

                            // A new cursor is positioned before its first row, so moveToNext
                            // visits each row once. Column 1 is shown as the miqaat date and
                            // column 2 as its description.
                            while (c.moveToNext()) {
                                String miqaat_date = c.getString(1).toString();
                                String miqaat_desp = c.getString(2).toString();
                                View aba_miqaat_cal_row = inflater.inflate(R.layout.row_aba_miqaat, null);
                                TextView tvd = (TextView) aba_miqaat_cal_row.findViewById(R.id.tv_calender_miqaat_urs);
                                TextView tvs = (TextView) aba_miqaat_cal_row.findViewById(R.id.tv_calender_miqaat_desc);
                                tvd.setText("" + miqaat_date);
                                tvs.setText("" + miqaat_desp);
                                listContainer.addView(aba_miqaat_cal_row);

                            }
                        }
                        // Closed once all miqaat rows for this header are added.
                        c.close();
                    }


                }

            } else if (compareWith != (eventEntry.getEnglishMonthIndex() * 100) + eventEntry.getEnglishDay() || eventEntry.getEnglishDay() == 0) {
                compareWith = (eventEntry.getEnglishMonthIndex() * 100) + eventEntry.getEnglishDay();
                aba_cal_date_row = (LinearLayout) inflater.inflate(R.layout.row_aba_date, null);
                cal_date = (TextView) aba_cal_date_row.findViewById(R.id.tv_row_aba_date);

                if(eventEntry.getHijriDay() == 0)
                {
                    cal_date.setText(eventEntry.getEnglishDay()+" "+ HijriCalendar.longMonths[eventEntry.getEnglishMonthIndex()]);

                }
                else if(eventEntry.getEnglishDay() == 0)
                {
                    cal_date.setText(eventEntry.getHijriDay()+" "+ HijriCalendar.hijriMonths[eventEntry.getHijriMonthIndex()]);

                }
                else if( eventEntry.getEnglishYear()==0  && eventEntry.getHijriYear() == 0 )
                {
                    if(filterType.equals("Waras"))
                    {
                        cal_date.setText(eventEntry.getHijriDay()+" "+ HijriCalendar.hijriMonths[eventEntry.getHijriMonthIndex()]);
                    }
                    else if(filterType.equals("Birthday"))
                    {
                        cal_date.setText(eventEntry.getEnglishDay()+" "+ HijriCalendar.longMonths[eventEntry.getEnglishMonthIndex()]);
                    }
                    else
                    {
                        // Anniversary headers show the Hijri date and the English date on two
                        // lines.
                        cal_date.setText(eventEntry.getHijriDay()+" "+ HijriCalendar.hijriMonths[eventEntry.getHijriMonthIndex()]+"\n"+ eventEntry.getEnglishDay()+" "+ HijriCalendar.longMonths[eventEntry.getEnglishMonthIndex()]);
                    }
                }

                else
                {

                    if(filterType.equals("Waras"))
                    {
                        cal_date.setText(eventEntry.getHijriDay()+" "+ HijriCalendar.hijriMonths[eventEntry.getHijriMonthIndex()]+" "+eventEntry.getHijriYear());

                    }
                    else if(filterType.equals("Birthday"))
                    {
                        cal_date.setText(eventEntry.getEnglishDay()+" "+ HijriCalendar.longMonths[eventEntry.getEnglishMonthIndex()]+" "+ eventEntry.getEnglishYear());

                    }

                    else
                    {
                        cal_date.setText(eventEntry.getHijriDay()+" "+ HijriCalendar.hijriMonths[eventEntry.getHijriMonthIndex()]+" "+eventEntry.getHijriYear()+"\n"+ eventEntry.getEnglishDay()+" "+ HijriCalendar.longMonths[eventEntry.getEnglishMonthIndex()]+" "+eventEntry.getEnglishYear());
                    }

                }
                listContainer.addView(aba_cal_date_row);
                Cursor c;
                // The miqaat rows still come from the entry's Hijri date, even though the header
                // key here is English.
                c = ReminderDatabase.getInstance(this).getMiqaatsForDate("" + eventEntry.getHijriDay(), "" + (eventEntry.getHijriMonthIndex() + 1));
                if (c != null) {
                    if (c.getCount() >= 0) {

                        while (c.moveToNext()) {
                            String miqaat_date = c.getString(1).toString();
                            String miqaat_desp = c.getString(2).toString();
                            View aba_miqaat_cal_row = inflater.inflate(R.layout.row_aba_miqaat, null);
                            TextView tvd = (TextView) aba_miqaat_cal_row.findViewById(R.id.tv_calender_miqaat_urs);
                            TextView tvs = (TextView) aba_miqaat_cal_row.findViewById(R.id.tv_calender_miqaat_desc);
                            tvd.setText("" + miqaat_date);
                            tvs.setText("" + miqaat_desp);
                            listContainer.addView(aba_miqaat_cal_row);

                        }
                    }
                    c.close();
                }


            }

            // Each entry gets exactly one item row, whether or not a header was added before it.
            aba_row = (FrameLayout) inflater.inflate(R.layout.row_aba_item, null);
            ImageView user_pic = (ImageView) aba_row.findViewById(R.id.iv_row_aba_image);
            ImageView iv_aba_edit = (ImageView) aba_row.findViewById(R.id.iv_row_aba_edit);
            ImageView iv_aba_delete = (ImageView) aba_row.findViewById(R.id.iv_row_aba_delete);
            // Both icons carry the entry as their tag, and the click listeners read it back from
            // the clicked view.
            iv_aba_edit.setTag(eventEntry);
            iv_aba_delete.setTag(eventEntry);
            TextView row_aba_title = (TextView)  aba_row.findViewById(R.id.tv_row_aba_title);
            row_aba_title.setText(eventEntry.getTitle());

            TextView row_aba_time = (TextView) aba_row.findViewById(R.id.tv_row_aba_time);
            // The time view is hidden for these types. Its text is still set below from TIME_FLAG.
            row_aba_time.setVisibility(View.GONE);
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            boolean time_flag = preferences.getBoolean("TIME_FLAG", false);


            // The icon depends on filterType at build time: birthday, Waras or anniversary.
            if(filterType.equals("Birthday")) {
                user_pic.setImageResource(R.drawable.d_bday);
            }
            if(filterType.equals("Waras")) {
                user_pic.setImageResource(R.drawable.d_waras);
            }
            if(filterType.equals("Anniversary")) {
                user_pic.setImageResource(R.drawable.d_any);
            }

            if(time_flag)
                row_aba_time.setText("09:00");
            else
                row_aba_time.setText("09:00" + " " + "AM");

            iv_aba_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {



                    // A title-less dialog asks for confirmation. Only the yes button deletes.
                    final Dialog d = new Dialog(ReminderCalendarActivity.this);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.dialog_aba);

                    TextView bt_yes = (TextView) d.findViewById(R.id.btn_yes);
                    TextView bt_no = (TextView) d.findViewById(R.id.btn_no);
                    TextView message = (TextView) d.findViewById(R.id.dialog_message);
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ReminderCalendarActivity.this);
                    // The message names filterType as it stands when the icon is clicked.
                    message.setText("Do you want to Delete "+filterType);

                    bt_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletes by the id of the tagged entry, then reloads. onResume then
                            // clears listContainer and loads again, so only the second load's rows
                            // remain.
                            ReminderDatabase.getInstance(ReminderCalendarActivity.this).deleteReminder(((EventEntry)v.getTag()).getId());
                            loadReminders();
                            onResume();
                            d.dismiss();
                        }
                    });
                    bt_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            d.dismiss();
                        }
                    });
                    d.show();
                }

            });
            iv_aba_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Birthday and Waras entries open the birthday editor, and anniversaries open
                    // the anniversary editor. Both receive the entry under "data".
                    if(filterType.equals("Birthday") || filterType.equals("Waras")) {
                        startActivity(new Intent(ReminderCalendarActivity.this, AddBirthDayActivity.class).putExtra("data", (EventEntry) v.getTag()));
                    }
                    else {
                        startActivity(new Intent(ReminderCalendarActivity.this, AddAnnivarsaryActivity.class).putExtra("data", (EventEntry)v.getTag()));
                    }
                }
            });
            listContainer.addView(aba_row);
        }
    }

    /**
     * Appointment version of addEventRows. It appends a header with miqaat rows when the date key
     * changes, then an item row showing the appointment's time, and it never clears listContainer.
     */
    private void addAppointmentRows(int compareWith, ArrayList<Appointment> calendarEventEntries) {
        for (int i = 0; i < calendarEventEntries.size(); i++) {
            View aba_row;
            LinearLayout aba_cal_date_row;
            TextView cal_date;
            Appointment calendarEventEntry = calendarEventEntries.get(i);

            // Headers here are keyed by the Hijri month times 100 plus the day. Consecutive
            // appointments on the same Hijri date therefore share one header.
            if (compareWith != (calendarEventEntry.getHijriMonth() * 100) + calendarEventEntry.getHijriDay()) {
                compareWith = (calendarEventEntry.getHijriMonth() * 100) + calendarEventEntry.getHijriDay();
                aba_cal_date_row = (LinearLayout) inflater.inflate(R.layout.row_aba_date, null);
                cal_date = (TextView) aba_cal_date_row.findViewById(R.id.tv_row_aba_date);

                // getHijriMonth and getEnglishMonth are one-based here, so each is reduced by one
                // to index the month name arrays. The header always shows both full dates on two
                // lines.
                cal_date.setText(calendarEventEntry.getHijriDay() + " " + HijriCalendar.hijriMonths[calendarEventEntry.getHijriMonth() - 1] + " " + calendarEventEntry.getHijriYear() + "\n" + calendarEventEntry.getEnglishDay() + " " + HijriCalendar.longMonths[calendarEventEntry.getEnglishMonth() - 1] + " " + calendarEventEntry.getEnglishYear());
                listContainer.addView(aba_cal_date_row);
                Cursor c;

                // The Hijri month is passed unchanged because it is already one-based, unlike the
                // EventEntry index that addEventRows increments.
                c = ReminderDatabase.getInstance(this).getMiqaatsForDate("" + calendarEventEntry.getHijriDay(), "" + calendarEventEntry.getHijriMonth());
                if (c != null) {
                    if (c.getCount() >= 0) {

                        while (c.moveToNext()) {
                            String miqaat_date = c.getString(1).toString();
                            String miqaat_desp = c.getString(2).toString();
                            View aba_miqaat_cal_row = inflater.inflate(R.layout.row_aba_miqaat, null);
                            TextView tvd = (TextView) aba_miqaat_cal_row.findViewById(R.id.tv_calender_miqaat_urs);
                            TextView tvs = (TextView) aba_miqaat_cal_row.findViewById(R.id.tv_calender_miqaat_desc);
                            tvd.setText("" + miqaat_date);
                            tvs.setText("" + miqaat_desp);
                            listContainer.addView(aba_miqaat_cal_row);

                        }
                    }
                    c.close();
                }


            }

            aba_row = (FrameLayout) inflater.inflate(R.layout.row_aba_item, null);
            ImageView user_pic = (ImageView) aba_row.findViewById(R.id.iv_row_aba_image);
            ImageView iv_aba_edit = (ImageView) aba_row.findViewById(R.id.iv_row_aba_edit);
            ImageView iv_aba_delete = (ImageView) aba_row.findViewById(R.id.iv_row_aba_delete);
            iv_aba_edit.setTag(calendarEventEntry);
            iv_aba_delete.setTag(calendarEventEntry);
            TextView row_aba_title = (TextView) aba_row.findViewById(R.id.tv_row_aba_title);
            row_aba_title.setText(calendarEventEntry.getTitle());

            TextView row_aba_time = (TextView) aba_row.findViewById(R.id.tv_row_aba_time);
            // TIME_FLAG is read again for every row. When true, 24-hour time is shown.
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            boolean time_flag = preferences.getBoolean("TIME_FLAG", false);


            user_pic.setImageResource(R.drawable.d_app);

            if(time_flag) {
                // Formats as two-digit hour, two-digit minute and ":00". For example, 9:05 becomes
                // "09:05:00".
                row_aba_time.setText(String.format("%02d:%02d:00", calendarEventEntry.getHour(), calendarEventEntry.getMinute()));
            }
            else {
                // convert the 24-hour value to a 12-hour clock
                int cal_hour = calendarEventEntry.getHour();
                String time = "AM";

                if (cal_hour == 0) {
                    cal_hour = 12;
                    time = "AM";
                } else if (cal_hour < 12) {
                    time = "AM";
                } else if (cal_hour == 12) {

                    cal_hour = 12;
                    time = "PM";
                } else {

                    cal_hour -= 12;
                    time = "PM";
                }
                row_aba_time.setText(String.format("%02d:%02d:00 %s", cal_hour, calendarEventEntry.getMinute(), time));
            }
            iv_aba_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {


                    final Dialog d = new Dialog(ReminderCalendarActivity.this);
                    d.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    d.setContentView(R.layout.dialog_aba);

                    TextView bt_yes = (TextView) d.findViewById(R.id.btn_yes);
                    TextView bt_no = (TextView) d.findViewById(R.id.btn_no);
                    TextView message = (TextView) d.findViewById(R.id.dialog_message);
                    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ReminderCalendarActivity.this);
                    message.setText("Do you want to Delete "+filterType);

                    bt_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Deletes the tagged appointment by id, then reloads. onResume clears
                            // and loads again after the dialog is dismissed. Alarms are
                            // rescheduled only when a network is available.
                            ReminderDatabase.getInstance(ReminderCalendarActivity.this).deleteEvent(((Appointment)v.getTag()).getId());
                            loadReminders();
                            d.dismiss();
                            onResume();
                            if(new NetworkChecker().isNetworkAvailable(ReminderCalendarActivity.this)){
                                ReminderAlarmScheduler.scheduleAlarms(getApplicationContext());
                            }

                        }
                    });
                    bt_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            d.dismiss();
                        }
                    });
                    d.show();
                }

            });

            iv_aba_edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // Opens the appointment editor with the tagged appointment under "data".
                        Intent intent=new Intent(ReminderCalendarActivity.this, Appointment_Add_Activity.class);
                        intent.putExtra("data",(Appointment)v.getTag());
                        startActivity(intent);
                }
            });
            listContainer.addView(aba_row);
        }
    }

    /**
     * Writes today's weekday in Arabic and today's Hijri day in Arabic-Indic digits into the
     * header views.
     */
    public void updateHijriHeader() {
        String now = HijriCalendar.getTodayHijriLong();
        String day = "";
        // Only the first space-separated token of the long Hijri string is used, as an English
        // weekday name matched without regard to case. An unmatched word leaves the day text
        // empty.
        String[] parts = now.split(" ");
        String dayWord = parts[0];

        if (dayWord.equalsIgnoreCase("Sunday")) {
            day = "يوم الأحد";
        } else if (dayWord.equalsIgnoreCase("Monday")) {
            day = "يوم الإثنين";
        } else if (dayWord.equalsIgnoreCase("Tuesday")) {
            day = "يوم الثلاثاء";
        } else if (dayWord.equalsIgnoreCase("Wednesday")) {
            day = "يوم الأربعاء";
        } else if (dayWord.equalsIgnoreCase("Thursday")) {
            day = "يوم الخميس";
        } else if (dayWord.equalsIgnoreCase("Friday")) {
            day = "يوم الجمعة";
        } else if (dayWord.equalsIgnoreCase("Saturday")) {
            day = "يوم السبت";
        }

       
        // todayHijriDate is set by loadReminders, from the date the home screen stores.
        String hijriDate = toArabicDigits(String.valueOf(todayHijriDate));
       
        hijriDateText.setText(hijriDate);
        hijriDayText.setText(day);
    }

     @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before bindViews, whose findViewById calls depend on it.
        setContentView(R.layout.activity_aba_calendar_new);
        
          ActivityConfigurator.configure(
            this,
            ActivityConfigurator.STATUS_BAR_COLOR,
            ActivityConfigurator.NAVIGATION_BAR_COLOR
            );
        // bindViews must run before loadTypefaces and setupListeners, which both use the views it
        // stores.
        bindViews(); 
		
	    setupMenuListeners();
        initBanner();

        loadTypefaces();
        setupListeners();
        
       adLoader = new DateFormatter();
       adLoader.formatToday();
       
        
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        // The list is built for the current instant and has no padding yet, so index 0 and the
        // last element are both real days.
        calendarDays = new ArrayList();
        calendarDays = HijriCalendar.getMonthDays(cal);
        String[] dateParts = calendarDays.get(0).getHijriMonthYear().split(" ");
        int firstMonth = HijriCalendar.hijriMonthIndex(dateParts[0]);
        int firstYear = Integer.parseInt(dateParts[1]);
        // The range fields are taken from the unpadded list, where index 0 is the first real day.
        // buildMonthGrid below leaves them unchanged.
        rangeStartMonth = calendarDays.get(0).getDay();
        rangeEndMonth = calendarDays.get(calendarDays.size()-1).getDay();
        startDay = calendarDays.get(0).getMonth();
        endDay = calendarDays.get(calendarDays.size()-1).getMonth();
        calendarDays.get(0).getYear();
        dayCount = calendarDays.size();
        arabicMonthText.setText(calendarDays.get(0).getHijriMonthYear());
        if(calendarDays.get(0).getEnglishMonthName().equalsIgnoreCase(calendarDays.get(dayCount-1).getEnglishMonthName()))
            englishMonthText.setText(calendarDays.get(0).getEnglishMonthName()+" "+calendarDays.get(0).getYear());
        else
            englishMonthText.setText(calendarDays.get(0).getEnglishMonthName()+" "+calendarDays.get(0).getYear()+"-"+calendarDays.get(dayCount-1).getEnglishMonthName()+" "+calendarDays.get(dayCount-1).getYear());

        // The first day's weekday sets how many blank cells buildMonthGrid inserts in front.
        int day = calendarDays.get(0).getStartWeekday();
        buildMonthGrid(day);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        HijriCalendar.shortMonthIndex(preferences.getString("Today_Eng_Month", ""));

        // hijriMonth and savedHijriMonth both start as today's Hijri month index. The arrows
        // change only hijriMonth, so Waras entries are reordered only while today's month is
        // shown.
        hijriMonthName = preferences.getString("Today_Hijri_Month", "");
        int hijriMonthTemp = HijriCalendar.hijriMonthIndex(hijriMonthName);
        hijriMonth = hijriMonthTemp;
        savedHijriMonth = hijriMonthTemp;


        
        // Loads the default Waras list, or appointments if that radio was already checked. This
        // also sets todayHijriDate for the header.
        loadReminders();
        // After loadReminders, which sets todayHijriDate.
        updateHijriHeader();

        // Alarms are cancelled and rescheduled on every creation, but only when a network is
        // available.
        if(new NetworkChecker().isNetworkAvailable(this)){
            ReminderAlarmScheduler.cancelAlarms(getApplicationContext());
            ReminderAlarmScheduler.scheduleAlarms(getApplicationContext());
        }
    }

	}
