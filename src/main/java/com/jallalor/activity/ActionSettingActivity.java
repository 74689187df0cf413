/*
 * Shows two setup steps, a battery optimisation exemption and autostart, each tracked by a boolean
 * flag and a tick or arrow icon. onCreate looks up the views, the PowerManager and the package
 * name, then checks the battery state once. Tapping either row opens the matching system settings
 * screen. Returning from the battery screen through onActivityResult checks the exemption again.
 * The allow button closes the screen only when both flags are true.
 */
package com.jallalor.activity;

import autostart.AutoStartChecker;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jallalor.R;

public class ActionSettingActivity extends Activity{
    private ImageView autostartCheckIcon,batteryOptiIcon;
    private Button allowAutoStartButton,doneButton;
    private PowerManager powerManager;
    /**
     * Matched in onActivityResult to recognise a return from the battery optimisation settings
     * screen.
     */
    private int batteryRequestCode = 100;
    /**
     * allowAutoStartButton finishes the activity only when both flags are true.
     */
    private boolean batteryOptimisationDone = false,autoStartDone = false;
    private String packageName;
    private RelativeLayout autostartLayout,batteryOptimisationLayout;
    /**
     * Only ever sets the flag to true. Below API 23 there is no exemption to grant, so the flag is
     * set directly.
     */
    private void refreshBatteryStatus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (powerManager.isIgnoringBatteryOptimizations(packageName)) {
                batteryOptimisationDone = true;
                batteryOptiIcon.setImageResource(R.drawable.tick);
            }
        } else {
            batteryOptimisationDone = true;
            batteryOptiIcon.setImageResource(R.drawable.tick);
        }
    }
    /**
     * Starts the system battery optimisation list for a result. Any exception, such as no screen
     * handling the action, is only printed, so the flag and icon stay as they were.
     */
    private void openBatteryOptimisationSettings(){
        try{
            Intent intent = new Intent();
            intent.setAction(android.provider.Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS);
            startActivityForResult(intent,batteryRequestCode);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * Tries this package's app details screen and falls back to the general applications list when
     * no activity handles it. autoStartDone is set once either screen has been started; nothing
     * here reads back the user's choice.
     */
    private void openAppDetailsSettings() {
        try {
            Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.parse("package:"+ getPackageName()));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // for other devices
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
            startActivity(intent);
        }
        autoStartDone = true;
        autostartCheckIcon.setImageResource(R.drawable.tick);
    }
    /**
     * A checker that reports autostart as allowed marks the step done. Otherwise the icon resets
     * to the arrow and the app details screen opens, and openAppDetailsSettings then sets the flag
     * back to true.
     */
    public void updateAutoStartStatus() {
        AutoStartChecker autoStartChecker = AutoStartChecker.getInstance();
        if (autoStartChecker.isAutoStartAllowed(this)) {
            autoStartDone = true;
            autostartCheckIcon.setImageResource(R.drawable.tick);
        } else {
            autostartCheckIcon.setImageResource(R.drawable.ic_arrow);
            autoStartDone = false;
            openAppDetailsSettings();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == batteryRequestCode){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (powerManager.isIgnoringBatteryOptimizations(getPackageName())) {
                    batteryOptiIcon.setImageResource(R.drawable.tick);
                    batteryOptimisationDone = true;
                } else {
                    batteryOptimisationDone = false;
                    batteryOptiIcon.setImageResource(R.drawable.ic_arrow);}
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_setting);
        // Keeps a touch outside the window from closing it, so the screen ends only through
        // finish().
        setFinishOnTouchOutside(false);
        autostartLayout = findViewById(R.id.autostartLayout);
        autostartCheckIcon = findViewById(R.id.autostartCheckIcon);
        allowAutoStartButton = findViewById(R.id.allowAutoStart);
        doneButton = findViewById(R.id.done);
        batteryOptiIcon = findViewById(R.id.batteryOptiIcon);
        batteryOptimisationLayout = findViewById(R.id.batteryOptimisationLayout);
        powerManager = (PowerManager) getSystemService(POWER_SERVICE);
         packageName = getPackageName();
         // Needs powerManager and packageName to be set first, because it reads both.
         refreshBatteryStatus();
        //end battery optimisation
        batteryOptimisationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below API 23 the tap does nothing, since refreshBatteryStatus has already marked
                // the step done.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        openBatteryOptimisationSettings();
                }
            }
        });
        /***********  set autostart **************/
        autostartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    AutoStartChecker autoStartChecker = AutoStartChecker.getInstance();
                    // When the checker reports that autostart can be managed,
                    // updateAutoStartStatus checks the state. Otherwise the app details screen
                    // opens directly. Any exception is only printed.
                    if (autoStartChecker.isAutoStartPermitted(ActionSettingActivity.this)) {
                        updateAutoStartStatus();
                    } else {
                        openAppDetailsSettings();
                    }
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
        });
        allowAutoStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    if(batteryOptimisationDone && autoStartDone){
                        finish();
                    }else{
                        Toast.makeText(ActionSettingActivity.this,"Please complete the required setting",Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){e.printStackTrace();}
            }
        });
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {}
        });
    }
}
