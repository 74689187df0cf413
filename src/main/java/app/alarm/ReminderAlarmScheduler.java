package app.alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.jallalor.services.BirthdayAppointmentReceiver;
import com.jallalor.services.MonthlyReminderReciever;

import app.api.ApiClient;
import app.api.ApiService;
import app.hijri.ApiParams;
import app.model.Appointment;
import app.model.MonthlyReminder;
import app.reminder.ReminderDatabase;
import app.util.PrayerAlarmScheduler;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Re-arms or cancels the alarms of the stored reminders, and backs the birthdays and
 * appointments up to the server. Callers run it after a reminder changed.
 */
public class ReminderAlarmScheduler {

    /**
     * Re-arms every alarm: the prayer reminders, the stored adat alarms and the events, through
     * PrayerAlarmScheduler; then the monthly reminders (as insertMonthlyReminder arms them) and,
     * while any birthday or anniversary is stored, the next 09:00 birthday check.
     */
    public static void scheduleAlarms(Context context) {
        PrayerAlarmScheduler.scheduleNotifications(context);
        ReminderDatabase database = ReminderDatabase.getInstance(context);
        for (MonthlyReminder reminder : database.getMonthlyReminders()) {
            database.scheduleAlarm(context, reminder.getId() + 2000000, Integer.parseInt(reminder.getDate()),
                    Integer.parseInt(reminder.getMonth()) + 1, Integer.parseInt(reminder.getDisplayYear()),
                    Integer.parseInt(reminder.getHour24()), Integer.parseInt(reminder.getMinute()), reminder.getMessage(), 0, 0);
        }
        if (!database.getBirthdayEdcs().isEmpty() || !database.getAnniversaryEdcs().isEmpty()) {
            Calendar today = Calendar.getInstance();
            database.scheduleBirthdayAlarm(context, today.get(Calendar.DAY_OF_MONTH), today.get(Calendar.MONTH), today.get(Calendar.YEAR), 0);
        }
    }

    public static void scheduleAll(Context context) {
        scheduleAlarms(context);
    }

    public static void refreshAlarms(Context context) {
        scheduleAlarms(context);
    }

    /**
     * Cancels the pending alarms of the events (request code id + 1000000), the monthly
     * reminders (id + 2000000) and the birthdays (2711).
     */
    public static void cancelAlarms(Context context) {
        ReminderDatabase database = ReminderDatabase.getInstance(context);
        for (Appointment appointment : database.getAllEvents()) {
            cancel(context, new Intent(context, MonthlyReminderReciever.class), (int) appointment.getId() + 1000000);
        }
        for (MonthlyReminder reminder : database.getMonthlyReminders()) {
            cancel(context, new Intent(context, MonthlyReminderReciever.class), reminder.getId() + 2000000);
        }
        cancel(context, new Intent(context, BirthdayAppointmentReceiver.class), 2711);
    }

    private static void cancel(Context context, Intent intent, int requestCode) {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_MUTABLE);
        ((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).cancel(pendingIntent);
    }

    /** Sends the birthdays and anniversaries (my_reminder) to the server; hides progress after. */
    public static void syncBirthdays(Context context, LinearLayout progress) {
        ApiService service = ApiClient.create().create(ApiService.class);
        send(service.syncBirthdays(ApiParams.getToken(context), ApiParams.getUserId(context),
                ReminderDatabase.getInstance(context).exportReminderJson()), progress);
    }

    /** Sends the appointments (event) to the server; hides progress after. */
    public static void syncAppointments(Context context, LinearLayout progress) {
        ApiService service = ApiClient.create().create(ApiService.class);
        send(service.syncAppointments(ApiParams.getToken(context), ApiParams.getUserId(context),
                ReminderDatabase.getInstance(context).exportEventsJson()), progress);
    }

    private static void send(Call<String> call, final LinearLayout progress) {
        progress.setVisibility(View.VISIBLE);
        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                progress.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                progress.setVisibility(View.GONE);
            }
        });
    }
}
