/*
 * Lets the user pick a country and then a city from two spinners filled by the server, then shows
 * the shrines for that pair in a list whose footer holds contact details. Requests run as a chain:
 * onCreate calls loadCountries, choosing a country calls loadCities, choosing a real city calls
 * loadMazaraatList, and a parsed list calls loadAddress. The spinner listeners store countryId and
 * cityId in fields, and each later request reads them, so a request always uses the most recent
 * selection. Tapping a list row opens MazraatDetailActivity with that row's id. A banner
 * ViewFlipper also cycles its images every six seconds with fade animations.
 */
package com.jallalor.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import app.adapter.MazraatAdapter;
import app.adapter.MazraatDescriptionAdapter;

import app.api.ApiClient;
import app.api.ApiService;

import com.jallalor.R;

import app.config.ActivityConfigurator;

import app.hijri.ApiParams;
import app.hijri.MessageUtil;
import app.hijri.NetworkChecker;

import app.model.CityItem;
import app.model.FarmItem;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZiyaraatActivity extends SideBarActivity {
	ViewFlipper viewFlipper;
	Animation fadeInAnimation;
	Animation fadeOutAnimation;
	Spinner citySpinner;
	Spinner countrySpinner;
	/**
	 * Rebuilt by loadCities on every successful response; entry 0 is a "Select City" placeholder,
	 * so a spinner position is also the index into this list.
	 */
	ArrayList<CityItem> cities;
	/**
	 * Rebuilt by loadCountries; entry 0 is a "Select Country" placeholder whose name the city
	 * listener checks.
	 */
	ArrayList<CityItem> countries;
	String selectedCity;
	String selectedCountry;
	LinearLayout footerLayout;
	private TextView headerText;
	/**
	 * Taken from the chosen country item's cityId field, which loadCountries fills from
	 * "country_id"; sent as text to the city, list and address requests.
	 */
	private int countryId;
	/**
	 * Taken from the chosen city's cityId field ("city_id"); sent together with countryId to the
	 * list and address requests.
	 */
	private int cityId;
	/**
	 * Backs the list rows; ListView position p maps to index p - 1 because the header view takes
	 * position 0.
	 */
	private ArrayList<FarmItem> mazaraatList;
	HashMap<String, String> selectedTown;
	/**
	 * Read by the category spinner listener, which takes the "id" and "mazar_name" keys of the
	 * entry at the selected position.
	 */
	ArrayList<HashMap<String, String>> townItems;
	Spinner categorySpinner;
	NetworkChecker networkChecker;
	String selectedTownId;
	String selectedTownName;
	TextView mainText;
	TextView descriptionText;
	TextView selectTownText;
	ListView listView;
	LinearLayout transparentLayout;
	/**
	 * Starts empty and backs the first adapter; loadMazaraatList replaces that adapter once data
	 * arrives.
	 */
	ArrayList<HashMap<String, String>> listItems;
	MazraatDescriptionAdapter listAdapter;
	ImageButton backButton;
	ImageButton homeBackButton;
	ImageButton contactUsButton;
	TextView telephoneOne;
	TextView telephoneTwo;
	TextView emailText;
	TextView mobileText;
	TextView addressText;

	/**
	 * Fetches contact details for the current countryId and cityId and writes them into the footer
	 * text views; its only caller is the success path of loadMazaraatList.
	 */
	public void loadAddress() {

		ApiClient.create()
				.create(ApiService.class)
				.getMazaraatAddress(
						ApiParams.getToken(this),
						countryId + "", cityId + "")
				.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call,
										   Response<String> response) {
						if (response.isSuccessful()) {
							try {
								if (response.body() != null) {
									// The footer is shown as soon as a non-null body arrives,
									// before parsing; a parse error hides it again below.
									footerLayout.setVisibility(View.VISIBLE);
									try {
										JSONObject object = new JSONObject(response.body());
										// optBoolean gives false when "status" is missing or not a
										// boolean, so such a reply takes the message toast branch.
										boolean status = object.optBoolean("status");
										if (status) {
											// If the key is absent, optJSONArray returns null and
											// toString throws a NullPointerException, which the
											// outer catch handles by hiding the footer.
											JSONArray jsonArray = new JSONArray(object.optJSONArray("mazaraataddress").toString());
											if (jsonArray.length() > 0) {
												for (int i = 0; i < jsonArray.length(); i++) {
													// Each pass reads element 0, so the footer always
													// shows the first entry's values however many
													// entries arrive.
													JSONObject jsonObject = jsonArray.getJSONObject(0);
													// getString throws JSONException when a key is
													// missing, which lands in the catch that hides the
													// footer.
													telephoneOne.setText(jsonObject.getString("telephone1"));
													telephoneTwo.setText(jsonObject.getString("telephone2"));
													mobileText.setText(jsonObject.getString("mobile_no"));
													addressText.setText(jsonObject.getString("address"));
													FarmItem item = new FarmItem();
													item.setAddress(jsonObject.get("address").toString());
													item.setTelephoneOne(jsonObject.getString("telephone1"));
													item.setTelephoneTwo(jsonObject.getString("telephone2"));
													item.setMobileNo(jsonObject.getString("mobile_no"));

												}
											}

										} else {
											Toast.makeText(ZiyaraatActivity.this,
													object.optString("message"),
													Toast.LENGTH_SHORT).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
										footerLayout.setVisibility(View.GONE);
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								footerLayout.setVisibility(View.GONE);
							}
						} else {
							// A non-2xx reply leaves the footer at whatever visibility it had
							// before.
							MessageUtil.showServerError(getApplicationContext(), "");
						}
					}

					@Override
					public void onFailure(Call<String> call,
										  Throwable exception) {
						// Reached on network failure or when the call cannot complete; the footer
						// is left unchanged.
						MessageUtil.showError(getApplicationContext(), "");
					}
				});
	}

	/**
	 * Views are bound first, then countries are requested only if a network is available; without
	 * one, the spinners stay empty and only a toast appears.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ziyaraat_test);
		ActivityConfigurator.configure(
				this,
				ActivityConfigurator.STATUS_BAR_COLOR,
				ActivityConfigurator.NAVIGATION_BAR_COLOR
		);
		setupMenuListeners();
		initBanner();
		Typeface MyThinfont = Typeface.createFromAsset(
				getApplicationContext().getAssets(),
				"Roboto-Thin.ttf");
		Typeface MyfontLight = Typeface.createFromAsset(
				getApplicationContext().getAssets(),
				"Roboto-Light.ttf");

		headerText = (TextView) findViewById(R.id.header_text) ;
		// Tapping the header opens the portal address with ACTION_VIEW, normally in a browser.
		headerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent goToMarket = new Intent(Intent.ACTION_VIEW)
						.setData(Uri.parse("http://www.portal.example"));
				startActivity(goToMarket);
			}
		});

		listView = (ListView) findViewById(android.R.id.list);
		transparentLayout = (LinearLayout) findViewById(R.id.tranceperent_layout);
		backButton = (ImageButton) findViewById(R.id.back);
		homeBackButton = (ImageButton) findViewById(R.id.home_back);
		contactUsButton = (ImageButton) findViewById(R.id.contect_us);
		LayoutInflater newLayoutInflater = getLayoutInflater();
		LinearLayout listheader = (LinearLayout) newLayoutInflater.inflate(R.layout.ziyaraat_list_header_test, null);
		// Header and footer are added before setAdapter, which older Android versions require for
		// list headers and footers.
		listView.addHeaderView(listheader);
		footerLayout = (LinearLayout) newLayoutInflater.inflate(R.layout.ziyaarat_list_footer_test, null);
		listView.addFooterView(footerLayout);
		listItems = new ArrayList<HashMap<String, String>>();
		// Uses an initially empty list, so the screen shows only the header and the hidden footer
		// until loadMazaraatList swaps in its own adapter.
		listAdapter = new MazraatDescriptionAdapter(getApplicationContext(), listItems);
		listView.setAdapter(listAdapter);
		categorySpinner = (Spinner) findViewById(R.id.category_search_box);
		mainText = (TextView) findViewById(R.id.main_text);
		descriptionText = (TextView) findViewById(R.id.discription_text);
		selectTownText = (TextView) findViewById(R.id.select_town_text);
		mainText.setTypeface(MyThinfont);
		descriptionText.setTypeface(MyfontLight);
		selectTownText.setTypeface(MyfontLight);
		telephoneOne = (TextView) findViewById(R.id.tele_one);
		telephoneTwo = (TextView) findViewById(R.id.tele_two);
		emailText = (TextView) findViewById(R.id.email);
		mobileText = (TextView) findViewById(R.id.moblie);
		addressText = (TextView) findViewById(R.id.address);
		// Hidden until loadAddress receives a body, so no empty contact block shows before data
		// exists.
		footerLayout.setVisibility(View.GONE);
		// checking network connection

		networkChecker = new NetworkChecker();
		// Only the first request in the chain is gated; later ones run from spinner selections
		// without a fresh check.
		if (networkChecker.isConnected(getApplicationContext())) {
			loadCountries();
		} else {
			Toast.makeText(getBaseContext(), "Please check your network connection..", Toast.LENGTH_LONG).show();
		}
		categorySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				selectedTown = new HashMap<String, String>();
				// The new map made on the previous line is replaced at once by the stored entry at
				// the selected position.
				selectedTown = townItems.get(pos);
				selectedTownId = selectedTown.get("id").toString();
				selectedTownName = selectedTown.get("mazar_name").toString();
			}

			@Override
			public void onNothingSelected(AdapterView<?> selectedItemView) {
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
									int position, long l) {
				try {
					// subtract 1 for the header view
					int mazaatId = mazaraatList.get(position - 1).getId();
					// Rows with id 0 open nothing.
					if (mazaatId != 0) {
						Intent nextScreen = new Intent(
								ZiyaraatActivity.this,
								MazraatDetailActivity.class);
						nextScreen.putExtra("id", mazaatId);
						startActivity(nextScreen);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		contactUsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent nextScreen = new Intent(ZiyaraatActivity.this,
						ContectUsActivity.class);
				startActivity(nextScreen);
				// Finishing here means pressing back from the contact screen does not return to
				// this one.
				ZiyaraatActivity.this.finish();
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZiyaraatActivity.this.finish();
			}
		});
		homeBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZiyaraatActivity.this.finish();
			}
		});
		FrameLayout frameParentLayout = (FrameLayout) findViewById(R.id.flViewFliper);
		viewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);
		ImageView imgOne = (ImageView) findViewById(R.id.img_one);
		ImageView imgTwo = (ImageView) findViewById(R.id.img_two);
		ImageView imgThree = (ImageView) findViewById(R.id.img_three);
		ImageView imgFour = (ImageView) findViewById(R.id.img_four);
		ImageView imgFive = (ImageView) findViewById(R.id.img_five);
		LinearLayout lyOne = (LinearLayout) findViewById(R.id.ly_one);
		LinearLayout lyTwo = (LinearLayout) findViewById(R.id.ly_two);
		LinearLayout lyThree = (LinearLayout) findViewById(R.id.ly_three);
		LinearLayout lyFour = (LinearLayout) findViewById(R.id.ly_four);
		LinearLayout lyFive = (LinearLayout) findViewById(R.id.ly_five);

		// The interval is in milliseconds, so each image stays six seconds.
		viewFlipper.setFlipInterval(6000);
		// start flipping
		if (viewFlipper.isFlipping()) {
			viewFlipper.stopFlipping();
		} else {
			viewFlipper.startFlipping();
		}
		citySpinner = (Spinner) findViewById(R.id.spn_city);
		countrySpinner = (Spinner) findViewById(R.id.spn_country);
		// Spinner fires onItemSelected for position 0 when an adapter is set, so the "Select
		// Country" placeholder also triggers loadCities with the placeholder's id.
		countrySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
				selectedCountry = countries.get(pos).getName();
				countryId = countries.get(pos).getCityId();
				loadCities();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		// Setting a new city adapter selects position 0 and fires this listener with the "Select
		// City" placeholder.
		citySpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
									   int pos, long id) {
				selectedCity = cities.get(pos).getName();
				cityId = cities.get(pos).getCityId();
				// load only once both a country and a city are chosen
				if (!selectedCountry.equals("Select Country")) {
					if (!selectedCity.equals("Select City")) {
						loadMazaraatList();
					}
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_in);
		fadeOutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
		// Animations are attached after startFlipping; the first flip comes six seconds later, so
		// every transition uses them.
		viewFlipper.setInAnimation(fadeInAnimation);
		viewFlipper.setOutAnimation(fadeOutAnimation);
	}

	/**
	 * Shows the loading overlay, fetches cities for countryId and refills the city spinner; the
	 * overlay is hidden on success, on a non-2xx reply and on failure.
	 */
	public void loadCities() {
		transparentLayout.setVisibility(View.VISIBLE);
		ApiClient.create()
				.create(ApiService.class)
				.getMazaraatCity(ApiParams.getToken(this), countryId + "")
				.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call,
										   Response<String> response) {
						if (response.isSuccessful()) {
							transparentLayout.setVisibility(View.GONE);
							try {
								if (response.body() != null) {
									try {
										JSONObject object = new JSONObject(response.body());
										boolean status = object.optBoolean("status");
										if (status) {
											// A missing "mazaraatcities" key makes toString throw
											// NullPointerException, which the outer catch handles
											// by hiding the footer while the old city list stays.
											JSONArray jsonArray = new JSONArray(object.optJSONArray("mazaraatcities").toString());
											cities = new ArrayList<CityItem>();
											// The placeholder goes in first so that spinner
											// position 0 is the prompt and real cities start at 1.
											CityItem itemn = new CityItem();
											itemn.setName("Select City");
											cities.add(itemn);
											for (int i = 0; i < jsonArray.length(); i++) {
												JSONObject jsonObject = jsonArray.getJSONObject(i);
												CityItem item = new CityItem();
												item.setId(jsonObject.optInt("id"));
												// optInt gives 0 when "city_id" is absent, so such a
												// city sends "0" as its id.
												item.setCityId(jsonObject.optInt("city_id"));
												item.setName(jsonObject.optString("city_name"));
												cities.add(item);
											}
											// ArrayAdapter labels each row with the item's
											// toString().
											ArrayAdapter<CityItem> adapter = new ArrayAdapter<>(
													ZiyaraatActivity.this,
													R.layout.spinner_white_text,
													cities);
											// The closed spinner uses the white-text layout and
											// the open drop-down uses the spinnertext layout.
											adapter.setDropDownViewResource(R.layout.spinnertext);
											// attaching data adapter to spinner
											citySpinner.setAdapter(adapter);

										} else {
											Toast.makeText(ZiyaraatActivity.this, object.optString("message"),
													Toast.LENGTH_SHORT).show();
											// A refused city request also hides the footer so old
											// contact details do not stay with the new country.
											footerLayout.setVisibility(View.GONE);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								footerLayout.setVisibility(View.GONE);
							}
						} else {
							transparentLayout.setVisibility(View.GONE);
							footerLayout.setVisibility(View.GONE);
							MessageUtil.showServerError(getApplicationContext(), "");
						}
					}

					@Override
					public void onFailure(Call<String> call,
										  Throwable exception) {
						transparentLayout.setVisibility(View.GONE);
						footerLayout.setVisibility(View.GONE);
						MessageUtil.showError(getApplicationContext(), "");
					}
				});
	}

	/**
	 * Shows the overlay and fills the country spinner with a placeholder followed by the server's
	 * countries; the country id is stored in each item's cityId field.
	 */
	public void loadCountries() {
		transparentLayout.setVisibility(View.VISIBLE);
		ApiClient.create()
				.create(ApiService.class)
				.getMazaraatCountry(ApiParams.getToken(this))
				.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call,
										   Response<String> response) {
						if (response.isSuccessful()) {
							try {
								// The overlay is hidden before the body is checked, so a null body
								// still clears it.
								transparentLayout.setVisibility(View.GONE);
								if (response.body() != null) {
									try {
										JSONObject object = new JSONObject(
												response.body());
										boolean status = object
												.optBoolean("status");
										if (status) {
											JSONArray jsonArray = new JSONArray(
													object.optJSONArray(
															"mazaraatCountries")
															.toString());
											countries = new ArrayList<>();
											CityItem itemc = new CityItem();
											itemc.setName("Select Country");
											countries.add(itemc);
											for (int i = 0; i < jsonArray.length(); i++) {
												JSONObject jsonObject = jsonArray
														.getJSONObject(i);
												CityItem item = new CityItem();
												item.setId(jsonObject
														.optInt("id"));
												// Country ids are stored with setCityId, which is
												// why the country listener reads getCityId.
												item.setCityId(jsonObject
														.optInt("country_id"));
												item.setName(jsonObject
														.optString("country_name"));
												countries.add(item);
											}
											ArrayAdapter<CityItem> adapter = new ArrayAdapter<CityItem>(
													ZiyaraatActivity.this,
													R.layout.spinner_white_text,
													countries);
											adapter.setDropDownViewResource(R.layout.spinnertext);
											// attaching data adapter to spinner
											countrySpinner.setAdapter(adapter);
										} else {
											Toast.makeText(
													ZiyaraatActivity.this,
													object.optString("message"),
													Toast.LENGTH_SHORT).show();
											// A refused reply leaves the country spinner without
											// an adapter, so no selection and no later request
											// happen.
											footerLayout.setVisibility(View.GONE);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
								footerLayout.setVisibility(View.GONE);
							}
						} else {
							transparentLayout.setVisibility(View.GONE);
							footerLayout.setVisibility(View.GONE);
							MessageUtil.showServerError(getApplicationContext(), "");
						}
					}

					@Override
					public void onFailure(Call<String> call,
										  Throwable exception) {
						// The overlay and footer are hidden on failure so the screen is not left
						// covered.
						MessageUtil.showError(getApplicationContext(), "");
						transparentLayout.setVisibility(View.GONE);
						footerLayout.setVisibility(View.GONE);
					}
				});
	}

	/**
	 * Fetches the shrine list for the current countryId and cityId, replaces the list adapter,
	 * then requests the footer address; unlike the other loads it shows no overlay.
	 */
	public void loadMazaraatList() {
		ApiClient.create()
				.create(ApiService.class)
				.getMazaraatList(ApiParams.getToken(this), countryId + "", cityId + "")
				.enqueue(new Callback<String>() {
					@Override
					public void onResponse(Call<String> call,
										   Response<String> response) {
						if (response.isSuccessful()) {
							try {
								// A null body becomes "", which makes the JSONObject constructor
								// throw JSONException and leads to the empty-list branch.
								JSONObject object = new JSONObject(response.body() != null ? response.body() : "");
								boolean status = object.optBoolean("status");
								if (status) {
									// getJSONArray throws JSONException when "mazaraatlist" is
									// missing, which also leads to the empty list.
									JSONArray jsonArray = new JSONArray(object.getJSONArray("mazaraatlist").toString());
									mazaraatList = new ArrayList<FarmItem>();
									for (int i = 0; i < jsonArray.length(); i++) {
										JSONObject jsonObject = jsonArray.getJSONObject(i);
										FarmItem farmItem = new FarmItem();
										// getInt and getString throw on any missing field, so one
										// bad row empties the whole list through the catch.
										farmItem.setId(jsonObject.getInt("id"));
										farmItem.setMazaraatId(jsonObject.getInt("mazaraat_id"));
										farmItem.setTitle(jsonObject.getString("title"));
										mazaraatList.add(farmItem);
									}
									MazraatAdapter adapter = new MazraatAdapter(ZiyaraatActivity.this, mazaraatList);
									// The new adapter replaces the one set in onCreate; the header
									// and footer views stay on the ListView.
									listView.setAdapter(adapter);
									// The address is requested only after the list parses, so the
									// footer never fills for a failed list.
									loadAddress();

								} else {
									Toast.makeText(ZiyaraatActivity.this, object.optString("message"), Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
								Toast.makeText(ZiyaraatActivity.this, "There is no Mazaat", Toast.LENGTH_LONG).show();
								// Resetting the list keeps row clicks in step with the empty
								// adapter now shown.
								mazaraatList = new ArrayList<FarmItem>();
								MazraatAdapter adapter = new MazraatAdapter(ZiyaraatActivity.this, mazaraatList);
								listView.setAdapter(adapter);
							}
						} else {
							// On a non-2xx reply the previous adapter and its rows remain on
							// screen.
							MessageUtil.showServerError(getApplicationContext(), "");
						}
					}

					@Override
					public void onFailure(Call<String> call,
										  Throwable exception) {
						MessageUtil.showError(getApplicationContext(), "");
					}
				});
	}

}
