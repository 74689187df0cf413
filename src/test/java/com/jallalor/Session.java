package com.jallalor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;

import com.jallalor.activity.LoginActivity;

import java.util.Map;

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
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            for (StackTraceElement frame : thread.getValue()) {
                if (frame.getClassName().startsWith(LoginActivity.class.getName() + "$")) {
                    try {
                        thread.getKey().join(10000);
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                    break;
                }
            }
        }
        return shadowOf(login).getNextStartedActivity();
    }
}
