/*
 * Each start command reads the preference, creates the channel on Android 8 and later, builds the
 * notification with today's short Hijri text, and posts it. Repeated starts refresh the text in
 * place, and onDestroy cancels the same id.
 */
package com.jallalor.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jallalor.R;
import com.jallalor.activity.HomeActivity;

import app.util.HijriCalendar;

/**
 * Keeps the ongoing status-bar notification (id 1) showing today's Hijri date; started every
 * minute by PrayerAlarmScheduler's alarm and from the settings. Posts nothing while
 * "Show_Notification_statusbar" is true (the user hid it); stopping the service removes it.
 */
public class HijariService extends Service {

    private static final String CHANNEL_ID = "com.jallalor.notification.NO_SOUND";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The false default means the date shows when the preference was never set.
        if (!PreferenceManager.getDefaultSharedPreferences(this).getBoolean("Show_Notification_statusbar", false)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Running this on every start is harmless: creating a channel that already exists
                // does not reset its settings.
                getSystemService(NotificationManager.class).createNotificationChannel(
                        new NotificationChannel(CHANNEL_ID, "HIJRI_DATE", NotificationManager.IMPORTANCE_LOW));
            }
            PendingIntent open = PendingIntent.getActivity(this, 0, new Intent(this, HomeActivity.class), PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setContentTitle("JallaLor")
                    .setContentText(HijriCalendar.getTodayHijriShort())
                    .setSmallIcon(R.mipmap.ic_launcher_noti_small)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.lancher_icon))
                    .setContentIntent(open)
                    .setOngoing(true);
            // Posting under the fixed id 1 replaces the earlier notification instead of stacking a
            // new one.
            NotificationManagerCompat.from(this).notify(1, builder.build());
        }
        // After a kill, START_STICKY may restart the service with a null intent. That is fine,
        // because the intent is not read here.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        NotificationManagerCompat.from(this).cancel(1);
        super.onDestroy();
    }
}
