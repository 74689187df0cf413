/*
 * Robolectric tests that drive the important-links screen against the stub backend. Each test logs
 * a session in, builds the activity, waits until its expandable list has an adapter, then checks
 * the groups and children it shows. The first test also clicks a child and reads the browser
 * intent the activity started. The second appends a group with no links to the stub's shared JSON
 * and removes it in finally, so later tests see the original data.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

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

import app.model.ChildItem;
import app.model.GroupItem;

@RunWith(RobolectricTestRunner.class)
public class ImportantLinksActivityTest {

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    @Test
    public void listsGroupsAndOpensALink() {
        Session.loggedIn();
        ImportantLinksActivity links = Robolectric.buildActivity(ImportantLinksActivity.class).setup().get();
        ExpandableListView list = links.findViewById(R.id.expListView);
        // The adapter may not be set yet when setup returns, so the test waits for it before
        // reading groups.
        Backend.await(() -> list.getExpandableListAdapter() != null);

        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        assertEquals(2, adapter.getGroupCount());
        // The test does not rely on group order, so it finds the index of "Official": 0 if group 0
        // has that title, otherwise the other of the two groups, 1.
        int official = ((GroupItem) adapter.getGroup(0)).getTitle().equals("Official") ? 0 : 1;
        assertEquals(2, adapter.getChildrenCount(official));
        assertEquals("Calendar", ((ChildItem) adapter.getChild(official, 1)).getTitle());

        list.expandGroup(official);
        // A click goes by flat list position, which counts only visible rows, so the group is
        // expanded first; with "Official" at 0, child 1 sits at flat position 2 after the group
        // row and child 0.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(official, 1)), 0);
        Intent browser = shadowOf(links).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.calendar-portal.example", browser.getDataString());
    }

    @Test
    public void aGroupWithoutLinksIsListedWithTheOthers() {
        Session.loggedIn();
        JsonObject empty = new JsonObject();
        empty.addProperty("title", "News");
        // Adding to the array returned by stubState changes what the screen receives, which is why
        // three groups are then expected.
        JsonArray groups = Backend.stubState().getAsJsonArray("important_links");
        groups.add(empty);
        try {
            ImportantLinksActivity links = Robolectric.buildActivity(ImportantLinksActivity.class).setup().get();
            ExpandableListView list = links.findViewById(R.id.expListView);
            Backend.await(() -> list.getExpandableListAdapter() != null);
            assertEquals(3, list.getExpandableListAdapter().getGroupCount());
        } finally {
            // This restores the shared stub data even when the assertion fails.
            groups.remove(empty);
        }
    }
}
