/*
 * Reads the category name, picture and id from the launching intent, fills the header, and asks
 * the sticker API for that category's stickers asynchronously. Retrofit returns the result on the
 * main thread, where the grid adapter is set. A failed request and any exception while building
 * the adapter each end in a toast, and the list stays empty.
 */
package com.jallalor.sticker;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.jallalor.R;

import adapter.StickerAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import stickerapi.StickerApi;
import stickerapi.StickerApiClient;
import stickermodel.StickerListResponse;

/**
 * All stickers of one category, opened from a row of {@link JustArriveActivity} with the
 * category's id, name and picture as the extras "sub_cate_id", "sub_cate_name" and
 * "sub_cate_image".
 */
public class StickerListActivity extends AppCompatActivity {

    RecyclerView stickerRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_list);
        TextView nameText = findViewById(R.id.tv_sticker_category_name);
        ImageView categoryImage = findViewById(R.id.iv_sticker_category_image);
        stickerRecycler = findViewById(R.id.rv_sticker_list);
        // Three stickers per row.
        stickerRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        nameText.setText(getIntent().getStringExtra("sub_cate_name"));
        Glide.with(this).load(getIntent().getStringExtra("sub_cate_image")).into(categoryImage);
        loadStickers(getIntent().getStringExtra("sub_cate_id"));
    }

    private void loadStickers(String categoryId) {
        StickerApiClient.getClient().create(StickerApi.class).getStickers(categoryId).enqueue(new Callback<StickerListResponse>() {

            @Override
            public void onFailure(Call<StickerListResponse> call, Throwable t) {
                // Called when the request cannot complete, such as on a network error or a body
                // that cannot be converted.
                Toast.makeText(StickerListActivity.this, "something wants wrong try again later...", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(Call<StickerListResponse> call, Response<StickerListResponse> response) {
                // The catch also covers error responses.
                try {
                    // A non-2xx response has a null body, so getData throws and control lands in
                    // the catch, which reports no stickers.
                    stickerRecycler.setAdapter(new StickerAdapter(response.body().getData(), R.layout.single_sticker2, StickerListActivity.this));
                } catch (Exception e) {
                    Toast.makeText(StickerListActivity.this, "No Stickers Found..", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
