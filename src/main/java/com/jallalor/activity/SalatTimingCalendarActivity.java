/*
 * Shows one month as a grid of CalendarDay cells built by HijriCalendar.getMonthDays, with
 * month-name headers and arrow controls to move a month back or forward. calendarDays holds the
 * shown month, padded at the front with blank cells so the first real day falls in its weekday
 * column, and selectedIndex marks that first real day; both are rebuilt on every navigation.
 * monthOffset counts net arrow presses from the starting month and is passed to
 * CalendarGridAdapter2 with the list. Views must be found before fonts and listeners are set up,
 * and onCreate does this first.
 */
package com.jallalor.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.R;

import app.adapter.CalendarGridAdapter2;
import app.hijri.FontLoader;
import app.model.CalendarDay;
import app.util.DateFormatter;
import app.util.HijriCalendar;

import java.util.ArrayList;
import java.util.Calendar;

public class SalatTimingCalendarActivity extends SideBarActivity {

    private TextView mainText, selectText, arabicMonthText, englishMonthText,
            headerText;
    /**
     * The current month's cells, including leading blanks after a populate call; replaced on each
     * arrow press.
     */
    private ArrayList<CalendarDay> calendarDays;
    /**
     * Size of calendarDays including padding, so itemCount - 1 is the last real day.
     */
    private int itemCount;
    private DateFormatter calendarHelper;
    private Typeface arabicTypeface, englishTypeface;
    private GridView calendarGrid;
    /**
     * Net months moved from the starting month: -1 per left press, +1 per right press.
     */
    private int monthOffset = 0;

    /**
     * Index of the first real day after padding, equal to the number of blank cells inserted.
     */
    private int selectedIndex;
    private CalendarGridAdapter2 calendarAdapter;
    private ImageButton backButton, homeBackButton, contactUsButton;
    private LinearLayout leftArrowContainer, backContainer,
            rightArrowContainer;

    private void findViews() {

        headerText = (TextView) findViewById(R.id.header_text);
        mainText = (TextView) findViewById(R.id.main_text);
        selectText = (TextView) findViewById(R.id.tv_select_text);
        englishMonthText = (TextView) findViewById(R.id.tv_english_month);
        arabicMonthText = (TextView) findViewById(R.id.tv_arabic_month);
        calendarGrid = (GridView) findViewById(R.id.calendar);
        backButton = (ImageButton) findViewById(R.id.back);
        homeBackButton = (ImageButton) findViewById(R.id.home_back);
        contactUsButton = (ImageButton)findViewById(R.id.contect_us);
        LinearLayout calendarLayout = (LinearLayout) findViewById(R.id.ll_calendar);
        leftArrowContainer = (LinearLayout) findViewById(R.id.ll_left_arrow_container_salat);
        rightArrowContainer = (LinearLayout) findViewById(R.id.ll_right_arrow_container_salat);
        backContainer = (LinearLayout) findViewById(R.id.ll_back);
    }

