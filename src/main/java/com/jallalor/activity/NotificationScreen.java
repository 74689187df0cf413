/*
 * Displays notifications stored in the local reminder database as a paged list, with a side drawer
 * of links to other screens and a banner area above the list. onCreate calls initViews first.
 * initViews reads the notification type from the intent, loads the first page from the database,
 * starts a server sync that stores new rows and reloads the list, and fills the banner area. The
 * listener setup that follows relies on views initViews assigned. The notifications list is shared
 * with the adapter, so every load appends to it and then notifies the adapter. The id of the first
 * loaded item is written to default preferences on tab switches, after a sync and on destroy, and
 * new attachments are queued with the system download manager.
 */
package com.jallalor.activity;

import android.Manifest;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.R;
import com.asksira.loopingviewpager.LoopingViewPager;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.rd.PageIndicatorView;

import app.adapter.NotificationAdapter;

import app.api.ApiClient;
import app.api.ApiService;

import app.adapter.BannerPagerAdapter;

import app.config.ActivityConfigurator;

import app.reminder.ReminderDatabase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import app.model.BannerItem;
import app.model.NotificationItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.PrayerTimeCalculator;

import app.hijri.ApiParams;
import app.hijri.FontLoader;
import app.hijri.MessageUtil;
import app.hijri.NetworkChecker;

/**
 * Acts as the click listener for the contact button, whose id onClick handles along with the two
 * tab layout ids. Also acts as BannerPagerAdapter's ProgressCallback, so a banner selection
 * arrives in onItemSelected.
 */
public class NotificationScreen extends androidx.appcompat.app.AppCompatActivity implements OnClickListener, BannerPagerAdapter.ProgressCallback {
    private ReminderDatabase database;
    private LinearLayout quickLinksPanel, settingPanel, vepaarPanel, shareJallalorPanel, birthdayPanel, editProfilePanel, changeCityPanel, ghariPanel, safarNiDuaPanel, ziyaraatPanel;
    private LinearLayout salaatPanel, importantLinksPanel, namazNiyatPanel;
    private LinearLayout adatPanel, latestDownloadPanel, panMenusLayout, actionRequiredMenusLayout, miqaatPanel, notificationPanel;
    private LinearLayout sidebarQuickLinksLayout, homePanel, sidebarListLayout, syncDataPanel, contactAdminPanel;
    private DrawerLayout drawerLayout;
    private NestedScrollView slidingPanel;
    private ImageButton menuButton, contactButton;
    /**
     * Read from the "USER" preferences key "u_id", falling back to "no" when absent, and sent with
     * the sync request.
     */
    private String userId;
    private NotificationAdapter adapter;
    Typeface typeface;
    /**
     * The single list the adapter was built with: loads append to it, and a tab switch or a
     * finished sync clears it first.
     */
    ArrayList<NotificationItem> notifications;
    private TextView headerText;
    Button loadMoreButton;
    /**
     * Holds only the most recent banner-click request, since fetchNotifications overwrites it on
     * each call.
     */
    retrofit2.Call<String> currentCall;
    private TextView emptyText;
    private ViewFlipper flipper;
    LoopingViewPager bannerPager;
    BannerPagerAdapter bannerAdapter;
    PageIndicatorView pageIndicator;
    /**
     * Row offset passed to the database page query: the load-more button adds 10, a tab switch
     * resets it to 0, and a sync reloads at its current value.
     */
    int offset = 0;
    private RecyclerView recyclerView;
    /**
     * Keyed by prayer name; only "Maghrib" is read here, and the map stays empty when
     * loadPrayerTimes finds no row for the saved city.
     */
    HashMap<String, String> prayerTimes = new HashMap<>();
    private NetworkChecker networkChecker;
    /**
     * Filled only by loadBanners and handed to the pager adapter as is.
     */
    private ArrayList<BannerItem> banners = new ArrayList<>();

    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper; used only to resume banner auto scroll after a touch.
     */
    Handler handler = new Handler();
    /**
     * Set to true after a successful sync and not reset in this class, so each later load, load
     * more included, also calls downloadNotificationFiles.
     */
    boolean downloadPending = false;
    Uri downloadUri;
    long lastDownloadId;
    DownloadManager downloadManager;
    /**
     * Ids of downloads this screen queued; the completion receiver removes each finished id,
     * leaving the ones still running.
     */
    ArrayList<Long> downloadIds = new ArrayList<>();
    /**
     * firstItemId is the id at index 0 of the list after a load and is what
     * saveNotificationSelection stores; lastNotificationId comes from the newest sync response and
     * is saved under "insert_n_id".
     */
    private String firstItemId, lastNotificationId;
    /**
     * 1 is the default with neither tab highlighted, 2 selects the deeni tab and 3 the promo tab;
     * it is passed to the database page query.
     */
    private int notificationType;
    private TextView promoText, deeniText, footerText;

    /**
     * Called twice in the Friday check in initViews, and each call reads the clock afresh.
     */
    private String getWeekdayName() {
        // The day name is formatted in English, because the check in initViews compares it with
        // the English names "Thursday" and "Friday".
        SimpleDateFormat formatter = new SimpleDateFormat("EEEE", Locale.ENGLISH);
        return formatter.format(new Date());
    }

