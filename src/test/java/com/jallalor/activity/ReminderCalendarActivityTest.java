package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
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

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.start();
        Backend.copyDatabase();
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
                .putString("u_id", "1").putString("user_country", "India").putString("user_city", "Mumbai").commit();
    }

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    /** Opens the calendar from the home screen's side menu, as a user does. */
    private ReminderCalendarActivity openFromMenu() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.menu_home).performClick();
        home.findViewById(R.id.pan_menu_b_day).performClick();
        Intent started = shadowOf(home).getNextStartedActivity();
        assertEquals(ReminderCalendarActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(ReminderCalendarActivity.class, started).setup().get();
    }

    private int cellOf(GridView grid, int day) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (((CalendarDay) grid.getAdapter().getItem(i)).getDay() == day) {
                return i;
            }
        }
        throw new AssertionError("no cell for day " + day);
    }

    @Test
    public void monthGridMarksABirthdayMovesByMonthAndOpensADay() {
        Calendar today = Calendar.getInstance();
        int[] hijri = HijriCalendar.hijriDetails(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
        ReminderDatabase.getInstance(context).insertBirthday(context, "Aisha", "", today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH),
                today.get(Calendar.YEAR) - 20, hijri[0], hijri[1], hijri[2] - 20, 0, 1, "Birthday", 0);

        ReminderCalendarActivity calendar = openFromMenu();

        assertEquals(HomeCalendarActivity.toArabicDigits("" + hijri[0]), ((TextView) calendar.findViewById(R.id.hijari_dt)).getText().toString());
        GridView grid = calendar.findViewById(R.id.calendar_grid);
        int todayCell = cellOf(grid, today.get(Calendar.DAY_OF_MONTH));
        View cell = grid.getAdapter().getView(todayCell, null, grid);
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tv_aba_bday).getVisibility());
        assertEquals(View.VISIBLE, cell.findViewById(R.id.tv_aba_waras).getVisibility());

        cell.performClick();
        Intent detail = shadowOf(calendar).getNextStartedActivity();
        assertEquals(ReminderDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Aisha", ((app.model.EventEntry) ((ReminderLists) detail.getSerializableExtra("data")).getBirthdays().get(0)).getTitle());

        String month = ((TextView) calendar.findViewById(R.id.tv_arabic_month_home_cal)).getText().toString();
        calendar.findViewById(R.id.ll_right_arrow_container).performClick();
        String next = ((TextView) calendar.findViewById(R.id.tv_arabic_month_home_cal)).getText().toString();
        assertNotEquals(month, next);
        calendar.findViewById(R.id.ll_left_arrow_container).performClick();
        assertEquals(month, ((TextView) calendar.findViewById(R.id.tv_arabic_month_home_cal)).getText().toString());

        // a day without reminders offers the add dialog
        int other = (todayCell + 1 < grid.getAdapter().getCount() && ((CalendarDay) grid.getAdapter().getItem(todayCell + 1)).getDay() != 0) ? todayCell + 1 : todayCell - 1;
        grid.getAdapter().getView(other, null, grid).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.text_monthly_reminder).performClick();
        assertEquals(MonthlyReminderDialogActivity.class.getName(), shadowOf(calendar).getNextStartedActivity().getComponent().getClassName());
    }
}
