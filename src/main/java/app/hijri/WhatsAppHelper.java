/*
 * Opens a chat with one fixed phone number by handing a send URL to whichever app handles
 * ACTION_VIEW.
 */
package app.hijri;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Centralizes WhatsApp chat launching logic.
 */
public class WhatsAppHelper {

    /**
     * Opens a WhatsApp chat with a fixed phone number.
     */
    public static void openWhatsAppChat(Context context) {
        String mbNo = "+910000000000";
        String url = "" + mbNo;
        Intent i = null;
        if (url.startsWith("http://")) {
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
        } else {
            url = "http://api.whatsapp.com/send?phone=" + url;
            i = new Intent(Intent.ACTION_VIEW, Uri.parse("" + url));
        }
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }
}
