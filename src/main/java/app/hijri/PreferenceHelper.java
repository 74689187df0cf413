package app.hijri;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Writes a text value to the default shared preferences.
 */
public class PreferenceHelper {

    public static void putString(Context context, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }
}
