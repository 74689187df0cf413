/*
 * Lets the signed-in user view and edit their profile. onCreate reads the stored user id, binds
 * the views and fills the country spinner from the local database; when online it fetches the
 * profile from the server to prefill the fields and both spinners. Picking a country rebuilds the
 * city spinner from the database and reselects the city title remembered from the fetched profile.
 * Update validates the form, maps the chosen names to ids and posts them; on a success status it
 * copies the values into the "USER" preferences and closes. A separate toggle writes a
 * notification flag and starts or stops a background service.
 */
package com.jallalor.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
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
import android.widget.ToggleButton;

import com.jallalor.R;
import com.jallalor.services.HijariService;
import com.jallalor.util.SearchableSpinner;

import java.util.ArrayList;

import app.api.ApiClient;
import app.api.ApiService;
import app.reminder.ReminderDatabase;
import app.config.ActivityConfigurator;
import app.hijri.ApiParams;
import app.hijri.MessageUtil;
import app.hijri.NetworkChecker;
import app.hijri.PreferenceReader;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends SideBarActivity {
    private EditText firstNameEdit;
    private EditText lastNameEdit;
    private EditText mobileEdit;
    private EditText emailEdit;
    private SearchableSpinner citySpinner;
    /**
     * Country name last reported by the country spinner's selection listener; it is passed
     * straight to loadCities.
     */
    private String selectedCountry;
    private Spinner countrySpinner;
    private Button updateButton;
    private Button cancelButton;
    private ToggleButton notificationToggle;
    /**
     * User id read from the "USER" preferences under "u_id", or "no" when that key is absent; both
     * the fetch and the update send it.
     */
    private String userId2;
    /**
     * Rebuilt on each load, with the placeholder "Select" at index 0 and database names after it;
     * validation rejects the placeholder.
     */
    private ArrayList<String> countryList;
    private ArrayList<String> cityList;
    /**
     * Created in onCreate before any click can reach the update listener, which depends on it.
     */
    private NetworkChecker connectionChecker;
    private TextView mainText;
    private TextView titleText;
    /**
     * Overlay shown while a request is in flight; every callback branch of both requests hides it
     * again.
     */
    private LinearLayout progressLayout;
    private ArrayAdapter<String> countryAdapter;
    private ArrayAdapter<String> cityAdapter;
    /**
     * City name from the fetched profile, null until that response arrives; it lets the city be
     * reselected after a country change replaces the city adapter.
     */
    private String cityTitle;
    private ImageButton contactUsButton;

    /**
     * Must run before anything touches the view fields; onCreate calls it before setting listeners
     * or loading data.
     */
    private void bindViews() {
        firstNameEdit = (EditText) findViewById(R.id.et_first_name_edit_profile);
        lastNameEdit = (EditText) findViewById(R.id.et_last_name_edit_profile);
        emailEdit = (EditText) findViewById(R.id.et_email_edit_profile);
        mobileEdit = (EditText) findViewById(R.id.et_mobile_edit_profile);
        citySpinner = (SearchableSpinner) findViewById(R.id.spinner_city_edit_profile);
        countrySpinner = (Spinner) findViewById(R.id.spinner_country_edit_profile);
        updateButton = (Button) findViewById(R.id.btn_update);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        notificationToggle = (ToggleButton) findViewById(R.id.tbtn_edit_profile);
        mainText = (TextView) findViewById(R.id.et_edit_profile_main_text);
        titleText = (TextView) findViewById(R.id.et_text);
        progressLayout = (LinearLayout) findViewById(R.id.tranceperent_layout);
        contactUsButton = (ImageButton) findViewById(R.id.contect_us);
    }

    private void setClickListeners() {
        // Loads countries first so that countryAdapter exists before loadProfile's response looks
        // up positions in it.
        loadCountries();
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // loadCities replaces cityAdapter, so the city is reselected by title only after
                // the new adapter is set; reversing the two steps would search the discarded list.
                selectedCountry = (String) parent.getItemAtPosition(position);
                loadCities(selectedCountry);
                citySpinner.setSelection(cityAdapter.getPosition(cityTitle));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and only the first failure is reported; for example, an
                // empty last name is flagged even if the email is also empty.
                try {
                    if (firstNameEdit.getText().toString().length() == 0) {
                        firstNameEdit.setError("please enter text");
                    } else if (lastNameEdit.getText().toString().length() == 0) {
                        lastNameEdit.setError("please enter text");
                    } else if (mobileEdit.getText().toString().length() == 0) {
                        mobileEdit.setError("please enter moblie number");
                    } else if (mobileEdit.getText().toString().trim().length() < 8) {
                        mobileEdit.setError("please enter valid moblie number");
                    } else if (emailEdit.getText().toString().length() == 0) {
                        emailEdit.setError("please enter Email");
                    } else if (countrySpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        Toast.makeText(EditProfileActivity.this, "Please select country", Toast.LENGTH_SHORT).show();
                    } else if (citySpinner.getSelectedItem().toString().equalsIgnoreCase("Select")) {
                        Toast.makeText(EditProfileActivity.this, "Please select city", Toast.LENGTH_SHORT).show();
                    } else if (connectionChecker.isConnected(getApplicationContext())) {
                        updateProfile();
                    } else {
                        Toast.makeText(getApplicationContext(), "No internet connection", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        notificationToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Either change updates the background and writes the flag. Turning it on stops the
                // service, which removes its notification; turning it off starts it again.
                if (notificationToggle.isChecked()) {
                    notificationToggle.setBackgroundResource(R.drawable.checkbox_edit);
                    Intent intent = new Intent(EditProfileActivity.this, HijariService.class);
                    // Same key that onCreate reads to set the toggle's initial state.
                    PreferenceManager.getDefaultSharedPreferences(EditProfileActivity.this).edit().putBoolean("Show_Notification_statusbar", true).apply();
                    stopService(intent);
                } else {
                    notificationToggle.setBackgroundResource(R.drawable.uncheck);
                    Intent intent = new Intent(EditProfileActivity.this, HijariService.class);
                    PreferenceManager.getDefaultSharedPreferences(EditProfileActivity.this).edit().putBoolean("Show_Notification_statusbar", false).apply();
                    startService(intent);
                }
            }
        });
        contactUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(EditProfileActivity.this, ContectUsActivity.class);
                startActivity(in);
                // Closing this screen means Back from the contact screen does not return here.
                finish();
            }
        });
    }

    private void applyFont() {
        // The font asset is loaded again on every call; only the two header texts receive it.
        Typeface typeface = Typeface.createFromAsset(getApplicationContext().getAssets(), "Roboto-Thin.ttf");
        mainText.setTypeface(typeface);
        titleText.setTypeface(typeface);
    }

    /**
     * Builds a fresh list with "Select" first, followed by column 0 of each row for the given
     * country. A null or empty cursor leaves only the placeholder, so the country placeholder
     * itself yields a city list of just "Select".
     */
    public void loadCities(String country) {
        cityList = new ArrayList<String>();
        Cursor cursor1 = new ReminderDatabase(this).getCitiesForCountry(country);

        cityList.add("Select");
        if (cursor1 != null) {
            if (cursor1.moveToFirst()) {
                while (!cursor1.isAfterLast()) {
                    cityList.add(cursor1.getString(0));
                    cursor1.moveToNext();
                }
            }
        }
        cityAdapter = new ArrayAdapter<>(EditProfileActivity.this, R.layout.spinnertext_edit, cityList);
        cityAdapter.setDropDownViewResource(R.layout.spinnertext_edit);
        citySpinner.setTitleCustom("Select City");
        citySpinner.setAdapter(cityAdapter);
    }

    /**
     * Fills the country spinner the same way as loadCities, with "Select" at index 0 followed by
     * column 0 of each row returned by the database.
     */
    public void loadCountries() {
        countryList = new ArrayList<String>();
        ReminderDatabase reminderDb = new ReminderDatabase(this);
        countryList.add("Select");
        Cursor cursor = reminderDb.getCountryNames();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                while (!cursor.isAfterLast()) {
                    countryList.add(cursor.getString(0));
                    cursor.moveToNext();
                }
            }
        }
        countryAdapter = new ArrayAdapter<>(EditProfileActivity.this, R.layout.spinnertext_edit, countryList);
        countryAdapter.setDropDownViewResource(R.layout.spinnertext_edit);
        countrySpinner.setAdapter(countryAdapter);
    }

    public void updateProfile() {
        // Names are turned into ids here, before the request, and the same two values are reused
        // in the success callback, so the stored ids match the ones sent.
        String countryId = PreferenceReader.getCountryId(getApplicationContext(), countrySpinner.getSelectedItem().toString());
        String cityId = PreferenceReader.getCityId(getApplicationContext(), citySpinner.getSelectedItem().toString());
        progressLayout.setVisibility(View.VISIBLE);
        ApiService service = ApiClient.create().create(ApiService.class);
        service.updateProfile(
                ApiParams.getToken(this),
                userId2,
                firstNameEdit.getText().toString(),
                lastNameEdit.getText().toString(),
                mobileEdit.getText().toString(),
                "",
                countryId,
                cityId,
                emailEdit.getText().toString()
        ).enqueue(new Callback<String>() {
            // Request failed
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MessageUtil.showFailure(getApplicationContext(), "");
                progressLayout.setVisibility(View.GONE);
            }

            // Response received
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // A non-success HTTP status shows a message and hides the overlay; a success hides
                // the overlay before the body is parsed.
                if (response.isSuccessful()) {
                    progressLayout.setVisibility(View.GONE);
                    if (response.body() != null) {
                        try {
                            JSONObject obj = new JSONObject(response.body());
                            // A false or missing status shows the server's message and keeps the
                            // screen open so the user can retry.
                            if (obj.optBoolean("status")) {
                                Toast.makeText(EditProfileActivity.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
                                // Writes to the same "USER" file that onCreate reads the user id
                                // from, so other screens reading it see the new values.
                                SharedPreferences dialogPreferences = getSharedPreferences("USER", MODE_PRIVATE);

                                SharedPreferences.Editor editor = dialogPreferences.edit();
                                editor.putString("user_first_name", firstNameEdit.getText().toString());
                                editor.putString("user_last_name", lastNameEdit.getText().toString());
                                editor.putString("user_mobile", mobileEdit.getText().toString());
                                editor.putString("user_email", emailEdit.getText().toString());
                                editor.putString("user_country", countrySpinner.getSelectedItem().toString());
                                editor.putString("user_city", citySpinner.getSelectedItem().toString());
                                editor.putString("user_country_id", countryId);
                                editor.putString("user_city_id", cityId);
                                editor.apply();
                                finish();
                            } else {
                                Toast.makeText(EditProfileActivity.this, obj.optString("message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            // A body that is not JSON is only logged; the overlay is already
                            // hidden and the screen stays open.
                            e.printStackTrace();
                        }

                    } else {
                        MessageUtil.showMessage(getApplicationContext(), "");
                    }
                } else {
                    MessageUtil.showMessage(getApplicationContext(), "");
                    progressLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile);

        ActivityConfigurator.configure(
                this,
                ActivityConfigurator.STATUS_BAR_COLOR,
                ActivityConfigurator.NAVIGATION_BAR_COLOR
        );

        // The user id must be read before loadProfile, which sends it.
        SharedPreferences reg_sp = getSharedPreferences("USER", MODE_PRIVATE);
        userId2 = reg_sp.getString("u_id", "no");
        bindViews();
        setupMenuListeners();
        // Runs before loadProfile so both adapters and the country listener exist when the profile
        // arrives.
        setClickListeners();
        applyFont();
        connectionChecker = new NetworkChecker();
        // Offline, the fields stay empty and the spinners stay on "Select" until the screen is
        // reopened.
        if (connectionChecker.isConnected(getApplicationContext())) {
            loadProfile();
        } else {
            Toast.makeText(getBaseContext(), "Please check your network connection..", Toast.LENGTH_LONG).show();
        }
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(EditProfileActivity.this);
        // The listener is an OnClickListener, so setChecked here does not fire it and the service
        // is not started or stopped.
        if (preferences.getBoolean("Show_Notification_statusbar", false)) {
            notificationToggle.setBackgroundResource(R.drawable.checkbox_edit);
            notificationToggle.setChecked(true);
        } else {

            notificationToggle.setBackgroundResource(R.drawable.uncheck);
            notificationToggle.setChecked(false);
        }
    }

    /**
     * Fetches the profile and copies it into the form; the country and city are matched by their
     * title text against the adapters' entries.
     */
    public void loadProfile() {
        progressLayout.setVisibility(View.VISIBLE);

        ApiService service = ApiClient.create().create(ApiService.class);

        service.getUserProfile(
                ApiParams.getToken(getApplicationContext()),
                userId2
        ).enqueue(new Callback<String>() {
            // Request failed
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                MessageUtil.showFailure(getApplicationContext(), "");
                progressLayout.setVisibility(View.GONE);
            }

            // Response received
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (response.isSuccessful()) {
                    progressLayout.setVisibility(View.GONE);
                    try {
                        // A malformed or missing body ends in the broad catch below and is only
                        // logged.
                        JSONObject obj = new JSONObject(response.body());
                        if (obj.optBoolean("status")) {
                            JSONObject resultObj = obj.getJSONObject("result");

                            firstNameEdit.setText(resultObj.optString("user_first_name"));
                            lastNameEdit.setText(resultObj.optString("user_last_name"));
                            mobileEdit.setText(resultObj.optString("user_mobile_no"));
                            // A JSON null comes back from optString as the text "null", which is
                            // cleared rather than shown.
                            if (resultObj.optString("user_email").equalsIgnoreCase("null")) {
                                emailEdit.setText("");
                            } else {
                                emailEdit.setText(resultObj.optString("user_email"));
                            }
                            // Changing the country makes its listener rebuild the cities and
                            // reselect cityTitle; when the country is unchanged, the next line's
                            // selection on the existing adapter is the one that holds.
                            countrySpinner.setSelection(countryAdapter.getPosition(resultObj.optString("user_country_title")));
                            cityTitle = resultObj.optString("user_city_title");
                            citySpinner.setSelection(cityAdapter.getPosition(cityTitle));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    MessageUtil.showMessage(getApplicationContext(), "");
                    progressLayout.setVisibility(View.GONE);
                }
            }
        });
    }
}