    /**
     * Must run after initViews, which assigns every drawer view used here; a null view would throw
     * on its first setOnClickListener, and the catch in onCreate would then skip the remaining
     * setup steps.
     */
    private void setupDrawerListeners() {
        panMenusLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles between VISIBLE and GONE rather than INVISIBLE, so the collapsed list
                // takes no space in the drawer header.
                if (sidebarListLayout.getVisibility() == View.VISIBLE) sidebarListLayout.setVisibility(View.GONE);
                else sidebarListLayout.setVisibility(View.VISIBLE);
            }
        });

        quickLinksPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sidebarQuickLinksLayout.getVisibility() == View.VISIBLE) sidebarQuickLinksLayout.setVisibility(View.GONE);
                else sidebarQuickLinksLayout.setVisibility(View.VISIBLE);
            }
        });


        settingPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each navigation entry closes the drawer and then starts its screen without
                // finishing this one, so Back returns here.
                Intent intent_i = new Intent(NotificationScreen.this, SettingScreenActivity.class);
                drawerLayout.closeDrawers();
                startActivity(intent_i);
            }
        });

        editProfilePanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_i = new Intent(NotificationScreen.this, EditProfileActivity.class);
                drawerLayout.closeDrawers();
                startActivity(intent_i);
            }
        });
        actionRequiredMenusLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_i = new Intent(NotificationScreen.this, ActionSettingActivity.class);
                drawerLayout.closeDrawers();
                startActivity(intent_i);
            }
        });
        birthdayPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_i = new Intent(NotificationScreen.this, ReminderCalendarActivity.class);
                drawerLayout.closeDrawers();
                startActivity(intent_i);
            }
        });
        syncDataPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same settings screen as settingPanel but adds the boolean extra "Sync"
                // set to true.
                startActivity(new Intent(NotificationScreen.this, SettingScreenActivity.class).putExtra("Sync", true));
                drawerLayout.closeDrawers();
            }
        });

        shareJallalorPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plain-text share sent through a chooser titled "Share via:"; the NEW_DOCUMENT
                // flag is set on the send intent itself.
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                String shareBody = "Jallalor App - mobile application of\u00a0www.app-website.example\u00a0website started with Raza & Dua Mubarak of Syedna Aliqadr Mufaddal Saifuddin TUS for mumineen to take benefits of various features like Namaz Timings, Hijri Calendar, Miqaat List, Din Ni Dua & Tasbi, Kalemaat Nooraniyah, Sadaqa, This Day That Year, Audio Downloads of Quran, Marasiya, Madeh, Qasida etc, Ghari, AdatActivity Reminders, Important Links, Namaz and Niyats, Safar ni Namaz, Tasbeeh, Ziyarat Info and Date Converter. You can download the app from playstore from below link https://play.google.com/store/apps/details?id=com.jallalor&hl=en Sample Contact -\u00a0+91 5550000000 (whatsapp only)";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                drawerLayout.closeDrawers();
                startActivity(Intent.createChooser(sharingIntent, "Share via:"));
            }
        });

        miqaatPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_i = new Intent(NotificationScreen.this, HomeCalendarActivity.class);
                drawerLayout.closeDrawers();
                startActivity(intent_i);
            }
        });
        changeCityPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_i = new Intent(NotificationScreen.this, CityChangeActivity.class);
                drawerLayout.closeDrawers();
                startActivity(intent_i);
            }
        });
        salaatPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_i = new Intent(NotificationScreen.this, SalaatTimingActivity.class);
                drawerLayout.closeDrawers();
                startActivity(intent_i);
            }
        });
        vepaarPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_i = new Intent(NotificationScreen.this, VepaarRegisterActivity.class);
                drawerLayout.closeDrawers();
                startActivity(intent_i);
            }
        });
        latestDownloadPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_i = new Intent(NotificationScreen.this, Download_Activity.class);
                drawerLayout.closeDrawers();
                startActivity(intent_i);
            }
        });
        adatPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_i = new Intent(NotificationScreen.this, AdatActivity.class);
                drawerLayout.closeDrawers();
                startActivity(intent_i);
            }
        });
        contactAdminPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_i = new Intent(NotificationScreen.this, ContectUsActivity.class);
                drawerLayout.closeDrawers();
                startActivity(intent_i);
            }
        });
        ziyaraatPanel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent_i = new Intent(NotificationScreen.this, ZiyaraatActivity.class);
                drawerLayout.closeDrawers();
                startActivity(intent_i);
            }
        });
        notificationPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts a fresh instance of this same screen on top of the current one, which
                // loads and syncs again from offset 0.
                Intent intent = new Intent(NotificationScreen.this, NotificationScreen.class);
                drawerLayout.closeDrawers();
                startActivity(intent);
            }
        });
        importantLinksPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NotificationScreen.this, ImportantLinksActivity.class);
                drawerLayout.closeDrawers();
                startActivity(intent);
            }
        });
        namazNiyatPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NotificationScreen.this, NamazAndNiyatActivity.class);
                drawerLayout.closeDrawers();
                startActivity(intent);
            }
        });
        ghariPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NotificationScreen.this, GhariActivity.class);
                drawerLayout.closeDrawers();
                startActivity(intent);
            }
        });
        safarNiDuaPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NotificationScreen.this, SafarNiDuaActivity.class);
                drawerLayout.closeDrawers();
                startActivity(intent);
            }
        });
        homePanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawers();
                // Finishing this activity returns to whatever screen is below it on the back
                // stack.
                finish();
            }
        });
    }

    /**
     * Order matters here: the list, adapter, flipper and empty-text views are assigned before any
     * load or banner code uses them, and the intent's notification type is read before the first
     * loadNotifications call.
     */
    private void initViews() {
        slidingPanel = findViewById(R.id.slidingPanel);
        NavigationView navigationView = findViewById(R.id.nav_view);
        View headerView = navigationView.getHeaderView(0);
        homePanel = headerView.findViewById(R.id.pan_menu_home);
        sidebarListLayout = headerView.findViewById(R.id.ll_sidebar_list);
        panMenusLayout = headerView.findViewById(R.id.ll_pan_menus);
        actionRequiredMenusLayout = headerView.findViewById(R.id.ll_action_required_menus);
        sidebarQuickLinksLayout = headerView.findViewById(R.id.ll_sidebar_quick_link_list);
        quickLinksPanel = headerView.findViewById(R.id.pan_menu_quick_links_panel);
        settingPanel = headerView.findViewById(R.id.pan_menu_setting_panel);
        shareJallalorPanel = headerView.findViewById(R.id.pan_menu_share_jallalor);
        syncDataPanel = headerView.findViewById(R.id.pan_menu_sync_data);
        birthdayPanel = headerView.findViewById(R.id.pan_menu_b_day);
        editProfilePanel = headerView.findViewById(R.id.pan_menu_edit_profile);
        miqaatPanel = headerView.findViewById(R.id.pan_menu_miqaat);
        changeCityPanel = headerView.findViewById(R.id.pan_menu_change_city);
        salaatPanel = headerView.findViewById(R.id.pan_manu_salaat);
        vepaarPanel = headerView.findViewById(R.id.pan_menu_vepaar);
        latestDownloadPanel = headerView.findViewById(R.id.pan_menu_latest_download);
        adatPanel = headerView.findViewById(R.id.pan_menu_adat);
        contactAdminPanel = headerView.findViewById(R.id.pan_menu_contact_admin);
        ziyaraatPanel = headerView.findViewById(R.id.pan_menu_ziyarrt);
        notificationPanel = headerView.findViewById(R.id.pan_menu_notification);
        importantLinksPanel = headerView.findViewById(R.id.pan_menu_importantLinks);
        namazNiyatPanel = headerView.findViewById(R.id.pan_menu_namaz_and_niyat);
        ghariPanel = headerView.findViewById(R.id.pan_menu_ghari);
        safarNiDuaPanel = headerView.findViewById(R.id.pan_menu_safar_ni_namaz);
        CollapsingToolbarLayout ctl = findViewById(R.id.collapsingToolbarLayoutAndroidExample);
        drawerLayout = findViewById(R.id.drawer_layout);
        menuButton = findViewById(R.id.menu_home);
        contactButton = findViewById(R.id.contect_us);

        // Created before the adapter so the adapter and this screen share the same list object.
        notifications = new ArrayList<NotificationItem>();
        loadMoreButton = findViewById(R.id.txtloadmore);
        recyclerView = findViewById(R.id.recyclervuiew);
        // The adapter receives notificationType's value at this point, the field default of 0,
        // because the intent extra is only read further down.
        adapter = new NotificationAdapter(this, getApplicationContext(), notifications, notificationType);
        System.out.println("alnotification" + notifications.size());
        recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the last row is fully shown, and waiting
                // for SCROLL_STATE_IDLE shows the button only after scrolling stops.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // The user has scrolled to the end of the list, show the "Load More" button
                    loadMoreButton.setVisibility(View.VISIBLE);
                }
            }
        });
        loadMoreButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Load more data here
                loadMoreButton.setVisibility(View.GONE); // Hide the "Load More" button while loading data
                // The offset is advanced before the call, so the first click loads from 10, the
                // next from 20, and so on.
                loadNotifications(offset += 10); // Load more data
                Log.e("start", "onScrollStateChanged");
            }
        });
        LinearLayout notifionHeaderLl = findViewById(R.id.ll_notification_list_header_parent);
        LinearLayout notifionHeaderTxtLl = findViewById(R.id.notifion_header_txt_ll);
        FontLoader.loadLight(getApplicationContext());
        typeface = FontLoader.loadRegular(getApplicationContext());
        Typeface bold = FontLoader.loadBold(getApplicationContext());
        database = ReminderDatabase.getInstance(this);
        userId = getSharedPreferences("USER", 0).getString("u_id", "no");
        System.out.println("user_id===" + userId);
        networkChecker = new NetworkChecker();
        emptyText = findViewById(R.id.tv_center_text);
        footerText = findViewById(R.id.footer_text_notification);
        ImageView headerImage = findViewById(R.id.iv_header_add_image);
        flipper = findViewById(R.id.view_flipper);
        // Must run before the Maghrib lookup on the next line, since it replaces the prayerTimes
        // map.
        loadPrayerTimes();
        String maghribTime = prayerTimes.get("Maghrib");
        // If loadPrayerTimes found no city row, there is no "Maghrib" entry, and the Friday banner
        // is not chosen.
        boolean fridayBannerTime = false;
        if (maghribTime != null) {
            // Only the text before the first whitespace is used and split on ':' into hour and
            // minute; for example "18:45 pm" gives 18 and 45.
            String[] times = maghribTime.split("\\s");
            String maghribTimeNew = times[0];
            String[] time = maghribTimeNew.split(":");

            Calendar rightNow = Calendar.getInstance();
            // Both values are seconds since midnight, so they compare directly; 18:45 becomes
            // 67500.
            int maghribTimeInSecond = toMinutes(Integer.parseInt(time[0]), Integer.parseInt(time[1]));
            int currentTimeInSecond = toMinutes(rightNow.get(Calendar.HOUR_OF_DAY), rightNow.get(Calendar.MINUTE));

            // && binds tighter than ||, so the banner shows from Thursday after Maghrib through
            // Friday up to and including Maghrib. With Maghrib at 18:45, Thursday 19:00 (68400 >
            // 67500) and Friday 10:00 qualify, while Friday 19:00 does not.
            fridayBannerTime = getWeekdayName().equalsIgnoreCase("Thursday") && currentTimeInSecond > maghribTimeInSecond || getWeekdayName().equalsIgnoreCase("Friday") && currentTimeInSecond <= maghribTimeInSecond;
        }
        if (fridayBannerTime) {

            // On these days the server banners are not fetched; the flipper holds only the Friday
            // image.
            showFridayBanner();
        } else {
            // Online, the flipper gets the default image first, and fetchBanners may later hide
            // the flipper and show the pager instead.
            if (networkChecker.isConnected(getApplicationContext())) {
                RelativeLayout notificationLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.flipper_change, null);
                ImageView im_banner = notificationLayout.findViewById(R.id.im_banner_image);
                im_banner.setImageResource(R.drawable.noti_middle_img);
                flipper.addView(notificationLayout);
                fetchBanners();
            } else {
                // Offline, only the default image is shown; tapping it opens a fixed URL through
                // ACTION_VIEW, and a toast reports the missing connection.
                RelativeLayout notificationLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.flipper_change, null);
                ImageView im_banner = notificationLayout.findViewById(R.id.im_banner_image);
                im_banner.setImageResource(R.drawable.noti_middle_img);
                im_banner.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final String url = "http://api.whatsapp.com/send?phone=+915550000000";
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    }
                });
                flipper.addView(notificationLayout);
                Toast.makeText(getBaseContext(), "Please check your network connection..", Toast.LENGTH_LONG).show();
            }

        }

        headerText = findViewById(R.id.header_text);
        deeniText = findViewById(R.id.tv_notification_detail_deeni_text);
        promoText = findViewById(R.id.tv_notification_detail_promo_text);
        LinearLayout deeniPromoLl = findViewById(R.id.ll_notification_detail_deeni);
        LinearLayout promoLl = findViewById(R.id.ll_notification_detail_promo);
        try {
            // A missing extra counts as 1; 3 highlights the promo tab, 2 highlights the deeni tab,
            // and any other value leaves both tabs plain.
            if (getIntent().getIntExtra("notification_type", 1) == 3) {
                notificationType = 3;
                deeniText.setBackgroundResource(R.drawable.deeni);
                promoText.setBackgroundResource(R.drawable.promo_hover);
            } else if (getIntent().getIntExtra("notification_type", 1) == 2) {
                notificationType = 2;
                deeniText.setBackgroundResource(R.drawable.deeni_over);
                promoText.setBackgroundResource(R.drawable.promo);
            } else {
                notificationType = 1;
                promoText.setBackgroundResource(R.drawable.promo);
                deeniText.setBackgroundResource(R.drawable.deeni);
            }
        } catch (Exception e) {
            // If reading the extra throws, the screen falls back to type 1.
            notificationType = 1;
        }
        // The first page loads from the local database at offset 0, so cached rows appear even
        // before the sync below finishes or when offline.
        loadNotifications(offset);
        ImageButton contect = findViewById(R.id.contect_us);
        ImageButton back = findViewById(R.id.notify_back);
        ImageButton home = findViewById(R.id.notify_home);
        if (networkChecker.isConnected(getApplicationContext())) {
            // The sync clears and reloads the list when its response arrives, replacing what the
            // line above loaded.
            syncNotifications();
        } else {
            Toast.makeText(getBaseContext(), "Please check your network connection..", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Depends on menuButton, contactButton and headerText, which initViews assigns.
     */
    private void setupHeaderListeners() {
        menuButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // Handled by the contect_us case in onClick, which also finishes this screen.
        contactButton.setOnClickListener(this);

        new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
            }
        };
        headerText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the site's web address in whatever app handles ACTION_VIEW for it.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app-website.example"));
                startActivity(browserIntent);
            }
        });
    }

    /**
     * Reload the database helper and the saved user id.
     */
    private void loadUserData() {
        // Assigns the same helper and user id that initViews already set, using the same
        // preference file and key.
        database = ReminderDatabase.getInstance(this);
        userId = getSharedPreferences("USER", 0).getString("u_id", "no");
    }

    /**
     * Open the Friday banner screen.
     */
    private void openFridayBanner(View v) {
        // Has the OnClickListener shape so showFridayBanner can pass it as this::openFridayBanner;
        // the clicked view is not used.
        Intent intent_b = new Intent(NotificationScreen.this, Friday_Banner_Activity.class).putExtra("data", "fridaybanner");
        startActivity(intent_b);
    }

    /**
     * Store the id of the first loaded notification as the last seen
     * deeni and promo notification id.
     */
    private void saveNotificationSelection() {
        try {
            // Each of the three cases writes the same value to both keys; for example, a
            // firstItemId of "57" stores 57 under "Deeni_id" and "Promo_id". Any other type, or a
            // null or blank id, writes nothing, and a non-numeric id throws and is caught below.
            switch (notificationType) {
                case 1:
                    if (this.firstItemId != null && this.firstItemId.trim().length() != 0) {
                        long firstId = Long.parseLong(this.firstItemId);
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                        editor.putLong("Deeni_id", firstId);
                        editor.putLong("Promo_id", firstId);
                        editor.apply();
                    }
                    break;

                case 2:
                    if (this.firstItemId != null && this.firstItemId.trim().length() != 0) {
                        long firstId = Long.parseLong(this.firstItemId);
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                        editor.putLong("Deeni_id", firstId);
                        editor.putLong("Promo_id", firstId);
                        editor.apply();
                    }
                    break;
                case 3:
                    if (this.firstItemId != null && this.firstItemId.trim().length() != 0) {
                        long firstId = Long.parseLong(this.firstItemId);
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
                        editor.putLong("Deeni_id", firstId);
                        editor.putLong("Promo_id", firstId);
                        editor.apply();
                    }
                    break;
            }
            // The home screen's inbox refresh runs whenever an instance exists, whether or not
            // anything was written above.
            if (HomeActivity.instance != null) {
                HomeActivity.instance.loadInboxAndContacts();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Expects JSON with a true "status" and a "data" array whose entries carry "id",
     * "builderimage" and "builderlink"; a false status or null data leaves the flipper as it was.
     */
    private void loadBanners(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.optBoolean("status"))
                if (!jsonObject.isNull("data")) {

                    JSONArray array = jsonObject.getJSONArray("data");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.optJSONObject(i);

                        BannerItem item = new BannerItem();
                        item.setId(obj.optInt("id"));
                        item.setImage(obj.optString("builderimage"));
                        item.setLink(obj.optString("builderlink"));

                        // Appends to the banners field, so the list grows if this method is called
                        // again.
                        banners.add(item);
                    }
                    bannerPager = findViewById(R.id.viewpager_looping);
                    pageIndicator = findViewById(R.id.pagerindicator);
                    // The view switches from the flipper to the looping pager only when at least
                    // one banner was parsed; the default image is passed as the adapter's fallback
                    // drawable.
                    if (banners.size() > 0) {
                        flipper.setVisibility(View.GONE);
                        bannerPager.setVisibility(View.VISIBLE);
                        bannerAdapter = new BannerPagerAdapter(getApplicationContext(), banners, true, ContextCompat.getDrawable(this, R.drawable.noti_middle_img), this);
                        bannerPager.setAdapter(bannerAdapter);
                        // With a single banner, neither the touch handling nor the page indicator
                        // is set up.
                        if (banners.size() > 1) {
                            bannerPager.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    // Stops the scroll view and drawer from taking the swipe, and
                                    // pauses auto scroll while the user drags.
                                    v.getParent().requestDisallowInterceptTouchEvent(true);
                                    bannerPager.pauseAutoScroll();
                                    // Removing any queued resume first restarts the 8000 ms
                                    // countdown on each touch instead of stacking several resumes.
                                    handler.removeCallbacks(slideRunnable);
                                    handler.postDelayed(slideRunnable, 8000);
                                    // Returning false lets the pager still handle the touch
                                    // itself.
                                    return false;
                                }
                            });
                            pageIndicator.setVisibility(View.VISIBLE);
                            // The indicator count comes from the pager, not from banners.size().
                            pageIndicator.setCount(bannerPager.getIndicatorCount());
                            bannerPager.setIndicatorPageChangeListener(new LoopingViewPager.IndicatorPageChangeListener() {
                                @Override
                                public void onIndicatorPageChange(int newIndicatorPosition) {

                                }

                                @Override
                                public void onIndicatorProgress(int progress, float positionOffset) {
                                    pageIndicator.setProgress(progress, positionOffset);
                                }
                            });
                        }
                    }
                }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    Runnable slideRunnable = new Runnable() {
        public void run() {
            // Only posted from the touch listener set in loadBanners, after bannerPager has been
            // assigned.
            bannerPager.resumeAutoScroll();
        }
    };

    private void showFridayBanner() {
        // Inflated with a null parent, so the layout's own root parameters are not applied until
        // the flipper adds it.
        RelativeLayout notificationLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.flipper_change, null);
        ImageView im_banner = notificationLayout.findViewById(R.id.im_banner_image);
        im_banner.setImageResource(R.drawable.notification_friday_new);
        im_banner.setOnClickListener(this::openFridayBanner);
        flipper.addView(notificationLayout);
    }

    private int toMinutes(int hour, int minute) {
        // Despite the method name, the result is seconds since midnight: hour × 3600 plus minute ×
        // 60, so 18:45 gives 64800 + 2700 = 67500.
        int hourInSecond = hour * 60 * 60;
        int currentMinuteInSecond = minute * 60;
        int secondInSecond = 0;
        return hourInSecond + currentMinuteInSecond + secondInSecond;
    }

    public void fetchNotifications(String week) {
        // Reports a banner click to the server with the token and the string received from
        // onItemSelected; the response body is logged but not otherwise used.
        currentCall = ApiClient.create().create(ApiService.class).sendBannerClick(ApiParams.getToken(this), week);

        currentCall.enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                // A network failure and a non-2xx response each produce a long toast with a
                // different message.
                Toast.makeText(getApplicationContext(), getString(R.string.error_server_not_responded), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                Log.e("TAG", "onResponse:=====" + response.body());
                if (response.isSuccessful()) {
                    // succeeded
                    response.body();

                } else {
                    // error response
                    Toast.makeText(getApplicationContext(), getString(R.string.error_app_not_get_response), Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Any exception, such as a non-numeric column value, is printed, and prayerTimes keeps its
     * previous contents.
     */
    protected void loadPrayerTimes() {
        try {
            SharedPreferences userShared = getSharedPreferences("USER", Context.MODE_PRIVATE);
            String userCountry = userShared.getString("user_country", "no");
            String userCity = userShared.getString("user_city", "no");

            //Application settings shared object
            boolean isDayLight = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("isDayLightBtn", false);

            // Columns 3, 4, 5 and 6 of the city row feed the calculator; the country and city
            // default to "no" when not saved.
            Cursor iqamaTimings = database.getCityInfo(userCountry, userCity);

            if (iqamaTimings != null) {
                if (iqamaTimings.moveToFirst()) {
                    Calendar calendar = Calendar.getInstance();
                    int currentDate = calendar.get(Calendar.DATE);
                    // Calendar.MONTH is zero-based, so 1 is added; March is passed as 3.
                    int currentMonth = calendar.get(Calendar.MONTH) + 1;
                    int currentYear = calendar.get(Calendar.YEAR);
                    double timeZone = 24d;

                    // The values of columns 5 and 6 are summed and passed as a single argument.
                    prayerTimes = PrayerTimeCalculator.getPrayerTimes(currentDate, currentMonth, currentYear, timeZone, Double.parseDouble(iqamaTimings.getString(3)),
                            Double.parseDouble(iqamaTimings.getString(4)), Double.parseDouble(iqamaTimings.getString(5)) + Double.parseDouble(iqamaTimings.getString(6)), userCountry, isDayLight);
                }
                // The cursor is closed even when it has no rows; in that case prayerTimes is left
                // unchanged.
                iqamaTimings.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Relies on downloadManager, which onCreate assigns after initViews; the sync callback that
     * sets downloadPending is delivered later on the main thread.
     */
    public void downloadNotificationFiles() {
        String filename;
        File checkDirectory;
        File notificationDirectory;
        File root = Environment.getExternalStorageDirectory();
        checkDirectory = new File(root.getAbsolutePath() + "/JallaLor");
        // mkdir creates one level only, so the parent folder is made before the notification
        // subfolder.
        if (!checkDirectory.exists() && checkDirectory.mkdir())
            System.out.println("DIR created");

        notificationDirectory = new File(root.getAbsolutePath() + "/JallaLor/_Notification");
        if (!notificationDirectory.exists() && notificationDirectory.mkdir())
            System.out.println("DIR created");
        for (int jk = 0; jk < notifications.size(); jk++) {
            String fileUrl = notifications.get(jk).getFileUrl();
            if (null != fileUrl && !fileUrl.equalsIgnoreCase("")) {
                downloadUri = Uri.parse(fileUrl);
                String[] arrayOfString = fileUrl.split("[/]");
                filename = arrayOfString[arrayOfString.length - 1];
                // Only files already on disk are skipped, so a download still in progress is not
                // detected by this check.
                if (!new File(notificationDirectory, filename).exists()) {
                    DownloadManager.Request request = new DownloadManager.Request(downloadUri);
                    // Allows Wi-Fi or mobile data but not roaming, and saves to the notification
                    // folder under the same name.
                    request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
                    request.setAllowedOverRoaming(false);
                    request.setTitle("Files Downloading " + filename);
                    request.setDescription("Downloading " + filename);
                    request.setVisibleInDownloadsUi(true);
                    request.setDestinationUri(Uri.fromFile(new File(notificationDirectory, filename)));
                    lastDownloadId = downloadManager.enqueue(request);
                    // Recorded so the completion receiver can remove the id when that download
                    // finishes.
                    downloadIds.add(lastDownloadId);
                }
            }
        }
    }

    @Override
    public void onItemSelected(String url) {
        fetchNotifications(url);
    }

    public void fetchBanners() {
        System.out.println("token++" + ApiParams.getToken(getApplicationContext()));
        SharedPreferences prefs = getSharedPreferences("USER", MODE_PRIVATE);
        // Reads the user id again from preferences instead of using the field.
        String userId = prefs.getString("u_id", "no");
        ApiClient.create().create(ApiService.class).getBanners(ApiParams.getToken(getApplicationContext()), userId).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
                MessageUtil.showFailure(getApplicationContext(), "");
            }

            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                if (response.isSuccessful()) {
                    // succeeded
                    try {
                        // A successful response with no body counts as an error; otherwise the
                        // body is parsed, and parse errors are printed only.
                        if (null == response.body()) {
                            MessageUtil.showError(getApplicationContext(), "");
                        } else {
                            loadBanners(response.body());

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // error response
                    MessageUtil.showError(getApplicationContext(), "");

                }
            }
        });
    }

    /**
     * Request permission storage permission.
     */
    public void requestStoragePermission() {

        // Only runs on API levels above Lollipop.
        if (android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.LOLLIPOP) {
            // Requests only when neither read nor write has been granted; if either one is already
            // granted, nothing is asked.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // When a rationale is due, only write access is requested; otherwise both are
                // requested together. Each request uses code 12.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 12);
                } else {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 12);
                }
            }
        }
    }

    /**
     * Request notifications from server. If there is no error update data in
     * sqlite and load again from sqlite so that changes are visible to user.
     */
    public void syncNotifications() {
        //Add the values to post parameter and execute request to fetch notifications
        String lastInsertNotificationId = getSharedPreferences("N_ID", 0).getString("insert_n_id", "0");
        // Sends the last stored notification id, "0" when none is saved, so the server can return
        // rows after it.
        retrofit2.Call<String> getPars = ApiClient.create().create(ApiService.class).getNotifications(ApiParams.getToken(getApplicationContext()), userId, lastInsertNotificationId);

        getPars.enqueue(new retrofit2.Callback<String>() {
            // Failures are ignored silently; the list keeps whatever the local load showed.
            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable t) {
            }

            @Override
            public void onResponse(retrofit2.Call<String> call, retrofit2.Response<String> response) {
                if (response.isSuccessful() && response.body() != null) {
                    // A local helper is used here, shadowing the field of the same name.
                    ReminderDatabase database = ReminderDatabase.getInstance(NotificationScreen.this);
                    try {
                        JSONObject jObj = new JSONObject(response.body());
                        Log.e("notiid", "noti====" + response.body());
                        if (jObj.optBoolean("status")) {
                            JSONArray array = jObj.getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject noti_data = array.getJSONObject(i);
                                // Always taken from element 0 of the array, not the current one;
                                // for example, ids [57, 56, 55] store 57.
                                lastNotificationId = array.getJSONObject(0).optInt("notification_id")+"";

                                // get() throws JSONException when "notification_id" is missing,
                                // which ends the loop. Rows already inserted stay, the saved id is
                                // not advanced, and the finally block still runs.
                                String notific_id = noti_data.get("notification_id").toString();
                                String message = noti_data.optString("message");
                                String send_by = noti_data.optInt("send_by") + "";
                                String datetime = noti_data.optString("datetime");
                                String category = noti_data.optString("category");
                                String image = noti_data.optString("image");
                                String audio = noti_data.optString("audio");
                                int is_read = noti_data.optInt("is_read");
                                String sendername = noti_data.optString("sendername");
                                String notificationsubject = noti_data.optString("subject");
                                String notiHijariDate = noti_data.optString("hijari_date");
                                String webSite = noti_data.optString("website");
                                String mobileNumber = noti_data.optString("mobile_number");
                                String whatsApp = noti_data.optString("whatsapp_number");
                                String instagram = noti_data.optString("instagram");
                                String youtube = noti_data.optString("youtube");
                                String emailId = noti_data.optString("email");
                                database.insertNotificationLog(notific_id, message, send_by, datetime, category, image, audio,
                                        is_read, sendername, notificationsubject, notiHijariDate, webSite, mobileNumber, whatsApp, instagram, youtube, emailId);
                            }
                            // The stored id only advances when the response has at least one row.
                            if (array.length() > 0) {
                                SharedPreferences.Editor editor = getSharedPreferences("N_ID", 0).edit();
                                editor.putString("insert_n_id", lastNotificationId);
                                editor.apply();
                            }
                            downloadPending = true;
                            // loadNotifications appends at the current offset, so the rows
                            // already shown are cleared first.
                            notifications.clear();
                            loadNotifications(offset);
                        }
                    } catch (JSONException e) {
                        System.out.println("erro= " + e);
                        e.printStackTrace();
                    } finally {
                        // Runs after every successful response, including ones with a false status
                        // or a parse error.
                        saveNotificationSelection();
                    }
                }
            }
        });
    }

    /**
     * Load Notifications to list view from sqlite. */
    void loadNotifications(int offset) {
        // Appends one page, selected by offset and notificationType, to the shared list and
        // refreshes the adapter. Any exception, such as a missing named column, is printed, and
        // rows added before it stay in the list.
        try {
            //Get the data from database
            Cursor notificationCursor = database.getNotificationsPage(offset, this.notificationType);

            //Loaded Notifications array
            ArrayList<NotificationItem> loadedNotifications = new ArrayList<NotificationItem>();
            if (notificationCursor != null && notificationCursor.getCount() != 0) {
                if (notificationCursor.moveToFirst()) {
                    do {
                        //Prepare a notification item from database for display
                        NotificationItem item = new NotificationItem();
                        // The first twelve fields are read by column position, so the query's
                        // column order must match.
                        item.setNotificationId((notificationCursor.getString(0)));
                        item.setMessage((notificationCursor.getString(1)));
                        item.setSendBy((notificationCursor.getString(2)));
                        item.setDateTime((notificationCursor.getString(3)));
                        item.setCategory((notificationCursor.getString(4)));
                        item.setImage((notificationCursor.getString(5)));
                        item.setAudio((notificationCursor.getString(6)));
                        item.setIsRead((notificationCursor.getInt(7)));
                        item.setSenderName((notificationCursor.getString(8)));
                        item.setSubject((notificationCursor.getString(9)));
                        item.setHijriDate((notificationCursor.getString(10)));
                        item.setWebsite((notificationCursor.getString(11)));
                        // getColumnIndex returns -1 for a missing name, and getString(-1) then
                        // throws into the catch below.
                        item.setEmailId(notificationCursor.getString(notificationCursor.getColumnIndex("email_id")));
                        item.setContactOne(notificationCursor.getString(notificationCursor.getColumnIndex("contact_one")));
                        item.setContactTwo(notificationCursor.getString(notificationCursor.getColumnIndex("contact_two")));
                        item.setInstagram(notificationCursor.getString(notificationCursor.getColumnIndex("instagram")));
                        item.setYoutube(notificationCursor.getString(notificationCursor.getColumnIndex("youtube")));

                        //Add to list
                        notifications.add(item);
                    } while (notificationCursor.moveToNext());
                    if (notifications.size() > 0) {
                        // Index 0 of the whole list, so after load more it is still the first item
                        // of the first page.
                        this.firstItemId = notifications.get(0).getNotificationId();
                    }
                }

                //If new Notifications are downloaded from server then download all it's attachments
                if (downloadPending)
                    downloadNotificationFiles();
                Log.e("TAG", "data========" + notifications);
                notifications.addAll(loadedNotifications);
                // Notifies the adapter once the page's rows have been appended.
                adapter.notifyDataSetChanged();
            }
            // The cursor is closed whether or not it held rows.
            if (notificationCursor != null)
                notificationCursor.close();

            //If no list item found, display message to user
            if (notifications.size() == 0) {
                notifications.addAll(notifications);
                adapter.notifyDataSetChanged();
                // With nothing loaded, the sliding panel and the empty-list text are shown, the
                // text in the regular typeface.
                slidingPanel.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.VISIBLE);
                emptyText.setTypeface(typeface);
            } else
                emptyText.setVisibility(View.GONE);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // The tab layout ids here select the notification type; the contact id opens the contact
        // screen.
        switch (v.getId()) {

            case R.id.contect_us:
                // The contact screen replaces this one, since this screen finishes right after
                // starting it.
                startActivity(new Intent(this, ContectUsActivity.class));
                this.finish();
                break;

            case R.id.ll_notification_detail_deeni:
                // Saves before the type changes, so the id stored is the first item of the tab
                // being left.
                saveNotificationSelection();
                emptyText.setVisibility(View.GONE);
                notificationType = 2;
                // The list is cleared so the new tab does not append to the old one. It reloads
                // from offset 0, so "load more" goes on from the tab's first page.
                notifications.clear();
                deeniText.setBackgroundResource(R.drawable.deeni_over);
                promoText.setBackgroundResource(R.drawable.promo);
                loadNotifications(offset = 0);
                break;
            case R.id.ll_notification_detail_promo:
                saveNotificationSelection();
                emptyText.setVisibility(View.GONE);
                notificationType = 3;
                notifications.clear();
                // Same reset as the deeni tab, with type 3 and the promo tab highlighted after the
                // reload.
                loadNotifications(offset = 0);
                deeniText.setBackgroundResource(R.drawable.deeni);
                promoText.setBackgroundResource(R.drawable.promo_hover);

            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Setup order: initViews, then the drawer listeners, user data, header listeners and the
        // permission request. Any exception ends the remaining steps and is printed.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_notification_screen);
        try {
            ActivityConfigurator.configure(this, ActivityConfigurator.STATUS_BAR_COLOR, ActivityConfigurator.NAVIGATION_BAR_COLOR);
            initViews();
            setupDrawerListeners();
            loadUserData();
            setupHeaderListeners();
            requestStoragePermission();

            //Set Downloading noti flag to false
            SharedPreferences.Editor shre = PreferenceManager.getDefaultSharedPreferences(this).edit();
            // Clears the "isNotiDownloading" flag in default preferences each time this screen is
            // created.
            shre.putBoolean("isNotiDownloading", false);
            shre.apply();

            // Assigned here, after initViews has started the sync, and before its response can
            // arrive and trigger downloads.
            downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
            // Receives every download-complete broadcast, not only those for this screen's own
            // ids.
            registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramContext, Intent intent) {
            // A broadcast without an id yields -1, which matches no stored id.
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // Long.valueOf makes this remove(Object), removing the id by value; a primitive long
            // argument would not compile against remove(int index).
            downloadIds.remove(Long.valueOf(downloadId));
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the current tab's first id before the receiver is released.
        saveNotificationSelection();
        try {
            if (downloadReceiver != null) {
                unregisterReceiver(downloadReceiver);
                // Nulling the field keeps a second onDestroy from unregistering again; if onCreate
                // failed before registering, the IllegalArgumentException is caught.
                downloadReceiver = null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 12 is the request code that requestStoragePermission uses.
        if (requestCode == 12) {
            if (grantResults.length > 0) {
                int writeAccepted = grantResults[0];
            }
        }
    }
}
