package com.jallalor.services;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallalor.activity.NotificationDialogActivity;

import app.hijri.NotificationHelper;

/**
 * Fires at a namaz time and alerts with the prayer's name or text from the "Message" extra.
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
    }
}
