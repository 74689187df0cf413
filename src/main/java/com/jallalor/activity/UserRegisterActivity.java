/*
 * Collects a new user's name, email, gender and city, posts them to a registration API, and on
 * success stores the returned session in the USER preferences and opens HomeActivity. If
 * loadSavedUser finds a stored first and last name, onCreate skips the form and opens HomeActivity
 * at once. Otherwise it builds the form, prefills the email from the first device account that
 * looks like an address, and loads the cities for the country in the intent. The submit handler
 * validates the input and copies it into shared fields, which registerUser, handleRegisterResponse
 * and saveUserSession then read in that order.
 */
package com.jallalor.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Patterns;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import app.api.ApiService;
import app.api.ApiClient;
import app.hijri.ApiParams;
import app.hijri.NetworkChecker;
import app.hijri.PreferenceReader;
import app.reminder.ReminderDatabase;
import app.util.DateFormatter;

import com.jallalor.R;
import com.jallalor.util.SearchableSpinner;

import java.util.ArrayList;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONObject;

public class UserRegisterActivity extends Activity {

    Spinner countrySpinner;
    SearchableSpinner citySpinner;
    /**
     * Filled by the submit handler just before registerUser; countryId and cityId are looked up by
     * name, and saveUserSession reads gender, countryId, cityId and email from here rather than
     * from its parameters.
     */
    String countryId, cityId, email, countryName, gender;
    String savedFirstName, savedLastName;
    EditText firstNameEditText, lastNameEditText, emailEditText;
    Button cancelButton, submitButton;
    /**
     * Request values shared by the submit handler, registerUser and saveUserSession; several are
     * set on submit to fixed blanks or placeholder dates, and country and city also receive the
     * stored values in loadSavedUser.
     */
    String firstName, lastName, middleName, mobileNumber, birthDate, anniversaryDate, address, zipCode, street, country, city;
    Bundle intentExtras;
    NetworkChecker networkChecker;
    ImageButton home, contact;
    TextView wellText, descriptionText;
    private TextView headerText;
    private String accountEmail;
    /**
     * Overlay shown while a registration request is in flight and hidden on every outcome of the
     * callback and of handleRegisterResponse.
     */
    private LinearLayout tranceperent_layout;
    private Spinner genderSpinner;
    private ArrayList<String> genderList;
    ArrayList<String> cities;
    String userId, accessToken, tokenType, status;

