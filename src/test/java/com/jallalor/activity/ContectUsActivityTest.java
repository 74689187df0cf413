/*
 * Robolectric tests of the contact screen: feedback sent to the stub backend, the order in which
 * fields are checked before sending, and the dial and WhatsApp buttons. The feedback test logs in
 * so the email field is prefilled, waits until the screen finishes, and then reads the last entry
 * of the stub server's feedback array. The database is reset after each test.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
public class ContectUsActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    @Test
    public void feedbackIsStoredOnTheServer() {
        // The logged-in user's email fills the form; the number is sent as country code plus
        // digits with no space or country name, as +919876543210.
        Session.logIn("+91 India", "9876543210");
        ContectUsActivity contact = Robolectric.buildActivity(ContectUsActivity.class).setup().get();
        assertEquals("ali.husain@mail.example", ((EditText) contact.findViewById(R.id.et_contact_emailAddress)).getText().toString());

        ((EditText) contact.findViewById(R.id.et_contact_mesasage)).setText("Please add Pune's timings");
        contact.findViewById(R.id.btn_Contact_Submit).performClick();
        // Sending is asynchronous; the screen finishing marks that the server's reply has been
        // handled.
        Backend.await(contact::isFinishing);

        assertEquals("Thank you for your feedback", ShadowToast.getTextOfLatestToast());
        JsonArray feedback = Backend.stubState().getAsJsonArray("feedback");
        // The newest feedback is at the end of the array, so the last element is the one this test
        // sent.
        JsonObject sent = feedback.get(feedback.size() - 1).getAsJsonObject();
        assertEquals("Please add Pune's timings", sent.get("message").getAsString());
        assertEquals("+919876543210", sent.get("mobile").getAsString());
        assertEquals("1", sent.get("user_id").getAsString());
    }

    @Test
    public void checksStopAtTheFirstFaultyField() {
        Backend.start();
        ContectUsActivity contact = Robolectric.buildActivity(ContectUsActivity.class).setup().get();
        EditText message = contact.findViewById(R.id.et_contact_mesasage);
        EditText email = contact.findViewById(R.id.et_contact_emailAddress);
        EditText number = contact.findViewById(R.id.et_contact_ContactNumber);

        // Each click shows only the error of the first failing field, in this order: message,
        // email present, email format, number present, number length. A seven-digit number is
        // rejected and an eight-digit one passes.
        contact.findViewById(R.id.btn_Contact_Submit).performClick();
        assertEquals("Please enter text", message.getError().toString());
        message.setText("Hello");
        contact.findViewById(R.id.btn_Contact_Submit).performClick();
        assertEquals("Please enter email", email.getError().toString());
        email.setText("ali@");
        contact.findViewById(R.id.btn_Contact_Submit).performClick();
        assertEquals("please enter valid E-mail", email.getError().toString());
        email.setText("ali@mail.example");
        contact.findViewById(R.id.btn_Contact_Submit).performClick();
        assertEquals("Please enter number", number.getError().toString());
        number.setText("1234567");
        contact.findViewById(R.id.btn_Contact_Submit).performClick();
        assertEquals("please enter valid moblie number", number.getError().toString());
        number.setText("12345678");
        // With no active network the form is valid, yet only the offline toast appears.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        contact.findViewById(R.id.btn_Contact_Submit).performClick();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dialAndWhatsAppButtons() {
        Backend.start();
        ContectUsActivity contact = Robolectric.buildActivity(ContectUsActivity.class).setup().get();

        contact.findViewById(R.id.iv_contact_phone).performClick();
        Intent dial = shadowOf(contact).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+915550100100", dial.getDataString());

        contact.findViewById(R.id.iv_contact_whatsapp).performClick();
        // The WhatsApp link is started through the application context, so it is read from the
        // application's shadow rather than the activity's.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://api.whatsapp.com/send?phone=+910000000000", chat.getDataString());
    }
}
