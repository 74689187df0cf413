/*
 * Lists download categories fetched from the server, two per row, and offers four fixed category
 * buttons that open the detail screen with a set id and name. onCreate reads the stored first and
 * last name, binds the views, adds a header and an empty adapter, then fetches categories if a
 * network is present. The callback rebuilds the list and replaces the adapter. Detail screens
 * start for a result with request code 0, and a RESULT_OK reply closes this screen. A "daFinish"
 * flag found in the default preferences on resume closes it as well.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.R;

import app.adapter.CategoryAdapter;
import app.api.ApiClient;
import app.api.ApiService;

import app.config.ActivityConfigurator;

import app.util.DateFormatter;

import java.util.ArrayList;

import app.model.CategoryItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.hijri.ApiParams;
import app.hijri.NetworkChecker;

public class Download_Activity extends SideBarActivity {
        ListView categoryList;
        /**
         * Rebuilt on each successful fetch. Each CategoryItem holds a pair of server categories.
         */
        ArrayList<CategoryItem> categories;
        Button quranButton, marasiButton, madehButton, nasihatButton, allDownloadButton;
        ImageButton backButton, contactUsButton, homeBackButton;
        TextView descriptionText, firstNameText, lastNameText;
        /**
         * Read from the USER preferences, where "no" stands for a missing value.
         */
        String firstName, lastName;
        ProgressBar progressBar;
        NetworkChecker networkChecker;
        private TextView headerText;

        public void loadHijriDate() {
                try {
                        SharedPreferences pref = getSharedPreferences("H_DATE", Context.MODE_PRIVATE);
                        pref.getString("h_date", "");

                } catch (Exception e) {
                        e.printStackTrace();
                }
        }

        /**
         * Fills firstName and lastName from the USER preferences, each defaulting to "no".
         * onCreate calls it before comparing both fields with "no".
         */
        public void loadUserName() {

                try {

                        SharedPreferences user = getSharedPreferences("USER", Context.MODE_PRIVATE);

                        firstName = user.getString("user_first_name", "no");
                        lastName = user.getString("user_last_name", "no");

                } catch (Exception e) {
                        e.printStackTrace();
                }

        }

        /**
         * Shows the progress bar and requests the category list with the saved token. Every
         * outcome hides the bar, and a success status with a null body leaves the list as it was.
         */
        public void fetchCategories() {
                progressBar.setVisibility(View.VISIBLE);

                ApiClient.create().create(ApiService.class).getDownloadType(
                                ApiParams.getToken(Download_Activity.this)
                ).enqueue(new Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {

                                progressBar.setVisibility(View.GONE);

                        }

                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {

                                if (response.isSuccessful()) {
                                        progressBar.setVisibility(View.GONE);

                                        if (response.body() != null) {
                                                try {
                                                        CategoryItem category = null;
                                                        // Replaced before parsing starts, so a false status
                                                        // or a parse error leaves this field empty while the
                                                        // adapter already on the list stays in place.
                                                        categories = new ArrayList<CategoryItem>();
                                                        try {

                                                                JSONObject json = new JSONObject(response.body());
                                                                boolean status = json.optBoolean("status");
                                                                if (status) {
                                                                        JSONArray jsonDownloads = json.optJSONArray("categories");
                                                                        // Each row holds two categories
                                                                        for (int i = 0; i < jsonDownloads.length(); i++) {
                                                                                // getString and getLong throw JSONException when a
                                                                                // key is missing. The catch below then skips setting
                                                                                // the adapter for the whole fetch.
                                                                                JSONObject actor = (JSONObject) jsonDownloads.get(i);
                                                                                category = new CategoryItem();
                                                                                category.setFirstTitle(actor.getString("title"));
                                                                                category.setFirstId(actor.getLong("id"));

                                                                                // If a partner exists, the index moves forward
                                                                                // inside the body, so each pass uses two entries.
                                                                                // With 5 categories the passes take indices 0–1, 2–3
                                                                                // and 4, giving 3 rows.
                                                                                if (i < jsonDownloads.length() - 1) {
                                                                                        i++;
                                                                                        actor = (JSONObject) jsonDownloads.get(i);
                                                                                        category.setSecondTitle(actor.getString("title"));
                                                                                        category.setSecondId(actor.getLong("id"));
                                                                                } else {
                                                                                        // A last entry with no partner gets an empty second
                                                                                        // title and -1 as a placeholder second id.
                                                                                        category.setSecondTitle("");
                                                                                        category.setSecondId(-1L);
                                                                                }
                                                                                categories.add(category);
                                                                        }
                                                                        // A new adapter is built on each fetch and replaces
                                                                        // the empty one set in onCreate.
                                                                        CategoryAdapter adapter = new CategoryAdapter(Download_Activity.this, categories, Download_Activity.this);
                                                                        categoryList.setAdapter(adapter);

                                                                } else {

                                                                        String jsonMsg = json.optString("message");

                                                                        // With a false status, the server's message is shown
                                                                        // as a toast and the list keeps its current adapter.
                                                                        Toast.makeText(Download_Activity.this, jsonMsg, Toast.LENGTH_SHORT).show();
                                                                }
                                                        } catch (JSONException e1) {
                                                                e1.printStackTrace();
                                                        }

                                                } catch (Exception e) {
                                                        e.printStackTrace();
                                                }
                                        }

                                } else {

                                        progressBar.setVisibility(View.GONE);

                                }

                        }
                });

        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
                super.onActivityResult(requestCode, resultCode, data);
                // All four detail launches use request code 0. When a detail screen returns
                // RESULT_OK, this screen closes as well, so both leave the stack together.
                if (requestCode == 0) {
                        if (resultCode == Activity.RESULT_OK) {
                                finish();
                        }
                }
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.download_list);

                ActivityConfigurator.configure(
                                this,
                                ActivityConfigurator.STATUS_BAR_COLOR,
                                ActivityConfigurator.NAVIGATION_BAR_COLOR
                );

                // Must run before the name check later in onCreate, which reads firstName and
                // lastName.
                loadUserName();
                loadHijriDate();
                setupMenuListeners();
                initBanner();
                headerText = (TextView) findViewById(R.id.header_text);

                headerText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.newsportal.example"));
                                startActivity(i);
                        }
                });

                DateFormatter df = new DateFormatter();
                ScrollView scrollView = (ScrollView) findViewById(R.id.scrolview);
                categoryList = (ListView) findViewById(R.id.list_download);
                // Inflated without a parent and added before any adapter is set, so it sits above
                // the category rows.
                LinearLayout listheader = (LinearLayout) getLayoutInflater().inflate(R.layout.downlod_list_header, null);
                categoryList.addHeaderView(listheader);
                // An empty adapter goes in first so the list and its header draw before the fetch
                // finishes.
                categories = new ArrayList<CategoryItem>();
                CategoryAdapter adapter = new CategoryAdapter(Download_Activity.this, categories, Download_Activity.this);
                categoryList.setAdapter(adapter);
                LinearLayout gridLayout = (LinearLayout) findViewById(R.id.grid_layout);
                descriptionText = (TextView) findViewById(R.id.discription_text);

                quranButton = (Button) findViewById(R.id.quran_bt);
                marasiButton = (Button) findViewById(R.id.marasi_bt);
                madehButton = (Button) findViewById(R.id.madeh_bt);
                nasihatButton = (Button) findViewById(R.id.nasihat_bt);
                LinearLayout transparentLayout = (LinearLayout) findViewById(R.id.tranceperent_layout);


                firstNameText = (TextView) findViewById(R.id.first_name);
                lastNameText = (TextView) findViewById(R.id.last_name);
                Button backBarButton = (Button) findViewById(R.id.back_bt);
                Button homeButton = (Button) findViewById(R.id.home_bt);
                progressBar = (ProgressBar) findViewById(R.id.progress);

                allDownloadButton = (Button) findViewById(R.id.all_download_file_btn);
                networkChecker = new NetworkChecker();
                // Without a connection only a toast is shown. The list stays empty and the fetch
                // is not retried.
                if (networkChecker.isConnected(getApplicationContext())) {

                        fetchCategories();
                } else {
                        Toast.makeText(getBaseContext(), "Please check your network connection..", Toast.LENGTH_LONG).show();
                }

                allDownloadButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Opens the screen that lists categories already downloaded. This
                                // screen stays open beneath it.
                                Intent intent = new Intent(Download_Activity.this, AlreadyDownloadCategoryActivity.class);
                                startActivity(intent);
                        }
                });


                System.out.println("username=" + firstName);

                // The names are shown only when both were found. If either is missing, both text
                // views keep their layout text.
                if (!firstName.equalsIgnoreCase("no") && !lastName.equalsIgnoreCase("no")) {
                        firstNameText.setText(firstName);
                        lastNameText.setText(lastName);

                }

                // Each fixed button passes its category id as a String along with a display name.
                // All use request code 0, so onActivityResult handles them the same way.
                quranButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent xyz = new Intent(Download_Activity.this, Download_Detail_Activity.class);
                                xyz.putExtra("id", "12");
                                xyz.putExtra("name", "Quran");
                                startActivityForResult(xyz, 0);
                        }
                });
                marasiButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent xyz = new Intent(Download_Activity.this, Download_Detail_Activity.class);
                                xyz.putExtra("id", "2");
                                xyz.putExtra("name", "Marasiyah");
                                startActivityForResult(xyz, 0);
                        }
                });
                madehButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent xyz = new Intent(Download_Activity.this, Download_Detail_Activity.class);
                                xyz.putExtra("id", "5");
                                xyz.putExtra("name", "Madeh");
                                startActivityForResult(xyz, 0);
                        }

                });

                nasihatButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                Intent xyz = new Intent(Download_Activity.this, Download_Detail_Activity.class);
                                xyz.putExtra("id", "11");
                                xyz.putExtra("name", "Nasihat");
                                startActivityForResult(xyz, 0);
                        }
                });

                backButton = (ImageButton) findViewById(R.id.back);
                homeBackButton = (ImageButton) findViewById(R.id.home_back);
                // Back and home both only close this screen.
                backButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                finish();

                        }

                });

                homeBackButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                finish();

                        }

                });


                // These fonts are loaded straight from assets rather than through FontLoader. The
                // thin face goes on the heading text and the light face on the all-downloads
                // button.
                Typeface headingTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Thin.ttf");

                Typeface bodyTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Light.ttf");


                contactUsButton = (ImageButton) findViewById(R.id.contect_us);
                contactUsButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                // Opens the contact screen and closes this one, so pressing back
                                // on the contact screen does not return here.
                                Intent xyz = new Intent(Download_Activity.this, ContectUsActivity.class);
                                startActivity(xyz);
                                finish();

                        }
                });

                TextView textdownload = (TextView) findViewById(R.id.tv_download_head_text);

                textdownload.setTypeface(headingTypeface);


                allDownloadButton.setTypeface(bodyTypeface);


        }

        @Override
        protected void onResume() {
                // Another screen can ask this one to close by writing "daFinish" = "Y" to the
                // default preferences. On resume the flag is read, the screen finishes, and the
                // flag is reset to "N" so the next visit stays open. apply writes the change in
                // the background.
                super.onResume();

                SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
                String nidFlag = pref.getString("daFinish", "N");
                // Any value other than "Y", including the "N" default for a missing key, leaves
                // the screen open.
                if (nidFlag.equals("Y")) {
                        finish();
                        SharedPreferences.Editor e = pref.edit();
                        e.putString("daFinish", "N");
                        e.apply();
                }
        }


}
