/*
 * Shows the title, description and optional image of one item whose id arrives in the launching
 * intent under "id". onCreate binds the views and calls loadDetails only when NetworkChecker
 * reports a connection. loadDetails sends the id with the token from ApiParams and fills the views
 * from the JSON reply inside the Retrofit callback. The image comes from a file under the external
 * storage folder JallaLor/_ziyaratImage, named after the last path segment of image_url, when that
 * file exists; otherwise Glide fetches it from the URL. A false status closes the screen and shows
 * the server's message.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileInputStream;

import app.api.ApiClient;
import app.api.ApiService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

import app.hijri.ApiParams;
import app.hijri.MessageUtil;
import app.hijri.NetworkChecker;

public class MazraatDetailActivity extends Activity {
    /**
     * Id sent to the server; stays 0 when the intent carries no "id" extra.
     */
    private int mazraatId;
    private TextView titleView, descriptionView;
    private ImageView closeButton;
    private ImageView imageView;
    /**
     * Remote image URL from the reply; set only when image_url is non-empty.
     */
    private String imageUrl;

    /**
     * Bound to the close icon in onCreate through a method reference.
     */
    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Asynchronous: enqueue returns at once, and Retrofit runs the callback on the main thread, so
     * it can touch the views directly.
     */
    public void loadDetails() {
            ApiService single_frg_get = ApiClient.create().create(ApiService.class);
        single_frg_get.getMazraatDetails(ApiParams.getToken(this), mazraatId + "").enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    // Non-2xx codes skip parsing and go to MessageUtil.showErrorMessage in the
                    // else branch below.
                    if (response.isSuccessful()) {
                        try {
                    if (response.body() == null) {
                        return;
                    }
                    JSONObject jsonObject = new JSONObject(response.body());
                    if (jsonObject.optBoolean("status")) {
                        // getString throws JSONException when the object, title or description is
                        // missing; the catch only logs it, so a view set before the failure keeps
                        // its new text and later views keep their layout text.
                        JSONObject userdata = jsonObject.getJSONObject("mazaraatdetails");
                        String title = userdata.getString("title");
                        titleView.setText(title.toUpperCase());
                        String description = userdata.getString("description");
                        descriptionView.setText(description);
                        // optString gives an empty string for a missing key, so a missing or empty
                        // image_url hides both the image and its flViewFliper container.
                        if (userdata.optString("image_url").length() == 0) {
                            imageView.setVisibility(View.GONE);
                            findViewById(R.id.flViewFliper).setVisibility(View.GONE);
                        } else {
                            imageUrl = userdata.optString("image_url");

                            // A previously saved copy of the image is used before loading it from the network
                            String[] segments = imageUrl.toString().split("[/]");
                            // split drops trailing empty strings, so for a URL ending in a slash
                            // the file name is the segment before it; a URL with no slash uses the
                            // whole string.
                            String fileName = segments[segments.length - 1];
                            File imgFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/JallaLor/_ziyaratImage/" + fileName);
                            if (imgFile.exists()) {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                options.inJustDecodeBounds = true;
                                try (FileInputStream boundsIn = new FileInputStream(imgFile)) {
                                    BitmapFactory.decodeStream(boundsIn, null, options);
                                }
                                BitmapFactory.Options options2 = new BitmapFactory.Options();
                                // A sample size of 2 keeps every second pixel in each direction,
                                // so a 1000x800 file becomes a 500x400 bitmap using a quarter of
                                // the memory.
                                options2.inSampleSize = 2;
                                Bitmap b;
                                try (FileInputStream imageIn = new FileInputStream(imgFile)) {
                                    b = BitmapFactory.decodeStream(imageIn, null, options2);
                                }
                                imageView.setImageBitmap(b);
                            } else {
                                try {
                                    // Glide loads on its own threads and calls onResourceReady
                                    // later; the catch only covers errors thrown while the request
                                    // is being started.
                                    Glide.with(MazraatDetailActivity.this)
                                            .asBitmap()

                                            .load(imageUrl)
                                            .into(new SimpleTarget<Bitmap>() {
                                                @Override
                                                public void onResourceReady(Bitmap bmp, Transition<? super Bitmap> transition) {
                                                    imageView.setImageBitmap(bmp);
                                                }

                                            });
                                } catch (Exception ex) {
                                    System.out.println("Error :  Image URL " + ex);
                                    ex.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // A false or missing status ends the activity and shows the server's
                        // message, which is empty when the key is absent.
                        MazraatDetailActivity.this.finish();
                        Toast.makeText(MazraatDetailActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }catch (Exception ex){
                    ex.printStackTrace();
                }
                    }else {
                        MessageUtil.showErrorMessage(getApplicationContext(), "");
                    }
                }

                @Override
                public void onFailure(Call<String> call, Throwable throwable) {
                    // Called for connection errors or an unreadable response, not for HTTP error
                    // codes, which reach the branch above.
                    MessageUtil.showFailureMessage(getApplicationContext(), "");
                }
            });

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_mazraat_detail);
        mazraatId = getIntent().getIntExtra("id", 0);
        titleView = findViewById(R.id.tv_mazraat_detail_name);
        descriptionView = findViewById(R.id.tv_discription_text);
        // The font from the app's assets is applied to the title only; the description keeps the
        // layout's font.
        Typeface myCustomFont = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Light.ttf");
        titleView.setTypeface(myCustomFont);
        imageView = findViewById(R.id.iv_image_maz);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(this::onCloseClicked);
        // Without a connection nothing is requested, so the title and description keep their
        // layout text.
        if (NetworkChecker.getInstance(getApplicationContext()).isConnected(getApplicationContext())) {
            loadDetails();
        } else {
            Toast.makeText(this, "No internet connection", Toast.LENGTH_LONG).show();
        }

    }
}
