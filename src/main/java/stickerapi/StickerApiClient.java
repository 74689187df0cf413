package stickerapi;

import android.app.AppGlobals;
import android.os.Handler;
import android.os.Looper;

import com.jallalor.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit client for {@link StickerApi}. Its answers are read into the sticker
 * models by Gson, and its callbacks run on the main thread, as on a device. The base URL is the
 * string resource api_base_url.
 */
public class StickerApiClient {

    public static Retrofit getClient() {
        String baseUrl = AppGlobals.getInitialApplication().getString(R.string.api_base_url);
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
