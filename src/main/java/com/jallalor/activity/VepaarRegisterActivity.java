/*
 * Runs a screen with two panels, business search and a short business registration, whose
 * category, sub-category, country and city spinners share data and selection state. On create it
 * reads the saved user name and location from shared preferences, fills the country and city
 * spinners from the local database and, when online, fetches business categories from the web API.
 * Picking a category in either panel requests that category's sub-categories; businessTypeTarget
 * records which panel asked, so the async reply fills only that panel's sub-category spinner.
 * Search opens the search screen with the chosen filters as intent extras, while the register
 * button opens a separate registration screen.
 */
package com.jallalor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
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
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.R;

import app.api.ApiClient;
import app.api.ApiService;
import app.reminder.ReminderDatabase;
import app.hijri.ApiParams;
import app.hijri.NetworkChecker;
import app.util.DateFormatter;

import app.config.ActivityConfigurator;

import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VepaarRegisterActivity extends SideBarActivity {

    Button searchButton;
    EditText registerBusinessNameText;
    Spinner registerBusinessSpinner;
    Spinner registerBusinessTypeSpinner;
    Spinner registerCountrySpinner;
    Spinner registerCitySpinner;

    EditText nameText, addressText, cityText, pincodeText, stateText, countryText, telephone1Text, telephone2Text,
    mobileText, faxText, emailText, websiteText, remarkText;
    /**
     * Parallel to businessCategories: entry i here is the display name of map i there, so a
     * spinner position indexes both lists alike.
     */
    ArrayList<String> businessNames,
            businessSubNames;
    /**
     * Each map holds a name under fld_vchar_businesscatnm and an id under fld_int_businesscatid;
     * index 0 is always a local placeholder with id "0", not a server entry.
     */
    ArrayList<HashMap<String, String>> businessCategories,
            businessSubCategories;
    /**
     * Shared by both panels, so the latest pick in either one overwrites these; the register
     * listeners set ids to null for placeholders, the search listeners keep the placeholder id
     * "0".
     */
    String selectedBusinessName, selectedBusinessId, selectedSubCategoryName, selectedSubCategoryId;
    String businessNameInput;
    /**
     * Scratch map reused by every listener and parser; its value carries no meaning between calls.
     */
    HashMap<String, String> currentItem;
    Button backButton;
    /**
     * Hold "no" when the preference is absent, which onCreate checks before showing the name.
     */
    String userFirstName, userLastName;
    String userCountry, userCity;
    NetworkChecker networkHelper;
    ArrayList<String> countryNames,cityNames;
    ImageButton backImageButton, homeImageButton, contectUsButton;
    String selectedCountry;
    /**
     * Country text passed to loadCities; the register listener turns the "Country" placeholder
     * into null, the search listener passes it unchanged.
     */
    String selectedCountryKey;
    /**
     * Set by both city spinners; the search intent reads the search spinner directly instead of
     * this field.
     */
    String selectedCity;
    Button showSearchButton;
    RelativeLayout searchLayout;
    RelativeLayout registerLayout;
    TextView firstNameText, mainText, descriptionText, descriptionTextTwo, lastNameText;
    Spinner businessSpinner, businessTypeSpinner, countrySpinner, citySpinner;
    /**
     * Overlay shown while a category request is in flight and hidden on every callback path.
     */
    LinearLayout loadingLayout;
    EditText businessNameText;
    private TextView headerText;


    // "1" fills the search sub-category spinner, "0" the register one
    String businessTypeTarget = "1";

    /**
     * Shown when a category response succeeds but has no body; it cannot be cancelled with Back,
     * so the user must choose Yes to retry or No to close.
     */
    private void showBusinessErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error");
        builder.setMessage(getString(R.string.error_app_not_get_response));
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", this::retryBusinessCategories);
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Same dialog for sub-categories; a retry uses whatever selectedBusinessId holds when Yes is
     * pressed.
     */
    private void showSubCategoryErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Error");
        builder.setMessage(getString(R.string.error_app_not_get_response));
        builder.setCancelable(false);
        builder.setPositiveButton("Yes", this::retrySubCategories);
        builder.setNegativeButton("No", VepaarRegisterActivity::dismissDialog);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Reissues the request before closing the dialog; if the new reply is empty again, a fresh
     * dialog opens.
     */
    private void retryBusinessCategories(DialogInterface dialog, int id) {
        loadBusinessCategories();
        dialog.cancel();
    }

    private void retrySubCategories(DialogInterface dialog, int id) {
        loadBusinessSubCategories();
        dialog.cancel();
    }

    /**
     * Static handler for the No button that only closes the dialog.
     */
    private static void dismissDialog(DialogInterface dialog, int id) {
        dialog.cancel();
    }

    /**
     * Builds the list as two fixed entries, "City" and "All", followed by column 0 of each
     * database row, then gives one shared adapter to both city spinners. Example: rows "A" and "B"
     * give ["City", "All", "A", "B"], and a saved city "B" is selected at position 3.
     */
    public void loadCities(String country_name) {
        //get all locatoins from db and load in spinner
        cityNames = new ArrayList<>();
        ReminderDatabase db = ReminderDatabase.getInstance(this);
        //get the cursor for data display
        Cursor c = db.getCitiesForCountry(country_name);
        cityNames.add("City");
        cityNames.add("All");
        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                cityNames.add(c.getString(0));

            } while (c.moveToNext());
        }
        // Closed once every row has been copied into cityNames, which the adapter reads from then
        // on.
        c.close();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinnertext,
                cityNames);
        citySpinner.setAdapter(adapter);
        registerCitySpinner.setAdapter(adapter);
        // Setting User City into Spinner
        int id = adapter.getPosition(userCity);
        registerCitySpinner.setSelection(id);
        citySpinner.setSelection(id);

    }

    /**
     * Same pattern as loadCities: "Country" and "All" come first, then one entry per database row,
     * on one adapter shared by the search and register country spinners.
     */
    public void loadCountries() {
        //get all locatoins from db and load in spinner
        countryNames = new ArrayList<>();
        countryNames.add("Country");
        countryNames.add("All");

        ReminderDatabase db = ReminderDatabase.getInstance(this);
        //get the cursor for data display
        Cursor c = db.getCountryNames();

        // looping through all rows and adding to list
        if (c.moveToFirst()) {
            do {
                countryNames.add(c.getString(0));
            } while (c.moveToNext());

        }
        c.close();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinnertext,
                countryNames);
        // The open drop-down uses the same row layout as the closed spinner.
        adapter.setDropDownViewResource(R.layout.spinnertext);
        countrySpinner.setAdapter(adapter);
        registerCountrySpinner.setAdapter(adapter);

        // Setting User Country into Spinner
        int id = adapter.getPosition(userCountry);
        countrySpinner.setSelection(id);
        registerCountrySpinner.setSelection(id);

    }

    public void loadHistoryDate() {
        try {
            // Check History Date In Shared Preferance
            SharedPreferences pref = getSharedPreferences("H_DATE", 0); // 0 - for private mode
            pref.getString("h_date", "");
        } catch (Exception e) {
        }
    }

    /**
     * Any failure while reading is swallowed, so fields not yet read keep their previous values.
     */
    public void loadUserPreferences() {
        try {

            SharedPreferences pref = getSharedPreferences("USER", 0); // 0 - for private mode
            userFirstName = pref.getString("user_first_name", "no");
            userLastName = pref.getString("user_last_name", "no");
            pref.getString("user_mobile", "no");
            userCountry = pref.getString("user_country", "no");
            userCity = pref.getString("user_city", "no");
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vepaar_register);
        ActivityConfigurator.configure(
                  VepaarRegisterActivity.this,
            ActivityConfigurator.STATUS_BAR_COLOR,
            ActivityConfigurator.NAVIGATION_BAR_COLOR
        );
        setupMenuListeners();
        initBanner();
        headerText = (TextView) findViewById(R.id.header_text);
        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.publisher.example"));
                startActivity(intent);
            }
        });
        // Must run before loadCountries and loadCities, which select userCountry and userCity, and
        // before the name check further down.
        this.loadUserPreferences();
        this.loadHistoryDate();
        //get activity controls
        firstNameText = (TextView) this.findViewById(R.id.first_name);
        lastNameText = (TextView) this.findViewById(R.id.last_name);

        homeImageButton = (ImageButton) findViewById(R.id.vepaar_home);
        backImageButton = (ImageButton) findViewById(R.id.veparr_back);


        businessNameText = (EditText) findViewById(R.id.txt_business_name);
        businessSpinner = (Spinner) findViewById(R.id.spinner_business);
        searchButton = (Button) findViewById(R.id.search_bt);
        businessTypeSpinner = (Spinner) findViewById(R.id.spinner_busines_type);
        backButton = (Button) findViewById(R.id.back_bt);
        nameText = (EditText) findViewById(R.id.txt_name);
        addressText = (EditText) findViewById(R.id.txt_address);
        cityText = (EditText) findViewById(R.id.txt_city);
        pincodeText = (EditText) findViewById(R.id.txt_pincode);
        stateText = (EditText) findViewById(R.id.txt_state);
        countryText = (EditText) findViewById(R.id.txt_country);
        telephone1Text = (EditText) findViewById(R.id.txt_telephone1);
        telephone2Text = (EditText) findViewById(R.id.txt_telephone2);
        mobileText = (EditText) findViewById(R.id.txt_moblie);
        faxText = (EditText) findViewById(R.id.txt_fax);
        emailText = (EditText) findViewById(R.id.txt_email);
        websiteText = (EditText) findViewById(R.id.txt_website);
        countrySpinner = (Spinner) findViewById(R.id.spinner_country);
        citySpinner = (Spinner) findViewById(R.id.spinner_city);
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrolview);
        loadingLayout = (LinearLayout) findViewById(R.id.tranceperent_layout);
        registerBusinessNameText = (EditText) findViewById(R.id.re_txt_business_name);
        registerBusinessSpinner = (Spinner) findViewById(R.id.re_spinner_business);
        registerBusinessTypeSpinner = (Spinner) findViewById(R.id.re_spinner_busines_type);
        registerCountrySpinner = (Spinner) findViewById(R.id.re_spinner_country);
        registerCitySpinner = (Spinner) findViewById(R.id.re_spinne_city);
        Button registerBt = (Button) findViewById(R.id.register_bt);
        // The panel's register button leads to the full registration form, which submits it.
        registerBt.setOnClickListener(v -> startActivity(new Intent(this, OnlyVeeparRegisterActivity.class)));
        final RadioGroup onWeb = (RadioGroup) findViewById(R.id.radio_web);
        final RadioGroup wantWeb = (RadioGroup) findViewById(R.id.radio_want_web);
        remarkText = (EditText) findViewById(R.id.txt_remark);
        final DateFormatter dateFormatter = new DateFormatter();
        Button submitBt = (Button) findViewById(R.id.btn_submit);
        mainText = (TextView) findViewById(R.id.main_text);
        descriptionText = (TextView) findViewById(R.id.discription_text);
        descriptionTextTwo = (TextView) findViewById(R.id.discription_text_two);

        //Setting Custom Font
        Typeface font = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Thin.ttf");
        Typeface fontTwo = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Light.ttf");
        mainText.setTypeface(font);
        descriptionText.setTypeface(fontTwo);
        descriptionTextTwo.setTypeface(fontTwo);
        System.out.println("username=" + userFirstName);
        // The name is shown only when both parts were saved; either default "no" leaves both views
        // untouched.
        if (!userFirstName.equalsIgnoreCase("no") && !userLastName.equalsIgnoreCase("no")) {
            firstNameText.setText(userFirstName);
            lastNameText.setText(userLastName);

        }

        // check for network availability
        networkHelper = new NetworkChecker();
        // Offline, only a toast is shown and no category request is made, so the category spinners
        // get no adapter here.
        if (networkHelper.isConnected(getApplicationContext())) {
            loadBusinessCategories();
        } else {
            Toast.makeText(getBaseContext(), "Please check your network connection..", Toast.LENGTH_LONG).show();

        }

        backButton.setOnClickListener(new Button.OnClickListener() {
                                          public void onClick(View v) {
                                              finish();
                                          }
                                      }
        );

        //load country and city
        loadCountries();
        // No country listener has run yet, so selectedCountryKey is still null here; the country
        // listeners reload cities once a country is selected.
        loadCities(selectedCountryKey);

        // Country Select for search Spinner
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(
                    AdapterView<?> parent, View view, int pos, long id) {
                // Both fields receive the same entry text.
                selectedCountry = parent.getItemAtPosition(pos).toString();
                selectedCountryKey = (String) parent.getItemAtPosition(pos);

                // The "Country" and "All" entries are passed through as they are for the search
                // panel.
                loadCities(selectedCountryKey);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Country Select for register Spinner
        registerCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(
                    AdapterView<?> parent, View view, int pos, long id) {
                selectedCountry = parent.getItemAtPosition(pos).toString();
                selectedCountryKey = (String) parent.getItemAtPosition(pos);
                // Selecting the "Country" placeholder in the register panel loads cities for null
                // instead of that text.
                if (selectedCountryKey.equalsIgnoreCase("Country")) {
                    selectedCountryKey = null;
                }
                loadCities(selectedCountryKey);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // City Select for search Spinner
        citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(
                    AdapterView<?> parent, View view, int pos, long id) {
                // Only the field is updated; the search button reads citySpinner itself.
                selectedCity = parent.getItemAtPosition(pos).toString();

                System.out.println(selectedCity);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //register select
        registerCitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(
                    AdapterView<?> parent, View view, int pos, long id) {
                selectedCity = parent.getItemAtPosition(pos).toString();
                // The "City" placeholder leaves no city chosen for the register panel.
                if (selectedCity.equalsIgnoreCase("City")) {
                    selectedCity = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        searchButton.setOnClickListener(new Button.OnClickListener() {
                                            public void onClick(View v) {
                                                try {

                                                    // The name is trimmed, so a name of only spaces is
                                                    // sent as an empty string.
                                                    businessNameInput = businessNameText.getText().toString().trim();
                                                    Intent intent = new Intent(VepaarRegisterActivity.this, VepaarSearchActivity.class);
                                                    intent.putExtra("s", "true");
                                                    intent.putExtra("b_name", businessNameInput);
                                                    // Null ids and names become "" so every extra is a
                                                    // non-null string; this also rewrites the shared
                                                    // fields themselves.
                                                    if (selectedBusinessId == null) {
                                                        selectedBusinessId = "";
                                                    }
                                                    if (selectedBusinessName == null) {
                                                        selectedBusinessName = "";
                                                    }
                                                    intent.putExtra("b_cid", selectedBusinessId);
                                                    intent.putExtra("b_c_name", selectedBusinessName);
                                                    // City and country come straight from the search
                                                    // spinners, so "City", "Country" or "All" are sent
                                                    // as text when those entries are selected.
                                                    intent.putExtra("b_city", citySpinner.getSelectedItem().toString());
                                                    intent.putExtra("b_country", countrySpinner.getSelectedItem().toString());
                                                    // A null sub-category id, set by the register
                                                    // placeholder, is sent as ""; the search placeholder
                                                    // sends "0".
                                                    intent.putExtra("scid", selectedSubCategoryId == null ? "" : selectedSubCategoryId);
                                                    // Launched with request code 0 and the "s" extra set
                                                    // to "true".
                                                    startActivityForResult(intent, 0);

                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }

                                            }
                                        }
        );

        // finish activity
        backImageButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Behaves like the back button: it only closes this screen.
        homeImageButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {

                finish();
            }
        });
        contectUsButton = findViewById(R.id.contect_us);
        contectUsButton.setOnClickListener(new ImageButton.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(VepaarRegisterActivity.this, ContectUsActivity.class);
                startActivity(i);
                // Closes this screen after starting the contact screen, so Back from there does
                // not return here.
                finish();
            }
        });

        // Business category select for search Spinner
        businessSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(
                    AdapterView<?> parent, View view, int pos, long id) {
                // pos indexes businessCategories directly, which holds because the adapter was
                // built from businessNames in the same order.
                currentItem = new HashMap<String, String>();
                currentItem = businessCategories.get(pos);

                selectedBusinessName = currentItem.get("fld_vchar_businesscatnm").toString();
                selectedBusinessId = currentItem.get("fld_int_businesscatid").toString();

                // Resets the sub-category list to the placeholder alone and gives that adapter to
                // both sub-category spinners, so sub-categories from an earlier pick vanish from
                // both panels at once.
                businessSubCategories = new ArrayList<HashMap<String, String>>();
                businessSubNames = new ArrayList<String>();

                currentItem = new HashMap<String, String>();
                currentItem.put("fld_vchar_businesscatnm", "Business Sub - Category");
                currentItem.put("fld_int_businesscatid", "0");
                businessSubCategories.add(currentItem);
                businessSubNames.add(currentItem.get("fld_vchar_businesscatnm").toString());
                ArrayAdapter<String> subAdapter = new ArrayAdapter<String>(getApplicationContext(),
                        R.layout.spinnertext, businessSubNames);
                businessTypeSpinner.setAdapter(subAdapter);
                registerBusinessTypeSpinner.setAdapter(subAdapter);


                // The case-insensitive compare matches the "Business category" placeholder from
                // parseBusinessCategories. Example: picking a category with id "5" sets the target
                // to "1" and requests sub-categories for "5"; the reply fills businessTypeSpinner.
                if (selectedBusinessName.equalsIgnoreCase("Business Category") ||
                        selectedBusinessId.equalsIgnoreCase("null")) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                            R.layout.spinnertext,
                            businessSubNames);
                    businessTypeSpinner.setAdapter(adapter);
                } else {
                    businessTypeTarget = "1";
                    loadBusinessSubCategories();
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Business category select for register Spinner
        registerBusinessSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(
                    AdapterView<?> parent, View view, int pos, long id) {
                currentItem = new HashMap<String, String>();
                currentItem = businessCategories.get(pos);

                selectedBusinessName = currentItem.get("fld_vchar_businesscatnm").toString();
                selectedBusinessId = currentItem.get("fld_int_businesscatid").toString();
                // For the placeholder the id becomes null; the name test below is checked first
                // and short-circuits, so the null id is never compared.
                if (selectedBusinessName.equalsIgnoreCase("Business Category")) {
                    selectedBusinessId = null; // to clear searching by specific id
                }

                businessSubCategories = new ArrayList<HashMap<String, String>>();
                businessSubNames = new ArrayList<String>();

                currentItem = new HashMap<String, String>();
                currentItem.put("fld_vchar_businesscatnm", "Business Sub - Category");
                currentItem.put("fld_int_businesscatid", "0");
                businessSubCategories.add(currentItem);
                businessSubNames.add(currentItem.get("fld_vchar_businesscatnm").toString());
                ArrayAdapter<String> subAdapter = new ArrayAdapter<String>(getApplicationContext(),
                        R.layout.spinnertext, businessSubNames);
                businessTypeSpinner.setAdapter(subAdapter);
                registerBusinessTypeSpinner.setAdapter(subAdapter);


                if (selectedBusinessName.equalsIgnoreCase("Business Category") ||
                        selectedBusinessId.equalsIgnoreCase("null")) {
                    ArrayAdapter<String> adapter = new ArrayAdapter<String>(getApplicationContext(),
                            R.layout.spinnertext,
                            businessSubNames);
                    registerBusinessTypeSpinner.setAdapter(adapter);
                } else {
                    // "0" routes the coming sub-category reply to the register panel's spinner.
                    businessTypeTarget = "0";
                    loadBusinessSubCategories();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Sub-category select for search Spinner
        businessTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


            @Override
            public void onItemSelected(
                    AdapterView<?> parent, View view, int pos, long id) {
                currentItem = new HashMap<String, String>();
                // pos indexes businessSubCategories, which is replaced both on each category pick
                // and when a reply is parsed; picking the search placeholder stores id "0".
                currentItem = businessSubCategories.get(pos);
                selectedSubCategoryName = currentItem.get("fld_vchar_businesscatnm").toString();
                selectedSubCategoryId = currentItem.get("fld_int_businesscatid").toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Sub-category select for register Spinner
        registerBusinessTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(
                    AdapterView<?> parent, View view, int pos, long id) {
                currentItem = new HashMap<String, String>();
                currentItem = businessSubCategories.get(pos);
                selectedSubCategoryName = currentItem.get("fld_vchar_businesscatnm").toString();
                selectedSubCategoryId = currentItem.get("fld_int_businesscatid").toString();
                // In the register panel the placeholder clears the id to null, which the search
                // button then sends as "".
                if (selectedSubCategoryName.equalsIgnoreCase("Business Sub - Category")) {
                    selectedSubCategoryId = null;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Getting View Id's from Layout for Switching Search and Show
        final Button registerShowButton = (Button) findViewById(R.id.register_show_bt);
        showSearchButton = (Button) findViewById(R.id.search_show_bt);

        registerLayout = (RelativeLayout) findViewById(R.id.rl_register_vepaar);

        searchLayout = (RelativeLayout) findViewById(R.id.rl_search_vepaar);

        // The "what" extra chooses the starting panel: "Register" hides the search panel and shows
        // a button to reveal it, "Search" hides the register panel.
        try {
            Intent i = getIntent();

            // When the extra is absent, calling equals on null throws inside this try and is
            // caught, so both panels keep their layout visibility.
            if (i.getStringExtra("what").equals("Register")) {

                showSearchButton.setVisibility(View.VISIBLE);
                searchLayout.setVisibility(View.GONE);

            } else if (i.getStringExtra("what").equals("Search")) {

                registerLayout.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            System.out.print(e.toString());
            e.printStackTrace();
        }

        // Reveals the search panel and hides the button that did it, so it works once per visit.
        showSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showSearchButton.setVisibility(View.GONE);
                searchLayout.setVisibility(View.VISIBLE);
            }


        });


    }

    /**
     * Enqueues an async request; Retrofit on Android delivers its callbacks on the main thread, so
     * they can update views directly.
     */
    public void loadBusinessCategories() {

        // Shown before the request; the failure, unsuccessful and successful paths below each hide
        // it again.
        loadingLayout.setVisibility(View.VISIBLE);
        ApiClient.create().create(ApiService.class).getBusinessCategories(
                ApiParams.getToken(VepaarRegisterActivity.this)
        ).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-2xx response only hides the overlay, with no message or retry.
                if (response.isSuccessful()) {
                    loadingLayout.setVisibility(View.GONE);
                    // Only an empty successful body offers the retry dialog; network failures
                    // above do not.
                    if (response.body() == null) {
                        showBusinessErrorDialog();
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());

                            // optBoolean gives false when "status" is missing, so such a reply
                            // shows the server message as a toast.
                            if (jsonObject.optBoolean("status")) {

                                // The categories array is turned back into text and parsed again
                                // by parseBusinessCategories.
                                parseBusinessCategories(
                                        jsonObject.optJSONArray("categories").toString()
                                );
                            } else {
                                Toast.makeText(VepaarRegisterActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Sends the selectedBusinessId current at call time; businessTypeTarget must already be set,
     * as both category listeners do just before calling this.
     */
    public void loadBusinessSubCategories() {

        loadingLayout.setVisibility(View.VISIBLE);
        // Same request and callback handling as loadBusinessCategories, with the category id as an
        // extra argument.
        ApiClient.create().create(ApiService.class).getBusinessSubCategories(
                ApiParams.getToken(VepaarRegisterActivity.this),
                selectedBusinessId
        ).enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                loadingLayout.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    loadingLayout.setVisibility(View.GONE);
                    if (response.body() == null) {
                        // Empty body offers a retry that sends the current category id again.
                        showSubCategoryErrorDialog();
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(response.body());

                            if (jsonObject.optBoolean("status")) {

                                parseBusinessSubCategories(
                                        jsonObject.optJSONArray("categories").toString()
                                );
                            } else {
                                Toast.makeText(VepaarRegisterActivity.this, jsonObject.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Rebuilds the category list from a JSON array of objects with "title" and "id". Example:
     * [{"id":"5","title":"Food"}] gives the placeholder plus one map {Food, 5}, names ["Business
     * category", "Food"]; picking position 1 then sets selectedBusinessId to "5".
     */
    public void parseBusinessCategories(String result) {
        businessNames = new ArrayList<String>();
        businessCategories = new ArrayList<HashMap<String, String>>();

        try {
            // Added before parsing so index 0 is always the placeholder, even when the text fails
            // to parse.
            currentItem = new HashMap<String, String>();
            currentItem.put("fld_vchar_businesscatnm", "Business category");
            currentItem.put("fld_int_businesscatid", "0");
            businessCategories.add(currentItem);

            JSONArray jArray = new JSONArray(result);
            // optString returns "" for a missing key, so an element without "title" or "id" still
            // adds an entry with empty text.
            for (int i = 0; i < jArray.length(); i++) {
                currentItem = new HashMap<String, String>();
                JSONObject c = (JSONObject) jArray.get(i);
                System.out.println("Bussiness name" + c.optString("title").toString());
                currentItem.put("fld_vchar_businesscatnm", c.optString("title").toString());
                currentItem.put("fld_int_businesscatid", c.optString("id").toString());
                businessCategories.add(currentItem);
            }

        } catch (Exception e) {
            // A parse error stops the loop but keeps the entries added before it, so the spinner
            // shows a partial list.
            System.out.println(e);
        }

        // Names are taken in list order, keeping spinner positions aligned with map indices.
        for (int i = 0; i < businessCategories.size(); i++) {
            currentItem = new HashMap<String, String>();
            currentItem = businessCategories.get(i);
            businessNames.add(currentItem.get("fld_vchar_businesscatnm").toString());
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(VepaarRegisterActivity.this,
                R.layout.spinnertext,
                businessNames);
        // Both category spinners share one adapter and therefore the same entries.
        businessSpinner.setAdapter(adapter);
        registerBusinessSpinner.setAdapter(adapter);
    }

    /**
     * Same parsing as parseBusinessCategories, with the "Business Sub - Category" placeholder at
     * index 0.
     */
    public void parseBusinessSubCategories(String result) {
        businessSubNames = new ArrayList<String>();
        businessSubCategories = new ArrayList<HashMap<String, String>>();

        try {
            currentItem = new HashMap<String, String>();
            currentItem.put("fld_vchar_businesscatnm", "Business Sub - Category");
            currentItem.put("fld_int_businesscatid", "0");
            businessSubCategories.add(currentItem);


            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                currentItem = new HashMap<String, String>();
                JSONObject c = (JSONObject) jsonArray.get(i);
                System.out.println("Bussiness name" + c.optString("title").toString());
                // getting sub category id  & name
                currentItem.put("fld_int_businesscatid", c.optString("id").toString());
                currentItem.put("fld_vchar_businesscatnm", c.optString("title").toString());


                businessSubCategories.add(currentItem);
            }

        } catch (Exception e) {
            System.out.println(e);
        }

        for (int i = 0; i < businessSubCategories.size(); i++) {
            currentItem = new HashMap<String, String>();
            currentItem = businessSubCategories.get(i);
            businessSubNames.add(currentItem.get("fld_vchar_businesscatnm").toString());
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(VepaarRegisterActivity.this,
                R.layout.spinnertext,
                businessSubNames);
        // Only the spinner named by businessTypeTarget gets the new list; the other keeps its
        // placeholder-only adapter. The value read is whatever was set last, so with two requests
        // in flight both replies go to the panel picked most recently.
        if (businessTypeTarget.equalsIgnoreCase("1")) {
            businessTypeSpinner.setAdapter(adapter);
        }
        if (businessTypeTarget.equalsIgnoreCase("0")) {
            registerBusinessTypeSpinner.setAdapter(adapter);
        }

    }

}
