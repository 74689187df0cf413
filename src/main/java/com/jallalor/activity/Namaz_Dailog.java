/*
 * onCreate binds the three prayer images and their status texts and loads two asset fonts. It
 * writes "Off" beside each prayer whose flag is false. Each image tap flips its own flag and
 * writes "SalaatTimingActivity" = "Y". When the tap turns a prayer off, it also cancels two
 * broadcast alarms for AzanServiceAlarmReceiver. The returned name is the prayer's name when
 * turned on and "" when turned off, so the caller can tell which happened.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.R;
import com.jallalor.services.AzanServiceAlarmReceiver;

/**
 * Dialog-like screen that toggles the per-prayer flags "Fajr", "Zawal" and "Magrib" in the default
 * preferences. It then finishes with RESULT_OK and a "namaz_name" extra.
 */
public class Namaz_Dailog extends Activity {
    TextView namazText;
    ImageView fajrImage;
    ImageView zohrImage;
    ImageView magribImage;
    private TextView fajrStatusText;
    private TextView zohrStatusText;
    private TextView magribStatusText;
    private TextView descriptionText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.namaz_dailog);
        this.namazText = findViewById(R.id.namaz_text);
        this.fajrImage = findViewById(R.id.fajr_namaz);
        this.zohrImage = findViewById(R.id.zohr_namaz);
        this.magribImage = findViewById(R.id.magrib_namaz);
        this.fajrStatusText = findViewById(R.id.tv_fajr_set);
        this.zohrStatusText = findViewById(R.id.tv_zohr_set);
        this.magribStatusText = findViewById(R.id.tv_magrib_set);
        // Note the crossing: tfLight holds Roboto-Thin and goes to namazText, while tfThin holds
        // Roboto-Light and goes to descriptionText.
        Typeface tfLight = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Thin.ttf");
        Typeface tfThin = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Light.ttf");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Namaz_Dailog.this);


        descriptionText = (TextView) findViewById(R.id.discription_text);
        descriptionText.setTypeface(tfThin);
        // Only the off state is written. When the flag is on, the status text keeps whatever the
        // layout gives it.
        if (!prefs.getBoolean("Fajr", false)) {
            fajrStatusText.setText("Off");
        }

        if (!prefs.getBoolean("Zawal", false)) {
            zohrStatusText.setText("Off");
        }

        if (!prefs.getBoolean("Magrib", false)) {
            magribStatusText.setText("Off");
        }

        this.namazText.setTypeface(tfLight);

        this.fajrImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent returnIntent;
                String namazName;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Namaz_Dailog.this);
                // A missing flag reads as off, so the first tap turns Fajr on.
                boolean on = prefs.getBoolean("Fajr", false); //if Noti is on
                SharedPreferences.Editor editor = prefs.edit();
                if (on) {
                    editor.putBoolean("Fajr", false);
                    // Written as "Y" in both branches, on every toggle.
                    editor.putString("SalaatTimingActivity", "Y");
                    editor.apply();
                    final Intent intent = new Intent(Namaz_Dailog.this, AzanServiceAlarmReceiver.class);
                    // cancel only finds the alarm if the request code and an equal intent (same
                    // receiver class) match the ones used when scheduling. Both codes here, 926601
                    // and 92660115, must stay in step with the scheduling side.
                    final PendingIntent sender = PendingIntent.getBroadcast(Namaz_Dailog.this, 926601, intent, 0);
                    final AlarmManager alarmManager = (AlarmManager) Namaz_Dailog.this.getSystemService(Context.ALARM_SERVICE);
                    alarmManager.cancel(sender);

                    final Intent intent1 = new Intent(Namaz_Dailog.this, AzanServiceAlarmReceiver.class);
                    final PendingIntent sender1 = PendingIntent.getBroadcast(Namaz_Dailog.this, 92660115, intent1, 0);
                    final AlarmManager alarmManager1 = (AlarmManager) Namaz_Dailog.this.getSystemService(Context.ALARM_SERVICE);
                    alarmManager1.cancel(sender1);
                    returnIntent = new Intent();
                    // The empty name tells the caller the prayer was switched off. Turning on
                    // cancels nothing here.
                    namazName = "";
                } else {
                    editor.putBoolean("Fajr", true);
                    editor.putString("SalaatTimingActivity", "Y");
                    editor.apply();
                    returnIntent = new Intent();
                    namazName = "Fajr";
                }
                returnIntent.putExtra("namaz_name", namazName);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();

            }
        });

        // Same toggle for "Zawal" (its result names it "Zohr"). Its cancel codes differ from the Fajr
        // ones and must match the Zawal alarms.
        this.zohrImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent returnIntent;
                String namazName;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Namaz_Dailog.this);
                // Reads the "Zawal" key, not "Zohr"; a missing key means off.
                boolean on = prefs.getBoolean("Zawal", false);
                SharedPreferences.Editor editor = prefs.edit();

                if (on) {
                    editor.putBoolean("Zawal", false);
                    editor.putString("SalaatTimingActivity", "Y");
                    editor.apply();
                    final Intent intent2 = new Intent(Namaz_Dailog.this, AzanServiceAlarmReceiver.class);
                    final PendingIntent sender2 = PendingIntent.getBroadcast(Namaz_Dailog.this, 926602, intent2, 0);
                    final AlarmManager alarmManager2 = (AlarmManager) Namaz_Dailog.this.getSystemService(Context.ALARM_SERVICE);
                    alarmManager2.cancel(sender2);

                    final Intent intent1 = new Intent(Namaz_Dailog.this, AzanServiceAlarmReceiver.class);
                    final PendingIntent sender1 = PendingIntent.getBroadcast(Namaz_Dailog.this, 92660215, intent1, 0);
                    final AlarmManager alarmManager1 = (AlarmManager) Namaz_Dailog.this.getSystemService(Context.ALARM_SERVICE);
                    alarmManager1.cancel(sender1);
                    returnIntent = new Intent();
                    namazName = "";
                } else {
                    editor.putBoolean("Zawal", true);
                    editor.putString("SalaatTimingActivity", "Y");
                    editor.apply();
                    returnIntent = new Intent();
                    namazName = "Zohr";
                }
                returnIntent.putExtra("namaz_name", namazName);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();

            }
        });

        // Same toggle for "Magrib", cancelling the alarms with codes 926603 and 92660315 when
        // switching it off.
        this.magribImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent returnIntent;
                String namazName;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Namaz_Dailog.this);
                boolean on = prefs.getBoolean("Magrib", false);
                SharedPreferences.Editor editor = prefs.edit();
                if (on) {
                    editor.putBoolean("Magrib", false);
                    editor.putString("SalaatTimingActivity", "Y");
                    editor.apply();
                    final Intent intent3 = new Intent(Namaz_Dailog.this, AzanServiceAlarmReceiver.class);
                    final PendingIntent sender3 = PendingIntent.getBroadcast(Namaz_Dailog.this, 926603, intent3, 0);
                    final AlarmManager alarmManager3 = (AlarmManager) Namaz_Dailog.this.getSystemService(Context.ALARM_SERVICE);
                    alarmManager3.cancel(sender3);

                    final Intent intent1 = new Intent(Namaz_Dailog.this, AzanServiceAlarmReceiver.class);
                    final PendingIntent sender1 = PendingIntent.getBroadcast(Namaz_Dailog.this, 92660315, intent1, 0);
                    final AlarmManager alarmManager1 = (AlarmManager) Namaz_Dailog.this.getSystemService(Context.ALARM_SERVICE);
                    alarmManager1.cancel(sender1);
                    returnIntent = new Intent();
                    namazName = "";
                } else {
                    editor.putBoolean("Magrib", true);
                    editor.putString("SalaatTimingActivity", "Y");
                    editor.apply();
                    returnIntent = new Intent();
                    namazName = "Magrib";
                }
                returnIntent.putExtra("namaz_name", namazName);
                setResult(Activity.RESULT_OK, returnIntent);
                finish();
            }
        });
    }
}
