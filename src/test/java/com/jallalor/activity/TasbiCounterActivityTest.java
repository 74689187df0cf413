/*
 * Robolectric tests of the tasbih counter screen: choosing an entry, setting a target, pressing
 * and resetting, the completion dialog, and progress that survives a new visit. setUp logs a
 * session in and opens the screen through open(). The helpers chooseDurood, target and done are
 * the steps each test chains. The screen's audioPath field is read directly, so it has to stay
 * visible to this package.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jallalor.Backend;
import com.jallalor.R;
import com.jallalor.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TasbiCounterActivityTest {

    private TasbiCounterActivity counter;

    @Before
    public void setUp() {
        Session.loggedIn();
        counter = open();
    }

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    private static TasbiCounterActivity open() {
        TasbiCounterActivity counter = Robolectric.buildActivity(TasbiCounterActivity.class).setup().get();
        Spinner list = counter.findViewById(R.id.spinnertasbee);
        // The spinner's list is filled after setup() returns, so this waits for an adapter holding
        // three rows before any test selects from it.
        Backend.await(() -> list.getAdapter() != null && list.getCount() == 3);
        return counter;
    }

    private void chooseDurood() {
        ((Spinner) counter.findViewById(R.id.spinnertasbee)).setSelection(1);
        // Selecting row 1 sets audioPath only later, so the helper waits for it before a test
        // reads it.
        Backend.await(() -> counter.audioPath != null);
    }

    private void target(String count) {
        ((EditText) counter.findViewById(R.id.defaultcount)).setText(count);
        counter.findViewById(R.id.btn_submit).performClick();
    }

    private String done() {
        // Joins the done and remaining texts, so a check reads like "3\nDone / 0 Left".
        return ((TextView) counter.findViewById(R.id.tasbicount)).getText() + " / " + ((TextView) counter.findViewById(R.id.tasbiremaincount)).getText();
    }

    @Test
    public void countsToTheTargetThenSaysCompletedAndResets() {
        counter.findViewById(R.id.btnplay).performClick();
        // Play pressed before any entry is chosen leaves the button enabled.
        assertTrue(counter.findViewById(R.id.btnplay).isEnabled());

        chooseDurood();
        assertEquals("http://127.0.0.1:8089/files/tasbih_durood.wav", counter.audioPath);
        target("3");
        for (int i = 0; i < 3; i++) {
            counter.findViewById(R.id.btnpress).performClick();
        }
        // Three presses reach the target without any dialog; only the fourth press brings up the
        // completion dialog.
        assertEquals("3\nDone / 0 Left", done());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        counter.findViewById(R.id.btnpress).performClick();
        assertEquals("Tasbi completed successfully", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        counter.findViewById(R.id.btnreset).performClick();
        assertEquals("0\nDone / 0 Left", done());
        // After reset the press button is disabled and both counts read 0.
        assertFalse(counter.findViewById(R.id.btnpress).isEnabled());

        counter.findViewById(R.id.btnplay).performClick();
        assertEquals(AndroidMediaPlayer.class.getName(), shadowOf(counter).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void progressIsKeptAcrossVisitsAndTargetsAreBounded() {
        chooseDurood();
        // A target of 100001 is refused with a toast. The field is then set to 33 by hand, and
        // submitting an empty field leaves 0 done and 0 left.
        target("100001");
        assertEquals("Maximum count set", ShadowToast.getTextOfLatestToast());
        ((EditText) counter.findViewById(R.id.defaultcount)).setText("33");
        target("");
        assertEquals("0\nDone / 0 Left", done());
        target("5");
        counter.findViewById(R.id.btnpress).performClick();
        counter.findViewById(R.id.btnpress).performClick();

        // A newly opened screen picks up the two presses against the target of 5 as 2 done and 3
        // left, with the list locked and pressing allowed.
        counter = open();
        Backend.await(() -> done().equals("2\nDone / 3 Left"));
        assertFalse(counter.findViewById(R.id.spinnertasbee).isEnabled());
        assertTrue(counter.findViewById(R.id.btnpress).isEnabled());
    }
}
