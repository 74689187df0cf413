package app.hijri;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jallalor.services.AzanServiceAlarmReceiver;

import java.util.Calendar;

/**
 * The daily prayer-time reminders: each one is a broadcast to AzanServiceAlarmReceiver with the
 * prayer's label as "Message" and its own request code (Sihori 123450, Fajr 926601, ...) as the
 * PendingIntent's code and as "requestCode".
 */
public class AlarmScheduler {

    /**
     * Sets the reminder for "HH:mm" every day, first today or, if that time has passed, tomorrow;
     * an end-time reminder (any code but the azan's 926601-926603) comes 20 minutes before "HH:mm".
     * A reminder already set under the same code is replaced.
     */
    public static void setAlarm(Context context, String label, String time, int requestCode) {
        String[] parts = time.split(":");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0].trim()));
        calendar.set(Calendar.MINUTE, Integer.parseInt(parts[1].trim()));
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (requestCode < 926601 || requestCode > 926603) {
            calendar.add(Calendar.MINUTE, -20);
        }
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        Intent intent = new Intent(context, AzanServiceAlarmReceiver.class);
        intent.putExtra("Message", label);
        intent.putExtra("requestCode", requestCode);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
    }

    public static void scheduleReminder(Context context, String label, String time, int requestCode) {
        setAlarm(context, label, time, requestCode);
    }

    public static void cancelAlarm(Context context, int requestCode) {
        Intent intent = new Intent(context, AzanServiceAlarmReceiver.class);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_MUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
    }
}
