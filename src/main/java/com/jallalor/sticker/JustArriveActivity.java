/*
 * Shows one vertical row per sticker category, each row holding a horizontal sticker list fetched
 * from the sticker API. onCreate sends one asynchronous request per category from the shared
 * category list. Each successful response appends its sticker list to subCategoryStickers and
 * refreshes the adapter, so rows appear in arrival order, not category order. A row's title and
 * its click target come from matching the category id on its first sticker against the category
 * list. Tapping a row opens StickerListActivity for that category.
 */
package com.jallalor.sticker;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Callback;
import retrofit2.Response;

import stickerapi.StickerApiClient;
import stickerapi.StickerApi;

import data.CategoryProvider;
import adapter.StickerAdapter;
import app.model.Category;
import stickermodel.StickerListResponse;
import stickermodel.SubCategoryItem;

public class JustArriveActivity extends androidx.appcompat.app.AppCompatActivity {

    RecyclerView recyclerView;
    private StickerCategoryAdapter adapter;
    List<Category> categories = new ArrayList<>();
    private ArrayList<List<SubCategoryItem>> subCategoryStickers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_just_arrive);
        // Assigns the shared static list itself, not a copy, so any change to
        // CategoryProvider.categories is visible here.
        categories = CategoryProvider.categories;
        recyclerView = findViewById(R.id.rv_just_arrive);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new StickerCategoryAdapter();
        recyclerView.setAdapter(adapter);
        // All requests go out at once. With three categories, the responses can fill rows 0–2 in
        // any order.
        for (int i = 0; i < categories.size(); i++) {
            loadStickers(categories.get(i).getId(), categories.get(i).getName(), categories.get(i).getImage());
        }
    }

    public void loadStickers(String CategoryId, String CatName, String CatImg) {
        // Retrofit on Android runs these callbacks on the main thread, so the list and the adapter
        // are only changed there.
        StickerApiClient.getClient().create(StickerApi.class).getStickers(CategoryId).enqueue(new Callback<StickerListResponse>() {

            @Override
            public void onFailure(retrofit2.Call<StickerListResponse> call, Throwable t) {
                // Shown once for each failed request, so several failing categories give several
                // toasts.
                Toast.makeText(JustArriveActivity.this, "something wants wrong try again later...", Toast.LENGTH_SHORT).show();
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void onResponse(retrofit2.Call<StickerListResponse> call, Response<StickerListResponse> response) {
                try {
                  // A response with no body makes body() return null, and the NullPointerException
                  // lands in the catch below. A null getData() is added as a row that binds to the
                  // loading spinner.
                  subCategoryStickers.add(response.body().getData());
                  // Rebinds every row, because a row was appended at an unknown position.
                  adapter.notifyDataSetChanged();
                  } catch (Exception e) {
                    Toast.makeText(JustArriveActivity.this, "No Stickers Found..", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // Called after super.onBackPressed so the finishing transition uses these animations.
            // Any exception is ignored.
            overridePendingTransition(R.anim.right_in_anim, R.anim.right_out_anim);
        } catch (Exception e) {
        }
    }

    class StickerCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        public StickerCategoryAdapter() {
        }


        @Override
        public int getItemCount() {
            // Counts the responses received so far, not the categories, so rows grow as requests
            // complete.
            return subCategoryStickers.size();
        }


        class CategoryViewHolder extends RecyclerView.ViewHolder {
            private RelativeLayout containerLayout;
            private TextView nameText;
            private RecyclerView stickerRecycler;
            private ProgressBar progressBar;
            int position;


            public CategoryViewHolder(View v) {
                super(v);
                containerLayout = (RelativeLayout) v.findViewById(R.id.rl_main_container);
                stickerRecycler = (RecyclerView) v.findViewById(R.id.rv_sub_cat_imgs);
                // Each row gets its own horizontal layout manager for its nested sticker list.
                stickerRecycler.setLayoutManager(new LinearLayoutManager(JustArriveActivity.this, LinearLayoutManager.HORIZONTAL, false));
                progressBar = (ProgressBar) v.findViewById(R.id.pb_loading);
                nameText = (TextView) v.findViewById(R.id.tv_sub_cat_name);

            }
        }


        @Override
        public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View v = LayoutInflater.from(JustArriveActivity.this).inflate(R.layout.just_arrive_item, parent, false);
            return new CategoryViewHolder(v);

        }


        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
            List<SubCategoryItem> subCategoryItems = subCategoryStickers.get(position);
            // The loop runs only for a non-empty list. It sets the title from each category whose
            // id equals the first sticker's category id; with no match the title is not set here.
            for (int j = 0; subCategoryItems != null && !subCategoryItems.isEmpty() && j < categories.size(); j++) {
                if (categories.get(j).getId().equals(subCategoryItems.get(0).getCategoryId())) {
                    viewHolder.nameText.setText(categories.get(j).getName());
                }
            }
            viewHolder.position = position;
            // A non-empty list hides the spinner and shows the stickers. A null or empty list,
            // such as from a null getData(), keeps the spinner visible.
            if (subCategoryStickers != null && subCategoryStickers.size() > 0
                    && subCategoryStickers.get(position) != null &&
                    subCategoryStickers.get(position).size() > 0) {
                viewHolder.progressBar.setVisibility(View.GONE);
                viewHolder.stickerRecycler.setVisibility(View.VISIBLE);
                // A new StickerAdapter is built on every bind, using the single_sticker2 item
                // layout.
                viewHolder.stickerRecycler.setAdapter(new StickerAdapter(subCategoryStickers.get(position), R.layout.single_sticker2, JustArriveActivity.this));
            } else {
                viewHolder.progressBar.setVisibility(View.VISIBLE);
                viewHolder.stickerRecycler.setVisibility(View.GONE);
            }

            // The listener captures the position at bind time and reads that row's list when
            // clicked.
            viewHolder.containerLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = null;
                    List<SubCategoryItem> subCategoryItems = subCategoryStickers.get(position);
                    // Rows without stickers have no category id to match, so a tap does nothing.
                    if (subCategoryItems == null || subCategoryItems.isEmpty()) {
                        return;
                    }

                    // If several categories share the id, the last match sets the title and the
                    // intent extras.
                    for (int i = 0; i < categories.size(); i++) {
                        if (categories.get(i).getId().equals(subCategoryItems.get(0).getCategoryId())) {
                            viewHolder.nameText.setText(categories.get(i).getName());
                            // Passes the matched category's id, name and image to the sticker list
                            // screen.
                            intent = new Intent(JustArriveActivity.this, StickerListActivity.class);
                            intent.putExtra("sub_cate_id", categories.get(i).getId());
                            intent.putExtra("sub_cate_name", categories.get(i).getName());
                            intent.putExtra("sub_cate_image", categories.get(i).getImage());
                        }
                    }
                    startActivity(intent);

                }
            });

        }


    }
}