    public UserRegisterActivity() {
        Pattern
                .compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@"
                        + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "("
                        + "\\."
                        + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}"
                        + ")+"
                );
    }

    /**
     * Opens a fixed web address in whatever app handles a view intent; onCreate wires it to the
     * header text.
     */
    private void openWebsite(View view) {
        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.companysite.example"));
        startActivity(webIntent);
    }

    /**
     * Reads the stored profile from the USER preferences, with the string "no" for any missing
     * key; onCreate compares the two saved names against "no" to decide whether registration is
     * still needed.
     */
    public void loadSavedUser() {
        try {
            SharedPreferences settings = getSharedPreferences("USER", 0);
            savedFirstName = settings.getString("user_first_name", "no");
            savedLastName = settings.getString("user_last_name", "no");
            country = settings.getString("user_country", "no");
            city = settings.getString("user_city", "no");
            settings.getString("user_mobile", "no");

        } catch (Exception e) {
            e.printStackTrace();

        }

    }

    /**
     * Expects JSON whose "status" is the string "true" in any case. Only then does it read "data"
     * with user_id, access_token and token_type. A bad body or a missing key falls into the catch,
     * which hides the overlay and shows an error message.
     */
    public void handleRegisterResponse(String response) {

        try {
            JSONObject data = null;
            JSONObject jsonObj = new JSONObject(response);
            status = jsonObj.getString("status");

            if (status.equalsIgnoreCase("true")) {
                data = jsonObj.getJSONObject("data");
                userId = data.getString("user_id");
                accessToken = data.getString("access_token");
                tokenType = data.getString("token_type");
                // The user id is trimmed before storage; the names, country, city and mobile come
                // from the fields the submit handler filled, not from the response.
                saveUserSession(firstName, lastName, userId.trim(), country, city, mobileNumber, accessToken, tokenType);

                // Records in the default preferences that the user arrived by registering, then
                // replaces this screen with HomeActivity and passes the email along.
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit()
                        .putString("comming_from", "by_register")
                        .apply();

                Intent registerIntent = new Intent(UserRegisterActivity.this, HomeActivity.class);
                registerIntent.putExtra("email", email);
                startActivity(registerIntent);
                finish();

            } else {
                Toast.makeText(getBaseContext(), jsonObj.getString("message"), Toast.LENGTH_SHORT).show();
            }
            // Reached on both the success branch and the branch where status is not true, so the
            // overlay is hidden either way.
            tranceperent_layout.setVisibility(View.GONE);
        } catch (Exception e) {
            tranceperent_layout.setVisibility(View.GONE);
            Toast.makeText(getApplicationContext(), getString(R.string.error_app_not_get_response), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the overlay and sends the fields gathered on submit as one asynchronous call; Retrofit
     * delivers the callbacks on the main thread, so they can touch views directly.
     */
    public void registerUser() {
        tranceperent_layout.setVisibility(View.VISIBLE);
        ApiService registerService = ApiClient.create().create(ApiService.class);
        Call<String> registerApiCall = registerService.registerUser(firstName, lastName, middleName, mobileNumber, birthDate, address, anniversaryDate, zipCode, street, countryId, cityId, email, gender);
        registerApiCall.enqueue(new Callback<String>() {
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                // A request that fails without any HTTP response hides the overlay and shows a
                // server error.
                tranceperent_layout.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), getString(R.string.error_server_not_responded), Toast.LENGTH_LONG).show();

            }

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    tranceperent_layout.setVisibility(View.GONE);
                    // A successful response with no body only hides the overlay and shows no
                    // message.
                    if (null != response.body()) {
                        handleRegisterResponse(response.body());
                    }

                } else {
                    // Any non-2xx status shows a generic no-response error, and the error body is
                    // not read.
                    tranceperent_layout.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(), getString(R.string.error_app_not_get_response), Toast.LENGTH_LONG).show();

                }
            }
        });


    }

    /**
     * Fills the searchable city spinner with the first column of each database row for the given
     * country, after a "Select" placeholder at position 0 that the submit handler treats as no
     * choice. A country with two stored cities gives Select followed by those two names in cursor
     * order.
     */
    public void loadCities(String country) {
        cities = new ArrayList<>();
        Cursor cursor = ReminderDatabase.getInstance(this).getCitiesForCountry(country);
        cities.add("Select");

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                cities.add(cursor.getString(0));
                cursor.moveToNext();
            }
        }
        // The cursor can be closed before the adapter is built because the names are already
        // copied into the list.
        cursor.close();

        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cities);
        adapter.setDropDownViewResource(R.layout.spinnertext);
        citySpinner.setTitleCustom("Select City");
        citySpinner.setAdapter(adapter);
    }

    /**
     * Writes the whole session to the USER preferences in one apply; loadSavedUser reads it on the
     * next start, so the form is skipped.
     */
    public void saveUserSession(String firstName, String lastName, String uId, String country, String city, String mobile, String accessToken, String tokenType) {
        SharedPreferences spf = getSharedPreferences("USER", 0);
        SharedPreferences.Editor editor = spf.edit();

        // Submit validation rejects the "Gender" placeholder, so gender here is Female or Male and
        // the stored first name gets a suffix; for example "Mary" with Female is stored as "Mary
        // Bahen".
        if (gender.equalsIgnoreCase("Female")) {
            firstName = firstName + " Bahen";
        } else if (gender.equalsIgnoreCase("Male")) {
            firstName = firstName + " Bhai";
        }


        editor.putString("user_first_name", firstName);
        editor.putString("user_last_name", lastName);
        editor.putString("user_country", country);
        editor.putString("user_city", city);
        editor.putString("user_mobile", mobile);
        editor.putString("u_id", uId);
        editor.putString("access_token", accessToken);
        editor.putString("token_type", tokenType);
        editor.putString("user_country_id", countryId);
        editor.putString("user_city_id", cityId);
        editor.putString("user_email", email);
        editor.apply();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Takes the first device account whose name matches Android's email pattern as the
        // suggested email.
        final Pattern emailPattern = Patterns.EMAIL_ADDRESS;
        Account[] accounts = AccountManager.get(this).getAccounts();
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                accountEmail = account.name;
                break;
            }
        }

        // When no account matches, the value stays an empty string, so the email field is left
        // blank.
        if (accountEmail == null) {
            accountEmail = "";
        }

        submitButton = (Button) findViewById(R.id.submit_button);
        cancelButton = (Button) findViewById(R.id.cancel_button);

        loadSavedUser();

        headerText = (TextView) findViewById(R.id.header_text);
        headerText.setOnClickListener(view -> openWebsite(view));

        tranceperent_layout = (LinearLayout) findViewById(R.id.tranceperent_layout);


        // If either stored name still equals the "no" default, registration is not complete and
        // the form is shown; otherwise the user goes straight to HomeActivity.
        if (savedFirstName.equalsIgnoreCase("no") || savedLastName.equalsIgnoreCase("no")) {


            firstNameEditText = (EditText) findViewById(R.id.first_name_editext);
            lastNameEditText = (EditText) findViewById(R.id.last_name_editext);
            wellText = (TextView) findViewById(R.id.well_text);
            descriptionText = (TextView) findViewById(R.id.discrition_text);
            countrySpinner = (Spinner) findViewById(R.id.country_spinner);
            citySpinner = (SearchableSpinner) findViewById(R.id.city_spinner);
            emailEditText = (EditText) findViewById(R.id.et_email);
            home = (ImageButton) findViewById(R.id.menu_home);
            contact = (ImageButton) findViewById(R.id.contect_us);
            home.setVisibility(View.GONE);
            contact.setVisibility(View.GONE);

            DateFormatter dateFormatter = new DateFormatter();
            intentExtras = getIntent().getExtras();

            // The launching intent must carry the "m_number" and "country" extras. The mobile
            // number comes from the intent and is not typed here, and a missing "m_number" makes
            // this line throw.
            mobileNumber = intentExtras.get("m_number").toString();
            emailEditText.setText(accountEmail);

            Typeface tf = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Thin.ttf");
            Typeface tf1 = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Light.ttf");
            wellText.setTypeface(tf1);
            descriptionText.setTypeface(tf);

            networkChecker = new NetworkChecker();
            // Index 0, "Gender", is a placeholder that submit validation refuses.
            genderList = new ArrayList<String>();
            genderList.add("Gender");
            genderList.add("Female");
            genderList.add("Male");

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, genderList);
            adapter.setDropDownViewResource(R.layout.spinnertext);
            genderSpinner = (Spinner) findViewById(R.id.gender_spinner);
            genderSpinner.setAdapter(adapter);

            countryName = getIntent().getStringExtra("country");

            HomeActivity.hideKeyboard(this);

            // A failure while loading cities is only printed, so the rest of the form setup still
            // runs.
            try {
                loadCities(countryName);
            } catch (Exception e) {
                e.printStackTrace();
            }


            countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {


                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });


            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {


                    // Submission is blocked if the mobile number or any text field is empty, or if
                    // gender or city is still on its placeholder. Each failing input then gets its
                    // own toast or field error, so several can show at once.
                    if ((mobileNumber.length() == 0 ||
                            firstNameEditText.getText().length() == 0 || lastNameEditText.getText().length() == 0 || emailEditText.getText().length() == 0) ||
                            (genderSpinner.getSelectedItem().toString().equalsIgnoreCase("Select")
                                    || citySpinner.getSelectedItem().toString().equalsIgnoreCase("Select") || genderSpinner.getSelectedItem().toString().equalsIgnoreCase("Gender"))) {


                        if (genderSpinner.getSelectedItem().toString().equalsIgnoreCase("Gender")) {
                            Toast.makeText(UserRegisterActivity.this, "Please select gender", Toast.LENGTH_LONG).show();
                        }

                        if (citySpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                            Toast.makeText(UserRegisterActivity.this, "Please select city", Toast.LENGTH_LONG).show();
                        }


                        if (firstNameEditText.getText().length() == 0)
                            firstNameEditText.setError("please enter name");

                        if (lastNameEditText.getText().length() == 0)
                            lastNameEditText.setError("please enter last name");

                        if (emailEditText.getText().length() == 0)
                            emailEditText.setError("please enter email id");

                    } else {

                        email = emailEditText.getText().toString();
                        firstName = firstNameEditText.getText().toString();
                        // Capitalizes the first letter and lowercases the rest, so "mARY" becomes
                        // "Mary"; the empty check above guarantees at least one character for
                        // substring.
                        firstName = firstName.substring(0, 1).toUpperCase() + firstName.substring(1, firstName.length()).toLowerCase();
                        lastName = lastNameEditText.getText().toString();
                        lastName = lastName.substring(0, 1).toUpperCase() + lastName.substring(1, lastName.length()).toLowerCase();
                        middleName = "";
                        // Fields the form does not collect are sent as empty strings or a zero
                        // date.
                        birthDate = "0000-00-00";
                        anniversaryDate = "0000-00-00";
                        address = "";
                        zipCode = "";
                        street = "";
                        country = countryName;
                        city = citySpinner.getSelectedItem().toString();
                        // The country and city ids are looked up by display name through
                        // PreferenceReader, using the country from the intent and the chosen city
                        // text.
                        countryId = PreferenceReader.getCountryId(getApplicationContext(), countryName);
                        cityId = PreferenceReader.getCityId(getApplicationContext(), citySpinner.getSelectedItem().toString());
                        email = emailEditText.getText().toString();
                        gender = genderSpinner.getSelectedItem().toString();


                        // Without a connection no request is made, and the form keeps its input so
                        // the user can submit again.
                        if (networkChecker.isConnected(getApplicationContext())) {
                            registerUser();

                        } else {
                            Toast.makeText(getBaseContext(), "Please check your network connection..", Toast.LENGTH_LONG).show();

                        }


                    }

                }
            });


        } else {
            // Already registered: this screen starts HomeActivity and closes itself.
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        }

        // Set on both paths; cancelling closes the screen without saving anything.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Also runs on both paths, and any failure is only printed.
        try {
            ApiParams.init(UserRegisterActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu show.
        return true;
    }

}
