/*
 * A Robolectric test of the ziyarat screen. Picking a country and then a city lists that city's
 * mazaraat above a footer with address and phone, and a click opens MazraatDetailActivity with the
 * entry's id. Each step waits for lists that fill after the screen is built, and the database is
 * reset after the test.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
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

@RunWith(RobolectricTestRunner.class)
public class ZiyaraatActivityTest {

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }


    @Test
    public void countryThenCityListsMazaraatWithAddressAndOpensOne() {
        Session.loggedIn();
        ZiyaraatActivity ziyarat = Robolectric.buildActivity(ZiyaraatActivity.class).setup().get();
        Spinner country = ziyarat.findViewById(R.id.spn_country);
        Spinner city = ziyarat.findViewById(R.id.spn_city);
        // the "Select Country" row loads no cities first
        Backend.await(() -> city.getAdapter() != null);
        Backend.select(country, "India");
        assertEquals(3, country.getCount());
        Backend.await(() -> city.getCount() == 3);
        Backend.select(city, "Mumbai");
        ListView list = ziyarat.findViewById(android.R.id.list);
        Backend.await(() -> "Bhendi Bazaar, Mumbai".contentEquals(((TextView) ziyarat.footerLayout.findViewById(R.id.address)).getText()));

        assertEquals("022 2000 0001", ((TextView) ziyarat.footerLayout.findViewById(R.id.tele_one)).getText().toString());
        // The adapter holds two rows more than the entries, so this city shows two mazaraat, at
        // positions 1 and 2 in this test.
        assertEquals(2, list.getAdapter().getCount() - 2);
        TextView name = list.getAdapter().getView(2, null, list).findViewById(R.id.tv_mazaat_name);
        assertEquals("MAZAAR OF SAIYEDI SADIQ ALI", name.getText().toString());

        // performItemClick with a null view and id 0 still reaches the screen's item listener; the
        // started intent carries the entry's id as an int extra.
        list.performItemClick(null, 1, 0);
        Intent detail = shadowOf(ziyarat).getNextStartedActivity();
        assertEquals(1, detail.getIntExtra("id", 0));
        // The detail screen is built from that very intent and fills its name later, hence the
        // wait for non-empty text.
        MazraatDetailActivity shown = Robolectric.buildActivity(MazraatDetailActivity.class, detail).setup().get();
        Backend.await(() -> ((TextView) shown.findViewById(R.id.tv_mazraat_detail_name)).getText().length() > 0);
        assertEquals("MAZAAR OF SAIYEDI FAKHRUDDIN", ((TextView) shown.findViewById(R.id.tv_mazraat_detail_name)).getText().toString());
        assertEquals("A place of ziyarat in the city.", ((TextView) shown.findViewById(R.id.tv_discription_text)).getText().toString());
    }
}
