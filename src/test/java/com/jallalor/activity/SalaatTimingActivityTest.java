/*
 * Robolectric tests that drive the prayer-timing screen the way a user would. In setUp each test
 * opens the screen from the home screen's side menu. The tests then click its views and check
 * three things against PrayerTimeCalculator: the 24-hour times kept in view tags, the shown texts,
 * and the alarms registered for AzanServiceAlarmReceiver under each reminder's request code. Small
 * helpers read a view's text or tag, filter and pick a row in a search dialog, and confirm the
 * newest dialog. The database is reset after every test, and the last three tests call the
 * calculator directly, comparing within a few minutes.
 */
package com.jallalor.activity;

import static com.jallalor.activity.ReminderEditorsTest.armed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.jallalor.Backend;
import com.jallalor.MediaHost;
import com.jallalor.R;
import com.jallalor.Session;
import com.jallalor.services.AzanServiceAlarmReceiver;

import java.util.Calendar;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.adapter.CalendarGridAdapter2;
import app.hijri.AlarmScheduler;
import app.model.CalendarDay;
import app.reminder.ReminderDatabase;
import app.util.PrayerTimeCalculator;

@RunWith(RobolectricTestRunner.class)
public class SalaatTimingActivityTest {

    /**
     * The Robolectric application context, used by every test for preferences, alarms and the
     * database so they see the same state as the screen.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Set in setUp and replaced when a test restarts the screen, so text and tag always read the
     * newest instance.
     */
    private SalaatTimingActivity salaat;

