/*
 * Keeps one SQLite database named "jallalor_db" at schema version 19 and serves the app's calendar
 * screens, notification inbox and personal reminders. Import methods empty a table and refill it
 * from a JSON array. Query methods either return an open Cursor or map rows into model lists such
 * as EventEntry, Appointment and MonthlyReminder. Writes to event, monthly_reminder and
 * my_reminder are followed by an alarm through scheduleAlarm or scheduleBirthdayAlarm, keyed by
 * request codes derived from the row id. Nearly every method reassigns the shared static db and
 * the instance cur fields, and the migration helpers must be called in an order where each table
 * they alter already exists.
 */
package app.reminder;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;
import android.widget.Toast;

import com.jallalor.services.BirthdayAppointmentReceiver;
import com.jallalor.services.MonthlyReminderReciever;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;

import app.model.Appointment;
import app.model.EventEntry;
import app.model.MonthlyReminder;
import app.model.ReminderLists;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.hijri.NotificationHelper;

/**
 * The helper is shared through getInstance, but the public constructor can also build further
 * instances. Those extra instances still write to the same static db field.
 */
public class ReminderDatabase extends SQLiteOpenHelper {

    /**
     * Lazily filled by getInstance and then kept for the life of the process.
     */
    private static ReminderDatabase single_instance = null;
    /**
     * Reused by many query methods. A method that returns cur hands the caller the same Cursor
     * object, and the next query method points the field at a new Cursor without closing the old
     * one.
     */
    private Cursor cur;
    /**
     * Public and static, so every instance and any outside class share it. Most methods reassign
     * it from getWritableDatabase() before use, which reopens the connection if a method such as
     * importTdty or deleteNotificationsByCategory closed it.
     */
    public static SQLiteDatabase db = null;
    /**
     * Held only so insertAlarm can show a Toast. It is the context passed to the constructor,
     * which for the singleton is the one from the first getInstance call.
     */
    private Context context = null;

    public ReminderDatabase(Context context) {
        // The version number 19 drives onUpgrade: opening a file stored with a lower version runs
        // onUpgrade once and then records 19.
        super(context, "jallalor_db", null, 19);
        this.context = context;
        // Opening the writable database here runs onCreate or onUpgrade right away, so a schema
        // upgrade happens on first construction rather than on first query.
        db = this.getWritableDatabase();
    }

    /**
     * Synchronized so two threads racing on first use cannot each build a helper. Contexts passed
     * on later calls are ignored once the instance exists.
     */
    public static synchronized ReminderDatabase getInstance(Context context) {
        if (single_instance == null) {
            single_instance = new ReminderDatabase(context);
        }
        return single_instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    public void deleteNotificationsByCategory(String category)
    {
        // The category is bound as a parameter rather than concatenated, so any text, including
        // quotes, matches literally.
        String sql ="DELETE FROM `city_admin_notification_log` WHERE `category`=?";
        try
        {
            db=this.getWritableDatabase();
            db.execSQL(sql, new Object[]{category});
            // The connection is closed after the delete; later calls reopen it through
            // getWritableDatabase.
            db.close();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Fills in rows whose category is still the empty default that addNotificationColumns gives
     * new columns, leaving categorised rows alone.
     */
    public void setDefaultCategory()
    {
        String sql = "UPDATE city_admin_notification_log SET category = 'Deeni' WHERE category=''";
        Log.e("update query",sql);
        try{
            db=this.getWritableDatabase();
            db.execSQL(sql);
        } catch (Exception e){
            System.out.println("error on alarm update = "+e);
        }
    }
    /**
     * Adds seven columns in a fixed order with no existence check. SQLite rejects ADD COLUMN for a
     * name that already exists, so a second call throws at the first ALTER and nothing after it
     * runs; the exception is not caught here.
     */
    public void addNotificationColumns()
    {
        db=this.getWritableDatabase();
        db.execSQL("ALTER TABLE city_admin_notification_log ADD COLUMN `category` VARCHAR(45) NOT NULL DEFAULT ''");
        db.execSQL("ALTER TABLE city_admin_notification_log ADD COLUMN `image` VARCHAR(1001) NOT NULL DEFAULT ''");
        db.execSQL("ALTER TABLE city_admin_notification_log ADD COLUMN  `audio` VARCHAR(1000) NOT NULL DEFAULT ''");
        db.execSQL("ALTER TABLE city_admin_notification_log ADD COLUMN    `is_read` INTEGER (1) NOT NULL DEFAULT 0");
        db.execSQL("ALTER TABLE city_admin_notification_log ADD COLUMN    `sendername` VARCHAR(250) NOT NULL DEFAULT ''");
        db.execSQL("ALTER TABLE city_admin_notification_log ADD COLUMN `instagram` VARCHAR(45) NOT NULL DEFAULT ''");
        db.execSQL("ALTER TABLE city_admin_notification_log ADD COLUMN `youtube` VARCHAR(45) NOT NULL DEFAULT ''");
        // Unlike setDefaultCategory, this sets every row to 'Deeni', whatever its category was.
        db.execSQL("UPDATE city_admin_notification_log SET `category` = 'Deeni'");
    }

    public void addEmailIdColumn() {
        // Uses the db field as last assigned instead of calling getWritableDatabase first.
        db.execSQL("ALTER TABLE city_admin_notification_log ADD COLUMN `email_id` VARCHAR(45) NOT NULL DEFAULT ''");
    }

    /**
     * A comma-separated id list such as "4,7" deletes id 4 and then id 7, one statement per id. An
     * id that matches nothing just deletes zero rows.
     */
    public void deleteNotifications(String _ids) {
        String ids[] = _ids.split(",");
        for (int i = 0; i < ids.length; i++) {
            String sql = "DELETE FROM `city_admin_notification_log` WHERE `id`=?";
            try {
                db=this.getWritableDatabase();
                // rawQuery prepares the statement but runs it only when the cursor is filled, so
                // the getCount call that follows is what carries out the DELETE.
                cur = db.rawQuery(sql, new String[]{ids[i]});
                System.out.println("getTdty count=" + cur.getCount());
                cur.close();
            } catch (Exception e) {
                System.out.println("tdty db Error=" + e);
            }
        }
    }

    /**
     * Despite its name, the parameter is an id threshold. The result is the count of log rows with
     * a greater id, as a decimal string, e.g. ids 3,5,9 with "4" give "2".
     */
    public String countNotificationsAfter(String table) {
        String Selectquery = "SELECT  * FROM city_admin_notification_log where id > ?";
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery(Selectquery, new String[]{String.valueOf(table)});
            System.out.println("getTdty count=" + cur.getCount());
        } catch (Exception e) {
            System.out.println("tdty db Error=" + e);
        }
        // Reached with null only while the shared cursor field has never been assigned; otherwise
        // the count of whatever cur holds is returned.
        if (cur == null) {
            return "0";
        }
        return "" + cur.getCount();
    }

    //query to get tdty for any particular date
    public Cursor getTdtyForDate(String day, String month) {
        // Builds the "day-month" key that the stored date text must equal exactly, e.g. "5" and
        // "3" give "5-3".
        String date = day + "-" + month;
        System.out.println("Query tdty======" + date);
        // The flag column is text (importTdty binds it as a string), so SQLite compares the listed
        // numbers as text and a flag stored as "1" or "1.0" both pass.
        String Selectquery = "SELECT fld_vchar_tdtytxt FROM tbl_m_tdty WHERE fld_vchar_tdtydate =? AND fld_bln_tdtyflg IN (1,1.0)";
        System.out.println("Query tdty query======" + Selectquery);
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery(Selectquery, new String[]{date});
            System.out.println("getTdty count=" + cur.getCount());
        } catch (Exception e) {
            System.out.println("tdty db Error=" + e);
        }
        return cur;
    }

    //query to get new notifications after ID id
    public Cursor getNewNotifications(int interval, long id) {
        // The id is concatenated as a long, so only numeric values can appear in the SQL. Rows
        // come back in the table's own order, as there is no ORDER BY.
        String Selectquery = "SELECT  * FROM city_admin_notification_log where id > " + id;
        System.out.println("query " + Selectquery);
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery(Selectquery, null);
            System.out.println("getTdty count=" + cur.getCount());
        } catch (Exception e) {
            System.out.println("Count db Error=" + e);
        }
        return cur;
    }

    //query to get 10 notifications of a type (1 all, 2 Deeni, 3 Promo), newest first, starting at offset
    public Cursor getNotificationsPage(int offset, int type) {
        // Type 1 or lower applies no category filter. Type 2 selects 'Deeni' and any higher type
        // selects 'Promo'. With offset 20 the rows are the 21st to 30th newest by message_time.
        String Selectquery = "SELECT  * FROM city_admin_notification_log" + (type > 1 ? " where category = ?" : "") + " order by message_time desc limit 10 OFFSET " + offset;
        System.out.println("query " + Selectquery);
        try {
            db = this.getWritableDatabase();
            // The argument array is passed only when the WHERE placeholder exists, keeping the
            // bind count equal to the number of ? in the SQL.
            cur = db.rawQuery(Selectquery, type > 1 ? new String[]{type == 2 ? "Deeni" : "Promo"} : null);
            System.out.println("getTdty count=" + cur.getCount());
        } catch (Exception e) {
            System.out.println("tdty db Error=" + e);
        }
        return cur;
    }

