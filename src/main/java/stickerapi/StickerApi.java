/*
 * Declares the Retrofit GET on the stickers path, passing the category as the category_id query
 * parameter.
 */
package stickerapi;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import stickermodel.StickerListResponse;

/**
 * The sticker calls.
 */
public interface StickerApi {

    @GET("stickers")
    Call<StickerListResponse> getStickers(@Query("category_id") String categoryId);
}
