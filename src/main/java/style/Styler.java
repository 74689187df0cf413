package style;

import android.app.Activity;

import app.config.ActivityConfigurator;

/**
 * Colours the system bars of a screen, as {@link ActivityConfigurator#configure} does: the first
 * value goes to the status bar, the second to the navigation bar.
 */
public class Styler {

    public static final int PRIMARY_STYLE = ActivityConfigurator.PRIMARY_STYLE;
    public static final int SECONDARY_STYLE = ActivityConfigurator.SECONDARY_STYLE;

    public static void apply(Activity activity, int statusBarColor, int navigationBarColor) {
        ActivityConfigurator.configure(activity, statusBarColor, navigationBarColor);
    }
}