    //query to get miqaats for a particular date
    public Cursor getMiqaatsForDate(String day, String month) {
        // Same "day-month" key as getTdtyForDate; it must equal fld_vchar_miqaatdispdate exactly.
        String date = day + "-" + month;
        System.out.println(date);
        // Date and Month are cut from the display date text: "5-3" gives "5-" then 5 and "-3" then
        // "3"; "12-11" gives 12 and "-11" then "11". Both the miqaat and its type must have flag
        // '1' to appear.
        String Selectquery = "SELECT M.fld_int_miqaatid," +
                "fld_vchar_miqaattypename," +
                "M.fld_vchar_miqaattitle," +
                "M.fld_vchar_miqaatdtls," +
                " fld_vchar_miqaatdispdate , M.fld_vchar_sequencing " +
                ", CAST ((REPLACE(SUBSTR(fld_vchar_miqaatdispdate,1,2),'-','')) As INTEGER)  as Date, REPLACE(SUBSTR(fld_vchar_miqaatdispdate,3,3),'-','') as Month, " +
                " fld_vchar_miqaatdtls , M.imageurl ,M.audio_url,M.pdf_url" +
                " FROM tbl_m_miqaat AS M ,tbl_m_miqaattype AS MT" +
                " WHERE MT.fld_int_miqaattypeid = M.fld_int_miqaattypeid" +
                " AND fld_vchar_miqaatdispdate = ?" +
                " AND fld_bln_miqaatflg = '1' " +
                " AND fld_bln_miqaattypeflg = '1' ORDER BY fld_vchar_sequencing";
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery(Selectquery, new String[]{date});
            System.out.println("getMiqaat count=" + cur.getCount());
            Log.e("jdoe","get meqat qeury= "+date+" \n= "+Selectquery);
        } catch (Exception e) {
            System.out.println("getMiqaat db Error=" + e);
        }
        return cur;
    }

    //query to get miqaats of types 6 and 25 for a particular date
    public Cursor getFilteredMiqaatsForDate(String day, String month) {
        String date = day + "-" + month;
        System.out.println(date);
        // Same shape and date key as getMiqaatsForDate, but without the audio and pdf columns, so
        // callers must not read those by name from this cursor.
        String Selectquery = "SELECT M.fld_int_miqaatid," +
                "fld_vchar_miqaattypename," +
                "M.fld_vchar_miqaattitle," +
                "M.fld_vchar_miqaatdtls," +
                " fld_vchar_miqaatdispdate , M.fld_vchar_sequencing " +
                ", CAST ((REPLACE(SUBSTR(fld_vchar_miqaatdispdate,1,2),'-','')) As INTEGER)  as Date, REPLACE(SUBSTR(fld_vchar_miqaatdispdate,3,3),'-','') as Month, " +
                " fld_vchar_miqaatdtls , M.imageurl" +
                " FROM tbl_m_miqaat AS M ,tbl_m_miqaattype AS MT" +
                " WHERE MT.fld_int_miqaattypeid = M.fld_int_miqaattypeid" +
                " AND fld_vchar_miqaatdispdate = ?" +
                " AND fld_bln_miqaatflg = '1' " +
                " AND fld_bln_miqaattypeflg = '1' And M.fld_int_miqaattypeid in (6,25) ORDER BY fld_vchar_sequencing";
        System.out.println(Selectquery);
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery(Selectquery, new String[]{date});
            System.out.println("getMiqaat count=" + cur.getCount());
        } catch (Exception e) {
            System.out.println("getMiqaat db Error=" + e);
        }
        return cur;
    }

    //query to get the calendar miqaats of a month
    public Cursor getMiqaatsForMonth(int currentMonth) {
        // WHERE compares the computed Month alias, which SQLite allows, to the month as quoted
        // text, e.g. 3 becomes '3' and matches "12-3". Only rows with fld_display_calender = '1'
        // are kept, and the result is sorted by the numeric Date alias.
        String Selectquery = "SELECT M.fld_int_miqaatid," +
                "fld_vchar_miqaattypename," +
                "fld_vchar_miqaattitle," +
                "M.fld_vchar_miqaatdtls," +
                "fld_vchar_miqaatdispdate ," +
                "M.fld_vchar_sequencing, " +
                "CAST ((REPLACE(SUBSTR(fld_vchar_miqaatdispdate,1,2),'-','')) As INTEGER)  as Date, " +
                "REPLACE(SUBSTR(fld_vchar_miqaatdispdate,3,3),'-','') as Month,  " +
                "fld_vchar_miqaatdtls " +
                "FROM [tbl_m_miqaat]  AS M ," +
                "[tbl_m_miqaattype] AS MT " +
                "Where Month='" + currentMonth + "'" +
                " AND MT.fld_int_miqaattypeid = M.fld_int_miqaattypeid" +
                " AND fld_bln_miqaatflg = '1' " +
                " AND fld_display_calender = '1'" +
                " ORDER BY Date ASC";
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery(Selectquery, null);
        } catch (Exception e) {
            System.out.println("tdty db Error=" + e);
        }
        return cur;
    }

    //insert tdty into the database
    public void importTdty(String js) {
        // The table is emptied before the JSON is parsed, so a malformed string leaves it empty.
        // The delete and each insert run as separate statements with no enclosing transaction.
        try {
            db = this.getWritableDatabase();
            db.execSQL("delete from [tbl_m_tdty] ");
            JSONArray jsonArray = new JSONArray(js);
            // The connection is closed here and reopened for every row by the getWritableDatabase
            // call inside the loop.
            db.close();
            for (int i = 0; i < jsonArray.length(); i++) {
                db = this.getWritableDatabase();
                JSONObject o = jsonArray.getJSONObject(i);
                String sql = "INSERT INTO [tbl_m_tdty] (fld_int_tdtyid,fld_vchar_tdtydate,fld_vchar_tdtytxt,fld_bln_tdtyflg,fld_int_tdtytypeid) VALUES (?,?,?,?,?)";
                SQLiteStatement statement = db.compileStatement(sql);
                // getString throws JSONException when a key is missing, which ends the loop at
                // that row; rows inserted before it stay in the table.
                statement.bindString(1, o.getString("fld_int_tdtyid"));
                statement.bindString(2, o.getString("fld_vchar_tdtydate"));
                statement.bindString(3, o.getString("fld_vchar_tdtytxt"));
                statement.bindString(4, o.getString("fld_bln_tdtyflg"));
                statement.bindString(5, o.getString("fld_int_tdtytypeid"));

                statement.executeInsert();
                statement.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same wipe-and-refill pattern as importTdty, but optString turns any missing key into an
     * empty string instead of stopping the import.
     */
    public void importMiqaats(String js) {
        try {
            db = this.getWritableDatabase();
            db.execSQL("delete from [tbl_m_miqaat] ");
            JSONArray jsonArray = new JSONArray(js);

            for (int i = 0; i < jsonArray.length(); i++) {

                db = this.getWritableDatabase();
                JSONObject o = jsonArray.getJSONObject(i);
                String sql = "INSERT INTO [tbl_m_miqaat] " +
                        "(fld_int_miqaatid,fld_int_miqaattypeid,fld_vchar_miqaattitle," +
                        "fld_vchar_miqaatdtls, fld_vchar_miqaatdispdate," +
                        "fld_vchar_sequencing,fld_bln_miqaatflg,fld_display_calender,imageurl,audio_url,pdf_url) " +
                        "VALUES (?,?,?,?,?,?,?,?,?,?,?)";

                SQLiteStatement statement = db.compileStatement(sql);
                statement.bindString(1, o.optString("id"));
                statement.bindString(2, o.optString("type_id"));
                statement.bindString(3, o.optString("title"));
                statement.bindString(4, o.optString("description"));
                statement.bindString(5, o.optString("date"));
                // The JSON key "soder" supplies fld_vchar_sequencing, which the miqaat queries
                // sort by.
                statement.bindString(6, o.optString("soder"));
                statement.bindString(7, o.optString("is_active"));
                statement.bindString(8, o.optString("is_display_on_calendar"));
                statement.bindString(9, o.optString("image_path"));
                statement.bindString(10, o.optString("audio_path"));
                statement.bindString(11, o.optString("pdf_path"));

                statement.executeInsert();
                statement.close();
            }

        } catch (Exception e) {
        e.printStackTrace();
        }
    }

    /**
     * month is 1-based here and is reduced by one for Calendar. d_before is a count of minutes
     * taken off the trigger time. repeate == 1 rolls the alarm forward a day at a time; any other
     * value uses the month rule below.
     */
    public void scheduleAlarm(Context context, int id, int day, int month, int year, int hh, int mm, String msg, int d_before, int repeate) {
        Intent myIntent = new Intent(context, MonthlyReminderReciever.class);
        myIntent.putExtra("Message", msg);
        myIntent.putExtra("id", id);
        // The request code id identifies the PendingIntent, so scheduling again with the same id
        // refers to the same alarm. FLAG_UPDATE_CURRENT replaces the Message and id extras of an
        // existing one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, id, myIntent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Cancels any alarm already set for this request code before the new time is computed, so
        // an edit never leaves the old time armed.
        alarmManager.cancel(pendingIntent);
        Calendar calendar = Calendar.getInstance();
        // Starting from now keeps the current milliseconds, since only the fields down to seconds
        // are reset below.
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.DAY_OF_MONTH, day);
        calendar.set(Calendar.MONTH, month - 1);
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.HOUR_OF_DAY, hh);
        calendar.set(Calendar.MINUTE, mm);
        calendar.set(Calendar.SECOND, 0);
        long triggerTime = calendar.getTimeInMillis();
        // For example 10:30 with d_before 15 triggers at 10:15.
        triggerTime = triggerTime - (d_before * 60 * 1000);
        // If repeat occurs, calculate next occurrence (daily)
        if (repeate == 1) {
            long repeatInterval = 24 * 60 * 60 * 1000; // 24 hours

            // Calculate the next occurrence starting from the current time
            long currentTime = System.currentTimeMillis();
            // Adds whole days until the time is not in the past, e.g. a time two days and three
            // hours ago ends 21 hours from now.
            while (triggerTime < currentTime) {
                triggerTime += repeatInterval; // Move to the next day
            }
        } else {
            // If the trigger time is in the past (for non-repeating events),
            // use the same day and time in the current month, or in the next one if that has passed too
            if (triggerTime <= System.currentTimeMillis()) {
                // The day of month, hour and minute of the past trigger are moved into the current
                // month. For example, now 20 March 10:00 and trigger 5 Jan 08:00 give 5 March
                // 08:00, which has passed, so the alarm is set for 5 April 08:00.
                Log.e("TAG", "setAlarm: " + triggerTime);
                Calendar calendar1 = Calendar.getInstance();
                calendar1.setTimeInMillis(triggerTime);
                int _day = calendar1.get(Calendar.DAY_OF_MONTH);
                Calendar calendar2 = Calendar.getInstance();
                // Calendar is lenient by default, so a day that the current month lacks rolls
                // over, e.g. day 31 in April becomes 1 May.
                calendar2.set(Calendar.DAY_OF_MONTH, _day);
                calendar2.set(Calendar.HOUR_OF_DAY, calendar1.get(Calendar.HOUR_OF_DAY));
                calendar2.set(Calendar.MINUTE, calendar1.get(Calendar.MINUTE));
                calendar2.set(Calendar.SECOND, 0);
                triggerTime = calendar2.getTimeInMillis();
                if (triggerTime < System.currentTimeMillis()) {
                    calendar2.setTimeInMillis(triggerTime);
                    calendar2.add(Calendar.MONTH, 1);
                    triggerTime = calendar2.getTimeInMillis();
                }
                // Returns right away because the shared call at the end of the method would hand
                // over the same alarm a second time.
                NotificationHelper.scheduleAlarm(context, triggerTime, pendingIntent);
                return;
            } else
                Log.e("TAG", "setAlarm: " + triggerTime);

        }
        NotificationHelper.scheduleAlarm(context, triggerTime, pendingIntent);
    }

    //insert reminder into database
    public void insertMonthlyReminder(Context context, String date, int month, String type, String msg, int year, int hh, int mm,
                                      String zone, int hijari_mm, int hijari_year, int hijari_date, int hh_24) {
        // month is stored as Calendar's 0-based month: scheduleAlarm gets month + 1 and subtracts
        // one again, so 2 schedules March.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", date);
        values.put("month", month);
        values.put("type", type);
        values.put("msg", msg);
        values.put("hh", hh);
        values.put("mm", mm);
        values.put("zone", zone);
        values.put("year", year);
        values.put("hijari_mm", hijari_mm);
        values.put("hijari_year", hijari_year);
        values.put("hijari_date", hijari_date);
        values.put("hh_24", hh_24);

        // The new row id becomes the alarm key. updateHijriReminder and updateMonthlyReminder add
        // the same 2000000 offset, so their calls replace this alarm.
        long idOfRow = db.insert("monthly_reminder", null, values);

        type.equals("English");

        // monthly reminder alarms use request codes offset by 2000000
        scheduleAlarm(context,
                (int) (idOfRow + 2000000L),
                Integer.parseInt(date),
                (month + 1),
                year,
                hh_24,
                mm,
                msg,
                0,
                0);
    }

    /**
     * Returns the number of rows deleted, 0 when the id is absent. Only the row is removed; no
     * alarm is cancelled here.
     */
    public int deleteMonthlyReminder(int id) {
        db = this.getWritableDatabase();
        return db.delete("monthly_reminder", "id = " + id, null);
    }

    public void deleteAlarmByAlarmId(String alarmId) {
        // Runs through rawQuery, so the DELETE happens when getCount fills the cursor, and that
        // printed count is 0 because a DELETE returns no rows.
        String senderQuery = "DELETE FROM [alarm] where "+"[alarm_id]=?";
        try{
            db=this.getWritableDatabase();
            cur=db.rawQuery(senderQuery,new String[]{String.valueOf(alarmId)});
            System.out.println("delete count="+cur.getCount());
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Reads by column name, so it does not depend on column order. An empty table gives an empty
     * list, and the cursor is closed before returning.
     */
    public List<MonthlyReminder> getMonthlyReminders() {
        db = this.getWritableDatabase();
        List<MonthlyReminder> filmList = new ArrayList<MonthlyReminder>();
        String selectQuery = "SELECT  * FROM " + "monthly_reminder";

        Cursor c = db.rawQuery(selectQuery, null);

        if (c.moveToFirst()) {
            do {
                MonthlyReminder film = new MonthlyReminder();
                film.setId(c.getInt(c.getColumnIndex("id")));
                film.setDate(c.getString(c.getColumnIndex("date")));
                film.setMonth(c.getString(c.getColumnIndex("month")));
                film.setType(c.getString(c.getColumnIndex("type")));
                film.setMsg(c.getString(c.getColumnIndex("msg")));
                film.setHh(c.getString(c.getColumnIndex("hh")));
                film.setMm(c.getString(c.getColumnIndex("mm")));
                film.setZone(c.getString(c.getColumnIndex("zone")));
                film.setYear(c.getString(c.getColumnIndex("year")));
                film.setHijariMm(c.getString(c.getColumnIndex("hijari_mm")));
                film.setHijariYear(c.getString(c.getColumnIndex("hijari_year")));
                film.setHijariDate(c.getString(c.getColumnIndex("hijari_date")));
                film.setHh24(c.getString(c.getColumnIndex("hh_24")));
                // Adding user to list
                filmList.add(film);
            } while (c.moveToNext());
        }
        c.close();
        return filmList;
    }

    public void insertAlarm(String alarmID, String name, long start, long end, String time) {
        // active is always inserted as '1', and start and end are stored as their decimal text.
        String sql = "INSERT INTO alarm (alarm_id, name,start,end,time,active) values(?,?,?,?,?,'1')";
        try {
            db = this.getWritableDatabase();
            db.execSQL(sql, new Object[]{alarmID, name, "" + start, "" + end, time});
        } catch (Exception e) {
            System.out.println("Db class error=" + e);
            // The Toast uses the context stored at construction. The exception is then rethrown to
            // the caller.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG).show();
            // AdatRegisterActivity updates the row of a name already stored when this fails.
            throw e;
        }
    }

    public Cursor getAlarmIdByName(String name) {
        String sql = "select alarm_id from alarm where name =?";
        // This local shadows the cur field, so the returned Cursor is not overwritten by later
        // queries; it is null only if the query threw.
        Cursor cur = null;
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery(sql, new String[]{String.valueOf(name)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cur;
    }

    public void updateAlarm(String alarmID, String name, long start, long end, String time) {
        // Values bind in placeholder order, with name last for the WHERE clause. A name with no
        // row updates nothing and raises no error.
        String sql = "UPDATE alarm SET alarm_id=?,start=?,start=?,end=?,time=? WHERE name=?";
        try {
            db = this.getWritableDatabase();
            db.execSQL(sql, new Object[]{alarmID, "" + start, "" + start, "" + end, time, name});
        } catch (Exception e) {
            System.out.println("error on alarm update = " + e);
        }
    }

    //query to fetch all alarms
    public Cursor getAlarms() {
        // Listing the columns fixes their positions, 0 alarm_id through 6 id, for callers that
        // read by index.
        String Selectquery = "SELECT alarm_id, name,start,end,time,active,id FROM alarm";
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery(Selectquery, null);
            System.out.println("getTdty count=" + cur.getCount());
        } catch (Exception e) {
            System.out.println("tdty db Error=" + e);
        }
        return cur;
    }

    /**
     * Same wipe-and-refill as importMiqaats. The connection is not closed between rows here.
     */
    public void importMiqaatTypes(String js) {
        try {
            db = this.getWritableDatabase();
            db.execSQL("delete from [tbl_m_miqaattype] ");
            JSONArray jsonArray = new JSONArray(js);
            for (int i = 0; i < jsonArray.length(); i++) {
                db = this.getWritableDatabase();
                JSONObject o = jsonArray.getJSONObject(i);

                String sql = "INSERT INTO [tbl_m_miqaattype] " +
                        "(fld_int_miqaattypeid," +
                        "fld_vchar_miqaattypename," +
                        "fld_vchar_miqaattypecolor," +
                        "fld_bln_miqaattypeflg) " +
                        "VALUES (?,?,?,?)";

                SQLiteStatement statement = db.compileStatement(sql);
                statement.bindString(1, o.optString("id"));
                statement.bindString(2, o.optString("title"));
                statement.bindString(3, o.optString("color_code"));
                statement.bindString(4, o.optString("is_active"));

                statement.executeInsert();
                statement.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized on this helper, as importCities is, so a country import and a city import on
     * the same instance cannot interleave.
     */
    public synchronized void importCountries(String js) {
        try {
            db = this.getWritableDatabase();
            db.execSQL("delete from [tbl_m_country] ");
            JSONArray jsonArray = new JSONArray(js);
            db.close();
            for (int i = 0; i < jsonArray.length(); i++) {
                db = this.getWritableDatabase();
                JSONObject o = jsonArray.getJSONObject(i);

                String sql = "INSERT INTO [tbl_m_country] " +
                        "(id," +
                        "name) " +
                        "VALUES (?,?)";

                SQLiteStatement statement = db.compileStatement(sql);
                statement.bindString(1, o.optString("id"));
                statement.bindString(2, o.optString("title"));

                statement.executeInsert();
                statement.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a pushed notification once per id. Null contact numbers, or "0", become empty
     * strings, and null instagram, youtube or email values become empty strings too.
     */
    public void insertNotificationLog(String id, String message, String send_by, String messageTime, String category,
                                      String image, String audio, int is_read, String sender_name, String subject,
                                      String hijari_date, String link, String contactno1, String contactno2,
                                      String instagram, String youtube, String email_id) {

        String valContactno1, valContactno2, valInstagram, valYoutube, valEmailId;
        valContactno1 = contactno1 == null ? "" : contactno1;
        valContactno1 = valContactno1.equals("0") ? "" : valContactno1;

        valContactno2 = contactno2 == null ? "" : contactno2;
        valContactno2 = valContactno2.equals("0") ? "" : valContactno2;

        valInstagram = instagram == null ? "" : instagram;
        valYoutube = youtube == null ? "" : youtube;
        valEmailId = email_id == null ? "" : email_id;

        db = this.getWritableDatabase();

        String query = "id = ?";
        // A null id is looked up as "", and any existing row with that id stops the insert, so a
        // repeated delivery of the same id is stored once.
        Cursor newsFeedCheckCount = db.query("city_admin_notification_log", null, query,
                new String[]{id != null ? id : ""}, null, null, null);
        System.out.print("database data" + query);

        boolean alreadyAdded = newsFeedCheckCount.moveToFirst();
        newsFeedCheckCount.close();
        if (!alreadyAdded) {
            String sql = "INSERT INTO [city_admin_notification_log] " +
                    "(id, message, send_by, " +
                    "message_time,category,image,audio,is_read,sendername,subject," +
                    "hijari_date,link,contact_one,contact_two,instagram,youtube,email_id) " +
                    "VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

            System.out.println("Asmith=" + sql);
            try {

                db = this.getWritableDatabase();
                SQLiteStatement statement = db.compileStatement(sql);
                // String.valueOf on a null String argument gives the text "null", so null fields
                // wrapped this way are stored as "null" rather than failing.
                statement.bindString(1, String.valueOf(id));
                // message and subject are bound without String.valueOf; bindString throws on null,
                // the catch below prints it, and the row is not inserted.
                statement.bindString(2, message);
                statement.bindString(3, String.valueOf(send_by));
                statement.bindString(4, String.valueOf(messageTime));
                statement.bindString(5, String.valueOf(category));
                statement.bindString(6, String.valueOf(image));
                statement.bindString(7, String.valueOf(audio));
                // is_read is stored as its decimal text, e.g. 0 becomes "0".
                statement.bindString(8, "" + is_read);
                statement.bindString(9, String.valueOf(sender_name));
                statement.bindString(10, subject);
                statement.bindString(11, String.valueOf(hijari_date));
                statement.bindString(12, String.valueOf(link));
                statement.bindString(13, valContactno1);
                statement.bindString(14, valContactno2);
                statement.bindString(15, valInstagram);
                statement.bindString(16, valYoutube);
                statement.bindString(17, valEmailId);

                statement.execute();
                statement.close();
            } catch (
                    Exception e) {
                e.printStackTrace();
                System.out.println("Db class error=" + e.getMessage());

            }
        } else {
            System.out.println("Already added");
        }
    }

    /**
     * Re-arms one alarm per event row with the same request codes that insertEvent and updateEvent
     * use. Column positions follow the event table built in createReminderTables: 0 id, 1 name,
     * 3–5 e_day/e_month/e_year, 9 d_hr, 10 d_min, 11 d_before, 20 repeate.
     */
    public void rescheduleAllEvents(Context context) {
        try {

            db = this.getWritableDatabase();

            String sql = "select * from event";
            cur = db.rawQuery(sql, null);

            if (cur == null) return;
            // Any exception inside scheduleAlarm ends the loop, and the events after that row are
            // left unscheduled for this run.
            while (cur.moveToNext()) {
                // event alarms use request codes offset by 1000000
                scheduleAlarm(context,
                        (int) (cur.getLong(0)) + 1000000,
                        cur.getInt(3),
                        cur.getInt(4),
                        cur.getInt(5),
                        cur.getInt(9),
                        cur.getInt(10),
                        cur.getString(1),
                        cur.getInt(11),
                        cur.getInt(20));
            }
            cur.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //import cities from json
    public synchronized void importCities(String js) {
        try {
            db = this.getWritableDatabase();
            db.execSQL("delete from [tbl_m_citydata] ");

            JSONArray jsonArray = new JSONArray(js);
            db.close();
            for (int i = 0; i < jsonArray.length(); i++) {
                db = this.getWritableDatabase();
                JSONObject o = jsonArray.getJSONObject(i);

                String sql = "INSERT INTO [tbl_m_citydata] " +
                        "(c_id," +
                        "city," +
                        "country," +
                        "lat," +
                        "lng," +
                        "tz," +
                        "dlsflag," +
                        "flg) " +
                        "VALUES (?,?,?,?,?,?,?,?)";

                SQLiteStatement statement = db.compileStatement(sql);
                statement.bindString(1, o.optString("id"));
                statement.bindString(2, o.optString("title"));
                statement.bindString(3, o.optString("country"));
                statement.bindString(4, o.optString("latitude"));
                statement.bindString(5, o.optString("longitude"));
                statement.bindString(6, o.optString("timezone"));
                // optInt gives 0 for a missing or non-numeric value, so dlsflag and flg always
                // hold "0", "1" or another integer text.
                statement.bindString(7, "" + o.optInt("is_daylight_saving"));
                statement.bindString(8, "" + o.optInt("is_active"));

                statement.executeInsert();
                statement.close();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag only on rows that currently have dlsflag 1.
     */
    public void resetDlsFlags() {
        db = this.getWritableDatabase();
            String sql = "update tbl_m_citydata set dlsflag=0 where dlsflag=1;";
            db.execSQL(sql);
    }

    //query to get hijri dates to show cirles
    public HashSet<String> getHijriDates(int month, int year) {
        db = this.getWritableDatabase();
        String Selectquery = "SELECT * FROM monthly_reminder where type = '" + "Hijri" + "'";
        Cursor cursor = db.rawQuery(Selectquery, null);
        HashSet<String> dates = new HashSet<String>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                dates.add(cursor.getString(cursor.getColumnIndex("hijari_date")) + "");
            }
        }
        return dates;
    }

    //query to get english dates to show cirles
    public HashSet<String> getEnglishMonthlyDates(int month, int year) {
        db = this.getWritableDatabase();
        String Selectquery = "SELECT * FROM monthly_reminder where type = '" + "English" + "'";
        Cursor cursor = db.rawQuery(Selectquery, null);
        HashSet<String> dates = new HashSet<String>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                dates.add(cursor.getString(cursor.getColumnIndex("date")) + "");
            }
        }
        return dates;
    }

    //query to get the dates of all monthly reminders
    public HashSet<String> getMonthlyReminderDates() {
        db = this.getWritableDatabase();
        HashSet<String> dates = new HashSet<String>();
        String Selectquery = "SELECT  * FROM monthly_reminder";
        Cursor cursor = db.rawQuery(Selectquery, null);

        if (cursor.moveToFirst()) {
            do {
                dates.add(cursor.getString(cursor.getColumnIndex("date")));

            } while (cursor.moveToNext());
        }
        cursor.close();
        return dates;
    }

    //query to get the hijri days of non-repeating events in a month
    public ArrayList<String> getNonRepeatingEventDays(int month, int year) {
        db = this.getWritableDatabase();
        // Column 6 of the event table is h_day, so the list holds hijri day numbers as strings.
        // Several events on one day give repeated entries.
        String Selectquery = "select * from event where repeate = 0 and h_month = " + month + " And h_year= " + year;
        cur = db.rawQuery(Selectquery, null);
        ArrayList<String> dates = new ArrayList<String>();
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext())
            {
                dates.add(cur.getInt(6) + "");
            }

        }
        return dates;

    }

    //query to get the hijri days of birthdays in a month
    public ArrayList<String> getBirthdayDays(int month) {
        db = this.getWritableDatabase();
        // Column 6 of my_reminder is h_day. Matches on the hijri month only, so birthdays from any
        // year are included.
        String Selectquery = "select * from my_reminder where type = 'Birthday' and h_month =" + month;
        cur = db.rawQuery(Selectquery, null);
        ArrayList<String> dates = new ArrayList<String>();
        if (cur != null && cur.getCount() > 0) {

            while (cur.moveToNext())
            {
                dates.add(cur.getInt(6)+"");

            }
        }
        return dates;
    }

    //query to get the hijri days of anniversaries in a month
    public ArrayList<String> getAnniversaryDays(int month) {
        db = this.getWritableDatabase();
        String Selectquery = "select * from my_reminder where type = 'Anniversary' and h_month =" + month;
        cur = db.rawQuery(Selectquery, null);
        ArrayList<String> dates = new ArrayList<String>();
        if (cur != null && cur.getCount() > 0) {

            while (cur.moveToNext())
            {
                dates.add(cur.getInt(6)+"");

            }
        }
        return dates;
    }

    /**
     * Within a single h_month the ORDER BY value h_month * 100 + h_day sorts by h_day. The month
     * text is concatenated into the SQL, so it must be numeric.
     */
    public ArrayList<EventEntry> getBirthdaysForMonth(String month) {
        db = this.getWritableDatabase();
        String sql = "select * from my_reminder where type = 'Birthday' And h_month = " + month + " order by (h_month * 100 + h_day)";
        return toReminderList(db.rawQuery(sql, null));
    }

    public ArrayList<EventEntry> getBirthdaysInRange(String startDay, String startMonth, String endDay, String endMonth) {
        ArrayList<EventEntry> eventEntries = new ArrayList<>();
        db = this.getWritableDatabase();
        String sql;
        Cursor cur;
        // A range inside one month keeps e_day from startDay to endDay inclusive, e.g. 5 to 20 in
        // month 4.
        if (startMonth.equals(endMonth)) {
            sql = "select * from my_reminder where type = 'Birthday' And (e_day >= " + startDay + " AND e_day <= " + endDay + " AND e_month = " + endMonth + ")  order by (e_month * 100 + e_day)";
            cur = db.rawQuery(sql, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    EventEntry entry = new EventEntry();
                    entry.setId(cur.getLong(0));
                    entry.setName(cur.getString(1));
                    entry.setPhoto(cur.getString(2));
                    entry.setEDay(cur.getInt(3));
                    entry.setEMonth(cur.getInt(4));
                    entry.setEYear(cur.getInt(5));

                    entry.setHDay(cur.getInt(6));
                    entry.setHMonth(cur.getInt(7));
                    entry.setHYear(cur.getInt(8));

                    entry.setIsHijri(cur.getInt(9));
                    entry.setIsEnglish(cur.getInt(10));
                    entry.setType(cur.getString(11));

                    entry.setIsBefore(cur.getInt(12));
                    eventEntries.add(entry);
                }
            }
        } else {
            // A range across two months is split: days from startDay onward in startMonth, then
            // days up to endDay in endMonth. For 28/1 to 3/2 this gives e_month 1 with e_day >=
            // 28, then e_month 2 with e_day <= 3. Any month strictly between them is not queried.
            sql = "select * from my_reminder where type = 'Birthday' And (e_day >= " + startDay + " AND e_month = " + startMonth + ")  order by (e_month * 100 + e_day)";
            cur = db.rawQuery(sql, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    EventEntry entry = new EventEntry();
                    entry.setId(cur.getLong(0));
                    entry.setName(cur.getString(1));
                    entry.setPhoto(cur.getString(2));
                    entry.setEDay(cur.getInt(3));
                    entry.setEMonth(cur.getInt(4));
                    entry.setEYear(cur.getInt(5));

                    entry.setHDay(cur.getInt(6));
                    entry.setHMonth(cur.getInt(7));
                    entry.setHYear(cur.getInt(8));

                    entry.setIsHijri(cur.getInt(9));
                    entry.setIsEnglish(cur.getInt(10));
                    entry.setType(cur.getString(11));

                    entry.setIsBefore(cur.getInt(12));
                    eventEntries.add(entry);
                }
            }
            // The first cursor is closed before cur is reassigned; the second one is closed after
            // the if/else.
            cur.close();
            sql = "select * from my_reminder where type = 'Birthday' And  (e_day <= " + endDay + " AND e_month = " + endMonth + ") order by (e_month * 100 + e_day)";
            cur = db.rawQuery(sql, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    EventEntry entry = new EventEntry();
                    entry.setId(cur.getLong(0));
                    entry.setName(cur.getString(1));
                    entry.setPhoto(cur.getString(2));
                    entry.setEDay(cur.getInt(3));
                    entry.setEMonth(cur.getInt(4));
                    entry.setEYear(cur.getInt(5));

                    entry.setHDay(cur.getInt(6));
                    entry.setHMonth(cur.getInt(7));
                    entry.setHYear(cur.getInt(8));

                    entry.setIsHijri(cur.getInt(9));
                    entry.setIsEnglish(cur.getInt(10));
                    entry.setType(cur.getString(11));

                    entry.setIsBefore(cur.getInt(12));
                    eventEntries.add(entry);
                }
            }

        }
        cur.close();
        return eventEntries;
    }

    /**
     * Makes up to three passes: English dates in the start month, English dates in the end month,
     * then rows whose h_month equals hijariMonth. Rows with -1 in h_month or e_month are left out
     * of the hijri pass.
     */
    public ArrayList<EventEntry> getAnniversaries(String startDay, String startMonth, String endDay, String endMonth, String hijariMonth) {
        db = this.getWritableDatabase();
        String sql;
        Cursor cur;
        // The clause (e_month <> endMonth OR e_day <= endDay) also applies the end day when both
        // months are equal. For 5/4 to 20/4 it keeps e_day 5 through 20 of month 4.
        sql = "select * from my_reminder where type = 'Anniversary' And (e_day >= " + startDay + " AND e_month = " + startMonth + " AND (e_month <> " + endMonth + " OR e_day <= " + endDay + "))  order by (e_month * 100 + e_day)";
        cur = db.rawQuery(sql, null);
        ArrayList<EventEntry> eventEntries = new ArrayList<>();
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                EventEntry entry = new EventEntry();
                entry.setId(cur.getLong(0));
                entry.setName(cur.getString(1));
                entry.setPhoto(cur.getString(2));
                entry.setEDay(cur.getInt(3));
                entry.setEMonth(cur.getInt(4));
                entry.setEYear(cur.getInt(5));

                entry.setHDay(cur.getInt(6));
                entry.setHMonth(cur.getInt(7));
                entry.setHYear(cur.getInt(8));

                entry.setIsHijri(cur.getInt(9));
                entry.setIsEnglish(cur.getInt(10));
                entry.setType(cur.getString(11));

                entry.setIsBefore(cur.getInt(12));
                eventEntries.add(entry);
            }
        }
        cur.close();
        // e_month <> startMonth makes this pass empty when the range stays inside one month, so
        // those rows are not fetched twice.
        sql = "select * from my_reminder where type = 'Anniversary' And  (e_day <= " + endDay + " AND e_month = " + endMonth + " AND e_month <> " + startMonth + ") order by (e_month * 100 + e_day)";
        cur = db.rawQuery(sql, null);
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                EventEntry entry = new EventEntry();
                entry.setId(cur.getLong(0));
                entry.setName(cur.getString(1));
                entry.setPhoto(cur.getString(2));
                entry.setEDay(cur.getInt(3));
                entry.setEMonth(cur.getInt(4));
                entry.setEYear(cur.getInt(5));

                entry.setHDay(cur.getInt(6));
                entry.setHMonth(cur.getInt(7));
                entry.setHYear(cur.getInt(8));

                entry.setIsHijri(cur.getInt(9));
                entry.setIsEnglish(cur.getInt(10));
                entry.setType(cur.getString(11));

                entry.setIsBefore(cur.getInt(12));
                eventEntries.add(entry);
            }
        }
        cur.close();
        sql = "select * from my_reminder where type = 'Anniversary' and h_month !=-1 and e_month !=-1 and h_month = " + hijariMonth + " order by (e_month * 100 + e_day)";
        cur = db.rawQuery(sql, null);
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                EventEntry entry = new EventEntry();
                entry.setId(cur.getLong(0));
                entry.setName(cur.getString(1));
                entry.setPhoto(cur.getString(2));
                entry.setEDay(cur.getInt(3));
                entry.setEMonth(cur.getInt(4));
                entry.setEYear(cur.getInt(5));

                entry.setHDay(cur.getInt(6));
                entry.setHMonth(cur.getInt(7));
                entry.setHYear(cur.getInt(8));

                entry.setIsHijri(cur.getInt(9));
                entry.setIsEnglish(cur.getInt(10));
                entry.setType(cur.getString(11));

                entry.setIsBefore(cur.getInt(12));
                // Duplicates are skipped only if contains finds them, which depends on how
                // EventEntry defines equals.
                if (!eventEntries.contains(entry))
                    eventEntries.add(entry);
            }
        }
        cur.close();
        return eventEntries;
    }

    public ArrayList<EventEntry> getTodayHijariBirthdays(int day, int month) {
        db = this.getWritableDatabase();
        // Matches my_reminder rows of any type, birthdays and anniversaries alike, whose is_before
        // is 0 and whose hijri day and month equal the arguments.
        String sql = "select * from my_reminder where is_before = 0 And h_day = " + day + " And h_month =" + month;
        ArrayList<EventEntry> eventLists = toReminderList(db.rawQuery(sql, null));
        System.out.println("today hijari bday list" + eventLists);
        // The query runs twice: the first list is only printed, and the returned list comes from a
        // second cursor.
        return toReminderList(db.rawQuery(sql, null));
    }

    /**
     * Maps the event table by position, 0 id through 20 repeate, in the column order of
     * createReminderTables. The cursor must still sit before its first row, and the caller closes
     * it.
     */
    private ArrayList<Appointment> toEventList(Cursor cursor) {
        ArrayList<Appointment> appointments = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                Appointment entry = new Appointment();

                entry.setId(cursor.getLong(0));
                entry.setName(cursor.getString(1));
                entry.setWDay(cursor.getString(2));

                entry.setEDay(cursor.getInt(3));
                entry.setEMonth(cursor.getInt(4));
                entry.setEYear(cursor.getInt(5));

                entry.setHDay(cursor.getInt(6));
                entry.setHMonth(cursor.getInt(7));
                entry.setHYear(cursor.getInt(8));

                entry.setDHr(cursor.getInt(9));
                entry.setDMin(cursor.getInt(10));
                entry.setDBefore(cursor.getInt(11));

                entry.setPhoto(cursor.getString(12));
                entry.setSun(cursor.getInt(13));
                entry.setMon(cursor.getInt(14));

                entry.setTue(cursor.getInt(15));
                entry.setWed(cursor.getInt(16));
                entry.setThu(cursor.getInt(17));

                entry.setFri(cursor.getInt(18));
                entry.setSat(cursor.getInt(19));
                entry.setRepeate(cursor.getInt(20));

                appointments.add(entry);
            }
        }
        return appointments;
    }

    /**
     * Reads by column name, so it works for any SELECT * on monthly_reminder whatever the column
     * order.
     */
    private ArrayList<MonthlyReminder> toMonthlyList(Cursor cursor) {
        ArrayList<MonthlyReminder> eventLists = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                MonthlyReminder entry = new MonthlyReminder();

                entry.setId(cursor.getInt(cursor.getColumnIndex("id")));
                entry.setDate(cursor.getString(cursor.getColumnIndex("date")));
                entry.setMonth(cursor.getString(cursor.getColumnIndex("month")));
                entry.setType(cursor.getString(cursor.getColumnIndex("type")));
                entry.setMsg(cursor.getString(cursor.getColumnIndex("msg")));

                entry.setHh(cursor.getString(cursor.getColumnIndex("hh")));
                entry.setMm(cursor.getString(cursor.getColumnIndex("mm")));
                entry.setZone(cursor.getString(cursor.getColumnIndex("zone")));
                entry.setYear(cursor.getString(cursor.getColumnIndex("year")));

                entry.setHijariMm(cursor.getString(cursor.getColumnIndex("hijari_mm")));
                entry.setHijariYear(cursor.getString(cursor.getColumnIndex("hijari_year")));
                entry.setHijariDate(cursor.getString(cursor.getColumnIndex("hijari_date")));
                entry.setHh24(cursor.getString(cursor.getColumnIndex("hh_24")));

                eventLists.add(entry);
            }
        }
        return eventLists;
    }

    /**
     * Same shape as getTodayHijariBirthdays but selects rows with is_before = 1.
     */
    public ArrayList<EventEntry> getBeforeHijariBirthdays(int day, int month) {
        db = this.getWritableDatabase();
        String sql = "select * from my_reminder where is_before = 1 And h_day = " + day + " And h_month =" + month;
        ArrayList<EventEntry> eventLists = toReminderList(db.rawQuery(sql, null));
        System.out.println("before hijari bday list" + eventLists);
        return toReminderList(db.rawQuery(sql, null));
    }

    /**
     * English-date twin of getBeforeHijariBirthdays, matching e_day and e_month.
     */
    public ArrayList<EventEntry> getBeforeEnglishBirthdays(int day, int month) {
        db = this.getWritableDatabase();
        String sql = "select * from my_reminder where is_before = 1 And e_day = " + day + " And e_month =" + month;
        ArrayList<EventEntry> eventLists = toReminderList(db.rawQuery(sql, null));
        System.out.println("before english bday list" + eventLists);
        return toReminderList(db.rawQuery(sql, null));
    }

    /**
     * Gathers everything due on one day into a ReminderLists. Each category runs its own query,
     * and each cursor is closed after mapping.
     */
    public ReminderLists getDailyReminders(int p_e_day, int p_e_month, int p_e_year, int p_h_day, int p_h_month, int p_h_year, int p_w_day) {
        ReminderLists reminders = new ReminderLists();
        db = this.getWritableDatabase();

        new HashSet<>();

        reminders.setEDay(p_e_day);
        reminders.setEMonth(p_e_month);
        reminders.setEYear(p_e_year);
        reminders.setHDay(p_h_day);
        reminders.setHMonth(p_h_month);
        reminders.setHYear(p_h_year);
        reminders.setWDay(p_w_day);

        ////------------------ BIRTHDAYS- EDC ------------------//////

        String englishDate = "" + (p_e_month * 100 + p_e_day);

        // The English date is encoded as month * 100 + day on both sides, e.g. month 3 day 7 gives
        // 307, so one equality compares both parts.
        String sql = "select * from my_reminder where type = 'Birthday' and (e_month * 100 + e_day) =  " + englishDate;
        cur = db.rawQuery(sql, null);
        reminders.setEnglishBirthdays(toReminderList(cur));
        cur.close();

        ////------------------ BIRTHDAYS- HDC ------------------//////
        sql = "select * from my_reminder where type = 'Birthday' and ( h_day  = " + p_h_day + " and h_month=" + p_h_month + " )  ";
        // A hijri birthday matches on day and month only, so it recurs every hijri year.
        cur = db.rawQuery(sql, null);
        reminders.setHijriBirthdays(toReminderList(cur));
        cur.close();

        ////------------------ ANNIVERSARIES- EDC OR HDC ------------------//////
        sql = "select * from my_reminder where type = 'Anniversary' and ((e_month * 100 + e_day) =  " + englishDate +
                " or ( h_day  = " + p_h_day + " and h_month=" + p_h_month + " ) ) ";
        // An anniversary is due if either its English date code or its hijri day and month match.
        cur = db.rawQuery(sql, null);
        reminders.setAnniversaries(toReminderList(cur));
        cur.close();

        // Matches any monthly reminder whose hijari_date equals the hijri day or whose date equals
        // the English day, whatever its type.
        sql = "select * from monthly_reminder where hijari_date = '" + p_h_day + "' OR date =  '" + p_e_day + "' ";
        cur = db.rawQuery(sql, null);
        reminders.setMonthlyReminders(toMonthlyList(cur));
        cur.close();

        ////------------------ APPOINTMENTS ------------------//////

        String _month;
        // Events are looked up with h_month one above p_h_month, e.g. p_h_month 8 matches stored
        // h_month 9.
        _month = "" + (p_h_month + 1);

        String weekOfDayColumnName = null;

        // p_w_day must be a Calendar day constant (SUNDAY 1 through SATURDAY 7). Any other value
        // leaves the weekday condition out.
        switch (p_w_day) {
            case Calendar.SUNDAY:
                weekOfDayColumnName = "and sun = " + 1;
                break;
            case Calendar.MONDAY:
                weekOfDayColumnName = "and mon = " + 1;
                break;
            case Calendar.TUESDAY:
                weekOfDayColumnName = "and tue = " + 1;
                break;
            case Calendar.WEDNESDAY:
                weekOfDayColumnName = "and wed = " + 1;
                break;
            case Calendar.THURSDAY:
                weekOfDayColumnName = "and thu = " + 1;
                break;
            case Calendar.FRIDAY:
                weekOfDayColumnName = "and fri = " + 1;
                break;
            case Calendar.SATURDAY:
                weekOfDayColumnName = "and sat = " + 1;
                break;
        }
        if (weekOfDayColumnName == null) {
            weekOfDayColumnName = "";
        }
        // Prints the same appointment query that follows, without its ORDER BY.
        System.out.println("select * from event where (h_day = " + p_h_day + " and h_month  =" + _month + " and h_year =" +
                p_h_year + " and repeate = 0) or ( repeate = 1 " + weekOfDayColumnName + " and (h_year * " +
                "10000 + h_month*100+h_day) <= " + (p_h_year * 10000 + Integer.parseInt(_month) * 100 + p_h_day) + ")");
        // A one-off event must match the full hijri date. A repeating one needs today's weekday
        // flag and a start on or before today, compared as year*10000 + month*100 + day, e.g.
        // 1445, 9, 12 gives 14450912. Rows are ordered by month, day, hour and minute, e.g. 3, 7,
        // 14:05 gives 3071405.
        sql = "select * from event where (h_day = " + p_h_day + " and h_month  =" + _month + " and h_year =" +
                p_h_year + " and repeate = 0) or ( repeate = 1 " + weekOfDayColumnName + " and (h_year * " +
                "10000 + h_month*100+h_day) <= " + (p_h_year * 10000 + Integer.parseInt(_month) * 100 + p_h_day) + ")" +
                " order by (e_month * 1000000 + e_day*10000+d_hr*100+d_min) ";
        cur = db.rawQuery(sql, null);
        reminders.setAppointments(toEventList(cur));
        cur.close();

        return reminders;
    }

    //query to get particular data from the database
    public Cursor getEventById(int id) {
        // The int id is concatenated, so only a number can reach the SQL. The Cursor is returned
        // open for the caller.
        String Selectquery = "SELECT * FROM event where [id]=" + id;
        System.out.println("query " + Selectquery);
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery(Selectquery, null);
            System.out.println("get AddEventData count=" + cur.getCount());
        } catch (Exception e) {
            System.out.println("Count db Error=" + e);
        }
        return cur;
    }

    /**
     * Same column mapping as toEventList, sorted by the same month-day-hour-minute key as the
     * daily appointments. The cursor is closed before returning.
     */
    public ArrayList<Appointment> getAllEvents() {
        db = this.getWritableDatabase();
        cur = db.rawQuery("select * from event order by (e_month * 1000000 + e_day*10000+d_hr*100+d_min) ", null);
        ArrayList<Appointment> appointments = new ArrayList<>();
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                Appointment entry = new Appointment();
                entry.setId(cur.getLong(0));
                entry.setName(cur.getString(1));
                entry.setWDay(cur.getString(2));
                entry.setEDay(cur.getInt(3));
                entry.setEMonth(cur.getInt(4));
                entry.setEYear(cur.getInt(5));
                entry.setHDay(cur.getInt(6));
                entry.setHMonth(cur.getInt(7));
                entry.setHYear(cur.getInt(8));
                entry.setDHr(cur.getInt(9));
                entry.setDMin(cur.getInt(10));
                entry.setDBefore(cur.getInt(11));
                entry.setPhoto(cur.getString(12));
                entry.setSun(cur.getInt(13));
                entry.setMon(cur.getInt(14));
                entry.setTue(cur.getInt(15));
                entry.setWed(cur.getInt(16));
                entry.setThu(cur.getInt(17));
                entry.setFri(cur.getInt(18));
                entry.setSat(cur.getInt(19));
                entry.setRepeate(cur.getInt(20));
                appointments.add(entry);
            }
        }
        cur.close();
        return appointments;
    }

    /**
     * Returns the hour, minute and name of the adat_table row for one alarm id, as an open Cursor.
     */
    public Cursor getAdatAlarm(String alarmId) {
        String selectQuery = "SELECT [adat_hour],[adat_minit],[adat_name] FROM [adat_table] WHERE [alarm_id] = ?";
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery(selectQuery, new String[]{String.valueOf(alarmId)});
            System.out.println("cur.getCount() =  " + cur.getCount());
        } catch (Exception e) {
            System.out.println("DB exception Error = " + e);
        }
        return cur;
    }

    /**
     * Compares times as minutes since midnight, e.g. "14" and "30" give 870, and returns the
     * earliest alarm at or after that time.
     */
    public Cursor getNextAdatAlarm(String hh, String mm) {
        String selectQuery = "SELECT [adat_hour],[adat_minit],[adat_name], [alarm_id] FROM [adat_table]" +
                " where (cast (adat_hour as int)*60 + cast ([adat_minit] as int)) >= (cast (? as int)*60 + cast (? as int))" +
                " order by (cast (adat_hour as int)*60 + cast ([adat_minit] as int)) limit 1";
        try {
            db = this.getWritableDatabase();

            cur = db.rawQuery(selectQuery, new String[]{String.valueOf(hh), String.valueOf(mm)});
            System.out.println("cur.getCount() =  " + cur.getCount());

            // nothing later today: take the first alarm of the day
            if (cur.getCount() == 0) {
                // With nothing at or after the given time, falls back to the row with the smallest
                // hour above 0, ordered by hour only. For 23:50 with alarms at 05:10 and 13:00
                // this returns 05:10. A row at hour 0 is never picked by this fallback.
                cur = db.rawQuery("SELECT [adat_hour],[adat_minit],[adat_name], [alarm_id] FROM [adat_table]" +
                        " where cast (adat_hour as int) >  cast ('" + 0 + "' as int)" +
                        " order by cast (adat_hour as int) limit 1", null);
            }

        } catch (Exception e) {
            System.out.println("DB exception Error = " + e);
        }
        return cur;
    }

    //query to get particular data from the database
    public Cursor getMonthlyReminderCursor(int id) {
        // The int id is concatenated into the SQL; getMonthlyReminderById below binds a String id
        // instead.
        String Selectquery = "SELECT * FROM monthly_reminder where [id]=" + id;
        System.out.println("query " + Selectquery);
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery(Selectquery, null);
        } catch (Exception e) {
            System.out.println("Count db Error=" + e);
        }
        return cur;
    }

    //query to get particular data from the database
    public Cursor getMonthlyReminderById(String id) {
        // The id is bound as a parameter, so a non-numeric string just matches no row.
        String Selectquery = "SELECT * FROM monthly_reminder where id = ?";
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery(Selectquery, new String[]{String.valueOf(id)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return cur;
    }



    /**
     * Returns only the city column, sorted by name, for an exact country match.
     */
    public Cursor getCitiesForCountry(String country) {
        String Selectquery = "SELECT city FROM tbl_m_citydata where country = ? order by city";
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery(Selectquery, new String[]{String.valueOf(country)});
            System.out.println("tbl_m_citydata count=" + cur.getCount());
        } catch (Exception e) {
            System.out.println("tbl_m_citydata db Error=" + e);
        }
        return cur;
    }

    /**
     * Returns every column of rows where both country and city match exactly.
     */
    public Cursor getCityInfo(String country, String city) {
        String Selectquery = "SELECT * FROM tbl_m_citydata where country = ? and city = ?";
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery(Selectquery, new String[]{String.valueOf(country), String.valueOf(city)});
            System.out.println("tbl_m_citydata info count=" + cur.getCount() + "\n" + Selectquery);
        } catch (Exception e) {
            System.out.println("tbl_m_citydata db Error=" + e);
        }
        return cur;
    }

    /**
     * Walks all matching rows and keeps the last c_id, so a city name shared by several countries
     * yields only one of them. Returns null when nothing matches or the query fails.
     */
    public String getCityCode(String cityName) {
        String id = null;
        String Selectquery = "SELECT c_id FROM tbl_m_citydata WHERE city =?";
        Log.e("sql query",  Selectquery);
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery(Selectquery, new String[]{String.valueOf(cityName)});

            if (cur.moveToFirst()) {
                while (!cur.isAfterLast()) {
                    id = cur.getString(0);
                    cur.moveToNext();
                }
            }
            System.out.println("tbl_m_citydata count=" + cur.getCount());
        } catch (Exception e) {
            System.out.println("tbl_m_citydata db Error=" + e);
        }
        return id;
    }

    /**
     * Same pattern as getCityCode: the value in column 0 of the last matching row, or null.
     */
    public String getCountryId(String countryName) {
        String id = null;
        String Selectquery = "SELECT * FROM tbl_m_country WHERE name =?";
        Log.e("sql query",  Selectquery);
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery(Selectquery, new String[]{String.valueOf(countryName)});

            if (cur.moveToFirst()) {
                while (!cur.isAfterLast()) {
                    id = cur.getString(0);
                    cur.moveToNext();
                }
            }
            System.out.println("tbl_m_country count=" + cur.getCount());
        } catch (Exception e) {
            System.out.println("tbl_m_country db Error=" + e);
        }
        return id;
    }

    /**
     * Returns one column of country names in alphabetical order, as an open Cursor.
     */
    public Cursor getCountryNames() {
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery("SELECT name FROM tbl_m_country order by name ", null);
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("tdty db Error=" + e);
        }
        return cur;
    }

    /**
     * Expands repeating events that start in the given hijri month into day numbers of that month.
     * Column 2 (w_day) is read as the 1–7 weekday of the start day and columns 13–19 are the
     * Sunday–Saturday flags, each turned into an offset from the start day.
     */
    public ArrayList<String> getRepeatingEventDates(int month, int year) {
        db = this.getWritableDatabase();
        String Selectquery = "select * from event where repeate = 1" + " and h_year = " + year + " and h_month =" + month;
        cur = db.rawQuery(Selectquery, null);
        ArrayList<String> dates = new ArrayList<String>();
        if (cur != null && cur.getCount() > 0) {
            while (cur.moveToNext()) {
                int readableWday = cur.getInt(2);
                int hDay = cur.getInt(6);
                if (cur.getInt(13) == 1) {
                    // For a start on day 10 with weekday 3, the Sunday offset is 1 - 3 = -2. Day 8
                    // is skipped as it falls before the start, and days 15, 22 and 29 are added.
                    addWeekdayDates(dates, hDay, 1 - readableWday);
                }
                if (cur.getInt(14) == 1) {
                    addWeekdayDates(dates, hDay, 2 - readableWday);
                }
                if (cur.getInt(15) == 1) {
                    addWeekdayDates(dates, hDay, 3 - readableWday);
                }
                if (cur.getInt(16) == 1) {
                    addWeekdayDates(dates, hDay, 4 - readableWday);
                }
                if (cur.getInt(17) == 1) {
                    addWeekdayDates(dates, hDay, 5 - readableWday);
                }
                if (cur.getInt(18) == 1) {
                    addWeekdayDates(dates, hDay, 6 - readableWday);
                }
                if (cur.getInt(19) == 1) {
                    addWeekdayDates(dates, hDay, 7 - readableWday);
                }
            }
        }

        return dates;
    }

    public ArrayList<String> getRepeatWeekdays(int month, int year) {
        ArrayList<String> repeatDays = new ArrayList<String>();
        try {
            db = this.getWritableDatabase();
            // Selects repeating events that started in an earlier month, compared as year * 100 +
            // month, e.g. 1445 and 9 give 144509. Each flagged weekday adds its number "1"–"7", so
            // two events on one weekday add it twice.
            String Selectquery = "select * from event where repeate = 1" + " and h_year * 100 + h_month < " + (year * 100 + month);
            cur = db.rawQuery(Selectquery, null);
            if (cur != null && cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    if (cur.getInt(13) == 1) {
                        repeatDays.add("1");
                    }
                    if (cur.getInt(14) == 1) {
                        repeatDays.add("2");
                    }
                    if (cur.getInt(15) == 1) {
                        repeatDays.add("3");
                    }

                    if (cur.getInt(16) == 1) {
                        repeatDays.add("4");
                    }

                    if (cur.getInt(17) == 1) {
                        repeatDays.add("5");
                    }

                    if (cur.getInt(18) == 1) {
                        repeatDays.add("6");
                    }
                    if (cur.getInt(19) == 1) {
                        repeatDays.add("7");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes whichever Cursor the shared field holds when the method ends, even after an
            // exception.
            cur.close();
        }
        return repeatDays;
    }

    // adds hDay + offset (if not negative) and every week after it up to day 32
    void addWeekdayDates(ArrayList<String> dates, int hDay, int readableWday) {
        // The parameter holds an offset in days rather than a weekday. A negative offset lands
        // before the start day, so only the first date is dropped and the weekly steps still run.
        if ( readableWday >= 0)
            dates.add((hDay + (readableWday)) + "");
        int i = 1;
        while (true) {
            // The loop stops past 32, so 32 itself can be added. With hDay 10 and offset 2 the
            // dates are 12, 19 and 26, since 33 is over the limit.
            if ((hDay + (readableWday)) + i * 7 > 32) {
                break;
            } else {
                dates.add((hDay + (readableWday)) + i * 7 + "");
                i++;
            }
        }
    }

    /**
     * Returns one month * 100 + day code per anniversary, e.g. 11 and 5 give "1105", with repeats
     * kept.
     */
    public ArrayList<String> getAnniversaryEdcs() {
        db = this.getWritableDatabase();
        String Selectquery = "select (e_month * 100 + e_day) as edc from my_reminder where type = 'Anniversary' ";
        Cursor cursor = db.rawQuery(Selectquery, null);
        ArrayList<String> events = new ArrayList<String>();
        if (cursor != null && cursor.getCount() > 0)
        {
            while (cursor.moveToNext())
            {
                events.add(cursor.getInt(0) + "");
            }

        }
        return events;
    }

    /**
     * Birthday twin of getAnniversaryEdcs, with the same month * 100 + day encoding.
     */
    public ArrayList<String> getBirthdayEdcs() {
        db = this.getWritableDatabase();

        String Selectquery = "select (e_month * 100 + e_day) as edc from my_reminder where type = 'Birthday' ";
        Cursor cursor = db.rawQuery(Selectquery, null);
        ArrayList<String> events = new ArrayList<String>();
        if (cursor != null && cursor.getCount() > 0)
        {
            while (cursor.moveToNext())
            {
                events.add(cursor.getInt(0) + "");
            }

        }
        return events;

    }

    public void updateReminder(Context context, long id, String name, String photo, int _e_day, int _e_month, int _e_year, int _iday, int _imonth, int _iyear, int _is_hijri, int _is_english, String type, int is_before) {
        db = this.getWritableDatabase();
        // Values bind in placeholder order, with id last for the WHERE clause.
        db.execSQL("update my_reminder " +
                "set name =?, " +
                "photo =?, " +
                "e_day =?, " +
                "e_month =?, " +
                "e_year =?, " +
                "h_day =?, " +
                "h_month =?, " +
                "h_year =?, " +
                "is_hijri =?, " +
                "is_english=? , " +
                "type=? ," +
                "is_before=? " +
                "where id =?",
                new Object[]{name, photo, _e_day, _e_month, _e_year, _iday, _imonth, _iyear,
                        _is_hijri, _is_english, type, is_before, id});
        // The alarm is rescheduled from the English date fields whatever the row's type.
        scheduleBirthdayAlarm(context, _e_day, _e_month, _e_year, is_before);
    }

    public void insertEvent(Context context, String name, int w_day, int e_day, int e_month, int e_year, int h_day, int h_month, int h_year, int d_hr, int d_min, int d_before, String photo, int sun, int mon, int tue, int wed, int thu, int fri, int sat, int repeate) {
        db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();

        contentValues.put("name", name);
        contentValues.put("w_day", w_day);
        contentValues.put("e_day", e_day);
        contentValues.put("e_month", e_month);
        contentValues.put("e_year", e_year);

        contentValues.put("h_day", h_day);
        contentValues.put("h_month", h_month);
        contentValues.put("h_year", h_year);

        contentValues.put("d_hr", d_hr);
        contentValues.put("d_min", d_min);
        contentValues.put("d_before", d_before);
        contentValues.put("photo", photo);

        contentValues.put("sun", sun);
        contentValues.put("mon", mon);
        contentValues.put("tue", tue);
        contentValues.put("wed", wed);
        contentValues.put("thu", thu);
        contentValues.put("fri", fri);
        contentValues.put("sat", sat);
        contentValues.put("repeate", repeate);

        // The alarm key is the new row id plus 1000000, the same offset that updateEvent and
        // rescheduleAllEvents use.
        long id = db.insert("event", null, contentValues);
        // e_month goes to scheduleAlarm unchanged, and scheduleAlarm treats it as a 1-based month.
        scheduleAlarm(context, (int) (id + 1000000L), e_day, e_month, e_year, d_hr, d_min, name, d_before, repeate);
    }

    public void updateEvent(Context context, long id, String name, int w_day, int e_day, int e_month, int e_year,
                            int h_day, int h_month, int h_year, int d_hr, int d_min, int d_before, String photo,
                            int sun, int mon, int tue, int wed, int thu, int fri, int sat, int repeate) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("id", id);
        contentValues.put("name", name);
        contentValues.put("w_day", w_day);
        contentValues.put("e_day", e_day);
        contentValues.put("e_month", e_month);
        contentValues.put("e_year", e_year);

        contentValues.put("h_day", h_day);
        contentValues.put("h_month", h_month);
        contentValues.put("h_year", h_year);

        contentValues.put("d_hr", d_hr);
        contentValues.put("d_min", d_min);
        contentValues.put("d_before", d_before);
        contentValues.put("photo", photo);

        contentValues.put("sun", sun);
        contentValues.put("mon", mon);
        contentValues.put("tue", tue);
        contentValues.put("wed", wed);
        contentValues.put("thu", thu);
        contentValues.put("fri", fri);
        contentValues.put("sat", sat);
        contentValues.put("repeate", repeate);
        db = this.getWritableDatabase();
        // Rewrites every column of the row with this id, including id itself, which is put in the
        // values unchanged.
        db.update("event", contentValues, "id =" + id, null);
        // Reuses the insertEvent request code, so scheduleAlarm cancels and replaces this event's
        // previous alarm.
        scheduleAlarm(context,
                (int) (id + 1000000L),
                e_day, e_month, e_year,
                d_hr,
                d_min,
                name,
                d_before,
                repeate);
    }

    /**
     * Inserts and schedules inside one try: if the insert throws, no alarm is scheduled and the
     * error is only printed.
     */
    public void insertBirthday(Context context, String name, String photo, int _e_day, int _e_month, int _e_year, int _iday, int _imonth, int _iyear, int _is_hijri, int _is_english, String type, int is_before) {
        try {
            db = this.getWritableDatabase();
            db.execSQL("insert into my_reminder " +
                    "(name , photo , e_day , e_month , e_year , h_day , h_month , h_year , " +
                    "is_hijri , is_english , type ,is_before )" +
                    "values " +
                    "(?,?,?,?,?,?,?,?,?,?,?,?)",
                    new Object[]{name, photo, _e_day, _e_month, _e_year, _iday, _imonth, _iyear,
                            _is_hijri, _is_english, type, is_before});
            System.out.println("Insert birthday=====" +
                    "name" + name +
                    "photo" + photo +
                    "eDay" + _e_day +
                    "eMonth" + _e_month +
                    "eYear" + _e_year +
                    "hDay" + _iday +
                    "hMonth" + _imonth +
                    "hYear" + _iyear +
                    "isHijri" + _is_hijri +
                    "isEnglish" + _is_english +
                    "isEnglish" + _is_english +
                    "type" + type +
                    "isBefore" + is_before
            );
            scheduleBirthdayAlarm(context, _e_day, _e_month, _e_year, is_before);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ArrayList<EventEntry> getTodayEnglishBirthdays(int day, int month) {
        db = this.getWritableDatabase();
        // Matches rows of any type with is_before 0 on this English day and month, and runs the
        // query twice like the hijri version.
        String sql = "select * from my_reminder where is_before = 0 And e_day = " + day + " And e_month =" + month;
        ArrayList<EventEntry> eventLists = toReminderList(db.rawQuery(sql, null));
        System.out.println("today english bday list" + eventLists);
        return toReminderList(db.rawQuery(sql, null));
    }

    /**
     * Maps my_reminder by position, 0 id through 12 is_before. The is_sync column from
     * addSyncColumn is appended after these, so it does not shift them. The caller closes the
     * cursor.
     */
    private ArrayList<EventEntry> toReminderList(Cursor cursor) {
        ArrayList<EventEntry> reminderLists = new ArrayList<>();
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                EventEntry entry = new EventEntry();

                entry.setId(cursor.getLong(0));
                entry.setName(cursor.getString(1));
                entry.setPhoto(cursor.getString(2));

                entry.setEDay(cursor.getInt(3));
                entry.setEMonth(cursor.getInt(4));
                entry.setEYear(cursor.getInt(5));

                entry.setHDay(cursor.getInt(6));
                entry.setHMonth(cursor.getInt(7));
                entry.setHYear(cursor.getInt(8));

                entry.setIsHijri(cursor.getInt(9));
                entry.setIsEnglish(cursor.getInt(10));
                entry.setType(cursor.getString(11));

                entry.setIsBefore(cursor.getInt(12));

                reminderLists.add(entry);
            }
        }
        return reminderLists;
    }

    public List<MonthlyReminder> getMonthlyRemindersForDate(int date) {
        List<MonthlyReminder> reminders = new ArrayList<MonthlyReminder>();
        // The date column is text, so SQLite converts the number to text for the comparison and 7
        // matches "7". The cursor stays in the shared field.
        String Selectquery = "select * from monthly_reminder where date = " + date;
        db = this.getWritableDatabase();
        cur = db.rawQuery(Selectquery, null);
        if (cur.moveToFirst()) {
            do {
                MonthlyReminder film = new MonthlyReminder();
                film.setId(cur.getInt(cur.getColumnIndex("id")));
                film.setDate(cur.getString(cur.getColumnIndex("date")));
                film.setMonth(cur.getString(cur.getColumnIndex("month")));
                film.setType(cur.getString(cur.getColumnIndex("type")));
                film.setMsg(cur.getString(cur.getColumnIndex("msg")));
                film.setHh(cur.getString(cur.getColumnIndex("hh")));
                film.setMm(cur.getString(cur.getColumnIndex("mm")));
                film.setZone(cur.getString(cur.getColumnIndex("zone")));
                film.setYear(cur.getString(cur.getColumnIndex("year")));
                film.setHijariMm(cur.getString(cur.getColumnIndex("hijari_mm")));
                film.setHijariYear(cur.getString(cur.getColumnIndex("hijari_year")));
                film.setHijariDate(cur.getString(cur.getColumnIndex("hijari_date")));
                film.setHh24(cur.getString(cur.getColumnIndex("hh_24")));
                // Adding user to list

                reminders.add(film);
            } while (cur.moveToNext());
        }
        return reminders;
    }

    // birthday alarms fire at 09:00, one day earlier when is_before is set
    public void scheduleBirthdayAlarm(Context context, int _e_day, int _e_month, int _e_year, int is_before) {
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        calendar.set(Calendar.HOUR_OF_DAY, 9);
        calendar.set(Calendar.DAY_OF_MONTH, _e_day);
        // _e_month goes straight into Calendar.MONTH, so it is taken as 0-based;
        // exportReminderJson adds 1 to e_month for the same reason.
        calendar.set(Calendar.MONTH, _e_month);
        calendar.set(Calendar.YEAR, _e_year);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        long triggerTime = calendar.getTimeInMillis();
        // Stepping a day at a time from the stored date ends on the first 09:00 that is not in the
        // past.
        while (triggerTime < System.currentTimeMillis()) {
            triggerTime += AlarmManager.INTERVAL_HOUR * 24;
        }

        triggerTime = (is_before == 1) ? triggerTime - AlarmManager.INTERVAL_HOUR * 24 : triggerTime;

        Intent intent = new Intent(context, BirthdayAppointmentReceiver.class);
        // Every birthday uses request code 2711 and an intent with no extras, so each call cancels
        // and replaces the single birthday alarm that was set before.
        PendingIntent broadcast = PendingIntent.getBroadcast(context, 2711, intent, PendingIntent.FLAG_MUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(broadcast);
        NotificationHelper.scheduleAlarm(context, triggerTime, broadcast);
    }

    //move a monthly reminder to the next month and reschedule its alarm
    public void updateHijriReminder(Context context, String id, String  msg, String hijari_date, int iMonth, int year,
                                    int minute, int hh_24, String type, int hijariMonth) {
        // iMonth is 0-based: December (11) wraps to January (0) of the next year. The day checks
        // after that skip one month when the next month is too short. Day 31 after March (2)
        // reaches April (3), so it moves on to May (4). Only an English row steps on here: a
        // Hijri row comes with its next date's month and year already converted.
        if (type.equals("English")) {
            if(iMonth == 11){
                year = year + 1;
                iMonth = 0;
            }else {
                iMonth = iMonth + 1;
            }
            // skip months that do not have the reminder's day
            if (Integer.parseInt(hijari_date) == 29 && iMonth == 1)
                iMonth += 1;
            else if (Integer.parseInt(hijari_date) == 30 && iMonth == 1)
                iMonth += 1;
            else if (Integer.parseInt(hijari_date) == 31 && (iMonth == 1 || iMonth == 3 || iMonth ==5 || iMonth == 8 || iMonth == 10))
                iMonth += 1;
        }



        // The row keeps its day in the date column, takes the new English month and year, and
        // stores hijariMonth in hijari_mm.
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date", hijari_date);
        values.put("month",iMonth);
        values.put("hijari_mm", hijariMonth);
        values.put("year",year);
        db.update("monthly_reminder", values, "id=" + id, null);

        type.equals("English");

        // iMonth is 0-based and scheduleAlarm subtracts one, hence + 1. The key id + 2000000, e.g.
        // "15" gives 2000015, replaces the alarm set by insertMonthlyReminder.
        scheduleAlarm(context,
                Integer.parseInt(id) + 2000000,
                Integer.parseInt(hijari_date),
                (iMonth + 1),
                year,
                hh_24,
                minute,
                msg,
                0,
                0);
    }

    /**
     * Overwrites every field of the row and re-arms its alarm. month is 0-based here, as in
     * insertMonthlyReminder, and the key id + 2000000 replaces the earlier alarm.
     */
    public void updateMonthlyReminder(Context context, String id, String date, int month, String type, String msg,int year,
                                      int hh, int mm, String zone,  int hijari_mm, int hijari_year,
                                      int hijari_date, int hh_24) {
        db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("date",date);
        values.put("month",month);
        values.put("type",type);
        values.put("msg",msg);
        values.put("hh",hh);
        values.put("mm",mm);
        values.put("zone",zone);
        values.put("year",year);
        values.put("hijari_mm",hijari_mm);
        values.put("hijari_year",hijari_year);
        values.put("hijari_date",hijari_date);
        values.put("hh_24",hh_24);
        db.update("monthly_reminder", values, "id=" + id, null);

        type.equals("English");

        scheduleAlarm(context,
                Integer.parseInt(id) + 2000000,
                Integer.parseInt(date),
                (month + 1),
                year,
                hh_24,
                mm,
                msg,
                0,
                0);
    }

    /**
     * Exports every my_reminder row except its photo. It returns an empty string, not "[]", when
     * the table is empty or anything throws.
     */
    public String exportReminderJson() {
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery("select * from my_reminder ", null);
            JSONArray resultSet = new JSONArray();
            if (cur != null && cur.getCount() > 0) {
                cur.getColumnNames();
                while (cur.moveToNext()) {
                    JSONObject object = new JSONObject();

                    object.put("id", cur.getLong(cur.getColumnIndex("id")));
                    object.put("name", cur.getString(cur.getColumnIndex("name")));

                    object.put("e_day", cur.getInt(cur.getColumnIndex("e_day")));
                    // Adds 1 to the stored 0-based English month, so the JSON holds a 1-based
                    // month.
                    object.put("e_month", cur.getInt(cur.getColumnIndex("e_month")) + 1);
                    object.put("e_year", cur.getInt(cur.getColumnIndex("e_year")));

                    object.put("h_day", cur.getInt(cur.getColumnIndex("h_day")));
                    object.put("h_month", cur.getInt(cur.getColumnIndex("h_month")));
                    object.put("h_year", cur.getInt(cur.getColumnIndex("h_year")));

                    object.put("is_hijri", cur.getInt(cur.getColumnIndex("is_hijri")));
                    object.put("is_english", cur.getInt(cur.getColumnIndex("is_english")));
                    object.put("type", cur.getString(cur.getColumnIndex("type")));
                    object.put("is_before", cur.getInt(cur.getColumnIndex("is_before")));
                    resultSet.put(object);
                }
                return resultSet.toString();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Same as exportReminderJson for the event table, including photo and the seven weekday flags,
     * and with the same empty-string result.
     */
    public String exportEventsJson() {
        try {
            db = this.getWritableDatabase();
            cur = db.rawQuery("select * from event ", null);
            JSONArray resultSet = new JSONArray();
            if (cur != null && cur.getCount() > 0) {
                cur.getColumnNames();
                while (cur.moveToNext()) {
                    JSONObject object = new JSONObject();
                    object.put("id", cur.getLong(cur.getColumnIndex("id")));
                    object.put("name", cur.getString(cur.getColumnIndex("name")));

                    object.put("w_day", cur.getString(cur.getColumnIndex("w_day")));

                    object.put("e_day", cur.getInt(cur.getColumnIndex("e_day")));
                    // Adds 1 to the stored e_month, as exportReminderJson does.
                    object.put("e_month", cur.getInt(cur.getColumnIndex("e_month")) + 1);
                    object.put("e_year", cur.getInt(cur.getColumnIndex("e_year")));

                    object.put("h_day", cur.getInt(cur.getColumnIndex("h_day")));
                    object.put("h_month", cur.getInt(cur.getColumnIndex("h_month")));
                    object.put("h_year", cur.getInt(cur.getColumnIndex("h_year")));

                    object.put("d_hr", cur.getInt(cur.getColumnIndex("d_hr")));
                    object.put("d_min", cur.getInt(cur.getColumnIndex("d_min")));
                    object.put("d_before", cur.getInt(cur.getColumnIndex("d_before")));

                    object.put("photo", cur.getString(cur.getColumnIndex("photo")));


                    object.put("sun", cur.getInt(cur.getColumnIndex("sun")));
                    object.put("mon", cur.getInt(cur.getColumnIndex("mon")));
                    object.put("tue", cur.getInt(cur.getColumnIndex("tue")));
                    object.put("wed", cur.getInt(cur.getColumnIndex("wed")));
                    object.put("thu", cur.getInt(cur.getColumnIndex("thu")));
                    object.put("fri", cur.getInt(cur.getColumnIndex("fri")));
                    object.put("sat", cur.getInt(cur.getColumnIndex("sat")));
                    object.put("repeate", cur.getInt(cur.getColumnIndex("repeate")));


                    resultSet.put(object);
                }
                return resultSet.toString();
            }
            return "";
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Exports every monthly reminder and returns "[]" for an empty table. JSON errors are passed
     * to the caller rather than caught.
     */
    public String exportMonthlyRemindersJson() throws JSONException {
        JSONArray resultSet = new JSONArray();
        String Selectquery = "SELECT  * FROM monthly_reminder";
        db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(Selectquery, null);
          int i = 1;
        if (cursor.moveToFirst()) {
            do {
                 if (i > 0) {

                JSONObject object = new JSONObject();
                object.put("id", cursor.getInt(cursor.getColumnIndex("id")));

                object.put("date", cursor.getString(cursor.getColumnIndex("date")));
                // getInt on these text columns makes SQLite convert the text to an integer, so
                // non-numeric text becomes 0.
                object.put("month", cursor.getInt(cursor.getColumnIndex("month")));

                object.put("type", cursor.getString(cursor.getColumnIndex("type")));
                object.put("msg", cursor.getString(cursor.getColumnIndex("msg")));

                object.put("hh", cursor.getInt(cursor.getColumnIndex("hh")));
                object.put("mm", cursor.getInt(cursor.getColumnIndex("mm")));
                object.put("zone", cursor.getString(cursor.getColumnIndex("zone")));
                object.put("year", cursor.getInt(cursor.getColumnIndex("year")));

                object.put("hijari_mm", cursor.getInt(cursor.getColumnIndex("hijari_mm")));
                object.put("hijari_year", cursor.getInt(cursor.getColumnIndex("hijari_year")));
                object.put("hijari_date", cursor.getInt(cursor.getColumnIndex("hijari_date")));
                object.put("hh_24", cursor.getInt(cursor.getColumnIndex("hh_24")));

                resultSet.put(object);
                     }
                i++;

            } while (cursor.moveToNext());
        }
        return resultSet.toString();
    }

    //update the time of an adat alarm
    public void updateAdatAlarm(String hour, String minute, String alarmId) {
        String sql = "UPDATE [adat_table] SET [adat_hour]=?,[adat_minit]=? WHERE [alarm_id]=?";

        try {
            db = this.getWritableDatabase();
            db.execSQL(sql, new Object[]{hour, minute, alarmId});
        } catch (Exception e) {
            System.out.println("error on alarm update = " + e);
        }

    }

    //delete reminder entry with id id from sqlite database
    public void deleteReminder(long id) {
        // Deletes the row only; nothing here cancels the birthday alarm.
        db = this.getWritableDatabase();
        db.execSQL("delete from my_reminder where id = " + id);
    }

    //delete event entry with id id from sqlite database
    public void deleteEvent(long id) {
        // Deletes the row only; the alarm under id + 1000000 is not cancelled here.
        db = this.getWritableDatabase();
        db.execSQL("delete from event where id = " + id);

    }

    //add the audio and pdf url columns to tbl_m_miqaat if missing
    public void addMiqaatUrlColumns()
    {
        // Each column is added only after columnExists reports it missing, so this can run more
        // than once. Any error is printed and ends the method.
        try {
            db = this.getWritableDatabase();
            if(!columnExists("tbl_m_miqaat","audio_url")) {
                db.execSQL("ALTER TABLE tbl_m_miqaat ADD COLUMN `audio_url` VARCHAR(1000) NOT NULL DEFAULT ''");
            }
            if(!columnExists("tbl_m_miqaat","pdf_url")) {
                db.execSQL("ALTER TABLE tbl_m_miqaat ADD COLUMN `pdf_url` VARCHAR(1000) NOT NULL DEFAULT ''");
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean columnExists(String table, String columnName) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);

        cursor.moveToFirst();

        boolean exist = false;
        do {
            String cname = cursor.getString(1);
            if(cname.equals(columnName))
            {
                exist = true;
            }

        } while(cursor.moveToNext());
        cursor.close();
        return exist;
    }

    public void rebuildNotificationTable() {
        db = this.getWritableDatabase();
        // Renames the old table, recreates it with 17 columns in a fixed order, copies the rows
        // and drops the copy.
        db.execSQL("ALTER TABLE city_admin_notification_log RENAME TO temp");
        db.execSQL("CREATE TABLE \"city_admin_notification_log\" (\n\t\"id\"\tINT(100) NOT NULL,\n\t\"message\"\tVARCHAR(1001) NOT NULL,\n\t\"send_by\"\tVARCHAR(80) NOT NULL,\n\t\"message_time\"\tTIMESTAMP NOT NULL,\n\t\"category\"\tVARCHAR(45) NOT NULL DEFAULT '',\n\t\"image\"\tVARCHAR(1001) NOT NULL DEFAULT '',\n\t\"audio\"\tVARCHAR(1000) NOT NULL DEFAULT '',\n\t\"is_read\"\tINTEGER(1) NOT NULL DEFAULT 0,\n\t\"sendername\"\tVARCHAR(250) NOT NULL DEFAULT '',\n\t\"subject\"\tVARCHAR(250) NOT NULL DEFAULT '',\n\t\"hijari_date\"\tVARCHAR(80) NOT NULL DEFAULT '',\n\t\"link\"\tVARCHAR(250) NOT NULL DEFAULT '',\n\t\"contact_one\"\tVARCHAR(45) NOT NULL DEFAULT '',\n\t\"contact_two\"\tVARCHAR(45) NOT NULL DEFAULT '',\n\t\"email_id\"\tVARCHAR(45) NOT NULL DEFAULT '',\n\t\"instagram\"\tTEXT NOT NULL,\n\t\"youtube\"\tTEXT NOT NULL\n)");
        // The copy has no column list, so the old table must have the same 17 columns in the same
        // order; otherwise SQLite fails the insert and leaves the data in "temp".
        db.execSQL("insert into city_admin_notification_log  select * from temp");
        db.execSQL("drop table temp");
    }

    /**
     * Plain CREATE TABLE fails if my_reminder or event already exist, and the ALTERs fail if those
     * notification columns are present, so this runs only once per database.
     */
    public void createReminderTables() {
        db = this.getWritableDatabase();
        // This column order is what toReminderList, toEventList, rescheduleAllEvents and
        // getRepeatingEventDates read by position.
        db.execSQL("CREATE TABLE my_reminder (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, photo TEXT, e_day INTEGER, e_month INTEGER, e_year INTEGER, h_day INTEGER, h_month INTEGER, h_year INTEGER, is_hijri INTEGER, is_english INTEGER, type TEXT, is_before INTEGER)");
        db.execSQL("CREATE TABLE event (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, w_day TEXT, e_day INTEGER, e_month INTEGER, e_year INTEGER, h_day INTEGER, h_month INTEGER, h_year INTEGER, d_hr INTEGER, d_min INTEGER, d_before INTEGER, photo TEXT, sun INTEGER, mon INTEGER, tue INTEGER, wed INTEGER, thu INTEGER, fri INTEGER, sat INTEGER,repeate INTEGER)");
        db.execSQL("ALTER TABLE city_admin_notification_log ADD COLUMN `contact_one` VARCHAR(45) NOT NULL DEFAULT ''");
        db.execSQL("ALTER TABLE city_admin_notification_log ADD COLUMN `contact_two` VARCHAR(45) NOT NULL DEFAULT ''");
        db.execSQL("ALTER TABLE city_admin_notification_log ADD COLUMN `instagram` VARCHAR(45) NOT NULL DEFAULT ''");
        db.execSQL("ALTER TABLE city_admin_notification_log ADD COLUMN `youtube` VARCHAR(45) NOT NULL DEFAULT ''");
    }

    public void createMonthlyReminderTable() {
        db = this.getWritableDatabase();
        // Every column besides id is TEXT, which is why numeric reads such as getInt and date = 7
        // rely on SQLite's conversions.
        db.execSQL("CREATE TABLE monthly_reminder(id INTEGER PRIMARY KEY, date TEXT, month TEXT, type TEXT, msg TEXT, hh TEXT, mm TEXT, zone TEXT, year TEXT, hijari_mm TEXT, hijari_year TEXT, hh_24 TEXT, hijari_date TEXT )");
        // The rebuilt tdty table puts an autoincrement id first. The positional copy therefore
        // expects the old table to hold these six columns in this order, while importTdty fills
        // only the five named ones and lets id auto-assign.
        db.execSQL("CREATE TABLE [tbl_m_tdty1] ( [id] integer PRIMARY KEY AUTOINCREMENT, [fld_int_tdtyid] INTEGER, [fld_vchar_tdtydate] VARCHAR2, [fld_vchar_tdtytxt] TEXT, [fld_bln_tdtyflg] VARCHAR2, [fld_int_tdtytypeid] INTEGER)");
        db.execSQL("insert into tbl_m_tdty1 select * from tbl_m_tdty");
        db.execSQL("drop table tbl_m_tdty");
        db.execSQL("ALTER TABLE tbl_m_tdty1  RENAME TO tbl_m_tdty");
        db.execSQL("ALTER TABLE tbl_m_miqaat ADD COLUMN `filesize` VARCHAR(350) NOT NULL DEFAULT ''");
    }

    /**
     * The same tdty rebuild as in createMonthlyReminderTable, without the other steps.
     */
    public void rebuildTdtyTable() {
        db = this.getWritableDatabase();
        db.execSQL("CREATE TABLE [tbl_m_tdty1] ( [id] integer PRIMARY KEY AUTOINCREMENT, [fld_int_tdtyid] INTEGER, [fld_vchar_tdtydate] VARCHAR2, [fld_vchar_tdtytxt] TEXT, [fld_bln_tdtyflg] VARCHAR2, [fld_int_tdtytypeid] INTEGER)");
        db.execSQL("insert into tbl_m_tdty1 select * from tbl_m_tdty");
        db.execSQL("drop table tbl_m_tdty");
        db.execSQL("ALTER TABLE tbl_m_tdty1  RENAME TO tbl_m_tdty");
    }

    public void addSyncColumn() {
        db = this.getWritableDatabase();
        // Appends is_sync with default 0; existing rows get 0.
        db.execSQL("ALTER TABLE my_reminder ADD COLUMN `is_sync` INTEGER(1) NOT NULL DEFAULT 0");
    }

    /**
     * Removes the country named 'Africa', adds the subject and hijari_date columns, and leaves
     * every city's dlsflag at 0, because the second update covers all rows. The ALTERs throw if
     * those columns already exist.
     */
    public void applyLegacyMigrations()
    {
        db = this.getWritableDatabase();
        String sql3 = "DELETE FROM [tbl_m_country] where [name]='Africa'";
        db.execSQL(sql3);
        String sql = "ALTER TABLE city_admin_notification_log ADD COLUMN `subject` VARCHAR(250) NOT NULL DEFAULT ''";
        db.execSQL(sql);
        String sql2 = "ALTER TABLE city_admin_notification_log ADD COLUMN `hijari_date` VARCHAR(80) NOT NULL DEFAULT ''";
        db.execSQL(sql2);
        String btData = "update [tbl_m_citydata] set dlsflag = 0 where tz = 0 ";
        db.execSQL(btData);
        String btData1 = "update [tbl_m_citydata] set dlsflag = 0";
        db.execSQL(btData1);

    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase empties the notification log but changes no schema.
        // SQLiteOpenHelper then records the new version.
        if(newVersion > oldVersion){
            String sql="delete from city_admin_notification_log";
            db.execSQL(sql);
        }
    }
}
