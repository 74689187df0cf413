/*
 * Robolectric tests for the notification inbox, opened from the home screen's menu so that a
 * HomeActivity stays beneath it. setUp logs in, builds both activities and waits until the first
 * page of ten notifications has loaded; tearDown resets the database. The tests cover storing the
 * newest id, the audio download for the newest item and paging with "load more". They also cover
 * the detail dialog and its links, the category tabs, reopening with nothing new, and counting a
 * banner tap.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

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

import app.model.NotificationItem;

@RunWith(RobolectricTestRunner.class)
public class NotificationScreenTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private HomeActivity home;
    private NotificationScreen screen;

    @Before
    public void setUp() {
        Session.loggedIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The inbox is built from the intent produced by the home screen's notification menu
        // entry, with home kept as the activity beneath it.
        screen = Robolectric.buildActivity(NotificationScreen.class, SalaatTimingActivityTest.fromMenu(home, R.id.pan_menu_notification)).setup().get();
        // The first page holds ten of the stub's twelve notifications; the other two arrive with
        // "load more".
        Backend.await(() -> screen.notifications.size() == 10);
    }

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    private RecyclerView list() {
        RecyclerView list = screen.findViewById(R.id.recyclervuiew);
        list.measure(0, 0);
        // A 4000-pixel height gives room for every row to exist as a child view.
        list.layout(0, 0, 480, 4000);
        return list;
    }

    @Test
    public void syncsStoresPagesAndOpensANotification() {
        // The newest id, "12", is both stored under "insert_n_id" and first in the list, so items
        // run newest first.
        assertEquals("12", context.getSharedPreferences("N_ID", 0).getString("insert_n_id", ""));
        assertEquals("12", screen.notifications.get(0).getNotificationId());
        // the newest one's audio attachment is downloaded
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("http://127.0.0.1:8089/files/notice_audio.wav", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        screen.findViewById(R.id.txtloadmore).performClick();
        assertEquals(12, screen.notifications.size());
        // After "load more" all twelve are listed, with the oldest id "1" in the last place, index
        // 11.
        assertEquals("1", screen.notifications.get(11).getNotificationId());

        // the home screen counts what came after the newest one seen
        assertEquals("New notifications: Deeni 0, Promo 0", ((TextView) home.findViewById(R.id.tv_inbox)).getText().toString());

        list().getChildAt(0).performClick();
        Intent dialog = shadowOf(screen).getNextStartedActivity();
        NotificationDialogActivity shown = Robolectric.buildActivity(NotificationDialogActivity.class, dialog).setup().get();
        assertEquals("Message number 12", ((TextView) shown.findViewById(R.id.tv_online_message)).getText().toString());
        assertEquals("+91 9000000001", ((TextView) shown.findViewById(R.id.tv_contact_one_text)).getText().toString());
        assertEquals("+91 9000000002", ((TextView) shown.findViewById(R.id.tv_contact_two_text)).getText().toString());
        assertEquals(View.VISIBLE, shown.findViewById(R.id.linear_wdebsite_link).getVisibility());
        // the website opens at once and on a tap, through the home screen that stays beneath the inbox
        assertFalse(home.isFinishing());
        // Opening the dialog starts the website at once through the home activity, which must
        // still be alive. A tap on the link row starts it the same way again.
        assertEquals("http://www.notice-site.example", shadowOf(home).getNextStartedActivity().getDataString());
        shown.findViewById(R.id.linear_wdebsite_link).performClick();
        assertEquals("http://www.notice-site.example", shadowOf(home).getNextStartedActivity().getDataString());
        shown.findViewById(R.id.linear_phone_no).performClick();
        // The phone row dials the first contact number as a tel: URI, and the dialog starts that
        // intent itself.
        assertEquals("tel:+91 9000000001", shadowOf(shown).getNextStartedActivity().getDataString());
    }

    @Test
    public void tabsListOnlyTheirCategory() {
        // after "load more", each tab still lists its own from the first
        screen.findViewById(R.id.txtloadmore).performClick();
        screen.findViewById(R.id.ll_notification_detail_deeni).performClick();
        // The Deeni tab lists eight items, all in that category. The Promo tab then lists the
        // other four, starting with "12", so the two tabs together cover all twelve.
        assertEquals(8, screen.notifications.size());
        for (NotificationItem item : screen.notifications) {
            assertEquals("Deeni", item.getCategory());
        }
        screen.findViewById(R.id.ll_notification_detail_promo).performClick();
        assertEquals(4, screen.notifications.size());
        assertEquals("12", screen.notifications.get(0).getNotificationId());
    }

    @Test
    public void reopeningWithNothingNewKeepsTheLastId() {
        NotificationScreen again = Robolectric.buildActivity(NotificationScreen.class, SalaatTimingActivityTest.fromMenu(home, R.id.pan_menu_notification)).setup().get();
        // The test waits for the reopened screen's downloadPending flag before reading the stored
        // id, which stays "12" because nothing newer arrived.
        Backend.await(() -> again.downloadPending);
        assertEquals("12", context.getSharedPreferences("N_ID", 0).getString("insert_n_id", ""));
    }

    @Test
    public void aBannerTapIsCounted() {
        screen.onItemSelected("http://www.banner-link.example");
        Backend.await(() -> Backend.stubState().getAsJsonObject("banner_clicks").has("http://www.banner-link.example"));
        // A single tap gives a count of 1 for that link in the stub's "banner_clicks" object.
        assertEquals(1, Backend.stubState().getAsJsonObject("banner_clicks").get("http://www.banner-link.example").getAsInt());
    }
}
