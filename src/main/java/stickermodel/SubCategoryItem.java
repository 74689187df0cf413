package stickermodel;

import com.google.gson.annotations.SerializedName;

/**
 * One sticker: the category it belongs to and its picture.
 */
public class SubCategoryItem {

    @SerializedName("category_id")
    private String categoryId;

    @SerializedName("image")
    private String image;

    public String getCategoryId() {
        return categoryId;
    }

    public String getImage() {
        return image;
    }
}
