/*
 * Imports three bundled JSON assets into the local reminder database while running as a foreground
 * service with a notification. onStartCommand posts the notification, promotes the service to the
 * foreground and starts a background thread. That thread runs syncTdty, which on success starts a
 * new thread for syncMiqaatTypes, which in turn starts one for syncMiqaats. Each step starts the
 * next only after its own import returns, and its "status" flag must be true. Only the last step
 * records a completion preference and stops the service.
 */
package com.jallalor.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.jallalor.R;
import com.jallalor.activity.HomeActivity;

import app.reminder.ReminderDatabase;

import java.io.IOException;
import java.io.InputStream;

import app.api.ApiClient;
import app.api.ApiService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.hijri.PreferenceHelper;

public class SyncDataForegroundService extends Service {
    Context context;
    ApiService repository;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Set before any thread starts, so the background steps that read this field through
        // Thread.start see the value.
        context = this;
        Intent intent1 = new Intent(context, HomeActivity.class);
        // The truncated millisecond cast gives each start its own request code, so an earlier
        // PendingIntent is not reused. FLAG_MUTABLE states the mutability explicitly, which API 31
        // and later require.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) System.currentTimeMillis(), intent1, PendingIntent.FLAG_MUTABLE);

        // Uses the same static channel id that createNotificationChannel registers. Priority 2 is
        // PRIORITY_MAX, and defaults -1 is DEFAULT_ALL (sound, vibration and lights).
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, notificationChannelId)
                .setContentTitle("Jallalor")
                .setContentText("Data sync in inprogress")
                .setStyle(new NotificationCompat.BigTextStyle())
                .setSmallIcon(R.mipmap.ic_launcher_noti_small)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.lancher_icon))
                .setPriority(2)
                .setDefaults(-1)
                .setContentIntent(pendingIntent)
                .setVibrate(new long[]{1000, 1000, 1000, 1000, 1000})
                .setAutoCancel(false);

        // On API 26 and later the channel must exist before startForeground posts this
        // notification, so it is created before build and startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createNotificationChannel(context);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setVisibility(Notification.VISIBILITY_PUBLIC);
        }

        Notification notification = builder.build();
        // Plain assignment, so every flag the builder set is replaced by FLAG_AUTO_CANCEL alone.
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        // Notification id 121 stays shown while the service is in the foreground.
        startForeground(121, notification);
        repository = ApiClient.create().create(ApiService.class);
        // The imports run off the main thread, so onStartCommand returns at once. START_STICKY
        // lets the system recreate a killed service; onStartCommand then runs again and restarts
        // the whole chain.
        new Thread(this::startSyncChain).start();
        return START_STICKY;
    }

    /**
     * Static so that both the builder and the channel creation use one id.
     */
    private static String notificationChannelId = "Syn_Notificatino";

    private static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                // Recreating a channel with an existing id keeps the registered channel, so
                // running this on every start is harmless.
                NotificationChannel notificationChannel = new NotificationChannel(notificationChannelId, "SYNC_NOTIFICATION", NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager.createNotificationChannel(notificationChannel);
            }
        }
    }


    // Imports the bundled asset data in sequence: tdty, then miqaat types, then miqaats.
    private void startSyncChain() {
        // Catches anything the first step throws. Later steps run on their own threads, each with
        // its own catch.
        try {
            syncTdty();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


public void syncTdty(){
    String json = null;
    // Reads the whole asset into a buffer sized by available(). On IOException json stays null and
    // nothing is imported.
    try {
        InputStream is = getAssets().open("tdty.json");
        int size = is.available();
        byte[] buffer = new byte[size];
        is.read(buffer);
        is.close();
        json = new String(buffer, "UTF-8");
    } catch (IOException e) {
        e.printStackTrace();
    }
try {
    JSONObject jsonObject = new JSONObject(json);
    // optBoolean gives false when "status" is missing. False ends the chain at this step: later
    // imports do not run and this code never stops the service.
    Boolean status = jsonObject.optBoolean("status");
    if (status) {
        // getJSONArray throws JSONException when "data" is missing, which the catch below handles.
        JSONArray data = jsonObject.getJSONArray("data");
        // Concatenating with "" calls JSONArray.toString(), which passes the array to importTdty
        // as compact JSON text.
        ReminderDatabase.getInstance(context).importTdty(data + "");
        // The next step gets a fresh thread and starts only after importTdty has returned.
        new Thread(() -> {
            try {
                syncMiqaatTypes();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }
    }catch (JSONException e) {
        e.printStackTrace();
    }
}


    public void syncMiqaatTypes() {
        String json = null;
        try {
            InputStream is = getAssets().open("miqaattype.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Boolean status = jsonObject.optBoolean("status");
            if (status) {
                // optJSONArray returns null when "data" is missing. The toString call below then
                // throws a NullPointerException, which this JSONException catch misses. It reaches
                // the catch(Exception) around the caller's thread body.
                JSONArray data = jsonObject.optJSONArray("data");
                ReminderDatabase.getInstance(context).importMiqaatTypes(data.toString());
                new Thread(() -> {
                    try {
                        syncMiqaats();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }).start();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Last link of the chain, started only from syncMiqaatTypes after the miqaat types are
     * imported.
     */
    public void syncMiqaats() {

        String json = null;
        try {
            InputStream is = getAssets().open("miqaats.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            Boolean status = jsonObject.optBoolean("status");
            if (status) {
                JSONArray data = jsonObject.optJSONArray("data");
                ReminderDatabase.getInstance(context).importMiqaats(data.toString());
                // Written only here, after all three imports returned with status true, so the key
                // marks a fully completed chain.
                PreferenceHelper.putString(context, "miqaat_tdty_sync_1", "synced");
                // stopSelf ends the service. stopForeground(false) leaves the foreground state but
                // keeps the notification on screen.
                stopSelf();
                stopForeground(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
