/*
 * Shows a notification in a dialog-styled screen whose text, colors and buttons come from intent
 * extras. onCreate inflates the layout and runs populateDialog, which reads the message and
 * header, calls bindViews for the server-sent variant with its phone, messaging and website rows,
 * and recolors the panel by reminder kind; bindListeners then wires Close and View. For a monthly
 * reminder id, the matching rows are read from ReminderDatabase and rewritten by saveReminders to
 * their next date. These steps share the view fields, so their order matters.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.text.util.Linkify;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.R;

import app.util.HijriCalendar;

import app.reminder.ReminderDatabase;

import java.util.Objects;

import app.hijri.CalendarConverter;

public class NotificationDialogActivity extends Activity {

    /**
     * Found in populateDialog before bindViews runs, because bindViews hides both for server
     * messages and bindListeners attaches to them afterwards.
     */
    private Button closeButton, viewButton;
    ImageView circleClose;
    public TextView dialogMessage, onlineMessage, contactOneText, contactTwoText, websiteText;
    LinearLayout parentLayout, headerLayout, medicineHeaderLayout, phoneLayout, whatsappLayout, websiteLayout;

    /**
     * Set from the website extra in bindViews and read again when the website row is tapped; holds
     * null when that extra is absent.
     */
    String website = "";

    /**
     * Only assigned on the Nope background path, which is the only path that calls saveReminders.
     */
    private ReminderDatabase database;

    private void populateDialog() {
        // dialogMessage has to be found here, before bindViews, which hides it for server-sent
        // messages.
        dialogMessage = (TextView) findViewById(R.id.tv_dialog_message);
        dialogMessage.setText(getIntent().getStringExtra("alert"));
        closeButton = (Button) findViewById(R.id.btn_dialog_close);
        viewButton = (Button) findViewById(R.id.btn_dialog_view);
        parentLayout = (LinearLayout) findViewById(R.id.ll_parent_layout);
        headerLayout = (LinearLayout) findViewById(R.id.linear_header);
        medicineHeaderLayout = (LinearLayout) findViewById(R.id.linear_header_medicine);

        bindViews();


        // A "Medicine Reminder" alert swaps the standard header for the medicine header and uses
        // the medicine color.
        if (getIntent().getStringExtra("alert").equalsIgnoreCase("Medicine Reminder")) {
            parentLayout.setBackgroundColor(getResources().getColor(R.color.medicine_notification_color));
            headerLayout.setVisibility(View.GONE);
            medicineHeaderLayout.setVisibility(View.VISIBLE);
        }

        // Any exception in this block, for example from an absent Background extra, is printed and
        // skips the remaining steps up to the header text, including the view_hide check.
        try {
            Intent intent = getIntent();
            // YES gives the framed dialog background, which replaces the medicine color set above.
            if (intent.getStringExtra("Background").equalsIgnoreCase("YES")) {
                parentLayout.setBackgroundResource(R.drawable.bg_setting_dialog);
            }

            // Nope marks a monthly reminder: its row is looked up by idReminder, its type picks
            // the panel color, and the row is moved on to its next date.
            if (intent.getStringExtra("Background").equalsIgnoreCase("Nope")) {
                String id = intent.getStringExtra("idReminder");
                database = ReminderDatabase.getInstance(this);
                Cursor cursor = database.getMonthlyReminderById(id);
                try {

                    if (cursor.getCount() > 0) {

                        if (cursor.moveToFirst()) {
                            // Every row sets the color, so with several rows the type of the last
                            // one decides; English gives orange, any other type green.
                            while (cursor.isAfterLast() == false) {

                                String type = cursor.getString(cursor.getColumnIndex("type"));
                                if (type.equals("English")) {
                                    parentLayout.setBackgroundColor(getResources().getColor(R.color.orange_reminder));
                                } else {
                                    parentLayout.setBackgroundColor(getResources().getColor(R.color.greeen_reminder));
                                }
                                cursor.moveToNext();

                            }
                        }
                        // saveReminders calls moveToFirst itself, so it still sees every row
                        // although the loop above has walked past the end.
                        saveReminders(cursor);

                    } else {
                        // With no matching row the panel still gets the English orange and nothing
                        // is updated.
                        parentLayout.setBackgroundColor(getResources().getColor(R.color.orange_reminder));
                    }
                } finally {
                    // Closed in finally so the cursor is released even when a lookup or update
                    // throws.
                    cursor.close();
                }

            }

            if (intent.getBooleanExtra("view_hide", false)) {
                viewButton.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Read outside the try, so the custom header is applied even when the block above stopped
        // early.
        String messageHeader = getIntent().getStringExtra("header_text");
        if (messageHeader != null) {
            TextView tvDialogHeader = (TextView) findViewById(R.id.tv_dialog_header);
            tvDialogHeader.setText(messageHeader);
        }
    }

    private void bindListeners() {

        closeButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                try {
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        viewButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View view) {
                try {
                    // Without an id extra View does nothing; an empty id opens the reminder
                    // calendar, any other id opens NotificationScreen with the notification_data
                    // payload. Both paths finish this dialog so it does not stay behind the new
                    // screen.
                    if (getIntent().getStringExtra("id") != null) {
                        if (getIntent().getStringExtra("id").equals("")) {
                            Intent intent = new Intent(NotificationDialogActivity.this, ReminderCalendarActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            NotificationDialogActivity activity = NotificationDialogActivity.this;
                            if (activity == null) {
                                return;
                            }

                            Intent intent1 = new Intent(activity, NotificationScreen.class);
                            intent1.putExtra("notification_data", getIntent().getExtras().getString("notification_data"));
                            startActivity(intent1);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Tap handler for the server message text; requireNonNull throws at once if the intent carries
     * no extras at all.
     */
    private void openNotificationScreen(View view) {
        Intent intent = new Intent(this, NotificationScreen.class);
        intent.putExtra("notification_data", Objects.requireNonNull(getIntent().getExtras()).getString("notification_data"));
        startActivity(intent);
        finish();
    }

    private void dialPhone(String contactNo, View view) {
        // ACTION_DIAL only fills the dialer with the number; the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    //add flag
        intent.setData(Uri.parse("tel:" + contactNo));    //this is the phone number calling
        startActivity(intent);
    }

    private void openLink(String url, View view) {
        try {

            Intent intent;

            // A value with an http or https scheme is opened as it is; anything else is treated as
            // a phone number and appended to a messaging send address, so 12345 opens that address
            // ending in phone=12345.
            if (url.startsWith("http://") || url.startsWith("https://")) {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://api.whatsapp.com/send?phone=" + url));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            startActivity(intent);

        } catch (ActivityNotFoundException e) {
            // Raised when no installed app handles the view intent; it is only printed.
            e.printStackTrace();
        }
    }

    private void dismiss(View view) {
        this.finish();
    }

    /**
     * Rewrites every row of the cursor through updateHijriReminder. "English" rows are written
     * back with their values unchanged, for updateHijriReminder to step on by one month. All
     * other rows move on by one Hijri month and get that month's converted date, month (0-based)
     * and year.
     */
    public void saveReminders(Cursor cursor) {

        if (cursor.moveToFirst()) {
            while (cursor.isAfterLast() == false) {

                // Concatenating with "" turns a null column into the text "null", so the string
                // comparisons below never meet null.
                String reminderId = "" + cursor.getString(cursor.getColumnIndex("id"));
                String reminderMsg = "" + cursor.getString
                        (cursor.getColumnIndex("msg"));
                String reminderDate = "" + cursor.getString
                        (cursor.getColumnIndex("date"));
                String reminderType = "" + cursor.getString(cursor.getColumnIndex("type"));
                int month = cursor.getInt(cursor.getColumnIndex("month"));
                int year = cursor.getInt(cursor.getColumnIndex("year"));
                // mm and hh_24 are passed on unchanged, so the reminder keeps its time of day.
                int mm = cursor.getInt(cursor.getColumnIndex("mm"));
                int hh24 = cursor.getInt(cursor.getColumnIndex("hh_24"));

                int hijariDate = cursor.getInt(cursor.getColumnIndex("hijari_date"));
                int hijariMonth = cursor.getInt(cursor.getColumnIndex("hijari_mm"));

                if (reminderType.equals("English")) {
                    database.updateHijriReminder(this, reminderId, reminderMsg, reminderDate,
                            month,
                            year, mm, hh24, reminderType, hijariMonth);
                } else {
                    // Hijri rows step one month: 4 becomes 5, and 13 wraps to 2.
                    if (hijariMonth == 13) hijariMonth = 2;
                    else hijariMonth += 1;

                    if (reminderMsg.equals("Pehli Raat Reminder")) {
                        // The third comma-separated field of today's short Hijri string supplies
                        // the year, so the date is built as day/month/year in the current Hijri
                        // year.
                        String currentHijriDate = HijriCalendar.getTodayHijriShort();
                        String[] hijriDetailArray = currentHijriDate.split(",");

                        String nowGregorian = CalendarConverter.convertIslamicDate(hijariDate + "/" + hijariMonth + "/" + hijriDetailArray[2]);
                        // The converted string splits on "-" into day, 1-based month and year; the
                        // month is lowered by 1 because hijriDetails and the stored month are
                        // 0-based.
                        String[] gregorianArray = nowGregorian.split("-");
                        // Converting back gives the Hijri day that this Gregorian date falls on;
                        // index 0 is that day, compared below with the stored one.
                        int[] arrayHijriDate = HijriCalendar.hijriDetails(Integer.parseInt(gregorianArray[0]),
                                Integer.parseInt(gregorianArray[1]) - 1, Integer.parseInt(gregorianArray[2]));
                        int convertedHijriDate = arrayHijriDate[0];

                        // Fall back to the 29th when the converted date lands on another Hijri day
                        if (hijariDate == convertedHijriDate) {
                            // Round trip matched, for example a stored day 30 converts back to 30,
                            // so the converted date is stored.
                            database.updateHijriReminder(this, reminderId, reminderMsg, gregorianArray[0],
                                    Integer.parseInt(gregorianArray[1]) - 1,
                                    Integer.parseInt(gregorianArray[2]), mm, hh24, reminderType, hijariMonth);
                        } else {
                            String newGregorian = CalendarConverter.convertIslamicDate("29"
                                    + "/" + hijariMonth + "/" + hijriDetailArray[2]);
                            String[] fallbackArray = newGregorian.split("-");
                            database.updateHijriReminder(this, reminderId,
                                    reminderMsg, fallbackArray[0], Integer.parseInt(fallbackArray[1]) - 1,
                                    Integer.parseInt(fallbackArray[2]), mm, hh24, reminderType, hijariMonth);
                        }
                    } else {
                        // Other Hijri reminders store the converted date
                        // without the round-trip check.
                        String currentHijriDate = HijriCalendar.getTodayHijriShort();
                        String[] hijriDetailArray = currentHijriDate.split(",");

                        // Same conversion as above, stored directly; a day the month lacks is not
                        // moved to the 29th.
                        String nowGregorian = CalendarConverter.convertIslamicDate(hijariDate + "/" + hijariMonth + "/" + hijriDetailArray[2]);
                        String[] gregorianArray = nowGregorian.split("-");
                        String gregorianDate = gregorianArray[0];
                        database.updateHijriReminder(this, reminderId, reminderMsg,
                                gregorianDate,
                                Integer.parseInt(gregorianArray[1]) - 1,
                                Integer.parseInt(gregorianArray[2]), mm, hh24, reminderType, hijariMonth);
                    }

                }

                // Advancing here is what lets the isAfterLast loop end.
                cursor.moveToNext();
            }
        }
    }

    public void bindViews() {
        // Found for every notification, not only server ones, because the website row and the
        // circle close below are wired in all cases.
        onlineMessage = (TextView) findViewById(R.id.tv_online_message);
        contactOneText = (TextView) findViewById(R.id.tv_contact_one_text);
        contactTwoText = (TextView) findViewById(R.id.tv_contact_two_text);
        websiteText = (TextView) findViewById(R.id.tv_contact_website_text);
        phoneLayout = (LinearLayout) findViewById(R.id.linear_phone_no);
        whatsappLayout = (LinearLayout) findViewById(R.id.linear_whatsapp_link);
        websiteLayout = (LinearLayout) findViewById(R.id.linear_wdebsite_link);
        circleClose = (ImageView) findViewById(R.id.iv_circle_close);
        ImageView bannerImage = (ImageView) findViewById(R.id.iv_banner_image);

        try {
            // Only server-sent notifications get the online layout: the plain message and both
            // buttons are hidden and the circle close becomes the way out.
            if (getIntent().hasExtra("comming_from")) {
                if (getIntent().getStringExtra("comming_from").equals("server")) {
                    dialogMessage.setVisibility(View.GONE);

                    onlineMessage.setVisibility(View.VISIBLE);
                    onlineMessage.setText(getIntent().getStringExtra("alert"));
                    onlineMessage.setOnClickListener(this::openNotificationScreen);
                    closeButton.setVisibility(View.GONE);
                    viewButton.setVisibility(View.GONE);

                    circleClose.setVisibility(View.VISIBLE);

                    // TextUtils.isEmpty already covers null and empty, so a blank number leaves
                    // the phone row hidden.
                    if (getIntent().hasExtra("contactno1") && !TextUtils.isEmpty(getIntent().getStringExtra("contactno1")) && !getIntent().getStringExtra("contactno1").equals("")) {
                        String number1 = getIntent().getStringExtra("contactno1");
                        contactOneText.setText(number1);
                        phoneLayout.setVisibility(View.VISIBLE);

                        phoneLayout.setOnClickListener(view -> {
                            dialPhone(number1, view);
                        });
                    }

                    if (getIntent().hasExtra("contactno2") && !TextUtils.isEmpty(getIntent().getStringExtra("contactno2")) && !getIntent().getStringExtra("contactno2").equals("")) {
                        String number2 = getIntent().getStringExtra("contactno2");


                        if (number2.startsWith("http://")) {
                            contactTwoText.setText(number2.replace("http://api.whatsapp.com/send?phone=", ""));
                        } else {
                            contactTwoText.setText(number2);
                        }

                        whatsappLayout.setVisibility(View.VISIBLE);

                        whatsappLayout.setOnClickListener(view -> {
                            openLink(number2, view);
                        });
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Kept in the field so the row's click listener, set further down, uses the same value.
        website = (getIntent().getStringExtra("website"));
        if (getIntent().hasExtra("website") && !TextUtils.isEmpty(getIntent().getStringExtra("website")) && !getIntent().getStringExtra("website").equals("")) {

            websiteText.setText(website);

            String str = website;
            SpannableString spanStr = new SpannableString(str);

            spanStr.setSpan(new UnderlineSpan(), 0, str.length(), 0);

            if (spanStr.toString().startsWith("http://")) {
                websiteText.setText(spanStr.toString().replace("http://", ""));
            } else {
                websiteText.setText(spanStr);
            }
            websiteText.setAutoLinkMask(Linkify.WEB_URLS);
            websiteLayout.setVisibility(View.VISIBLE);

            // When a website is present it is also opened at once, through the activity held in
            // HomeActivity.instance rather than this dialog.
            try {
                Uri uri = Uri.parse(website);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                HomeActivity.instance.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The listener is set even when the row stays hidden, and opens the website field again
        // through HomeActivity.instance.
        websiteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Uri uri = Uri.parse(website);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    HomeActivity.instance.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        circleClose.setOnClickListener(this::dismiss);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dialog);

        // Taps outside the dialog-styled window do not close it; only the buttons or the circle
        // close do.
        setFinishOnTouchOutside(false);
        // populateDialog must run first, since it finds the buttons that bindListeners attaches
        // to.
        populateDialog();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the message text from the current intent each time the screen returns to the
        // front.
        if (getIntent() != null) {
            dialogMessage = (TextView) findViewById(R.id.tv_dialog_message);
            dialogMessage.setText(getIntent().getStringExtra("alert"));

        }
    }
}
