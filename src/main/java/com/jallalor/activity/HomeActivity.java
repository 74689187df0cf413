package com.jallalor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.elrerio.ui.camera.CameraActivity;
import com.jallalor.R;
import com.jallalor.services.SyncDataForegroundService;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import app.hijri.UpdateChecker;
import app.reminder.ReminderDatabase;
import app.util.HijriCalendar;
import util.OutputFileHelper;

/**
 * The home screen after login or registration. It shows today's Hijri and English dates, stores
 * them in the preferences the other screens read, shows the count of new notifications and checks
 * for an app update. The side menu and the banner come from SideBarActivity.
 */
public class HomeActivity extends SideBarActivity {

    /** The live home screen, or null when none is shown. */
    public static HomeActivity instance;

    TextView hijriDateText, engDateText, inboxText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        instance = this;
        hijriDateText = (TextView) findViewById(R.id.tv_hijri_date);
        engDateText = (TextView) findViewById(R.id.tv_eng_date);
        inboxText = (TextView) findViewById(R.id.tv_inbox);
        setupMenuListeners();
        saveDates(Calendar.getInstance());
        initBanner();
        loadInboxAndContacts();
        startMiqaatImport();
        findViewById(R.id.tv_home_miqaat_calendar).setOnClickListener(v -> openMiqaatCalendar());
        UpdateChecker.create().checkForUpdate(this, (RelativeLayout) findViewById(R.id.rl_update_dialog));
        setupCaptureEntry();
    }

    /**
     * The document capture entry: opens the capture SDK's camera with the output file and content
     * type that the preview screen's retake passes too. Home closes, so the splash screen beneath
     * handles the capture's result when the user comes back.
     */
    void setupCaptureEntry() {
        findViewById(R.id.tv_document_capture).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, CameraActivity.class);
                intent.putExtra("outputFilePath", OutputFileHelper.getOutputFile(getApplication()).getAbsolutePath());
                intent.putExtra("contentType", "bankCard");
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * Writes the given day's dates for the calendar screens and shows them: default preferences
     * Today_Hijri_Date, Today_Hijri_Month, Today_Eng_Date, Today_Eng_Month and Today_Eng_Year,
     * and "H_DATE" h_date as "weekday day ,Hijri-month, Hijri-year": split on spaces it gives the
     * weekday, the day, the month and the year; split on commas, the weekday with the day, the
     * month and the year.
     */
    void saveDates(Calendar today) {
        int day = today.get(Calendar.DAY_OF_MONTH);
        int month = today.get(Calendar.MONTH);
        int year = today.get(Calendar.YEAR);
        int[] hijri = HijriCalendar.hijriDetails(day, month, year);
        String hijriMonth = HijriCalendar.hijriMonths[hijri[1]];
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putInt("Today_Hijri_Date", hijri[0])
                .putString("Today_Hijri_Month", hijriMonth)
                .putInt("Today_Eng_Date", day)
                .putString("Today_Eng_Month", HijriCalendar.shortMonths[month])
                .putInt("Today_Eng_Year", year)
                .apply();
        String weekday = new SimpleDateFormat("EEEE", Locale.ENGLISH).format(today.getTime());
        getSharedPreferences("H_DATE", MODE_PRIVATE).edit()
                .putString("h_date", weekday + " " + hijri[0] + " ," + hijriMonth + ", " + hijri[2]).apply();
        hijriDateText.setText(hijri[0] + " " + hijriMonth + " " + hijri[2]);
        engDateText.setText(day + " " + HijriCalendar.longMonths[month] + " " + year);
    }

    /**
     * Imports the bundled miqaat and tdty data (SyncDataForegroundService) until it has once
     * finished, which it records as miqaat_tdty_sync_1 = "synced".
     */
    void startMiqaatImport() {
        if (!"synced".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("miqaat_tdty_sync_1", ""))) {
            ContextCompat.startForegroundService(this, new Intent(this, SyncDataForegroundService.class));
        }
    }

    /**
     * Opens the miqaat calendar once the bundled miqaats are imported; until then says the import
     * is in progress.
     */
    void openMiqaatCalendar() {
        if ("synced".equals(PreferenceManager.getDefaultSharedPreferences(this).getString("miqaat_tdty_sync_1", ""))) {
            startActivity(new Intent(this, HomeCalendarActivity.class));
        } else {
            runOnUiThread(new DownloadInProgressToast(this));
        }
    }

    /**
     * Shows how many notifications arrived after the last ones seen (the ids stored as Deeni_id
     * and Promo_id).
     */
    void loadInboxAndContacts() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        ReminderDatabase database = ReminderDatabase.getInstance(getApplicationContext());
        String deeni = database.countNotificationsAfter(String.valueOf(prefs.getLong("Deeni_id", 0)));
        String promo = database.countNotificationsAfter(String.valueOf(prefs.getLong("Promo_id", 0)));
        inboxText.setText("New notifications: Deeni " + deeni + ", Promo " + promo);
    }

    /**
     * Hides the soft keyboard from the activity's focused view, if any.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
}
