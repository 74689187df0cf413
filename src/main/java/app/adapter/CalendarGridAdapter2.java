/*
 * Fills a calendar grid with CalendarDay cells, each showing a Hijri and an English day number,
 * and hands the tapped date back to the activity that opened it. getView inflates or reuses a
 * cell, stores the day's date tag on the cell layout and sets a click listener on the day button.
 * That listener calls returnSelectedDate, which parses the tag, puts the day, a one-based month,
 * the year and a display string into an Intent, sets result code 2 on the host activity and
 * finishes it. The Hijri day read from preferences at construction decides which cell is
 * highlighted in display mode 0.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.R;

import java.util.ArrayList;

import app.model.CalendarDay;

public class CalendarGridAdapter2 extends BaseAdapter {

    private Activity activity;
    private ArrayList<CalendarDay> days;
    private int displayMode;
    private SharedPreferences pref;
    private LayoutInflater inflater;
    /**
     * Today's Hijri day number, read once from preferences when the adapter is built, or 0 when
     * the key is absent; a later change to the preference is not seen by this adapter.
     */
    private int iDate;
    /**
     * Holds the display string of the most recent tap; it is rebuilt on every tap just before it
     * is sent.
     */
    private String dateString;

    public CalendarGridAdapter2(Activity activity, ArrayList<CalendarDay> days, int displayMode) {
        this.activity = activity;
        this.days=days;
        this.displayMode = displayMode;

        pref = PreferenceManager.getDefaultSharedPreferences(activity);
        iDate = pref.getInt("Today_Hijri_Date", 0);

    }

    /**
     * The tag must hold three numeric parts joined by "-", or parsing throws. A blank cell has no
     * tag and does nothing.
     */
    private void returnSelectedDate(CellHolder finalConvertView, int position, View v) {
        if (finalConvertView.cellLayout.getTag() == null) return;
        String tag = finalConvertView.cellLayout.getTag()+"";
        // The string reads English day, English month, " | ", Hijri month, Hijri day, a comma,
        // then Hijri year.
        dateString = days.get(position).getEnglishDay() + " " + days.get(position).getEnglishMonth() + " | " + days.get(position).getHijriMonth()
                + " " + days.get(position).getHijriDay() + "," + days.get(position).getHijriYear();

        // The cell tag holds "day-month-year" with a zero-based month
        String[] split = tag.split("[-]");
        for(String s: split) {
            System.out.println(s);
        }
        int day = Integer.parseInt( split[0]);
        // The tag's month is zero-based, so one is added: a tag of "7-0-9" sends DAY 7, MONTH 1,
        // YEAR 9.
        int month = Integer.parseInt(split[1])+1;
        int year = Integer.parseInt(split[2]);
        Intent intent=new Intent();
        intent.putExtra("DAY", day);
        intent.putExtra("MONTH", month);
        intent.putExtra("YEAR", year);
        intent.putExtra("DATE_STRING", dateString);
        // The caller must check for result code 2 to read DAY, MONTH, YEAR and DATE_STRING; finish
        // closes the grid right after.
        activity.setResult(2,intent);
        activity.finish();
    }

    @Override
    public CalendarDay getItem(int position) {
        return days.get(position);
    }

    @Override
    public int getCount() {
        return days.size();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CellHolder cellHolder = null;
        // A fresh cell builds its holder once and records the layout's own background, so a
        // recycled cell that was highlighted can be put back to normal later.
        if (convertView == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.screen_gridcell, null);
            cellHolder = new CellHolder();

            cellHolder.hijriView = (TextView) convertView.findViewById(R.id.grid_hijriDate);
            cellHolder.englishView = (TextView) convertView.findViewById(R.id.grid_englishDate);
            cellHolder.dayButton = (Button) convertView.findViewById(R.id.calendar_day_gridcell);
            cellHolder.cellLayout=(LinearLayout)convertView.findViewById(R.id.ll_gridcell);
            convertView.setTag(cellHolder);
            cellHolder.defaultBackground = cellHolder.cellLayout.getBackground();
        } else {
            cellHolder = (CellHolder) convertView.getTag();
        }

        convertView.setTag(cellHolder);

        // The today highlight is applied on every bind, and only in display mode 0.
        if (displayMode == 0 && iDate == days.get(position).getHijriDay()) {
            cellHolder.cellLayout.setBackgroundResource(R.drawable.date_box);
        } else {
            cellHolder.cellLayout.setBackground(cellHolder.defaultBackground);
        }

        // A Hijri day of 0 shows a blank; appending "" turns the int into text, because setText
        // with a bare int would be read as a string resource id.
        cellHolder.hijriView.setText((days.get(position).getHijriDay() == 0 ? " " : days.get(position).getHijriDay()) + "");
        cellHolder.englishView.setText(days.get(position).getEnglishDay() + "");
        // This tag is what returnSelectedDate parses; a day whose tag is null leaves the cell
        // inert when tapped.
        cellHolder.cellLayout.setTag(days.get(position).getDateTag());

        final CellHolder finalCellHolder = cellHolder;
        // The listener is replaced on every bind, so a recycled cell always reports the position
        // it shows now.
        cellHolder.dayButton.setOnClickListener(v -> returnSelectedDate(finalCellHolder, position, v));

        return convertView;
    }


    /**
     * Caches a cell's views and its original background so that getView does not search the layout
     * on reuse.
     */
    public static class CellHolder {
        TextView hijriView;
        TextView englishView;
        Button dayButton;
        LinearLayout cellLayout;
        Drawable defaultBackground;
    }

}
