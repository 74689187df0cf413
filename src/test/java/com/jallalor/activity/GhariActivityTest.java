/*
 * Robolectric tests of the ghari screen and of the calculator behind it. The screen lists a header
 * row followed by twelve rows for either the day or the night. openGhari reaches the screen
 * through the side-menu intent from a logged-in home screen. dayList flips to the day list when
 * the night list is showing, and drawableOf reads the resource id that a view's background was
 * built from, or 0 when there is none. The main test drives the date picker activity, hands its
 * result back, then sets currentMinute and toggles the header to redraw the rows. The last test
 * checks GhariTimesCalculator's static sunrise and sunset fields and its split methods directly.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.jallalor.Backend;
import com.jallalor.R;
import com.jallalor.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The ghari table for the user's city (Mumbai), opened from the side menu after logging in, and
 * the date picker that recomputes it.
 */
@RunWith(RobolectricTestRunner.class)
public class GhariActivityTest {

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    private static GhariActivity openGhari() {
        Intent intent = SalaatTimingActivityTest.fromMenu(Session.home(), R.id.pan_menu_ghari);
        return Robolectric.buildActivity(GhariActivity.class, intent).setup().get();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private static int drawableOf(View view) {
        // Robolectric's drawable shadow records the resource id a drawable was inflated from,
        // which lets rows be compared against R.drawable ids.
        return view.getBackground() == null ? 0 : shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Shows the day list, switching from the night list when that is the one on screen. */
    private static ViewGroup dayList(GhariActivity ghari) {
        ViewGroup list = ghari.findViewById(R.id.ll_gahri_container);
        // The screen may open on either list, so the header's type text decides whether one click
        // on the change-time row is needed.
        if (text(list.getChildAt(0), R.id.tv_ghari_header_ghari_type).equals("Night")) {
            list.getChildAt(0).findViewById(R.id.ll_ghari_header_change_time_container).performClick();
        }
        assertEquals("Day", text(list.getChildAt(0), R.id.tv_ghari_header_ghari_type));
        return list;
    }

    @Test
    public void pickedDateRecomputesTheTwelveGharisWithTheirPlanets() {
        GhariActivity ghari = openGhari();
        ViewGroup list = ghari.findViewById(R.id.ll_gahri_container);
        // One header view followed by twelve ghari rows.
        assertEquals(13, list.getChildCount());
        assertEquals("Mumbai, India", text(list.getChildAt(0), R.id.tv_ghari_header_ghari_city));
        String[] hDate = RuntimeEnvironment.getApplication().getSharedPreferences("H_DATE", 0).getString("h_date", "").split(" ");
        // The header's Hijri line is expected to equal the h_date value with its first word, the
        // weekday, dropped.
        assertEquals(hDate[1] + " " + hDate[2] + " " + hDate[3], text(list.getChildAt(0), R.id.tv_ghari_header_total_date_hijri));

        list.getChildAt(0).findViewById(R.id.ll_ghari_header_change_date_container).performClick();
        // The change-date row starts the picker for a result, and the picker is built from that
        // same request intent so its answer can be fed back.
        Intent request = shadowOf(ghari).getNextStartedActivityForResult().intent;
        GhariChangedate picker = Robolectric.buildActivity(GhariChangedate.class, request).setup().get();
        ((Spinner) picker.findViewById(R.id.cal_date)).setSelection(30);
        ((Spinner) picker.findViewById(R.id.cal_month)).setSelection(3);
        // Spinner positions are zero-based: position 30 is day 31 and position 3 is April, a date
        // that does not exist, so the picker shows "Invalid date". Idling the main looper lets the
        // spinner selection callbacks run before the year is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) picker.findViewById(R.id.et_year)).setText("2024");
        picker.findViewById(R.id.btn_yes).performClick();
        assertEquals("Invalid date", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // 20 March 2024, a Wednesday: sunrise 06:43 and sunset 18:50 in Mumbai
        ((Spinner) picker.findViewById(R.id.cal_date)).setSelection(19);
        ((Spinner) picker.findViewById(R.id.cal_month)).setSelection(2);
        // Positions 19 and 2 give 20 March, and the year typed earlier stays 2024.
        shadowOf(Looper.getMainLooper()).idle();
        picker.findViewById(R.id.btn_yes).performClick();
        Intent result = shadowOf(picker).getResultIntent();
        // The picker answers with result code 2, a one-based MONTH of 3, and WEEKDAY 4 for a
        // Wednesday, which matches java.util.Calendar's numbering where Sunday is 1.
        assertEquals(2, shadowOf(picker).getResultCode());
        assertEquals(20, result.getIntExtra("DAY", 0));
        assertEquals(3, result.getIntExtra("MONTH", 0));
        assertEquals(2024, result.getIntExtra("YEAR", 0));
        assertEquals(4, result.getIntExtra("WEEKDAY", 0));
        // receiveResult calls the ghari screen's onActivityResult with the picker's intent, as
        // returning from the picker would.
        shadowOf(ghari).receiveResult(request, 2, result);

        list = dayList(ghari);
        assertEquals("20 March 2024 Wednesday", text(list.getChildAt(0), R.id.tv_ghari_header_total_date));
        // The expected Hijri line starts with a space.
        assertEquals(" 11 Ramadan-al-Moazzam 1445", text(list.getChildAt(0), R.id.tv_ghari_header_total_date_hijri));
        assertEquals(13, list.getChildCount());
        // The day spans the 727 minutes from 06:43 to 18:50, so each ghari is about 60.6 minutes:
        // the first runs from 06:43 to 07:43 and the second starts at 07:44. toUpperCase accepts
        // am or pm in either case.
        assertEquals("06:43 AM", text(list.getChildAt(1), R.id.tv_ghari_item_time_starts).toUpperCase());
        assertEquals("07:43 AM", text(list.getChildAt(1), R.id.tv_ghari_item_time_ends).toUpperCase());
        assertEquals("07:44 AM", text(list.getChildAt(2), R.id.tv_ghari_item_time_starts).toUpperCase());
        assertEquals("06:50 PM", text(list.getChildAt(12), R.id.tv_ghari_item_time_ends).toUpperCase());
        // a Wednesday's day begins with Atarad (Mercury) and runs Qamar, Zohal, Mushtari, Mirikh, Shams, Zohara
        assertEquals(R.drawable.at_atrad, drawableOf(list.getChildAt(1).findViewById(R.id.tv_ghari_item_time_status)));
        assertEquals(R.drawable.qm_qamar, drawableOf(list.getChildAt(2).findViewById(R.id.tv_ghari_item_time_status)));
        // Row 6 is the sixth planet in the order after Atarad, which is Shams.
        assertEquals(R.drawable.sm_shams, drawableOf(list.getChildAt(6).findViewById(R.id.tv_ghari_item_time_status)));

        // at 10:00 the fourth ghari (09:45 to 10:45) is the current one
        ghari.currentMinute = 600;
        // Two toggles return to the same list type but rebuild it with the new currentMinute, and
        // the container's rows are read again because the earlier child views may have been
        // replaced.
        list.getChildAt(0).findViewById(R.id.ll_ghari_header_change_time_container).performClick();
        list = ghari.findViewById(R.id.ll_gahri_container);
        list.getChildAt(0).findViewById(R.id.ll_ghari_header_change_time_container).performClick();
        list = dayList(ghari);
        for (int row = 1; row <= 12; row++) {
            // Only the current ghari may carry the selected background, so all twelve rows are
            // checked, not just the expected one.
            assertEquals("row " + row, row == 4, drawableOf(list.getChildAt(row)) == R.drawable.transparent_back_select);
        }

        // at 03:39 the night is the one that began at Tuesday's sunset: Zohal, Mushtari, Mirikh
        ghari.currentMinute = 219;
        list.getChildAt(0).findViewById(R.id.ll_ghari_header_change_time_container).performClick();
        list = ghari.findViewById(R.id.ll_gahri_container);
        // A single toggle from the day list is expected to show the night list at this minute.
        assertEquals("Night", text(list.getChildAt(0), R.id.tv_ghari_header_ghari_type));
        assertEquals(R.drawable.zl_zohal, drawableOf(list.getChildAt(1).findViewById(R.id.tv_ghari_item_time_status)));
        assertEquals(R.drawable.mr_mushtar, drawableOf(list.getChildAt(2).findViewById(R.id.tv_ghari_item_time_status)));
        assertEquals(R.drawable.mk_mirikh, drawableOf(list.getChildAt(3).findViewById(R.id.tv_ghari_item_time_status)));
    }

    @Test
    public void timeFormatToggleSwitchesTo24Hours() {
        GhariActivity ghari = openGhari();
        ghari.findViewById(R.id.iv_time_format).performClick();

        // Switching the format stores TIME_FLAG and restarts the screen: the old activity
        // finishes, and the intent it started is used to build the relaunched one.
        assertTrue(PreferenceManager.getDefaultSharedPreferences(ghari).getBoolean("TIME_FLAG", false));
        assertTrue(ghari.isFinishing());
        Intent again = shadowOf(ghari).getNextStartedActivity();
        GhariActivity relaunched = Robolectric.buildActivity(GhariActivity.class, again).setup().get();
        String start = text(((ViewGroup) relaunched.findViewById(R.id.ll_gahri_container)).getChildAt(1), R.id.tv_ghari_item_time_starts);
        // In the 24-hour form a start time is exactly two-digit hours and minutes, with no AM or
        // PM suffix.
        assertTrue(start, start.matches("\\d\\d:\\d\\d"));
    }

    @Test
    public void gharisOfAKnownCityAndDay() {
        // Mumbai, 20 March 2024: sunrise 06:42.5 and sunset 18:49.7 by NOAA's solar equations
        GhariTimesCalculator calculator = new GhariTimesCalculator(18.9750, 72.8258, 5.5, 20, 3, 2024, false);
        // The constructor fills static fields in minutes after midnight: 402.5 is 06:42.5 and
        // 1129.7 is 18:49.7, checked to within one minute. Because the fields are static, they
        // hold the results of the most recent calculation.
        assertEquals(402.5, GhariTimesCalculator.sunriseTime, 1);
        assertEquals(1129.7, GhariTimesCalculator.sunsetTime, 1);
        double[] day = calculator.splitDayIntoGharis(GhariTimesCalculator.sunriseTime, GhariTimesCalculator.sunsetTime, false);
        assertEquals(13, day.length);
        // The thirteen values are the boundaries of twelve equal parts, so any one part equals the
        // whole span divided by twelve.
        assertEquals((day[12] - day[0]) / 12, day[7] - day[6], 1e-9);
        double[] night = calculator.splitNightIntoGharis(GhariTimesCalculator.sunsetTime, GhariTimesCalculator.nextSunriseTime, false);
        assertEquals(GhariTimesCalculator.sunsetTime, night[0], 1e-9);
        // The night runs from 1129.7 to roughly 1842, that is, the next sunrise plus 1440. Each
        // part is about 59.4 minutes, so the fifth boundary falls near 1427 (23:47) and the sixth
        // wraps past midnight to near 46 (00:46).
        assertEquals(1427, night[5], 1);
        assertEquals(46, night[6], 1);
        assertEquals(GhariTimesCalculator.nextSunriseTime, night[12], 1e-9);
        double[] summer = calculator.splitDayIntoGharis(GhariTimesCalculator.sunriseTime, GhariTimesCalculator.sunsetTime, true);
        // With the true flag, the first boundary moves 60 minutes later.
        assertEquals(day[0] + 60, summer[0], 1e-9);
    }
}
