/*
 * Exercises the reminder calendar screen under Robolectric by writing rows straight into
 * ReminderDatabase, opening ReminderCalendarActivity, then clicking its views and reading back
 * text, visibility and started intents. Each test inserts its own rows before the activity is
 * built, because the screen reads the database while it is being set up. The private helpers find
 * a grid cell by day number, collect the list rows' titles, delete the first row through its
 * confirm dialog, and flatten every TextView's text so the assertions can work on plain strings.
 * Rows are reset after every test, so each test starts with empty tables and fresh ids.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.jallalor.Backend;
import com.jallalor.R;

import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.model.CalendarDay;
import app.model.ReminderLists;
import app.reminder.ReminderDatabase;
import app.util.HijriCalendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderCalendarActivityTest {

    /**
     * The Robolectric application context, passed to every ReminderDatabase.getInstance and insert
     * call.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Runs before every test.
        Backend.savedUser();
    }

    @After
    public void tearDown() {
        // Runs after every test. The id-based checks below depend on this, for example an
        // appointment and a birthday both getting id 1 in the same test.
        Backend.resetDatabase();
    }

    /** Opens the calendar from the home screen's side menu, as a user does. */
    private ReminderCalendarActivity openFromMenu() {
        // Builds the home screen through its full lifecycle, then takes the intent its side-menu
        // item starts. The calendar is built from that same intent, so whatever extras the menu
        // adds reach it.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        Intent started = SalaatTimingActivityTest.fromMenu(home, R.id.pan_menu_b_day);
        assertEquals(ReminderCalendarActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ReminderCalendarActivity.class, started).setup().get();
    }

    /**
     * Scans the adapter in order and returns the position of the first CalendarDay whose getDay
     * matches. Cells that carry a day of 0 never match a real day.
     */
    private int cellOf(GridView grid, int day) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((CalendarDay) grid.getAdapter().getItem(i)).getDay() == day) {
                return i;
            }
        }
        // Fails the test here rather than returning a sentinel position that a later getView call
        // would misuse.
        throw new AssertionError("no cell for day " + day);
    }

    @Test
    public void monthGridMarksABirthdayMovesByMonthAndOpensADay() {
        // Calendar.MONTH is zero-based. hijriDetails takes day, zero-based month and year, and
        // returns the Hijri day, month and year at indexes 0, 1 and 2, as the later assertions
        // read them.
        Calendar today = Calendar.getInstance();
        int[] hijri = HijriCalendar.hijriDetails(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
        // The birthday falls on today in both calendars, with both years set 20 back, so it is
        // marked in today's cell.
        ReminderDatabase.getInstance(context).insertBirthday(context, "Aisha", "", today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH),
                today.get(Calendar.YEAR) - 20, hijri[0], hijri[1], hijri[2] - 20, 0, 1, "Birthday", 0);

        ReminderCalendarActivity calendar = openFromMenu();

        // The header shows today's Hijri day in Arabic digits, so the expected value goes through
        // the same conversion.
        assertEquals(HomeCalendarActivity.toArabicDigits("" + hijri[0]), ((TextView) calendar.findViewById(R.id.hijari_dt)).getText().toString());
        GridView grid = calendar.findViewById(R.id.calendar_grid);
        int todayCell = cellOf(grid, today.get(Calendar.DAY_OF_MONTH));
        // getView with a null convertView inflates a fresh cell, so the markers seen are the ones
        // the adapter sets for that day.
        View cell = grid.getAdapter().getView(todayCell, null, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tv_aba_bday).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tv_aba_waras).getVisibility());

        // Clicking a marked cell starts ReminderDetailActivity with the day's ReminderLists under
        // "data", and its first birthday is the one inserted above.
        cell.performClick();
        Intent detail = shadowOf(calendar).getNextStartedActivity();
        assertEquals(ReminderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Aisha", ((app.model.EventEntry) ((ReminderLists) detail.getSerializableExtra("data")).getBirthdays().get(0)).getTitle());

        String month = ((TextView) calendar.findViewById(R.id.tv_arabic_month_home_cal)).getText().toString();
        // The right arrow must change the month label, and the left arrow must bring back the
        // exact original text.
        calendar.findViewById(R.id.ll_right_arrow_container).performClick();
        String next = ((TextView) calendar.findViewById(R.id.tv_arabic_month_home_cal)).getText().toString();
        assertNotEquals(month, next);
        calendar.findViewById(R.id.ll_left_arrow_container).performClick();
        assertEquals(month, ((TextView) calendar.findViewById(R.id.tv_arabic_month_home_cal)).getText().toString());

        // a day without reminders offers the add dialog
        int other = (todayCell + 1 < grid.getAdapter().getCount() && ((CalendarDay) grid.getAdapter().getItem(todayCell + 1)).getDay() != 0) ? todayCell + 1 : todayCell - 1;
        // a cell view recycled from today's shows the other day without today's marks
        TextView plain = grid.getAdapter().getView(other, null, grid).findViewById(R.id.grid_hijriDate);
        // Passing today's cell view as convertView makes the adapter recycle it for the other day.
        // Its text colour must then match a freshly inflated cell, and its background must be
        // cleared.
        View recycled = grid.getAdapter().getView(other, grid.getAdapter().getView(todayCell, null, grid), grid);
        assertEquals(plain.getCurrentTextColor(), ((TextView) recycled.findViewById(R.id.grid_hijriDate)).getCurrentTextColor());
        assertNull(recycled.getBackground());
        // A day with no reminders opens an AlertDialog instead of the detail screen. Its
        // monthly-reminder entry starts MonthlyReminderDialogActivity.
        grid.getAdapter().getView(other, null, grid).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.text_monthly_reminder).performClick();
        assertEquals(MonthlyReminderDialogActivity.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Joins the tv_row_aba_title text of each child in order with a trailing ";". Children without
     * that view, such as the date headers counted in another test, are skipped. One row "Aisha"
     * gives "Aisha;", and no rows give "".
     */
    private String rowTitles(ReminderCalendarActivity calendar) {
        StringBuilder titles = new StringBuilder();
        android.view.ViewGroup list = calendar.findViewById(R.id.ly_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.tv_row_aba_title);
            if (title != null) {
                titles.append(title.getText()).append(";");
            }
        }
        return titles.toString();
    }

    /**
     * Clicks the delete icon of the first child that has one, then presses btn_yes on the latest
     * dialog. It fails if no child has a delete icon.
     */
    private void deleteFirstRow(ReminderCalendarActivity calendar) {
        android.view.ViewGroup list = calendar.findViewById(R.id.ly_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View delete = list.getChildAt(i).findViewById(R.id.iv_row_aba_delete);
            if (delete != null) {
                delete.performClick();
                org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
                return;
            }
        }
        throw new AssertionError("no row");
    }

    @Test
    public void listsEachTypeFromItsOwnTableAndDeletesFromIt() {
        Calendar today = Calendar.getInstance();
        int[] hijri = HijriCalendar.hijriDetails(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
        ReminderDatabase database = ReminderDatabase.getInstance(context);
        // Anniversaries are stored through insertBirthday too and are told apart by the
        // "Anniversary" type string.
        database.insertBirthday(context, "Aisha", null, today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), 2000, hijri[0], hijri[1], 1420, 1, 1, "Birthday", 0);
        database.insertBirthday(context, "Wedding", null, today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), 2010, hijri[0], hijri[1], 1431, 1, 1, "Anniversary", 0);
        // Events get one-based months (MONTH + 1 and hijri[1] + 1), while the birthday rows above
        // use the zero-based values.
        database.insertEvent(context, "Dentist", 1, today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH) + 1, today.get(Calendar.YEAR),
                hijri[0], hijri[1] + 1, hijri[2], 23, 59, 0, null, 0, 0, 0, 0, 0, 0, 0, 0);
        ReminderCalendarActivity calendar = openFromMenu();

        // The default tab lists only birthdays, so neither the anniversary nor the appointment
        // appears.
        assertEquals("Aisha;", rowTitles(calendar));
        calendar.findViewById(R.id.rb_birth_day).performClick();
        assertEquals("Aisha;", rowTitles(calendar));
        calendar.findViewById(R.id.rb_anniversary).performClick();
        assertEquals("Wedding;", rowTitles(calendar));
        calendar.findViewById(R.id.rb_appointment).performClick();
        assertEquals("Dentist;", rowTitles(calendar));

        // appointment 1 and birthday 1 share an id: each delete leaves the other table alone
        deleteFirstRow(calendar);
        assertEquals(0, database.getAllEvents().size());
        // getBirthdaysForMonth takes the zero-based Hijri month as a string.
        assertEquals(1, database.getBirthdaysForMonth("" + hijri[1]).size());
        calendar.findViewById(R.id.rb_birth_day).performClick();
        deleteFirstRow(calendar);
        assertEquals(0, database.getBirthdaysForMonth("" + hijri[1]).size());
        assertEquals("", rowTitles(calendar));

        calendar.findViewById(R.id.rb_anniversary).performClick();
        android.view.ViewGroup list = calendar.findViewById(R.id.ly_list);
        // Clicks every edit icon. Only the single anniversary row has one here, so exactly one
        // editor intent is started.
        for (int i = 0; i < list.getChildCount(); i++) {
            View edit = list.getChildAt(i).findViewById(R.id.iv_row_aba_edit);
            if (edit != null) {
                edit.performClick();
            }
        }
        Intent editor = shadowOf(calendar).getNextStartedActivity();
        assertEquals(AddAnnivarsaryActivity.class.getName(), editor.getComponent().getClassName());
        // The editor receives the stored EventEntry under "data", not just its id.
        assertEquals("Wedding", ((app.model.EventEntry) editor.getSerializableExtra("data")).getName());
    }

    @Test
    public void appointmentsOnTheSameHijriDayOfTwoMonthsGetTwoHeaders() {
        // 10 Moharram 1446 is 16 July 2024; the next 10th is 10 Safar, a month later
        int[] first = HijriCalendar.hijriDetails(16, Calendar.JULY, 2024);
        // Starts a few days before the next Hijri month's 10th and steps one day at a time until
        // the Hijri day equals the first date's day. The second appointment therefore shares the
        // day number but not the month.
        Calendar later = new java.util.GregorianCalendar(2024, Calendar.AUGUST, 10);
        int[] second = HijriCalendar.hijriDetails(later.get(Calendar.DAY_OF_MONTH), later.get(Calendar.MONTH), later.get(Calendar.YEAR));
        while (second[0] != first[0]) {
            later.add(Calendar.DAY_OF_MONTH, 1);
            second = HijriCalendar.hijriDetails(later.get(Calendar.DAY_OF_MONTH), later.get(Calendar.MONTH), later.get(Calendar.YEAR));
        }
        ReminderDatabase database = ReminderDatabase.getInstance(context);
        // The Gregorian month 7 here is July, one-based, matching the event convention above.
        database.insertEvent(context, "Dentist", 3, 16, 7, 2024, first[0], first[1] + 1, first[2], 9, 5, 0, null, 0, 0, 0, 0, 0, 0, 0, 0);
        database.insertEvent(context, "Doctor", 1, later.get(Calendar.DAY_OF_MONTH), later.get(Calendar.MONTH) + 1, 2024,
                second[0], second[1] + 1, second[2], 9, 5, 0, null, 0, 0, 0, 0, 0, 0, 0, 0);
        ReminderCalendarActivity calendar = openFromMenu();
        calendar.findViewById(R.id.rb_appointment).performClick();

        android.view.ViewGroup list = calendar.findViewById(R.id.ly_list);
        // Rows carrying tv_row_aba_date are date headers. Two appointments with the same Hijri day
        // in different months must each get their own header, not be merged under one.
        int headers = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.tv_row_aba_date) != null) {
                headers++;
            }
        }
        assertEquals(2, headers);
    }

    @Test
    public void monthlyListEmptiesOnReturnAfterItsLastReminderIsDeleted() {
        ReminderDatabase database = ReminderDatabase.getInstance(context);
        // The month is passed zero-based (Calendar.MARCH) and the day as a string.
        database.insertMonthlyReminder(context, "12", Calendar.MARCH, "English", "Rent", 2030, 9, 0, "AM", 1, 1451, 1, 9);
        org.robolectric.android.controller.ActivityController<ReminderCalendarActivity> screen =
                Robolectric.buildActivity(ReminderCalendarActivity.class).setup();
        screen.get().findViewById(R.id.rb_month_reminder).performClick();
        androidx.recyclerview.widget.RecyclerView list = screen.get().findViewById(R.id.recycler_month_remin);
        assertEquals(1, list.getAdapter().getItemCount());

        // Deletes id 1, which is the row just inserted into the emptied table, behind the
        // activity's back. The list must then refresh on resume rather than keep its cached item.
        database.deleteMonthlyReminder(1);
        screen.pause().resume();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void anniversariesOfARangeWithinOneMonthAreListedOnce() {
        ReminderDatabase database = ReminderDatabase.getInstance(context);
        database.insertBirthday(context, "Wedding", null, 10, Calendar.MARCH, 2010, 1, 1, 1431, 1, 1, "Anniversary", 0);
        database.insertBirthday(context, "Later", null, 25, Calendar.MARCH, 2012, 1, 1, 1433, 1, 1, "Anniversary", 0);

        // Asks for the range 5 to 20 March, so the row on the 10th is listed once and the row on
        // the 25th is left out.
        java.util.List<app.model.EventEntry> listed = database.getAnniversaries("5", "" + Calendar.MARCH, "20", "" + Calendar.MARCH, "9");
        assertEquals(1, listed.size());
        assertEquals("Wedding", listed.get(0).getName());
    }

    @Test
    public void dayDetailShowsBothDatesTheMiqaatsAndEachSection() {
        // 10 Moharram 1446 (Yaume Ashura in the miqaat data) is 16 July 2024 here
        int[] hijri = HijriCalendar.hijriDetails(16, Calendar.JULY, 2024);
        ReminderDatabase database = ReminderDatabase.getInstance(context);
        // Both imports take the "data" member of the bundled asset JSON as a string, supplied by
        // readAsset.
        database.importMiqaatTypes(readAsset("miqaattype.json"));
        database.importMiqaats(readAsset("miqaats.json"));
        database.insertBirthday(context, "Aisha", null, 16, Calendar.JULY, 2000, hijri[0], hijri[1], 1421, 1, 1, "Birthday", 0);
        database.insertEvent(context, "Dentist", 3, 16, 7, 2024, hijri[0], hijri[1] + 1, hijri[2], 9, 5, 0, null, 0, 0, 0, 0, 0, 0, 0, 0);
        // Gathers everything for 16 July 2024, a Tuesday, from both dates and the weekday. The
        // result is handed to the detail screen as its "data" extra.
        ReminderLists day = database.getDailyReminders(16, Calendar.JULY, 2024, hijri[0], hijri[1], hijri[2], Calendar.TUESDAY);

        ReminderDetailActivity detail = Robolectric.buildActivity(ReminderDetailActivity.class,
                new Intent(context, ReminderDetailActivity.class).putExtra("data", day)).setup().get();
        String shown = texts(detail.getWindow().getDecorView());
        // The date line is the Gregorian date, a space and a newline, then the Hijri day, the
        // month name from hijriMonths and the year.
        assertTrue(shown, shown.contains("16 July 2024 \n" + hijri[0] + " " + HijriCalendar.hijriMonths[hijri[1]] + " " + hijri[2]));
        assertTrue(shown, shown.contains("Yaume Ashura"));
        assertTrue(shown, shown.contains("Aisha"));
        assertTrue(shown, shown.contains("Dentist"));
    }

    /**
     * Reads the asset as UTF-8, parses it as a JSON object and returns its "data" member
     * serialised back to JSON text. An IOException fails the test as an AssertionError.
     */
    private String readAsset(String name) {
        try {
            com.google.gson.JsonObject asset = com.google.gson.JsonParser.parseString(new String(context.getAssets().open(name).readAllBytes(),
                    java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
            return asset.get("data").toString();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Walks the view tree depth-first. Each TextView, including subclasses such as buttons, yields
     * its text plus "|", groups yield their children's text in order, and every other view yields
     * "". A contains check therefore sees every visible label at once.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all.append(texts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return all.toString();
    }
}
