package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of a monthly dua's pdf-and-audio list, known by its title.
 */
public class WasheqItem {

    @SerializedName("title")
    private String title;

    public String getTitle() {
        return title;
    }
}
