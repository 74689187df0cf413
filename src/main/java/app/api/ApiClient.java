package app.api;

import android.app.AppGlobals;
import android.os.Handler;
import android.os.Looper;

import com.jallalor.R;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Builds the Retrofit client for {@link ApiService}. The base URL is the string resource
 * api_base_url, read through the running application. Callbacks run on the main thread.
 */
public class ApiClient {

    public static Retrofit create() {
        String baseUrl = AppGlobals.getInitialApplication().getString(R.string.api_base_url);
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }
}
