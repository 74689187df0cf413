package autostart;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

/**
 * Finds and opens the manufacturer's own "autostart" settings screen, where the user lets the app
 * start in the background. Android itself has no such setting, so only the screens of the known
 * manufacturers are tried.
 */
public class AutoStartChecker {

    private static final String[][] SCREENS = {
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"redmi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.startupapp.StartupAppListActivity"},
            {"vivo", "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"vivo", "com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"},
            {"huawei", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"honor", "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"letv", "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"asus", "com.asus.mobilemanager", "com.asus.mobilemanager.entry.FunctionActivity"},
    };

    private static AutoStartChecker instance;

    public static AutoStartChecker getInstance() {
        if (instance == null) {
            instance = new AutoStartChecker();
        }
        return instance;
    }

    /**
     * True when this device has an autostart settings screen that can be opened.
     */
    public boolean isAutoStartPermitted(Context context) {
        return findScreen(context) != null;
    }

    /**
     * Opens the autostart settings screen so that the user can allow the app there. Returns true
     * when the screen was opened.
     */
    public boolean isAutoStartAllowed(Context context) {
        Intent intent = findScreen(context);
        if (intent == null) {
            return false;
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private Intent findScreen(Context context) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        PackageManager packageManager = context.getPackageManager();
        for (String[] screen : SCREENS) {
            if (!manufacturer.equals(screen[0])) {
                continue;
            }
            Intent intent = new Intent().setComponent(new ComponentName(screen[1], screen[2]));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (!packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty()) {
                return intent;
            }
        }
        return null;
    }
}
