/*
 * Robolectric tests for the namaz and niyat screen, where tapping a prayer's audio icon either
 * queues a download or plays an already stored file. The fajr helper waits for the list adapter
 * and builds the first group's first child row to reach that icon. One test downloads the file,
 * removes the network and reopens the screen to play from the cache. The other taps twice before
 * the download completes and checks that only one request is queued.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.widget.ExpandableListView;

import com.jallalor.Backend;
import com.jallalor.MediaHost;
import com.jallalor.R;
import com.jallalor.Session;

import java.io.File;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NamazAndNiyatActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    private static View fajr(NamazAndNiyatActivity screen) {
        ExpandableListView list = screen.findViewById(R.id.expListView);
        Backend.await(() -> list.getExpandableListAdapter() != null);
        // getChildView builds the row directly, so the icon is reached without expanding the group
        // or laying out the list.
        return list.getExpandableListAdapter().getChildView(0, 0, false, null, list).findViewById(R.id.iv_namaz_audio);
    }

    @Test
    public void downloadsAnAudioThenPlaysItAndListsOfflineFromTheCache() throws Exception {
        Session.loggedIn();
        MediaHost.start();
        NamazAndNiyatActivity screen = Robolectric.buildActivity(NamazAndNiyatActivity.class).setup().get();
        fajr(screen).performClick();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://127.0.0.1:8089/files/niyat_fajr.wav", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // Completing the downloads writes the file into the music folder named below.
        MediaHost.completeDownloads();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "PrayerDays/_Namaz And Niyat");
        // Clearing the active network makes the reopened screen work without a connection, using
        // only what was cached.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);

        NamazAndNiyatActivity again = Robolectric.buildActivity(NamazAndNiyatActivity.class).setup().get();
        fajr(again).performClick();
        Intent play = shadowOf(again).getNextStartedActivity();
        assertEquals(AndroidMediaPlayer.class.getName(), play.getComponent().getClassName());
        // The cached file name puts "7_" in front of the served name, so "niyat_fajr.wav" is
        // stored as "7_niyat_fajr.wav".
        assertEquals(new File(folder, "7_niyat_fajr.wav").getAbsolutePath(), play.getStringExtra("path"));
        // There is still a single request, because the second screen played the cached file
        // instead of downloading again.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }

    @Test
    public void aSecondDownloadWaitsForTheFirst() {
        Session.loggedIn();
        NamazAndNiyatActivity screen = Robolectric.buildActivity(NamazAndNiyatActivity.class).setup().get();
        View audio = fajr(screen);
        audio.performClick();
        audio.performClick();
        DownloadManager downloads = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The second tap comes while the first download is still pending and adds no new request.
        assertEquals(1, shadowOf(downloads).getRequestCount());
    }
}
