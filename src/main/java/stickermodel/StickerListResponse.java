package stickermodel;

import java.util.List;

/**
 * Answer of {@link stickerapi.StickerApi#getStickers}: the stickers of one category.
 */
public class StickerListResponse {

    private List<SubCategoryItem> data;

    public List<SubCategoryItem> getData() {
        return data;
    }
}
