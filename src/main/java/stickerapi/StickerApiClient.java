package stickerapi;

import app.api.ApiClient;

import retrofit2.Retrofit;

/**
 * The Retrofit client for {@link StickerApi}: the stickers come from the app's own backend, so it
 * is {@link ApiClient}'s client, whose Gson converter reads the sticker models.
 */
public class StickerApiClient {

    public static Retrofit getClient() {
        return ApiClient.create();
    }
}
