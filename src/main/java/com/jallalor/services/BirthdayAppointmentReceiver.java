/*
 * Gathers today's and tomorrow's matches from the reminder database, posts one notification per
 * match, and then arms the next run. Each day is looked up twice: by its English day and month and
 * by its Hijri day and month from HijriCalendar. Tomorrow's lists come from the "before" queries,
 * so only entries set to warn a day early appear there.
 */
package com.jallalor.services;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallalor.activity.NotificationDialogActivity;

import app.hijri.NotificationHelper;
import app.model.EventEntry;
import app.reminder.ReminderDatabase;
import app.util.HijriCalendar;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Fires at 09:00 every day and alerts for each birthday or anniversary that falls today, by its English or
 * its Hijri date, and for each one set to remind a day before that falls tomorrow.
 */
public class BirthdayAppointmentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ReminderDatabase database = ReminderDatabase.getInstance(context);
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        // Adding through Calendar rolls the month and year over, e.g. 31 December becomes 1
        // January of the next year, so the lookups and the next schedule stay valid at month ends.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // Only the first two entries of each result are passed on, as the day and month the Hijri
        // queries take.
        int[] hijriToday = HijriCalendar.hijriDetails(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR));
        int[] hijriTomorrow = HijriCalendar.hijriDetails(tomorrow.get(Calendar.DAY_OF_MONTH), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.YEAR));

        // The query result is copied into a new list so addAll does not change the database's own
        // list. Nothing removes duplicates, so an entry matching by both calendars is alerted
        // twice.
        ArrayList<EventEntry> dueToday = new ArrayList<>(database.getTodayEnglishBirthdays(today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH)));
        dueToday.addAll(database.getTodayHijariBirthdays(hijriToday[0], hijriToday[1]));
        ArrayList<EventEntry> dueTomorrow = new ArrayList<>(database.getBeforeEnglishBirthdays(tomorrow.get(Calendar.DAY_OF_MONTH), tomorrow.get(Calendar.MONTH)));
        dueTomorrow.addAll(database.getBeforeHijariBirthdays(hijriTomorrow[0], hijriTomorrow[1]));

        for (EventEntry entry : dueToday) {
            alert(context, "Today is " + entry.getName() + "'s " + entry.getType());
        }
        for (EventEntry entry : dueTomorrow) {
            alert(context, "Tomorrow is " + entry.getName() + "'s " + entry.getType());
        }
        // The check runs every day: tomorrow at 09:00 again.
        database.scheduleBirthdayAlarm(context, tomorrow.get(Calendar.DAY_OF_MONTH), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.YEAR), 0);
    }

    private void alert(Context context, String message) {
        Intent dialog = new Intent(context, NotificationDialogActivity.class);
        dialog.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialog.putExtra("alert", message);
        dialog.putExtra("Background", "YES");
        dialog.putExtra("id", "");
        // The request code is the current time truncated to an int, which usually gives each alert
        // its own PendingIntent.
        PendingIntent fullScreen = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), dialog, PendingIntent.FLAG_IMMUTABLE);
        NotificationHelper.showAlertNotification(context, "JallaLor", message, fullScreen, dialog);
    }
}
