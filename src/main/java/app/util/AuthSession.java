/*
 * Sends a user id to the login endpoint through Retrofit and, when the JSON reply reports success
 * with is_active equal to "1", stores the returned access token and token type in the private
 * "USER" preferences and opens SplashActivity. The static call is asynchronous: enqueue returns at
 * once and the outcome arrives only through the callback. An instance keeps a context and a flag
 * string and reads the stored user id when it is built.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.jallalor.activity.SplashActivity;

import app.api.ApiClient;
import app.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class AuthSession {

    private Context context;

    private String activeFlag;
    /**
     * The context must be assigned before loadUserId runs, because that method reads preferences
     * through it; a null activeFlag throws on the equalsIgnoreCase call.
     */
    public AuthSession(Context context, String activeFlag) {
        this.context = context;
        loadUserId();
        this.activeFlag = activeFlag;
        this.activeFlag.equalsIgnoreCase("1");
    }

    public static void verifyAndSaveToken(final Context context, String userId) {
        ApiService service= ApiClient.create().create(ApiService.class);
        Call<String> apiCall= service.login(userId);
        apiCall.enqueue(new Callback<String>() {
            // A network failure is ignored, so stored tokens stay as they were and no screen
            // opens.
            @Override
            public void onFailure(Call<String> apiCall, Throwable throwable) {


            }

            @Override
            public void onResponse(Call<String> apiCall, Response<String> response) {
                if(response.isSuccessful()&&response.body()!=null){
                    try {
                        // A body that is not JSON throws into the catch below, which only prints
                        // it, so nothing is saved.
                        JSONObject obj=new JSONObject(response.body());
                        boolean status=obj.optBoolean("status");
                        // optBoolean yields false and optString yields an empty string for a
                        // missing key, so an incomplete reply counts as a refusal.
                        if(status&&obj.optString("is_active").equalsIgnoreCase("1")){
                            String token=obj.optString("access_token");
                            String type=obj.optString("token_type");
                            SharedPreferences preferences=context.getSharedPreferences("USER" , Context.MODE_PRIVATE);
                            preferences.edit().putString("access_token",token).apply();
                            preferences.edit().putString("token_type",type).apply();
                            Intent intent =new Intent(context,SplashActivity.class);
                            // Required when starting an activity from a context that may not be an
                            // Activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }


                }

            }
        });
    }


    /**
     * Load authentication user id from shared preferences
     * */
    public void loadUserId(){
        try {
            SharedPreferences preferences=context.getSharedPreferences("USER", Context.MODE_PRIVATE);
            String uid=preferences.getString("u_id", "no");
        }catch (Exception e){
            e.printStackTrace();
        }


    }


}