    /**
     * The back container opens SalaatTimingActivity and the contact button opens
     * ContectUsActivity, and both close this screen; the back and home buttons only close it, and
     * the header opens a web page.
     */
    private void setListeners() {
        backContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent m_intent = new Intent(SalatTimingCalendarActivity.this, SalaatTimingActivity.class);
                startActivity(m_intent);
                finish();
            }
        });

        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent m_intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example"));
                startActivity(m_intent);
            }
        });
        contactUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent m_intent = new Intent(SalatTimingCalendarActivity.this, ContectUsActivity.class);
                startActivity(m_intent);
                finish();
            }
        });


        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        homeBackButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();

            }
        });
        leftArrowContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Going back starts from the first real day of the shown month and subtracts one
                // day, which lands on the last day of the previous month, and then loads that
                // month.
                monthOffset--;
                Calendar m_calendar = Calendar.getInstance();
                m_calendar.set(calendarDays.get(selectedIndex).getYear(), calendarDays.get(selectedIndex).getMonth(), calendarDays.get(selectedIndex).getDay());
                System.out.println("Set Date=" + m_calendar.get(Calendar.DAY_OF_WEEK) + "-" + m_calendar.get(Calendar.DAY_OF_MONTH) + "-" + m_calendar.get(Calendar.MONTH) + "-" + m_calendar.get(Calendar.YEAR));
                m_calendar.setTimeInMillis(m_calendar.getTimeInMillis() - (24 * 60 * 60 * 1000));
                System.out.println("Testing Date new Date=" + m_calendar.get(Calendar.DAY_OF_WEEK) + "-" + m_calendar.get(Calendar.DAY_OF_MONTH) + "-" + m_calendar.get(Calendar.MONTH) + "-" + m_calendar.get(Calendar.YEAR));
                int m_dayOfWeek = m_calendar.get(Calendar.DAY_OF_WEEK);
                calendarDays = HijriCalendar.getMonthDays(m_calendar);
                // The padding count comes from the loaded month's first entry; an empty result
                // falls back to 1, which means no blank cells.
                int firstDay = 1;
                if (calendarDays.size() > 0) {
                    firstDay = calendarDays.get(0).getWeekday();
                }

                populateCalendar(firstDay);
            }
        });

        rightArrowContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Going forward, the day after the last real day of the shown month is the first
                // day of the next month, so its DAY_OF_WEEK (Sunday 1 to Saturday 7) gives the
                // padding.
                monthOffset++;
                itemCount = calendarDays.size();
                Calendar m_calendar = Calendar.getInstance();
                m_calendar.set(calendarDays.get(itemCount - 1).getYear(), calendarDays.get(itemCount - 1).getMonth(), calendarDays.get(itemCount - 1).getDay());
                m_calendar.add(Calendar.DAY_OF_MONTH, 1);
                int m_dayOfWeek = m_calendar.get(Calendar.DAY_OF_WEEK);
                calendarDays = HijriCalendar.getMonthDays(m_calendar);
                populateCalendarFromEnd(m_dayOfWeek);
            }
        });
    }

    /**
     * Inserts firstDay - 1 blank cells at the front, so weekday 1 needs none; for firstDay 4,
     * blanks go to indices 0 to 2 and selectedIndex ends at 3, the first real day. The Arabic
     * header uses that first real day. The English header shows one month name, or 'first-last'
     * when the first and last real days fall in different months.
     */
    private void populateCalendar(int firstDay) {
        selectedIndex = 0;
        for (int i = 0; i < firstDay - 1; i++) {
            CalendarDay day = new CalendarDay();
            day.setArabicText(" ");
            day.setEnglishText(" ");
            selectedIndex++;
            calendarDays.add(i, day);
        }
        itemCount = calendarDays.size();
        arabicMonthText.setText(calendarDays.get(selectedIndex)
                .getArabicMonthName());
        if (calendarDays.get(selectedIndex).getEnglishMonthName()
                .equalsIgnoreCase(calendarDays.get(itemCount - 1).getEnglishMonthName()))
            englishMonthText.setText(calendarDays.get(selectedIndex)
                    .getEnglishMonthName());
        else
            englishMonthText.setText(calendarDays.get(selectedIndex)
                    .getEnglishMonthName()
                    + "-"
                    + calendarDays.get(itemCount - 1).getEnglishMonthName());

        // A new adapter is built on each populate call so it sees the padded list and the current
        // monthOffset.
        calendarAdapter = new CalendarGridAdapter2(this,
                calendarDays, monthOffset);
        calendarAdapter.notifyDataSetChanged();
        calendarGrid.setAdapter(calendarAdapter);
    }

    /**
     * Same padding and header logic as populateCalendar.
     */
    private void populateCalendarFromEnd(int firstDay) {
        selectedIndex = 0;
        for (int i = 0; i < firstDay - 1; i++) {
            CalendarDay day = new CalendarDay();
            day.setArabicText(" ");
            day.setEnglishText(" ");
            selectedIndex++;
            calendarDays.add(i, day);
        }
        itemCount = calendarDays.size();

        // Unlike populateCalendar, this takes the Arabic month header from the last real day
        // rather than the first.
        arabicMonthText.setText(calendarDays.get(itemCount - 1)
                .getArabicMonthName());
        if (calendarDays.get(selectedIndex).getEnglishMonthName()
                .equalsIgnoreCase(calendarDays.get(itemCount - 1).getEnglishMonthName()))
            englishMonthText.setText(calendarDays.get(selectedIndex)
                    .getEnglishMonthName());
        else
            englishMonthText.setText(calendarDays.get(selectedIndex)
                    .getEnglishMonthName()
                    + "-"
                    + calendarDays.get(itemCount - 1).getEnglishMonthName());

        calendarAdapter = new CalendarGridAdapter2(this,
                calendarDays, monthOffset);
        calendarAdapter.notifyDataSetChanged();
        calendarGrid.setAdapter(calendarAdapter);
    }

    /**
     * The thin English face goes on the main and prompt text; both month headers use the medium
     * face.
     */
    private void applyFonts() {
        englishTypeface = FontLoader.loadThin(getApplicationContext());
        arabicTypeface = FontLoader.loadMedium(getApplicationContext());
        mainText.setTypeface(englishTypeface);
        selectText.setTypeface(englishTypeface);
        arabicMonthText.setTypeface(arabicTypeface);
        englishMonthText.setTypeface(arabicTypeface);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_calendar);

        // findViews must run first because the font and listener setup use the view fields.
        findViews();
        setupMenuListeners();
        applyFonts();
        setListeners();

        calendarHelper = new DateFormatter();
        calendarHelper = new DateFormatter();
        String m_day = calendarHelper.formatToday().toString();

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendarDays = new ArrayList<CalendarDay>();
        // Loads the month containing the current time; the header is set from the unpadded list,
        // where index 0 is the first real day.
        calendarDays = HijriCalendar.getMonthDays(calendar);
        itemCount = calendarDays.size();
        arabicMonthText.setText(calendarDays.get(0).getArabicMonthName());
        if (calendarDays.get(0).getEnglishMonthName()
                .equalsIgnoreCase(calendarDays.get(itemCount - 1).getEnglishMonthName()))
            englishMonthText
                    .setText(calendarDays.get(0).getEnglishMonthName());
        else
            englishMonthText.setText(calendarDays.get(0).getEnglishMonthName()
                    + "-"
                    + calendarDays.get(itemCount - 1).getEnglishMonthName());

        // The first entry's weekday sets the padding; populateCalendar then rewrites the headers
        // from the padded list.
        populateCalendar(calendarDays.get(0).getWeekday());
    }
}
