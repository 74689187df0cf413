package app.reminder;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The tasbi counter's own store ("tasbipref" preferences): keeps whose counts it holds.
 */
public class TasbiStore {

    private final SharedPreferences preferences;

    public TasbiStore(Context context) {
        preferences = context.getSharedPreferences("tasbipref", Context.MODE_PRIVATE);
    }

    public void setUserId(String userId) {
        preferences.edit().putString("u_id", userId).apply();
    }
}
