/*
 * Robolectric tests for the login screen against the stub backend. Before each test, setUp starts
 * the backend, copies its database and builds a fresh LoginActivity; tearDown resets the database
 * afterwards. The submit helper picks a country, types a number and presses submit, and most tests
 * use it. The tests cover the country and city import, local number checks, and the three server
 * answers for an active, blocked or unknown number, with what each one stores or opens. They also
 * check that a saved user skips the form and that the support link opens a chat.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.jallalor.Backend;
import com.jallalor.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import app.reminder.ReminderDatabase;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private LoginActivity login;

    @Before
    public void setUp() {
        // The backend and database are prepared before the activity is built, so whatever the
        // screen loads on creation finds them in place.
        Backend.start();
        Backend.copyDatabase();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    private void submit(String country, String number) {
        // The spinner entry is chosen by its full label, which carries both the dialling code and
        // the country name.
        Backend.select(login.findViewById(R.id.spn_country_code), country);
        ((EditText) login.findViewById(R.id.mobile_number_editext_login)).setText(number);
        login.findViewById(R.id.submit_bt).performClick();
    }

    @Test
    public void importsCountriesAndCitiesWhenTheFormShows() {
        ReminderDatabase database = ReminderDatabase.getInstance(context);
        // The import finishes later than setup, so the test waits until countries exist and the
        // India/Mumbai lookup returns exactly one row.
        Backend.await(() -> database.getCountryNames().getCount() > 0 && database.getCityInfo("India", "Mumbai").getCount() == 1);
    }

    @Test
    public void mobileNumberChecks() {
        EditText mobile = login.findViewById(R.id.mobile_number_editext_login);
        // Each submit replaces the field's error. A five-digit India number gets the India
        // message, and Kuwait numbers of six and thirteen digits both get the general one, so
        // numbers that are too short and too long are both refused. No activity is started.
        submit("+91 India", "98765");
        assertEquals(context.getString(R.string.invalid_mobile_india), mobile.getError().toString());
        submit("+965 Kuwait", "123456");
        assertEquals(context.getString(R.string.invalid_mobile), mobile.getError().toString());
        submit("+965 Kuwait", "1234567890123");
        assertEquals(context.getString(R.string.invalid_mobile), mobile.getError().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void activeUserIsSavedAndOpensHome() {
        submit("+91 India", "9876543210");
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        SharedPreferences user = context.getSharedPreferences("USER", Context.MODE_PRIVATE);
        assertEquals("Ali Bhai", user.getString("user_first_name", ""));
        // The stored number joins the chosen code and the typed digits with no space, so "+91" and
        // "9876543210" become "+919876543210".
        assertEquals("+919876543210", user.getString("user_mobile", ""));
        assertEquals("Mumbai", user.getString("user_city", ""));
        assertEquals("Bearer", user.getString("token_type", ""));
        assertEquals("1", context.getSharedPreferences("AUTH", Context.MODE_PRIVATE).getString("auth_state", ""));
    }

    @Test
    public void blockedUserIsToldSo() {
        submit("+91 India", "9800000002");
        // The dialog appears only after the server reply is handled, so the test waits for it.
        Backend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        assertEquals("You are blocked by administrator",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void unknownNumberOpensRegistration() {
        submit("+64 New Zealand", "1234567");
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);

        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UserRegisterActivity.class.getName(), next.getComponent().getClassName());
        // The number is joined the same way, so "+64" and "1234567" give "+641234567". The country
        // name, without its code, travels as a separate extra.
        assertEquals("+641234567", next.getStringExtra("m_number"));
        assertEquals("New Zealand", next.getStringExtra("country"));
    }

    @Test
    public void savedUserGoesStraightHome() {
        // commit writes at once, so the saved name is in place before the new activity reads it on
        // creation.
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
                .putString("user_first_name", "Ali Bhai").putString("user_last_name", "Husain").commit();

        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        // Besides starting home, the login screen finishes itself.
        assertTrue(again.isFinishing());
    }

    @Test
    public void supportButtonOpensWhatsAppChat() {
        login.findViewById(R.id.txt_support).performClick();

        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        // The support link is a WhatsApp send URL carrying a fixed phone number.
        assertEquals("http://api.whatsapp.com/send?phone=+910000000000", chat.getDataString());
    }
}
