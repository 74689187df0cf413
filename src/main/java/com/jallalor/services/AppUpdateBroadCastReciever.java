package com.jallalor.services;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallalor.activity.HomeActivity;

import app.hijri.NotificationHelper;

/**
 * Fires a day after the update dialog was dismissed and reminds, with the "Message" text, to
 * check for the update; the notification opens HomeActivity, which checks again.
 */
public class AppUpdateBroadCastReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent home = new Intent(context, HomeActivity.class);
        home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent open = PendingIntent.getActivity(context, 10101, home, PendingIntent.FLAG_IMMUTABLE);
        NotificationHelper.showAlertNotification(context, "JallaLor", "" + intent.getStringExtra("Message"), open, home);
    }
}
