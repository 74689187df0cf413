/*
 * Collects a business registration form and posts it to the server. When the network is up,
 * onCreate starts a chain of requests: the category list is fetched and parsed, and only after
 * that parse are the business types fetched. Choosing a category then fetches its sub-categories.
 * Country and city lists come from the local reminder database, and the city list is rebuilt each
 * time a country is chosen. Spinner positions index directly into parallel lists of maps, and the
 * scratch field selectedMap is shared by every parser and listener. The submit button validates
 * the fields, turns the radio answers into flags and, if the device is connected, sends everything
 * in one request.
 */
package com.jallalor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiClient;
import app.api.ApiService;
import app.config.ActivityConfigurator;
import app.reminder.ReminderDatabase;
import app.hijri.ApiParams;
import app.hijri.MessageUtil;
import app.hijri.NetworkChecker;
import app.hijri.PreferenceReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlyVeeparRegisterActivity extends SideBarActivity
{

	Spinner businessSubCategorySpinner;
	String websiteText;
	Spinner businessTypeSpinner;
	String remarkText;
	EditText businessNameEditText;

	private TextView headerText;
	EditText businessDescriptionEditText;
	EditText contactNameEditText;
	EditText addressEditText;
	EditText postCodeEditText;
	EditText stateEditText;
	EditText telephone1EditText;
	EditText telephone2EditText;
	EditText mobileEditText;
	EditText faxEditText;
	EditText emailEditText;
	EditText websiteEditText;
	RadioGroup webRadioGroup;
	RadioGroup wantWebRadioGroup;

	RadioButton webRadioButton;
	RadioButton wantWebRadioButton;
	EditText remarkEditText;
	Button submitButton;
	LinearLayout progressLayout ;
	NetworkChecker networkChecker;

	/**
	 * Labels for the category spinner. They are built from businessCategoryMaps in the same order,
	 * so spinner position i always refers to map i.
	 */
	ArrayList<String> businessCategoryNames;
	/**
	 * Each map holds a category title under fld_vchar_businesscatnm and its id under
	 * fld_int_businesscatid. Index 0 is the "Business category" placeholder with id "0".
	 */
	ArrayList<HashMap<String, String>> businessCategoryMaps;
	/**
	 * Holds sub-category labels after a sub-category parse or a category selection.
	 * parseBusinessTypes also reassigns this field, to the type labels.
	 */
	ArrayList<String> subCategoryNames;
	/**
	 * Parallel to the sub-category spinner. Index 0 is the "Business Sub - Category" placeholder
	 * with id "0".
	 */
	ArrayList<HashMap<String, String>> subCategoryMaps;
	/**
	 * Indices 0 and 1 are the "Business Type" and "All" placeholders, both with id "0". Server
	 * types start at index 2.
	 */
	ArrayList<HashMap<String, String>> businessTypeMaps;
	/**
	 * Scratch map reused by every parser and selection listener. Each use reassigns it before
	 * reading, so nothing relies on its value between calls.
	 */
	HashMap<String, String> selectedMap;
	ArrayList<String> countryNames;
	ArrayList<String> cityNames;
	String selectedCountry;
	String selectedCity;
	String selectedCountryName;
	String businessName;
	String businessCategory;
	String subCategory;
	String businessType;
	String businessCategoryId;
	String subCategoryName;
	/**
	 * Sent with the registration. Just before sending, the web radio group overwrites it: a
	 * checked label of "NO" gives "1" and any other label gives "0".
	 */
	String webFlag = "1";
	String subCategoryId;
	ImageButton contactUsButton;
	ImageButton backButton;
	String contactName;
	ImageButton homeButton;
	String address;
	TextView mainText;
	TextView descriptionText;
	TextView businessDetailText;
	TextView contactDetailText;
	String state;
	String mobile;
	String email;
	String postCode;
	Spinner countrySpinner;
	String telephone1;
	Spinner citySpinner;
	String telephone2;
	Spinner businessSpinner;
	String fax;
	String businessTypeId;
	/**
	 * Set the same way as webFlag, but from the wantWeb radio group, before each submission.
	 */
	String wantWebFlag = "1";

	public final Pattern businessEmailPattern = Pattern
			.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+");

	/**
	 * Used when the category request succeeds but has an empty body. Yes re-runs
	 * loadBusinessCategories and No only closes the dialog. setCancelable(false) forces the user
	 * to pick one of the two.
	 */
	private void showSubmitErrorDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(OnlyVeeparRegisterActivity.this);
		b.setTitle("Error");
		b.setMessage(getString(com.jallalor.R.string.error_app_not_get_response));
		b.setCancelable(false);
		b.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				loadBusinessCategories();
				dialog.cancel();
			}
		});
		b.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		b.create().show();
	}

	/**
	 * Used when the sub-category request returns an empty body. Yes retries with whatever
	 * businessCategoryId holds at the moment of the click.
	 */
	private void showCategoryErrorDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(OnlyVeeparRegisterActivity.this);
		b.setTitle("Error");
		b.setMessage(getString(com.jallalor.R.string.error_app_not_get_response));
		b.setCancelable(false);
		b.setPositiveButton("Yes", (dialog, which) -> OnlyVeeparRegisterActivity.this.retrySubCategories(dialog, which));
		b.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		b.create().show();
	}

	/**
	 * Used when the business type request returns an empty body. Yes re-runs loadBusinessTypes.
	 */
	private void showTypeErrorDialog() {
		AlertDialog.Builder b = new AlertDialog.Builder(OnlyVeeparRegisterActivity.this);
		b.setTitle("Error");
		b.setMessage(getString(com.jallalor.R.string.error_app_not_get_response));
		b.setCancelable(false);
		b.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				loadBusinessTypes();
				dialog.cancel();
			}
		});
		b.setNegativeButton("No", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		b.create().show();
	}

	/**
	 * matches() tests the entire string, so an address followed by a trailing space is rejected.
	 */
	private boolean isValidEmail(String givenEmail) {
		return businessEmailPattern.matcher(givenEmail).matches();
	}

	/**
	 * Reloads the sub-categories before closing, so the request is already queued when the dialog
	 * goes away.
	 */
	private void retrySubCategories(DialogInterface dialog, int which) {
		loadSubCategories();
		dialog.cancel();
	}

	/**
	 * Fills the business type spinner from a JSON array of objects with id and title. The result
	 * is two placeholders followed by one entry per server type, in server order. The label list
	 * is stored in subCategoryNames, replacing the list that field held before.
	 */
	public void parseBusinessTypes(String response)
	{

		subCategoryNames = new ArrayList<String>();
		businessTypeMaps = new ArrayList<HashMap<String, String>>();
		try
		{


			// two placeholder entries precede the types from the server
			for (int i = 0; i < 2; i++)
			{
				selectedMap = new HashMap<String, String>();
				if (i == 0)
				{
					selectedMap.put("fld_vchar_businesstypenm", "Business Type");
					selectedMap.put("fld_int_businesstypeid", "0");
				}
				if (i == 1)
				{
					selectedMap.put("fld_vchar_businesstypenm", "All");
					selectedMap.put("fld_int_businesstypeid", "0");

				}
				businessTypeMaps.add(selectedMap);
			}

			// The placeholders are added before parsing, so even malformed input leaves both of
			// them in the list.
			JSONArray jsonarray = new JSONArray(response);
			for (int i = 0; i < jsonarray.length(); i++)
			{
				selectedMap = new HashMap<String, String>();
				JSONObject jsonobject = (JSONObject) jsonarray.get(i);
				// optString gives an empty string when a key is missing, so a type without an id
				// is still added, with an id of "".
				selectedMap.put("fld_int_businesstypeid", jsonobject.optString("id").toString());
				selectedMap.put("fld_vchar_businesstypenm", jsonobject.optString("title").toString());
				businessTypeMaps.add(selectedMap);
			}
		} catch (Exception e)
		{

			// Any parse failure stops the loop but keeps the entries parsed so far. The spinner is
			// still filled below.
			System.out.println("" + e);
		}

		// Labels are taken from the maps in the same order, which keeps each spinner position
		// aligned with its map index.
		for (int i = 0; i < businessTypeMaps.size(); i++)
		{
			selectedMap = new HashMap<String, String>();
			selectedMap = businessTypeMaps.get(i);
			subCategoryNames.add(selectedMap.get("fld_vchar_businesstypenm").toString());
		}
		ArrayAdapter<String> categoryList = new ArrayAdapter<String>(OnlyVeeparRegisterActivity.this,
				com.jallalor.R.layout.spinnertext, subCategoryNames);
		businessTypeSpinner.setAdapter(categoryList);

	}

	/**
	 * Rebuilds the city spinner with a "City" placeholder followed by every name the database
	 * returns for the given country, and selects the placeholder.
	 */
	public void loadCities(String country)
	{

		cityNames = new ArrayList<String>();
		ReminderDatabase rmdDb = ReminderDatabase.getInstance(OnlyVeeparRegisterActivity.this);
		Cursor c = rmdDb.getCitiesForCountry(country);
		// The placeholder goes first, so the submit check and showSpinnerError can recognise
		// "City" as meaning nothing has been chosen.
		cityNames.add("City");

		if (c.moveToFirst()) {
			while (!c.isAfterLast()) {
				// Only the first column of each row is read, and it is used as the city name.
				cityNames.add(c.getString(0));
				c.moveToNext();
			}
		}
		// The cursor is closed once all names have been copied into the list.
		c.close();
		ArrayAdapter<String> cityList = new ArrayAdapter<String>(OnlyVeeparRegisterActivity.this,
				com.jallalor.R.layout.spinnertext, cityNames);
		citySpinner.setAdapter(cityList);
		// The "City" entry was added first, so this lookup returns position 0.
		int spinnerPosition = cityList.getPosition("City");
		citySpinner.setSelection(spinnerPosition);

	}

	/**
	 * Fills the country spinner with a "Country" placeholder followed by every name from the local
	 * database, and selects the placeholder.
	 */
	public void loadCountries()
	{
		countryNames = new ArrayList<String>();
		countryNames.add("Country");
		ReminderDatabase rmdDb = ReminderDatabase.getInstance(OnlyVeeparRegisterActivity.this);
		Cursor c = rmdDb.getCountryNames();

		if (c.moveToFirst()) {
			while (!c.isAfterLast()) {
				countryNames.add(c.getString(0));
				c.moveToNext();
			}
		}
		c.close();
		ArrayAdapter<String> countryList = new ArrayAdapter<String>(this, com.jallalor.R.layout.spinnertext,
				countryNames);
		// The same row layout is used for both the closed spinner and its dropdown.
		countryList.setDropDownViewResource(com.jallalor.R.layout.spinnertext);
		countrySpinner.setAdapter(countryList);
		int spinnerPosition = countryList.getPosition("Country");
		countrySpinner.setSelection(spinnerPosition);
	}

	/**
	 * Marks a spinner's current row as an error. The country spinner is used only when the text is
	 * exactly "Select Country"; any other text marks the city spinner.
	 */
	public void showSpinnerError(String error)
	{
		Spinner spinner = citySpinner;
		if (error.equals("Select Country"))
			spinner = countrySpinner;
		// The cast assumes the selected row view is a TextView. The view is read from the
		// spinner's current selection, so the message replaces that row's visible text.
		TextView errorText = (TextView) spinner.getSelectedView();
		errorText.setError("");
		errorText.setTextColor(Color.RED);// just to highlight that this is an
											// error
		errorText.setText(error);
	}


	/**
	 * Binds the views and starts the remote category chain only when the network is connected. It
	 * loads the local country and city lists in every case, then wires the spinners and the submit
	 * button.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{

		super.onCreate(savedInstanceState);
		setContentView(com.jallalor.R.layout.veepar_register_only);
		ActivityConfigurator.configure(this, ActivityConfigurator.STATUS_BAR_COLOR, ActivityConfigurator.NAVIGATION_BAR_COLOR);
		setupMenuListeners();
		initBanner();
		Typeface boldTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Thin.ttf");
		Typeface lightTypeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Light.ttf");
		headerText = (TextView) findViewById(com.jallalor.R.id.header_text);

		headerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.business-portal.example"));
				startActivity(browserIntent);
			}
		});
		mainText = (TextView) findViewById(com.jallalor.R.id.main_text);
		descriptionText = (TextView) findViewById(com.jallalor.R.id.discription_text);
		businessDetailText = (TextView) findViewById(com.jallalor.R.id.b_detail_txt);
		contactDetailText = (TextView) findViewById(com.jallalor.R.id.b_contact_detail_txt);
		mainText.setTypeface(boldTypeface);

		contactDetailText.setTypeface(lightTypeface);
		businessDetailText.setTypeface(lightTypeface);
		descriptionText.setTypeface(lightTypeface);

		contactNameEditText = (EditText) findViewById(com.jallalor.R.id.txt_name);
		addressEditText = (EditText) findViewById(com.jallalor.R.id.txt_address);
		postCodeEditText = (EditText) findViewById(com.jallalor.R.id.txt_pincode);
		stateEditText = (EditText) findViewById(com.jallalor.R.id.txt_state);
		telephone1EditText = (EditText) findViewById(com.jallalor.R.id.txt_telephone1);
		telephone2EditText = (EditText) findViewById(com.jallalor.R.id.txt_telephone2);
		mobileEditText = (EditText) findViewById(com.jallalor.R.id.txt_moblie);
		faxEditText = (EditText) findViewById(com.jallalor.R.id.txt_fax);
		emailEditText = (EditText) findViewById(com.jallalor.R.id.txt_email);
		websiteEditText = (EditText) findViewById(com.jallalor.R.id.txt_website);
		countrySpinner = (Spinner) findViewById(com.jallalor.R.id.spinner_country);
		citySpinner = (Spinner) findViewById(com.jallalor.R.id.spinner_city);
		businessDescriptionEditText = (EditText) findViewById(com.jallalor.R.id.re_txt_business_dis);
		progressLayout = (LinearLayout)findViewById(com.jallalor.R.id.tranceperent_layout);
		businessNameEditText =(EditText)findViewById(com.jallalor.R.id.re_txt_business_name);
		businessSpinner=(Spinner)findViewById(com.jallalor.R.id.re_spinner_business);
		businessSubCategorySpinner=(Spinner)findViewById(com.jallalor.R.id.re_businuess_sub_cete);
		businessTypeSpinner=(Spinner)findViewById(com.jallalor.R.id.re_spinner_busines_type);
		submitButton=(Button)findViewById(com.jallalor.R.id.btn_submit);
		webRadioGroup=(RadioGroup)findViewById(com.jallalor.R.id.radio_web);
		wantWebRadioGroup=(RadioGroup)findViewById(com.jallalor.R.id.radio_want_web);
		remarkEditText=(EditText)findViewById(com.jallalor.R.id.txt_remark);


		contactUsButton = (ImageButton) findViewById(com.jallalor.R.id.contect_us);
		contactUsButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(OnlyVeeparRegisterActivity.this, ContectUsActivity.class);
				startActivity(intent);
				finish();
			}
		});
		backButton = (ImageButton) findViewById(com.jallalor.R.id.veparr_back);
		homeButton = (ImageButton) findViewById(com.jallalor.R.id.vepaar_home);

		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0)
			{
				finish();

			}
		});
		homeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0)
			{

				finish();

			}
		});

		// Without a connection no categories or types are requested, so those spinners stay empty
		// until the page is opened again.
		networkChecker=new NetworkChecker();
		if (networkChecker.isConnected(getApplicationContext()))
		{
			loadBusinessCategories();
		} else
		{
			Toast.makeText(getBaseContext(), "Please check your network connection..", Toast.LENGTH_LONG).show();
		}
		// The local lists don't depend on the network, so they load either way.
		loadCountries();
		// selectedCountry has not been assigned yet at this point, so the first city query
		// receives null.
		loadCities(selectedCountry);
		countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// The placeholder "Country" is turned into null before the city list is reloaded.
				selectedCountryName = parent.getItemAtPosition(position).toString();
				selectedCountry = (String) parent.getItemAtPosition(position);
				if (selectedCountry.equalsIgnoreCase("Country")) {
					selectedCountry = null;
				}
				loadCities(selectedCountry);

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		businessSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Reads the chosen category's title and id by position, then resets the
				// sub-category list to just its placeholder.
				selectedMap = new HashMap<String, String>();
				selectedMap = businessCategoryMaps.get(position);
				businessCategory = selectedMap.get("fld_vchar_businesscatnm");
				businessCategoryId = selectedMap.get("fld_int_businesscatid");
				subCategoryMaps = new ArrayList<HashMap<String, String>>();
				subCategoryNames = new ArrayList<String>();
				selectedMap = new HashMap<String, String>();
				selectedMap.put("fld_vchar_businesscatnm", "Business Sub - Category");
				selectedMap.put("fld_int_businesscatid", "0");
				subCategoryMaps.add(selectedMap);
				subCategoryNames.add(selectedMap.get("fld_vchar_businesscatnm"));
				// For the placeholder, or for an id that arrived as the text "null", only the
				// placeholder is shown. Otherwise sub-categories are fetched for
				// businessCategoryId.
				if (businessCategory.equalsIgnoreCase("Business Category") || businessCategoryId.equalsIgnoreCase("null")) {
					ArrayAdapter<String> categoryList = new ArrayAdapter<String>(getApplicationContext(),
							com.jallalor.R.layout.spinnertext, subCategoryNames);
					businessSubCategorySpinner.setAdapter(categoryList);
				} else {
					loadSubCategories();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		// Keeps the id and title of the chosen sub-category so that submitRegistration can send
		// subCategoryId.
		businessSubCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedMap = new HashMap<String, String>();
				selectedMap = subCategoryMaps.get(position);
				subCategoryName = selectedMap.get("fld_vchar_businesscatnm");
				subCategoryId = selectedMap.get("fld_int_businesscatid");

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Only the type id is kept. Both placeholders carry "0".
		businessTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				selectedMap = new HashMap<String, String>();
				selectedMap = businessTypeMaps.get(position);
				businessTypeId = selectedMap.get("fld_int_businesstypeid");

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		// Reads every field, then runs three gates in order: required fields, email format and a
		// minimum mobile length. Only when all three pass are the flags set and the request sent,
		// provided the device is connected.
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				businessName = businessNameEditText.getText().toString();
				// Before any adapter is set, getSelectedItem is null. The fallback is the
				// placeholder text, so the check below treats that case as not chosen.
				businessCategory = businessSpinner.getSelectedItem() == null ? "Business category"
						: businessSpinner.getSelectedItem().toString();
				subCategory = businessSubCategorySpinner.getSelectedItem() == null ? "Business Sub - Category"
						: businessSubCategorySpinner.getSelectedItem().toString();
				businessType = businessTypeSpinner.getSelectedItem() == null ? "Business Type"
						: businessTypeSpinner.getSelectedItem().toString();
				contactName = contactNameEditText.getText().toString();
				address = addressEditText.getText().toString();
				state = stateEditText.getText().toString();
				selectedCountry = countrySpinner.getSelectedItem().toString();
				mobile = mobileEditText.getText().toString();
				email = emailEditText.getText().toString();
				postCode = postCodeEditText.getText().toString();
				selectedCity = citySpinner.getSelectedItem().toString();

				telephone1 = telephone1EditText.getText().toString();
				telephone2 = telephone2EditText.getText().toString();
				fax = faxEditText.getText().toString();

				websiteText = websiteEditText.getText().toString();
				remarkText = remarkEditText.getText().toString();

				// The type check only rejects the "Business Type" label, so the "All" placeholder
				// passes it. The state and postcode fields are not part of this condition.
				if (businessName.length() == 0
						|| businessCategory.equalsIgnoreCase("Business category") || subCategory.equalsIgnoreCase("Business Sub - Category")
						|| businessType.equalsIgnoreCase("Business Type") || contactName.length() == 0
						|| address.length() == 0 || selectedCountry.equalsIgnoreCase("Country")
						|| mobile.length() == 0 || email.length() == 0 || selectedCity.equals("City")) {
					if (businessName.length() == 0) {
						businessNameEditText.setError("please enter Business name");
					}
					if (businessCategory.equalsIgnoreCase("Business category")) {
						Toast.makeText(getBaseContext(), "Select Business category", Toast.LENGTH_SHORT)
								.show();
					}
					if (subCategory.equalsIgnoreCase("Business Sub - Category")) {
						Toast.makeText(getBaseContext(), "Select Business Sub - Category", Toast.LENGTH_SHORT)
								.show();
					}
					if (businessType.equalsIgnoreCase("Business Type")) {
						Toast.makeText(getBaseContext(), "Select Business Type", Toast.LENGTH_SHORT)
								.show();
					}
					if (contactName.length() == 0) {
						contactNameEditText.setError("please enter contact name");
					}
					if (address.length() == 0) {
						addressEditText.setError("please enter address");
					}
					// State and postcode errors are shown only when some other required field has
					// already failed. On their own, these two fields don't block submission.
					if (state.length() == 0) {
						stateEditText.setError("please enter state");
					}
					if (postCode.length() == 0) {
						postCodeEditText.setError("please enter PostCode");
					}
					if (selectedCountry.equalsIgnoreCase("Country"))
					{
						showSpinnerError("Select Country");
					}
					// For the city placeholder, showSpinnerError is passed a text other than
					// "Select Country", so it marks the city spinner.
					if (selectedCity.length() == 0 || selectedCity.equals("City")) {
						showSpinnerError("Select city");
					}
					if (mobile.length() == 0) {
						mobileEditText.setError("please enter mobile number");
					}
					if (email.length() == 0) {
						emailEditText.setError("please enter email");
					}
				} else {
					// The email is read again from the field here rather than from the stored
					// copy.
					if (!isValidEmail(emailEditText.getText().toString())) {
						emailEditText.setError("Correct Email required");
					} else {
						// Needs at least 10 characters. For example, "12345" is rejected and
						// "0123456789" passes. Only the length is checked here.
						if(mobileEditText.getText().toString().length()<10){
							mobileEditText.setError("please enter valid number");
						}

						else {

							// The checked button in each group is found by id, and its label
							// decides the flag.
							int selectedWantWebId = wantWebRadioGroup.getCheckedRadioButtonId();
							int selectedWebId = webRadioGroup.getCheckedRadioButtonId();
							webRadioButton = (RadioButton) findViewById(selectedWebId);
							wantWebRadioButton = (RadioButton) findViewById(selectedWantWebId);

							// A checked label of "NO" gives webFlag "1", and any other label gives
							// "0". wantWebFlag follows the same rule.
							if (webRadioButton.getText().toString().equalsIgnoreCase("NO")) {
								webFlag = "1";
							} else {
								webFlag = "0";
							}
							if (wantWebRadioButton.getText().toString().equalsIgnoreCase("NO")) {
								wantWebFlag = "1";
							} else {
								wantWebFlag = "0";
							}

							// Connectivity is checked again at submit time, because it may have
							// changed since the page opened.
							networkChecker = new NetworkChecker();
							if (networkChecker.isConnected(getApplicationContext())) {
								submitRegistration();
							} else {
								Toast.makeText(getBaseContext(), "Please check your network connection..",
										Toast.LENGTH_LONG).show();
							}
						}
					}
				}

			}
		});

	}


	/**
	 * Shows the progress overlay and requests categories with the stored token. Only a status-true
	 * reply reaches parseBusinessCategories, which in turn starts the type request.
	 */
	public void loadBusinessCategories()
	{
		progressLayout.setVisibility(View.VISIBLE);
		ApiService apiService = ApiClient.create().create(ApiService.class);
		apiService.getBusinessCategories(ApiParams.getToken(this)).enqueue(new Callback<String>()
		{
			@Override
			public void onFailure(Call<String> call, Throwable t)
			{
				progressLayout.setVisibility(View.GONE);

			}

			@Override
			public void onResponse(Call<String> call, Response<String> response)
			{
				if (response.isSuccessful()) {
					// Every path through the callbacks hides the overlay, except a thrown JSON
					// error, which leaves it visible.
					progressLayout.setVisibility(View.GONE);

					String res = response.body();
					if (res == null) {
						showSubmitErrorDialog();
					} else {
						try {
							JSONObject jsonObject = new JSONObject(res);

							// A false or missing status shows the server's message instead, and
							// the types are not fetched.
							if (jsonObject.optBoolean("status")) {
								String jsonResponseBusiness = jsonObject.optJSONArray("categories").toString();
								parseBusinessCategories(jsonResponseBusiness);

							} else {
								String message = jsonObject.optString("message");
								Toast.makeText(OnlyVeeparRegisterActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				else {
					progressLayout.setVisibility(View.GONE);

				}
			}
		});
	}

	/**
	 * Requests the children of businessCategoryId and shows the overlay while the request is in
	 * flight. It is called from the category listener and from the retry dialog.
	 */
	public void loadSubCategories() {

		progressLayout.setVisibility(View.VISIBLE);
		ApiService apiService = ApiClient.create().create(ApiService.class);

		// The id sent is whatever businessCategoryId holds when the request is built.
		apiService.getBusinessCategoryByParent( ApiParams.getToken(this), businessCategoryId).enqueue(new Callback<String>() {
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				progressLayout.setVisibility(View.GONE);
			}

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (response.isSuccessful()) {
					progressLayout.setVisibility(View.GONE);
					String res = response.body();
					if (res == null) {
						showCategoryErrorDialog();
					} else {
						try {
							JSONObject jsonObject = new JSONObject(res);
							if (jsonObject.optBoolean("status")) {
								String jsonResponseBusiness = jsonObject.optJSONArray("categories").toString();
								parseSubCategories(jsonResponseBusiness);
							} else {
								Toast.makeText(OnlyVeeparRegisterActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				else {
					progressLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Same pattern as the category request, but it reads the "types" array and fills the type
	 * spinner.
	 */
	public void loadBusinessTypes() {
		progressLayout.setVisibility(View.VISIBLE);
		ApiService apiService = ApiClient.create().create(ApiService.class);

		apiService.getBusinessTypes(ApiParams.getToken(this)).enqueue(new Callback<String>() {
			@Override
			public void onFailure(Call<String> call, Throwable t) {
				progressLayout.setVisibility(View.GONE);

			}

			@Override
			public void onResponse(Call<String> call, Response<String> response) {
				if (response.isSuccessful()) {
					progressLayout.setVisibility(View.GONE);

					String res = response.body();
					if (res == null) {
						showTypeErrorDialog();
					} else {
						try {
							JSONObject jsonObject = new JSONObject(res);
							if (jsonObject.optBoolean("status")) {
								String jsonResponseBusiness = jsonObject.optJSONArray("types").toString();
								parseBusinessTypes(jsonResponseBusiness);
							} else {
								Toast.makeText(OnlyVeeparRegisterActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				else {
					progressLayout.setVisibility(View.GONE);

				}
			}
		});
	}

	/**
	 * Sends the registration. The text fields are read again here, and the stored country and city
	 * names are used to look up their ids. On a status-true reply it shows the server's message
	 * and closes the page; otherwise it shows the message and stays.
	 */
	public void submitRegistration()
	{
		progressLayout.setVisibility(View.VISIBLE);
		ApiService apiService = ApiClient.create().create(ApiService.class);
		// selectedCountry and selectedCity hold the spinner labels captured at submit time.
		// PreferenceReader maps those labels to ids.
		apiService.addBusiness(ApiParams.getToken(this), businessCategoryId, subCategoryId, businessTypeId ,
				businessName, businessDescriptionEditText.getText().toString(), contactNameEditText.getText().toString(),
				addressEditText.getText().toString(), selectedCountry, selectedCity, postCodeEditText.getText().toString(),
				telephone1EditText.getText().toString(), mobileEditText.getText().toString(), email, wantWebFlag,
				websiteEditText.getText().toString(), webFlag, remarkEditText.getText().toString(), state, faxEditText.getText().toString(), PreferenceReader.getCountryId(getApplicationContext(), selectedCountry) , PreferenceReader.getCityId(getApplicationContext(), selectedCity), telephone2EditText.getText().toString()).enqueue(new Callback<String>()
		{
			@Override
			public void onFailure(Call<String> call, Throwable t)
			{
				MessageUtil.showMessage(getApplicationContext(), "");
				progressLayout.setVisibility(View.GONE);
			}

			@Override
			public void onResponse(Call<String> call, Response<String> response)
			{
				if (response.isSuccessful()) {
					progressLayout.setVisibility(View.GONE);

					String res = response.body();
					if (res == null) {
						// An empty body shows nothing to the user. The overlay is already hidden
						// and the page stays open.
						System.out.println();

					} else {
						try {
							JSONObject jsonObject = new JSONObject(res);

							// Only status true closes the page, so the user can correct the fields
							// and resubmit after a rejection.
							if (jsonObject.optBoolean("status")) {

								Toast.makeText(OnlyVeeparRegisterActivity.this,
										jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
								finish();

							} else {
								String message = jsonObject.optString("message");
								Toast.makeText(OnlyVeeparRegisterActivity.this, message, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				else {
					// A non-success HTTP reply shows the error message and hides the overlay,
					// leaving the form as it was.
					MessageUtil.showErrorMessage(getApplicationContext(), "");
					progressLayout.setVisibility(View.GONE);
				}
			}
		});
	}

	/**
	 * Builds the category spinner from a JSON array of objects with id and title, with a
	 * placeholder first. It then requests the business types, so types load only after categories
	 * arrive.
	 */
	public void parseBusinessCategories(String response)
	{
		// parseJSON
		businessCategoryNames = new ArrayList<String>();
		businessCategoryMaps = new ArrayList<HashMap<String, String>>();
		try
		{
			selectedMap = new HashMap<>();
			selectedMap.put("fld_vchar_businesscatnm", "Business category");
			selectedMap.put("fld_int_businesscatid", "0");
			businessCategoryMaps.add(selectedMap);
			JSONArray jsonArray = new JSONArray(response);
			for (int i = 0; i < jsonArray.length(); i++)
			{
				selectedMap = new HashMap<>();
				JSONObject jsonobject = (JSONObject) jsonArray.get(i);
				selectedMap.put("fld_vchar_businesscatnm", jsonobject.optString("title"));
				selectedMap.put("fld_int_businesscatid", jsonobject.optString("id"));
				businessCategoryMaps.add(selectedMap);
			}
		} catch (Exception e)
		{

			System.out.println("" + e);
		}

		for (int i = 0; i < businessCategoryMaps.size(); i++)
		{
			selectedMap = new HashMap<>();
			selectedMap = businessCategoryMaps.get(i);
			businessCategoryNames.add(selectedMap.get("fld_vchar_businesscatnm"));
		}
		ArrayAdapter<String> categoryList = new ArrayAdapter<>(
				OnlyVeeparRegisterActivity.this,
				com.jallalor.R.layout.spinnertext, businessCategoryNames);
		businessSpinner.setAdapter(categoryList);
		// Types are fetched here even when parsing failed part way, because the catch above lets
		// execution continue.
		loadBusinessTypes();

	}

	/**
	 * Rebuilds the sub-category spinner with a placeholder followed by the server's entries, in
	 * server order. A parse failure keeps whatever was parsed before the error.
	 */
	public void parseSubCategories(String response)
	{
		subCategoryNames = new ArrayList<String>();
		subCategoryMaps = new ArrayList<HashMap<String, String>>();
		try
		{
			selectedMap = new HashMap<String, String>();
			selectedMap.put("fld_vchar_businesscatnm", "Business Sub - Category");
			selectedMap.put("fld_int_businesscatid", "0");
			subCategoryMaps.add(selectedMap);

			JSONArray jsonarray = new JSONArray(response);
			for (int i = 0; i < jsonarray.length(); i++)
			{
				selectedMap = new HashMap<String, String>();
				JSONObject jsonobject = (JSONObject) jsonarray.get(i);
				System.out.println("Bussiness name" + jsonobject.optString("title").toString());
				selectedMap.put("fld_int_businesscatid", jsonobject.optString("id").toString());
				selectedMap.put("fld_vchar_businesscatnm", jsonobject.optString("title").toString());
				subCategoryMaps.add(selectedMap);
			}
		} catch (Exception e)
		{

			System.out.println("" + e);
		}

		// Labels are built from subCategoryMaps in order, which keeps them aligned with the
		// positions the sub-category listener reads.
		for (int i = 0; i < subCategoryMaps.size(); i++)
		{
			selectedMap = new HashMap<>();
			selectedMap = subCategoryMaps.get(i);
			subCategoryNames.add(selectedMap.get("fld_vchar_businesscatnm"));
		}
		ArrayAdapter<String> categoryList = new ArrayAdapter<String>(OnlyVeeparRegisterActivity.this,
				com.jallalor.R.layout.spinnertext, subCategoryNames);
		businessSubCategorySpinner.setAdapter(categoryList);

	}
}
