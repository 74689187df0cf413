/*
 * Fills a Hijri month grid of CalendarDay cells, marking each cell that has a birthday,
 * anniversary or appointment, and highlighting today's Hijri day. The constructor reads all marker
 * lists from ReminderDatabase once, using the first cell that has a Hijri month name, so database
 * changes only appear after a new adapter is built. Tapping a cell loads that day's reminders and
 * opens ReminderDetailActivity when any exist. Otherwise it shows a dialog whose custom title
 * lists the day's miqaats (from showMiqaatDialog) and whose body offers buttons that open the
 * add-birthday, add-anniversary or add-appointment screens for that CalendarDay.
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
import com.jallalor.activity.ReminderDetailActivity;

import app.reminder.ReminderDatabase;
import app.model.CalendarDay;
import app.model.ReminderLists;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class HijriCalendarAdapter extends BaseAdapter {
    private Activity activity;
    private ArrayList<CalendarDay> dates;
    /**
     * Marker lists hold strings that getView matches against each cell: Hijri day numbers, weekday
     * values, or birthday and anniversary keys of the form month*100+day.
     */
    private ArrayList<String> miqaatDays;
    private ArrayList<String> miqaatKeys;
    private ArrayList<String> birthdayDays;
    private ArrayList<String> anniversaryDays;
    private ArrayList<String> eventDays;
    private ArrayList<String> birthdayKeys;
    private ArrayList<String> anniversaryKeys;
    private LayoutInflater layoutInflater;

    private SharedPreferences prefs;
    /**
     * Read from preferences at construction and compared with each cell's Hijri day; the default
     * of 0 matches only cells whose Hijri day is 0.
     */
    private int todayHijriDate;
    /**
     * Today's cell is highlighted only when this is 0.
     */
    private int highlightToday;
    private int hijriYear;
    private int hijriMonth;

    /**
     * The dates list must be non-empty, since the last element is read unconditionally. If no cell
     * has a Hijri month name, hijriYear and hijriMonth stay 0.
     */
    public HijriCalendarAdapter(Activity  activity, ArrayList<CalendarDay> dates, int highlightToday)  {
        this.activity =activity;
        this.dates = dates;
        int k;

        for (k = 0; k < dates.size(); k++) {
            if (dates.get(k).getHijriMonthName() == null) {
                continue;
            }
            else {
                // hijriYear receives the month index from hijriMonthIndex and hijriMonth receives
                // the parsed year string; the queries below and the click handler use the two
                // fields in this arrangement.
                hijriYear = app.util.HijriCalendar.hijriMonthIndex(dates.get(k).getHijriMonthName());
                hijriMonth = Integer.parseInt(dates.get(k).getHijriYear());
                dates.get(k).getDay();
                dates.get(k).getMonth();
                dates.get(k).getYear();
                break;

            }
        }
        dates.get(dates.size() - 1).getDay();
        dates.get(dates.size() - 1).getMonth();
        dates.get(dates.size() - 1).getYear();

        birthdayDays = ReminderDatabase.getInstance(activity).getBirthdayDays(hijriYear);
        anniversaryDays = ReminderDatabase.getInstance(activity).getAnniversaryDays(hijriYear);
        birthdayKeys = ReminderDatabase.getInstance(activity).getBirthdayEdcs();
        anniversaryKeys = ReminderDatabase.getInstance(activity).getAnniversaryEdcs();
        // The first argument to these three queries is hijriYear plus one, while the birthday and
        // anniversary queries above take hijriYear unchanged.
        miqaatDays = ReminderDatabase.getInstance(activity).getNonRepeatingEventDays((hijriYear + 1), hijriMonth);
        miqaatKeys = ReminderDatabase.getInstance(activity).getRepeatWeekdays((hijriYear + 1), hijriMonth);
        eventDays = ReminderDatabase.getInstance(activity).getRepeatingEventDates((hijriYear + 1), hijriMonth);

        prefs = PreferenceManager.getDefaultSharedPreferences(activity);

        todayHijriDate = prefs.getInt("Today_Hijri_Date", 0);
        this.highlightToday = highlightToday;
    }

    /**
     * Sets the builder's custom title to a list of the miqaats for the Hijri equivalent of the
     * tapped day. If the cursor is null or an exception occurs, the builder is left without a
     * custom title.
     */
    private void showMiqaatDialog(Context context, CalendarDay day, AlertDialog.Builder builder) {
        int year, month, hijriDate, hijriMonth;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
        Date today = new Date();
        // Despite its name, hijriDate first holds the Gregorian day of the month. A null day falls
        // back to today's date.
        if (day != null) {
            year = day.getYear();
            month = day.getMonth();
            hijriDate = day.getDay();
        } else {
            System.out.println(sdf.format(today));
            // Splitting the "yyyy/MM/dd" text gives year, month and day; the month is reduced by
            // one, so "03" becomes 2, to match the zero-based month that CalendarDay supplies.
            String dateNow[] = sdf.format(today).split("/");
            year = Integer.parseInt(dateNow[0]);
            month = Integer.parseInt(dateNow[1]) - 1;
            hijriDate = Integer.parseInt(dateNow[2]);
        }

        // A cell whose day, month and year are all 0 is treated like a null day and uses today
        // instead.
        if (hijriDate == 0 & month == 0 & year == 0) {
            System.out.println(sdf.format(today));
            String dateNow[] = sdf.format(today).split("/");
            year = Integer.parseInt(dateNow[0]);
            month = Integer.parseInt(dateNow[1]) - 1;
            hijriDate = Integer.parseInt(dateNow[2]);
        }

        // hijriDetails turns the Gregorian date into Hijri values: index 0 is the Hijri day and
        // index 1 the month, which is raised by one before the query.
        int[] hD = app.util.HijriCalendar.hijriDetails(hijriDate, month, year);

        hijriDate = hD[0];
        hijriMonth = hD[1] + 1;

        try {

            Cursor cusror = ReminderDatabase.getInstance(context).getMiqaatsForDate(hijriDate + "", hijriMonth + "");

            if (cusror != null) {
                LinearLayout dialog = new LinearLayout(context);
                dialog.setOrientation(LinearLayout.VERTICAL);
                dialog.setBackgroundColor(Color.parseColor("#505050"));
                // With no rows, a single message view is shown and its title view is hidden.
                if (cusror.getCount() == 0) {
                    View miqaatView = LayoutInflater.from(context).inflate(R.layout.appoin_miqaat, null);
                    TextView dialogTitle = miqaatView.findViewById(R.id.tv_calender_miqaat_urs);
                    TextView dialogMessage = miqaatView.findViewById(R.id.tv_calender_miqaat_desc);
                    dialogMessage.setText("No Miqaat Listing for Today");
                    dialogMessage.setTextColor(ContextCompat.getColor(context, R.color.white));
                    dialogMessage.setTextSize(18);
                    dialogTitle.setVisibility(View.GONE);
                    dialog.setPadding(10, 10, 10, 10);
                    dialog.addView(miqaatView);
                } else {
                    LinearLayout miqaatViewListLayout = new LinearLayout(context);
                    miqaatViewListLayout.setOrientation(LinearLayout.VERTICAL);
                    miqaatViewListLayout.setPadding(0, 0, 0, 8);


                    // Column 1 of each row is used as the miqaat name and column 2 as its details,
                    // giving one inflated view per row.
                    while (cusror.moveToNext()) {
                        String miqaatName = cusror.getString(1);
                        String miqaatDetails = cusror.getString(2);

                        View miqaatView = LayoutInflater.from(context).inflate(R.layout.appoin_miqaat, null);
                        TextView dialogTitle = miqaatView.findViewById(R.id.tv_calender_miqaat_urs);
                        TextView dialogMessage = miqaatView.findViewById(R.id.tv_calender_miqaat_desc);
                        dialogTitle.setText(miqaatName);
                        dialogMessage.setText(miqaatDetails);
                        dialogMessage.setTextSize(20);
                        dialogMessage.setTextColor(ContextCompat.getColor(context, R.color.white));
                        dialogMessage.setPadding(0, 0, 0, 2);
                        miqaatViewListLayout.addView(miqaatView);
                    }
                    dialog.addView(miqaatViewListLayout);
                }
                builder.setCustomTitle(dialog);
                cusror.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getCount() {
        return dates.size();
    }

    @Override
    public long getItemId(int pos) {
        return 0;
    }

    @Override
    public CalendarDay getItem(int pos) {
        return dates.get(pos);
    }

    /**
     * Besides the cell's widgets, the holder keeps the text colours and background captured at
     * inflation, so a recycled cell can be reset after it was highlighted.
     */
    public static class CalendarCellHolder {
        TextView hijriDateText;
        TextView englishDateText;
        TextView birthdayIcon;
        TextView anniversaryIcon;
        TextView appointmentIcon;
        LinearLayout cellLayout;
        ColorStateList hijriDefaultColors;
        ColorStateList englishDefaultColors;
        Drawable defaultBackground;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        CalendarCellHolder holder;
        if (view == null) {
            layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = layoutInflater.inflate(R.layout.row_aba_gridcell, null);
            holder = new CalendarCellHolder();
            holder.hijriDateText = view.findViewById(R.id.grid_hijriDate);
            holder.englishDateText = view.findViewById(R.id.grid_englishDate);
            holder.birthdayIcon = view.findViewById(R.id.tv_aba_bday);
            holder.anniversaryIcon = view.findViewById(R.id.tv_aba_ani);
            holder.appointmentIcon = view.findViewById(R.id.tv_aba_app);

            holder.cellLayout = view.findViewById(R.id.ll_gridcell);

            view.setTag(holder);
            holder.hijriDefaultColors = holder.hijriDateText.getTextColors();
            holder.englishDefaultColors = holder.englishDateText.getTextColors();
            holder.defaultBackground = view.getBackground();
        } else {
            holder = (CalendarCellHolder) view.getTag();
        }
        view.setTag(holder);
        // Today's colours and the date_box background are applied here; every other cell gets its
        // saved defaults back, so a reused view never keeps the highlight.
        if ((highlightToday == 0) && (todayHijriDate == dates.get(position).getHijriDay())) {
            holder.hijriDateText.setTextColor(Color.parseColor("#00fff6"));
            holder.englishDateText.setTextColor(Color.parseColor("#00fff6"));
            view.setBackgroundResource(R.drawable.date_box);
        } else {
            holder.hijriDateText.setTextColor(holder.hijriDefaultColors);
            holder.englishDateText.setTextColor(holder.englishDefaultColors);
            view.setBackground(holder.defaultBackground);
        }
        // A birthday is shown when the list of Hijri days contains this cell's Hijri day, or when
        // the keys contain month*100+day. For example, month 2 and day 5 give "205". The day != 0
        // check keeps a zero day, for instance on a padding cell, from matching.
        if (birthdayDays.contains("" + dates.get(position).getHijriDay())) {
            holder.birthdayIcon.setVisibility(View.VISIBLE);
        } else if (birthdayKeys.contains("" + (dates.get(position).getMonth() * 100 + dates.get(position).getDay())) && (dates.get(position).getDay() != 0)) {
            holder.birthdayIcon.setVisibility(View.VISIBLE);
        } else {
            holder.birthdayIcon.setVisibility(View.INVISIBLE);
        }
        if (anniversaryDays.contains("" + dates.get(position).getHijriDay())) {
            holder.anniversaryIcon.setVisibility(View.VISIBLE);
        } else if (anniversaryKeys.contains("" + (dates.get(position).getMonth() * 100 + dates.get(position).getDay())) && (dates.get(position).getDay() != 0)) {
            holder.anniversaryIcon.setVisibility(View.VISIBLE);
        } else {
            holder.anniversaryIcon.setVisibility(View.INVISIBLE);
        }
        // The appointment icon checks, in order, non-repeating event days by Hijri day, repeating
        // weekdays by the cell's weekday, and repeating event dates by Hijri day.
        if (miqaatDays.contains("" + dates.get(position).getHijriDay())) {
            holder.appointmentIcon.setVisibility(View.VISIBLE);
        } else if (miqaatKeys.contains("" + dates.get(position).getWeekday())) {
            holder.appointmentIcon.setVisibility(View.VISIBLE);
        } else if (eventDays.contains("" + dates.get(position).getHijriDay())) {
            holder.appointmentIcon.setVisibility(View.VISIBLE);
        } else {
            holder.appointmentIcon.setVisibility(View.INVISIBLE);
        }

        // A Hijri day of 0 is shown as a blank; other days are written in Arabic digits.
        holder.hijriDateText.setText(((dates.get(position).getHijriDay() == 0) ? " " : HomeCalendarActivity.toArabicDigits((dates.get(position).getHijriDay()) + "")) + "");
        // This runs after the highlight step, so a holiday's Hijri text turns red even on today's
        // cell.
        if (dates.get(position).isHoliday() == true) {
            holder.hijriDateText.setTextColor(ContextCompat.getColor(activity, R.color.red_color));
        }
        holder.englishDateText.setText(dates.get(position).getEnglishDate() + "");


        holder.cellLayout.setTag(dates.get(position).getDateTag());
        view.setOnClickListener(new View.OnClickListener() {
            private android.app.AlertDialog dialog;

            @Override
            public void onClick(View v) {
                ReminderLists reminders;
                // The day's reminders are fetched on each tap, so this check reflects the database
                // at the moment of the click.
                reminders = ReminderDatabase.getInstance(activity).getDailyReminders(dates.get(position).getDay(), dates.get(position).getMonth(),
                        dates.get(position).getYear(), dates.get(position).getHijriDay(), hijriYear, hijriMonth,
                        dates.get(position).getWeekday());
                if (reminders.getAppointments().size() > 0 ||
                        reminders.getBirthdays().size() > 0 ||
                        reminders.getAnniversaries().size() > 0 ||
                        reminders.getRepeatingAppointments().size() > 0) {
                    Intent intent = new Intent(activity, ReminderDetailActivity.class);
                    intent.putExtra("data", reminders);
                    activity.startActivity(intent);
                } else {
                    // The miqaat list becomes the dialog title through the builder, and the
                    // add-reminder layout becomes its body.
                    final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                    builder.setIcon(null);   //sets the alert icon
                    LinearLayout dialog = new LinearLayout(activity);
                    dialog.setOrientation(LinearLayout.VERTICAL);
                    View     addReminderView = LayoutInflater.from(activity).inflate(R.layout.layout_add_reminders, null);
                    showMiqaatDialog(activity, dates.get(position), builder);
                    dialog.addView(addReminderView);
                    builder.setView(dialog);

                    addReminderView.findViewById(R.id.btn_close).setOnClickListener(v1 -> dismissDialog(v1));
                    addReminderView.findViewById(R.id.text_birthday_add).setOnClickListener(v2 -> openBirthdayAdd(position, v2));
                    addReminderView.findViewById(R.id.text_anniversary_add).setOnClickListener(v3 -> openAnniversaryAdd(position, v3));
                    addReminderView.findViewById(R.id.text_appointment_add).setOnClickListener(v4 -> openAppointmentAdd(position, v4));

                    // The shown dialog is stored before any button can be pressed. The close and
                    // add handlers below cancel it through this field.
                    this.dialog = builder.show();


                }

            }

            private void dismissDialog(View v1) {
                dialog.cancel();
            }

            // Each add handler passes the tapped CalendarDay as the Serializable "date" extra,
            // then cancels the dialog.
            private void openBirthdayAdd(int position, View v2) {
                activity.startActivity(new Intent(activity, AddBirthDayActivity.class).putExtra("date", (Serializable) dates.get(position)));
                dialog.cancel();
            }

            private void openAnniversaryAdd(int position, View v3) {
                activity.startActivity(new Intent(activity, AddAnnivarsaryActivity.class).putExtra("date", (Serializable) dates.get(position)));
                dialog.cancel();
            }

            private void openAppointmentAdd(int position, View v4) {
                activity.startActivity(new Intent(activity, Appointment_Add_Activity.class).putExtra("date", (Serializable) dates.get(position)));
                dialog.cancel();
            }
        });
        return view;
    }
}
