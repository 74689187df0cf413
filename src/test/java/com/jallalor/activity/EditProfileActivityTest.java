/*
 * Robolectric tests of the profile editing screen for a user logged in before each test, with the
 * database reset after each. openFilledForm builds the activity and treats it as loaded once the
 * first-name field has text. The first test uses that helper three times: to read the starting
 * values, to check that a saved change shows again on a fresh form, and in its finally block to
 * submit the original last name, country and city again. The other two tests set the status-bar
 * date preference, click the toggle, and then check the flipped preference and the service intent
 * that was started or stopped.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;

import com.jallalor.Backend;
import com.jallalor.R;
import com.jallalor.Session;
import com.jallalor.services.HijariService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditProfileActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Session.logIn("+965 Kuwait", "1234567");
    }

    @After
    public void tearDown() {
        // Undoing database changes after every test keeps each test's result independent of the
        // order the tests run in.
        Backend.resetDatabase();
    }

    private EditProfileActivity openFilledForm() {
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        EditText first = edit.findViewById(R.id.et_first_name_edit_profile);
        // Reading the other fields before the first name has text could catch the form before it
        // is filled.
        Backend.await(() -> first.getText().length() > 0);
        return edit;
    }

    @Test
    public void formComesFromTheServerAndAChangeIsStoredThereAndInThePreferences() {
        EditProfileActivity edit = openFilledForm();
        EditText last = edit.findViewById(R.id.et_last_name_edit_profile);
        Spinner country = edit.findViewById(R.id.spinner_country_edit_profile);
        Spinner city = edit.findViewById(R.id.spinner_city_edit_profile);
        // Kept so that the finally block can put back the last name the form started with.
        String lastName = last.getText().toString();
        // The mobile field is expected to join the country code and number from the login,
        // "+9651234567", without the space or the country name.
        assertEquals("+9651234567", ((EditText) edit.findViewById(R.id.et_mobile_edit_profile)).getText().toString());
        assertEquals("Kuwait", country.getSelectedItem());
        assertEquals("Kuwait City", city.getSelectedItem());

        // The finally block resubmits the original values even when an assertion fails, so later
        // tests see the starting profile.
        try {
            last.setText("Saifee");
            Backend.select(country, "UAE");
            Backend.select(city, "Dubai");
            edit.findViewById(R.id.btn_update).performClick();
            // Submitting ends with the activity finishing, and the toast and preference checks
            // only hold after that point.
            Backend.await(edit::isFinishing);

            assertEquals("Profile updated successfully", ShadowToast.getTextOfLatestToast());
            // The saved values are expected in the private "USER" preferences under user_last_name
            // and user_city.
            SharedPreferences user = context.getSharedPreferences("USER", Context.MODE_PRIVATE);
            assertEquals("Saifee", user.getString("user_last_name", ""));
            assertEquals("Dubai", user.getString("user_city", ""));
            // A new form is filled again from the server, so matching values here show that the
            // change was stored there and not only on the old screen.
            EditProfileActivity again = openFilledForm();
            assertEquals("Saifee", ((EditText) again.findViewById(R.id.et_last_name_edit_profile)).getText().toString());
            assertEquals("Dubai", ((Spinner) again.findViewById(R.id.spinner_city_edit_profile)).getSelectedItem());
        } finally {
            EditProfileActivity restore = openFilledForm();
            ((EditText) restore.findViewById(R.id.et_last_name_edit_profile)).setText(lastName);
            Backend.select(restore.findViewById(R.id.spinner_country_edit_profile), "Kuwait");
            Backend.select(restore.findViewById(R.id.spinner_city_edit_profile), "Kuwait City");
            restore.findViewById(R.id.btn_update).performClick();
            Backend.await(restore::isFinishing);
        }
    }

    @Test
    public void statusBarDateToggleStartsTheHijriDateServiceWhenSwitchedOff() {
        // Starting with the status-bar date shown means one click turns it off, and that click is
        // expected to start the Hijri date service and store false.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("Show_Notification_statusbar", true).commit();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();

        edit.findViewById(R.id.tbtn_edit_profile).performClick();

        // getNextStartedService returns the oldest started-service intent and removes it from the
        // shadow's queue.
        Intent service = shadowOf(edit).getNextStartedService();
        assertEquals(HijariService.class.getName(), service.getComponent().getClassName());
        assertTrue(!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Show_Notification_statusbar", true));
    }

    @Test
    public void statusBarDateToggleSwitchedOnIsKeptAndStopsTheHijriDateService() {
        // Starting from false, the same click is expected to store true and to stop the service.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean("Show_Notification_statusbar", false).commit();
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();

        edit.findViewById(R.id.tbtn_edit_profile).performClick();

        assertTrue(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Show_Notification_statusbar", false));
        Intent service = shadowOf(edit).getNextStoppedService();
        assertEquals(HijariService.class.getName(), service.getComponent().getClassName());
    }
}
