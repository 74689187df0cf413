package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One audio of a monthly dua, as the server lists it: its title and the url of its file.
 */
public class AudioItem {

    @SerializedName("title")
    private String title;

    @SerializedName("audio_url")
    private String audioUrl;

    public String getTitle() {
        return title;
    }

    public String getAudioUrl() {
        return audioUrl;
    }
}
