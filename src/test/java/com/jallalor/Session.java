package com.jallalor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.jallalor.activity.HomeActivity;
import com.jallalor.activity.LoginActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiClient;
import app.api.ApiService;
import app.reminder.ReminderDatabase;

/**
 * Logs a stub server user in: through the login screen, as a user does after the splash screen,
 * waiting until the countries and cities it imports are in place; or straight to that state.
 */
public final class Session {

    /** Returns the intent the login screen started (the home screen for an active user). */
    public static Intent logIn(String countryEntry, String number) {
        Backend.start();
        Backend.copyDatabase();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Backend.select(login.findViewById(R.id.spn_country_code), countryEntry);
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

    /**
     * The state a user is in after logging in, for tests that start a screen directly: the stub
     * server's user 1 (Mumbai) with its token, and the countries and cities the login screen
     * imports from the assets.
     */
    public static void loggedIn() {
        Backend.start();
        Backend.copyDatabase();
        try {
            ReminderDatabase database = ReminderDatabase.getInstance(RuntimeEnvironment.getApplication());
            for (String name : new String[]{"countries", "cities"}) {
                try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(name + ".json")) {
                    String data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("data").toString();
                    if (name.equals("countries")) {
                        database.importCountries(data);
                    } else {
                        database.importCities(data);
                    }
                }
            }
            JSONObject answer = new JSONObject(ApiClient.create().create(ApiService.class).login("+919876543210").execute().body());
            RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
                    .putString("u_id", answer.getString("id")).putString("user_first_name", "Ali Bhai")
                    .putString("user_last_name", "Husain").putString("user_country", "India").putString("user_city", "Mumbai")
                    .putString("access_token", answer.getString("access_token"))
                    .putString("token_type", answer.getString("token_type")).commit();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
