package com.jallalor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.jallalor.activity.HomeActivity;
import com.jallalor.activity.LoginActivity;

import org.robolectric.Robolectric;

/**
 * Logs a stub server user in through the login screen, as a user does after the splash screen,
 * and waits until the countries and cities it imports are in place.
 */
public final class Session {

    /** Returns the intent the login screen started (the home screen for an active user). */
    public static Intent logIn(String countryEntry, String number) {
        Backend.start();
        Backend.copyDatabase();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Spinner spinner = login.findViewById(R.id.spn_country_code);
        for (int i = 0; i < spinner.getCount(); i++) {
            if (spinner.getItemAtPosition(i).equals(countryEntry)) {
                spinner.setSelection(i);
            }
        }
        ((EditText) login.findViewById(R.id.mobile_number_editext_login)).setText(number);
        login.findViewById(R.id.submit_bt).performClick();
        Backend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Backend.joinLoginImports();
        return shadowOf(login).getNextStartedActivity();
    }

    /** Logs the stub server's first user (Mumbai, India) in and opens the home screen it leads to. */
    public static HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class, logIn("+91 India", "9876543210")).setup().get();
    }
}
