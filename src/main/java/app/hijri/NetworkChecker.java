/*
 * Reports whether the device's active network is connected and keeps no state; isNetworkAvailable
 * and isOnline return the same answer as isConnected.
 */
package app.hijri;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells whether the device has a connected network.
 */
public class NetworkChecker {

    /**
     * Returns a new instance on each call and does not use the context.
     */
    public static NetworkChecker getInstance(Context context) {
        return new NetworkChecker();
    }

    public boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the absence of an active network both lead to false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isNetworkAvailable(Context context) {
        return isConnected(context);
    }

    public boolean isOnline(Context context) {
        return isConnected(context);
    }
}
