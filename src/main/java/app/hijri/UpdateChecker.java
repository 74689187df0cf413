/*
 * Compares the installed version code with the latest one reported by the API and, when the online
 * one is newer and flagged for update, shows an in-activity update panel. The network call runs
 * asynchronously through Retrofit, and the callback wires the panel's buttons: one opens the app's
 * store page, the other hides the panel and books an alarm to check again a day later.
 */
package app.hijri;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jallalor.R;
import com.jallalor.activity.HomeActivity;
import com.jallalor.services.AppUpdateBroadCastReciever;

import app.api.ApiClient;
import app.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.VersionResponse;

public class UpdateChecker {

    public static UpdateChecker create() {
        return new UpdateChecker();
    }

    public void checkForUpdate(HomeActivity activity, RelativeLayout dialog) {
        // If the package lookup fails, versionCode stays 0, so any positive online version code
        // counts as newer.
        int versionCode = 0;
        String versionName;
        try {
            versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
            versionCode = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The callback and lambdas need an effectively final copy of the version code.
        int localVersionCode = versionCode;
        Call<VersionResponse> call = ApiClient.create().create(ApiService.class).latestVersion();
        System.out.println("localVersionCode " + localVersionCode);
        call.enqueue(new Callback<VersionResponse>() {
            // Network failures are only logged; the panel stays as it was.
            @Override
            public void onFailure(Call<VersionResponse> call, Throwable error) {
                Log.e("check_version", "error = " + error);
            }

            @Override
            public void onResponse(Call<VersionResponse> call, Response<VersionResponse> response) {
                if (response.isSuccessful()) {
                    // The panel is considered only when the body reports success and the update
                    // status is the string 1.
                    if (response.body().isSuccess() && response.body().getUpdateStatus().equals("1")) {
                        final int onlineVersionCode = response.body().getVersionCode();
                        SharedPreferences sharedPref = activity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPref.edit();
                        // The online code is saved before the version comparison, so it is stored
                        // even when no panel is shown.
                        editor.putInt("onlineVersionCode", onlineVersionCode);
                        editor.apply();
                        // Example: installed 12 and online 13 shows the panel; equal or lower
                        // online codes leave it hidden.
                        if (localVersionCode < onlineVersionCode) {
                            dialog.setVisibility(View.VISIBLE);
                            ImageView ivCross = dialog.findViewById(R.id.iv_cross_btn);
                            // A cancelable value of 1 shows the close button; any other value
                            // hides it and leaves only the update button.
                            if (response.body().getCancelable().equals("1")) {
                                ivCross.setVisibility(View.VISIBLE);
                            } else {
                                ivCross.setVisibility(View.INVISIBLE);
                            }
                            View linearUpdateBtn = dialog.findViewById(R.id.linear_update_btn);
                            linearUpdateBtn.setOnClickListener(v -> openPlayStore(activity, v));

                            ivCross.setOnClickListener(v -> dismissAndSchedule(dialog, activity, v));
                        }
                    }
                }
            }

            private static void openPlayStore(HomeActivity activity, View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.jallalor"));
                // NEW_TASK lets the store page open in its own task.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(i);

            }

            private static void dismissAndSchedule(RelativeLayout dialog, HomeActivity activity, View v) {
                dialog.setVisibility(View.GONE);

                SharedPreferences defaultSharedPref = PreferenceManager.getDefaultSharedPreferences(activity);
                long alarmTime = System.currentTimeMillis() + AlarmManager.INTERVAL_DAY;
                // LAST_LAUNCH_DATE holds the next check time in epoch milliseconds as a string,
                // not the current launch time.
                String message = "" + alarmTime;
                defaultSharedPref.edit().putString("LAST_LAUNCH_DATE", message).apply();

                Intent intentAlarm = new Intent(activity, AppUpdateBroadCastReciever.class);
                intentAlarm.putExtra("Message", "Check App Update");
                PendingIntent appUpdatePendingIntent = PendingIntent.getBroadcast(activity, 10101, intentAlarm, PendingIntent.FLAG_MUTABLE);

                AlarmManager alarmManager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                // Request code 10101 names a single alarm, so cancelling it first leaves at most
                // one pending update check.
                alarmManager.cancel(appUpdatePendingIntent);
                NotificationHelper.scheduleAlarm(activity, alarmTime, appUpdatePendingIntent);
            }
        });
    }
}
