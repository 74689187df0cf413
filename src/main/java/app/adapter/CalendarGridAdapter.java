/*
 * Renders each day cell of a month grid with Hijri and Gregorian numbers, a today highlight and
 * several reminder markers. Tapping a cell opens either reminder details or an add-reminder
 * dialog. The constructor reads the month's marker data from ReminderDatabase once into fields,
 * and getView only looks each cell up in them. A tap queries that day's reminders: any result
 * opens ReminderDetailActivity, and none builds an AlertDialog whose title comes from
 * showMiqaatDialog and whose actions start the add screens.
 */
package app.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallalor.R;
import com.jallalor.activity.AddAnnivarsaryActivity;
import com.jallalor.activity.AddBirthDayActivity;
import com.jallalor.activity.Appointment_Add_Activity;
import com.jallalor.activity.HomeCalendarActivity;
import com.jallalor.activity.MonthlyReminderDialogActivity;
import com.jallalor.activity.ReminderDetailActivity;

import app.model.CalendarDay;
import app.model.ReminderLists;
import app.reminder.ReminderDatabase;
import app.util.HijriCalendar;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;

/**
 * CalendarGridAdapter renders the day cells of the calendar grid and their reminder markers.
 */
public class CalendarGridAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<CalendarDay> days;
    /**
     * Marker data loaded once by the constructor. Entries are numbers held as strings, so getView
     * looks a cell up with "" plus its Hijri day, weekday or Gregorian key.
     */
    private ArrayList<String> warasDays, hijriAnniversaryDays, birthdayKeys, anniversaryKeys,
            appointmentDays, appointmentKeys, appointmentHijriDays;
    /**
     * Dialog from the most recent tap that found no reminders; the add and close actions cancel it
     * through this field.
     */
    private AlertDialog dialog;
    /**
     * Hijri month index and year of the first cell that has a Hijri month name; both stay 0 if no
     * cell has one.
     */
    private int currentMonth, currentYear;
    /**
     * todayHijriDate comes from the "Today_Hijri_Date" preference, read as 0 when absent; the
     * today highlight is drawn only while showToday is 0.
     */
    private int todayHijriDate, showToday;
    private SharedPreferences prefs;

    // Sets containing days (numbers) with reminders in current month (Gregorian and Hijri)
    private HashSet<String> gregorianReminderDays, hijriReminderDays;

    /**
     * The days list must not be empty, because its last element is read below. getView never
     * reloads the marker fields, so markers reflect the database as read here.
     */
    public CalendarGridAdapter(Activity activity, ArrayList<CalendarDay> days, int showToday) {
        this.activity = activity;
        this.days = days;

        // Find the current Hijri month/year for event checks
        for (int count = 0; count < days.size(); count++) {
            if (days.get(count).getHijriMonthName() != null) {
                // The scan goes in list order and stops at the first day whose Hijri month name is
                // set, so leading cells without one are skipped.
                currentMonth = HijriCalendar.hijriMonthIndex(days.get(count).getHijriMonthName());
                currentYear = Integer.parseInt(days.get(count).getHijriYearText());
                days.get(count).getDay();
                days.get(count).getMonth();
                days.get(count).getYear();
                break;
            }
        }
        days.get(days.size() - 1).getDay();
        days.get(days.size() - 1).getMonth();
        days.get(days.size() - 1).getYear();

        // Get birthday/anniversary/appointment event days and keys
        warasDays = ReminderDatabase.getInstance(activity).getBirthdayDays(currentMonth);
        hijriAnniversaryDays = ReminderDatabase.getInstance(activity).getAnniversaryDays(currentMonth);
        birthdayKeys = ReminderDatabase.getInstance(activity).getBirthdayEdcs();
        anniversaryKeys = ReminderDatabase.getInstance(activity).getAnniversaryEdcs();
        appointmentDays = ReminderDatabase.getInstance(activity).getNonRepeatingEventDays(currentMonth + 1, currentYear);
        appointmentKeys = ReminderDatabase.getInstance(activity).getRepeatWeekdays(currentMonth + 1, currentYear);
        appointmentHijriDays = ReminderDatabase.getInstance(activity).getRepeatingEventDates(currentMonth + 1, currentYear);

        // Fetch reminder days (as strings)
        gregorianReminderDays = ReminderDatabase.getInstance(activity).getEnglishMonthlyDates(currentMonth + 1, currentYear);
        hijriReminderDays = ReminderDatabase.getInstance(activity).getHijriDates(currentMonth + 1, currentYear);

        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        todayHijriDate = prefs.getInt("Today_Hijri_Date", 0);
        this.showToday = showToday;
    }

    // Builds the Miqaat list for the tapped date (or today) as the dialog's custom title
    private void showMiqaatDialog(Context context, CalendarDay milq, AlertDialog.Builder dialog) {
        DateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        Date date = new Date();

        int year, month, day;
        // The month is zero-based on every path. A tapped day supplies its own fields. Otherwise
        // today's date is formatted as "yyyy/MM/dd", split on '/', and one is subtracted from the
        // month.
        if (milq != null) {
            year = milq.getYear();
            month = milq.getMonth();
            day = milq.getDay();
        } else {
            System.out.println(format.format(date));
            String[] today = format.format(date).split("/");
            year = Integer.parseInt(today[0]);
            month = Integer.parseInt(today[1]) - 1;
            day = Integer.parseInt(today[2]);
        }
        // A cell whose day, month and year are all 0 also falls back to today's date.
        if (day == 0 & month == 0 && year == 0) {
            System.out.println(format.format(date));
            String[] today = format.format(date).split("/");
            year = Integer.parseInt(today[0]);
            month = Integer.parseInt(today[1]) - 1;
            day = Integer.parseInt(today[2]);
        }
        // The first element is used as the Hijri day and the second, plus one, as the month of the
        // Miqaat lookup.
        int[] hijriDateMonth = HijriCalendar.hijriDetails(day, month, year);

        try {
            // Show the date's Miqaat list as the dialog title
            Cursor cursorValue = ReminderDatabase.getInstance(context).getMiqaatsForDate("" + hijriDateMonth[0], "" + (hijriDateMonth[1] + 1));
            // A null cursor leaves the builder without a custom title.
            if (cursorValue != null) {
                LinearLayout mainLayout = new LinearLayout(context);
                mainLayout.setOrientation(LinearLayout.VERTICAL);
                mainLayout.setBackgroundColor(Color.parseColor("#505050"));
                // An empty result still yields a title: one inflated row with its urs text hidden
                // and a fixed message.
                if (cursorValue.getCount() == 0) {
                    // No Miqaat for today - custom layout shown
                    View miqaatView = LayoutInflater.from(context).inflate(R.layout.appoin_miqaat, null);
                    TextView tvUars = miqaatView.findViewById(R.id.tv_calender_miqaat_urs);
                    TextView tvDesc = miqaatView.findViewById(R.id.tv_calender_miqaat_desc);
                    tvDesc.setText("No Miqaat Listing for Today");
                    tvDesc.setTextColor(ContextCompat.getColor(context, R.color.white));
                    tvDesc.setTextSize(18);
                    tvUars.setVisibility(View.GONE);
                    mainLayout.setPadding(10, 10, 10, 10);
                    mainLayout.addView(miqaatView);
                } else {
                    // Otherwise list every Miqaat of the date
                    LinearLayout innerLayout = new LinearLayout(context);
                    innerLayout.setOrientation(LinearLayout.VERTICAL);
                    innerLayout.setPadding(0, 0, 0, 8);
                    // Each row of the cursor becomes one inflated view, with column 1 as the urs
                    // text and column 2 as the description.
                    while (cursorValue.moveToNext()) {
                        String urs = cursorValue.getString(1);
                        String desc = cursorValue.getString(2);
                        View miqaatView = LayoutInflater.from(context).inflate(R.layout.appoin_miqaat, null);
                        TextView tvUars = miqaatView.findViewById(R.id.tv_calender_miqaat_urs);
                        TextView tvDesc = miqaatView.findViewById(R.id.tv_calender_miqaat_desc);
                        tvUars.setText(urs);
                        tvDesc.setText(desc);
                        tvDesc.setTextSize(20);
                        tvDesc.setTextColor(ContextCompat.getColor(context, R.color.white));
                        tvDesc.setPadding(0, 0, 0, 2);
                        innerLayout.addView(miqaatView);
                    }
                    mainLayout.addView(innerLayout);
                }
                dialog.setCustomTitle(mainLayout);
                cursorValue.close();
            }
        } catch (Exception e) {
            // A failure is only printed; if it comes before setCustomTitle, the dialog is shown
            // without the Miqaat title.
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public CalendarDay getItem(int position) {
        return days.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0.
        return 0;
    }

    /**
     * Caches the cell's views along with the text colours and background they had when inflated.
     * Each bind can then undo the highlight and red reminder colour that a recycled cell may
     * carry.
     */
    public static class CellHolder {
        TextView hijriDateView, englishDateView, warasView, birthdayView, anniversaryView, appointmentView, reminderView, hijriReminderView;
        LinearLayout cellLayout;
        ColorStateList hijriDefaultColors, englishDefaultColors;
        Drawable defaultBackground;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CellHolder cellHolder;
        // Only a newly inflated cell is searched for its views and has its default styling
        // recorded; a recycled one reuses the holder from its tag.
        if (convertView == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.row_aba_gridcell, null);
            cellHolder = new CellHolder();
            cellHolder.hijriDateView = convertView.findViewById(R.id.grid_hijriDate);
            cellHolder.englishDateView = convertView.findViewById(R.id.grid_englishDate);
            cellHolder.warasView = convertView.findViewById(R.id.tv_aba_waras);
            cellHolder.birthdayView = convertView.findViewById(R.id.tv_aba_bday);
            cellHolder.anniversaryView = convertView.findViewById(R.id.tv_aba_ani);
            cellHolder.appointmentView = convertView.findViewById(R.id.tv_aba_app);
            cellHolder.reminderView = convertView.findViewById(R.id.tv_remin_app);
            cellHolder.hijriReminderView = convertView.findViewById(R.id.tv_remin_app_hijri);
            cellHolder.cellLayout = convertView.findViewById(R.id.ll_gridcell);
            cellHolder.hijriDefaultColors = cellHolder.hijriDateView.getTextColors();
            cellHolder.englishDefaultColors = cellHolder.englishDateView.getTextColors();
            cellHolder.defaultBackground = convertView.getBackground();
            convertView.setTag(cellHolder);
        } else {
            cellHolder = (CellHolder) convertView.getTag();
        }
        cellHolder.hijriDateView.setTextColor(cellHolder.hijriDefaultColors);
        cellHolder.englishDateView.setTextColor(cellHolder.englishDefaultColors);
        convertView.setBackground(cellHolder.defaultBackground);

        // Highlight today's cell
        if (showToday == 0) {
            // Only the Hijri day number is compared, so any cell with that Hijri day in the grid
            // is highlighted.
            if (todayHijriDate == days.get(position).getHijriDay()) {
                cellHolder.hijriDateView.setTextColor(Color.parseColor("#00fff6"));
                cellHolder.englishDateView.setTextColor(Color.parseColor("#00fff6"));
                convertView.setBackgroundResource(R.drawable.date_box);
            }
        }
        // The markers below use INVISIBLE and so keep their space. They match a cell by Hijri day,
        // weekday, or the Gregorian key month * 100 + day, so month 2, day 14 is looked up as
        // "214". Birthday and anniversary markers also need a non-zero day, which excludes blank
        // cells.
        convertView.setTag(cellHolder);

        // Show waras marker if the cell's hijri day matches
        if (warasDays.contains("" + days.get(position).getHijriDay()))
            cellHolder.warasView.setVisibility(View.VISIBLE);
        else
            cellHolder.warasView.setVisibility(View.INVISIBLE);

        // Show birthday if match for month/day and not blank cell
        if (birthdayKeys.contains("" + (days.get(position).getMonth() * 100 + days.get(position).getDay())))
            if (days.get(position).getDay() != 0)
                cellHolder.birthdayView.setVisibility(View.VISIBLE);
            else
                cellHolder.birthdayView.setVisibility(View.INVISIBLE);
        else
            cellHolder.birthdayView.setVisibility(View.INVISIBLE);

        // Show anniversary in either calendar system
        if ((hijriAnniversaryDays.contains("" + days.get(position).getHijriDay())
                || anniversaryKeys.contains("" + (days.get(position).getMonth() * 100 + days.get(position).getDay())))
                && days.get(position).getDay() != 0)
            cellHolder.anniversaryView.setVisibility(View.VISIBLE);
        else
            cellHolder.anniversaryView.setVisibility(View.INVISIBLE);

        // Show appointment marker if day matches
        if (appointmentDays.contains("" + days.get(position).getHijriDay()) || appointmentKeys.contains("" + (days.get(position).getWeekday())) || appointmentHijriDays.contains("" + days.get(position).getHijriDay()))
            cellHolder.appointmentView.setVisibility(View.VISIBLE);
        else
            cellHolder.appointmentView.setVisibility(View.INVISIBLE);

        // ---- REMINDER MARKERS ----
        // Show English/Gregorian reminder marker if DAY is in gregorianReminderDays
        if (gregorianReminderDays.contains(String.valueOf(days.get(position).getDay()))) {
            cellHolder.reminderView.setVisibility(View.VISIBLE);
        } else {
            // Unlike the markers above, reminder markers use GONE, so a cell without a reminder
            // gives up their space.
            cellHolder.reminderView.setVisibility(View.GONE);
        }

        // Show Hijri reminder marker if HIJRI DAY is in hijriReminderDays
        if (hijriReminderDays.contains(String.valueOf(days.get(position).getHijriDay()))) {
            cellHolder.hijriReminderView.setVisibility(View.VISIBLE);
        } else {
            cellHolder.hijriReminderView.setVisibility(View.GONE);
        }

        // Hijri day 0 marks a blank cell and gets a single space; any other day is shown through
        // HomeCalendarActivity.toArabicDigits.
        cellHolder.hijriDateView.setText((days.get(position).getHijriDay() == 0) ? " " : HomeCalendarActivity.toArabicDigits("" + days.get(position).getHijriDay()) + "");
        // The red colour is set here; the default colour is restored above for every cell.
        if (days.get(position).hasReminder()) {
            cellHolder.hijriDateView.setTextColor(ContextCompat.getColor(activity, R.color.red_reminder_cal));
        }
        cellHolder.englishDateView.setText("" + days.get(position).getEnglishDateText());
        // The inner layout carries the day's own tag, separate from the holder stored on the cell
        // view.
        cellHolder.cellLayout.setTag(days.get(position).getTag());

        // A new listener is set on each bind, so a recycled cell acts on its current position.
        convertView.setOnClickListener(new View.OnClickListener() {

            // Each add helper starts its screen with the tapped CalendarDay as the "date" extra,
            // then cancels the dialog held in the adapter field.
            private void openBirthdayAdd(int pos, View view1) {
                activity.startActivity(new Intent(activity, AddBirthDayActivity.class).putExtra("date", (Serializable) days.get(pos)));
                dialog.cancel();
            }

            private void openAnniversaryAdd(int pos, View view1) {
                activity.startActivity(new Intent(activity, AddAnnivarsaryActivity.class).putExtra("date", (Serializable) days.get(pos)));
                dialog.cancel();
            }

            private void openAppointmentAdd(int pos, View view1) {
                activity.startActivity(new Intent(activity, Appointment_Add_Activity.class).putExtra("date", (Serializable) days.get(pos)));
                dialog.cancel();
            }

            private void openMonthlyReminderAdd(int pos, View view1) {
                activity.startActivity(new Intent(activity, MonthlyReminderDialogActivity.class).putExtra("date", (Serializable) days.get(pos)));
                dialog.cancel();
            }

            private void closeDialog(View view1) {
                dialog.cancel();
            }

            @Override
            public void onClick(View v) {
                // On day tap, show the reminder dialog/list
                ReminderLists reminderLists = ReminderDatabase.getInstance(activity).getDailyReminders(
                        days.get(position).getDay(),
                        days.get(position).getMonth(),
                        days.get(position).getYear(),
                        days.get(position).getHijriDay(),
                        currentMonth,
                        currentYear,
                        days.get(position).getWeekday());
                // If any of the five lists is non-empty, the detail screen opens with the whole
                // ReminderLists; only a day with none gets the add dialog.
                if (reminderLists.getBirthdays().size() > 0 || reminderLists.getAnniversaries().size() > 0 || reminderLists.getAppointments().size() > 0 || reminderLists.getMonthlyReminders().size() > 0 || reminderLists.getHijriReminders().size() > 0) {
                    activity.startActivity(new Intent(activity, ReminderDetailActivity.class).putExtra("data", reminderLists));
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setIcon(null);
                    LinearLayout dialogLayout = new LinearLayout(activity);
                    dialogLayout.setOrientation(LinearLayout.VERTICAL);
                    View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_add_reminders, null);
                    // The Miqaat title is placed on the builder before show(), because the
                    // builder's settings are applied when show() creates the dialog.
                    showMiqaatDialog(activity, CalendarGridAdapter.this.days.get(position), builder);
                    dialogLayout.addView(dialogView);
                    builder.setView(dialogLayout);
                    dialogView.findViewById(R.id.text_birthday_add).setOnClickListener(v1 -> openBirthdayAdd(position, v1));
                    dialogView.findViewById(R.id.text_anniversary_add).setOnClickListener(v1 -> openAnniversaryAdd(position, v1));
                    dialogView.findViewById(R.id.text_appointment_add).setOnClickListener(v1 -> openAppointmentAdd(position, v1));
                    dialogView.findViewById(R.id.text_monthly_reminder).setVisibility(View.VISIBLE);
                    dialogView.findViewById(R.id.text_monthly_reminder).setOnClickListener(v1 -> openMonthlyReminderAdd(position, v1));
                    dialogView.findViewById(R.id.btn_close).setOnClickListener(v1 -> closeDialog(v1));
                    // Storing the shown dialog lets the helpers above cancel it; a later tap
                    // replaces the stored one.
                    dialog = builder.show();
                }
            }
        });
        return convertView;
    }

}
