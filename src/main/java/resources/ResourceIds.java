/*
 * Collects the R.id values of the upload screens' views in one class, so those screens reach their
 * status and message texts, buttons, preview image and list through these constants. Each field
 * simply aliases the matching R.id entry.
 */
package resources;

import com.jallalor.R;

/**
 * View ids of the document-upload screens.
 */
public final class ResourceIds {

    public static final int statusText = R.id.statusText;
    public static final int uploadButton = R.id.uploadButton;
    public static final int previewImage = R.id.previewImage;
    public static final int retakeButton = R.id.retakeButton;
    public static final int retakeIcon = R.id.retakeIcon;
    public static final int messageText = R.id.messageText;
    public static final int retryButton = R.id.retryButton;
    public static final int exitButton = R.id.exitButton;
    public static final int recyclerView = R.id.recyclerView;
    public static final int doneButton = R.id.doneButton;
}
