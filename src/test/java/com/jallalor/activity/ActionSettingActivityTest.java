/*
 * Robolectric test of the action-settings screen opened from the home menu: it clicks each
 * settings row, checks the system intent that starts, feeds a result back and reads which drawable
 * the row's icon was built from. The battery row is checked twice, before and after a change to
 * the shadow PowerManager, so the icon is shown to follow the state read back on each result. The
 * database is reset after each test.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.provider.Settings;
import android.widget.ImageView;

import com.jallalor.Backend;
import com.jallalor.R;
import com.jallalor.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ActionSettingActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    /**
     * Returns the resource id the icon's drawable was created from, so the test can tell the tick
     * from the arrow without comparing bitmaps.
     */
    private static int drawn(ActionSettingActivity screen, int icon) {
        return shadowOf(((ImageView) screen.findViewById(icon)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachRowOpensItsSystemScreenAndShowsTheStateReadBack() {
        HomeActivity home = Session.home();
        ActionSettingActivity screen = Robolectric.buildActivity(ActionSettingActivity.class,
                SalaatTimingActivityTest.fromMenu(home, R.id.ll_action_required_menus)).setup().get();

        screen.findViewById(R.id.batteryOptimisationLayout).performClick();
        ShadowActivity.IntentForResult battery = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS, battery.intent.getAction());
        // Both results are RESULT_CANCELED: the first, while the app is not exempt, leaves the
        // arrow; the second, after exemption, shows the tick, so the icon depends on the power
        // manager and not on the result code.
        shadowOf(screen).receiveResult(battery.intent, Activity.RESULT_CANCELED, null);
        assertEquals(R.drawable.ic_arrow, drawn(screen, R.id.batteryOptiIcon));
        shadowOf((PowerManager) context.getSystemService(Context.POWER_SERVICE)).setIgnoringBatteryOptimizations(context.getPackageName(), true);
        shadowOf(screen).receiveResult(battery.intent, Activity.RESULT_CANCELED, null);
        assertEquals(R.drawable.tick, drawn(screen, R.id.batteryOptiIcon));

        screen.findViewById(R.id.autostartLayout).performClick();
        // The auto-start row starts an activity whose data is this app's package URI.
        assertEquals("package:com.jallalor", shadowOf(screen).getNextStartedActivity().getDataString());
        assertEquals(R.drawable.tick, drawn(screen, R.id.autostartCheckIcon));
        // The allow button ends the screen.
        screen.findViewById(R.id.allowAutoStart).performClick();
        assertEquals(true, screen.isFinishing());
    }
}
