package app.config;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

/**
 * Colours the system bars of a screen: the first value goes to the status bar at the top, the
 * second to the navigation bar at the bottom. Each screen passes its own pair of names; all name
 * the same two colours.
 */
public class ActivityConfigurator {

    private static final int TOP_COLOR = 0xFF1E6E50;
    private static final int BOTTOM_COLOR = 0xFF000000;

    public static final int PRIMARY_COLOR = TOP_COLOR, SECONDARY_COLOR = BOTTOM_COLOR;
    public static final int PRIMARY = TOP_COLOR, SECONDARY = BOTTOM_COLOR;
    public static final int DEFAULT_PRIMARY = TOP_COLOR, DEFAULT_SECONDARY = BOTTOM_COLOR;
    public static final int PDF_DOWNLOAD_KEY = TOP_COLOR, PDF_DOWNLOAD_VALUE = BOTTOM_COLOR;
    public static final int NAMAZ_NIYAT_PRIMARY = TOP_COLOR, NAMAZ_NIYAT_SECONDARY = BOTTOM_COLOR;
    public static final int DEFAULT_THEME = TOP_COLOR, DEFAULT_STYLE = BOTTOM_COLOR;
    public static final int FLAG_K = TOP_COLOR, FLAG_L = BOTTOM_COLOR;
    public static final int CONFIG_KEY = TOP_COLOR, CONFIG_VALUE = BOTTOM_COLOR;
    public static final int defaultTheme = TOP_COLOR, defaultStyle = BOTTOM_COLOR;
    public static final int TOP_BAR = TOP_COLOR, BOTTOM_BAR = BOTTOM_COLOR;
    public static final int LISAN_UD_DAWAT_PRIMARY = TOP_COLOR, LISAN_UD_DAWAT_SECONDARY = BOTTOM_COLOR;
    public static final int ARABIC_PRIMARY = TOP_COLOR, ARABIC_SECONDARY = BOTTOM_COLOR;
    public static final int FIRST_CONFIG = TOP_COLOR, SECOND_CONFIG = BOTTOM_COLOR;
    public static final int PRIMARY_STYLE = TOP_COLOR, SECONDARY_STYLE = BOTTOM_COLOR;
    public static final int SCREEN_OPTION_1 = TOP_COLOR, SCREEN_OPTION_2 = BOTTOM_COLOR;
    public static final int CONTACT_TOP_BAR = TOP_COLOR, CONTACT_BOTTOM_BAR = BOTTOM_COLOR;
    public static final int primaryOption = TOP_COLOR, secondaryOption = BOTTOM_COLOR;
    public static final int PRIMARY_SETTING = TOP_COLOR, SECONDARY_SETTING = BOTTOM_COLOR;

    public static void configure(Activity activity, int statusBarColor, int navigationBarColor) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarColor);
        window.setNavigationBarColor(navigationBarColor);
    }
}
