/*
 * Robolectric tests of the miqaat calendar, each starting from the logged-in home screen, with the
 * database reset afterwards. runImport takes the sync service intent the home screen started, runs
 * it through create and startCommand, and waits until the service stops itself. openCalendar needs
 * that import to have run before the home entry starts HomeCalendarActivity. cell asks the grid's
 * own adapter for the view of a Hijri day, optionally reusing a given view. convert drives a
 * converter dialog's spinners, year field and button, and returns either the alert message or the
 * converted date and weekday.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallalor.Backend;
import com.jallalor.R;
import com.jallalor.Session;
import com.jallalor.services.SyncDataForegroundService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.reminder.ReminderDatabase;
import app.util.HijriCalendar;

/**
 * The miqaat import, the Hijri month calendar, its miqaat list, the date converters and the
 * banners, reached as a user does: log in, the home screen, its miqaat calendar entry.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeCalendarActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    @Before
    public void setUp() {
        home = Session.home();
    }

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    /** Runs the import the home screen started, as the system would, until it stops itself. */
    private ServiceController<SyncDataForegroundService> runImport() {
        // getNextStartedService removes the intent from the queue, so a second call on the same
        // home screen would not find it again.
        Intent sync = shadowOf(home).getNextStartedService();
        assertEquals(SyncDataForegroundService.class.getName(), sync.getComponent().getClassName());
        ServiceController<SyncDataForegroundService> service =
                Robolectric.buildService(SyncDataForegroundService.class, sync).create().startCommand(0, 1);
        Backend.await(() -> shadowOf(service.get()).isStoppedBySelf());
        return service;
    }

    private HomeCalendarActivity openCalendar() {
        // Opening the calendar before the import has finished only shows a toast, as the first
        // test checks.
        runImport();
        home.findViewById(R.id.home_miqaat_calendar).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(HomeCalendarActivity.class, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static String text(HomeCalendarActivity calendar, int id) {
        // Searching from the decor view finds ids anywhere in the activity's window.
        return text(calendar.getWindow().getDecorView(), id);
    }

    /**
     * Collects every TextView's text depth-first, in layout order, so a miqaat name can be found
     * anywhere in a dialog.
     */
    private static List<String> texts(View view, List<String> into) {
        if (view instanceof TextView) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), into);
            }
        }
        return into;
    }

    /** The grid's cell for a Hijri day, built by the screen's own adapter. */
    private static View cell(HomeCalendarActivity calendar, int hijriDay) {
        return cell(calendar, hijriDay, null);
    }

    private static View cell(HomeCalendarActivity calendar, int hijriDay, View recycled) {
        GridView grid = calendar.findViewById(R.id.calendar_grid);
        // Blank leading cells have Hijri day 0, so only real days match, and the first match is
        // the one returned.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((app.model.CalendarDay) grid.getAdapter().getItem(i)).getHijriDay() == hijriDay) {
                // Passing a non-null recycled view checks whether the adapter clears state left
                // behind by the day it showed before.
                return grid.getAdapter().getView(i, recycled, grid);
            }
        }
        throw new AssertionError("no cell for day " + hijriDay);
    }

    @Test
    public void homeImportsTheBundledMiqaatsOnceAndOpensTheCalendarOnlyThen() {
        // Before the import has run, the entry is expected to show a toast and start nothing.
        home.findViewById(R.id.home_miqaat_calendar).performClick();
        assertEquals("Downloading is in progress", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        ServiceController<SyncDataForegroundService> service = runImport();

        assertEquals("synced", PreferenceManager.getDefaultSharedPreferences(context).getString("miqaat_tdty_sync_1", ""));
        // The bundled data is expected to give two miqaats in month 1 and one tdty row for day 10
        // of month 1.
        assertEquals(2, ReminderDatabase.getInstance(context).getMiqaatsForMonth(1).getCount());
        assertEquals(1, ReminderDatabase.getInstance(context).getTdtyForDate("10", "1").getCount());
        home.findViewById(R.id.home_miqaat_calendar).performClick();
        assertEquals(HomeCalendarActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // Once the sync flag is set, creating another home screen is expected to start no further
        // import.
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertNull(shadowOf(home).getNextStartedService());
    }

    @Test
    public void monthGridStepsAcrossTheYearAndFlagsMiqaatDays() {
        HomeCalendarActivity calendar = openCalendar();
        // formatHijriParts receives the zero-based month straight from Calendar and returns
        // comma-separated parts: index 1 is the Hijri day, index 2 the month name and index 3 the
        // year.
        String[] today = HijriCalendar.formatHijriParts(Calendar.getInstance().get(Calendar.DAY_OF_MONTH),
                Calendar.getInstance().get(Calendar.MONTH), Calendar.getInstance().get(Calendar.YEAR)).split(",");
        int hijriYear = Integer.parseInt(today[3]);

        assertEquals(today[2] + " " + hijriYear, text(calendar, R.id.tv_arabic_month_home_cal));
        GridView grid = calendar.findViewById(R.id.calendar_grid);
        int blanks = 0;
        // Cells with Hijri day 0 pad the first week, so counting them gives the column of day 1.
        while (((app.model.CalendarDay) grid.getAdapter().getItem(blanks)).getHijriDay() == 0) {
            blanks++;
        }
        app.model.CalendarDay day1 = (app.model.CalendarDay) grid.getAdapter().getItem(blanks);
        assertEquals(1, day1.getHijriDay());
        // The padding equals day 1's getDayOfWeek minus one; for example, a value of 3 needs two
        // blank cells.
        assertEquals(day1.getDayOfWeek() - 1, blanks);
        assertTrue(text(calendar, R.id.tv_english_month_home_cal).startsWith(day1.getEngMonthName() + " " + day1.getEngYear()));
        TextView todayCell = cell(calendar, Integer.parseInt(today[1])).findViewById(R.id.grid_hijriDate);
        // Today's cell is marked by the text colour #00fff6 and shows its number in Arabic digits.
        assertEquals(Color.parseColor("#00fff6"), todayCell.getCurrentTextColor());
        assertEquals(HomeCalendarActivity.toArabicDigits(today[1]), todayCell.getText().toString());
        // a cell view recycled from today's shows another day without the highlight
        int other = today[1].equals("1") ? 2 : 1;
        View recycled = cell(calendar, other, cell(calendar, Integer.parseInt(today[1])));
        assertEquals(((TextView) cell(calendar, other).findViewById(R.id.grid_hijriDate)).getCurrentTextColor(),
                ((TextView) recycled.findViewById(R.id.grid_hijriDate)).getCurrentTextColor());
        // A recycled view must lose today's colour and background, matching a freshly built cell
        // for the same day.
        assertNull(recycled.getBackground());

        // forward to next year's Moharrum, whose days 2 to 10 are miqaat days
        for (int step = 0; step == 0 || !text(calendar, R.id.tv_arabic_month_home_cal).startsWith("Moharrum-ul-Haram"); step++) {
            calendar.findViewById(R.id.ll_right_arrow_container).performClick();
        }
        assertEquals("Moharrum-ul-Haram " + (hijriYear + 1), text(calendar, R.id.tv_arabic_month_home_cal));
        int red = ContextCompat.getColor(context, R.color.red_color);
        assertEquals(red, ((TextView) cell(calendar, 10).findViewById(R.id.grid_hijriDate)).getCurrentTextColor());
        // Day 11 lies just past the miqaat days and must not be red.
        assertTrue(red != ((TextView) cell(calendar, 11).findViewById(R.id.grid_hijriDate)).getCurrentTextColor());

        // Stepping back crosses the year boundary to the previous year's last month, and stepping
        // forward returns to Moharrum.
        calendar.findViewById(R.id.ll_left_arrow_container).performClick();
        assertEquals("Zilhajjatil-Haram " + hijriYear, text(calendar, R.id.tv_arabic_month_home_cal));
        calendar.findViewById(R.id.ll_right_arrow_container).performClick();
        assertEquals("Moharrum-ul-Haram " + (hijriYear + 1), text(calendar, R.id.tv_arabic_month_home_cal));
    }

    @Test
    public void tappedDayOpensItsRemindersOrTheAddDialogWithItsMiqaats() {
        HomeCalendarActivity calendar = openCalendar();
        for (int step = 0; step == 0 || !text(calendar, R.id.tv_arabic_month_home_cal).startsWith("Moharrum-ul-Haram"); step++) {
            calendar.findViewById(R.id.ll_right_arrow_container).performClick();
        }

        // Day 10 has a miqaat but no reminder, so a tap is expected to open the add dialog listing
        // that miqaat rather than another screen.
        cell(calendar, 10).performClick();
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(texts(dialog.getWindow().getDecorView(), new ArrayList<>()).contains("Yaume Ashura"));
        assertNull(shadowOf(calendar).getNextStartedActivity());

        GridView grid = calendar.findViewById(R.id.calendar_grid);
        app.model.CalendarDay ninth = null;
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((app.model.CalendarDay) grid.getAdapter().getItem(i)).getHijriDay() == 9) {
                ninth = (app.model.CalendarDay) grid.getAdapter().getItem(i);
            }
        }
        // A birthday reminder on the Gregorian date of the 9th is expected to make that cell open
        // the reminder detail screen instead of the dialog.
        ReminderDatabase.getInstance(context).insertBirthday(context, "Ali", "", ninth.getDay(), ninth.getMonth(), ninth.getYear(),
                0, 0, 0, 0, 1, "Birthday", 0);
        cell(calendar, 9).performClick();
        assertEquals(ReminderDetailActivity.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void monthListsItsMiqaatsWithTheDateLineFromHDate() {
        HomeCalendarActivity calendar = openCalendar();
        int month = HijriCalendar.getHijriMonth();

        ViewGroup rows = calendar.findViewById(R.id.ll_child);
        // The list holds one leading view plus one row for each miqaat of the current month.
        int count = ReminderDatabase.getInstance(context).getMiqaatsForMonth(month).getCount();
        assertTrue(count > 0);
        assertEquals(count + 1, rows.getChildCount());
        View row = rows.getChildAt(1);
        String day = text(row, R.id.date_text);
        assertEquals(HijriCalendar.hijriMonths[month - 1], text(row, R.id.h_text));
        // Each miqaatList entry's Date string holds the day, month name and Hijri year separated
        // by commas, and each part must match the row's text once trimmed.
        String[] dateLine = calendar.miqaatList.get(0).get("Date").split(",");
        assertEquals(day, dateLine[0]);
        assertEquals(text(row, R.id.h_text), dateLine[1].trim());
        assertEquals(text(row, R.id.h_number), dateLine[2].trim());

        for (int step = 0; step == 0 || !text(calendar, R.id.tv_arabic_month_home_cal).startsWith("Moharrum-ul-Haram"); step++) {
            calendar.findViewById(R.id.ll_right_arrow_container).performClick();
        }
        // Next year's Moharrum lists the leading view and two miqaats: the new year on the 1st and
        // Ashura on the 10th.
        assertEquals(3, rows.getChildCount());
        assertEquals("Special Day:", text(rows.getChildAt(1), R.id.name));
        assertEquals("Hijri New Year", text(rows.getChildAt(1), R.id.lable));
        assertEquals("1", text(rows.getChildAt(1), R.id.date_text));
        assertEquals("Yaume Ashura", text(rows.getChildAt(2), R.id.lable));
        assertEquals("10", text(rows.getChildAt(2), R.id.date_text));
        assertEquals("Moharrum-ul-Haram", text(rows.getChildAt(2), R.id.h_text));
    }

    /** Picks a spinner entry, as a tap on the list does, and lets its listener run. */
    private static void pick(Dialog dialog, int spinnerId, int position) {
        ((Spinner) dialog.findViewById(spinnerId)).setSelection(position);
        // Idling the main looper runs the selection callback that setSelection only queues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Spinner positions are zero-based, so day and month are shifted down by one.
     */
    private static String convert(Dialog dialog, int day, int month, String year) {
        pick(dialog, R.id.cal_date, day - 1);
        pick(dialog, R.id.cal_month, month - 1);
        ((EditText) dialog.findViewById(R.id.et_year)).setText(year);
        dialog.findViewById(R.id.btn_yes).performClick();
        android.app.AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        // The latest alert can be one that was already dismissed, so only a showing one counts.
        // Dismissing it lets the next call detect a new alert, and its message is returned in
        // place of a result.
        if (alert != null && alert.isShowing()) {
            alert.dismiss();
            return shadowOf(alert).getMessage().toString();
        }
        return ((TextView) dialog.findViewById(R.id.tv_convert_date)).getText() + " "
                + ((TextView) dialog.findViewById(R.id.tv_convert_week)).getText();
    }

    @Test
    public void englishToHijriChecksTheDateAndConverts() {
        HomeCalendarActivity calendar = openCalendar();
        calendar.findViewById(R.id.tv_eng_to_hijri).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        // Year checks come first: an empty year and a two-digit year get their own messages. Year
        // 0999, 31 April, and 29 February in the non-leap years 2023 and 1900 each give "Invalid
        // date".
        assertEquals("Please enter year", convert(dialog, 1, 1, ""));
        assertEquals("Please enter valid year", convert(dialog, 1, 1, "24"));
        assertEquals("Invalid date", convert(dialog, 1, 1, "0999"));
        assertEquals("Invalid date", convert(dialog, 31, 4, "2024"));
        assertEquals("Invalid date", convert(dialog, 29, 2, "2023"));
        assertEquals("Invalid date", convert(dialog, 29, 2, "1900"));
        // 29 February 2024 exists because 2024 is a leap year.
        assertEquals("20 Shaban-al-Karim 1445H THURSDAY", convert(dialog, 29, 2, "2024"));
        assertEquals("1 Ramadan-al-Moazzam 1445H SUNDAY", convert(dialog, 10, 3, "2024"));
        assertEquals("1 Moharrum-ul-Haram 1448H MONDAY", convert(dialog, 15, 6, "2026"));
    }

    @Test
    public void hijriToEnglishChecksTheDateAndConverts() {
        HomeCalendarActivity calendar = openCalendar();
        calendar.findViewById(R.id.tv_hijri_to_eng).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();

        assertEquals("Please enter year", convert(dialog, 1, 1, ""));
        // Hijri years 0998 and 1700 are both rejected as invalid years.
        assertEquals("Please enter valid year", convert(dialog, 1, 1, "0998"));
        assertEquals("Please enter valid year", convert(dialog, 1, 1, "1700"));
        // Day 30 of month 2 in 1448 is rejected.
        assertEquals("Invalid date", convert(dialog, 30, 2, "1448"));
        // These results mirror the other converter: 1 Moharrum 1448 is 15 June 2026, and 1 Ramadan
        // 1445 is 10 March 2024.
        assertEquals("15 June 2026 MONDAY", convert(dialog, 1, 1, "1448"));
        assertEquals("5 May 2027 WEDNESDAY", convert(dialog, 30, 11, "1448"));
        assertEquals("10 March 2024 SUNDAY", convert(dialog, 1, 9, "1445"));
    }

    @Test
    public void bannersComeFromTheServerAndATapOpensItsLink() {
        HomeCalendarActivity calendar = openCalendar();
        View pager = calendar.findViewById(R.id.viewpager_looping);
        // Banners come from the stub server, so the test waits until the pager is visible and has
        // at least one page.
        Backend.await(() -> pager.getVisibility() == View.VISIBLE && ((ViewGroup) pager).getChildCount() > 0);

        assertEquals(View.GONE, calendar.findViewById(R.id.iv_offline_banner).getVisibility());
        // The adapter's list count is expected to equal the server's two banners.
        assertEquals(2, ((com.asksira.loopingviewpager.LoopingPagerAdapter<?>) ((androidx.viewpager.widget.ViewPager) pager).getAdapter()).getListCount());
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < ((ViewGroup) pager).getChildCount(); i++) {
            ((ViewGroup) pager).getChildAt(i).findViewById(R.id.im_banner_image).performClick();
            Intent link = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (link != null) {
                opened.add(link.getAction() + " " + link.getDataString());
            }
        }
        // At least one banner is expected to open its image address with ACTION_VIEW.
        assertTrue(opened.contains(Intent.ACTION_VIEW + " http://127.0.0.1:8089/files/banner1.png"));
    }
}
