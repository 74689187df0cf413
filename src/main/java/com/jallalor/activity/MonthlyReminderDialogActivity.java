package com.jallalor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TimePicker;

import com.jallalor.R;

import app.model.CalendarDay;
import app.reminder.ReminderDatabase;
import app.util.HijriCalendar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Calendar;

/**
 * Adds or edits a monthly reminder: a message that comes back on one day of every Gregorian
 * ("English") or Hijri month at a set time. Without extras it adds a reminder. The "date" extra
 * (a CalendarDay) presets the day of a new reminder. The "month" extra is a reminder to edit, as a
 * JSON string with the keys date, hj_date, message, month, hh, mm, zone, hh24, id and type.
 */
public class MonthlyReminderDialogActivity extends Activity {

    private RadioButton englishRadio, hijriRadio;
    private EditText dayEdit, messageEdit;
    private TimePicker timePicker;
    /**
     * The id of the reminder being edited, or null when a new one is added.
     */
    private String reminderId;
    private CalendarDay presetDay;

    private void bindViews() {
        englishRadio = (RadioButton) findViewById(R.id.rb_monthly_english);
        hijriRadio = (RadioButton) findViewById(R.id.rb_monthly_hijri);
        dayEdit = (EditText) findViewById(R.id.et_monthly_day);
        messageEdit = (EditText) findViewById(R.id.et_monthly_message);
        timePicker = (TimePicker) findViewById(R.id.tp_monthly_time);
    }

    /**
     * Fills the form from the "month" or "date" extra. With neither, an English reminder for
     * today's day of the month is offered.
     */
    private void loadExtras() {
        String month = getIntent().getStringExtra("month");
        if (month != null) {
            try {
                JSONObject reminder = new JSONObject(month);
                reminderId = reminder.optString("id");
                boolean english = reminder.optString("type").equals("English");
                englishRadio.setChecked(english);
                hijriRadio.setChecked(!english);
                dayEdit.setText(english ? reminder.optString("date") : reminder.optString("hj_date"));
                messageEdit.setText(reminder.optString("message"));
                timePicker.setHour(Integer.parseInt(reminder.optString("hh24", "9")));
                timePicker.setMinute(Integer.parseInt(reminder.optString("mm", "0")));
            } catch (JSONException | NumberFormatException e) {
                e.printStackTrace();
            }
            return;
        }
        if (getIntent().getSerializableExtra("date") instanceof CalendarDay) {
            presetDay = (CalendarDay) getIntent().getSerializableExtra("date");
            dayEdit.setText(presetDay.getDay() + "");
        } else {
            dayEdit.setText(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "");
        }
        englishRadio.setChecked(true);
    }

    private void setListeners() {
        // With a preset day, switching the calendar shows that day's number in the chosen calendar.
        hijriRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (presetDay != null) {
                    dayEdit.setText((isChecked ? presetDay.getHijriDay() : presetDay.getDay()) + "");
                }
            }
        });
        ((Button) findViewById(R.id.btn_monthly_save)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveReminder();
            }
        });
        ((Button) findViewById(R.id.btn_monthly_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Stores the reminder and schedules its alarm through ReminderDatabase, then closes. The
     * Gregorian date passed on is, for an English reminder, the chosen day of this month, and for
     * a Hijri one the next date, today included, whose Hijri day is the chosen day.
     */
    private void saveReminder() {
        String message = messageEdit.getText().toString().trim();
        int day;
        try {
            day = Integer.parseInt(dayEdit.getText().toString().trim());
        } catch (NumberFormatException e) {
            day = 0;
        }
        boolean english = englishRadio.isChecked();
        if (message.length() == 0) {
            messageEdit.setError("please enter text");
            return;
        }
        if (day < 1 || day > (english ? 31 : 30)) {
            dayEdit.setError("please enter a day of the month");
            return;
        }

        int hour24 = timePicker.getHour();
        int minute = timePicker.getMinute();
        String zone = hour24 < 12 ? "AM" : "PM";
        int hour12 = hour24 % 12 == 0 ? 12 : hour24 % 12;

        Calendar calendar = Calendar.getInstance();
        int[] hijri;
        if (english) {
            calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
            hijri = HijriCalendar.hijriDetails(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
        } else {
            hijri = HijriCalendar.hijriDetails(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
            // A Hijri month has 29 or 30 days, so three months always hold the chosen day.
            for (int i = 0; i < 90 && hijri[0] != day; i++) {
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                hijri = HijriCalendar.hijriDetails(calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH), calendar.get(Calendar.YEAR));
            }
        }
        String type = english ? "English" : "Hijri";
        String date = (english ? day : calendar.get(Calendar.DAY_OF_MONTH)) + "";
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        ReminderDatabase database = ReminderDatabase.getInstance(getApplicationContext());
        // hijari_mm is the 1-based Hijri month, which NotificationDialogActivity steps and converts.
        if (reminderId == null) {
            database.insertMonthlyReminder(getApplicationContext(), date, month, type, message, year, hour12, minute, zone,
                    hijri[1] + 1, hijri[2], english ? hijri[0] : day, hour24);
        } else {
            database.updateMonthlyReminder(getApplicationContext(), reminderId, date, month, type, message, year, hour12, minute, zone,
                    hijri[1] + 1, hijri[2], english ? hijri[0] : day, hour24);
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_monthly_reminder);
        bindViews();
        loadExtras();
        setListeners();
    }
}
