/*
 * Shows a list of PDF categories fetched from the server, two per row, and a set of fixed category
 * buttons that open detail screens with an id and name. onCreate binds the views, fills in the
 * stored user name and starts the category request, which later fills pdfListView through
 * CategoryAdapter2. The screen closes itself when a detail screen returns RESULT_OK, when
 * contact-us is opened, or when onResume finds the "daFinish" flag set to "Y".
 */
package com.jallalor.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.R;

import app.adapter.CategoryAdapter2;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.model.Category;

import app.api.ApiClient;
import app.api.ApiService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config.ActivityConfigurator;
import app.hijri.ApiParams;
import app.hijri.NetworkChecker;
import app.util.DateFormatter;

public class Pdf_Download_Activity extends SideBarActivity {

	NetworkChecker networkChecker;
	TextView descriptionText;
	Button quranButton, marasiButton, madehButton, nasihatButton, allDownloadButton;
	ImageButton backButton, homeBackButton;
	LinearLayout loadingLayout;
	ListView pdfListView;
	/**
	 * One Category per list row; each row holds up to two server categories.
	 */
	ArrayList<Category> categoryList;
	private TextView headerText;
	ImageButton contactUsButton;
	TextView firstNameText, lastNameText;
	String firstName, lastName;

	public void loadHDate() {

		try {

			SharedPreferences sharedPreferences = getSharedPreferences(
					"H_DATE", MODE_PRIVATE);
			sharedPreferences.getString("h_date", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadUserName() {
		try {
			SharedPreferences sharedPreferences = getSharedPreferences(
					"USER", MODE_PRIVATE);
			// "no" is the missing-value marker checked in onCreate, so a stored name equal to "no"
			// in any letter case is treated as absent.
			firstName = sharedPreferences.getString("user_first_name", "no");
			lastName = sharedPreferences.getString("user_last_name", "no");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void loadCategories() {
		// Shown before the request; every callback path hides it again, including failures and
		// non-success HTTP responses.
		loadingLayout.setVisibility(View.VISIBLE);

		// The call runs asynchronously; Retrofit on Android delivers the callbacks on the main
		// thread, so they may touch views directly.
		Call<String> call = ApiClient.create().create(ApiService.class)
				.getPdfCategories(ApiParams.getToken(Pdf_Download_Activity.this));
		call.enqueue(new Callback<String>() {

			@Override
			public void onFailure(Call<String> call, Throwable t) {
				// On network failure the spinner is hidden and the list keeps its earlier
				// contents, with no message shown.
				loadingLayout.setVisibility(View.GONE);
			}

			@Override
			public void onResponse(Call<String> call, Response<String> response) {

				if (response.isSuccessful()) {
					loadingLayout.setVisibility(View.GONE);

					if (response.body() != null) {
						try {
							// A new list per response, so rows are replaced rather than appended.
							categoryList = new ArrayList<>();

							JSONObject jResult = new JSONObject(response.body());
							// optBoolean yields false when "status" is absent, which leads to the
							// toast; optString then gives "" if "message" is also absent.
							boolean status = jResult.optBoolean("status");

							if (status) {
								Category cat;
								JSONArray categoryJsonArray = jResult
										.optJSONArray("categories");

								// Each list row holds two categories side by side
								for (int index = 0; index < categoryJsonArray
										.length(); index++) {
									JSONObject jSideObject = (JSONObject) categoryJsonArray
											.get(index);

									cat = new Category();
									cat.setFirstTitle(jSideObject.getString("title"));
									cat.setFirstId(jSideObject.getLong("id"));

									// Pairs neighbours: with five categories the rows are (0,1),
									// (2,3) and (4, empty); the index++ below plus the loop
									// increment moves two places per paired row.
									if (index < categoryJsonArray.length() - 1) {
										JSONObject jSideObject2 = (JSONObject) categoryJsonArray
												.get(index + 1);
										cat.setSecondTitle(jSideObject2
												.getString("title"));
										cat.setSecondId(jSideObject2
												.getLong("id"));
										index++;
									} else {
										cat.setSecondTitle("");
										// An empty title and id -1 mark the blank right-hand cell
										// of the last row when the count is odd.
										cat.setSecondId(-1L);
									}
									categoryList.add(cat);
								}
								// Replaces the empty adapter set in onCreate with one over the
								// filled list.
								CategoryAdapter2 listAdapter = new CategoryAdapter2(
										Pdf_Download_Activity.this,
										categoryList, Pdf_Download_Activity.this);
								pdfListView.setAdapter(listAdapter);
							} else {
								Toast.makeText(
										Pdf_Download_Activity.this,
										""
												+ jResult.optString("message"),
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// On a parse error no new adapter is set, so the list keeps what it
							// showed before.
							e.printStackTrace();
						}
					}
				}
				// Also hides the spinner when the HTTP status was not successful.
				loadingLayout.setVisibility(View.GONE);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.download_pdf_list);
		
		ActivityConfigurator.configure(Pdf_Download_Activity.this, ActivityConfigurator.STATUS_BAR_COLOR, ActivityConfigurator.NAVIGATION_BAR_COLOR); 
		
		// Must run before the name check further down, which reads firstName and lastName.
		loadUserName();
		loadHDate();
		setupMenuListeners();
		bindMenuViews();
		headerText = (TextView) findViewById(R.id.header_text);

		headerText.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent("android.intent.action.VIEW",
						Uri.parse("http://www.newsportal.example"));
				startActivity(intent);

			}
		});

		DateFormatter formatter = new DateFormatter();

		ScrollView scroolView = (ScrollView) findViewById(R.id.scrolview);
		pdfListView = (ListView) findViewById(R.id.list_pdf);

		LinearLayout headerLayout = (LinearLayout) getLayoutInflater().inflate( R.layout.download_pdf_list_header, null);
		// The header is added before setAdapter because older Android versions reject
		// addHeaderView once an adapter is set.
		pdfListView.addHeaderView(headerLayout);

		categoryList = new ArrayList<>();
		// Starts with an empty adapter so only the header shows until the response arrives.
		CategoryAdapter2 listAdapter = new CategoryAdapter2(
				Pdf_Download_Activity.this, categoryList,
				Pdf_Download_Activity.this);
		pdfListView.setAdapter(listAdapter);

		LinearLayout gridLayout = (LinearLayout) findViewById(R.id.grid_layout);
		descriptionText = (TextView) findViewById(R.id.discription_text);

		allDownloadButton = (Button) findViewById(R.id.all_download_file_btn);

		quranButton = (Button) findViewById(R.id.quran_bt);
		marasiButton = (Button) findViewById(R.id.marasi_bt);
		madehButton = (Button) findViewById(R.id.madeh_bt);
		nasihatButton = (Button) findViewById(R.id.nasihat_bt);
		// loadingLayout must be bound here, before loadCategories below, which makes it visible at
		// once.
		loadingLayout = (LinearLayout) findViewById(R.id.tranceperent_layout);
		firstNameText = (TextView) findViewById(R.id.first_name);
		lastNameText = (TextView) findViewById(R.id.last_name);
		Button backBt = (Button) findViewById(R.id.back_bt);
		Button homeBt = (Button) findViewById(R.id.home_bt);
		networkChecker = new NetworkChecker();
		// Connectivity is checked once; when offline the list stays empty and nothing retries.
		if (networkChecker.isNetworkAvailable(getApplicationContext())) {
			loadCategories();
		} else {
			Toast.makeText(getBaseContext(),
					"Please check your network connection..", Toast.LENGTH_LONG)
					.show();
		}

		allDownloadButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opened with plain startActivity, so its result never reaches onActivityResult.
				Intent intent = new Intent(Pdf_Download_Activity.this, Pdf_Category_Detail_Activity.class);
				startActivity(intent);
			}
		});

		System.out.println("username=" + firstName);
		// The names are shown only when both were stored.
		if (!firstName.equalsIgnoreCase("no")
				&& !lastName.equalsIgnoreCase("no")) {

			firstNameText.setText(firstName);
			lastNameText.setText(lastName);
		}
		quranButton.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				Intent intent = new Intent(Pdf_Download_Activity.this, Pdf_Detail_Activity.class);
				// The ids are passed as strings; all four buttons share request code 0, so
				// onActivityResult cannot tell which screen returned.
				intent.putExtra("id", "12");
				intent.putExtra("name", "Quran");
				startActivityForResult(intent, 0);
			}
		});

		marasiButton.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				Intent intent = new Intent(Pdf_Download_Activity.this, Pdf_Detail_Activity.class);
				intent.putExtra("id", "2");
				intent.putExtra("name", "Marasiyah");
				startActivityForResult(intent, 0);
			}
		});

		madehButton.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				Intent intent = new Intent(Pdf_Download_Activity.this, Pdf_Detail_Activity.class);
				intent.putExtra("id", "5");
				intent.putExtra("name", "Madeh");
				startActivityForResult(intent, 0);
			}
		});

		nasihatButton.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				// Unlike the other three buttons, this one opens Download_Detail_Activity.
				Intent intent = new Intent(Pdf_Download_Activity.this, Download_Detail_Activity.class);
				intent.putExtra("id", "11");
				intent.putExtra("name", "Nasihat");
				// By using startActivityForResult, we can get result back
				// from second activity
				startActivityForResult(intent, 0);
			}
		});

		backButton = (ImageButton) findViewById(R.id.back);
		homeBackButton = (ImageButton) findViewById(R.id.home_back);

		backButton.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				finish();
			}
		});

		homeBackButton.setOnClickListener(new OnClickListener() {

			
			public void onClick(View v) {
				finish();
			}
		});

		// The thin face is applied to the download heading and the light face to the all-download
		// button.
		final Typeface tf = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Roboto-Thin.ttf");

		final Typeface tf2 = Typeface.createFromAsset(getApplicationContext()
				.getAssets(), "Roboto-Light.ttf");
		contactUsButton = (ImageButton)findViewById(R.id.contect_us);

		contactUsButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(Pdf_Download_Activity.this, ContectUsActivity.class);
				startActivity(intent);
				// Finishing here means going back from the contact screen skips this one.
				finish();
			}
		});

		TextView text = (TextView) findViewById(R.id.tv_download_head_text);
		text.setTypeface(tf);
		allDownloadButton.setTypeface(tf2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

        // RESULT_OK from any detail screen launched with code 0 closes this screen as well.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {

        	finish();
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
		String string = preferences.getString("daFinish", "N");
		// finish() only schedules closing, so the reset below still runs; without it the flag
		// would close the next instance of this screen too, and commit writes it synchronously.
		if (string.equals("Y")) {
			finish();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("daFinish", "N");
			editor.commit();
		}
	}
}
