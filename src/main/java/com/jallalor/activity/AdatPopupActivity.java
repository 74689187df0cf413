/*
 * Pops up a list of every stored reminder except the Morning, Afternoon and Evening prayer
 * entries, and closes itself when nothing is left to show. populateAdatList turns each database
 * row into a map for ReminderAdapter. It passes this activity as the RefreshCallback, so the
 * adapter can call refresh() to reload the list from the database.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.jallalor.R;

import app.adapter.ReminderAdapter;
import app.reminder.ReminderDatabase;
import app.util.RefreshCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class AdatPopupActivity extends Activity implements RefreshCallback{
    private ReminderAdapter  adapter;
    private ListView listView;
    private ArrayList<HashMap<String, String>> adatItems;
    private ImageView closeButton;

    /**
     * Reads columns by position: 0 id, 1 name, 2 start and 3 end as epoch milliseconds in strings,
     * and 4 the time. The start is shown as day-month-year with the zero-based month plus one. The
     * "end_date" entry holds the column 4 time. An exception stops the scan but keeps the rows
     * already added.
     */
    private void populateAdatList(){

        // Read from the database
        Cursor alarmsCursor = ReminderDatabase.getInstance(this).getAlarms();

        adatItems = new ArrayList<HashMap<String, String>>();
        if (alarmsCursor != null && alarmsCursor.moveToFirst()) {
            try {
                do {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("adat_selected", alarmsCursor.getString(1));
                    map.put("id",alarmsCursor.getString(0));
                    map.put("adat_active", "1");
                    long start_date = Long.parseLong(alarmsCursor.getString(2));
                    Date d1 = new Date(start_date);
                    map.put("start_date",d1.getDate()+"-"+(d1.getMonth()+1)+"-"+(d1.getYear()+1900));
                    long end_date = Long.parseLong(alarmsCursor.getString(3));
                    Date edate = new Date(end_date);
                    map.put("end_date",""+"Time :"+alarmsCursor.getString(4));
                    // the prayer time entries are left out of the list
                    if(!alarmsCursor.getString(1).equals("Morning") && !alarmsCursor.getString(1).equals("Afternoon") && !alarmsCursor.getString(1).equals("Evening"))
                        adatItems.add(map);
                } while (alarmsCursor.moveToNext());
            } catch (Exception e) {
                System.out.println(""+e);
                e.printStackTrace();
            }
        }
        if (alarmsCursor != null) alarmsCursor.close();

        adapter = new ReminderAdapter(getApplicationContext(), adatItems,this);

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Closes the popup when no entries remain, including after a refresh that removes the last
        // one.
        if(adatItems.size() == 0){
            finish();
        }

    }
    @Override
    public void refresh(){
        populateAdatList();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be called before setContentView, or the window feature request fails.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_adat_popup);

        listView = (ListView)findViewById(android.R.id.list);
        closeButton = (ImageView)findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        populateAdatList();
    }
}
