package app.prefs;

import android.content.Context;

/**
 * Values of the logged-in user's "USER" preferences. A missing key reads as "".
 */
public class PreferenceUtil {

    public static String getString(Context context, String key) {
        return context.getSharedPreferences("USER", Context.MODE_PRIVATE).getString(key, "");
    }
}
