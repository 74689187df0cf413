/*
 * Robolectric tests of the sign-up form: required fields, a successful sign-up that is stored and
 * later found by login, and a refusal from the server. setUp starts Backend, copies the database
 * and runs LoginActivity so the country and city lists get filled. It waits for those lists, then
 * builds the form with a mobile number and a country as extras. The mobile changes per run, so one
 * sign-up does not collide with a number registered earlier.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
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
import org.robolectric.shadows.ShadowToast;

import app.reminder.ReminderDatabase;

@RunWith(RobolectricTestRunner.class)
public class UserRegisterActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The number is 9100000000 plus the remainder of nanoTime by 800000000; a remainder of 123
     * gives "+919100000123".
     */
    private final String mobile = "+91" + (9100000000L + System.nanoTime() % 800000000L);
    private UserRegisterActivity register;

    @Before
    public void setUp() {
        Backend.start();
        Backend.copyDatabase();
        // the login screen imports the countries and cities the form offers
        Robolectric.buildActivity(LoginActivity.class).setup();
        ReminderDatabase database = ReminderDatabase.getInstance(context);
        // a read while the import writes may fail and answer no cursor
        Backend.await(() -> database.getCitiesForCountry("India") != null && database.getCitiesForCountry("India").getCount() > 0
                && database.getCountryNames() != null && database.getCountryNames().getCount() > 0);
        Intent intent = new Intent(context, UserRegisterActivity.class)
                .putExtra("m_number", mobile).putExtra("country", "India");
        register = Robolectric.buildActivity(UserRegisterActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    @Test
    public void incompleteFormIsRefused() {
        // One click reports all three gaps at once: the names through field errors and the city
        // through a toast.
        register.findViewById(R.id.submit_button).performClick();

        assertEquals("please enter name", ((EditText) register.findViewById(R.id.first_name_editext)).getError().toString());
        assertEquals("please enter last name", ((EditText) register.findViewById(R.id.last_name_editext)).getError().toString());
        assertEquals("Please select city", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(register).getNextStartedActivity());
    }

    private void fillForm(UserRegisterActivity register) {
        ((EditText) register.findViewById(R.id.first_name_editext)).setText("zAINAB");
        ((EditText) register.findViewById(R.id.last_name_editext)).setText("ali");
        ((EditText) register.findViewById(R.id.et_email)).setText("zainab@mail.example");
        Backend.select(register.findViewById(R.id.gender_spinner), "Female");
        Backend.select(register.findViewById(R.id.city_spinner), "Surat");
    }

    @Test
    public void registeredUserIsStoredAndOpensHome() {
        fillForm(register);
        register.findViewById(R.id.submit_button).performClick();
        Backend.await(() -> shadowOf(register).peekNextStartedActivity() != null);

        assertEquals(HomeActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());
        SharedPreferences user = context.getSharedPreferences("USER", Context.MODE_PRIVATE);
        // The stored first name is not the typed text but a capitalised form with a title added,
        // so the check holds that rewritten value.
        assertEquals("Zainab Bahen", user.getString("user_first_name", ""));
        assertEquals("Surat", user.getString("user_city", ""));
        assertEquals(mobile, user.getString("user_mobile", ""));

        // the server keeps the user: a later login of that number finds it
        user.edit().clear().commit();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_number_editext_login)).setText(mobile.substring(3));
        login.findViewById(R.id.submit_bt).performClick();
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // USER was cleared before this login, so the city here comes back from the server's record
        // of the user.
        assertEquals("Surat", user.getString("user_city", ""));
    }

    @Test
    public void serverRefusalIsShownAndKeepsTheForm() {
        // A fixed number the server answers as already registered, unlike the per-run one; the
        // form is filled again on this new screen.
        Intent intent = new Intent(context, UserRegisterActivity.class)
                .putExtra("m_number", "+919876543210").putExtra("country", "India");
        UserRegisterActivity again = Robolectric.buildActivity(UserRegisterActivity.class, intent).setup().get();
        fillForm(again);
        again.findViewById(R.id.submit_button).performClick();
        Backend.await(() -> "Mobile number is already registered".equals(ShadowToast.getTextOfLatestToast()));

        assertNull(shadowOf(again).getNextStartedActivity());
        // An empty u_id shows nothing was saved for the refused user.
        assertEquals("", context.getSharedPreferences("USER", Context.MODE_PRIVATE).getString("u_id", ""));
    }
}
