/*
 * Shows a contact form, fills the name, email and mobile fields from the USER preferences, checks
 * the fields when Submit is tapped, and posts them with device details to the feedback endpoint.
 * onCreate must call findViews before setTypefaces and setListeners, because both use the view
 * fields that findViews fills. It also creates the NetworkChecker that the submit handler reads
 * later. On a valid submit, sendContactForm shows an overlay and queues the Retrofit call. Its
 * callback hides the overlay, then either shows the server's message and closes the screen or
 * shows a failure message. The header, phone and WhatsApp views hand the user off to other apps.
 */
package com.jallalor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.R;

import app.api.ApiClient;
import app.api.ApiService;

import app.config.ActivityConfigurator;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.hijri.ApiParams;
import app.hijri.EmailValidator;
import app.hijri.FontLoader;
import app.hijri.MessageUtil;
import app.hijri.NetworkChecker;
import app.hijri.WhatsAppHelper;

/**
 * The view fields are set once in findViews and then read by the click handlers and the network
 * callback. The user strings come from preferences in onCreate, and userCityId is sent with each
 * submission.
 */
public class ContectUsActivity extends SideBarActivity {

        private TextView contactUsTitle, fullNameText, emailText, contactNumberText, messageText, headerText;
        private EditText fullNameInput, emailInput, contactNumberInput, messageInput;
        private Button submitButton;
        private ImageButton homeButton, backButton, contactUsButton;
        /**
         * Read in onCreate. userMobile and userEmail default to null and userCityId to an empty
         * string when the key is absent. userFullName is first and last name joined by one space,
         * so it is a single space when both are missing.
         */
        private String userCityId, userEmail, userMobile, userFullName;
        /**
         * Created in onCreate after the listeners are attached. Only the submit click handler uses
         * it, and that handler runs after onCreate has returned.
         */
        private NetworkChecker networkChecker;
        /**
         * Overlay made visible while a feedback request is in flight, and hidden again in every
         * branch of the callback.
         */
        LinearLayout transparentLayout;
        /**
         * setTypefaces applies the thin face to the title and the four inputs, and the medium face
         * to the labels and the submit button.
         */
        private Typeface headingTypeface;
        private Typeface bodyTypeface;
        private ImageView phoneIcon, whatsappIcon;


        /**
         * Binds every view field from the contact_us layout. It must run after setContentView, or
         * findViewById returns null and the later setTypeface and setOnClickListener calls fail.
         */
        private void findViews() {
                headerText = (TextView) findViewById(R.id.header_text);
                fullNameText = (TextView) findViewById(R.id.tv_contact_fullName);
                emailText = (TextView) findViewById(R.id.tv_contact_emailAddress);
                contactNumberText = (TextView) findViewById(R.id.tv_contact_contactNumbaer);
                messageText = (TextView) findViewById(R.id.tv_contact_message);

                fullNameInput = (EditText) findViewById(R.id.et_contact_fullname);
                emailInput = (EditText) findViewById(R.id.et_contact_emailAddress);
                contactNumberInput = (EditText) findViewById(R.id.et_contact_ContactNumber);
                messageInput = (EditText) findViewById(R.id.et_contact_mesasage);

                submitButton = (Button) findViewById(R.id.btn_Contact_Submit);

                homeButton = (ImageButton) findViewById(R.id.contact_home);
                backButton = (ImageButton) findViewById(R.id.contact_back);
                contactUsButton = (ImageButton) findViewById(R.id.contect_us);

                contactUsTitle = (TextView) findViewById(R.id.tv_ContactUS);

                transparentLayout = (LinearLayout) findViewById(R.id.tranceperent_layout);
                phoneIcon = (ImageView) findViewById(R.id.iv_contact_phone);
                whatsappIcon = (ImageView) findViewById(R.id.iv_contact_whatsapp);


        }

