/*
 * Lists prayer ("namaz") and intention ("niyat") categories in an expandable list, and marks each
 * item already saved on the device. onCreate binds the views, then scans the "PrayerDays/_Namaz
 * And Niyat" folder in the public Music directory for file names. When connected, it fetches the
 * list over the network and caches the JSON; when offline, it reads that cached JSON from the
 * default preferences. Both paths end in showCategories, which builds NamazGroup and NamazItem
 * objects and compares each item with the scanned file names. loadAvailableFiles must therefore
 * run before showCategories, which uses availableFiles.
 */
package com.jallalor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.R;

import app.adapter.NamazNiyatAdapter;

import app.api.ApiClient;
import app.api.ApiService;

import app.hijri.ApiParams;
import app.hijri.FontLoader;
import app.hijri.MessageUtil;
import app.hijri.NetworkChecker;

import app.config.ActivityConfigurator;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.NamazGroup;
import app.model.NamazItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NamazAndNiyatActivity extends SideBarActivity {
    private List<String> availableFiles;
    private TextView namazNiyatText;
    private ExpandableListView expListView;
    private NetworkChecker connectionChecker;
    private ImageButton contactUsButton, miqaatBackButton, miqaatHomeButton;
    private LinearLayout loadingLayout, namazNiyatLayout;
    private TextView headerText;
    private Typeface typeface;
    private ArrayList<NamazGroup> categories;
    private NamazNiyatAdapter categoryAdapter;
    private DisplayMetrics displayMetrics;


    /**
     * Creates the parent folder before the child because mkdir makes only one level. If list()
     * returns null (for example, when the folder could not be created or read), availableFiles
     * becomes an empty list, so it is never null afterwards. Arrays.asList gives a fixed-size
     * list, which is only read later.
     */
    private void loadAvailableFiles() {
        File f = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);

        File directory = new File(f.getAbsolutePath() + "/PrayerDays");
        if (!directory.exists()) {
            boolean created = directory.mkdir();
            if (created)
                System.out.println("DIR created");
        }

        File directory2 = new File(f.getAbsolutePath() + "/PrayerDays/_Namaz And Niyat");
        if (!directory2.exists()) {
            boolean created = directory2.mkdir();
            if (created)
                System.out.println("DIR created");
        }

        String filesArray[] = directory2.list();
        if (filesArray != null) {
            availableFiles = Arrays.asList(filesArray);
            System.out.println("alAvailableFiles" + availableFiles);
        } else {
            availableFiles = new ArrayList<>();
            System.out.println("alAvailableFiles1" + availableFiles);
        }
    }

    /**
     * The NetworkChecker is created here, so bindViews must run before onCreate asks it about
     * connectivity.
     */
    private void bindViews() {
        namazNiyatText = findViewById(R.id.tv_namaz_niyat);
        expListView = findViewById(R.id.expListView);

        connectionChecker = new NetworkChecker();
        headerText = findViewById(R.id.header_text);
        contactUsButton = findViewById(R.id.contect_us);
        miqaatBackButton = findViewById(R.id.miqaat_back);
        miqaatHomeButton = findViewById(R.id.miqaat_home);
        loadingLayout = findViewById(R.id.tranceperent_layout);
        namazNiyatLayout = findViewById(R.id.ll_namazandniyat);
    }

    private void setClickListeners() {
        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.prayerdays.example"));
                startActivity(i);
            }
        });

        // Opens the contact screen and also finishes this one, so going back from contact does not
        // return here.
        contactUsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent i = new Intent(NamazAndNiyatActivity.this, ContectUsActivity.class);
                startActivity(i);
                finish();
            }
        });

        miqaatBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        miqaatHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The empty listener makes the layout clickable, so taps on it are consumed and do not
        // reach views behind it.
        namazNiyatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The loaded font is applied only to the title text.
     */
    private void applyTypeface() {
        typeface = FontLoader.loadThin(getApplicationContext());
        namazNiyatText.setTypeface(typeface);
    }

    /**
     * Shows the loading overlay, and every callback branch hides it again. A successful body is
     * cached under "offline_namaz_niyat_list" and then shown. A null body only shows the
     * empty-response message, and a parse error prints the stack trace and shows the failure message.
     */
    public void fetchNamazNiyatList() {
        loadingLayout.setVisibility(View.VISIBLE);

        ApiService service = ApiClient.create().create(ApiService.class);

        // Request parameters come from ApiParams.buildParams for this activity.
        Map<String, String> map = ApiParams.buildParams(NamazAndNiyatActivity.this);

        Call<String> call = service.getNamazNiyatLinks(map);
        call.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // Network or conversion failure: the overlay must still be hidden here, or it
                // would stay on screen.
                MessageUtil.showFailure(getApplicationContext(), "");
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    loadingLayout.setVisibility(View.GONE);
                    try {
                        if (response.body() != null) {
                            JSONObject jsonObject = new JSONObject(response.body());
                            // The JSON is stored twice. The copy written straight to the default
                            // preferences on the next line is the one the offline branch in
                            // onCreate reads back.
                            ApiParams.saveString(getApplicationContext(), "offline_namaz_niyat_list", "" + jsonObject);

                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit().putString("offline_namaz_niyat_list", "" + jsonObject).apply();
                            showCategories(jsonObject);
                        } else {
                            MessageUtil.showEmptyResponse(getApplicationContext(), "");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MessageUtil.showFailure(getApplicationContext(), "");
                    }
                } else {
                    // A non-2xx response only hides the overlay, with no message and no change to
                    // the list.
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The back and home buttons call finish() directly, so they skip this reset of
     * "isdownloadingNamaz".
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        SharedPreferences.Editor sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this).edit();
        sharedPreferences.putBoolean("isdownloadingNamaz", false);
        sharedPreferences.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_namaz_and_niyat);
        ActivityConfigurator.configure(this, ActivityConfigurator.STATUS_BAR_COLOR, ActivityConfigurator.NAVIGATION_BAR_COLOR);
        setupMenuListeners();
        initBanner();
        bindViews();
        loadAvailableFiles();
        setClickListeners();
        applyTypeface();

        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        if (connectionChecker.isConnected(getApplicationContext())) {
            // fetch the data from url over internet and set adapter to the Category
            fetchNamazNiyatList();
        } else { // use offline saved data and set adapter to the category
            Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();

            // With no cached value the default is "", so after the toast nothing is shown. Invalid
            // cached JSON only prints the stack trace.
            String cachData = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("offline_namaz_niyat_list", "");
            if (!cachData.equalsIgnoreCase("")) {
                try {
                    JSONObject jsonObject = new JSONObject(cachData);
                    showCategories(jsonObject);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * User permission actions
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grandResults) {
        // An empty results array, as with a cancelled request, counts as a denial and shows the
        // toast. A grant does nothing here.
        if (grandResults.length > 0 && grandResults[0] == PackageManager.PERMISSION_GRANTED) {
        } else {
            Toast.makeText(NamazAndNiyatActivity.this, "Please grant permission to access media...", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Needs a true "status". Otherwise it shows the response's "message" as a toast and leaves any
     * current adapter in place.
     */
    public void showCategories(JSONObject response) {
        try {
            if (response.optBoolean("status")) {
                JSONArray namazNiyatCategoriesList = response.getJSONArray("categories");
                // A fresh list on each call, so a later response replaces the earlier categories
                // rather than adding to them.
                categories = new ArrayList<>();
                for (int i=0; i<namazNiyatCategoriesList.length(); i++) {
                    JSONObject eachCategory = namazNiyatCategoriesList.getJSONObject(i);
                    NamazGroup namazGroup = new NamazGroup();
                    namazGroup.setName(eachCategory.optString("name"));
                    String name = eachCategory.optString("name");
                    int id = eachCategory.optInt("id");

                    // optJSONArray returns null when "namaz" is missing. length() then throws, and
                    // the outer catch ends the build before any adapter is set.
                    JSONArray namazNiyatList = eachCategory.optJSONArray("namaz");
                    ArrayList<NamazItem> namazNiyatItems = new ArrayList<>();
                    for (int j=0; j<namazNiyatList.length(); j++) {
                        JSONObject eachNamazNiyat = namazNiyatList.getJSONObject(j);
                        NamazItem item = new NamazItem();
                        item.setName(eachNamazNiyat.optString("name"));
                        item.setId(eachNamazNiyat.optInt("id"));
                        item.setAudio(eachNamazNiyat.optString("audio"));
                        item.setPdf(eachNamazNiyat.optString("pdf"));
                        item.setImage(eachNamazNiyat.optString("image"));

                        String audioFileUrl = eachNamazNiyat.optString("audio");
                        int namazNiyatId = eachNamazNiyat.optInt("id");
                        // An item counts as downloaded when a file named id + "_" + last URL
                        // segment exists. For example, id 5 with audio ".../audio/b.mp3" looks for
                        // "5_b.mp3". An audio string with no '/' gives index -1 + 1 = 0, so the
                        // whole string is used.
                        if (availableFiles.contains(namazNiyatId + "_" + audioFileUrl.substring(audioFileUrl.lastIndexOf('/') + 1))) {
                            item.setDownloaded(true);
                        } else {
                            item.setDownloaded(false);
                        }

                        namazNiyatItems.add(item);
                    }

                    namazGroup.setItems(namazNiyatItems);
                    categories.add(namazGroup);
                }
                // A new adapter is built and set on every successful call.
                categoryAdapter = new NamazNiyatAdapter(NamazAndNiyatActivity.this, categories);
                expListView.setAdapter(categoryAdapter);
            } else {
                Toast.makeText(NamazAndNiyatActivity.this, response.optString("message"), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
