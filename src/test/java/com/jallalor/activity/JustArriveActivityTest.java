/*
 * Robolectric tests for the just-arrived sticker screen, whose RecyclerView shows one row per
 * category with a nested strip of that category's stickers. Each test logs in, builds the activity
 * and waits for the expected row count. It then measures and lays out the list so that getChildAt
 * can reach each row. The first test follows a row tap into the sticker list activity and checks
 * its grid. The second adds a category with no stickers to the shared provider list and removes it
 * in finally.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.Backend;
import com.jallalor.R;
import com.jallalor.Session;
import com.jallalor.sticker.JustArriveActivity;
import com.jallalor.sticker.StickerListActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.model.Category;
import data.CategoryProvider;

@RunWith(RobolectricTestRunner.class)
public class JustArriveActivityTest {

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    @Test
    public void categoriesShowTheirStickersAndARowOpensItsList() {
        Session.loggedIn();
        JustArriveActivity stickers = Robolectric.buildActivity(JustArriveActivity.class).setup().get();
        RecyclerView rows = stickers.findViewById(R.id.rv_just_arrive);
        Backend.await(() -> rows.getAdapter().getItemCount() == 2);
        // Laying out with a 2000-pixel height leaves room for both rows, so each one exists as a
        // child view.
        rows.measure(0, 0);
        rows.layout(0, 0, 480, 2000);

        for (int i = 0; i < 2; i++) {
            RecyclerView strip = rows.getChildAt(i).findViewById(R.id.rv_sub_cat_imgs);
            String name = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_sub_cat_name)).getText().toString();
            // The test does not rely on row order, so it picks the expected strip size by name:
            // two stickers for "Eid Mubarak", one for the other category.
            assertEquals(name.equals("Eid Mubarak") ? 2 : 1, strip.getAdapter().getItemCount());
        }
        rows.getChildAt(0).findViewById(R.id.rl_main_container).performClick();
        Intent list = shadowOf(stickers).getNextStartedActivity();
        assertEquals(StickerListActivity.class.getName(), list.getComponent().getClassName());

        StickerListActivity shown = Robolectric.buildActivity(StickerListActivity.class, list).setup().get();
        RecyclerView grid = shown.findViewById(R.id.rv_sticker_list);
        Backend.await(() -> grid.getAdapter() != null);
        // The expected grid size follows the id the row sent: category "1" has two stickers and
        // the other has one. The name extra must also appear as the screen's title.
        assertEquals(list.getStringExtra("sub_cate_id").equals("1") ? 2 : 1, grid.getAdapter().getItemCount());
        assertEquals(list.getStringExtra("sub_cate_name"), ((TextView) shown.findViewById(R.id.tv_sticker_category_name)).getText().toString());
    }

    @Test
    public void aCategoryWithNoStickersYetShowsItsProgressBar() {
        Session.loggedIn();
        Category empty = new Category("3", "Muharram", "");
        CategoryProvider.categories.add(empty);
        try {
            JustArriveActivity stickers = Robolectric.buildActivity(JustArriveActivity.class).setup().get();
            RecyclerView rows = stickers.findViewById(R.id.rv_just_arrive);
            Backend.await(() -> rows.getAdapter().getItemCount() == 3);
            rows.measure(0, 0);
            // The 3000-pixel height leaves room for all three rows, the added one included.
            rows.layout(0, 0, 480, 3000);

            int shown = 0;
            for (int i = 0; i < 3; i++) {
                // Only rows whose loading bar is visible are tapped, and exactly one such row is
                // expected: the new empty category.
                if (rows.getChildAt(i).findViewById(R.id.pb_loading).getVisibility() == View.VISIBLE) {
                    rows.getChildAt(i).findViewById(R.id.rl_main_container).performClick();
                    shown++;
                }
            }
            assertEquals(1, shown);
            // Tapping that row must not start the sticker list, since there is nothing to show
            // yet.
            assertNull(shadowOf(stickers).getNextStartedActivity());
        } finally {
            CategoryProvider.categories.remove(empty);
        }
    }
}
