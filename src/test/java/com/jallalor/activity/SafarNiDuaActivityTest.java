/*
 * Checks that the Safar ni dua picture opens full screen in ImageShowActivity, and that its
 * TouchImageView pans with one finger and zooms with two. Touches are built as MotionEvents and
 * dispatched to the view, and the image matrix is read back afterwards.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.jallalor.Backend;
import com.jallalor.R;
import com.jallalor.Session;
import com.jallalor.util.TouchImageView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SafarNiDuaActivityTest {

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    /**
     * Builds one event with a pointer per {x, y} pair, numbering the pointers 0, 1 and so on. Down
     * time and event time are both the current uptime.
     */
    private static MotionEvent touch(int action, float[]... fingers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers.length];
        for (int i = 0; i < fingers.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = fingers[i][0];
            coords[i].y = fingers[i][1];
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, fingers.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void thePictureOpensFullScreenAndPansAndZooms() {
        // Marks the session as logged in before the screen is built.
        Session.loggedIn();
        SafarNiDuaActivity safar = Robolectric.buildActivity(SafarNiDuaActivity.class).setup().get();
        safar.findViewById(R.id.iv_safar_ni_dua).performClick();
        Intent picture = shadowOf(safar).getNextStartedActivity();
        assertEquals("clicked", picture.getStringExtra("click_safar"));

        ImageShowActivity shown = Robolectric.buildActivity(ImageShowActivity.class, picture).setup().get();
        TouchImageView image = shown.findViewById(R.id.im_image_activity_picture);
        assertEquals(String.valueOf(R.drawable.background_safar), picture.getStringExtra("url"));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[]{100, 100}));
        // A drag from (100, 100) to (130, 140) must move the image by exactly 30 and 40.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[]{130, 140}));
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, new float[]{130, 140}));
        float[] values = new float[9];
        image.getImageMatrix().getValues(values);
        assertEquals(30f, values[Matrix.MTRANS_X], 0.01f);
        assertEquals(40f, values[Matrix.MTRANS_Y], 0.01f);

        image.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new float[]{100, 100}));
        // Brings a second finger down at pointer index 1, 100 pixels to the right of the first.
        image.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), new float[]{100, 100}, new float[]{200, 100}));
        // Moves the second finger from 220 to 400 in steps of 20, widening the gap to 300, so the
        // scale must pass 1.5.
        for (int x = 220; x <= 400; x += 20) {
            image.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, new float[]{100, 100}, new float[]{x, 100}));
        }
        image.getImageMatrix().getValues(values);
        assertEquals(true, values[Matrix.MSCALE_X] > 1.5f);
    }
}
