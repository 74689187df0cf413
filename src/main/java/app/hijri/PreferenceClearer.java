/*
 * Wipes the app's stored settings: clearAllPreferences empties the default shared preferences and
 * then ten named preference files, each opened in private mode. Each clear uses apply(), so the
 * in-memory values are emptied at once while the disk writes finish in the background after the
 * method returns.
 */
package app.hijri;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PreferenceClearer {
    public static void clearAllPreferences(Context context) {
        clearDefaultPreferences(context);
        // Only the names listed here are cleared, so a preference file left off this list keeps
        // its data.
        clearPreferences(context, "USER");
        clearPreferences(context, "addResponse");
        clearPreferences(context, "AUTH");
        clearPreferences(context, "H_DATE");
        clearPreferences(context, "HIJARI_DEFAULT");
        clearPreferences(context, "N_ID");
        clearPreferences(context, "nine");
        clearPreferences(context, "salat_sync");
        clearPreferences(context, "VH");
        clearPreferences(context, "SALAAT_CITY");
    }
    private static void clearDefaultPreferences(Context context) {
        SharedPreferences defaultPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        defaultPreferences.edit().clear().apply();
    }

    private static void clearPreferences(Context context, String preferencesName) {
        SharedPreferences preferences = context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        preferences.edit().clear().apply();
    }
}
