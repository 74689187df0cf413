/*
 * Shows toasts in two lengths: showMessage a short one and showError a long one. Every other
 * method forwards to one of those two: the error, failure, server and network variants to the long
 * toast, and both empty-response variants to the short one.
 */
package app.hijri;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages shown to the user as toasts.
 */
public class MessageUtil {

    /**
     * Toast must be made on a thread with a Looper, normally the main thread, so work on a
     * background thread has to post to it first.
     */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public static void showErrorMessage(Context context, String message) {
        showError(context, message);
    }

    public static void showFailure(Context context, String message) {
        showError(context, message);
    }

    public static void showFailureMessage(Context context, String message) {
        showError(context, message);
    }

    public static void showServerError(Context context, String message) {
        showError(context, message);
    }

    public static void showNetworkError(Context context, String message) {
        showError(context, message);
    }

    public static void showEmptyResponse(Context context, String message) {
        showMessage(context, message);
    }

    public static void showEmptyResponseMessage(Context context, String message) {
        showMessage(context, message);
    }
}
