/*
 * Robolectric tests of daily habit reminders. An editor screen picks an hour and minute and
 * confirms a dialog; the reminder is then stored in ReminderDatabase and armed in the shadow
 * AlarmManager. The fire helper delivers an alarm's broadcast by hand. It cancels the alarm first,
 * so the alarm is scheduled afterwards only if the receiver re-arms it. It then collects the
 * posted notification texts. The tests cover a habit set twice, the popup list with deletion, and
 * the medicine and Fajr reminders. A saved user is created before each test and the database is
 * reset after.
 */
package com.jallalor.activity;

import static com.jallalor.activity.ReminderEditorsTest.armed;
import static com.jallalor.activity.ReminderEditorsTest.armedAt;
import static com.jallalor.activity.ReminderEditorsTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.Backend;
import com.jallalor.R;
import com.jallalor.services.AzanServiceAlarmReceiver;
import com.jallalor.services.OfflineReminderReciever;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.reminder.ReminderDatabase;

@RunWith(RobolectricTestRunner.class)
public class AdatActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.savedUser();
    }

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    /**
     * Builds the register screen from the given intent, selects the two spinner values, submits,
     * accepts the confirmation dialog and idles the main looper so queued work runs before the
     * caller checks anything.
     */
    private AdatRegisterActivity setTime(Intent intent, String hour, String minute) {
        AdatRegisterActivity register = Robolectric.buildActivity(AdatRegisterActivity.class, intent).setup().get();
        Backend.select(register.findViewById(R.id.hr_spinner), hour);
        Backend.select(register.findViewById(R.id.minit_spinner), minute);
        register.findViewById(R.id.submit_button).performClick();
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return register;
    }

    /**
     * Finds the alarm armed for this receiver class and request code and takes the intent its
     * PendingIntent would send. It then calls onReceive on a new receiver instance directly,
     * because nothing delivers alarms in the test. Reflection failures are rethrown as
     * AssertionError so the test fails cleanly.
     */
    private String fire(Class<?> receiver, int requestCode) {
        ShadowAlarmManager.ScheduledAlarm alarm = armed(context, receiver, requestCode);
        assertNotNull("no alarm " + requestCode, alarm);
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        // a fired alarm is no longer armed
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(alarm.operation);
        try {
            ((android.content.BroadcastReceiver) receiver.getDeclaredConstructor().newInstance()).onReceive(context, intent);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return postedTexts();
    }

    /**
     * Joins the text of each non-ongoing notification, each followed by a semicolon; for example,
     * one Quran alert gives "Reminder for Quran Tilawaat;".
     */
    private String postedTexts() {
        StringBuilder texts = new StringBuilder();
        for (Notification n : shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            // the ongoing Hijri date line, which re-arming the alarms posts again, is no alert
            if ((n.flags & Notification.FLAG_ONGOING_EVENT) != 0) {
                continue;
            }
            texts.append(n.extras.getCharSequence(Notification.EXTRA_TEXT)).append(";");
        }
        return texts.toString();
    }

    @Test
    public void adatIconSetsADailyReminderThatAlertsAndCanBeSetAgain() {
        AdatActivity adat = Robolectric.buildActivity(AdatActivity.class).setup().get();
        adat.findViewById(R.id.qurqn_adat).performClick();
        // The adat screen starts the register screen for a result; the same intent is reused below
        // to set this habit a second time.
        Intent started = shadowOf(adat).getNextStartedActivityForResult().intent;

        AdatRegisterActivity register = setTime(started, "07", "30");
        assertEquals(Activity.RESULT_OK, shadowOf(register).getResultCode());
        Cursor alarm = ReminderDatabase.getInstance(context).getAlarmIdByName("Quran Majid");
        assertTrue(alarm.moveToFirst());
        // The Quran habit is stored under alarm id 14706, which is also the request code used to
        // find its alarm.
        assertEquals("14706", alarm.getString(0));
        // The trigger time is divided by 1000 to compare it in seconds with next(7, 30).
        assertEquals(next(7, 30), armedAt(context, OfflineReminderReciever.class, 14706) / 1000);
        assertEquals("Reminder for Quran Tilawaat;", fire(OfflineReminderReciever.class, 14706));
        // fired, it is armed again for its next time
        assertEquals(next(7, 30), armedAt(context, OfflineReminderReciever.class, 14706) / 1000);

        // a second time for the same adat: the insert fails, is shown, and the row is updated
        setTime(started, "08", "15");
        Cursor rows = ReminderDatabase.getInstance(context).getAlarms();
        // Still one row: the failed insert, whose toast carries the database's UNIQUE error, added
        // nothing, and the update moved the time in the fifth column to 08:15.
        assertEquals(1, rows.getCount());
        rows.moveToFirst();
        assertEquals("08:15", rows.getString(4));
        assertTrue(ShadowToast.getTextOfLatestToast().contains("UNIQUE"));
        assertEquals(next(8, 15), armedAt(context, OfflineReminderReciever.class, 14706) / 1000);
    }

    @Test
    public void popupListsTheSetAlarmsAndDeletesOne() {
        ReminderDatabase database = ReminderDatabase.getInstance(context);
        // Two rows are stored directly, but the popup lists only one of them, the nail cutting
        // reminder.
        database.insertAlarm("14705", "Nail Cutting Reminder", 0L, 0L, "09:00");
        database.insertAlarm("14712", "Morning", 0L, 0L, "08:00");
        AdatActivity adat = Robolectric.buildActivity(AdatActivity.class).setup().get();
        adat.findViewById(R.id.adat_bt).performClick();
        AdatPopupActivity popup = Robolectric.buildActivity(AdatPopupActivity.class, shadowOf(adat).getNextStartedActivity()).setup().get();

        ListView list = popup.findViewById(android.R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        android.view.View row = list.getAdapter().getView(0, null, list);
        assertEquals("Nail Cutting Reminder", ((TextView) row.findViewById(R.id.adat_textView1)).getText().toString());
        // Deleting the listed row leaves one alarm in the database and closes the popup.
        row.findViewById(R.id.btn_del).performClick();

        assertEquals(1, database.getAlarms().getCount());
        assertTrue(popup.isFinishing());
    }

    @Test
    public void medicineReminderFromHomeAndNamazReminderBeforeFajr() {
        // Opened as if from home with the "Morning" adat and id 12, the register screen works in
        // medicine mode: its header reads Set Medicine Time, a preference flag is set, and the
        // alert fired under request code 14712 reads Medicine Reminder.
        AdatRegisterActivity register = setTime(new Intent(context, AdatRegisterActivity.class)
                .putExtra("comming_from", "home").putExtra("adat", "Morning").putExtra("id", 12L), "09", "00");
        assertEquals("Set Medicine Time", ((TextView) register.findViewById(R.id.text_header)).getText().toString());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("is_medicine_reminder", false));
        assertEquals("Medicine Reminder;", fire(OfflineReminderReciever.class, 14712));

        AdatActivity adat = Robolectric.buildActivity(AdatActivity.class).setup().get();
        adat.findViewById(R.id.fajr_adat).performClick();
        // Fajr is stored at 05:30; the reminder comes ten minutes before
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        // Scans every scheduled alarm for the one aimed at AzanServiceAlarmReceiver with the Fajr
        // message, then records its trigger time and fires it; if none matches, -1 remains and the
        // assertion below fails.
        long fajr = -1;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            if (AzanServiceAlarmReceiver.class.getName().equals(intent.getComponent().getClassName())
                    && "it's time to take 'Fajr' namaz".equals(intent.getStringExtra("Message"))) {
                fajr = alarm.triggerAtTime;
                new AzanServiceAlarmReceiver().onReceive(context, intent);
            }
        }
        // next(5, 20) is ten minutes before the stored 05:30, compared in seconds.
        assertEquals(next(5, 20), fajr / 1000);
        assertTrue(postedTexts().contains("it's time to take 'Fajr' namaz;"));
    }
}
