package com.jallalor;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.Spinner;

import java.io.IOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

import com.google.firebase.FirebaseApp;
import com.google.gson.JsonObject;
import com.jallalor.activity.LoginActivity;
import com.google.firebase.provider.FirebaseInitProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.reminder.AssetDbCopier;
import app.reminder.ReminderDatabase;
import server.StubServer;

/**
 * The host's part in tests: the stub server (shared by all tests of a run), the content provider
 * that starts Firebase, the database that the splash screen puts in place, and waiting for answers.
 */
public final class Backend {

    private static StubServer server;

    public static synchronized void start() {
        try {
            if (server == null) {
                server = StubServer.start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the stub server, as a server that is down; the next start() starts it afresh. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** The stub server's data as it stands now, for a test to see what a write kept. */
    public static JsonObject stubState() {
        return server.state;
    }

    /** Runs Firebase's init provider, as the host does at app start from the merged manifest. */
    public static void startFirebase() {
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.jallalor.firebaseinitprovider");
        }
    }

    /** A saved user (the stub server's user 1, Mumbai, India) and the database in place. */
    public static void savedUser() {
        start();
        copyDatabase();
        RuntimeEnvironment.getApplication().getSharedPreferences("USER", Context.MODE_PRIVATE).edit()
                .putString("u_id", "1").putString("user_country", "India").putString("user_city", "Mumbai").commit();
    }

    /** The database as SplashActivity leaves it on a first run. */
    public static void copyDatabase() {
        new AssetDbCopier().copyAssets(RuntimeEnvironment.getApplication().getAssets());
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the login screen's country and city import threads to finish. */
    public static void joinLoginImports() {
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
    }

    /**
     * Picks the named entry once it is listed, as a tap in the drop-down does: one selection
     * event, delivered at the next layout (Robolectric's setSelection(int) would deliver two).
     */
    public static void select(Spinner spinner, String name) {
        await(() -> {
            for (int i = 0; spinner.getAdapter() != null && i < spinner.getCount(); i++) {
                if (spinner.getItemAtPosition(i).toString().equals(name)) {
                    spinner.setSelection(i, false);
                    return true;
                }
            }
            return false;
        });
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
    }

    /**
     * The database singleton outlives Robolectric's per-test app data: forget it between tests,
     * once the login screen's import threads are done with it.
     */
    public static void resetDatabase() {
        joinLoginImports();
        try {
            java.lang.reflect.Field instance = ReminderDatabase.class.getDeclaredField("single_instance");
            instance.setAccessible(true);
            instance.set(null, null);
            ReminderDatabase.db = null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
