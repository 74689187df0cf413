/*
 * Walks the app from its first screen. It starts the stub server, Firebase and the media host,
 * then builds SplashActivity. It prints the current screen and builds whichever activity that
 * screen started, passing the intent. The walk ends when a screen starts nothing, or after ten
 * screens. Only visible views print, each non-empty text in layout order.
 */
package com.jallalor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallalor.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command: runs the app in its host. It starts the stub server, launches
 * SplashActivity under Robolectric, follows each activity that one starts, and prints each
 * screen's class and its visible texts.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void run() {
        Backend.start();
        Backend.startFirebase();
        MediaHost.start();
        Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Ten screens at most, so screens that start each other cannot keep the walk going
        // forever.
        for (int screens = 0; activity != null && screens < 10; screens++) {
            Backend.await(() -> true);
            System.out.println("== " + activity.getClass().getName());
            print(activity.getWindow().getDecorView());
            // getNextStartedActivity removes the intent from the application's queue, so each
            // intent is followed once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // The intent is passed to buildActivity, so the next screen sees its extras.
            activity = next == null ? null : (Activity) Robolectric.buildActivity(classOf(next), next).setup().get();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            // The class comes from the intent's explicit component name.
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void print(View view) {
        // An invisible view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Any TextView subclass, such as a Button, prints its text; empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
