package app.prefs;

import android.content.Context;

/**
 * String values shared between the splash screen and the document-upload screens. A missing key
 * reads as "".
 */
public class PrefsHelper {

    private static final String FILE = "PrefsHelper";

    public static void put(Context context, String key, String value) {
        context.getSharedPreferences(FILE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String get(Context context, String key) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static String getString(Context context, String key) {
        return get(context, key);
    }
}
