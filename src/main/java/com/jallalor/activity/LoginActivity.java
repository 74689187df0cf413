/*
 * Acts as the entry point that either forwards a saved user or signs a new one in by mobile
 * number. onCreate reads the "USER" preferences; if a first and last name are stored, it either
 * trades a stored id for a token or opens HomeActivity, and then finishes. Otherwise it shows the
 * login form, fills the country-code spinner and imports the bundled country and city JSON into
 * ReminderDatabase on two background threads. Submitting validates the number, builds the full
 * number and country name, and calls requestLogin, whose reply goes to handleLoginResponse. That
 * method saves the user and opens HomeActivity, shows a blocked dialog, or hands off to
 * registration. A connectivity receiver is registered in onResume and removed in onPause; when the
 * connection drops it cancels the pending login call.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.jallalor.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.api.ApiService;
import app.api.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.hijri.WhatsAppHelper;
import app.hijri.ApiParams;
import app.util.AuthSession;
import app.hijri.NetworkChecker;

import app.reminder.ReminderDatabase;

public class LoginActivity extends Activity {
    RelativeLayout supportLayout;
    EditText mobileEditText;
    Button submitButton;
    NetworkChecker networkChecker;
    public final Pattern mobilePattern = Pattern.compile("^\\d{7,12}$"); //7 to 12 digits
    String mobileNumber;
    LinearLayout progressLayout,noInternetLayout;
    /**
     * Kept as a field so the connectivity receiver can cancel an in-flight login.
     */
    Call<String> loginCall;
    Spinner countrySpinner;
    ArrayList<String> countryCodes;
    /**
     * Filled either from saved preferences or from the login reply; saveUser reads gender and
     * email from these fields as well as from its parameters.
     */
    String userId, country, firstName, lastName,
                city,email,status,accessToken,tokenType,gender,countryId,cityId,savedFirstName,savedLastName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run first, because the branch below tests the saved names and id that it loads.
        loadSavedUser();
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences( this );
        SharedPreferences.Editor editor = settings.edit();
        // These two default-preference values are written on every launch, before either branch
        // runs.
        editor.putString("NewUser","yes");
        editor.putString("JALLALOR_DB_VERSION","13");
        editor.apply();

        // "no" is the default loadSavedUser uses for a missing key, so this branch means both the
        // first and last name were stored.
        if(!savedFirstName.equalsIgnoreCase( "no" ) && !savedLastName.equalsIgnoreCase( "no" )) {
            if (!userId.equalsIgnoreCase("no") && ApiParams.getToken(this).isEmpty()) {
                // A user saved without a token exchanges its id for one; SplashActivity then starts again.
                AuthSession.verifyAndSaveToken(getApplicationContext(), userId);
            } else {
            // Reached when a token is already stored or when no user id was saved.
            Intent nextIntent = new Intent( this, HomeActivity.class );
            startActivity( nextIntent );
            }
            // Finishing in both cases keeps the login screen off the back stack. Because it
            // happens in onCreate, Android skips onResume and onPause, so the network receiver is
            // never registered on this path.
            finish();
        }
        else {
            setContentView(R.layout.login_xml);
            mobileEditText = (EditText) findViewById(R.id.mobile_number_editext_login);
            // The digits-only key listener and the numeric input type together give a number pad
            // and reject any character other than 0-9.
            mobileEditText.setKeyListener( DigitsKeyListener.getInstance("0123456789") );
            mobileEditText.setRawInputType( InputType.TYPE_CLASS_NUMBER );
            submitButton = (Button) findViewById(R.id.submit_bt);
            supportLayout = (RelativeLayout) findViewById(R.id.txt_support);
            progressLayout = (LinearLayout) findViewById(R.id.tranceperent_layout);
            noInternetLayout = (LinearLayout) findViewById(R.id.linear_no_internet);
            countrySpinner = (Spinner) findViewById( R.id.spn_country_code );
            networkChecker = new NetworkChecker();
            populateCountryCodes();
            supportLayout.setOnClickListener( (view) -> openSupport(view) );

            //import countries and cities from the assets on background threads
            try {
                // Countries and cities are parsed on their own threads so the asset reading and
                // database import stay off the UI thread.
                new Thread( new Runnable() {
                    @Override
                    public void run() {
                        loadCountries();
                    }
                } ).start();
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        loadCities();
                    }
                }).start();
            } catch (Exception e) {
                e.printStackTrace();
            }

            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Execution continues past this; an empty field then fails isValidMobile, so
                    // the error shown ends up as invalid_mobile, or as invalid_mobile_india when
                    // India is selected.
                    if (mobileEditText.getText().toString().length() == 0) {
                        mobileEditText.setError("please enter moblie number");
                    }
                    // India requires exactly 10 digits, which is narrower than the general 7 to 12
                    // digit pattern.
                    if( countrySpinner.getSelectedItem().toString().equalsIgnoreCase("+91 India" )){
                        if( mobileEditText.getText().toString().trim().length() != 10 ){
                            mobileEditText.setError(getString(R.string.invalid_mobile_india));
                            return;
                        }
                    }
                    if (isValidMobile(mobileEditText.getText().toString().trim())) {
                        // Spinner entries are "<code> <name>"; "+91 India" splits into 2 parts,
                        // giving mobileNumber "+91" plus the digits and countryName "India", while
                        // "+966 Saudi Arabia" splits into 3 parts and gives "Saudi Arabia".
                        String[] countrySelected = countrySpinner.getSelectedItem().toString().split( " " );
                        if( countrySelected.length == 3 ) {
                            mobileNumber = countrySelected[0] + mobileEditText.getText().toString().trim();
                            countryName = countrySelected[1]+" "+countrySelected[2];
                        }else if( countrySelected.length == 2 ){
                            mobileNumber = countrySelected[0] + mobileEditText.getText().toString().trim();
                            countryName = countrySelected[1];
                        }else {
                            // Here the whole spinner text is prefixed and countryName keeps its
                            // previous value.
                            mobileNumber = countrySpinner.getSelectedItem().toString() + mobileEditText.getText().toString().trim();
                        }
                            if (networkChecker.isConnected( getApplicationContext() )) {
                                // The keyboard is hidden before the request so the progress
                                // overlay that requestLogin shows is not covered.
                                HomeActivity.hideKeyboard(LoginActivity.this);
                                requestLogin();
                            } else {
                                Toast.makeText( getBaseContext(), "Please check your network connection..", Toast.LENGTH_LONG ).show();
                            }
                    } else {
                        mobileEditText.setError(getString(R.string.invalid_mobile));
                    }
                }
            });
        }
    }

    /**
     * Set only on submit; handleLoginResponse passes it to the registration screen.
     */
    private String countryName="";

    /**
     * Open a WhatsApp chat with support on support layout click.
     */
    private void openSupport(View view){
        // The view argument is unused; the helper opens the chat from the application context.
        WhatsAppHelper.openWhatsAppChat(getApplicationContext());
    }

    /**
     * Populate country codes in spinner to select on login activity..
     */
    private void populateCountryCodes() {
         // The order of this list is the order shown in the spinner, and submit parses each entry
         // by splitting it on spaces.
         countryCodes = new ArrayList<>();
        countryCodes.add("+91 India");
        countryCodes.add("+965 Kuwait");
        countryCodes.add("+1 USA");
        countryCodes.add("+92 Pakistan");
        countryCodes.add("+1 Canada");
        countryCodes.add("+33 France");
        countryCodes.add("+20 Egypt");
        countryCodes.add("+61 Australia");
        countryCodes.add("+93 Afghanistan");
        countryCodes.add("+973 Bahrain");
        countryCodes.add("+880 Bangladesh");
        countryCodes.add("+32 Belgium");
        countryCodes.add("+55 Brazil");
        countryCodes.add("+673 Brunei");
        countryCodes.add("+86 China");
        countryCodes.add("+269 Comoros");
        countryCodes.add("+242 Congo");
        countryCodes.add("+357 Cyprus");
        countryCodes.add("+420 Czech Republic");
        countryCodes.add("+45 Denmark");
        countryCodes.add("+1 Dominica");
        countryCodes.add("+358 Finland");
        countryCodes.add("+49 Germany");
        countryCodes.add("+592 Guyana");
        countryCodes.add("+504 Honduras");
        countryCodes.add("+36 Hungary");
        countryCodes.add("+62 Indonesia");
        countryCodes.add("+98 Iran");
        countryCodes.add("+964 Iraq");
        countryCodes.add("+353 Ireland");
        countryCodes.add("+972 Israel");
        countryCodes.add("+39 Italy");
        countryCodes.add("+81 Japan");
        countryCodes.add("+962 Jordan");
        countryCodes.add("+254 Kenya");
        countryCodes.add("+996 Kyrgyzstan");
        countryCodes.add("+352 Luxembourg");
        countryCodes.add("+261 Madagascar");
        countryCodes.add("+265 Malawi");
        countryCodes.add("+60 Malaysia");
        countryCodes.add("+230 Mauritius");
        countryCodes.add("+262 Mayotte");
        countryCodes.add("+95 Myanmar");
        countryCodes.add("+31 Netherlands");
        countryCodes.add("+64 New Zealand");
        countryCodes.add("+227 Niger");
        countryCodes.add("+234 Nigeria");
        countryCodes.add("+47 Norway");
        countryCodes.add("+968 Oman");
        countryCodes.add("+63 Philippines");
        countryCodes.add("+48 Poland");
        countryCodes.add("+351 Portugal");
        countryCodes.add("+974 Qatar");
        countryCodes.add("+262 Reunion");
        countryCodes.add("+40 Romania");
        countryCodes.add("+7 Russia");
        countryCodes.add("+966 Saudi Arabia");
        countryCodes.add("+65 Singapore");
        countryCodes.add("+27 South Africa");
        countryCodes.add("+82 South Korea");
        countryCodes.add("+34 Spain");
        countryCodes.add("+94 Sri Lanka");
        countryCodes.add("+46 Sweden");
        countryCodes.add("+41 Switzerland");
        countryCodes.add("+963 Syria");
        countryCodes.add("+255 Tanzania");
        countryCodes.add("+66 Thailand");
        countryCodes.add("+90 Turkey");
        countryCodes.add("+971 UAE");
        countryCodes.add("+256 Uganda");
        countryCodes.add("+44 UK");
        countryCodes.add("+998 Uzbekistan");
        countryCodes.add("+967 Yemen");
        countryCodes.add("+260 Zambia");
        countryCodes.add("+237 Cameroon");
        countryCodes.add("+212 Morrocco");
        countryCodes.add("+960 Maldives");

        // Create an ArrayAdapter using the white text spinner layout and the country codes
        ArrayAdapter<String> aa = new ArrayAdapter<String>( this, R.layout.spinner_white_text, countryCodes );
        // Set layout to use when the list of choices appear
        aa.setDropDownViewResource(R.layout.spinnertext);
        // Set Adapter to Spinner
        countrySpinner.setAdapter( aa );

        countrySpinner.setSelection( aa.getPosition( "+91" ) );
    }

    /**
     * Every key falls back to "no", which onCreate treats as "not saved".
     */
    public void loadSavedUser() {
        try {

            SharedPreferences settings = getSharedPreferences( "USER", Context.MODE_PRIVATE );
            savedFirstName = settings.getString("user_first_name", "no");
            savedLastName = settings.getString("user_last_name", "no");
            userId = settings.getString("u_id", "no");
            country = settings.getString("user_country", "no");
            city = settings.getString("user_city", "no");
            settings.getString("user_mobile", "no");



        }catch( Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Check if mobile is valid or not..
     * @return true if valid mobile.
     */
    private boolean isValidMobile(String  mobile) {
        return mobilePattern.matcher(mobile).matches();
    }

    /**
     * Handle login response
     * @param response json response from login service api
     */
    public void handleLoginResponse(String response){
        // Any missing field makes getString throw; the catch then hides the progress overlay, and
        // no screen change happens.
        try {
            JSONObject respObj = new JSONObject( response );
            // On Android, getString also converts a JSON boolean to text, so either true or "true"
            // passes the check below.
            status = respObj.getString( "status" );
            System.out.println("response status =" + status);
            if( status.equalsIgnoreCase( "true" ) ) {

                // Only the string "1" counts as active; any other value leads to the blocked
                // dialog.
                boolean active = respObj.getString("is_active").equals("1");

                if( active ) {
                    userId = respObj.getString("id");
                    firstName = respObj.getString("user_first_name");;
                    lastName = respObj.getString("user_last_name");;
                    email = respObj.getString( "user_email" );
                    city = respObj.getString("user_city");;
                    country = respObj.getString("user_country");
                    gender = respObj.getString( "user_gender" );
                    cityId = respObj.getString( "city_id" );
                    countryId = respObj.getString( "country_id" );
                    accessToken = respObj.getString( "access_token" );
                    tokenType = respObj.getString( "token_type" );
                    // saveUser relies on gender and email, which were assigned just above, so
                    // those assignments must come before this call.
                    saveUser( firstName,lastName,userId.trim(),country,city,mobileNumber,accessToken,tokenType,cityId,countryId );
                    saveAuthState( "1" );
                    SharedPreferences settings = getSharedPreferences( "USER", Context.MODE_PRIVATE );
                    // A non-empty stored object id also sets the IS_PARSE flag in the default
                    // preferences.
                    String parseId = settings.getString( "parse_object_id","" );
                    if( !parseId.equals( "" ) ){
                        SharedPreferences newuser = PreferenceManager.getDefaultSharedPreferences( LoginActivity.this );
                        SharedPreferences.Editor editor = newuser.edit();
                        editor.putString( "IS_PARSE", "1" );
                        editor.apply();
                    }
                    SharedPreferences log_bool = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );
                    SharedPreferences.Editor log_bool_edit = log_bool.edit();
                    log_bool_edit.putString("comming_from","by_login");
                    log_bool_edit.apply();
                    SharedPreferences prayers_av = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );
                    SharedPreferences.Editor prayers_edit = prayers_av.edit();
                    prayers_edit.putString( "API_HIT", "12345" );
                    prayers_edit.apply();
                    SharedPreferences prayers_ta = PreferenceManager.getDefaultSharedPreferences( getApplicationContext() );
                    SharedPreferences.Editor prayers_ta_edit = prayers_ta.edit();
                    prayers_ta_edit.putString( "Local_Delete", "123456" );
                    prayers_ta_edit.apply();
                    Intent nextIntent = new Intent( this, HomeActivity.class );
                    // The email travels as an extra as well as being stored in preferences by
                    // saveUser.
                    nextIntent.putExtra( "email", email );
                    startActivity( nextIntent );
                    finish();
                } else {
                    progressLayout.setVisibility( View.GONE );
                    AlertDialog.Builder builder = new AlertDialog.Builder( LoginActivity.this );
                    builder.setTitle( "Information" );
                    builder.setMessage( "You are blocked by administrator" );
                    // The dialog cannot be dismissed by tapping outside it; only Ok closes it, and
                    // that also closes this screen.
                    builder.setCancelable( false );
                    builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                            finish();
                        }
                    });
                    AlertDialog alert = builder.create();

                    alert.show();
                }

            } else {

                    // Any status other than "true" is treated as an unregistered number, so the
                    // full number and the country name taken from the spinner go to registration.
                    Intent nextIntent = new Intent( this, UserRegisterActivity.class );
                    nextIntent.putExtra("m_number",mobileNumber);
                    nextIntent.putExtra("country",countryName);
                    startActivity( nextIntent );
                    finish();

            }

            // Runs after every branch, including after finish(), so the overlay never stays
            // visible once a reply is handled.
            progressLayout.setVisibility(View.GONE);
        } catch (Exception e){
            progressLayout.setVisibility(View.GONE);
            e.printStackTrace();
            System.out.println( "erro = "+ e);
        }
    }

    /**
     * Reads the whole asset into a buffer sized with available() in one read, then decodes it as
     * UTF-8.
     */
    public void loadCities() {
        String json = null;

        try {
            InputStream is = getAssets().open( "cities.json" );

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read( buffer );

            is.close();

            json = new String( buffer, "UTF-8" );


        } catch (IOException ex) {

            ex.printStackTrace();

        }
        try {
            JSONObject citiesObj = new JSONObject(json);
            // Only a true "status" leads to an import; the "data" array is handed to the database
            // as its JSON string form.
            if( citiesObj.optBoolean( "status" ) ){
                JSONArray citiesArray = citiesObj.getJSONArray("data");
                ReminderDatabase.getInstance( this ).importCities( citiesArray+"" );
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Same pattern as loadCities, applied to countries.json and importCountries.
     */
    public void loadCountries() {
        String json = null;
        try {
            InputStream is = getAssets().open( "countries.json" );
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read( buffer );
            is.close();
            json = new String( buffer, "UTF-8" );
        } catch (IOException ex) {
            ex.printStackTrace();
        }

        try {
            JSONObject countriesObj = new JSONObject(json);
            if( countriesObj.optBoolean( "status" ) ){
                JSONArray countriesArray = countriesObj.getJSONArray("data");
                ReminderDatabase.getInstance( this ).importCountries( countriesArray+"" );
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    /**
     * Request login to server.
     */
    public void requestLogin(){

        // onFailure and the error-code branch hide the overlay; for a successful reply,
        // handleLoginResponse hides it.
        progressLayout.setVisibility(View.VISIBLE);

        ApiService apiService = ApiClient.create()
                .create( ApiService.class );

         // Storing the call lets networkReceiver cancel it; Retrofit reports a cancelled call
         // through onFailure.
         loginCall = apiService.login( mobileNumber );

        loginCall.enqueue(new Callback<String>() {
                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    progressLayout.setVisibility( View.GONE );
                    System.out.println( "errorororrorororo"+t );
                    Toast.makeText( getApplicationContext(), getString(R.string.error_server_not_responded), Toast.LENGTH_LONG ).show();

                }

                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    Log.e( "TAG", "onResponse:====="+response.code() );
                    if (response.isSuccessful()) {

                        if (response.body() != null) {
                            // The raw body string is parsed in handleLoginResponse, which also
                            // decides which screen opens next.
                            handleLoginResponse( response.body() );
                        }

                    } else {
                        progressLayout.setVisibility(View.GONE);
                        Toast.makeText( getApplicationContext(), getString(R.string.error_app_not_get_response), Toast.LENGTH_LONG ).show();
                    }
                }
            });
    }

    /**
     * Save login state.
     */
    public void saveAuthState(String state){
        // Written to a separate "AUTH" preferences file, not to "USER".
        SharedPreferences settings = getSharedPreferences("AUTH", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("auth_state", state); // value to store
        editor.apply();
    }

    /**
     * Save logged in user.
     */
    public void saveUser(String firstName,String lastName, String id, String adress, String city, String mobile,
                         String accessToken,String tokenType,String cityId,String countryId ){
        SharedPreferences userPref = getSharedPreferences("USER", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor= userPref.edit();
        // Compared case-insensitively, so "male" and "Ali" give "Ali Bhai"; any other gender value
        // leaves the name unchanged.
        if( gender.equalsIgnoreCase( "Female" ) ){
            firstName = firstName +" Bahen";
        }else if( gender.equalsIgnoreCase( "Male" ) ){
            firstName = firstName + " Bhai";
        }
        editor.putString("user_first_name", firstName);
        editor.putString("user_last_name", lastName);
        editor.putString("u_id", id);
        // The parameter named adress carries the country and is stored under "user_country".
        editor.putString("user_country", adress);
        editor.putString("user_city", city);
        editor.putString("user_mobile", mobile);
        editor.putString( "user_email", email );
        editor.putString( "user_city_id", cityId );
        editor.putString( "user_country_id", countryId );
        editor.putString(  "access_token", accessToken );
        editor.putString( "token_type",  tokenType );
        editor.apply();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume; the lifecycle always calls onResume before
        // onPause.
        unregisterReceiver( networkReceiver );
    }

    @Override
    protected void onResume() {
        super.onResume();

        IntentFilter intentFilter = new IntentFilter();
        // CONNECTIVITY_ACTION is a sticky broadcast, so registering delivers the current state at
        // once and sets the no-internet banner correctly on resume.
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, intentFilter);

    }

    private BroadcastReceiver networkReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getExtras() != null) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // Only a CONNECTED state counts; connecting, or having no active network, falls
                // into the offline branch.
                if (activeNetInfo != null && activeNetInfo.getState() == NetworkInfo.State.CONNECTED) {
                    noInternetLayout.setVisibility( View.GONE );

                } else {
                    // Cancelling triggers onFailure, which also hides the overlay; it is hidden
                    // here as well in case no call is running.
                    if( loginCall != null ){
                        loginCall.cancel();
                    }
                    progressLayout.setVisibility(View.GONE);
                    noInternetLayout.setVisibility( View.VISIBLE );
                }
            }
        }
    };
}
