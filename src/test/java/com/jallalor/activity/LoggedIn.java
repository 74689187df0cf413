package com.jallalor.activity;

import android.content.Context;

import com.google.gson.JsonObject;
import com.jallalor.Backend;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import app.api.ApiClient;
import app.api.ApiService;
import app.reminder.ReminderDatabase;

/**
 * The state a user is in after logging in (the stub server's user 1, Mumbai, with the countries
 * and cities the login screen imports), for tests that start a screen directly, and a look at
 * the stub server's state.
 */
final class LoggedIn {

    private LoggedIn() {
    }

    static void user() {
        Backend.start();
        Backend.copyDatabase();
        try {
            // the countries and cities the login screen imports from the assets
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

    /** The stub server's data as it stands now. */
    static JsonObject stubState() {
        try {
            java.lang.reflect.Field server = Backend.class.getDeclaredField("server");
            server.setAccessible(true);
            java.lang.reflect.Field state = server.getType().getDeclaredField("state");
            state.setAccessible(true);
            return (JsonObject) state.get(server.get(null));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
