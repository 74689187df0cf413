/*
 * Provides a base screen with a rotating banner strip and a slide-out side menu. initBannerFlipper
 * puts a placeholder image into the flipper. When the network is available it also calls
 * fetchBanners, which requests the banner list without blocking. A successful response is saved to
 * preferences and passed to loadBanners, which swaps the placeholder for one image per banner and
 * starts rotation. setupClickListeners first calls bindViews to look up the menu panels, then
 * wires each panel to its action and sizes the header, menu and sliding panel from the screen
 * width.
 */
package com.jallalor.activity;

import com.bumptech.glide.request.target.SimpleTarget;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.bumptech.glide.request.transition.Transition;

import com.jallalor.R;
import com.bumptech.glide.Glide;

import app.util.SlideInAnimation;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.BannerItem;

import app.api.ApiClient;
import app.api.ApiService;

import org.json.JSONArray;
import org.json.JSONObject;

import app.hijri.ApiParams;
import app.hijri.NetworkChecker;
import app.hijri.SlideAnimation;

public class BannerMenuActivity extends ListActivity{

	private NetworkChecker networkChecker;
	private ViewFlipper bannerFlipper;
	/**
	 * Filled by loadBanners in response order; each entry supplies the image URL and click link
	 * for one flipper page.
	 */
	private ArrayList<BannerItem> builders = new ArrayList<BannerItem>();
	private Animation.AnimationListener animationListener;
	/**
	 * Holds the stored "u_id" preference, or "no" when it is absent; it is sent with the banner
	 * request.
	 */
	String userId;
	
