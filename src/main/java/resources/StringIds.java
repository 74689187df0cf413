package resources;

import com.jallalor.R;

/**
 * Strings of the document-upload screens.
 */
public final class StringIds {

    public static final int UPLOAD_URL = R.string.upload_url;
}
