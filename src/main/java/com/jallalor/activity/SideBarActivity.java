/*
 * Base activity that other screens extend to get a slide-out navigation menu and a rotating banner
 * strip. setupMenuListeners looks up the menu views and makes each entry open a screen. It sizes
 * the menu to three quarters of the screen width, and the home button slides the content panel
 * aside to show the menu or back to hide it. initBanner works out today's prayer times for the
 * user's saved city, then either shows a Friday banner or a placeholder image; when online it also
 * requests banners whose JSON loadBanners turns into flipper pages. A subclass must set a content
 * view containing these view ids before calling setupMenuListeners or initBanner, because both
 * read views and fields that only exist after that.
 */
package com.jallalor.activity;

import com.bumptech.glide.request.target.SimpleTarget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.jallalor.R;

import app.util.PrayerTimeCalculator;
import app.util.SlideInAnimation;

import app.api.ApiService;
import app.api.ApiClient;

import app.hijri.ApiParams;
import app.hijri.NetworkChecker;
import app.hijri.SlideAnimation;

import app.reminder.ReminderDatabase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import retrofit2.Callback;
import retrofit2.Response;

import app.model.BannerItem;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the menu and banner state shared by every screen that extends it; onCreate here only drops
 * the title bar, so the layout and the setup calls are left to each subclass.
 */
public class SideBarActivity extends androidx.appcompat.app.AppCompatActivity {

    /**
     * When null, a menu navigation also finishes this activity, so screens do not pile up in the
     * back stack; when set, this activity stays behind the screen it starts.
     */
    protected Activity parentActivity;
    private LinearLayout menuHomeLayout, menuMiqaatLayout, menuSalaatLayout, menuVepaarLayout, menuLatestDownloadLayout, menuAdatLayout,menuContactAdminLayout, menuZiyaraatLayout, menuNotificationLayout,menuImportantLinksLayout, menuNamazNiyatLayout, menuGhariLayout, menuSafarNiNamazLayout, menuChangeCityLayout, menuBDayLayout, menuSettingLayout, panMenusLayout, actionRequiredMenusLayout, sidebarListLayout;
    private ImageView menuHomeButton;
    /**
     * True while the menu is slid out; the home button reads it to choose between opening and
     * closing, and closeMenu resets it.
     */
    private boolean menuOpen;
    private DisplayMetrics displayMetrics;
    private LinearLayout menuPanel;
    protected LinearLayout slidingPanel;
    /**
     * Menu width in pixels, 75% of the screen width, set in setupMenuListeners; closeMenu and the
     * open animation need it, so neither can run before that method.
     */
    private int menuWidth;
    FrameLayout.LayoutParams menuLayoutParams;
    FrameLayout.LayoutParams slidingLayoutParams;
    private LinearLayout editProfileLayout;
    ReminderDatabase cityDatabase;
    private LinearLayout quickLinksPanel, shareLayout, quickLinkList;
    private LinearLayout syncDataLayout;

    /**
     * Parsed banners are appended here, and loadBanners builds flipper pages from the whole list,
     * not only from the latest response.
     */
    private ArrayList<BannerItem> bannerItems = new ArrayList<>();
    private ViewFlipper bannerFlipper;
    /**
     * Listener attached to the flipper's in-animation in loadBanners.
     */
    private Animation.AnimationListener animationListener;
    private NetworkChecker connectivityChecker;
    /**
     * Read from the "USER" preferences key u_id with "no" as the default, and sent with the banner
     * request.
     */
    String userId;
    /**
     * Prayer name to time text; initBanner only reads the "Maghrib" key, and the map stays empty
     * when loadPrayerTimings finds no city row.
     */
    HashMap<String,String> prayerTimings = new HashMap<>();


    /**
     * The English locale keeps the result comparable with "Thursday" and "Friday" in initBanner
     * whatever language the device uses.
     */
    private String getCurrentDayName() {
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE", Locale.ENGLISH); // the day of  the week spelled out completely
        return simpleDateformat.format(new Date());

    }

