package app.hijri;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Values sent with the backend calls: the logged-in user's id and token, read from the "USER"
 * preferences, plus a small store of named values.
 */
public class ApiParams {

    private static final String STORE = "tasbipref";

    private static SharedPreferences user(Context context) {
        return context.getSharedPreferences("USER", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
    }

    /** The stored user id, "" when no user is logged in. */
    public static String getUserId(Context context) {
        return user(context).getString("u_id", "");
    }

    /** The "Authorization" value: token type and access token saved at login. */
    public static String getToken(Context context) {
        SharedPreferences user = user(context);
        return (user.getString("token_type", "") + " " + user.getString("access_token", "")).trim();
    }

    /** The token as a header map: "Authorization" to getToken. */
    public static Map<String, String> buildParams(Context context) {
        Map<String, String> params = new HashMap<>();
        params.put("Authorization", getToken(context));
        return params;
    }

    /** A named value of the store, "" when it was never saved. */
    public static String getParam(Context context, String key) {
        return context.getSharedPreferences(STORE, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void saveParam(Context context, String key, String value) {
        context.getSharedPreferences(STORE, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    /** Keeps a response under its own preferences file, named by the key. */
    public static void saveString(Context context, String key, String value) {
        context.getSharedPreferences(key, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
