package com.jallalor.services;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.jallalor.activity.NotificationDialogActivity;

import app.hijri.NotificationHelper;
import app.hijri.ReminderHelper;
import app.reminder.ReminderDatabase;

/**
 * Fires for a monthly reminder (extra "id" = row id + 2000000) or an appointment (row id +
 * 1000000), with its text in "Message". A monthly reminder alerts while its row exists, and its
 * dialog moves it on to the next month; an appointment alerts when it is due today
 * (ReminderHelper re-arms a repeating one for the next day).
 */
public class MonthlyReminderReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int id = intent.getIntExtra("id", 0);
        String message = intent.getStringExtra("Message");
        Intent dialog = new Intent(context, NotificationDialogActivity.class);
        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.putExtra("alert", message);
        dialog.putExtra("id", "");
        if (id >= 2000000) {
            // a deleted reminder's alarm posts nothing
            Cursor row = ReminderDatabase.getInstance(context).getMonthlyReminderById("" + (id - 2000000));
            int count = row.getCount();
            row.close();
            if (count == 0) {
                return;
            }
            dialog.putExtra("Background", "Nope");
            dialog.putExtra("idReminder", "" + (id - 2000000));
        } else if (ReminderHelper.scheduleIfDue(context, id, message)) {
            dialog.putExtra("Background", "YES");
        } else {
            return;
        }
        PendingIntent fullScreen = PendingIntent.getActivity(context, id, dialog, PendingIntent.FLAG_IMMUTABLE);
        NotificationHelper.showAlertNotification(context, "JallaLor", message, fullScreen, dialog);
    }
}