    /** Opens a screen from the home screen's side menu. */
    static Intent fromMenu(HomeActivity home, int entry) {
        // The menu is opened before its entry is clicked, following a user's path;
        // getNextStartedActivity gives null if the click started nothing.
        home.findViewById(R.id.menu_home).performClick();
        home.findViewById(entry).performClick();
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * Formats a time in milliseconds as zero-padded 24-hour "HH:mm" in the default time zone,
     * matching the tag strings; for example 5:07 in the morning gives "05:07", with seconds
     * dropped.
     */
    static String hhmm(long millis) {
        Calendar time = Calendar.getInstance();
        time.setTimeInMillis(millis);
        return String.format("%02d:%02d", time.get(Calendar.HOUR_OF_DAY), time.get(Calendar.MINUTE));
    }

    /** Types into the picker dialog's search box and taps the first row left. */
    private static String pick(AlertDialog dialog, String typed) {
        // Relies on the picker's layout order: child 0 of the custom view's layout is the search
        // box and child 1 is the filtered list.
        ViewGroup layout = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) layout.getChildAt(0)).setText(typed);
        ListView list = (ListView) layout.getChildAt(1);
        // The first row is read before the click, so the result describes the list as filtered;
        // typing "uwa" with one match returns "Kuwait of 1".
        String first = list.getAdapter().getItem(0).toString();
        list.performItemClick(null, 0, 0);
        return first + " of " + list.getAdapter().getCount();
    }

    private String text(int id) {
        return ((TextView) salaat.findViewById(id)).getText().toString();
    }

    private String tag(int id) {
        // The tag holds the 24-hour time the row was computed with; toString throws
        // NullPointerException on a view with no tag.
        return salaat.findViewById(id).getTag().toString();
    }

    private void clickYes() {
        // Acts on whichever dialog was shown last, so it must follow right after the click that
        // opens the confirmation.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
    }

    @Before
    public void setUp() {
        HomeActivity home = Session.home();
        Intent open = fromMenu(home, R.id.pan_manu_salaat);
        // Checks that the menu entry targets this screen before building it from that same intent,
        // so any extras the app passes are present.
        assertEquals(SalaatTimingActivity.class.getName(), open.getComponent().getClassName());
        salaat = Robolectric.buildActivity(SalaatTimingActivity.class, open).setup().get();
    }

    @After
    public void tearDown() {
        // Clears what a test wrote to the database so the tests don't depend on run order.
        Backend.resetDatabase();
    }

    @Test
    public void showsTodaysTimesForTheUsersCityIn12Or24Hours() {
        Calendar today = Calendar.getInstance();
        // The expected times use the inputs the screen must use for the default city: these
        // coordinates, a 5.5-hour offset, 24-hour output and the daylight flag off.
        HashMap<String, String> mumbai = PrayerTimeCalculator.getPrayerTimes(today.get(Calendar.DATE), today.get(Calendar.MONTH) + 1,
                today.get(Calendar.YEAR), 24, 18.975, 72.8258, 5.5, "India", false);
        // rows and keys are parallel arrays; entry i of one must pair with entry i of the other.
        int[] rows = {R.id.sihori_text, R.id.fajr_text, R.id.fajr_end_text, R.id.zawaal_text, R.id.zawaal_end_text, R.id.asar_end_text,
                R.id.maghrib_text, R.id.isha_text, R.id.nisf_text};
        String[] keys = {"Sihori", "Fajr", "Fajr_End", "Zawaal", "Zohar_End", "Asar_End", "Maghrib", "Isha", "Nisf"};
        for (int i = 0; i < rows.length; i++) {
            // Only the part before the first space is the time, so any suffix is cut off.
            String time = mumbai.get(keys[i]).split(" ")[0];
            assertEquals(time, tag(rows[i]));
            int hour = Integer.parseInt(time.substring(0, 2));
            // (hour + 11) % 12 + 1 maps 0 to 12, 12 to 12 and 13 to 1, so "18:50" is expected as
            // "06:50 PM"; upper-casing ignores the case of am/pm.
            assertEquals(String.format("%02d%s %s", (hour + 11) % 12 + 1, time.substring(2), hour < 12 ? "AM" : "PM"), text(rows[i]).toUpperCase());
        }

        // Switching to 24-hour display restarts the screen, so the started activity is built and
        // read to see the new format.
        salaat.findViewById(R.id.rb_change_time_format_on).performClick();
        salaat = Robolectric.buildActivity(SalaatTimingActivity.class, shadowOf(salaat).getNextStartedActivity()).setup().get();
        assertEquals(mumbai.get("Maghrib").split(" ")[0], text(R.id.maghrib_text));
    }

    @Test
    public void anotherDateRecomputesTheTimesAndABlankCellDoesNothing() {
        // The date button opens the calendar for a result under request code 2.
        salaat.findViewById(R.id.btn_change_date).performClick();
        ShadowActivity.IntentForResult start = shadowOf(salaat).getNextStartedActivityForResult();
        assertEquals(SalatTimingCalendarActivity.class.getName(), start.intent.getComponent().getClassName());
        assertEquals(2, start.requestCode);
        SalatTimingCalendarActivity calendar = Robolectric.buildActivity(SalatTimingCalendarActivity.class, start.intent).setup().get();
        GridView grid = calendar.findViewById(R.id.calendar);
        CalendarGridAdapter2 days = (CalendarGridAdapter2) grid.getAdapter();
        int blank = -1;
        int fifteenth = -1;
        // One pass finds the first blank cell (no date tag) and the last cell whose Hijri day is
        // 15; blank keeps its first value once set.
        for (int i = 0; i < days.getCount(); i++) {
            CalendarDay day = days.getItem(i);
            blank = day.getDateTag() == null && blank < 0 ? i : blank;
            fifteenth = day.getDateTag() != null && day.getHijriDay() == 15 ? i : fifteenth;
        }
        // A month may leave no blank cells, so that check runs only when one exists; tapping a
        // blank must not finish the calendar.
        if (blank >= 0) {
            days.getView(blank, null, grid).findViewById(R.id.calendar_day_gridcell).performClick();
            assertFalse(calendar.isFinishing());
        }
        days.getView(fifteenth, null, grid).findViewById(R.id.calendar_day_gridcell).performClick();
        assertTrue(calendar.isFinishing());
        Intent picked = shadowOf(calendar).getResultIntent();
        // The calendar answers with result code 2, not RESULT_OK, and the same code is passed back
        // to the screen.
        assertEquals(2, shadowOf(calendar).getResultCode());

        // Delivers the picked date to the screen's result handler as the system would.
        shadowOf(salaat).receiveResult(start.intent, 2, picked);

        // The tag is read as day-month-year with a zero-based month, hence the + 1 before calling
        // the calculator.
        String[] date = days.getItem(fifteenth).getDateTag().split("-");
        HashMap<String, String> then = PrayerTimeCalculator.getPrayerTimes(Integer.parseInt(date[0]), Integer.parseInt(date[1]) + 1,
                Integer.parseInt(date[2]), 24, 18.975, 72.8258, 5.5, "India", false);
        assertEquals(then.get("Fajr").split(" ")[0], tag(R.id.fajr_text));
        assertEquals(picked.getStringExtra("DATE_STRING"), text(R.id.english_date));
    }

    @Test
    public void pickersFilterAsTypedAndTheCityPickRecomputesTheTimes() {
        // Kept to show that picking another city recomputes the times.
        String mumbaiFajr = tag(R.id.fajr_text);
        salaat.findViewById(R.id.tv_country_search).performClick();
        // Picking a country resets both the city label and the cityName field to "Select".
        assertEquals("Kuwait of 1", pick((AlertDialog) ShadowAlertDialog.getLatestDialog(), "uwa"));
        assertEquals("Kuwait", text(R.id.tv_country_search));
        assertEquals("Select", text(R.id.tv_city_search));
        assertEquals("Select", salaat.cityName);

        salaat.findViewById(R.id.tv_city_search).performClick();
        assertEquals("Kuwait City of 1", pick((AlertDialog) ShadowAlertDialog.getLatestDialog(), "kuw"));
        assertEquals("Kuwait City", salaat.cityName);
        assertNotEquals(mumbaiFajr, tag(R.id.fajr_text));
        // After the city pick, the daylight-saving row is expected to be hidden.
        assertEquals(View.GONE, salaat.findViewById(R.id.ll_day_light_btn).getVisibility());
    }

    @Test
    public void setDefaultCitySavesNamesAndIdsAndUnsetsEveryReminder() {
        // Each pair is a preference key, spelled as the screen stores it, and the request code its
        // alarm is registered under.
        String[][] reminders = {{"Sihori", "123450"}, {"Fajr", "926601"}, {"Fajr_End", "123460"}, {"Zawal", "926602"}, {"Zohr_End", "123470"},
                {"asr_end", "123480"}, {"Magrib", "926603"}, {"Isha", "123490"}, {"Nisf", "1234100"}};
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        for (String[] reminder : reminders) {
            prefs.edit().putBoolean(reminder[0], true).commit();
            // Every reminder is enabled and armed first, so saving a default city has something to
            // unset.
            AlarmScheduler.setAlarm(context, reminder[0], "05:00", Integer.parseInt(reminder[1]));
        }
        salaat.findViewById(R.id.tv_country_search).performClick();
        pick((AlertDialog) ShadowAlertDialog.getLatestDialog(), "Kuwait");
        salaat.findViewById(R.id.tv_city_search).performClick();
        pick((AlertDialog) ShadowAlertDialog.getLatestDialog(), "Kuwait City");

        salaat.findViewById(R.id.set_default_bt).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs work posted by the confirm button, so the saves and
        // cancellations finish before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        SharedPreferences user = context.getSharedPreferences("USER", Context.MODE_PRIVATE);
        assertEquals("Kuwait City", context.getSharedPreferences("SALAAT_CITY", Context.MODE_PRIVATE).getString("city", ""));
        assertEquals("Kuwait City", user.getString("user_city", ""));
        // The city and country ids are stored as strings.
        assertEquals("6", user.getString("user_city_id", ""));
        assertEquals("2", user.getString("user_country_id", ""));
        for (String[] reminder : reminders) {
            // The default of true means the check passes only if the key was written as false.
            assertFalse(reminder[0], prefs.getBoolean(reminder[0], true));
            assertNull(reminder[0], armed(context, AzanServiceAlarmReceiver.class, Integer.parseInt(reminder[1])));
        }
        // Saving a default city restarts the screen; the new instance must show the saved city.
        SalaatTimingActivity again = Robolectric.buildActivity(SalaatTimingActivity.class, shadowOf(salaat).getNextStartedActivity()).setup().get();
        assertEquals("Kuwait City", ((TextView) again.findViewById(R.id.tv_city_search)).getText().toString());
    }

    @Test
    public void aWatchIconArmsAndCancelsItsReminderUnderItsOwnCode() {
        // The watch icon asks for confirmation, and yes arms that reminder.
        salaat.findViewById(R.id.iv_zawal_end_watch).performClick();
        clickYes();
        // an end-time reminder comes 20 minutes before the end time, the azan reminder at its time
        ShadowAlarmManager.ScheduledAlarm zohrEnd = armed(context, AzanServiceAlarmReceiver.class, 123470);
        // With an end time of 13:30 the alarm fires at 13:10, and adding back 20 × 60000 ms gives
        // 13:30 again.
        assertEquals(tag(R.id.zawaal_end_text), hhmm(zohrEnd.getTriggerAtMs() + 20 * 60000));
        // The reminder repeats once a day.
        assertEquals(AlarmManager.INTERVAL_DAY, zohrEnd.getIntervalMs());
        // The end-time alarm carries the prayer name "Zohr" in its Message extra, not its
        // preference key.
        assertEquals("Zohr", shadowOf(zohrEnd.operation).getSavedIntent().getStringExtra("Message"));

        salaat.findViewById(R.id.iv_zawal_watch).performClick();
        clickYes();
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Zawal", false));
        assertEquals(tag(R.id.zawaal_text), hhmm(armed(context, AzanServiceAlarmReceiver.class, 926602).getTriggerAtMs()));

        // A second tap on the same icon cancels only its own request code; the Zawal alarm stays
        // armed.
        salaat.findViewById(R.id.iv_zawal_end_watch).performClick();
        clickYes();
        assertNull(armed(context, AzanServiceAlarmReceiver.class, 123470));
        assertTrue(armed(context, AzanServiceAlarmReceiver.class, 926602) != null);
        // A default of true means the preference must have been written as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Zohr_End", true));

        // A third tap arms it again at the same derived time.
        salaat.findViewById(R.id.iv_zawal_end_watch).performClick();
        clickYes();
        assertEquals(tag(R.id.zawaal_end_text), hhmm(armed(context, AzanServiceAlarmReceiver.class, 123470).getTriggerAtMs() + 20 * 60000));
    }

    @Test
    public void azanTogglePlaysTheAzanWhenItsReminderFires() {
        MediaHost.start();
        // Turning the azan on opens Namaz_Dailog for a result rather than arming anything
        // directly.
        salaat.findViewById(R.id.rb_play_azan_on).performClick();
        ShadowActivity.IntentForResult start = shadowOf(salaat).getNextStartedActivityForResult();
        assertEquals(Namaz_Dailog.class.getName(), start.intent.getComponent().getClassName());
        Namaz_Dailog toggles = Robolectric.buildActivity(Namaz_Dailog.class, start.intent).setup().get();
        toggles.findViewById(R.id.fajr_namaz).performClick();
        // Tapping the Fajr toggle finishes with RESULT_OK; its result intent is then passed to the
        // screen.
        assertEquals(Activity.RESULT_OK, shadowOf(toggles).getResultCode());
        shadowOf(salaat).receiveResult(start.intent, Activity.RESULT_OK, shadowOf(toggles).getResultIntent());

        ShadowAlarmManager.ScheduledAlarm fajr = armed(context, AzanServiceAlarmReceiver.class, 926601);
        assertEquals(tag(R.id.fajr_text), hhmm(fajr.getTriggerAtMs()));
        // fireAlarm sends the alarm's PendingIntent, and idling runs the receiver's posted work.
        shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).fireAlarm(fajr);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        android.app.Notification alert = shadowOf((android.app.NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Fajr", shadowOf(alert).getContentText().toString());
        // The azan screen is started from the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent azan = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(DialogAzanPlayingActivity.class.getName(), azan.getComponent().getClassName());
        DialogAzanPlayingActivity playing = Robolectric.buildActivity(DialogAzanPlayingActivity.class, azan).setup().get();
        // mediaPlayer is static, so it can be checked without holding the receiver; closing stops
        // it and finishes the screen.
        assertTrue(DialogAzanPlayingActivity.mediaPlayer.isPlaying());
        playing.findViewById(R.id.btn_dialog_close).performClick();
        assertFalse(DialogAzanPlayingActivity.mediaPlayer.isPlaying());
        assertTrue(playing.isFinishing());

        // the toggle switched off cancels the reminder; with the azan off a firing reminder only alerts
        Namaz_Dailog off = Robolectric.buildActivity(Namaz_Dailog.class).setup().get();
        off.findViewById(R.id.fajr_namaz).performClick();
        assertEquals("", shadowOf(off).getResultIntent().getStringExtra("namaz_name"));
        assertNull(armed(context, AzanServiceAlarmReceiver.class, 926601));
        // With Magrib enabled and OFF_AZAN set, a broadcast sent straight to the receiver stands
        // in for the alarm firing.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("Magrib", true).putBoolean("OFF_AZAN", true).commit();
        context.sendBroadcast(new Intent(context, AzanServiceAlarmReceiver.class).putExtra("Message", "Magrib").putExtra("requestCode", 926603));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Another activity, or none, may be started; only the azan screen is ruled out.
        assertTrue(next == null || !next.getComponent().getClassName().equals(DialogAzanPlayingActivity.class.getName()));
    }

    @Test
    public void syncNowFillsTheTablesFromTheServerInItsChain() {
        ReminderDatabase database = ReminderDatabase.getInstance(context);
        // Lahore is absent before the sync, so the later count shows the import added it.
        assertEquals(0, database.getCityInfo("Pakistan", "Lahore").getCount());
        salaat.findViewById(R.id.btn_sync_now).performClick();
        // A transparent overlay covers the screen while the sync runs.
        assertEquals(View.VISIBLE, salaat.findViewById(R.id.tranceperent_layout_two).getVisibility());
        // The wait is only on the tdty row; the checks after it expect the city and both miqaat
        // tables already filled and the overlay hidden by then.
        Backend.await(() -> ReminderDatabase.getInstance(context).getWritableDatabase()
                .rawQuery("select * from tbl_m_tdty where fld_vchar_tdtydate = '18-12'", null).getCount() == 1);
        assertEquals(View.GONE, salaat.findViewById(R.id.tranceperent_layout_two).getVisibility());
        assertEquals(1, database.getCityInfo("Pakistan", "Lahore").getCount());
        assertEquals(3, database.getWritableDatabase().rawQuery("select * from tbl_m_miqaattype", null).getCount());
        assertEquals(6, database.getWritableDatabase().rawQuery("select * from tbl_m_miqaat", null).getCount());
    }

    @Test
    public void knownCityAndDayMatchTheSolarEquations() {
        // Mumbai, 20 March 2024: sunrise 06:42, solar noon 12:46, sunset 18:50 (IST)
        HashMap<String, String> mumbai = PrayerTimeCalculator.getPrayerTimes(20, 3, 2024, 24, 18.975, 72.8258, 5.5, "India", false);
        // Fajr_End is compared with sunrise, Zawaal with solar noon and Maghrib with sunset, each
        // within 2 minutes.
        assertWithin(2, "06:42", mumbai.get("Fajr_End"));
        assertWithin(2, "12:46", mumbai.get("Zawaal"));
        assertWithin(2, "18:50", mumbai.get("Maghrib"));
        // Nisf is midway between sunset and the next sunrise: (18:50 + 30:42) / 2 = 24:46, which
        // is 00:46.
        assertWithin(2, "00:46", mumbai.get("Nisf"));
        // New York, 21 December 2024 (UTC-5): 07:17, 11:54, 16:32; dawn at 18 degrees 05:38
        HashMap<String, String> newYork = PrayerTimeCalculator.getPrayerTimes(21, 12, 2024, 24, 40.7128, -74.006, -5, "USA", false);
        assertWithin(2, "07:17", newYork.get("Fajr_End"));
        assertWithin(2, "11:54", newYork.get("Zawaal"));
        assertWithin(2, "16:32", newYork.get("Maghrib"));
        // Fajr is the time the sun is 18 degrees below the horizon before sunrise.
        assertWithin(2, "05:38", newYork.get("Fajr"));
    }

    @Test
    public void highLatitudeSummerAndTheDaylightFlag() {
        // London, 21 June 2024, on summer time through the daylight flag: 04:43, 13:02, 21:22; the
        // sun never sinks 18 degrees, so dawn and dusk fall on the middle of the night
        HashMap<String, String> summer = PrayerTimeCalculator.getPrayerTimes(21, 6, 2024, 24, 51.5074, -0.1278, 0, "UK", true);
        assertWithin(2, "04:43", summer.get("Fajr_End"));
        assertWithin(2, "13:02", summer.get("Zawaal"));
        assertWithin(2, "21:22", summer.get("Maghrib"));
        // When the sun never reaches the dawn angle, both Isha and Fajr are set to Nisf.
        assertEquals(summer.get("Nisf"), summer.get("Isha"));
        assertEquals(summer.get("Nisf"), summer.get("Fajr"));
        // With the flag off, the same day reads an hour earlier: 04:43 becomes 03:43 and 21:22
        // becomes 20:22.
        HashMap<String, String> winterClock = PrayerTimeCalculator.getPrayerTimes(21, 6, 2024, 24, 51.5074, -0.1278, 0, "UK", false);
        assertWithin(1, "03:43", winterClock.get("Fajr_End"));
        assertWithin(1, "20:22", winterClock.get("Maghrib"));
    }

    /**
     * Compares two times as minutes of the day, wrapping at midnight: "23:59" against "00:01"
     * gives 1438, and 1440 − 1438 = 2.
     */
    private static void assertWithin(int minutes, String expected, String actual) {
        String[] e = expected.split(":");
        // Only the text before a space in the actual value is parsed.
        String[] a = actual.split(" ")[0].split(":");
        int diff = Math.abs(Integer.parseInt(e[0]) * 60 + Integer.parseInt(e[1]) - Integer.parseInt(a[0]) * 60 - Integer.parseInt(a[1]));
        assertTrue(expected + " vs " + actual, Math.min(diff, 1440 - diff) <= minutes);
    }
}
