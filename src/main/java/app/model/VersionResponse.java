package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's answer to latestVersion: whether the call succeeded, whether an update is
 * offered ("1"), the newest version code, and whether the update may be skipped ("1").
 */
public class VersionResponse {

    @SerializedName("status")
    private boolean success;
    @SerializedName("update_status")
    private String updateStatus;
    @SerializedName("version_code")
    private int versionCode;
    @SerializedName("cancelable")
    private String cancelable;

    public boolean isSuccess() {
        return success;
    }

    public String getUpdateStatus() {
        return updateStatus;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getCancelable() {
        return cancelable;
    }
}
