/*
 * Looks up city and country identifiers for a key by delegating to the shared reminder database
 * instance.
 */
package app.hijri;

import android.content.Context;

import app.reminder.ReminderDatabase;

public class PreferenceReader {

    public static String getCityId(Context context, String key) {
        return ReminderDatabase.getInstance(context).getCityCode(key);
    }

    public static String getCountryId(Context context, String key) {
        return ReminderDatabase.getInstance(context).getCountryId(key);
    }
}