    /**
     * Expects an object with a boolean "status" and a "data" array of objects holding
     * "builderimage" and "builderlink". It builds one flipper page per stored item, loads each
     * image by URL, and makes a click on it open the link. Any exception is printed and swallowed,
     * so a bad response leaves the flipper with whatever pages it already had.
     */
    private void loadBanners(String response) {

        try {
            JSONObject jsonObject = new JSONObject(response);

            // optBoolean gives false when "status" is absent or not a boolean, so such a response
            // shows nothing.
            if (jsonObject.optBoolean("status")) {
                // getJSONArray throws when "data" is missing; the catch below absorbs it.
                JSONArray bannerArray = jsonObject.getJSONArray("data");

                if (bannerArray.length() > 0) {
                    for (int i = 0; i < bannerArray.length(); i++) {
                        JSONObject object = bannerArray.optJSONObject(i);
                        BannerItem item = new BannerItem();
                        item.setImage(object.optString("builderimage"));
                        item.setLink(object.optString("builderlink"));
                        bannerItems.add(item);
                    }

                    LayoutInflater inflater = getLayoutInflater();
                    // Removes the placeholder page that initBanner adds before the request, so the
                    // fetched banners replace it rather than sit beside it.
                    bannerFlipper.removeAllViews();
                    for (int i = 0; i < bannerItems.size(); i++) {
                        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.flipper_change, null);
                        ImageView bannerImage = (ImageView) layout.findViewById(R.id.im_banner_image);

                        String url = bannerItems.get(i).getImage();

                        // Glide fetches the bitmap asynchronously with the application context, so
                        // the page is shown empty until onResourceReady puts the image in.
                        com.bumptech.glide.Glide.with(getApplicationContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, com.bumptech.glide.request.transition.Transition<? super Bitmap> transition) {
                                bannerImage.setImageBitmap(resource);
                            }
                        });
                        // The link travels on the view as a String tag so the click listener,
                        // which is shared in form by every page, can read back its own page's
                        // target.
                        bannerImage.setTag(bannerItems.get(i).getLink() + "");

                        bannerImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A missing or empty tag means the banner has no link and a tap
                                // does nothing.
                                if ((v.getTag() != null) && (!TextUtils.isEmpty(v.getTag().toString()))) {
                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + v.getTag()));
                                    startActivity(intent);
                                }
                            }
                        });
                        bannerFlipper.addView(layout);
                    }

                    // Slide animations come from resources; the in-animation also carries
                    // animationListener so callers can react each time a page comes in.
                    bannerFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
                    bannerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
                    bannerFlipper.getInAnimation().setAnimationListener(animationListener);

                    // The choice uses the size of the response array, not the accumulated list.
                    // One entry shows a still banner; with three, auto-flipping shows each for
                    // 5000 ms, so the cycle repeats every 15 seconds.
                    if (bannerArray.length() == 1)
                    {
                        bannerFlipper.setVisibility(View.VISIBLE);
                        bannerFlipper.stopFlipping();
                    }
                    else
                    {
                        bannerFlipper.setVisibility(View.VISIBLE);
                        bannerFlipper.setAutoStart(true);
                        bannerFlipper.setFlipInterval(5000);
                        bannerFlipper.startFlipping();
                    }
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Adds a local Friday image page to the existing pages without clearing them; tapping it opens
     * Friday_Banner_Activity with extra "data" set to "fridaybanner".
     */
    private void showFridayBanner() {
        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.flipper_change, null);
        ImageView bannerImage = (ImageView) layout.findViewById(R.id.im_banner_image);
        bannerImage.setImageResource(R.drawable.small_friday);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SideBarActivity.this, Friday_Banner_Activity.class).putExtra("data","fridaybanner"));
            }
        });
        bannerFlipper.addView(layout);
    }

    /**
     * Seconds since midnight at minute precision; for example 18:45 gives 18*3600 + 45*60 = 64800
     * + 2700 = 67500.
     */
    private int toSeconds(int h, int m ) {
        return h * 3600 + m * 60 + 0;
    }

    /**
     * Chooses what the banner strip shows from the day and the current Maghrib time. It needs the
     * view_flipper view in the current layout, and it adds nothing at all when no Maghrib time is
     * known, for example when the saved city has no database row.
     */
    protected void initBanner() {
        connectivityChecker = new NetworkChecker();

        userId = getSharedPreferences("USER", Context.MODE_PRIVATE).getString("u_id", "no");

        bannerFlipper = (ViewFlipper) this.findViewById(R.id.view_flipper);
        Calendar c = Calendar.getInstance();
        // Must be assigned before loadPrayerTimings, which queries it.
        cityDatabase = ReminderDatabase.getInstance(getApplicationContext());

        loadPrayerTimings();

        if (prayerTimings.get("Maghrib")!= null){

            String salaat = prayerTimings.get("Maghrib").toString();
            // Only the first token is used; "18:45" splits into hour "18" and minute "45". The
            // current time below uses HOUR_OF_DAY, so the comparison only lines up when the stored
            // hour is on the same 24-hour scale.
            String[] spl = salaat.split("\\s");  // the time is the part before the first whitespace
            String[] arr  = spl[0].split(":"); // splitting prayer timing to hour and minutes

            int range_salaat_seconds = toSeconds (Integer.parseInt(arr[0]), Integer.parseInt(arr[1]));  //convert Maghrib timing to total seconds

            // Seconds of the current minute are ignored, matching the minute precision of the
            // Maghrib value.
            int current_time_seconds = toSeconds (c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE)); // convert current time to total seconds

            // from Thursday's Maghrib until Friday's Maghrib the Friday banner is shown
            if(getCurrentDayName().equalsIgnoreCase("Thursday") && current_time_seconds > range_salaat_seconds) {

                    // With Maghrib at 18:45 (67500), Thursday at 19:00 gives 68400 > 67500, so the
                    // Friday banner shows. At exactly 18:45 on Thursday the strict > fails and the
                    // default path runs, while on Friday at 18:45 the <= still holds.
                    showFridayBanner();
            }
            else if (getCurrentDayName().equalsIgnoreCase("Friday") && current_time_seconds <= range_salaat_seconds){
                showFridayBanner();
            }

            else {

                // Both branches add the same placeholder image; only when connected is a fetch
                // started, and a successful response replaces the placeholder in loadBanners.
                if (connectivityChecker.isConnected(getApplicationContext())) {

                    RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.flipper_change, null);
                    ImageView bannerImage = (ImageView) layout.findViewById(R.id.im_banner_image);
                    bannerImage.setImageResource(R.drawable.small);
                    bannerFlipper.addView(layout);

                    fetchBanners();
                } else {
                    RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.flipper_change, null);
                    ImageView bannerImage = (ImageView) layout.findViewById(R.id.im_banner_image);
                    bannerImage.setImageResource(R.drawable.small);
                    bannerFlipper.addView(layout);
                }
            }
        }
    }

    /**
     * Looks up the saved country and city in the "USER" preferences, both defaulting to "no", and
     * reads the daylight flag from the default preferences. Numeric columns of the matching city
     * row are then passed to PrayerTimeCalculator along with today's date. When no row matches,
     * prayerTimings keeps its previous content.
     */
    protected void loadPrayerTimings() {

        SharedPreferences myPrefs = getSharedPreferences("USER", Context.MODE_PRIVATE);

        String userCountry = myPrefs.getString("user_country", "no");
        String userCity = myPrefs.getString("user_city", "no");
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        Boolean usesDaylightTime = sp.getBoolean("isDayLightBtn", false) ? Boolean.TRUE : Boolean.FALSE;

        Cursor cursor;

        // cityDatabase must already be set, which initBanner does before calling this.
        cursor = cityDatabase.getCityInfo(userCountry,userCity);

        try {
            if (cursor != null && (cursor.moveToFirst())) {
                Calendar cal = Calendar.getInstance();
                // Calendar.MONTH is zero-based, so March gives 2 and the +1 passes 3. Columns 3, 4
                // and 5 are parsed as doubles, and columns 5 and 6 are summed into one argument. A
                // non-numeric column throws here, but the finally block still closes the cursor.
                prayerTimings = PrayerTimeCalculator.getPrayerTimes(cal.get(Calendar.DATE), cal.get(Calendar.MONTH)+1, cal.get(Calendar.YEAR),24.0, Double.parseDouble(cursor.getString(3)), Double.parseDouble(cursor.getString(4)), Double.parseDouble(cursor.getString(5))+Double.parseDouble(cursor.getString(6)), userCountry, usesDaylightTime);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Clears the flag and animates the sliding panel from 0.75 of its own width back to 0. It does
     * not hide menuPanel; only the home button path does that after calling here. It relies on
     * slidingPanel and menuWidth from setupMenuListeners.
     */
    void closeMenu() {
        menuOpen = false;
        new SlideAnimation(slidingPanel, menuWidth, TranslateAnimation.RELATIVE_TO_SELF, 0.75f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f);
    }


    /**
     * Sends the stored token and userId through Retrofit asynchronously. A failed call or a
     * non-successful response changes nothing. A successful body is first saved under
     * "addResponse" and then parsed into banner pages.
     */
    public void fetchBanners() {

        ApiClient.create().create(ApiService.class).getBanners(ApiParams.getToken(this), userId).enqueue(new Callback<String>() {
            @Override
            public void onFailure(retrofit2.Call<String> call, Throwable throwable) {

            }

            @Override
            public void onResponse(retrofit2.Call<String> call, Response<String> response) {

                if (response.isSuccessful()) {

                    try {

                        if (response.body() != null) {
                            // The raw body is stored before parsing, so it is kept even when
                            // loadBanners then fails on it.
                            ApiParams.saveString(SideBarActivity.this, "addResponse", response.body());
                            loadBanners(response.body());
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

            }
        });
    }


    /**
     * Binds the views first, because every listener below dereferences the bound fields. Most
     * entries follow one pattern: start the target screen, slide the menu shut, and finish this
     * activity when parentActivity is null. The method also sizes the two panels and wires the
     * home button that opens and closes the menu.
     */
    protected void setupMenuListeners() {

        bindMenuViews();

        menuHomeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches start HomeActivity and close the menu; they differ only in whether
                // this activity finishes.
                if (parentActivity == null) {
                    Intent intent = new Intent(SideBarActivity.this, HomeActivity.class);
                    startActivity(intent);
                    closeMenu();
                    finish();
                } else {
                    Intent intent = new Intent(SideBarActivity.this, HomeActivity.class);
                    startActivity(intent);
                    closeMenu();
                }
            }
        });

        menuMiqaatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SideBarActivity.this, HomeCalendarActivity.class);
                startActivity(intent);
                closeMenu();

                if(parentActivity == null) {
                    finish();
                }
            }
        });

        menuSalaatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(SideBarActivity.this, SalaatTimingActivity.class);
                startActivity(intent);
                closeMenu();

                if(parentActivity == null) {
                    finish();
                }
            }
        });

        // Tapping the header expands or collapses the sidebar list in place, without navigating
        // anywhere.
        panMenusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sidebarListLayout.getVisibility() == View.VISIBLE) {
                    sidebarListLayout.setVisibility(View.GONE);
                } else {
                    sidebarListLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        actionRequiredMenusLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SideBarActivity.this, ActionSettingActivity.class);
                startActivity(intent);
                closeMenu();
                if(parentActivity == null) {
                    finish();
                }
            }

        });

        menuSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SideBarActivity.this, SettingScreenActivity.class);
                startActivity(intent);
                closeMenu();
                if(parentActivity == null) {
                    finish();
                }
            }

        });

        menuVepaarLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SideBarActivity.this, VepaarRegisterActivity.class);
                startActivity(intent);
                closeMenu();
                if(parentActivity == null) {
                    finish();
                }
            }

        });

        menuLatestDownloadLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SideBarActivity.this, Download_Activity.class);
                startActivity(intent);
                closeMenu();
                if(parentActivity == null) {
                    finish();
                }
            }

        });

        menuAdatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SideBarActivity.this, AdatActivity.class);
                startActivity(intent);
                closeMenu();
                if(parentActivity == null) {
                    finish();
                }
            }

        });

        menuContactAdminLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SideBarActivity.this, ContectUsActivity.class);
                startActivity(intent);
                closeMenu();
                if(parentActivity == null) {
                    finish();
                }
            }

        });

        menuZiyaraatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SideBarActivity.this, ZiyaraatActivity.class);
                startActivity(intent);
                closeMenu();
                if(parentActivity == null) {
                    finish();
                }
            }

        });

        menuNotificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SideBarActivity.this, NotificationScreen.class);
                startActivity(intent);
                closeMenu();
                if(parentActivity == null) {
                    finish();
                }
            }

        });

        menuImportantLinksLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SideBarActivity.this, ImportantLinksActivity.class);
                startActivity(intent);
                closeMenu();
                if(parentActivity == null) {
                    finish();
                }
            }

        });

        menuNamazNiyatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SideBarActivity.this, NamazAndNiyatActivity.class);
                startActivity(intent);
                closeMenu();
                if(parentActivity == null) {
                    finish();
                }
            }

        });

        menuSafarNiNamazLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SideBarActivity.this, SafarNiDuaActivity.class);
                startActivity(intent);
                closeMenu();
                if(parentActivity == null) {
                    finish();
                }
            }

        });

        menuBDayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SideBarActivity.this, ReminderCalendarActivity.class);
                startActivity(intent);
                closeMenu();
                if(parentActivity == null) {
                    finish();
                }
            }

        });

        menuChangeCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SideBarActivity.this, CityChangeActivity.class);
                startActivity(intent);
                closeMenu();
                if(parentActivity == null) {
                    finish();
                }
            }

        });

        menuGhariLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SideBarActivity.this, GhariActivity.class);
                startActivity(intent);
                closeMenu();
                if(parentActivity == null) {
                    finish();
                }
            }

        });


        // On a 1080-pixel-wide screen menuWidth becomes 810, and the sliding panel is pinned to
        // the full 1080 so it keeps its width while shifted aside.
        displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        menuWidth = (int) (displayMetrics.widthPixels * 0.75f);
        menuPanel = (LinearLayout) findViewById(R.id.menuPanel);
        // The menu starts hidden; the home button makes it visible only while opening.
        menuPanel.setVisibility(View.INVISIBLE);
        menuLayoutParams = (FrameLayout.LayoutParams) menuPanel.getLayoutParams();
        menuLayoutParams.width = menuWidth;
        menuPanel.setLayoutParams(menuLayoutParams);
        slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
        slidingLayoutParams = (FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
        slidingLayoutParams.width = displayMetrics.widthPixels;
        slidingPanel.setLayoutParams(slidingLayoutParams);
        menuHomeButton = (ImageView) findViewById(R.id.menu_home);

        menuHomeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The open animation moves the sliding panel from 0 to 0.75 of its own width.
                // Since that panel is the full screen width, the shift equals menuWidth; on a
                // 1080-pixel screen that is 810 pixels.
                if (!menuOpen) {
                    menuPanel.setVisibility(View.VISIBLE);
                    menuOpen = true;
                    new SlideInAnimation(slidingPanel, menuWidth, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.75f, TranslateAnimation.ABSOLUTE, 0.0f, TranslateAnimation.ABSOLUTE, 0.0f);
                } else {
                    // The close path slides the panel back first, then hides the menu behind it.
                    closeMenu();
                    menuPanel.setVisibility(View.INVISIBLE);
                }
            }
        });

        editProfileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SideBarActivity.this, EditProfileActivity.class);
                startActivity(intent);
                closeMenu();
                if(parentActivity == null) {
                    finish();
                }
            }

        });

        // Expands or collapses the quick link list in place, the same way as the sidebar list
        // header.
        quickLinksPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quickLinkList.getVisibility() == View.VISIBLE) {
                    quickLinkList.setVisibility(View.GONE);
                } else {
                    quickLinkList.setVisibility(View.VISIBLE);
                }
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares a fixed plain-text message through the system chooser. NEW_DOCUMENT lets
                // the share target open as its own entry in the recent apps list.
                Intent sendIntent = new Intent(Intent.ACTION_SEND);
                sendIntent.setType("text/plain");
                sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "Jallalor App - mobile application of\u00a0www.dailyapp.example\u00a0website started with Raza & Dua Mubarak of Syedna Aliqadr Mufaddal Saifuddin TUS for mumineen to take benefits of various features like Namaz Timings, Hijri Calendar, Miqaat List, Din Ni Dua & Tasbi, Kalemaat Nooraniyah, Sadaqa, This Day That Year, Audio Downloads of Quran, Marasiya, Madeh, Qasida etc, Ghari, AdatActivity Reminders, Important Links, Namaz and Niyats, Safar ni Namaz, Tasbeeh, Ziyarat Info and Date Converter. You can download the app from playstore from below link https://play.google.com/store/apps/details?id=com.jallalor&hl=en Sample Contact -\u00a0+00 0000000000 (whatsapp only)");
                startActivity(Intent.createChooser(sendIntent, "Share via:"));
            }
        });

        syncDataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same settings screen as the settings entry, with the boolean extra
                // "Sync" set to true.
                startActivity(new Intent(SideBarActivity.this, SettingScreenActivity.class).putExtra("Sync",true));
                closeMenu();
                if(parentActivity == null) {
                    finish();
                }
            }
        });
    }

    /**
     * Looks up each menu view in the current content view. Every id must exist in the subclass
     * layout, or the matching listener assignment in setupMenuListeners throws
     * NullPointerException.
     */
    protected void bindMenuViews() {
        menuHomeLayout = (LinearLayout) findViewById(R.id.pan_menu_home);
        menuMiqaatLayout = (LinearLayout) findViewById(R.id.pan_menu_miqaat);
        menuSalaatLayout = (LinearLayout) findViewById(R.id.pan_manu_salaat);
        menuVepaarLayout = (LinearLayout) findViewById(R.id.pan_menu_vepaar);
        menuLatestDownloadLayout = (LinearLayout) findViewById(R.id.pan_menu_latest_download);
        menuAdatLayout = (LinearLayout) findViewById(R.id.pan_menu_adat);
        menuContactAdminLayout = (LinearLayout) findViewById(R.id.pan_menu_contact_admin);
        menuZiyaraatLayout = (LinearLayout) findViewById(R.id.pan_menu_ziyarrt);
        menuNotificationLayout = (LinearLayout) findViewById(R.id.pan_menu_notification);
        menuImportantLinksLayout = (LinearLayout) findViewById(R.id.pan_menu_importantLinks);
        editProfileLayout = (LinearLayout) findViewById(R.id.pan_menu_edit_profile);
        menuNamazNiyatLayout = (LinearLayout) findViewById(R.id.pan_menu_namaz_and_niyat);
        menuGhariLayout = (LinearLayout) findViewById(R.id.pan_menu_ghari);
        menuSafarNiNamazLayout = (LinearLayout) findViewById(R.id.pan_menu_safar_ni_namaz);
        menuChangeCityLayout = (LinearLayout) findViewById(R.id.pan_menu_change_city);
        menuBDayLayout = (LinearLayout) findViewById(R.id.pan_menu_b_day);
        menuSettingLayout = (LinearLayout) findViewById(R.id.pan_menu_setting_panel);
        panMenusLayout = (LinearLayout) findViewById(R.id.ll_pan_menus);
        actionRequiredMenusLayout = (LinearLayout) findViewById(R.id.ll_action_required_menus);
        sidebarListLayout = (LinearLayout) findViewById(R.id.ll_sidebar_list);
        quickLinksPanel = (LinearLayout) findViewById(R.id.pan_menu_quick_links_panel);
        quickLinkList = (LinearLayout) findViewById(R.id.ll_sidebar_quick_link_list);
        shareLayout = (LinearLayout) findViewById(R.id.pan_menu_share_jallalor);
        syncDataLayout = (LinearLayout) findViewById(R.id.pan_menu_sync_data);
    }

    /**
     * requestWindowFeature has to be called before any content is added, so it runs before
     * super.onCreate and before a subclass sets its content view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
    }

}
