/*
 * Robolectric tests of the side menu the app's screens share and of the banner flipper on the home
 * screen. Each test builds an activity with setup(), clicks views by id and reads back the Intent
 * its shadow recorded. Each getNextStartedActivity call takes that intent off the queue. The
 * banner test moves the JVM-wide default time zone and locale, so tearDown puts back the values
 * captured for this test and resets Backend's database after every test.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ViewFlipper;

import com.jallalor.Backend;
import com.jallalor.R;
import com.jallalor.Session;

import java.util.Calendar;
import java.util.Locale;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SideBarActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Read once per test method, since JUnit builds a new instance for each, so tearDown restores
     * what this test found rather than what an earlier test left behind.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private final Locale locale = Locale.getDefault();

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
        Locale.setDefault(locale);
        Backend.resetDatabase();
    }

    private HomeActivity home(Intent intent) {
        return Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private Intent clickAndGetStarted(int menuEntry) {
        // A fresh home screen for each entry keeps that click's intent first in its own queue;
        // SalaatTimingActivityTest.fromMenu does the clicking, and its result is taken as the
        // started intent.
        HomeActivity home = home(new Intent(context, HomeActivity.class));
        Intent started = SalaatTimingActivityTest.fromMenu(home, menuEntry);
        // home stays beneath the screen its menu opens
        assertFalse(home.isFinishing());
        return started;
    }

    @Test
    public void menuSlidesOpenAndShutAndEachEntryOpensItsScreen() {
        Backend.start();
        HomeActivity home = home(new Intent(context, HomeActivity.class));
        View menu = home.findViewById(R.id.menuPanel);
        // The panel starts invisible and menu_home toggles it: the first click shows it and the
        // second hides it again.
        assertEquals(View.INVISIBLE, menu.getVisibility());
        home.findViewById(R.id.menu_home).performClick();
        assertEquals(View.VISIBLE, menu.getVisibility());
        home.findViewById(R.id.menu_home).performClick();
        assertEquals(View.INVISIBLE, menu.getVisibility());

        // The menu heading collapses the main list to GONE, while the quick-links heading shows
        // its own list; neither click finishes the home screen.
        home.findViewById(R.id.ll_pan_menus).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.ll_sidebar_list).getVisibility());
        home.findViewById(R.id.pan_menu_quick_links_panel).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_sidebar_quick_link_list).getVisibility());
        assertFalse(home.isFinishing());

        Object[][] entries = {
                {R.id.pan_menu_home, HomeActivity.class}, {R.id.pan_menu_miqaat, HomeCalendarActivity.class},
                {R.id.pan_manu_salaat, SalaatTimingActivity.class}, {R.id.ll_action_required_menus, ActionSettingActivity.class},
                {R.id.pan_menu_setting_panel, SettingScreenActivity.class}, {R.id.pan_menu_vepaar, VepaarRegisterActivity.class},
                {R.id.pan_menu_latest_download, Download_Activity.class}, {R.id.pan_menu_adat, AdatActivity.class},
                {R.id.pan_menu_contact_admin, ContectUsActivity.class}, {R.id.pan_menu_ziyarrt, ZiyaraatActivity.class},
                {R.id.pan_menu_notification, NotificationScreen.class}, {R.id.pan_menu_importantLinks, ImportantLinksActivity.class},
                {R.id.pan_menu_namaz_and_niyat, NamazAndNiyatActivity.class}, {R.id.pan_menu_safar_ni_namaz, SafarNiDuaActivity.class},
                {R.id.pan_menu_b_day, ReminderCalendarActivity.class}, {R.id.pan_menu_change_city, CityChangeActivity.class},
                {R.id.pan_menu_ghari, GhariActivity.class}, {R.id.pan_menu_edit_profile, EditProfileActivity.class}};
        for (Object[] entry : entries) {
            assertEquals(((Class<?>) entry[1]).getName(), clickAndGetStarted((Integer) entry[0]).getComponent().getClassName());
        }
        // Sync is told apart from the plain settings entry only by a Sync extra of true; the false
        // default makes a missing extra fail.
        Intent sync = clickAndGetStarted(R.id.pan_menu_sync_data);
        assertEquals(SettingScreenActivity.class.getName(), sync.getComponent().getClassName());
        assertTrue(sync.getBooleanExtra("Sync", false));
    }

    @Test
    public void shareOpensTheChooserWithTheAppsText() {
        Backend.start();
        HomeActivity home = home(new Intent(context, HomeActivity.class));
        home.findViewById(R.id.pan_menu_share_jallalor).performClick();

        // The share entry starts a chooser, and the ACTION_SEND plain-text intent it wraps is read
        // back from EXTRA_INTENT.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=com.jallalor"));
        assertFalse(home.isFinishing());
    }

    @Test
    public void menuOfAScreenBuiltOnBannerMenuActivity() {
        Backend.start();
        Intent query = new Intent(context, VepaarSearchActivity.class).putExtra("b_name", "").putExtra("b_city", "1")
                .putExtra("b_country", "1").putExtra("b_cid", "1").putExtra("b_c_name", "Food").putExtra("scid", "1");
        VepaarSearchActivity search = Robolectric.buildActivity(VepaarSearchActivity.class, query).setup().get();
        search.findViewById(R.id.menu_home).performClick();
        search.findViewById(R.id.pan_menu_ziyarrt).performClick();

        // Unlike HomeActivity, this screen finishes itself after starting the chosen entry, yet a
        // later click on the finishing screen still starts ActionSettingActivity.
        assertEquals(ZiyaraatActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        assertTrue(search.isFinishing());
        search.findViewById(R.id.ll_action_required_menus).performClick();
        assertEquals(ActionSettingActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    /** Puts the default clock at the next given weekday and time (the app reads the default zone). */
    private static void setClock(int dayOfWeek, int hour) {
        // The real instant is left alone. A UTC calendar at now is set to the wanted hour with
        // minute 0, then stepped a day at a time to the weekday. The gap to now becomes the
        // default zone's raw offset, so local time reads that weekday and hour.
        long now = System.currentTimeMillis();
        Calendar target = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        target.setTimeInMillis(now);
        target.set(Calendar.HOUR_OF_DAY, hour);
        target.set(Calendar.MINUTE, 0);
        // Example: at Tuesday 10:00 UTC, asking for Thursday and 22 sets Tuesday 22:00, steps to
        // Thursday 22:00 and gives an offset of 216000000 ms, two days and twelve hours; an hour
        // already past on the same weekday gives a negative offset.
        while (target.get(Calendar.DAY_OF_WEEK) != dayOfWeek) {
            target.add(Calendar.DAY_OF_MONTH, 1);
        }
        TimeZone.setDefault(new SimpleTimeZone((int) (target.getTimeInMillis() - now), "test"));
    }

    @Test
    public void fridayBannerFromThursdaysMaghribToFridaysMaghribElseTheServersBanners() {
        Intent next = Session.logIn("+91 India", "9876543210");
        // weekday names must not depend on the device's language
        Locale.setDefault(Locale.GERMAN);
        // The four clocks are noon and 22:00 on Thursday and on Friday; only the middle two,
        // Thursday night and Friday noon, expect the Friday banner.
        int[][] clocks = {{Calendar.THURSDAY, 12}, {Calendar.THURSDAY, 22}, {Calendar.FRIDAY, 12}, {Calendar.FRIDAY, 22}};
        boolean[] friday = {false, true, true, false};
        for (int i = 0; i < clocks.length; i++) {
            setClock(clocks[i][0], clocks[i][1]);
            HomeActivity home = home(next);
            ViewFlipper flipper = home.findViewById(R.id.view_flipper);
            if (friday[i]) {
                // In Friday time the Friday banner is the flipper's only child straight after
                // setup, and clicking it starts Friday_Banner_Activity.
                assertEquals(1, flipper.getChildCount());
                flipper.findViewById(R.id.im_banner_image).performClick();
                Intent banner = shadowOf(home).getNextStartedActivity();
                assertEquals(Friday_Banner_Activity.class.getName(), banner.getComponent().getClassName());
            } else {
                // the placeholder, then the server's two banners; only the one with a link opens
                Backend.await(() -> flipper.getChildCount() == 2);
                flipper.getChildAt(1).findViewById(R.id.im_banner_image).performClick();
                assertNull(shadowOf(home).getNextStartedActivity());
                flipper.getChildAt(0).findViewById(R.id.im_banner_image).performClick();
                Intent link = shadowOf(home).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, link.getAction());
                assertEquals("http://127.0.0.1:8089/files/banner1.png", link.getDataString());
            }
        }
    }

    @Test
    public void noBannerWithoutTheCitysRow() {
        Intent next = Session.logIn("+91 India", "9876543210");
        // After login the saved city is swapped for a name with no city row; the flipper then gets
        // no child at all, not even a placeholder.
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString("user_city", "Atlantis").commit();

        HomeActivity home = home(next);

        assertEquals(0, ((ViewFlipper) home.findViewById(R.id.view_flipper)).getChildCount());
    }
}
