/*
 * Robolectric tests of the splash screen's start-up work: putting the database in place, clearing
 * default preferences on a first run, and handing on to LoginActivity. Backend.startFirebase runs
 * before each test and the database is reset after each, so every run starts from the same state.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.preference.PreferenceManager;

import com.jallalor.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import app.reminder.ReminderDatabase;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.startFirebase();
    }

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    @Test
    public void firstRunPutsDatabaseInPlaceClearsPreferencesAndOpensLogin() {
        // A key written beforehand shows whether the default preferences get wiped; with no saved
        // user id the whole map must end empty.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("stale", "x").commit();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertTrue(context.getDatabasePath("jallalor_db").exists());
        // The three table names are looked up in sqlite_master through the app's ReminderDatabase
        // helper; a count of 3 means all three exist.
        Cursor tables = ReminderDatabase.getInstance(context).getReadableDatabase()
                .rawQuery("SELECT name FROM sqlite_master WHERE name IN ('tbl_m_country','tbl_m_citydata','my_reminder')", null);
        assertEquals(3, tables.getCount());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getAll().isEmpty());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // no Firebase project is held here: the token fetch fails and its error is logged
        Backend.await(() -> !ShadowLog.getLogsForTag("FirebaseIdService").isEmpty());
    }

    @Test
    public void savedUserKeepsPreferencesAndStillOpensLogin() {
        // A saved u_id in the USER file marks a returning user: the default preferences then keep
        // their entries, yet the next screen is still LoginActivity.
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().putString("u_id", "7").commit();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("kept", "x").commit();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();

        assertEquals("x", PreferenceManager.getDefaultSharedPreferences(context).getString("kept", ""));
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