	protected void initBannerFlipper() {
		networkChecker = new NetworkChecker();

		// Must be read before fetchBanners runs, because the request takes userId as an argument.
		userId = getSharedPreferences("USER", Context.MODE_PRIVATE).getString("u_id", "no");
		
		bannerFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
		// Show the placeholder banner; when online, replace it with the banners from the server
		if (networkChecker.isNetworkAvailable(getApplicationContext())) {
			RelativeLayout frameLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.flipper_change, null);
			ImageView imageView = (ImageView) frameLayout.findViewById(R.id.im_banner_image);
			imageView.setImageResource(R.drawable.small);
			bannerFlipper.addView(frameLayout);
			// The call returns at once. The placeholder added just above stays visible until a
			// successful response reaches loadBanners, and stays for good on failure.
			fetchBanners();
		} else {
			RelativeLayout frameLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.flipper_change, null);
			ImageView imageView = (ImageView) frameLayout.findViewById(R.id.im_banner_image);
			imageView.setImageResource(R.drawable.small);
			bannerFlipper.addView(frameLayout);
		}
	}

	/**
	 * Sends the token from ApiParams and userId to the banner endpoint. Retrofit delivers the
	 * callback later, so callers must not expect banners to be loaded when this method returns.
	 */
	public void fetchBanners() {
        Call<String> call = ApiClient.create().create(ApiService.class).getBanners(
                ApiParams.getToken(this),userId);
        call.enqueue(new Callback<String>() {

			@Override
			public void onFailure(Call<String> apiCall, Throwable throwable) {
			}

			@Override
			public void onResponse(Call<String> apiCall,
					Response<String> apiResponse) {
				// Non-success HTTP statuses and empty bodies are dropped without feedback, which
				// leaves the placeholder in place.
				if (apiResponse.isSuccessful()) {
					try {
						if (apiResponse.body() != null) {
                            // The raw body is stored before it is parsed. A reply whose status is
                            // false, or which is not valid JSON, is therefore still saved under
                            // "addResponse".
                            ApiParams.saveString(BannerMenuActivity.this, "addResponse", apiResponse.body());
                            loadBanners(apiResponse.body());
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Expects a JSON object with a boolean "status", a "data" array of objects holding
	 * "builderimage" and "builderlink", and a "message" string that is shown when status is false.
	 */
	private void loadBanners(String data) {
		try {
			JSONObject jsonObject = new JSONObject(data);
			// optBoolean yields false when "status" is missing or not a boolean, which routes the
			// reply to the toast branch.
			boolean state = jsonObject.optBoolean("status");
			if (state) {
				// getJSONArray throws when "data" is missing. The catch below then handles it
				// before removeAllViews runs, so the placeholder survives.
				JSONArray payload = jsonObject.getJSONArray("data");
				for (int i = 0; i < payload.length(); i++) {
					JSONObject objInfo = payload.optJSONObject(i);
					BannerItem builder = new BannerItem();
					builder.setImage(objInfo.optString("builderimage"));
					builder.setLink(objInfo.optString("builderlink"));
					builders.add(builder);
				}

				LayoutInflater inflater = getLayoutInflater();
				// Clears the placeholder (or any earlier pages) so that only server banners remain
				// in the flipper.
				bannerFlipper.removeAllViews();
				for (int i = 0; i < builders.size(); i++) {
					final RelativeLayout frameLayout = (RelativeLayout) inflater
							.inflate(R.layout.flipper_change, null);
					final ImageView imageView = (ImageView) frameLayout
							.findViewById(R.id.im_banner_image);
					String image = builders.get(i).getImage();

					// Glide fetches the bitmap in the background. The page's ImageView stays empty
					// until onResourceReady sets the image, and a failed load leaves it empty.
					Glide.with(BannerMenuActivity.this).asBitmap()
							.load(image)
							.into(new SimpleTarget<Bitmap>() {
								@Override
								public void onResourceReady(Bitmap bitmap,
										Transition<? super Bitmap> transition) {
									imageView.setImageBitmap(bitmap);
								}
							});

					// The banner's link is kept as the tag and opened on click
					imageView.setTag("" + builders.get(i).getLink());
					imageView.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// Taps on a banner whose link is empty do nothing. Otherwise the link
							// string is parsed as a URI and handed to whatever app handles
							// ACTION_VIEW.
							if (!(v.getTag() == null || TextUtils.isEmpty(v.getTag().toString()))) {
					        	Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(""+v.getTag()));
								startActivity(browserIntent);
							}
						}
					});

					bannerFlipper.addView(frameLayout);
				}
				// Pages slide in with left_in and out with left_out; the listener is attached to
				// the incoming animation only.
				bannerFlipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
				bannerFlipper.setOutAnimation(AnimationUtils.loadAnimation(this,  R.anim.left_out));
				bannerFlipper.getInAnimation().setAnimationListener(animationListener);

				// Example: one banner shows as a still image. Three banners rotate every 5000 ms,
				// so each shows for 5 seconds. An empty "data" array also takes the else branch,
				// with no pages in the flipper.
				if (payload.length() == 1) {
					bannerFlipper.setVisibility(View.VISIBLE);
					bannerFlipper.stopFlipping();
				} else {
					bannerFlipper.setVisibility(View.VISIBLE);
					bannerFlipper.setAutoStart(true);
					bannerFlipper.setFlipInterval(5000);
					bannerFlipper.startFlipping();
				}
			} else {
				// Shows the server's "message" text when status is false; an absent message gives
				// an empty toast.
				Toast.makeText(this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			// Parse errors stop the method here, and any views already added or removed stay as
			// they are.
			e.printStackTrace();
		}
	}
	
	private LinearLayout homeMenuPanel;
	private LinearLayout miqaatMenuPanel;
	private LinearLayout settingPanel;
	private LinearLayout salaatMenuPanel;
	private LinearLayout vepaarMenuPanel;
	private LinearLayout latestDownloadPanel;
	private LinearLayout adatMenuPanel;
	private LinearLayout contactAdminPanel;
	private LinearLayout ziyaraatMenuPanel;
	private LinearLayout notificationMenuPanel;
	private LinearLayout importantLinksPanel;
	private LinearLayout namazNiyatPanel;
	private LinearLayout ghariMenuPanel;
	private LinearLayout safarNamazPanel;
	private LinearLayout sidebarList;
	private LinearLayout sidebarToggle;
	private LinearLayout changeCityPanel;
	private LinearLayout bDayPanel;
	private LinearLayout sidebarQuickLinkList;
	private LinearLayout quickLinksPanel;
	private LinearLayout sharePanel;
	private LinearLayout syncPanel;
	private LinearLayout actionRequiredPanel;

	
	/**
	 * Must run after a layout holding all the panel ids has been set as the content view. Every
	 * lookup below goes through findViewById, and a missing id leaves a null that fails at its
	 * setOnClickListener call.
	 */
	protected void setupClickListeners() {
		// Assigns every panel field used below; without this call they are all null.
		bindViews();
		
		// Each navigation panel starts its target screen and then calls finish, so Back from the
		// target does not return to this instance.
		homeMenuPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ten = new Intent(BannerMenuActivity.this,HomeActivity.class);
				startActivity(ten);
				finish();
			}
		});
		miqaatMenuPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent ten = new Intent(BannerMenuActivity.this,HomeCalendarActivity.class);
				startActivity(ten);
				finish();
			}
		});

		settingPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent ten = new Intent(BannerMenuActivity.this,SettingScreenActivity.class);
				startActivity(ten);
				finish();
			}
		});
		// Shows or hides the collapsible sidebar list on each tap, without leaving the screen.
		sidebarToggle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				sidebarList.setVisibility(sidebarList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});

		salaatMenuPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent ten = new Intent(BannerMenuActivity.this, SalaatTimingActivity.class);
				startActivity(ten);
				finish();
			}
		});
		
		vepaarMenuPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent ten = new Intent(BannerMenuActivity.this, VepaarRegisterActivity.class);
				startActivity(ten);
				finish();
			}
		});
		
		latestDownloadPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {

				Intent it = new Intent(BannerMenuActivity.this, Download_Activity.class);
				startActivity(it);
				finish();
			}
		});
		
		adatMenuPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent ten = new Intent(BannerMenuActivity.this,AdatActivity.class);
				startActivity(ten);
				finish();
			}
		});
		
		contactAdminPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent ten = new Intent(BannerMenuActivity.this,ContectUsActivity.class);
				startActivity(ten);
				finish();
			}
		});
		ziyaraatMenuPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent ten = new Intent(BannerMenuActivity.this,ZiyaraatActivity.class);
				startActivity(ten);
				finish();
			}
		});
		
		notificationMenuPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent ten = new Intent(BannerMenuActivity.this,NotificationScreen.class);
				startActivity(ten);
				finish();
			}
		});

		importantLinksPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent ten = new Intent(BannerMenuActivity.this,ImportantLinksActivity.class);
				startActivity(ten);
				finish();
			}
		});

		namazNiyatPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent ten = new Intent(BannerMenuActivity.this,NamazAndNiyatActivity.class);
				startActivity(ten);
				finish();
			}
		});

		ghariMenuPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent ten = new Intent(BannerMenuActivity.this,GhariActivity.class);
				startActivity(ten);
				finish();
			}
		});
		
		safarNamazPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent ten = new Intent(BannerMenuActivity.this,SafarNiDuaActivity.class);
				startActivity(ten);
				finish();
			}
		});

		changeCityPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent ten = new Intent(BannerMenuActivity.this,CityChangeActivity.class);
				startActivity(ten);
				finish();
			}
		});

		bDayPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent ten = new Intent(BannerMenuActivity.this, ReminderCalendarActivity.class);
				startActivity(ten);
				finish();
			}
		});

		actionRequiredPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent ten = new Intent(BannerMenuActivity.this, ActionSettingActivity.class);
				startActivity(ten);
				finish();
			}
		});

		// The side menu takes three quarters of the screen width
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Example: a 1080-pixel-wide screen gives a menu 810 pixels wide.
		menuWidth = (int) (displayMetrics.widthPixels * 0.75);
		headerLayout = (RelativeLayout) findViewById(R.id.header);
		// The casts require the header's parent to be a RelativeLayout, and menuPanel's and
		// slidingPanel's parents to be FrameLayouts; any other parent throws ClassCastException.
		headerParams = (android.widget.RelativeLayout.LayoutParams) headerLayout.getLayoutParams();
		headerParams.width = displayMetrics.widthPixels;
		headerLayout.setLayoutParams(headerParams);
		menuPanel = (LinearLayout) findViewById(R.id.menuPanel);
		menuPanelParams = (android.widget.FrameLayout.LayoutParams) menuPanel.getLayoutParams();
		menuPanelParams.width = menuWidth;
		menuPanel.setLayoutParams(menuPanelParams);
		slidingPanel = (LinearLayout) findViewById(R.id.slidingPanel);
		slidingPanelParams = (android.widget.FrameLayout.LayoutParams) slidingPanel.getLayoutParams();
		// Pinning the sliding panel to the full screen width keeps it from shrinking when it is
		// shifted aside to reveal the menu.
		slidingPanelParams.width = displayMetrics.widthPixels;
		slidingPanel.setLayoutParams(slidingPanelParams);
		menuHomeButton = (ImageView) findViewById(R.id.menu_home);
		// menuOpen starts false, so the first tap opens the menu. The open call passes a
		// horizontal move from 0 to 0.75 of the panel's own width and no vertical move; the close
		// call passes the reverse.
		menuHomeButton.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				if (!menuOpen) {
					menuOpen = true;
					new SlideInAnimation(slidingPanel, menuWidth,
							Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
							0.75f, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				} else {
					menuOpen = false;
					new SlideAnimation(slidingPanel, menuWidth,
							Animation.RELATIVE_TO_SELF, 0.75f,
							Animation.RELATIVE_TO_SELF, 0.0f,
							Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
				}
			}
		});
		// editProfilePanel is assigned in bindViews along with the other panels, even though its
		// field is declared further down.
		editProfilePanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent ten = new Intent(BannerMenuActivity.this, EditProfileActivity.class);
				startActivity(ten);
				finish();
			}
		});

		// Expands or collapses the quick-link list, like the sidebar toggle above.
		quickLinksPanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				sidebarQuickLinkList.setVisibility(sidebarQuickLinkList.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
			}
		});

		// Offers a plain-text share through the system chooser. Unlike the navigation entries, it
		// does not finish this screen.
		sharePanel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				String shareBody = "Miqaat App - mobile application of\u00a0www.miqaat-app.example\u00a0website started with Raza & Dua Mubarak of Syedna Aliqadr Mufaddal Saifuddin TUS for mumineen to take benefits of various features like Namaz Timings, Hijri Calendar, Miqaat List, Din Ni Dua & Tasbi, Kalemaat Nooraniyah, Sadaqa, This Day That Year, Audio Downloads of Quran, Marasiya, Madeh, Qasida etc, Ghari, AdatActivity Reminders, Important Links, Namaz and Niyats, Safar ni Namaz, Tasbeeh, Ziyarat Info and Date Converter. You can download the app from playstore from below link https://play.google.com/store/apps/details?id=com.jallalor&hl=en Sample Admin -\u00a0+91 9000000000 (whatsapp only)";
				shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				startActivity(Intent.createChooser(shareIntent, "Share via:"));
			}
		});

		// Opens the same settings screen as settingPanel, but with the boolean extra "Sync" set to
		// true.
		syncPanel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(BannerMenuActivity.this,SettingScreenActivity.class)
						.putExtra("Sync", true));
				finish();
			}

		});
		
	}

	/**
	 * Maps each menu id from the layout onto its field. setupClickListeners relies on this running
	 * first.
	 */
	protected void bindViews() {
		homeMenuPanel = (LinearLayout) findViewById(R.id.pan_menu_home);
		miqaatMenuPanel = (LinearLayout) findViewById(R.id.pan_menu_miqaat);
		salaatMenuPanel = (LinearLayout) findViewById(R.id.pan_manu_salaat);
		vepaarMenuPanel = (LinearLayout) findViewById(R.id.pan_menu_vepaar);
		latestDownloadPanel = (LinearLayout) findViewById(R.id.pan_menu_latest_download);
		adatMenuPanel = (LinearLayout) findViewById(R.id.pan_menu_adat);
		contactAdminPanel = (LinearLayout) findViewById(R.id.pan_menu_contact_admin);
		ziyaraatMenuPanel = (LinearLayout) findViewById(R.id.pan_menu_ziyarrt);
		notificationMenuPanel = (LinearLayout) findViewById(R.id.pan_menu_notification);
		importantLinksPanel = (LinearLayout) findViewById(R.id.pan_menu_importantLinks);
		editProfilePanel = (LinearLayout) findViewById(R.id.pan_menu_edit_profile);
		namazNiyatPanel = (LinearLayout) findViewById(R.id.pan_menu_namaz_and_niyat);
		ghariMenuPanel = (LinearLayout) findViewById(R.id.pan_menu_ghari);
		safarNamazPanel = (LinearLayout) findViewById(R.id.pan_menu_safar_ni_namaz);
		changeCityPanel = (LinearLayout) findViewById(R.id.pan_menu_change_city);
		bDayPanel = (LinearLayout) findViewById(R.id.pan_menu_b_day);
		settingPanel = (LinearLayout) findViewById(R.id.pan_menu_setting_panel);
		sidebarToggle = (LinearLayout) findViewById(R.id.ll_pan_menus);
		sidebarList = (LinearLayout) findViewById(R.id.ll_sidebar_list);
		quickLinksPanel = (LinearLayout) findViewById(R.id.pan_menu_quick_links_panel);
		sidebarQuickLinkList = (LinearLayout) findViewById(R.id.ll_sidebar_quick_link_list);
		sharePanel = (LinearLayout) findViewById(R.id.pan_menu_share_jallalor);
		syncPanel = (LinearLayout) findViewById(R.id.pan_menu_sync_data);
		actionRequiredPanel = (LinearLayout) findViewById(R.id.ll_action_required_menus);
	}

	/**
	 * Records whether the next tap on menuHomeButton should close the menu (true) or open it
	 * (false).
	 */
	private boolean menuOpen;
	private int menuWidth;
	/**
	 * Filled from the default display in setupClickListeners; its width drives menuWidth and the
	 * full-width panels.
	 */
	private DisplayMetrics displayMetrics;
	private RelativeLayout headerLayout;
	private LinearLayout menuPanel;
	private LinearLayout slidingPanel;
	private LinearLayout editProfilePanel;
	private ImageView menuHomeButton;
	FrameLayout.LayoutParams menuPanelParams;
	FrameLayout.LayoutParams slidingPanelParams;
	RelativeLayout.LayoutParams headerParams;
	
	
	/**
	 * Sets no content view, so the banner and menu setup methods can only run after a layout has
	 * been set on this activity.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
