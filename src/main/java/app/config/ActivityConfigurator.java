package app.config;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the system bars of a screen: the first value goes to the status bar at the top, the
 * second to the navigation bar at the bottom. Each screen passes STATUS_BAR_COLOR and
 * NAVIGATION_BAR_COLOR.
 */
public class ActivityConfigurator {

    public static final int STATUS_BAR_COLOR = 0xFF1E6E50;
    public static final int NAVIGATION_BAR_COLOR = 0xFF000000;

    public static void configure(Activity activity, int statusBarColor, int navigationBarColor) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
    }
}
