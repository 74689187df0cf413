package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.jallalor.Backend;
import com.jallalor.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HomeActivity home;

    @Before
    public void setUp() {
        Backend.start();
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
                .putString("u_id", "1").putString("user_country", "India").putString("user_city", "Mumbai").commit();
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
        assertEquals("Sunday 1 ,Ramadan-al-Moazzam, 1445", context.getSharedPreferences("H_DATE", Context.MODE_PRIVATE).getString("h_date", ""));
        assertEquals("1 Ramadan-al-Moazzam 1445", ((TextView) home.findViewById(R.id.tv_hijri_date)).getText().toString());
    }

    @Test
    public void sideMenuOpensAndLeadsToAScreen() {
        home.findViewById(R.id.menu_home).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.menuPanel).getVisibility());

        home.findViewById(R.id.pan_menu_miqaat).performClick();

        assertEquals(HomeCalendarActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
    }
}
