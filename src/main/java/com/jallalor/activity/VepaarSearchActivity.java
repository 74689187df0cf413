/*
 * Shows a paged list of business search results. onCreate reads the search criteria from the
 * intent extras, wires the buttons and, when a network is available, calls searchBusinesses.
 * searchBusinesses sends an asynchronous Retrofit request with pageOffset and pageSize, and a
 * successful body goes to showSearchResults. That method parses the JSON, appends the rows to
 * allResults and rebuilds the adapter. onScroll asks for the next page when the last row comes
 * into view, so pageOffset, pageSize, resultCount and allResults build up across requests.
 */
package com.jallalor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.R;

import app.adapter.SearchResultAdapter;
import app.api.ApiClient;
import app.api.ApiService;
import app.hijri.ApiParams;
import app.hijri.MessageUtil;
import app.hijri.NetworkChecker;
import app.hijri.PreferenceReader;
import app.util.DateFormatter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class VepaarSearchActivity extends BaseActivity implements
		OnScrollListener {
	private TextView headerText;
	Button backButton;
	Button homeButton;
	ListView resultsList;
	Bundle intentExtras;
	String categoryName;
	String businessName;
	String businessCity;
	String businessCountry;
	String businessId;
	String subCategoryId;
	/**
	 * Holds the list's total item count at the moment the last page load was triggered; onScroll
	 * ignores events while the count still equals it.
	 */
	int lastScrollTotal = 0;
	String userFirstName;
	String userLastName;
	TextView firstNameText;
	TextView lastNameText;
	ImageButton veparHomeButton;
	ImageButton veparBackButton;
	NetworkChecker networkChecker;
	/**
	 * pageOffset and pageSize are sent as the paging arguments and are advanced by
	 * showSearchResults after each handled response.
	 */
	int pageOffset = 0;
	int pageSize = 30;
	/**
	 * Running sum of rows received over all pages, shown in countText.
	 */
	int resultCount = 0;
	TextView countText;
	Button searchAgainButton;
	TextView categoryText;
	HashMap<String, String> currentItem;
	TextView centerText;
	LinearLayout loadingLayout;
	/**
	 * pageResults is rebuilt for every response, while allResults keeps every page and is the list
	 * the adapter displays.
	 */
	ArrayList<HashMap<String, String>> pageResults;
	SearchResultAdapter resultsAdapter;
	ArrayList<HashMap<String, String>> allResults;

	/**
	 * Parses one response page, appends its rows to allResults and then recreates the adapter over
	 * the whole list, keeping the scroll position.
	 */
	private void showSearchResults(String jsonData) {
		pageResults = new ArrayList<HashMap<String, String>>();
		try {
			JSONObject jsonResponse = new JSONObject(jsonData);
			boolean resultStatus = jsonResponse.optBoolean("status");
			if (resultStatus) {
				JSONArray resultsArray = jsonResponse.optJSONArray("data");
				// Adds this page's size to the earlier total, so after pages of 30 and 12 rows the
				// text reads 42.
				resultCount = resultCount + resultsArray.length();
				countText.setText("The search resulted in " + resultCount
						+ " results");
				for (int x = 0; x < resultsArray.length(); x++) {
					currentItem = new HashMap<String, String>();
					JSONObject jsonResult = (JSONObject) resultsArray.get(x);
					currentItem.put("title", jsonResult.get("title").toString());
					// City and country are parsed as nested objects from their string form; if
					// either is absent or not an object, the error is printed and that key is left
					// out, but the row is still added.
					try {
						JSONObject city = new JSONObject(jsonResult
								.get("city").toString());
						currentItem.put("city", city.optString("title"));
					} catch (Exception nullCity) {
						nullCity.printStackTrace();
					}
					try {
						JSONObject country = new JSONObject(jsonResult.get(
								"country").toString());
						currentItem.put("country", country.optString("title"));
					} catch (Exception nullCountry) {
						nullCountry.printStackTrace();
					}
					// These fields use get, which throws when a key is missing; that exception
					// lands in the outer catch and stops the loop, and rows already appended stay
					// in allResults.
					currentItem.put("mobile_number", jsonResult.get(
							"mobile_number").toString());
					currentItem.put("email",
							jsonResult.get("email").toString());
					currentItem.put("telephone_number1", jsonResult.get(
							"telephone_number1").toString());
					currentItem.put("contact_name", jsonResult.get(
							"contact_name").toString());
					currentItem
							.put("address", jsonResult.get("address").toString());
					pageResults.add(currentItem);
					allResults.add(currentItem);
				}
			}
		} catch (Exception parseException) {
			// After any parse error the body is parsed again only to read status; when it is
			// false, centerText is hidden, and if the body is not valid JSON this parse throws too
			// and is printed.
			try {
				JSONObject jsonResponse = new JSONObject(jsonData);
				boolean resultStatus = jsonResponse.optBoolean("status");
				if (resultStatus == false) {
					centerText.setVisibility(View.GONE);
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
		// The first visible position is saved before the adapter is replaced, because setting a
		// new adapter resets the list to the top.
		int firstVisible = resultsList.getFirstVisiblePosition();
		// Add results to adapter
		resultsAdapter = new SearchResultAdapter(getApplicationContext(), allResults, this);
		// Set the adapter
		resultsList.setAdapter(resultsAdapter);
		getListView().smoothScrollToPosition(firstVisible);
		resultsList.setSelection(firstVisible);
		// After the first response offset goes 0 to 1 and size 30 to 31, after the second 2 and
		// 32, so the size always equals the offset plus 30.
		pageOffset++;
		pageSize = pageOffset + 30;
		int totalResults = allResults.size();
		// The loading overlay is hidden whether or not parsing succeeded.
		loadingLayout.setVisibility(View.GONE);
	}

	public void loadHomeDate() {
		try {

			SharedPreferences hameDatePrefs =
					getSharedPreferences("H_DATE", MODE_PRIVATE);

			String hDate = hameDatePrefs.getString("h_date",
					"");

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Missing preferences fall back to the string "no", which onCreate treats as "no user name
	 * stored".
	 */
	public void loadUserName() {
		try {

			SharedPreferences userPrefs =
					getSharedPreferences("USER", MODE_PRIVATE);
			userFirstName = userPrefs.getString("user_first_name",
					"no");
			userLastName = userPrefs.getString("user_last_name", "no");

		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.businesslist);
		setupCommonViews();
		// Must run before the check below that compares the names with "no".
		loadUserName();
		headerText = (TextView) findViewById(R.id.header_text);
		headerText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.portal.example"));
				startActivity(browserIntent);

			}
		});
		loadHomeDate();
		firstNameText = (TextView) findViewById(R.id.first_name);
		lastNameText = (TextView) findViewById(R.id.last_name);
		centerText = (TextView) findViewById(R.id.center_text);
		backButton = (Button) findViewById(R.id.back_bt);
		homeButton = (Button) findViewById(R.id.home_bt);
		// Every key read here must be present, since toString on a missing value throws and the
		// activity fails to start.
		intentExtras = this.getIntent().getExtras();
		businessName = intentExtras.get("b_name").toString();
		businessCity = intentExtras.getString("b_city").toString();
		businessCountry = intentExtras.getString("b_country").toString();
		businessId = intentExtras.getString("b_cid").toString();
		categoryName = intentExtras.get("b_c_name").toString();
		subCategoryId = intentExtras.getString("scid").toString();
		loadingLayout = (LinearLayout) findViewById(R.id.tranceperent_layout);
		// Stays visible until a response or failure callback hides it.
		loadingLayout.setVisibility(View.VISIBLE);
		// Must exist before the first searchBusinesses call, because showSearchResults appends to
		// it.
		allResults = new ArrayList<HashMap<String, String>>();
		DateFormatter dateFormatter = new DateFormatter();
		RelativeLayout first_layout = (RelativeLayout) findViewById(R.id.relative_third);

		veparHomeButton = (ImageButton) findViewById(R.id.vepaar_home);
		veparBackButton = (ImageButton) findViewById(R.id.veparr_back);
		resultsList = (ListView) findViewById(android.R.id.list);
		LinearLayout headerLayout = (LinearLayout) getLayoutInflater()
				.inflate(R.layout.list_header, null);
		// The header is added before any adapter is set on the list.
		resultsList.addHeaderView(headerLayout);
		resultsList = getListView();
		categoryText = (TextView) findViewById(R.id.b_category);
		categoryText.setText(categoryName);
		countText = (TextView) findViewById(R.id.count_text);
		countText.setText("The search resulted in 0 results");
		searchAgainButton = (Button) findViewById(R.id.search_again_bt);
		searchAgainButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Names are shown only when both were stored.
		if (!userFirstName.equalsIgnoreCase("no")
				&& !userLastName.equalsIgnoreCase("no")) {
			firstNameText.setText(userFirstName);
			lastNameText.setText(userLastName);
		}
		resultsList = (ListView) findViewById(android.R.id.list);
		resultsList.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> view, View arg1, int pos,
									long arg3) {

			}
		});
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		homeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// Finishing with RESULT_OK lets the caller tell "home" apart from the other
				// buttons, which finish with the default cancelled result.
				Intent myIntent = new Intent();
				setResult(RESULT_OK, myIntent);
				finish();

			}
		});
		networkChecker = new NetworkChecker();
		// The first page is requested only when connected; otherwise only a toast is shown.
		if (networkChecker.isConnected(getApplicationContext())) {
			searchBusinesses();
		} else {
			Toast.makeText(getBaseContext(),
					"Please check your network connection..", Toast.LENGTH_LONG)
					.show();
		}

		veparBackButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();

			}
		});
		veparHomeButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});
		// Registered after the first request starts; onScroll returns early until that request has
		// produced an adapter.
		resultsList.setOnScrollListener(this);
	}

	/**
	 * pos is the first visible row and pos1 the number of visible rows. With pos 20, pos1 10 and
	 * totalItems 30, the sum reaches 30 and a load starts. lastScrollTotal becomes 30, so further
	 * events at 30 items are ignored. If a page adds no rows, the total never changes and no more
	 * loads are triggered.
	 */
	@Override
	public void onScroll(AbsListView list, int pos, int pos1, int totalItems) {
		if (totalItems == 0 || resultsAdapter == null) {
			return;
		}
		// Make sure same event is not fired twice
		if (lastScrollTotal == totalItems) {
			return;
		}
		boolean loadMore = pos + pos1 >= totalItems;

		if (loadMore) {
			lastScrollTotal = totalItems;
			networkChecker = new NetworkChecker();
			if (networkChecker.isConnected(getApplicationContext())) {
				searchBusinesses();
			} else {
				Toast.makeText(getBaseContext(),
						"Please check your network connection..",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView list, int state) {
		// nothing to do here
	}

	/**
	 * Shows the loading overlay and requests the current page, using the stored business, category
	 * and sub-category ids.
	 */
	public void searchBusinesses() {
		loadingLayout.setVisibility(View.VISIBLE);
		ApiService apiService = ApiClient.create().create(ApiService.class);
		String countryId = "";
		try {
			// Country and city names are mapped to ids; if a lookup throws, an empty string is
			// sent in its place.
			countryId = PreferenceReader.getCountryId(getApplicationContext(), businessCountry);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String cityId = "";
		try {
			cityId = PreferenceReader.getCityId(getApplicationContext(), businessCity);
		} catch (Exception e) {
			e.printStackTrace();
		}
		apiService.searchBusiness(ApiParams.getToken(this), businessId, subCategoryId, countryId, cityId, businessName,
				pageOffset + "", pageSize + "").enqueue(
				new Callback<String>() {
					@Override
					public void onFailure(Call<String> execution, Throwable err) {
						loadingLayout.setVisibility(View.GONE);
						MessageUtil.showFailureMessage(getApplicationContext(), "");
					}
					@Override
					public void onResponse(Call<String> execution, Response<String> response) {
						if (response.isSuccessful()) {
							// A successful response with no body is reported as an error, and only
							// a non-null body reaches showSearchResults, which hides the overlay
							// itself.
							if (response.body() == null) {
								loadingLayout.setVisibility(View.GONE);
								MessageUtil.showErrorMessage(VepaarSearchActivity.this, "");

							} else {
								showSearchResults(response.body());
							}
						} else {
							// Non-2xx responses show an error and hide the overlay without
							// advancing the paging values.
							MessageUtil.showErrorMessage(getApplicationContext(), "");
							loadingLayout.setVisibility(View.GONE);
						}
					}
				});
	}
}
