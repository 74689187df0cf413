/*
 * A Robolectric test of LoginActivity meeting a saved user id that has no access token. The
 * activity finishes at once. Some time later the application context starts SplashActivity, and
 * the USER preferences gain a Bearer token type and an access token of 36 characters.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallalor.Backend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TokenRefreshTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    @Test
    public void savedUserWithoutATokenGetsOneForItsIdAndTheAppStartsAgain() {
        Backend.start();
        SharedPreferences user = context.getSharedPreferences("USER", Context.MODE_PRIVATE);
        user.edit().putString("u_id", "3").putString("user_first_name", "Husain Bhai").putString("user_last_name", "Ali").commit();

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertTrue(login.isFinishing());
        // The restart goes through the application, not the login activity, so the application's
        // shadow is peeked until an intent appears and only then read.
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);

        assertEquals(SplashActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Bearer", user.getString("token_type", ""));
        assertEquals(36, user.getString("access_token", "").length());
    }
}
