/*
 * Robolectric tests of the document capture flow. Home opens the camera, the camera opens a
 * preview of the saved image, and uploading it to the stub backend stores the server's answer in
 * PrefsHelper under redirectcount and related keys. Failed uploads show a dialog whose retry and
 * exit buttons set redirectcount. The splash, launched with a saved user, stays stopped beneath
 * the other screens. On restart it reads redirectcount: code 1 opens the result list, and each of
 * codes 2 to 5 shows a toast once. Setup saves a user and starts the Firebase stub; teardown
 * resets the database.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrerio.activity.PreviewActivity;
import com.elrerio.ui.camera.CameraActivity;
import com.jallalor.Backend;
import com.jallalor.R;
import com.jallalor.Session;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.prefs.PrefsHelper;

@RunWith(RobolectricTestRunner.class)
public class DocumentCaptureTest {

    private final Application context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Backend.savedUser();
        Backend.startFirebase();
    }

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    /**
     * Pops the next activity started anywhere in the application, since each screen here starts
     * the next one.
     */
    private Intent next() {
        return shadowOf(context).getNextStartedActivity();
    }

    /** The launch with a saved user: the splash opens login and stays beneath. */
    private ActivityController<SplashActivity> launch() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());
        assertFalse(splash.get().isFinishing());
        // Pausing and stopping keep the splash alive, so a test can later restart and resume it as
        // when the user comes back from capture.
        return splash.pause().stop();
    }

    /** The home screen's capture entry, the camera, and the preview screen the camera opens. */
    private PreviewActivity capture() {
        // Each screen is built from the intent the previous one started, so the preview receives
        // the path of the file the camera wrote.
        Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.home_document_capture).performClick();
        Robolectric.buildActivity(CameraActivity.class, next()).setup();
        return Robolectric.buildActivity(PreviewActivity.class, next()).setup().get();
    }

    /**
     * The upload first shows a progress dialog; waiting until the latest dialog is no longer one
     * returns the result dialog.
     */
    private AlertDialog uploadAndAwaitDialog(PreviewActivity preview) {
        preview.findViewById(R.id.uploadButton).performClick();
        Backend.await(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void homeEntryCapturesAndThePreviewShowsTheImageUntilRetake() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_document_capture).performClick();
        Intent camera = next();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        assertEquals("bankCard", camera.getStringExtra("contentType"));
        assertTrue(home.isFinishing());

        Robolectric.buildActivity(CameraActivity.class, camera).setup();
        Intent shown = next();
        // The camera writes to the output path it was given and hands the same path to the
        // preview.
        String path = camera.getStringExtra("outputFilePath");
        assertEquals(path, shown.getStringExtra("filePath"));
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, shown).setup().get();
        BitmapDrawable image = (BitmapDrawable) ((ImageView) preview.findViewById(R.id.previewImage)).getDrawable();
        assertEquals(320, image.getBitmap().getWidth());

        // Retake deletes the captured file, reopens the camera with the same content type and
        // closes the preview.
        preview.findViewById(R.id.retakeButton).performClick();
        Intent retake = next();
        assertEquals(CameraActivity.class.getName(), retake.getComponent().getClassName());
        assertEquals("bankCard", retake.getStringExtra("contentType"));
        assertFalse(new File(path).exists());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void uploadStoresWhatTheServerComputedFromTheImage() throws Exception {
        launch();
        PreviewActivity preview = capture();
        File image = new File(preview.getIntent().getStringExtra("filePath"));
        long size = image.length();
        preview.findViewById(R.id.uploadButton).performClick();
        Backend.await(preview::isFinishing);

        // Code 1 marks success. The data preference holds a JSON object keyed by the file name,
        // and each field is an array whose first element is the value; for example, size is the
        // file length as a string.
        assertEquals("1", PrefsHelper.get(context, "redirectcount"));
        JSONObject fields = new JSONObject(PrefsHelper.get(context, "data")).getJSONObject(image.getName());
        assertEquals(String.valueOf(size), fields.getJSONArray("size").getString(0));
        assertEquals("image/jpeg", fields.getJSONArray("type").getString(0));
        assertEquals("320", fields.getJSONArray("width").getString(0));
        assertEquals("200", fields.getJSONArray("height").getString(0));
        assertEquals("N", PrefsHelper.get(context, "ac_tick_flag"));
        assertEquals("N", PrefsHelper.get(context, "fr_tick_flag"));
        // imagedata is the uploaded bytes in Base64, so decoding it gives back the file's length.
        assertEquals(size, Base64.decode(PrefsHelper.get(context, "imagedata"), Base64.DEFAULT).length);
    }

    @Test
    public void uploadStraightAfterAFirstLoginIsAccepted() {
        // Clearing the USER preferences removes the saved user, so the upload follows right after
        // a fresh login.
        context.getSharedPreferences("USER", Context.MODE_PRIVATE).edit().clear().commit();
        launch();
        Session.logIn("+91 India", "9876543210");
        capture().findViewById(R.id.uploadButton).performClick();
        Backend.await(() -> !PrefsHelper.get(context, "redirectcount").isEmpty());
        assertEquals("1", PrefsHelper.get(context, "redirectcount"));
    }

    @Test
    public void backFromTheCaptureTheSplashOpensTheResultScreen() {
        ActivityController<SplashActivity> splash = launch();
        PreviewActivity preview = capture();
        preview.findViewById(R.id.uploadButton).performClick();
        Backend.await(preview::isFinishing);

        // Restarting the splash after a successful upload makes it open the result screen and
        // finish.
        splash.restart().resume();
        Intent result = next();
        assertEquals(ElreRioFinalDataPreviewActivity.class.getName(), result.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
        RecyclerView list = Robolectric.buildActivity(ElreRioFinalDataPreviewActivity.class, result).setup().get()
                .findViewById(R.id.recyclerview_values);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.append(text(list.getChildAt(i), R.id.tv_data_key)).append('=').append(text(list.getChildAt(i), R.id.tv_data_value)).append(' ');
        }
        // The rows come in the order ac_tick_flag, fr_tick_flag, size, type, width, height; size
        // is matched as any run of digits.
        assertTrue(rows.toString(), rows.toString().matches("ac_tick_flag=N fr_tick_flag=N size=\\d+ type=image/jpeg width=320 height=200 "));
    }

    @Test
    public void otherCodesShowTheirMessageOnce() {
        ActivityController<SplashActivity> splash = launch();
        String[] messages = {"Server is under maintenance, please try again later!", "Error occured, please retry!",
                "The uploaded document is either Blur/Blank, or not a Nach Mandate!", "User press back button"};
        // Code n shows messages[n - 2]; for example, code 3 gives the retry message. Each restart
        // reads the code that was stored just before it.
        for (int code = 2; code <= 5; code++) {
            PrefsHelper.put(context, "redirectcount", String.valueOf(code));
            splash.restart().resume();
            assertEquals(messages[code - 2], ShadowToast.getTextOfLatestToast());
            splash.pause().stop();
        }
        // One more restart shows no fifth toast and starts nothing, so each stored code is acted
        // on only once.
        splash.restart().resume();
        assertEquals(4, ShadowToast.shownToastCount());
        assertNull(next());
    }

    @Test
    public void emptyImageGetsTheErrorAnswerAndRetryReopensTheCamera() throws Exception {
        launch();
        PreviewActivity preview = capture();
        // Truncating the captured file to zero bytes makes the server answer with the code 3
        // error.
        new FileOutputStream(preview.getIntent().getStringExtra("filePath")).close();
        AlertDialog dialog = uploadAndAwaitDialog(preview);

        assertEquals("Error occured, please retry!", text(dialog.getWindow().getDecorView(), R.id.messageText));
        assertEquals("3", PrefsHelper.get(context, "redirectcount"));
        dialog.findViewById(R.id.retryButton).performClick();
        // Retry resets the code to 0 before it reopens the camera.
        assertEquals("0", PrefsHelper.get(context, "redirectcount"));
        assertEquals(CameraActivity.class.getName(), next().getComponent().getClassName());
        assertTrue(preview.isFinishing());
    }

    @Test
    public void refusedTokenGetsTheOtherAnswerAndExitKeepsItsCode() {
        launch();
        PreviewActivity preview = capture();
        // An sdktoken the server did not issue brings code 4 and the blur/blank message, shown
        // both in the dialog and in the preview's status line.
        PrefsHelper.put(context, "sdktoken", "not-issued");
        AlertDialog dialog = uploadAndAwaitDialog(preview);

        String message = "The uploaded document is either Blur/Blank, or not a Nach Mandate!";
        assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.messageText));
        assertEquals(message, text(preview.getWindow().getDecorView(), R.id.statusText));
        dialog.findViewById(R.id.exitButton).performClick();
        // Exit keeps code 4, closes the preview and starts nothing.
        assertEquals("4", PrefsHelper.get(context, "redirectcount"));
        assertTrue(preview.isFinishing());
        assertNull(next());
    }

    @Test
    public void serverDownGetsTheMaintenanceDialogAndExitStoresCode2() {
        launch();
        PreviewActivity preview = capture();
        // With the backend stopped, the upload cannot reach it and gets code 2; the finally block
        // starts it again so later tests have a server.
        Backend.stop();
        try {
            AlertDialog dialog = uploadAndAwaitDialog(preview);
            assertEquals("Server is under maintenance, please try again later!", text(dialog.getWindow().getDecorView(), R.id.messageText));
            dialog.findViewById(R.id.exitButton).performClick();
            assertEquals("2", PrefsHelper.get(context, "redirectcount"));
            assertTrue(preview.isFinishing());
        } finally {
            Backend.start();
        }
    }
}
