/*
 * Drives the reminder editors under Robolectric: adding a birthday with a camera photo, adding a
 * birthday in manual mode, editing an anniversary, adding appointments with repeat days, and the
 * full life of a monthly reminder. Each test works the real widgets and dialogs, presses the
 * positive button where a confirm dialog appears, and idles the main looper. It then reads results
 * back through ReminderDatabase, a raw query, or the alarms recorded by ShadowAlarmManager. The
 * static helpers armed, armedAt and next let other tests in the package check scheduled alarms the
 * same way. Rows are reset after each test, so the first saved row gets id 1.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.Backend;
import com.jallalor.R;
import com.jallalor.services.BirthdayAppointmentReceiver;
import com.jallalor.services.MonthlyReminderReciever;

import java.io.FileOutputStream;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.model.EventEntry;
import app.reminder.ReminderDatabase;
import app.util.HijriCalendar;

@RunWith(RobolectricTestRunner.class)
public class ReminderEditorsTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Fetched anew in setUp for each test, after the previous test's reset.
     */
    private ReminderDatabase database;

    @Before
    public void setUp() {
        Backend.savedUser();
        database = ReminderDatabase.getInstance(context);
    }

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    /** The alarm armed for this receiver (or service) and request code, or null. */
    static ShadowAlarmManager.ScheduledAlarm armed(Context context, Class<?> receiver, int requestCode) {
        // Walks every scheduled alarm and keeps the last one whose PendingIntent has this request
        // code and targets this class. Alarms without a PendingIntent are skipped, and null is
        // returned when nothing matches.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm found = null;
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (alarm.operation != null && shadowOf(alarm.operation).getRequestCode() == requestCode
                    && receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                found = alarm;
            }
        }
        return found;
    }

    /** The trigger time of the alarm armed for this receiver and request code, or -1. */
    static long armedAt(Context context, Class<?> receiver, int requestCode) {
        ShadowAlarmManager.ScheduledAlarm alarm = armed(context, receiver, requestCode);
        // triggerAtTime is in milliseconds, so callers divide by 1000 to compare with next.
        return alarm == null ? -1 : alarm.triggerAtTime;
    }

    /** The next time the clock shows hour:minute, today or tomorrow, in seconds. */
    static long next(int hour, int minute) {
        // Milliseconds are left at the current value and only disappear in the division by 1000.
        // For example, at 10:30 next(9, 0) gives tomorrow 09:00, and at 08:00 it gives today
        // 09:00.
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, 0);
        if (c.getTimeInMillis() < System.currentTimeMillis()) {
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return c.getTimeInMillis() / 1000;
    }

    /**
     * Takes the next intent the given activity started, checks its target class, and builds that
     * activity from the same intent so extras such as "data" come through.
     */
    private <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(type, started).setup().get();
    }

    private static void confirm() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Presses the positive button of the newest AlertDialog. The looper is then idled so any
        // work the click posts has run before the test asserts.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsABirthdayWithACameraPhotoAndArmsItsAlarm() throws Exception {
        ReminderCalendarActivity calendar = Robolectric.buildActivity(ReminderCalendarActivity.class).setup().get();
        // Opens the add screen from the calendar's birthday button rather than directly, so the
        // intent the calendar sends is used.
        calendar.findViewById(R.id.ll_birthday).performClick();
        AddBirthDayActivity add = follow(calendar, AddBirthDayActivity.class);

        ((EditText) add.findViewById(R.id.et_brith_day_name)).setText("Zainab");
        add.findViewById(R.id.ll_photo_camera).performClick();
        Intent camera = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a 40×40 PNG at the file path the camera intent asked for, then delivers
        // RESULT_OK, as a camera app would after filling EXTRA_OUTPUT.
        try (FileOutputStream out = new FileOutputStream(photo.getPath())) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        // Selecting the "before" option is what gives remindBefore a value of 1 below.
        add.findViewById(R.id.rb_brith_day_before).performClick();
        add.findViewById(R.id.btn_brith_day_save).performClick();
        confirm();
        assertTrue(add.isFinishing());

        Calendar today = Calendar.getInstance();
        int[] hijri = HijriCalendar.hijriDetails(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
        // The new birthday is filed under today's Hijri month and defaults to today's date.
        EventEntry row = database.getBirthdaysForMonth("" + hijri[1]).get(0);
        assertEquals("Zainab", row.getName());
        // The stored image path is the camera output path itself.
        assertEquals(photo.getPath(), row.getImagePath());
        assertEquals(today.get(Calendar.DAY_OF_MONTH), row.getDay());
        assertEquals(hijri[0], row.getHijriDay());
        assertEquals(1, row.getRemindBefore());
        // the daily birthday check: the next 09:00 (it alerts a day early for this row)
        assertEquals(next(9, 0), armedAt(context, BirthdayAppointmentReceiver.class, 2711) / 1000);
    }

    @Test
    public void aBirthdayAddedInManualModeIsStoredAsManual() {
        AddBirthDayActivity add = Robolectric.buildActivity(AddBirthDayActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_brith_day_name)).setText("Husain");
        add.findViewById(R.id.rb_bday_option_manual).performClick();
        // Each pair is a picker field and a list position. Clicking the field opens a list dialog,
        // and performItemClick picks that position: 14 for the day and 2 for the month.
        for (int[] pick : new int[][]{{R.id.tv_brith_day_manual_dd, 14}, {R.id.tv_brith_day_manual_mm, 2}}) {
            add.findViewById(pick[0]).performClick();
            ((ListView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.listView1)).performItemClick(null, pick[1], pick[1]);
        }
        add.findViewById(R.id.btn_brith_day_save).performClick();

        Cursor row = database.getWritableDatabase().rawQuery("select e_day, e_month, e_year from my_reminder where name = 'Husain'", null);
        assertTrue(row.moveToFirst());
        // List position 14 is stored as day 15, so the day list starts at 1, while month position
        // 2 is stored unchanged as 2.
        assertEquals(15, row.getInt(0));
        assertEquals(2, row.getInt(1));
        // a year of 0 is what reopens it in manual mode
        assertEquals(0, row.getInt(2));
    }

    @Test
    public void editsAnAnniversaryWithoutAPhoto() {
        // Day 5 of month 2 in 2010, Hijri 20 of month 7 in 1431. The getAnniversaries call then
        // spans days 1 to 31 of month 2.
        database.insertBirthday(context, "Wedding", null, 5, 2, 2010, 20, 7, 1431, 1, 1, "Anniversary", 0);
        EventEntry stored = database.getAnniversaries("1", "2", "31", "2", "7").get(0);

        AddAnnivarsaryActivity edit = Robolectric.buildActivity(AddAnnivarsaryActivity.class,
                new Intent(context, AddAnnivarsaryActivity.class).putExtra("data", stored)).setup().get();
        assertEquals("Wedding", ((EditText) edit.findViewById(R.id.et_brith_day_name)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_brith_day_name)).setText("Wedding day");
        edit.findViewById(R.id.btn_brith_day_save).performClick();

        EventEntry row = database.getAnniversaries("1", "2", "31", "2", "7").get(0);
        assertEquals("Wedding day", row.getName());
        // Saving an edit updates the same row, keeping its id and day, rather than inserting a
        // copy.
        assertEquals(stored.getId(), row.getId());
        assertEquals(5, row.getDay());
    }

    @Test
    public void addsARepeatingAppointmentAndTheNextStartsWithNoDays() {
        ReminderCalendarActivity calendar = Robolectric.buildActivity(ReminderCalendarActivity.class).setup().get();
        calendar.findViewById(R.id.ll_appointment).performClick();
        Appointment_Add_Activity add = follow(calendar, Appointment_Add_Activity.class);

        ((EditText) add.findViewById(R.id.et_appointment_with)).setText("Dentist");
        add.findViewById(R.id.ll_time_picker).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // 23:58 is close enough to midnight that the alarm 15 minutes earlier may already have
        // passed today, which next(23, 43) allows for.
        time.updateTime(23, 58);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        add.findViewById(R.id.rb_fifteen_min).performClick();
        toggleMonday(add);
        // One weekday ticked gives the label "1 Days".
        assertEquals("1 Days", ((TextView) add.findViewById(R.id.tv_set_repeantDay)).getText().toString());
        add.findViewById(R.id.btn_save).performClick();
        confirm();

        // Column 1 is the name, 9 and 10 are the hour and minute, and 11 is the 15-minute lead.
        // Columns 14 and 20 become 1 once a repeat day is chosen, and 0 when none is.
        Cursor row = database.getEventById(1);
        assertTrue(row.moveToFirst());
        assertEquals("Dentist", row.getString(1));
        assertEquals(23, row.getInt(9));
        assertEquals(58, row.getInt(10));
        assertEquals(15, row.getInt(11));
        assertEquals(0, row.getInt(13));
        assertEquals(1, row.getInt(14));
        assertEquals(1, row.getInt(20));
        // armed today at 23:43 (15 minutes before), or tomorrow once that has passed
        assertEquals(next(23, 43), armedAt(context, MonthlyReminderReciever.class, 1000001) / 1000);

        // selectedDayNumbers is static and so shared between instances. A newly built screen must
        // find it empty, or the previous appointment's Monday would carry over.
        Appointment_Add_Activity next = Robolectric.buildActivity(Appointment_Add_Activity.class).setup().get();
        assertTrue(Appointment_Add_Activity.selectedDayNumbers.isEmpty());
        assertNotNull(next);
    }

    @Test
    public void appointmentWhoseDaysAreAllClearedIsNotRepeating() {
        Appointment_Add_Activity add = Robolectric.buildActivity(Appointment_Add_Activity.class).setup().get();
        ((EditText) add.findViewById(R.id.et_appointment_with)).setText("Tailor");
        add.findViewById(R.id.ll_time_picker).performClick();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Monday is picked, then cleared again
        toggleMonday(add);
        // The second toggle unticks Monday, the label falls back to "Select", and both repeat
        // columns are stored as 0.
        toggleMonday(add);
        assertEquals("Select", ((TextView) add.findViewById(R.id.tv_set_repeantDay)).getText().toString());
        add.findViewById(R.id.btn_save).performClick();

        Cursor row = database.getEventById(1);
        assertTrue(row.moveToFirst());
        assertEquals(0, row.getInt(14));
        assertEquals(0, row.getInt(20));
    }

    /** Ticks or clears Monday in the repeat-days dialog and closes it. */
    private static void toggleMonday(Appointment_Add_Activity add) {
        add.findViewById(R.id.tv_set_repeantDay).performClick();
        AlertDialog days = ShadowAlertDialog.getLatestAlertDialog();
        // The day list is found by searching the dialog's decor view. Position 1 is the Monday
        // row, and the dialog is closed with its negative button after the tick.
        ListView list = findList(days.getWindow().getDecorView());
        ((CheckBox) list.getAdapter().getView(1, null, list).findViewById(R.id.checkbox)).performClick();
        days.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first ListView found depth-first, or null when the subtree has none.
     */
    private static ListView findList(android.view.View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void monthlyReminderIsAddedListedEditedAndDeleted() {
        ReminderCalendarActivity calendar = Robolectric.buildActivity(ReminderCalendarActivity.class).setup().get();
        calendar.findViewById(R.id.ll_reminder).performClick();
        MonthlyReminderDialogActivity dialog = follow(calendar, MonthlyReminderDialogActivity.class);
        // Choosing the Hijri option is what produces the "Hijri Day of the Month" label later.
        dialog.findViewById(R.id.rb_monthly_hijri).performClick();
        ((EditText) dialog.findViewById(R.id.et_monthly_day)).setText("14");
        ((EditText) dialog.findViewById(R.id.et_monthly_message)).setText("Niyaz");
        dialog.findViewById(R.id.btn_monthly_save).performClick();
        assertTrue(dialog.isFinishing());

        calendar.findViewById(R.id.rb_month_reminder).performClick();
        RecyclerView list = calendar.findViewById(R.id.recycler_month_remin);
        // A RecyclerView creates no child rows until it is measured and laid out, so getChildAt(0)
        // would be null without these two calls.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(1, list.getAdapter().getItemCount());
        android.view.View row = list.getChildAt(0);
        assertEquals("Niyaz", ((TextView) row.findViewById(R.id.tv_title_rem)).getText().toString());
        // The day is shown with an ordinal suffix: 14 becomes "14th".
        assertEquals("14th Hijri Day of the Month", ((TextView) row.findViewById(R.id.hiz_dt_tv)).getText().toString());

        row.findViewById(R.id.img_edit).performClick();
        MonthlyReminderDialogActivity edit = follow(calendar, MonthlyReminderDialogActivity.class);
        assertEquals("14", ((EditText) edit.findViewById(R.id.et_monthly_day)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_monthly_message)).setText("Niyaz jaman");
        edit.findViewById(R.id.btn_monthly_save).performClick();
        // Editing replaces the reminder's message in place, so there is still exactly one
        // reminder.
        assertEquals(1, database.getMonthlyReminders().size());
        assertEquals("Niyaz jaman", database.getMonthlyReminders().get(0).getMessage());
        // its alarm fires with the edited text
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the intent saved in the alarm armed with request code 2000001 and delivers it
        // straight to a new receiver. This checks that the alarm carries the edited text.
        Intent fired = shadowOf(armed(context, MonthlyReminderReciever.class, 2000001).operation).getSavedIntent();
        new MonthlyReminderReciever().onReceive(context, fired);
        assertTrue(shadowOf(notifications).getAllNotifications().stream()
                .anyMatch(n -> "Niyaz jaman".equals("" + n.extras.getCharSequence(Notification.EXTRA_TEXT))));

        row.findViewById(R.id.img_del).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(0, database.getMonthlyReminders().size());
        // deleted, it posts nothing when its alarm fires
        int posted = shadowOf(notifications).getAllNotifications().size();
        new MonthlyReminderReciever().onReceive(context, fired);
        assertEquals(posted, shadowOf(notifications).getAllNotifications().size());
        assertFalse(calendar.isFinishing());
    }
}
