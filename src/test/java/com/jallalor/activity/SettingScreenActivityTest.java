/*
 * Robolectric tests for the settings paths reached from the home screen's side menu. They cover
 * changing the default city, and on the settings panel the azan checkbox, time format and city
 * submit. They also cover data sync, deleting notifications by category, the request form for an
 * unlisted city, the contact and share links, and the status-bar Hijri date. Each test opens a
 * screen through fromMenu, acts on its views, and checks the default, USER and SALAAT_CITY
 * preferences, alarms found by armed, database rows, and the newest dialog or toast. Server-backed
 * actions are polled with Backend.await, and the database is reset after each test.
 */
package com.jallalor.activity;

import static com.jallalor.activity.ReminderEditorsTest.armed;
import static com.jallalor.activity.SalaatTimingActivityTest.fromMenu;
import static com.jallalor.activity.SalaatTimingActivityTest.hhmm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jallalor.Backend;
import com.jallalor.R;
import com.jallalor.Session;
import com.jallalor.services.AzanServiceAlarmReceiver;
import com.jallalor.services.HijariService;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.hijri.AlarmScheduler;
import app.reminder.ReminderDatabase;
import app.util.HijriCalendar;
import app.util.PrayerAlarmScheduler;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The default preference file, which holds the per-prayer reminder flags and display settings.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    private HomeActivity home;

    @Before
    public void setUp() {
        // A new home screen per test, since every screen here is opened from its menu.
        home = Session.home();
    }

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    private SettingScreenActivity settings(int menuEntry) {
        // The menu entry decides how the screen comes up; the sync entry shows the sync title and
        // hides the top sync row.
        SettingScreenActivity screen = Robolectric.buildActivity(SettingScreenActivity.class, fromMenu(home, menuEntry)).setup().get();
        // Idling runs work posted during setup, so views are filled before the test uses them.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    private static String latestMessage() {
        // Reads the message of the newest AlertDialog and fails if none was shown.
        return shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void changeCityFromTheSideMenuUnsetsEveryReminderAndGoesHome() {
        // Preference keys paired with the request codes their alarms are armed under.
        String[][] reminders = {{"Fajr", "926601"}, {"Zawal", "926602"}, {"Zohr_End", "123470"}, {"Isha", "123490"}, {"Nisf", "1234100"}};
        for (String[] reminder : reminders) {
            prefs.edit().putBoolean(reminder[0], true).commit();
            AlarmScheduler.setAlarm(context, reminder[0], "05:00", Integer.parseInt(reminder[1]));
        }
        CityChangeActivity change = Robolectric.buildActivity(CityChangeActivity.class, fromMenu(home, R.id.pan_menu_change_city)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The city spinner starts on the saved city.
        assertEquals("Mumbai", ((Spinner) change.findViewById(R.id.spinner_city)).getSelectedItem());
        // The country is chosen before the city, in the order a user would choose them.
        Backend.select(change.findViewById(R.id.spinner_country), "UAE");
        Backend.select(change.findViewById(R.id.spinner_city), "Dubai");

        change.findViewById(R.id.set_default_bt).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets posted work finish before the saved values and alarms are checked.
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences user = context.getSharedPreferences("USER", Context.MODE_PRIVATE);
        assertEquals("Dubai", user.getString("user_city", ""));
        // Ids are stored as strings.
        assertEquals("7", user.getString("user_city_id", ""));
        assertEquals("3", user.getString("user_country_id", ""));
        assertEquals("UAE", context.getSharedPreferences("SALAAT_CITY", Context.MODE_PRIVATE).getString("country", ""));
        for (String[] reminder : reminders) {
            assertFalse(reminder[0], prefs.getBoolean(reminder[0], true));
            assertNull(reminder[0], armed(context, AzanServiceAlarmReceiver.class, Integer.parseInt(reminder[1])));
        }
        // After saving, the screen starts home and finishes itself.
        assertEquals(HomeActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertTrue(change.isFinishing());
    }

    @Test
    public void azanToggleTimeFormatAndCityChangeOnTheSettingsScreen() {
        SettingScreenActivity screen = settings(R.id.pan_menu_setting_panel);
        // The checkbox asks for confirmation; yes enables Fajr and arms it at the time held in the
        // checkbox's tag.
        screen.findViewById(R.id.chk_fajr_alarm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertTrue(prefs.getBoolean("Fajr", false));
        assertEquals(screen.findViewById(R.id.chk_fajr_alarm).getTag(), hhmm(armed(context, AzanServiceAlarmReceiver.class, 926601).getTriggerAtMs()));

        // Isha is armed directly, to show the city submit cancels alarms it didn't arm itself.
        prefs.edit().putBoolean("Isha", true).commit();
        AlarmScheduler.setAlarm(context, "Isha", "19:30", 123490);
        // The time-format change is confirmed only by the successful submit below, which reports
        // both changes.
        screen.findViewById(R.id.iv_time_format).performClick();
        Backend.select(screen.findViewById(R.id.country_btn_setting), "Kuwait");
        // no city picked yet for the new country: nothing is saved
        screen.findViewById(R.id.btn_submit_city).performClick();
        assertEquals("Please select a city.", latestMessage());
        // The refused submit leaves the saved country unchanged.
        assertEquals("India", context.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("user_country", ""));
        Backend.select(screen.findViewById(R.id.city_bt_setting), "Kuwait City");
        screen.findViewById(R.id.btn_submit_city).performClick();

        assertEquals("Successfully change city and time format.", latestMessage());
        // TIME_FLAG set to true records the changed format.
        assertTrue(prefs.getBoolean("TIME_FLAG", false));
        assertEquals("Kuwait City", context.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("user_city", ""));
        assertEquals("6", context.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("user_city_id", ""));
        // A city change cancels both the alarm armed through the screen and the one armed
        // directly.
        assertNull(armed(context, AzanServiceAlarmReceiver.class, 926601));
        assertNull(armed(context, AzanServiceAlarmReceiver.class, 123490));
    }

    @Test
    public void azanReminderWithNoSavedCityIsRefused() {
        // user_city is removed before the screen opens, so it loads with no saved city.
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().remove("user_city").commit();
        SettingScreenActivity screen = settings(R.id.pan_menu_setting_panel);
        screen.findViewById(R.id.chk_fajr_alarm).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        // No alarm is set up: the preference stays off and a dialog explains why.
        assertFalse(prefs.getBoolean("Fajr", false));
        assertEquals("Salaat timings are not available for the selected city.", latestMessage());
    }

    @Test
    public void syncEntryAndCheckBoxesFillTheTablesFromTheServer() {
        SettingScreenActivity screen = settings(R.id.pan_menu_sync_data);
        assertEquals("Sync Latest Data", ((TextView) screen.findViewById(R.id.tv_app_setting)).getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_setting_top_sync).getVisibility());
        ((CheckBox) screen.findViewById(R.id.chk_miqaat)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.chk_tdty)).setChecked(true);
        ((CheckBox) screen.findViewById(R.id.chk_city_salaat_timing)).setChecked(true);
        screen.findViewById(R.id.btn_setting_sync).performClick();

        // All conditions must hold together, including the hidden overlay, which marks the end of
        // the sync.
        Backend.await(() -> count("select * from tbl_m_citydata where city = 'Hyderabad'") == 1
                && count("select * from tbl_m_miqaat where fld_vchar_miqaatdispdate = '18-12'") == 1
                && count("select * from tbl_m_tdty where fld_vchar_tdtydate = '18-12'") == 1
                && screen.findViewById(R.id.tranceperent_layout_two).getVisibility() == View.GONE);
        assertEquals(3, count("select * from tbl_m_miqaattype"));
    }

    /** Rows of a query; the importers close the shared connection, so each query opens it anew. */
    private int count(String sql) {
        return ReminderDatabase.getInstance(context).getWritableDatabase().rawQuery(sql, null).getCount();
    }

    /**
     * Adds one row to the local notification log; insertOrThrow raises SQLException on failure
     * rather than returning −1.
     */
    private void addLocalNotification(int id, String category) {
        ContentValues row = new ContentValues();
        row.put("id", id);
        row.put("message", category + " message");
        row.put("send_by", "admin");
        row.put("message_time", "2024-03-10 10:00:00");
        row.put("category", category);
        row.put("instagram", "");
        row.put("youtube", "");
        ReminderDatabase.getInstance(context).getWritableDatabase().insertOrThrow("city_admin_notification_log", null, row);
    }

    @Test
    public void deletesOnlyTheCheckedCategoryOnTheServerAndHere() {
        SettingScreenActivity screen = settings(R.id.pan_menu_setting_panel);
        addLocalNotification(1, "Deeni");
        addLocalNotification(2, "Promo");
        ((CheckBox) screen.findViewById(R.id.chk_promo)).setChecked(true);
        screen.findViewById(R.id.btn_delete_all).performClick();

        // The toast reports how many notifications of the category were deleted.
        Backend.await(() -> "1 Promo notifications deleted".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, count("select * from city_admin_notification_log where category = 'Promo'"));
        assertEquals(1, count("select * from city_admin_notification_log where category = 'Deeni'"));

        // Deleting again with nothing left reports 0 rather than failing.
        screen.findViewById(R.id.btn_delete_all).performClick();
        Backend.await(() -> "0 Promo notifications deleted".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void requestTimingsForACityNotListed() {
        SettingScreenActivity screen = settings(R.id.pan_menu_setting_panel);
        EditText name = screen.findViewById(R.id.et_full_name);
        EditText country = screen.findViewById(R.id.et_country);
        EditText city = screen.findViewById(R.id.et_city);
        EditText mobile = screen.findViewById(R.id.et_mobile_setting);
        // An empty form flags the name field first.
        screen.findViewById(R.id.btn_submit_detail).performClick();
        assertEquals("please enter text", name.getError().toString());
        name.setText("Ali Husain");
        country.setText("India");
        city.setText("Mumbai");
        // A five-digit number fails the mobile number check.
        mobile.setText("98765");
        screen.findViewById(R.id.btn_submit_detail).performClick();
        assertEquals("please enter valid moblie number", mobile.getError().toString());

        mobile.setText("9876543210");
        screen.findViewById(R.id.btn_submit_detail).performClick();
        // For a city that is already listed, a dialog says its timings exist and the form is left
        // as typed.
        Backend.await(() -> ShadowAlertDialog.getLatestDialog() != null && latestMessage().startsWith("Timings for Mumbai"));
        assertEquals("Mumbai", city.getText().toString());

        // An unlisted city is accepted with a thank-you, and the form is cleared.
        city.setText("Nagpur");
        screen.findViewById(R.id.btn_submit_detail).performClick();
        Backend.await(() -> latestMessage().equals("Thank you, timings for Nagpur will be added soon"));
        assertEquals("", city.getText().toString());
        assertEquals("", name.getText().toString());
    }

    @Test
    public void linksOpenTheSiteWhatsAppEmailAndShare() {
        SettingScreenActivity screen = settings(R.id.pan_menu_setting_panel);
        // Each link starts an activity; email and share are wrapped in a chooser whose
        // EXTRA_INTENT carries the real intent.
        screen.findViewById(R.id.ll_website).performClick();
        assertEquals("http://www.sample.example", shadowOf(screen).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.ll_whatsapp).performClick();
        // The WhatsApp link is started from the application context, so it is read from the
        // application's shadow.
        assertEquals("http://api.whatsapp.com/send?phone=+910000000000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        screen.findViewById(R.id.ll_email).performClick();
        Intent email = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@sample.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        screen.findViewById(R.id.ll_share).performClick();
        Intent share = shadowOf(screen).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.example.sample"));
    }

    @Test
    public void statusBarHijriDateIsPostedRefreshedAndTurnedOnAndOff() {
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Scheduling posts notification 1 with today's short Hijri date and arms HijariService
        // under the code checked below.
        PrayerAlarmScheduler.scheduleNotifications(context);
        Notification posted = shadowOf(notifications).getNotification(1);
        assertEquals(HijriCalendar.getTodayHijriShort(), shadowOf(posted).getContentText().toString());
        assertNotNull(armed(context, HijariService.class, 29061989));

        notifications.cancel(1);
        // Running the service once posts the notification again after it was cancelled.
        Robolectric.buildService(HijariService.class).create().startCommand(0, 1);
        assertEquals(HijriCalendar.getTodayHijriShort(), shadowOf(shadowOf(notifications).getNotification(1)).getContentText().toString());

        SettingScreenActivity screen = settings(R.id.pan_menu_setting_panel);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // the home screen's miqaat import
        // Turning the toggle on hides the date: the flag is saved, the alarm is cancelled, the
        // service is stopped, and scheduling no longer posts.
        screen.findViewById(R.id.tb_hide_notification).performClick();
        assertTrue(prefs.getBoolean("Show_Notification_statusbar", false));
        assertNull(armed(context, HijariService.class, 29061989));
        assertEquals(HijariService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
        notifications.cancel(1);
        PrayerAlarmScheduler.scheduleNotifications(context);
        assertNull(shadowOf(notifications).getNotification(1));

        // Turning it off clears the flag and starts the service again.
        screen.findViewById(R.id.tb_hide_notification).performClick();
        assertFalse(prefs.getBoolean("Show_Notification_statusbar", true));
        assertEquals(HijariService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }
}
