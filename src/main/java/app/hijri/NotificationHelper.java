package app.hijri;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;

import androidx.core.app.AlarmManagerCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jallalor.R;

import java.util.Objects;

public class NotificationHelper {
    private static String channelId = "ALERT_NOTIFICATION_Play_Channel_ID";

    /**
     * Channels exist only from Android O. Re-creating an existing id keeps the importance already
     * set, so changing IMPORTANCE_HIGH needs a new channel id.
     */
    private static void createChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager = context.getSystemService(NotificationManager.class);
            if (mNotificationManager != null) {
                NotificationChannel notificationChannelDaily = new NotificationChannel(channelId, "OFFLINE_NOTIFICATION", NotificationManager.IMPORTANCE_HIGH);
                notificationChannelDaily.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                mNotificationManager.createNotificationChannel(notificationChannelDaily);
            }
        }
    }

    private static int lastId;

    private static int lastRequestCode;

    public static void postNotification(Context context, Notification notification) {
        // The id is the current time truncated to a non-negative int, or one more than the last id
        // when posts come in the same millisecond, so each post gets a new id and stacks instead of
        // replacing (a negative time would make them count from 1, the Hijri date notification's id).
        lastId = Math.max(lastId + 1, (int) (System.currentTimeMillis() & Integer.MAX_VALUE));
        NotificationManagerCompat.from(context).notify(lastId, notification);
    }

    public static void showAlertNotification(Context context, String title, String message, PendingIntent pendingIntent, Intent intent) {

        // A time-based request code (one more than the last within the same millisecond) keeps
        // each pending intent distinct, so earlier ones are not overwritten. FLAG_MUTABLE states
        // mutability explicitly, which Android 12 and later require.
        lastRequestCode = Math.max(lastRequestCode + 1, (int) (System.currentTimeMillis() & Integer.MAX_VALUE));
        PendingIntent pi = PendingIntent.getActivity(context, lastRequestCode, intent, PendingIntent.FLAG_MUTABLE);

        NotificationCompat.Builder notificationBuilderSalaat = new NotificationCompat.Builder(context, channelId)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle())
                .setSmallIcon(R.mipmap.ic_launcher_noti_small)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lancher_icon))
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setDefaults(-1)
                .setContentIntent(pi)
                .setFullScreenIntent(pendingIntent, true)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setAutoCancel(true);

        // The channel must exist before posting, or on O and later the notification is not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilderSalaat.setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        Notification buildMessageSalaat = notificationBuilderSalaat.build();
        buildMessageSalaat.flags |= Notification.FLAG_AUTO_CANCEL;
        postNotification(context, buildMessageSalaat);
    }

    /**
     * time is wall-clock milliseconds since the epoch, and RTC_WAKEUP wakes the device.
     * requireNonNull throws if the alarm service is unavailable.
     */
    public static void scheduleAlarm(Context context, long time, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) Objects.requireNonNull(context.getSystemService(Context.ALARM_SERVICE));
        AlarmManagerCompat.setExact(alarmManager, AlarmManager.RTC_WAKEUP, time, pendingIntent);
    }
}
