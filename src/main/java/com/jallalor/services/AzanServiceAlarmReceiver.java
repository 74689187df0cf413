package com.jallalor.services;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.jallalor.activity.DialogAzanPlayingActivity;
import com.jallalor.activity.NotificationDialogActivity;

import app.hijri.NotificationHelper;

/**
 * Fires at a namaz time and alerts with the prayer's name or text from the "Message" extra. The
 * Fajr, Zawal and Magrib reminders (request codes 926601-926603) also play the azan while that
 * prayer's azan toggle is on and the azan is not switched off (OFF_AZAN).
 */
public class AzanServiceAlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = "" + intent.getStringExtra("Message");
        Intent dialog = new Intent(context, NotificationDialogActivity.class);
        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.putExtra("alert", message);
        dialog.putExtra("Background", "YES");
        dialog.putExtra("view_hide", true);
        PendingIntent fullScreen = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), dialog, PendingIntent.FLAG_IMMUTABLE);
        NotificationHelper.showAlertNotification(context, "JallaLor", message, fullScreen, dialog);

        int code = intent.getIntExtra("requestCode", 0);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        if (code >= 926601 && code <= 926603 && prefs.getBoolean(message, false) && !prefs.getBoolean("OFF_AZAN", false)) {
            context.startActivity(new Intent(context, DialogAzanPlayingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
