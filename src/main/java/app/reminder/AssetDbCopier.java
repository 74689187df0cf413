package app.reminder;

import android.app.AppGlobals;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Puts the shipped database (asset jallalor_db, with its tables and master data) in the app's
 * database folder, where ReminderDatabase opens it. A database already there is kept.
 */
public class AssetDbCopier {

    private static final String DB_NAME = "jallalor_db";

    public void copyAssets(AssetManager assetManager) {
        File target = AppGlobals.getInitialApplication().getDatabasePath(DB_NAME);
        if (target.exists()) {
            return;
        }
        target.getParentFile().mkdirs();
        try (InputStream in = assetManager.open(DB_NAME); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            target.delete();
        }
    }
}
