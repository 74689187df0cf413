/*
 * Turns stored reminder names into display text and decides whether a reminder is due today by
 * reading its day-of-week flags from the reminder database. When a reminder has a weekly pattern,
 * it also books a broadcast alarm one day ahead under an id offset by 1000000. That offset is
 * removed again on the next lookup, so both ids reach the same row.
 */
package app.hijri;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.jallalor.services.MonthlyReminderReciever;

import app.reminder.ReminderDatabase;

import java.util.Calendar;

/**
 * Handles reminder text mapping, scheduling, and day-of-week checks.
 */
public class ReminderHelper {

    /**
     * Maps raw reminder text to user-friendly display text.
     */
    public static String mapReminderText(String event) {
        // Unmatched names are returned unchanged; event must be non-null, since each check calls
        // equalsIgnoreCase on it.
        String mapped = event;

        // The Sadaqa text depends on today's weekday in the device's default time zone, e.g. a
        // Tuesday gives the Moongdal text; the chain below matches none of the Sadaqa names, so
        // this value survives to the return.
        if (event.equalsIgnoreCase("Reminder for doing Sadaqa") || event.equalsIgnoreCase("Sadaqa")) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(System.currentTimeMillis());
            switch (c.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.MONDAY:
                case Calendar.SUNDAY:
                case Calendar.THURSDAY:
                case Calendar.SATURDAY:
                    mapped = "Today Rice Sadaqa";
                    break;
                case Calendar.TUESDAY:
                    mapped = "Today Moongdal Sadaqa";
                    break;
                case Calendar.WEDNESDAY:
                    mapped = "Today Tuvardaal Sadaqa";
                    break;
                case Calendar.FRIDAY:
                    mapped = "Today Wheat Sadaqa";
                    break;
            }
        }

        if (event.equalsIgnoreCase("Youmul Jumua Reminder")) {
            mapped = "Reminder for Youmul Jumua Namaz and for Mohammedi Qarzan Hasanah";
        } else if (event.equalsIgnoreCase("Nail Cutting Reminder") || event.equalsIgnoreCase("Reminder for cutting nails")) {
            mapped = "Reminder to cut nails";
        } else if (event.equalsIgnoreCase("Quran Tilawat")) {
            mapped = "Reminder for Quran Tilawaat";
        } else if (event.equalsIgnoreCase("Dua E Kaamil")) {
            mapped = "Reminder for Tilawaat of Dua E Kaamil";
        } else if (event.equalsIgnoreCase("Salaam to parents")) {
            mapped = "Reminder for doing Salaam to your parents (Valadain)";
        } else if (event.equalsIgnoreCase("Datan at night")) {
            mapped = "Reminder for doing Datan";
        } else if (event.equalsIgnoreCase("Shehad & Kalonji")) {
            mapped = "Reminder for Shehad & Kalonji";
        } else if (event.equalsIgnoreCase("Morning") || event.equalsIgnoreCase("Afternoon") || event.equalsIgnoreCase("Evening")) {
            mapped = "Medicine Reminder";
        }

        return mapped;
    }

    /**
     * Checks whether a reminder is due today; for reminders whose column 20 is
     * not 0, also schedules an alarm 24 hours from now.
     *
     * @return true if the reminder is due today, false otherwise.
     */
    public static boolean scheduleIfDue(Context context, int reminderId, String reminderText) {
        boolean dueToday = false;
        Cursor rCursor = null;
        try {
            // Ids of 1000000 or more are offset ids from an earlier rescheduled alarm, so 1000042
            // is reduced to row 42 before the lookup.
            int id = reminderId;
            if (id >= 1000000) {
                id = id - 1000000;
            }

            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(System.currentTimeMillis());
            int dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);

            ReminderDatabase rDB = ReminderDatabase.getInstance(context);
            rCursor = rDB.getEventById(id);

            if (rCursor.getCount() > 0) {
                while (rCursor.moveToNext()) {
                    // A value of 0 in column 20 makes the reminder due on every day, with no alarm
                    // booked here.
                    if (rCursor.getInt(20) == 0) {
                        dueToday = true;
                    } else {
                        // Columns 13 to 19 flag the days Sunday to Saturday
                        switch (dayOfWeek) {
                            case Calendar.SUNDAY:
                                if (rCursor.getInt(13) == 1) dueToday = true;
                                break;
                            case Calendar.MONDAY:
                                if (rCursor.getInt(14) == 1) dueToday = true;
                                break;
                            case Calendar.TUESDAY:
                                if (rCursor.getInt(15) == 1) dueToday = true;
                                break;
                            case Calendar.WEDNESDAY:
                                if (rCursor.getInt(16) == 1) dueToday = true;
                                break;
                            case Calendar.THURSDAY:
                                if (rCursor.getInt(17) == 1) dueToday = true;
                                break;
                            case Calendar.FRIDAY:
                                if (rCursor.getInt(18) == 1) dueToday = true;
                                break;
                            case Calendar.SATURDAY:
                                if (rCursor.getInt(19) == 1) dueToday = true;
                                break;
                        }
                        // Each row with a weekly pattern books the next alarm under the offset id,
                        // whether or not today is flagged; with one row, row 42 is scheduled as
                        // 1000042.
                        id = id + 1000000;
                        scheduleReminder(context, id, reminderText);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing cursor, is only printed, and the method returns
            // whatever dueToday held by then.
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, including after an exception.
            if (rCursor != null) rCursor.close();
        }
        return dueToday;
    }

    private static void scheduleReminder(Context context, int eventId, String reminderText) {
        // The alarm fires one AlarmManager day, 24 hours, after now rather than at a fixed clock
        // time.
        long alarmTime = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;
        Intent intent = new Intent(context, MonthlyReminderReciever.class);
        intent.putExtra("Message", reminderText);
        intent.putExtra("id", eventId);
        // The event id doubles as the request code, so scheduling the same id again targets the
        // same pending intent; the receiver gets the text and id as extras.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, eventId, intent, PendingIntent.FLAG_MUTABLE);
        NotificationHelper.scheduleAlarm(context, alarmTime, pendingIntent);
    }
}
