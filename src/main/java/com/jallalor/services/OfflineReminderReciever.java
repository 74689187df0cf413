package com.jallalor.services;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallalor.activity.NotificationDialogActivity;

import app.hijri.NotificationHelper;
import app.hijri.ReminderHelper;
import app.util.PrayerAlarmScheduler;

/**
 * Fires for an adat or medicine reminder (extras "Message" and "alarm_id") and alerts with the
 * reminder's display text, then arms the stored alarms again for their next time.
 */
public class OfflineReminderReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String message = ReminderHelper.mapReminderText("" + intent.getStringExtra("Message"));
        Intent dialog = new Intent(context, NotificationDialogActivity.class);
        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.putExtra("alert", message);
        dialog.putExtra("Background", "YES");
        dialog.putExtra("view_hide", true);
        PendingIntent fullScreen = PendingIntent.getActivity(context, intent.getIntExtra("alarm_id", 0), dialog, PendingIntent.FLAG_IMMUTABLE);
        NotificationHelper.showAlertNotification(context, "JallaLor", message, fullScreen, dialog);
        // The reminder is daily: every stored alarm row is armed again at its next time.
        PrayerAlarmScheduler.scheduleNotifications(context);
    }
}
