/*
 * Sets up everything timed for the day: an ongoing status-bar notification showing today's Hijri
 * date, backed by a minute-by-minute service alarm; reminders at prayer times computed for the
 * stored country and city; and alarms for each saved reminder row. scheduleNotifications does
 * these in that order. The prayer times pass through static fields, so a call whose city lookup
 * fails schedules with the times left by an earlier call, or with null on the first call. Each
 * saved reminder goes through scheduleAlarm, which builds a broadcast PendingIntent keyed by the
 * reminder id and moves times already passed to the next day.
 */
package app.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.preference.PreferenceManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.jallalor.R;
import com.jallalor.activity.HomeActivity;
import com.jallalor.services.AzanServiceAlarmReceiver;
import com.jallalor.services.HijariService;
import com.jallalor.services.OfflineReminderReciever;

import app.hijri.AlarmScheduler;
import app.hijri.NotificationHelper;
import app.reminder.ReminderDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class PrayerAlarmScheduler {
    /**
     * Prayer times as hour:minute text, shared between calls and replaced only when the city row
     * is found.
     */
    private static String fajrTime;
    private static String maghribTime;
    private static String country;
    private static String city;
    private static String sihoriTime;
    private static String fajrEndTime;
    private static String zohrEndTime;
    private static String zawalTime;
    private static String nisfTime;
    private static String asrEndTime;
    private static String ishaTime;

    /**
     * Exceptions in the notification and preference steps are printed and skipped. Exceptions from
     * the prayer-time step, such as a missing key reaching requireNonNull or an unparsable number,
     * leave the method.
     */
    public static void scheduleNotifications(Context context) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        try {

            boolean status = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("Show_Notification_statusbar", false);

            // The notification and service alarm are set only when this preference is false, which
            // is its default.
            if (!status) {
                NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                if (Build.VERSION.SDK_INT >= 26) {
                    // Low importance keeps the channel silent; creating an existing channel id
                    // again does not add a second channel.
                    mNotificationManager.createNotificationChannel(new NotificationChannel("com.jallalor.notification.NO_SOUND", "HIJRI_DATE", NotificationManager.IMPORTANCE_LOW));
                    Notification.Builder mBuilder = new Notification.Builder(context, "com.jallalor.notification.NO_SOUND")
                            .setContentTitle("JallaLor")
                            .setContentText(HijriCalendar.getTodayHijriShort())
                            .setSmallIcon(R.mipmap.ic_launcher_noti_small)
                            .setColor(Color.parseColor("#06965f"))
                            .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                                    R.mipmap.lancher_icon))
                            .setOngoing(true)
                            .setAutoCancel(false);
                    Intent resultIntent = new Intent(context, HomeActivity.class);
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_MUTABLE);
                    mBuilder.setContentIntent(resultPendingIntent);
                    Notification notification = mBuilder.build();
                    // Together these flags keep the notification from being swiped or cleared
                    // away.
                    notification.flags |= Notification.FLAG_ONGOING_EVENT;
                    notification.flags |= Notification.FLAG_NO_CLEAR;
                    // Both branches post under id 1, so each call replaces the same notification
                    // instead of adding another.
                    mNotificationManager.notify(1, notification);
                } else {
                    Intent resultIntent = new Intent(context, HomeActivity.class);
                    PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_MUTABLE);
                    NotificationCompat.Builder mBuilder;
                    int notificationColor = context.getResources().getColor(
                            R.color.greeen_reminder);
                    mBuilder = new NotificationCompat.Builder(context);
                    mBuilder.setSmallIcon(
                            R.mipmap.ic_launcher_noti_small);
                    mBuilder.setColor(
                            notificationColor);
                    mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher_new));
                    mBuilder.setStyle(new NotificationCompat.BigTextStyle());
                    mBuilder.setContentTitle("JallaLor");
                    mBuilder.setContentText("" + HijriCalendar.getTodayHijriShort());
                    mBuilder.setContentIntent(resultPendingIntent);
                    Notification nn = mBuilder.build();
                    // Plain assignment replaces every flag the builder set with FLAG_ONGOING_EVENT
                    // alone.
                    nn.flags = Notification.FLAG_ONGOING_EVENT;
                    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(context);
                    notificationManager.notify(1, nn);
                }

                Intent servicesIntent = new Intent(context, HijariService.class);
                PendingIntent pendingIntent1 = PendingIntent.getService(context, 29061989, servicesIntent, PendingIntent.FLAG_MUTABLE);
                AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

                Calendar cal = Calendar.getInstance();
                cal.setTimeInMillis(System.currentTimeMillis());
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
                // The start is today's midnight, which has already passed, so the first run comes
                // at once and then repeats every 60000 ms, one minute. The fixed request code
                // makes later calls replace this alarm rather than add another.
                alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), 60000, pendingIntent1);
            }

            SharedPreferences preferences = context.getSharedPreferences("USER", Context.MODE_PRIVATE);
            // Missing values fall back to "no", which then goes into the city lookup unchanged.
            country = preferences.getString("user_country", "no");
            city = preferences.getString("user_city", "no");


        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs outside the try, so country and city hold whatever the try reached, possibly values
        // from an earlier call if reading preferences failed.
        Cursor cursor1 = ReminderDatabase.getInstance(context).getCityInfo(country, city);
        if (cursor1 != null && cursor1.moveToFirst()) {
            Calendar calendar = Calendar.getInstance();
            // Columns 3 and 4, and the sum of columns 5 and 6, are parsed as numbers and passed
            // with 24, today's date (month made one-based) and the daylight-saving switch.
            HashMap<String, String> prayerTimeMap = PrayerTimeCalculator.getPrayerTimes(calendar.get(Calendar.DATE), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR),
                    24,
                    Double.parseDouble(cursor1.getString(3)),
                    Double.parseDouble(cursor1.getString(4)),
                    Double.parseDouble(cursor1.getString(5)) + Double.parseDouble(cursor1.getString(6)),
                    country,
                    pref.getBoolean("isDayLightBtn", false));
            // Keeps only the text before the first whitespace, so a value such as "05:12 am"
            // becomes "05:12".
            fajrTime = Objects.requireNonNull(prayerTimeMap.get("Fajr")).split("\\s")[0];
            zawalTime = Objects.requireNonNull(prayerTimeMap.get("Zawaal")).split("\\s")[0];
            maghribTime = Objects.requireNonNull(prayerTimeMap.get("Maghrib")).split("\\s")[0];
            sihoriTime = Objects.requireNonNull(prayerTimeMap.get("Sihori")).split("\\s")[0];
            fajrEndTime = Objects.requireNonNull(prayerTimeMap.get("Fajr_End")).split("\\s")[0];
            zohrEndTime = Objects.requireNonNull(prayerTimeMap.get("Zohar_End")).split("\\s")[0];
            asrEndTime = Objects.requireNonNull(prayerTimeMap.get("Asar_End")).split("\\s")[0];
            ishaTime = Objects.requireNonNull(prayerTimeMap.get("Isha")).split("\\s")[0];
            nisfTime = Objects.requireNonNull(prayerTimeMap.get("Nisf")).split("\\s")[0];

        }
        if (cursor1 != null)
            cursor1.close();

        // Each enabled preference schedules one reminder with its own number; the end-of-period
        // ones reuse the label of their prayer, such as "Fajr" for Fajr_End.
        if (pref.getBoolean("Sihori", false))
            AlarmScheduler.scheduleReminder(context, "Sihori", sihoriTime, 123450);
        if (pref.getBoolean("Fajr", false))
            AlarmScheduler.scheduleReminder(context, "Fajr", fajrTime, 926601);
        if (pref.getBoolean("Fajr_End", false))
            AlarmScheduler.scheduleReminder(context, "Fajr", fajrEndTime, 123460);
        if (pref.getBoolean("Zawal", false))
            AlarmScheduler.scheduleReminder(context, "Zawal", zawalTime, 926602);
        if (pref.getBoolean("Zohr_End", false))
            AlarmScheduler.scheduleReminder(context, "Zohr", zohrEndTime, 123470);
        if (pref.getBoolean("asr_end", false))
            AlarmScheduler.scheduleReminder(context, "Asr", asrEndTime, 123480);
        if (pref.getBoolean("Magrib", false))
            AlarmScheduler.scheduleReminder(context, "Magrib", maghribTime, 926603);
        if (pref.getBoolean("Isha", false))
            AlarmScheduler.scheduleReminder(context, "Isha", ishaTime, 123490);
        if (pref.getBoolean("Nisf", false))
            AlarmScheduler.scheduleReminder(context, "Nisf", nisfTime, 1234100);

        // Columns read below: 0 is the id, 1 the message, 2 the start time in milliseconds and 4
        // the time-of-day text.
        Cursor cursor = ReminderDatabase.getInstance(context).getAlarms();
        ArrayList<Map<String, String>> reminderList = new ArrayList<Map<String, String>>();
        if (cursor != null && cursor.moveToFirst()) {

            try {
                // A failure on any row ends the whole loop in the catch below, so later rows are
                // not scheduled.
                do {

                    Map<String, String> dataMap = new HashMap<>();
                    dataMap.put("adat_selected", cursor.getString(1));
                    dataMap.put("id", cursor.getString(0));
                    dataMap.put("adat_active", "1");

                    Date date1 = new Date(Long.parseLong(cursor.getString(2)));
                    // Date.getMonth is zero-based and getYear counts from 1900, hence the +1 and
                    // the +1900.
                    dataMap.put("start_date", date1.getDate() + "-" + (date1.getMonth() + 1) + "-" + (date1.getYear() + 1900));
                    int tempDay = date1.getDate();
                    int tempMonth = date1.getMonth();
                    int tempYear = date1.getYear() + 1900;

                    Date date2 = new Date(Long.parseLong(cursor.getString(3)));
                    dataMap.put("end_date", "Time :" + cursor.getString(4));
                    // The last two colon-separated parts are taken as hour and minute, so "10:30"
                    // gives hour 10 and minute 30, and a longer value keeps only its end.
                    String[] time = cursor.getString(4).split("[:]");

                    for (String s1 : time)
                        System.out.println(s1);

                    String min = time[time.length - 1];
                    String hour = time[time.length - 2];
                    System.out.println("min --->" + min);
                    System.out.println("hour ---->" + hour);
                    // isNotification false routes the alarm to OfflineReminderReciever, with the
                    // row's message as its text.
                    boolean b = PrayerAlarmScheduler.scheduleAlarm(Integer.parseInt(cursor.getString(0)), context, tempDay, tempMonth, tempYear, Integer.parseInt(hour),
                            Integer.parseInt(min), cursor.getString(1), true, false);
                    if (b)
                        System.out.println("Alram set sucessfully");
                    else
                        System.out.println("Alram not set sucessfully");

                    reminderList.add(dataMap);
                } while (cursor.moveToNext());

            } catch (Exception e) {
                System.out.println(e);
                e.printStackTrace();
            }
        }
        if (cursor != null)
            cursor.close();

        // Called whether or not any reminder row was found.
        ReminderDatabase.getInstance(context).rescheduleAllEvents(context);

    }

    /**
     * Builds the trigger from the current date with the given hour and minute, and returns true
     * once the alarm is handed to NotificationHelper.
     */
    private static boolean scheduleAlarm(int reminderID, Context context, int day, int month, int year, int hour, int minute, String message,
                                         boolean isSound, boolean isNotification) {

        Intent intent;
        if (isNotification) {
            intent = new Intent(context, AzanServiceAlarmReceiver.class);
        } else {
            intent = new Intent(context, OfflineReminderReciever.class);
        }
        intent.putExtra("Message", message);

        // reminderID is the request code, so reminders with different ids get separate
        // PendingIntents; extras such as Message play no part in telling them apart.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, reminderID, intent, PendingIntent.FLAG_MUTABLE);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(System.currentTimeMillis());
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        // a time already passed today fires tomorrow
        long triggerTime = cal.getTimeInMillis();
        // A time equal to now also counts as passed; at 14:00, hour 9 and minute 0 move to 9:00
        // the next day.
        if (triggerTime <= System.currentTimeMillis()) {
            triggerTime = triggerTime + AlarmManager.INTERVAL_DAY;
        }

        NotificationHelper.scheduleAlarm(context, triggerTime, pendingIntent);
        return true;
    }
}
