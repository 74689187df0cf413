/*
 * Shows the detail screen for one calendar day. onCreate sets a title-less window and the
 * activity_aba_list layout, then populateList reads a ReminderLists object from the "data" intent
 * extra and appends views to the ll_list container in a fixed order: a Gregorian and Hijri date
 * header, the day's miqaats from ReminderDatabase, waras and birthdays, anniversaries,
 * appointments, monthly reminders and a footer of add links. Each reminder row stores its model
 * object as the tag of its edit and delete icons. Delete removes the object through
 * ReminderDatabase and closes the screen, while edit opens the matching add or dialog activity
 * with the object in its extras. The three fields are filled by populateList and shared with its
 * listeners, so it must run after setContentView.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.R;

import app.util.HijriCalendar;

import app.reminder.ReminderDatabase;

import app.model.Appointment;
import app.model.EventEntry;
import app.model.MonthlyReminder;
import app.model.ReminderLists;

import org.json.JSONException;
import org.json.JSONObject;

import app.hijri.FontLoader;

public class ReminderDetailActivity extends Activity {

    /**
     * Vertical container from the activity_aba_list layout; the header, every group box, the group
     * headings and the footer are appended to it in the order populateList adds them.
     */
    private LinearLayout listContainer;
    private LayoutInflater layoutInflater;
    /**
     * The day's data from the "data" intent extra. The caller must put a ReminderLists there,
     * because populateList reads it at once with no null check.
     */
    private ReminderLists reminders;


    // Fills the screen with the date header, miqaats and all reminders of the date passed in the intent
    private void populateList() {
        // Looked up here rather than in a field initializer, because the view only exists once
        // onCreate has called setContentView.
        listContainer = (LinearLayout) findViewById(R.id.ll_list);
        reminders = (ReminderLists) getIntent().getSerializableExtra("data");
        layoutInflater = getLayoutInflater();
        //First of all add a text view that will display both dates
        LinearLayout row = (LinearLayout) layoutInflater.inflate(R.layout.row_aba_date_w, null);
        TextView textView = (TextView) row.findViewById(R.id.tv_row_aba_date);
        String dateSt = "";
        dateSt+=reminders.getDay()+" ";
        // getMonth() also indexes an array directly, so it is zero based too. With day 5 and month
        // index 2 the text starts with "5 " followed by longMonths[2] and a space, and the Hijri
        // day, month and year follow on a second line after the \n.
        dateSt+=HijriCalendar.longMonths[reminders.getMonth()]+" ";
        dateSt+=reminders.getYear()+" \n";
        dateSt+=reminders.getHijriDay()+" ";
        // getHijriMonth() is used directly as an index into hijriMonths, so it must be zero based.
        dateSt+=HijriCalendar.hijriMonths[reminders.getHijriMonth()]+" ";
        dateSt+=reminders.getHijriYear();
        textView.setText(dateSt);
        // The header is the first child, so every group added below appears under the date.
        listContainer.addView(row);
        //Now add the miqaats of this day
        Cursor miqaats = ReminderDatabase.getInstance(this).getMiqaatsForDate(reminders.getHijriDay() + "", (reminders.getHijriMonth() + 1) + "");
        if (miqaats != null && miqaats.getCount() >= 0) {
            LinearLayout containerMiqaats = new LinearLayout(this);
            // Every group box gets this padding, vertical orientation and the text_appoin_bg
            // background. The miqaat box has no heading. It is built up front but attached only
            // when the cursor returned rows, and the cursor is closed once it has been read.
            containerMiqaats.setPadding(5, 5, 5, 10);
            containerMiqaats.setOrientation(LinearLayout.VERTICAL);
            containerMiqaats.setBackgroundResource(R.drawable.text_appoin_bg);
            while (miqaats.moveToNext()) {
                // Column 1 holds the urs text and column 2 the description. Column 0 is not read
                // here.
                String urs = miqaats.getString(1).toString();
                String description = miqaats.getString(2).toString();
                View row_miqaat = layoutInflater.inflate(R.layout.row_aba_miqaat, null);
                TextView tv_urs = (TextView) row_miqaat.findViewById(R.id.tv_calender_miqaat_urs);
                TextView tv_desc = (TextView) row_miqaat.findViewById(R.id.tv_calender_miqaat_desc);
                tv_urs.setText(urs);
                tv_desc.setText(description);
                containerMiqaats.addView(row_miqaat);
            }
            if (miqaats.getCount() > 0)
                listContainer.addView(containerMiqaats);
            miqaats.close();
        }
        // Waras and birthdays share one boxed group. The bold heading goes straight into
        // listContainer above the box, while a small sub-label and the rows for each non-empty
        // list go inside the box.
        if (reminders.getBirthdays() != null || reminders.getWaras() != null) {
            LinearLayout containerBirthdays = new LinearLayout(this);
            containerBirthdays.setPadding(5, 5, 5, 10);
            containerBirthdays.setOrientation(LinearLayout.VERTICAL);
            containerBirthdays.setBackgroundResource(R.drawable.text_appoin_bg);

            TextView textMain = new TextView(this);
            textMain.setText("WARAS & BIRTHDAYS");
            textMain.setTextColor(Color.parseColor("#ff5321"));
            textMain.setGravity(Gravity.CENTER);
            textMain.setTypeface(null, Typeface.BOLD);
            textMain.setPadding(10, 10, 10, 10);
            textMain.setTextSize(16);
            // The heading is attached only when at least one of the two lists has entries, so an
            // empty group leaves no title behind.
            if (reminders.getBirthdays().size() > 0 || reminders.getWaras().size() > 0)
                listContainer.addView(textMain);
            if (reminders.getWaras().size() > 0) {
                TextView tv_waras = new TextView(this);
                tv_waras.setText("Waras");
                tv_waras.setTextColor(Color.parseColor("#f9ddec"));
                // This changes the group heading's bottom padding, not the sub-label's. The
                // heading therefore sits closer to the box when a sub-label follows, and the
                // change applies even though the heading was already added to listContainer.
                textMain.setPadding(10, 10, 10, 0);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                params.setMargins(15, 10, 10, 10);
                tv_waras.setLayoutParams(params);
                tv_waras.setTextSize(14);
                containerBirthdays.addView(tv_waras);
            }
            // Each waras row uses the plain item layout. The entry is stored as the tag of both
            // icons, so the listeners read it back from the clicked view.
            for (int i = 0; i < reminders.getWaras().size(); i++) {
                final EventEntry eventEntry = (EventEntry) reminders.getWaras().get(i);
                FrameLayout row_book = (FrameLayout) layoutInflater.inflate(R.layout.row_aba_item_without_icons, null);
                ImageView iv_edit = (ImageView) row_book.findViewById(R.id.iv_row_aba_edit);
                ImageView iv_delete = (ImageView) row_book.findViewById(R.id.iv_row_aba_delete);
                iv_edit.setTag(eventEntry);
                iv_delete.setTag(eventEntry);
                TextView title = (TextView) row_book.findViewById(R.id.tv_row_aba_title);
                title.setText(eventEntry.getTitle());
                TextView tv_time = (TextView) row_book.findViewById(R.id.tv_row_aba_time);
                // TIME_FLAG true selects 24-hour text. Waras rows show a fixed nine o'clock in
                // either style, not a time taken from the entry.
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("TIME_FLAG", false)) {
                    tv_time.setText("09:00");
                } else {
                    tv_time.setText("09:00 AM");
                }
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The screen finishes and the entry is deleted by its id through
                        // deleteReminder. The views on this screen are never updated to drop the
                        // row.
                        ReminderDetailActivity.this.finish();
                        ReminderDatabase.getInstance(ReminderDetailActivity.this).deleteReminder(((EventEntry) v.getTag()).getId());
                    }
                });
                iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Waras entries are edited in the birthday screen, with the tagged
                        // EventEntry passed as the "data" extra. This screen stays open beneath
                        // it, and nothing here rebuilds the rows when that screen returns.
                        Intent intent = new Intent(ReminderDetailActivity.this, AddBirthDayActivity.class);
                        intent.putExtra("data", (EventEntry) v.getTag());
                        startActivity(intent);
                    }
                });
                containerBirthdays.addView(row_book);
            }


            // Same sub-label as for waras, only with the text "Birthday"; the local variable keeps
            // the waras name.
            if (reminders.getBirthdays().size() > 0) {
                TextView tv_waras = new TextView(this);
                tv_waras.setText("Birthday");
                textMain.setPadding(10, 10, 10, 0);
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                params.setMargins(15, 10, 10, 10);
                tv_waras.setLayoutParams(params);
                tv_waras.setTextColor(Color.parseColor("#f9ddec"));
                tv_waras.setTextSize(14);
                containerBirthdays.addView(tv_waras);
            }
            // Birthday rows match the waras rows: same layout, fixed nine o'clock time,
            // deleteReminder on delete and AddBirthDayActivity on edit.
            for (int i = 0; i < reminders.getBirthdays().size(); i++) {
                final EventEntry eventEntry = (EventEntry) reminders.getBirthdays().get(i);
                FrameLayout row_book = (FrameLayout) layoutInflater.inflate(R.layout.row_aba_item_without_icons, null);
                ImageView iv_edit = (ImageView) row_book.findViewById(R.id.iv_row_aba_edit);
                ImageView iv_delete = (ImageView) row_book.findViewById(R.id.iv_row_aba_delete);
                iv_edit.setTag(eventEntry);
                iv_delete.setTag(eventEntry);
                TextView title = (TextView) row_book.findViewById(R.id.tv_row_aba_title);
                title.setText(eventEntry.getTitle());
                TextView tv_time = (TextView) row_book.findViewById(R.id.tv_row_aba_time);
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("TIME_FLAG", false)) {
                    tv_time.setText("09:00");
                } else {
                    tv_time.setText("09:00 AM");
                }

                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReminderDetailActivity.this.finish();
                        ReminderDatabase.getInstance(ReminderDetailActivity.this).deleteReminder(((EventEntry) v.getTag()).getId());
                    }
                });
                iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ReminderDetailActivity.this, AddBirthDayActivity.class);
                        intent.putExtra("data", (EventEntry) v.getTag());
                        startActivity(intent);
                    }
                });
                containerBirthdays.addView(row_book);
            }
            // The box is attached only after all rows are in, and only if either list is
            // non-empty, matching the heading check above.
            if (reminders.getBirthdays().size() > 0 || reminders.getWaras().size() > 0)
                listContainer.addView(containerBirthdays);
        }


        // Anniversaries follow the same pattern with a single list. The heading and the box are
        // added only when the list has entries.
        if (reminders.getAnniversaries() != null) {
            LinearLayout containerAnniversaries = new LinearLayout(this);
            containerAnniversaries.setPadding(5, 5, 5, 10);
            containerAnniversaries.setOrientation(LinearLayout.VERTICAL);
            containerAnniversaries.setBackgroundResource(R.drawable.text_appoin_bg);
            TextView txtMainAnniversay = new TextView(this);
            txtMainAnniversay.setText("ANNIVERSARIES");
            txtMainAnniversay.setTextColor(Color.parseColor("#08f3e2"));
            txtMainAnniversay.setTypeface(null, Typeface.BOLD);
            txtMainAnniversay.setGravity(Gravity.CENTER);
            txtMainAnniversay.setPadding(10, 10, 10, 10);
            txtMainAnniversay.setTextSize(16);
            if (reminders.getAnniversaries().size() > 0)
                listContainer.addView(txtMainAnniversay);
            for (int i = 0; i < reminders.getAnniversaries().size(); i++) {
                final EventEntry eventEntry = (EventEntry) reminders.getAnniversaries().get(i);
                FrameLayout row_anniversary = (FrameLayout) layoutInflater.inflate(R.layout.row_aba_item_without_icons, null);
                ImageView iv_edit = (ImageView) row_anniversary.findViewById(R.id.iv_row_aba_edit);
                ImageView iv_delete = (ImageView) row_anniversary.findViewById(R.id.iv_row_aba_delete);
                iv_edit.setTag(eventEntry);
                iv_delete.setTag(eventEntry);
                TextView title = (TextView) row_anniversary.findViewById(R.id.tv_row_aba_title);
                title.setText(eventEntry.getTitle());
                TextView tv_time = (TextView) row_anniversary.findViewById(R.id.tv_row_aba_time);
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("TIME_FLAG", false)) {
                    tv_time.setText("09:00");
                } else {
                    tv_time.setText("09:00 AM");
                }
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReminderDetailActivity.this.finish();
                        ReminderDatabase.getInstance(ReminderDetailActivity.this).deleteReminder(((EventEntry) v.getTag()).getId());
                    }
                });
                iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Unlike the waras and birthday groups, editing goes to the anniversary
                        // screen.
                        Intent intent = new Intent(ReminderDetailActivity.this, AddAnnivarsaryActivity.class);
                        intent.putExtra("data", (EventEntry) v.getTag());
                        startActivity(intent);
                    }
                });
                containerAnniversaries.addView(row_anniversary);
            }
            if (reminders.getAnniversaries().size() > 0)
                listContainer.addView(containerAnniversaries);
        }
        // Appointments use the appointment row layout, which includes a separator image, and show
        // each entry's own hour and minute instead of a fixed time.
        if (reminders.getAppointments() != null) {
            LinearLayout containerAppointments = new LinearLayout(this);
            containerAppointments.setPadding(5, 5, 5, 10);
            containerAppointments.setOrientation(LinearLayout.VERTICAL);
            containerAppointments.setBackgroundResource(R.drawable.text_appoin_bg);
            TextView txtMainAppointment = new TextView(this);
            txtMainAppointment.setText("APPOINTMENT");
            txtMainAppointment.setTypeface(null, Typeface.BOLD);
            txtMainAppointment.setTextColor(Color.parseColor("#ecff09"));
            txtMainAppointment.setGravity(Gravity.CENTER);
            txtMainAppointment.setPadding(10, 10, 10, 10);
            txtMainAppointment.setTextSize(16);
            if (reminders.getAppointments().size() > 0)
                listContainer.addView(txtMainAppointment);
            for (int i = 0; i < reminders.getAppointments().size(); i++) {
                final Appointment appointment = (Appointment) reminders.getAppointments().get(i);
                FrameLayout row_appointment = (FrameLayout) layoutInflater.inflate(R.layout.row_aba_item_appointment, null);
                ImageView iv_edit = (ImageView) row_appointment.findViewById(R.id.iv_row_aba_edit);
                ImageView iv_delete = (ImageView) row_appointment.findViewById(R.id.iv_row_aba_delete);
                // The separator is looked up so it can be hidden below when the group has a single
                // item.
                ImageView iv_appointment_seperator = (ImageView) row_appointment.findViewById(R.id.im_appointment_seperator);
                iv_edit.setTag(appointment);
                iv_delete.setTag(appointment);
                TextView title = (TextView) row_appointment.findViewById(R.id.tv_row_aba_title);
                title.setText(appointment.getTitle());
                TextView tv_time = (TextView) row_appointment.findViewById(R.id.tv_row_aba_time);
                if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean("TIME_FLAG", false)) {
                    // The 24-hour style zero-pads both fields, so hour 7 and minute 5 give
                    // "07:05".
                    tv_time.setText(String.format("%02d:%02d", appointment.getHour(), appointment.getMinute()));
                } else {
                    // Convert the 24 hour value to a 12 hour clock
                    int hour = appointment.getHour();
                    String AM_PM = "";
                    // Mapping to a 12-hour clock: hour 0 becomes 12 AM, 9 stays 09 AM, 12 stays 12
                    // PM, 13 becomes 01 PM and 23 becomes 11 PM. With minute 5, hour 13 prints
                    // "01:05 PM".
                    if (hour == 0) {
                        AM_PM = "AM";
                        hour = 12;
                    } else if (hour < 12) {
                        AM_PM = "AM";
                    } else if (hour == 12) {
                        AM_PM = "PM";
                        hour = 12;
                    } else {
                        AM_PM = "PM";
                        hour = hour - 12;
                    }
                    tv_time.setText(String.format("%02d:%02d %s", hour, appointment.getMinute(), AM_PM));
                }

                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReminderDetailActivity.this.finish();
                        // Appointments are removed with deleteEvent, while waras, birthdays and
                        // anniversaries use deleteReminder.
                        ReminderDatabase.getInstance(ReminderDetailActivity.this).deleteEvent(((Appointment) v.getTag()).getId());
                    }
                });
                iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ReminderDetailActivity.this, Appointment_Add_Activity.class);
                        intent.putExtra("data", (Appointment) v.getTag());
                        startActivity(intent);
                    }
                });
                // The separator is hidden only when the group holds exactly one appointment. With
                // two or more, every row keeps it, the last one included.
                if (reminders.getAppointments().size() == 1)
                    iv_appointment_seperator.setVisibility(View.GONE);
                containerAppointments.addView(row_appointment);
            }
            if (reminders.getAppointments().size() > 0)
                listContainer.addView(containerAppointments);
        }
        // Monthly reminders reuse the appointment row layout. The title comes from getMessage and
        // the time from the reminder's stored hour, minute and zone.
        if (reminders.getMonthlyReminders() != null) {
            LinearLayout containerMonthly = new LinearLayout(this);
            containerMonthly.setPadding(5, 5, 5, 10);
            containerMonthly.setOrientation(LinearLayout.VERTICAL);
            containerMonthly.setBackgroundResource(R.drawable.text_appoin_bg);
            TextView txtMainMonthly = new TextView(this);
            txtMainMonthly.setText("MONTHLY REMINDER");
            txtMainMonthly.setTypeface(null, Typeface.BOLD);
            txtMainMonthly.setTextColor(Color.parseColor("#EA893C"));
            txtMainMonthly.setGravity(Gravity.CENTER);
            txtMainMonthly.setPadding(10, 10, 10, 10);
            txtMainMonthly.setTextSize(16);
            if (reminders.getMonthlyReminders().size() > 0)
                listContainer.addView(txtMainMonthly);
            for (int i = 0; i < reminders.getMonthlyReminders().size(); i++) {
                final MonthlyReminder month = (MonthlyReminder) reminders.getMonthlyReminders().get(i);
                FrameLayout row_appointment = (FrameLayout) layoutInflater.inflate(R.layout.row_aba_item_appointment, null);
                ImageView iv_edit = (ImageView) row_appointment.findViewById(R.id.iv_row_aba_edit);
                ImageView iv_delete = (ImageView) row_appointment.findViewById(R.id.iv_row_aba_delete);
                ImageView iv_appointment_seperator = (ImageView) row_appointment.findViewById(R.id.im_appointment_seperator);
                iv_edit.setTag(month);
                iv_delete.setTag(month);
                TextView title = (TextView) row_appointment.findViewById(R.id.tv_row_aba_title);
                title.setText(month.getMessage());
                TextView tv_time = (TextView) row_appointment.findViewById(R.id.tv_row_aba_time);
                // The pieces are joined as stored, with no padding and no TIME_FLAG check: hour,
                // colon, minute, a space, then the zone.
                tv_time.setText(month.getHour() + ":" + month.getMinute() + " " + month.getZone());
                iv_delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ReminderDetailActivity.this.finish();
                        // The id comes from the captured month variable, not the view tag. After
                        // the delete, populateList runs again and appends a new set of views to
                        // listContainer.
                        ReminderDatabase.getInstance(ReminderDetailActivity.this).deleteMonthlyReminder(month.getId());
                        populateList();
                    }
                });
                iv_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The dialog activity expects the reminder as a JSON string
                        JSONObject jObj = new JSONObject();
                        Intent intent = new Intent(ReminderDetailActivity.this, MonthlyReminderDialogActivity.class);
                        try {
                            // Ten fields are copied under short keys, including both the hour with
                            // its zone and the 24-hour hour value.
                            jObj.put("date", month.getDate());
                            jObj.put("hj_date", month.getHijriDate());
                            jObj.put("message", month.getMessage());
                            jObj.put("month", month.getMonth());
                            jObj.put("hh", month.getHour());
                            jObj.put("mm", month.getMinute());
                            jObj.put("zone", month.getZone());
                            jObj.put("hh24", month.getHour24());
                            jObj.put("id", month.getId());
                            jObj.put("type", month.getType());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The reminder is sent as a JSON string under the "month" extra, not as a
                        // serializable object under "data" like the other groups.
                        intent.putExtra("month", jObj.toString());
                        startActivity(intent);
                    }
                });
                if (reminders.getMonthlyReminders().size() == 1)
                    iv_appointment_seperator.setVisibility(View.GONE);
                containerMonthly.addView(row_appointment);
            }
        // Attached only when the list has entries, as with the other groups.
        if (reminders.getMonthlyReminders().size() > 0)
            listContainer.addView(containerMonthly);
        }

        // The footer reuses the add-reminders layout. It hides the linear_final_view section,
        // shows the monthly reminder link, and binds each link to one of the handlers below.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_add_reminders, null);
        view.findViewById(R.id.linear_final_view).setVisibility(View.GONE);
        view.findViewById(R.id.text_monthly_reminder).setVisibility(View.VISIBLE);
        view.findViewById(R.id.text_birthday_add).setOnClickListener(v -> onBirthdayAddClicked(v));
        view.findViewById(R.id.text_anniversary_add).setOnClickListener(v -> onAnniversaryAddClicked(v));
        view.findViewById(R.id.text_appointment_add).setOnClickListener(v -> onAppointmentAddClicked(v));
        view.findViewById(R.id.text_monthly_reminder).setOnClickListener(v -> onMonthlyAddClicked(v));
        view.findViewById(R.id.btn_close).setOnClickListener(v -> onCloseClicked(v));
        // Added last, so the add links always come after every group, even when all the lists are
        // empty.
        listContainer.addView(view);
    }

    /**
     * Each add handler opens its screen empty, with no "data" extra, and finishes this one so the
     * day detail is not left on the back stack.
     */
    private void onBirthdayAddClicked(View view) {
        startActivity(new Intent(this, AddBirthDayActivity.class));
        finish();
    }

    private void onAnniversaryAddClicked(View view) {
        startActivity(new Intent(this, AddAnnivarsaryActivity.class));
        finish();
    }

    private void onAppointmentAddClicked(View view) {
        startActivity(new Intent(this, Appointment_Add_Activity.class));
        finish();
    }

    /**
     * Opens the monthly dialog without the "month" JSON extra that the edit path sends.
     */
    private void onMonthlyAddClicked(View view) {
        startActivity(new Intent(this, MonthlyReminderDialogActivity.class));
        finish();
    }


    /**
     * Closes the detail screen and changes nothing else.
     */
    private void onCloseClicked(View view) {
        finish();
    }


    /**
     * Only calls FontLoader's thin and medium loaders with the application context. It runs after
     * populateList in onCreate.
     */
    private void scheduleNotifications() {
        FontLoader.loadThin(getApplicationContext());
        FontLoader.loadMedium(getApplicationContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onCreate and setContentView, because
        // Android requires window features to be set before the content is installed.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aba_list);
        // populateList depends on the layout just set, because it looks up ll_list from it.
        populateList();
        scheduleNotifications();
    }
}
