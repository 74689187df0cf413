/*
 * Gives the upload screens' preview, result and status-dialog layouts names through constants that
 * alias their R.layout ids.
 */
package resources;

import com.jallalor.R;

/**
 * Layouts of the document-upload screens.
 */
public final class LayoutIds {

    public static final int activityPreview = R.layout.activity_preview;
    public static final int activityResult = R.layout.activity_result;
    public static final int dialogLayout = R.layout.dialog_upload_status;
}
