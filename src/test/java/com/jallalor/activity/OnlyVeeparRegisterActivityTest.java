/*
 * Drives the business registration form under Robolectric. It checks that the form's field checks
 * fire in a set order, and that a completed submission reaches the backend and can be found by a
 * search. Each test marks the session as logged in before the activity is built. tearDown resets
 * the backend database, so businesses appended by one test do not carry into the next.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.jallalor.Backend;
import com.jallalor.R;
import com.jallalor.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OnlyVeeparRegisterActivityTest {

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    /**
     * Sets the field's text directly instead of simulating key presses. The form reads these
     * values only when submit is clicked.
     */
    private static void type(OnlyVeeparRegisterActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void checksTheFormThenRegistersABusinessThatASearchFinds() {
        Session.loggedIn();
        OnlyVeeparRegisterActivity form = Robolectric.buildActivity(OnlyVeeparRegisterActivity.class).setup().get();
        // Only the category and subcategory are chosen before this first submit, and the assertion
        // expects the business name field to carry the error.
        Backend.select(form.findViewById(R.id.re_spinner_business), "Clothing");
        Backend.select(form.findViewById(R.id.re_businuess_sub_cete), "Tailors");
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("please enter Business name", ((EditText) form.findViewById(R.id.re_txt_business_name)).getError().toString());

        Backend.select(form.findViewById(R.id.re_spinner_busines_type), "Wholesale");
        Backend.select(form.findViewById(R.id.spinner_country), "India");
        Backend.select(form.findViewById(R.id.spinner_city), "Surat");
        type(form, R.id.re_txt_business_name, "Saifee Tailors");
        type(form, R.id.txt_name, "Husain");
        type(form, R.id.txt_address, "Main Road, Surat");
        type(form, R.id.txt_moblie, "+91 9822222222");
        // Every other field is filled and a web option checked, so the malformed address is what
        // makes this submit fail, and the error lands on the email field.
        type(form, R.id.txt_email, "not-an-email");
        type(form, R.id.txt_telephone1, "0261 400 0001");
        type(form, R.id.txt_telephone2, "0261 400 0002");
        ((RadioButton) form.findViewById(R.id.rb_web_yes)).setChecked(true);
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("Correct Email required", ((EditText) form.findViewById(R.id.txt_email)).getError().toString());

        type(form, R.id.txt_email, "saifee@mail.example");
        form.findViewById(R.id.btn_submit).performClick();
        // The registration call finishes asynchronously, so the test waits until the activity
        // starts finishing before reading what the backend stored.
        Backend.await(form::isFinishing);

        JsonArray businesses = Backend.stubState().getAsJsonArray("businesses");
        // The new business is read from the end of the recorded list, because registration appends
        // it after any businesses already present.
        JsonObject stored = businesses.get(businesses.size() - 1).getAsJsonObject();
        assertEquals("Saifee Tailors", stored.get("title").getAsString());
        assertEquals("0261 400 0001", stored.get("telephone_number1").getAsString());
        assertEquals("0261 400 0002", stored.get("telephone_number2").getAsString());
        // Checking the web-yes radio button gives want_web 1 while web stays 0, so the two fields
        // are stored separately.
        assertEquals("0", stored.get("web").getAsString());
        assertEquals("1", stored.get("want_web").getAsString());
        assertEquals("2", stored.get("city_id").getAsString());

        // The search helper from the other register test builds the search screen with these
        // extras and checks its summary text. Exactly one stored business must match the name
        // fragment and filters.
        VepaarSearchActivity search = VepaarRegisterActivityTest.results(new Intent().putExtra("s", "true")
                .putExtra("b_name", "Saifee").putExtra("b_cid", "2").putExtra("b_c_name", "Clothing")
                .putExtra("b_city", "Surat").putExtra("b_country", "India").putExtra("scid", "21"), "The search resulted in 1 results");
        assertTrue(search.allResults.get(0).get("city").equals("Surat"));
    }

    @Test
    public void submittingTheFormOpenedOfflineAsksForTheFields() {
        Session.loggedIn();
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the active network makes the device look offline before the form is built.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        OnlyVeeparRegisterActivity form = Robolectric.buildActivity(OnlyVeeparRegisterActivity.class).setup().get();
        // Even offline, submit runs the field checks, so an empty form still reports the missing
        // business name.
        form.findViewById(R.id.btn_submit).performClick();
        assertEquals("please enter Business name", ((EditText) form.findViewById(R.id.re_txt_business_name)).getError().toString());
    }
}
