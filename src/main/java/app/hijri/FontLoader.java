/*
 * Loads Roboto typefaces in five weights from the app's assets folder, with one static method per
 * weight, each passing a fixed file name to Typeface.createFromAsset.
 */
package app.hijri;

import android.content.Context;
import android.graphics.Typeface;

public class FontLoader {

    /**
     * The file name must match an asset exactly, including the _0 suffix that three of the names
     * carry; a name not found there makes createFromAsset throw.
     */
    public static Typeface loadBold(Context activityContext) {
        return Typeface.createFromAsset(activityContext.getAssets(), "Roboto-Bold_0.ttf");
    }

    public static Typeface loadMedium(Context activityContext) {
        return Typeface.createFromAsset(activityContext.getAssets(), "Roboto-Medium_0.ttf");
    }

    public static Typeface loadThin(Context activityContext) {
        return Typeface.createFromAsset(activityContext.getAssets(), "Roboto-Thin.ttf");
    }

    public static Typeface loadLight(Context activityContext) {
        return Typeface.createFromAsset(activityContext.getAssets(), "Roboto-Light.ttf");
    }

    public static Typeface loadRegular(Context activityContext) {
        return Typeface.createFromAsset(activityContext.getAssets(), "Roboto-Regular_0.ttf");
    }
}
