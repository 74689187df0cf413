/*
 * Robolectric tests for the monthly dua screen. It reads the month id from default shared
 * preferences and fills three grids: PDFs, audios and combined items. The combined list is stored
 * under "pdfandaudio" on the first visit, so two tests build the activity twice and check the
 * second instance. The third test taps a PDF and then an audio and confirms each download dialog.
 * It lets the media host finish the downloads, then checks the intent that opens each file and the
 * file saved on external storage. Login comes from DownloadsTest.logIn, and the database is reset
 * after each test.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.GridView;
import android.widget.TextView;

import com.jallalor.Backend;
import com.jallalor.MediaHost;
import com.jallalor.R;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MonthlyDuaTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    @Test
    public void theMonthsPdfsAudiosAndCombinedItemsAreListedAndACombinedItemOpensItsDetail() throws Exception {
        DownloadsTest.logIn();
        // Month "9" has one PDF, one audio and one combined item in the stub data. The second test
        // uses month "8", which has no combined item.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("month_dua_id", "9").commit();
        MonthlyDuaActivity first = Robolectric.buildActivity(MonthlyDuaActivity.class).setup().get();
        GridView pdfs = first.findViewById(R.id.grid_pdf);
        GridView audios = first.findViewById(R.id.grid_audio);
        // The wait also covers the stored combined list, because the second instance shows what
        // the first one saved there.
        Backend.await(() -> pdfs.getAdapter() != null && audios.getAdapter() != null
                && !PreferenceManager.getDefaultSharedPreferences(context).getString("pdfandaudio", "").isEmpty());
        assertEquals("Ramadan Dua", ((TextView) pdfs.getAdapter().getView(0, null, pdfs).findViewById(R.id.text_pdf_title)).getText().toString());
        assertEquals(1, audios.getAdapter().getCount());

        // the combined list is kept on the first visit and shown from then on
        MonthlyDuaActivity again = Robolectric.buildActivity(MonthlyDuaActivity.class).setup().get();
        GridView common = again.findViewById(R.id.grid_common);
        // No wait is needed here, since this grid is filled from the stored preference during
        // setup.
        assertEquals(1, common.getAdapter().getCount());
        common.getAdapter().getView(0, null, common).findViewById(R.id.linear_audio_box).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Washeq_Detail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("Ramadan Dua with audio", detail.getStringExtra("title"));
    }

    @Test
    public void aMonthWithoutCombinedItemsOpensAgain() {
        DownloadsTest.logIn();
        // Month 8 still stores a non-empty value, and a second visit must open and show an empty
        // combined grid.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("month_dua_id", "8").commit();
        Robolectric.buildActivity(MonthlyDuaActivity.class).setup();
        Backend.await(() -> !PreferenceManager.getDefaultSharedPreferences(context).getString("pdfandaudio", "").isEmpty());

        MonthlyDuaActivity again = Robolectric.buildActivity(MonthlyDuaActivity.class).setup().get();
        assertEquals(0, ((GridView) again.findViewById(R.id.grid_common)).getAdapter().getCount());
    }

    @Test
    public void aPdfAndAnAudioDownloadOnYesThenTheyOpenAndPlay() throws Exception {
        DownloadsTest.logIn();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("month_dua_id", "9").commit();
        MonthlyDuaActivity screen = Robolectric.buildActivity(MonthlyDuaActivity.class).setup().get();
        GridView pdfs = screen.findViewById(R.id.grid_pdf);
        GridView audios = screen.findViewById(R.id.grid_audio);
        Backend.await(() -> pdfs.getAdapter() != null && audios.getAdapter() != null);

        pdfs.getAdapter().getView(0, null, pdfs).findViewById(R.id.linear_pdf_download).performClick();
        // Each download tap opens a confirm dialog, and only its yes button starts the download.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        MediaHost.completeDownloads();
        // Idling the main looper for two seconds runs what the completed download posted, which
        // starts the viewer.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent open = shadowOf(screen).getNextStartedActivity();
        // The PDF opens as a content URI through the app's file provider, with an explicit PDF
        // type. The downloaded file is 329 bytes on disk.
        assertEquals("content://com.jallalor.fileProvider/external/JallaLor/_MonthlyPdf/ramadan_dua.pdf", open.getData().toString());
        assertEquals("application/pdf", open.getType());
        assertEquals(329, new File(Environment.getExternalStorageDirectory(), "JallaLor/_MonthlyPdf/ramadan_dua.pdf").length());

        audios.getAdapter().getView(0, null, audios).findViewById(R.id.linear_monthly_audio).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        MediaHost.completeDownloads();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(AndroidMediaPlayer.class.getName(), play.getComponent().getClassName());
        // The player gets the download URL as its path, and the audio is also stored in the
        // monthly audio folder.
        assertEquals("http://127.0.0.1:8089/files/ramadan_dua.wav", play.getStringExtra("path"));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "JallaLor/_MonthlyAudio/ramadan_dua.wav").exists());
    }
}