        /**
         * Attaches every click handler. It relies on findViews having filled the view fields
         * first.
         */
        private void setListeners() {
                headerText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Hands a fixed web address to whichever app handles ACTION_VIEW
                                // for it.
                                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.newsportal.example"));
                                startActivity(i);
                        }
                });

                homeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Home and back both only close this screen, which returns to the
                                // activity below it.
                                finish();
                        }
                });


                backButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                finish();
                        }
                });

                contactUsButton.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                                // Starts a fresh copy of this same screen and closes the current
                                // one. The typed input is cleared and the preferences are read
                                // again.
                                Intent xyz = new Intent(ContectUsActivity.this, ContectUsActivity.class);
                                startActivity(xyz);
                                finish();
                        }
                });
                submitButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                                // The checks run in a fixed order and stop at the first failure,
                                // so each tap sets at most one error marker. The message length is
                                // taken untrimmed, so whitespace counts as text, while the email
                                // and number are trimmed. The name field is not checked here.
                                if (messageInput.getText().toString().length() == 0) {
                                        messageInput.setError("Please enter text");
                                } else if (emailInput.getText().toString().trim().length() == 0) {
                                        emailInput.setError("Please enter email");
                                } else if (!EmailValidator.isValid(emailInput.getText().toString())) {
                                        emailInput.setError("please enter valid E-mail");
                                } else if (contactNumberInput.getText().toString().trim().length() == 0) {
                                        contactNumberInput.setError("Please enter number");
                                } else if (contactNumberInput.getText().toString().trim().length() < 8) {
                                        contactNumberInput.setError("please enter valid moblie number");
                                } else if (networkChecker.isConnected(getApplicationContext())) {
                                        sendContactForm();
                                } else {
                                        Toast.makeText(getApplicationContext(),
                                                "No internet connection", Toast.LENGTH_SHORT).show();
                                }

                        }
                });

                phoneIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // ACTION_DIAL opens the dialer with the number filled in but does
                                // not place the call. If no app can handle it, startActivity
                                // throws, and the exception is only printed.
                                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                try {
                                        callIntent.setData(Uri.parse("tel:+915550100100"));
                                        startActivity(callIntent);
                                } catch (Exception e) {
                                        e.printStackTrace();
                                }
                        }
                });


                whatsappIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                // Passes the application context to WhatsAppHelper.
                                WhatsAppHelper.openWhatsAppChat(getApplicationContext());
                        }
                });
        }

        /**
         * Loads both faces through FontLoader and applies them. It needs the views that findViews
         * has bound.
         */
        private void setTypefaces() {

                headingTypeface = FontLoader.loadThin(getApplicationContext());
                bodyTypeface = FontLoader.loadMedium(getApplicationContext());

                contactUsTitle.setTypeface(headingTypeface);
                fullNameText.setTypeface(bodyTypeface);
                emailText.setTypeface(bodyTypeface);
                contactNumberText.setTypeface(bodyTypeface);
                messageText.setTypeface(bodyTypeface);
                fullNameInput.setTypeface(headingTypeface);
                emailInput.setTypeface(headingTypeface);
                contactNumberInput.setTypeface(headingTypeface);
                messageInput.setTypeface(headingTypeface);
                submitButton.setTypeface(bodyTypeface);

        }


        @Override
        protected void onCreate(Bundle savedInstanceState) {
                // The layout must be set before findViews runs. setupMenuListeners and initBanner
                // are called before this screen's own views are bound.
                super.onCreate(savedInstanceState);
                setContentView(R.layout.contact_us);
                ActivityConfigurator.configure(
                                this,
                                ActivityConfigurator.STATUS_BAR_COLOR,
                                ActivityConfigurator.NAVIGATION_BAR_COLOR
                );
                setupMenuListeners();
                initBanner();
                findViews();
                setTypefaces();
                setListeners();

                networkChecker = new NetworkChecker();

                // Absent mobile or email values give null, and setText shows null as empty text.
                SharedPreferences user = getSharedPreferences("USER", Context.MODE_PRIVATE);

                String userFirstName = user.getString("user_first_name", "");
                String userLastName = user.getString("user_last_name", "");
                userMobile = user.getString(
                                "user_mobile",
                                null
                );
                user.getString(
                                "user_city",
                                null
                );
                userCityId = user.getString(
                                "user_city_id",
                                ""
                );

                userEmail = user.getString(
                                "user_email",
                                null
                );
                // With both names missing this gives " ", which trims to empty below, so the name
                // field stays editable.
                userFullName = userFirstName + " " + userLastName;

                fullNameInput.setText(userFullName);
                emailInput.setText(userEmail);
                contactNumberInput.setText(userMobile);

                // A field filled from the profile is locked: setFocusable(false) and
                // setClickable(false) stop the user from editing it. An empty field stays
                // focusable so the user can type into it.
                if (fullNameInput.getText().toString().trim().length() == 0) {
                        fullNameInput.setFocusable(true);
                } else {
                        fullNameInput.setFocusable(false);
                        fullNameInput.setClickable(false);
                }

                // The email field also counts as empty when it holds the literal text "null", so a
                // stored value like that leaves the field editable.
                if (emailInput.getText().toString().trim().length() == 0
                                || emailInput.getText().toString().equalsIgnoreCase("null")
                                || emailInput.getText().toString() == null) {
                        emailInput.setFocusable(true);
                } else {
                        emailInput.setFocusable(false);
                        emailInput.setClickable(false);

                }

                if (contactNumberInput.getText().toString().trim().length() == 0) {
                        contactNumberInput.setFocusable(true);
                } else {
                        contactNumberInput.setFocusable(false);
                        contactNumberInput.setClickable(false);
                }

        }


        /**
         * Shows the overlay, collects the device maker, model, Android release and this app's
         * versionName, and sends them through addFeedback with the form fields and the token. The
         * reply arrives as a raw string, which the callback parses as JSON on the main thread.
         */
        public void sendContactForm() {
                transparentLayout.setVisibility(View.VISIBLE);
                final String manufacturerName = Build.MANUFACTURER;
                String modelName = Build.MODEL;
                String androidVersion = Build.VERSION.RELEASE;
                PackageInfo pInfo = null;
                try {
                        // Reads this app's own package info to get its versionName, which is one
                        // of the fields sent.
                        pInfo = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0);
                } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                }
                // The argument order must match addFeedback in ApiService: token, name, email,
                // message, city id, maker, model, Android version, app version, then number.
                ApiClient.create().create(ApiService.class).addFeedback(
                                ApiParams.getToken(ContectUsActivity.this),
                                fullNameInput.getText().toString(),
                                emailInput.getText().toString(),
                                messageInput.getText().toString(),
                                userCityId,
                                manufacturerName,
                                modelName,
                                androidVersion,
                                pInfo.versionName,
                                contactNumberInput.getText().toString()
                ).enqueue(new Callback<String>() {
                        @Override
                        public void onFailure(Call<String> call, Throwable t) {
                                // On a transport failure the overlay is hidden so the form can be
                                // used again, and a generic failure message is shown.
                                transparentLayout.setVisibility(View.GONE);
                                MessageUtil.showFailureMessage(getApplicationContext(), "");
                        }

                        @Override
                        public void onResponse(Call<String> call, Response<String> response) {
                                if (response.isSuccessful()) {
                                        // A success status with no body hides the overlay with
                                        // INVISIBLE rather than GONE, so the overlay still takes
                                        // up its layout space.
                                        if (response.body() == null) {
                                                MessageUtil.showEmptyResponseMessage(ContectUsActivity.this, "");
                                                transparentLayout.setVisibility(View.INVISIBLE);
                                        } else {
                                                try {
                                                        JSONObject json = new JSONObject(response.body());

                                                        // optBoolean gives false when status is missing or
                                                        // not a boolean, so such replies take the else
                                                        // branch. optString gives an empty string when
                                                        // message is missing, which makes the toast blank.
                                                        boolean status = json.optBoolean("status");
                                                        if (status) {
                                                                String msg = json.optString("message");
                                                                Toast.makeText(ContectUsActivity.this, msg, Toast.LENGTH_LONG).show();

                                                                // finish only schedules the close, so the next line
                                                                // still runs and hides the overlay.
                                                                finish();

                                                                transparentLayout.setVisibility(View.GONE);

                                                        } else {
                                                                String msg = json.optString("message");
                                                                Toast.makeText(ContectUsActivity.this, msg, Toast.LENGTH_LONG).show();
                                                                transparentLayout.setVisibility(View.GONE);
                                                        }
                                                } catch (JSONException e) {
                                                        // Malformed JSON hides the overlay and shows the
                                                        // same generic failure message as a transport
                                                        // failure.
                                                        e.printStackTrace();
                                                        transparentLayout.setVisibility(View.GONE);
                                                        MessageUtil.showFailureMessage(getApplicationContext(), "");
                                                }

                                        }

                                } else {
                                        // For a non-2xx status the overlay is hidden and no
                                        // message is shown.
                                        transparentLayout.setVisibility(View.GONE);
                                }

                        }
                });

        }

}
