/*
 * Checks the reminder alarm path end to end. This covers the birthday receiver's daily scan, the
 * monthly receiver for Hijri and English monthly reminders and for repeating appointments, the
 * scheduler that cancels and re-arms every stored alarm, and the settings sync that backs
 * reminders up to the backend. Rows are inserted through ReminderDatabase, receivers are called
 * directly through onReceive, and results are read from the shadow notification manager. armedAt
 * reports an alarm's trigger time, or -1 when none is set. Times are compared in whole seconds, so
 * milliseconds picked up from clock reads drop out.
 */
package com.jallalor.activity;

import static com.jallalor.activity.ReminderEditorsTest.armedAt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jallalor.Backend;
import com.jallalor.R;
import com.jallalor.Session;
import com.jallalor.services.BirthdayAppointmentReceiver;
import com.jallalor.services.MonthlyReminderReciever;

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

import app.alarm.ReminderAlarmScheduler;
import app.hijri.CalendarConverter;
import app.reminder.ReminderDatabase;
import app.util.HijriCalendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderAlarmsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ReminderDatabase database;

    @Before
    public void setUp() {
        Backend.savedUser();
        // Rows inserted through this instance are what the receivers, dialog and scheduler act on,
        // as the assertions show.
        database = ReminderDatabase.getInstance(context);
    }

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private List<String> postedTexts() {
        List<String> texts = new ArrayList<>();
        for (Notification n : posted()) {
            // Concatenating with an empty string turns a missing text extra into the string null
            // instead of throwing.
            texts.add("" + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        return texts;
    }

    private static Calendar at(Calendar day, int hour, int minute) {
        // Clones the given day so the caller's calendar is left unchanged. It then sets the clock
        // to the given hour and minute with seconds and milliseconds zeroed, so whole-second
        // comparisons line up.
        Calendar c = (Calendar) day.clone();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c;
    }

    @Test
    public void birthdayCheckMatchesTheHijriDateAndADayBeforeThenRunsAgainTomorrow() {
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // hijriDetails takes the Gregorian day, zero-based month and year, and returns the Hijri
        // day, month and year in that order; hijri[2] is used as the year below.
        int[] hijri = HijriCalendar.hijriDetails(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
        // born on today's Hijri date, in another Gregorian month
        database.insertBirthday(context, "Husain", null, 3, (today.get(Calendar.MONTH) + 5) % 12, 1990, hijri[0], hijri[1], 1410, 1, 1, "Birthday", 0);
        database.insertBirthday(context, "Sakina", null, tomorrow.get(Calendar.DAY_OF_MONTH), tomorrow.get(Calendar.MONTH), 2001, 1, 1, 1422, 1, 1, "Birthday", 1);
        // This entry differs from the one before only in its last argument. The expected texts
        // show that only the entry with 1 gets a notice a day ahead.
        database.insertBirthday(context, "Later", null, tomorrow.get(Calendar.DAY_OF_MONTH), tomorrow.get(Calendar.MONTH), 2001, 1, 1, 1422, 1, 1, "Birthday", 0);

        new BirthdayAppointmentReceiver().onReceive(context, new Intent(context, BirthdayAppointmentReceiver.class));

        // The texts are compared as a set, so the order of posting does not matter.
        assertEquals(java.util.Set.of("Today is Husain's Birthday", "Tomorrow is Sakina's Birthday"), new java.util.HashSet<>(postedTexts()));
        // After the scan, the receiver is armed again for 09:00 the next day under request code
        // 2711.
        assertEquals(at(tomorrow, 9, 0).getTimeInMillis() / 1000, armedAt(context, BirthdayAppointmentReceiver.class, 2711) / 1000);
    }

    @Test
    public void hijriMonthlyReminderFiresAndMovesOnToTheNextMonth() {
        // 24 Rajab 1448 is 1 Jan 2027; the 31st of January is an English one
        database.insertMonthlyReminder(context, "1", 0, "Hijri", "Khatam ul Quran", 2027, 8, 10, "PM", 7, 1448, 24, 20);
        // The English reminder is for day 31 in month 0, which lets the test see how a month
        // without a 31st is handled.
        database.insertMonthlyReminder(context, "31", 0, "English", "Rent", 2027, 9, 0, "AM", 7, 1448, 22, 9);

        // The alarm id 2000001 addresses the first monthly reminder row, as the scheduler test
        // below also shows.
        new MonthlyReminderReciever().onReceive(context, new Intent(context, MonthlyReminderReciever.class).putExtra("id", 2000001).putExtra("Message", "Khatam ul Quran"));
        assertEquals(List.of("Khatam ul Quran"), postedTexts());
        // The notification's content intent opens NotificationDialogActivity, and building that
        // dialog is what moves the reminder on.
        Intent dialog = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        NotificationDialogActivity shown = Robolectric.buildActivity(NotificationDialogActivity.class, dialog).setup().get();

        // moved to 24 Shaban of the Hijri year the dialog converts in, whatever Gregorian month that falls in
        Calendar today = Calendar.getInstance();
        int hijriYear = HijriCalendar.hijriDetails(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR))[2];
        // convertIslamicDate returns day-month-year with a one-based month, hence the -1 when
        // comparing with the zero-based month column.
        String[] next = CalendarConverter.convertIslamicDate("24/8/" + hijriYear).split("-");
        Cursor row = database.getMonthlyReminderById("1");
        assertTrue(row.moveToFirst());
        // The Hijri month column moves from 7 to 8, and the Gregorian columns take the converted
        // date.
        assertEquals(List.of(8, Integer.parseInt(next[0]), Integer.parseInt(next[1]) - 1, Integer.parseInt(next[2])),
                List.of(row.getInt(row.getColumnIndex("hijari_mm")), row.getInt(row.getColumnIndex("date")),
                        row.getInt(row.getColumnIndex("month")), row.getInt(row.getColumnIndex("year"))));
        Calendar moved = new java.util.GregorianCalendar(Integer.parseInt(next[2]), Integer.parseInt(next[1]) - 1, Integer.parseInt(next[0]), 20, 10);
        long armed = armedAt(context, MonthlyReminderReciever.class, 2000001);
        // (a date already past is armed on its day in a coming month, as any past reminder is)
        if (moved.after(today)) {
            assertEquals(moved.getTimeInMillis() / 1000, armed / 1000);
        }

        // The dialog's view button opens the reminder calendar screen.
        shown.findViewById(R.id.btn_dialog_view).performClick();
        Intent opened = shadowOf(shown).getNextStartedActivity();
        assertEquals(ReminderCalendarActivity.class.getName(), opened.getComponent().getClassName());
        // the calendar re-arms it from the stored row: still on the day it moved to
        Robolectric.buildActivity(ReminderCalendarActivity.class, opened).setup();
        assertEquals(armed / 1000, armedAt(context, MonthlyReminderReciever.class, 2000001) / 1000);

        // an English reminder moves on by one Gregorian month, past a month without its day
        new MonthlyReminderReciever().onReceive(context, new Intent(context, MonthlyReminderReciever.class).putExtra("id", 2000002).putExtra("Message", "Rent"));
        Robolectric.buildActivity(NotificationDialogActivity.class, shadowOf(posted().get(postedTexts().indexOf("Rent")).contentIntent).getSavedIntent()).setup();
        row = database.getMonthlyReminderById("2");
        assertTrue(row.moveToFirst());
        // Starting from month 0 on day 31, the next month has no 31st, so the row lands on month 2
        // of the same year.
        assertEquals(List.of(31, 2, 2027), List.of(row.getInt(row.getColumnIndex("date")), row.getInt(row.getColumnIndex("month")), row.getInt(row.getColumnIndex("year"))));
    }

    @Test
    public void appointmentAlertsOnlyOnItsRepeatWeekdays() {
        Calendar today = Calendar.getInstance();
        int weekday = today.get(Calendar.DAY_OF_WEEK);
        // Flags are indexed by Calendar.DAY_OF_WEEK values 1 to 7; index 0 is unused.
        int[] flags = new int[8];
        flags[weekday] = 1;
        database.insertEvent(context, "Class", weekday, 1, 1, 2024, 1, 1, 1445, 7, 0, 0, null,
                flags[1], flags[2], flags[3], flags[4], flags[5], flags[6], flags[7], 1);
        // The following weekday, wrapping round the week: weekday 7 gives 7 % 7 + 1 = 1, and
        // weekday 3 gives 4.
        int other = weekday % 7 + 1;
        int[] otherFlags = new int[8];
        otherFlags[other] = 1;
        database.insertEvent(context, "Gym", other, 1, 1, 2024, 1, 1, 1445, 7, 0, 0, null,
                otherFlags[1], otherFlags[2], otherFlags[3], otherFlags[4], otherFlags[5], otherFlags[6], otherFlags[7], 1);

        // Ids 1000001 and 1000002 address the two event rows in the order they were inserted.
        new MonthlyReminderReciever().onReceive(context, new Intent().putExtra("id", 1000001).putExtra("Message", "Class"));
        new MonthlyReminderReciever().onReceive(context, new Intent().putExtra("id", 1000002).putExtra("Message", "Gym"));

        // Only the appointment flagged for today's weekday posts a notification.
        assertEquals(List.of("Class"), postedTexts());
        // each repeating appointment checks again a day later
        assertTrue(armedAt(context, MonthlyReminderReciever.class, 1000002) > System.currentTimeMillis() + 23 * 3600 * 1000L);
    }

    @Test
    public void cancelAndReArmRestoreEachStoredAlarmAtItsTime() {
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // an hour before 10:30 tomorrow
        database.insertEvent(context, "Doctor", 0, tomorrow.get(Calendar.DAY_OF_MONTH), tomorrow.get(Calendar.MONTH) + 1, tomorrow.get(Calendar.YEAR),
                1, 1, 1446, 10, 30, 60, null, 0, 0, 0, 0, 0, 0, 0, 0);
        // This call takes the zero-based Calendar month, while insertEvent above is given the
        // month plus one.
        database.insertMonthlyReminder(context, "" + tomorrow.get(Calendar.DAY_OF_MONTH), tomorrow.get(Calendar.MONTH), "English", "Rent",
                tomorrow.get(Calendar.YEAR), 6, 15, "PM", 1, 1446, 1, 18);

        ReminderAlarmScheduler.cancelAlarms(context);
        // After cancelling, both request codes report -1, meaning no alarm is armed.
        assertEquals(-1, armedAt(context, MonthlyReminderReciever.class, 1000001));
        assertEquals(-1, armedAt(context, MonthlyReminderReciever.class, 2000001));

        ReminderAlarmScheduler.scheduleAlarms(context);
        assertEquals(at(tomorrow, 9, 30).getTimeInMillis() / 1000, armedAt(context, MonthlyReminderReciever.class, 1000001) / 1000);
        // 6:15 PM is armed as 18:15 on the reminder's day.
        assertEquals(at(tomorrow, 18, 15).getTimeInMillis() / 1000, armedAt(context, MonthlyReminderReciever.class, 2000001) / 1000);
    }

    private static JsonObject backupsOfUser1() {
        // Returns the backups the backend holds under key 1 in reminderBackups, or null before any
        // sync has stored them.
        return Backend.stubState().getAsJsonObject("reminderBackups").getAsJsonObject("1");
    }

    @Test
    public void settingsSyncSendsBirthdaysAndAppointmentsKeptForTheUser() {
        Session.loggedIn();
        database.insertBirthday(context, "Husain", null, 3, 4, 1990, 5, 6, 1410, 1, 1, "Birthday", 0);
        database.insertEvent(context, "Doctor", 2, 4, 5, 2030, 1, 1, 1452, 10, 30, 60, null, 0, 0, 0, 0, 0, 0, 0, 0);

        SettingScreenActivity settings = Robolectric.buildActivity(SettingScreenActivity.class).setup().get();
        ((CheckBox) settings.findViewById(R.id.chk_b_day_appoint)).setChecked(true);
        settings.findViewById(R.id.btn_setting_sync).performClick();
        // The sync finishes asynchronously. Waiting until both lists are stored and the overlay
        // layout is gone means the screen has also finished its own handling.
        Backend.await(() -> {
            JsonObject kept = backupsOfUser1();
            return kept != null && kept.has("birthdays") && kept.has("appointments")
                    && settings.findViewById(R.id.tranceperent_layout_two).getVisibility() == View.GONE;
        });

        JsonArray birthdays = backupsOfUser1().getAsJsonArray("birthdays");
        // Each backed-up birthday keeps the name it was inserted with.
        assertEquals("Husain", birthdays.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(5, birthdays.get(0).getAsJsonObject().get("e_month").getAsInt());
        assertEquals("Doctor", backupsOfUser1().getAsJsonArray("appointments").get(0).getAsJsonObject().get("name").getAsString());
    }
}
