/*
 * Robolectric tests of the home screen, which is built fresh for each test after a saved user is
 * set up, with the database reset afterwards. One test feeds saveDates a fixed Gregorian day and
 * reads back the Hijri and Gregorian values written to the default preferences, to H_DATE and to
 * the date view. Another clicks the menu entries and checks each started activity and the extras
 * or preferences it receives. The update test edits the stub server's version object through
 * setLatestVersion and opens new home screens through updateOverlayOfNewHome. It then follows the
 * dismiss, alarm and notification path back to a new home screen, and restores the version in its
 * finally block.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.jallalor.Backend;
import com.jallalor.R;
import com.jallalor.services.AppUpdateBroadCastReciever;
import com.jallalor.sticker.JustArriveActivity;

import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    @Before
    public void setUp() {
        Backend.savedUser();
        // setup() creates, starts and resumes the activity, so every test begins with a fully
        // shown home screen.
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    @Test
    public void writesTheDatesOtherScreensReadForAKnownDay() {
        // 10 March 2024 is 1 Ramadan 1445 in this calendar
        home.saveDates(new GregorianCalendar(2024, Calendar.MARCH, 10));

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals(1, prefs.getInt("Today_Hijri_Date", 0));
        assertEquals("Ramadan-al-Moazzam", prefs.getString("Today_Hijri_Month", ""));
        assertEquals(10, prefs.getInt("Today_Eng_Date", 0));
        assertEquals("Mar", prefs.getString("Today_Eng_Month", ""));
        assertEquals(2024, prefs.getInt("Today_Eng_Year", 0));
        // H_DATE holds the weekday and the comma-separated Hijri date in one string, and the ghari
        // and calendar tests read it back from there.
        assertEquals("Sunday 1 ,Ramadan-al-Moazzam, 1445", context.getSharedPreferences("H_DATE", Context.MODE_PRIVATE).getString("h_date", ""));
        assertEquals("1 Ramadan-al-Moazzam 1445", ((TextView) home.findViewById(R.id.tv_hijri_date)).getText().toString());
    }

    @Test
    public void eachEntryOpensItsScreenWithTheExtrasItReads() {
        // Each pair is an entry's view id and the activity class its click should start;
        // getNextStartedActivity consumes one intent per click, which keeps clicks and checks in
        // step.
        Object[][] entries = {
                {R.id.home_tasbi, TasbiCounterActivity.class}, {R.id.home_washeq, Washeq_Activity.class},
                {R.id.home_seven_day_dua, SevenDayDuaActivity.class}, {R.id.home_stickers, JustArriveActivity.class},
                {R.id.home_vepaar_register, OnlyVeeparRegisterActivity.class}, {R.id.home_pdfs, Pdf_Download_Activity.class},
                {R.id.home_flip_book, FlipBookLandScapActivity.class}};
        for (Object[] entry : entries) {
            home.findViewById((Integer) entry[0]).performClick();
            assertEquals(((Class<?>) entry[1]).getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        home.findViewById(R.id.home_shahadat_lisan).performClick();
        assertEquals("Lisan Ud Dawat", shadowOf(home).getNextStartedActivity().getStringExtra("data"));

        home.findViewById(R.id.home_medicine_evening).performClick();
        Intent medicine = shadowOf(home).getNextStartedActivity();
        assertEquals(AdatRegisterActivity.class.getName(), medicine.getComponent().getClassName());
        assertEquals("home", medicine.getStringExtra("comming_from"));
        assertEquals("Evening", medicine.getStringExtra("adat"));
        // getLongExtra only yields 14 if the extra was put as a long; otherwise it returns the
        // default of 0.
        assertEquals(14, medicine.getLongExtra("id", 0));

        // The monthly dua entry depends on the saved Hijri month, so the dates are written first.
        // For Ramadan, the ninth month, the expected id is "9" and the title is the month name.
        home.saveDates(new GregorianCalendar(2024, Calendar.MARCH, 10));
        home.findViewById(R.id.home_monthly_dua).performClick();
        assertEquals(MonthlyDuaActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        assertEquals("9", prefs.getString("month_dua_id", ""));
        assertEquals("Ramadan-al-Moazzam", prefs.getString("monthly_dua_title", ""));
    }

    /** What the stub server's latestVersion answers from now on. */
    private static void setLatestVersion(String updateStatus, int versionCode, String cancelable) {
        // Changing the stub state alters every later answer until it is set back, which is why the
        // update test restores it in finally.
        JsonObject version = Backend.stubState().getAsJsonObject("version");
        version.addProperty("update_status", updateStatus);
        version.addProperty("version_code", versionCode);
        version.addProperty("cancelable", cancelable);
    }

    private View updateOverlayOfNewHome() {
        HomeActivity next = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits until the version check has stored onlineVersionCode, then clears MyPrefs so that
        // each new home screen starts from empty preferences.
        Backend.await(() -> next.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).contains("onlineVersionCode"));
        context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE).edit().clear().commit();
        return next.findViewById(R.id.rl_update_dialog);
    }

    @Test
    public void higherVersionShowsTheUpdateOverlayAndClosingItArmsTheRecheck() {
        try {
            // A version code of 2 counts as higher, since code 1 later shows no overlay, and
            // cancelable "1" should show the close cross.
            setLatestVersion("1", 2, "1");
            View overlay = updateOverlayOfNewHome();
            assertEquals(View.VISIBLE, overlay.getVisibility());
            assertEquals(View.VISIBLE, overlay.findViewById(R.id.iv_cross_btn).getVisibility());

            overlay.findViewById(R.id.linear_update_btn).performClick();
            // The store page is started from the application context, so its intent is read from
            // the application's shadow rather than the activity's.
            Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals("https://play.google.com/store/apps/details?id=com.jallalor", store.getDataString());

            overlay.findViewById(R.id.iv_cross_btn).performClick();
            assertEquals(View.GONE, overlay.getVisibility());
            ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
            // Closing the overlay schedules an alarm whose PendingIntent targets
            // AppUpdateBroadCastReciever, and getSavedIntent reads the intent wrapped inside it.
            Intent recheck = shadowOf(alarms.getNextScheduledAlarm().operation).getSavedIntent();
            assertEquals(AppUpdateBroadCastReciever.class.getName(), recheck.getComponent().getClassName());

            // the alarm fires: its notification opens the home screen, which checks again
            new AppUpdateBroadCastReciever().onReceive(context, recheck);
            NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The receiver is called directly with the alarm's intent, and its first notification
            // is expected to open HomeActivity.
            Notification reminder = shadowOf(notifications).getAllNotifications().get(0);
            Intent open = shadowOf(reminder.contentIntent).getSavedIntent();
            assertEquals(HomeActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(View.VISIBLE, updateOverlayOfNewHome().getVisibility());

            // the cross only when the update is cancelable, the overlay only for a higher version
            setLatestVersion("1", 2, "0");
            // With cancelable "0" the cross is expected to be INVISIBLE, keeping its space, rather
            // than GONE.
            assertEquals(View.INVISIBLE, updateOverlayOfNewHome().findViewById(R.id.iv_cross_btn).getVisibility());
            setLatestVersion("1", 1, "1");
            // The same version code as the installed one is not higher, so the whole overlay is
            // expected to be GONE.
            assertEquals(View.GONE, updateOverlayOfNewHome().getVisibility());
        } finally {
            // Sets the version back to no update, so that later tests' home screens show no
            // overlay.
            setLatestVersion("0", 1, "1");
        }
    }
}
