/*
 * Robolectric tests of the business search panel, its results list and the link to the
 * registration form. The panel builds an intent from the chosen category, sub-category, city and
 * name. results() builds VepaarSearchActivity from such an intent and waits until its count text
 * equals a given sentence. The tests then read rows through the list adapter.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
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
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VepaarRegisterActivityTest {

    @Before
    public void setUp() {
        Session.loggedIn();
    }

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    static VepaarSearchActivity results(Intent intent, String count) {
        VepaarSearchActivity search = Robolectric.buildActivity(VepaarSearchActivity.class, intent).setup().get();
        // The count text must match exactly, so callers pass the whole sentence; the same wait
        // also covers counts that change after more pages load.
        Backend.await(() -> count.contentEquals(((TextView) search.findViewById(R.id.count_text)).getText()));
        return search;
    }

    @Test
    public void searchPanelFindsTheBusinessesOfASubCategoryPageByPage() {
        VepaarRegisterActivity form = Robolectric.buildActivity(VepaarRegisterActivity.class).setup().get();
        Backend.select(form.findViewById(R.id.spinner_business), "Food");
        Backend.select(form.findViewById(R.id.spinner_busines_type), "Restaurants");
        ((TextView) form.findViewById(R.id.txt_business_name)).setText("shop");
        form.findViewById(R.id.search_bt).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        // The chosen sub-category arrives as scid 11, and the city as Mumbai even though no city
        // is picked in this test.
        assertEquals("11", intent.getStringExtra("scid"));
        assertEquals("Mumbai", intent.getStringExtra("b_city"));

        VepaarSearchActivity search = results(intent, "The search resulted in 30 results");
        ListView list = search.findViewById(android.R.id.list);
        // onScroll is called by hand with 11 rows visible from row 20 and the adapter's own count
        // as the total, which makes the screen fetch the next page; the count then grows from 30
        // to 35.
        search.onScroll(list, 20, 11, list.getAdapter().getCount());
        Backend.await(() -> "The search resulted in 35 results".contentEquals(((TextView) search.findViewById(R.id.count_text)).getText()));
        // Results start at adapter row 1, as the single result below is read from row 1, so row 35
        // holds the 35th business.
        assertEquals("Shop 35", ((TextView) list.getAdapter().getView(35, null, list).findViewById(R.id.a_contect_person)).getText().toString());
    }

    @Test
    public void searchPanelOpenedOfflineStillStartsTheSearch() {
        Context context = RuntimeEnvironment.getApplication();
        // Clearing the active network leaves ConnectivityManager reporting no connection; the
        // search still starts, with an empty scid.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        VepaarRegisterActivity form = Robolectric.buildActivity(VepaarRegisterActivity.class).setup().get();
        ((TextView) form.findViewById(R.id.txt_business_name)).setText("shop");
        form.findViewById(R.id.search_bt).performClick();
        Intent intent = shadowOf(form).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("", intent.getStringExtra("scid"));
    }

    @Test
    public void aRowWithoutACityShowsAndDials() {
        // These extras skip the panel and go straight to the results screen; the one matching
        // business has no city, so its city and country line is GONE.
        Intent intent = new Intent().putExtra("s", "true").putExtra("b_name", "without").putExtra("b_cid", "2")
                .putExtra("b_c_name", "Clothing").putExtra("b_city", "City").putExtra("b_country", "India").putExtra("scid", "21");
        VepaarSearchActivity search = results(intent, "The search resulted in 1 results");
        ListView list = search.findViewById(android.R.id.list);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Tailor without a city", ((TextView) row.findViewById(R.id.a_contect_person)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.ll_city_country).getVisibility());

        // Clicking the contact person sends ACTION_DIAL with the row's number, which opens the
        // dialer rather than placing a call.
        row.findViewById(R.id.b_contect_person).performClick();
        Intent dial = shadowOf(search).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:+91 9811111111", dial.getDataString());
    }

    @Test
    public void registerPanelLeadsToTheRegistrationForm() {
        VepaarRegisterActivity form = Robolectric.buildActivity(VepaarRegisterActivity.class).setup().get();
        form.findViewById(R.id.register_bt).performClick();
        assertEquals(OnlyVeeparRegisterActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
