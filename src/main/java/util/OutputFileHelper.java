package util;

import android.app.Application;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Names the file the camera writes its next picture to: Pictures/DigitalKYC/IMG_yyyyMMdd_HHmmss.jpg, the folder
 * PreviewActivity deletes it from.
 */
public class OutputFileHelper {

    public static File getOutputFile(Application application) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "DigitalKYC");
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(dir, "IMG_" + stamp + ".jpg");
    }
}
