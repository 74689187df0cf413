/*
 * Exercises the app's media screens under Robolectric: the bundled PDF viewer, a single-file audio
 * player, the seven-day surah list, the shahadat page, the washeq playlist with its detail page,
 * and the Friday banner in plain and miqaat modes. Playback is observed through the MediaPlayer
 * objects that MediaHost collects as screens create them. Seek bars are driven through their
 * registered listeners, and the main looper's clock is advanced by hand so completion and timed
 * callbacks run. Every test starts logged in through the downloads test helper and resets the
 * backend database afterwards.
 */
package com.jallalor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.Backend;
import com.jallalor.MediaHost;
import com.jallalor.R;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest {

    /**
     * The Robolectric application, used here to write the shared preference the seven-day screen
     * reads.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Reuses the downloads test's login, so every screen opens with a signed-in user.
        DownloadsTest.logIn();
    }

    @After
    public void tearDown() {
        Backend.resetDatabase();
    }

    private static MediaPlayer lastPlayer() {
        // Takes the most recently created player, as MediaHost keeps them in creation order at the
        // end of its list. With no players yet, the index is -1 and the lookup fails.
        return MediaHost.players.get(MediaHost.players.size() - 1);
    }

    /** A user's drag of the seek bar to the given position. */
    private static void drag(SeekBar bar, int progress) {
        // setProgress alone reports fromUser as false, so the listener is called again with true
        // to reach the user-seek path. The looper is then drained so posted UI updates run before
        // the assertions.
        bar.setProgress(progress);
        shadowOf(bar).getOnSeekBarChangeListener().onProgressChanged(bar, progress, true);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A row as the list binds it. */
    @SuppressWarnings("unchecked")
    private static View bound(RecyclerView list, int position) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        // A new holder of view type 0 is created and bound on every call, with no layout pass.
        // Each call therefore returns a fresh view for that position, and binding a row twice
        // shows what the adapter keeps across binds.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    private static void idle(int millis) {
        // Advances the main looper's clock by the given milliseconds and runs every task that
        // falls due in that span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bundledPdfOpensInTheViewer() {
        // The viewer places the named asset in the cache directory. That file's byte length is
        // compared with the bundled asset's.
        PdfViewActivity screen = Robolectric.buildActivity(PdfViewActivity.class,
                new Intent().putExtra("pdfname", "ya_seenpdf.pdf")).setup().get();
        // the named asset is what the view opened (PdfRenderer itself does not render here)
        assertEquals(329, new File(screen.getCacheDir(), "ya_seenpdf.pdf").length());
    }

    @Test
    public void playerPlaysAFilePausesSeeksNearTheStartAndStops() throws Exception {
        // Places a wav file under the public downloads folder through the downloads test helper.
        // Its path goes to the player together with the background drawable.
        File file = DownloadsTest.stored(Environment.DIRECTORY_DOWNLOADS, "JallaLor/Quran/Surah 01_surah01.wav");
        AndroidMediaPlayer screen = Robolectric.buildActivity(AndroidMediaPlayer.class, new Intent()
                .putExtra("path", file.getPath()).putExtra("resource", R.drawable.miqaat_bg)).setup().get();
        MediaPlayer player = lastPlayer();
        // Playback starts only after the prepared callback, which MediaHost delivers on demand, so
        // isPlaying is checked after it.
        MediaHost.deliverPrepared(player);
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.miqaat_bg, shadowOf(screen.findViewById(R.id.ll_parent).getBackground()).getCreatedFromResId());

        // button1 toggles between pause and play, as the two clicks here show.
        screen.findViewById(R.id.button1).performClick();
        assertFalse(player.isPlaying());
        drag(screen.findViewById(R.id.progress_bar), 50);   // used to spin for ever below 100
        assertEquals(50, player.getCurrentPosition());
        // At this very short duration the end-time label reads as minutes and seconds, followed by
        // a trailing space.
        assertEquals("00:00 ", ((TextView) screen.findViewById(R.id.mediaEndTime)).getText().toString());
        screen.findViewById(R.id.button1).performClick();
        assertTrue(player.isPlaying());
        // button3 closes the screen.
        screen.findViewById(R.id.button3).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void sevenDaySurahsHighlightTodayPlayAtSpeedAndOpenTheirPdf() {
        // The stored h_date string is what the screen reads to pick today's entry. Its day number
        // 4 is the label that row 2 shows highlighted.
        context.getSharedPreferences("H_DATE", Context.MODE_PRIVATE).edit().putString("h_date", "Monday 4 Ramadan-al-Moazzam 1445").commit();
        SevenDayDuaActivity screen = Robolectric.buildActivity(SevenDayDuaActivity.class).setup().visible().get();
        RecyclerView list = screen.findViewById(R.id.recylerviewsevendua);
        assertEquals(6, list.getAdapter().getItemCount());
        TextView today = bound(list, 2).findViewById(R.id.tvdate);
        assertEquals("4th", today.getText().toString());
        // Today's date text is opaque white (0xffffffff), while the other rows use some other
        // color.
        assertEquals(0xffffffff, today.getCurrentTextColor());
        TextView other = bound(list, 0).findViewById(R.id.tvdate);
        assertTrue(other.getCurrentTextColor() != 0xffffffff);

        View row = bound(list, 0);
        // Play on row 0 starts the screen's mediaPlayer. Forward then switches the speed label to
        // 1.5x, and the pdf button starts PdfViewActivity with the surah's bundled PDF name.
        row.findViewById(R.id.btnplay).performClick();
        assertTrue(screen.mediaPlayer.isPlaying());
        row.findViewById(R.id.btnforward).performClick();
        assertEquals("1.5x", ((TextView) row.findViewById(R.id.btnforward)).getText().toString());
        row.findViewById(R.id.btnpdf).performClick();
        Intent pdf = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PdfViewActivity.class.getName(), pdf.getComponent().getClassName());
        assertEquals("ya_seenpdf.pdf", pdf.getStringExtra("pdfname"));

        // the row bound again while it plays keeps its player, so play after its pause resumes it
        MediaPlayer first = screen.mediaPlayer;
        // Counting players before rebinding shows that binding row 0 again creates no new player.
        int made = MediaHost.players.size();
        View again = bound(list, 0);
        assertEquals(made, MediaHost.players.size());
        again.findViewById(R.id.btnPause).performClick();
        again.findViewById(R.id.btnplay).performClick();
        assertTrue(first.isPlaying());

        // the row bound again while it plays shows pause, which stops it and frees the other rows
        bound(list, 0).findViewById(R.id.btnPause).performClick();
        assertFalse(first.isPlaying());
        bound(list, 1).findViewById(R.id.btnplay).performClick();
        assertTrue(screen.mediaPlayer.isPlaying());
        // Advancing 300 ms lets row 1's track reach its end, after which another row's play button
        // starts a new track.
        idle(300);   // played to its end
        bound(list, 3).findViewById(R.id.btnplay).performClick();
        assertTrue(screen.mediaPlayer.isPlaying());
    }

    @Test
    public void shahadatHeaderWorksBeforePlayThenPlaysSeeksAndPauses() {
        ActivityController<ShahadatActivity> controller = Robolectric.buildActivity(ShahadatActivity.class,
                new Intent().putExtra("data", "Lisan Ud Dawat")).setup();
        ShahadatActivity screen = controller.get();
        // The data extra picks the header image; this value selects the Lisan Ud Dawat picture.
        assertEquals(R.drawable.img_sahadat_ld, shadowOf(((android.widget.ImageView) screen.findViewById(R.id.shahadat_img)).getDrawable()).getCreatedFromResId());
        screen.findViewById(R.id.header_text).performClick();   // used to throw: no player yet
        // The header click starts an ACTION_VIEW intent before any player exists.
        assertEquals(Intent.ACTION_VIEW, shadowOf(screen).getNextStartedActivity().getAction());

        // Play creates the player, so lastPlayer is read only after this click.
        screen.findViewById(R.id.img_play).performClick();
        MediaPlayer player = lastPlayer();
        assertTrue(player.isPlaying());
        drag(screen.findViewById(R.id.seekbar_shahadat), 20);
        assertEquals(20, player.getCurrentPosition());
        screen.findViewById(R.id.img_pause).performClick();
        // Pausing swaps the buttons back, leaving the play image visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_play).getVisibility());

        screen.findViewById(R.id.img_play).performClick();
        // The activity is paused and resumed while audio plays, so the next pause click must still
        // find a player to act on.
        controller.pause().resume();   // left while playing and back
        screen.findViewById(R.id.img_pause).performClick();   // used to throw: the player was gone
        assertEquals(View.VISIBLE, screen.findViewById(R.id.img_play).getVisibility());
    }

    @Test
    public void washeqPlaysInOrderWrapsToTheFirstAndOpensARow() {
        Washeq_Activity screen = Robolectric.buildActivity(Washeq_Activity.class).setup().visible().get();
        TextView name = screen.findViewById(R.id.textaudioname);
        // Play starts the first track of the fixed list, and its title shows in textaudioname.
        screen.findViewById(R.id.btnplay).performClick();
        assertEquals("Qul auzu birabbin naas", name.getText().toString());
        drag(screen.findViewById(R.id.seekBar), 10);
        assertEquals(10, lastPlayer().getCurrentPosition());
        screen.findViewById(R.id.btnforward).performClick();
        assertEquals("1.5x", ((TextView) screen.findViewById(R.id.btnforward)).getText().toString());
        // After 200 ms plus 2000 ms of clock time, playback is on the second title, because the
        // screen starts the next track itself when one ends.
        idle(200 + 2000);
        assertEquals("Qul auzoo bi rabbil-falaq", name.getText().toString());
        // A further 23 steps of 2200 ms carry playback to the last title. It stops there, with the
        // play button visible again.
        idle(23 * 2200);
        assertEquals("Laaa uqsimu bihaazal balad", name.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnplay).getVisibility());
        screen.findViewById(R.id.btnplay).performClick();   // used to run past the last track
        assertEquals("Qul auzu birabbin naas", name.getText().toString());

        // The plus image raises the counter, which is shown as an ordinal starting at 1st.
        screen.findViewById(R.id.img_plus).performClick();
        assertEquals("1st", ((TextView) screen.findViewById(R.id.text_counter)).getText().toString());
        screen.findViewById(R.id.header_text).performClick();   // releases the player
        screen.findViewById(R.id.btnPause).performClick();      // used to stop a released player
        GridView grid = screen.findViewById(R.id.grid_audio);
        // Item 3's view is built straight from the grid adapter and its parent layout is clicked,
        // which starts the detail screen for that position.
        grid.getAdapter().getView(3, null, grid).findViewById(R.id.linear_parent).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Started intents without a component, which are implicit ones, are skipped until the
        // explicit detail intent is reached.
        while (detail != null && detail.getComponent() == null) {
            detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(Washeq_Detail_Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3, detail.getIntExtra("position", -1));

        // The detail screen is built from the captured intent, so its title and position come from
        // the grid click.
        Washeq_Detail_Activity page = Robolectric.buildActivity(Washeq_Detail_Activity.class, detail).setup().get();
        assertEquals(detail.getStringExtra("title"), ((TextView) page.findViewById(R.id.tv_shahad)).getText().toString());
        page.findViewById(R.id.img_play).performClick();
        assertTrue(lastPlayer().isPlaying());
        // The detail page's seek bar moves the player that the detail page created.
        drag(page.findViewById(R.id.seekbar_shahadat), 30);
        assertEquals(30, lastPlayer().getCurrentPosition());
    }

    @Test
    public void fridayBannerPlaysPausesAndSeeksItsAudio() throws Exception {
        // With data set to fridaybanner, the screen starts playing on creation, without any click.
        Friday_Banner_Activity banner = Robolectric.buildActivity(Friday_Banner_Activity.class,
                new Intent().putExtra("data", "fridaybanner")).setup().get();
        assertTrue(lastPlayer().isPlaying());
        drag(banner.findViewById(R.id.seekbar_friday_audio), 40);
        assertEquals(40, lastPlayer().getCurrentPosition());
        banner.findViewById(R.id.img_pause).performClick();
        banner.findViewById(R.id.img_play).performClick();
        assertTrue(lastPlayer().isPlaying());

    }

    @Test
    public void fridayBannerMiqaatModeDownloadsItsImageAndAudioFirstThenPlays() {
        // Miqaat data is a JSON object with an m_id, an image URL and an audio URL. Downloaded
        // files are named with the m_id as a prefix, as the paths checked below show.
        String data = "{\"m_id\":\"7\",\"image\":\"http://127.0.0.1:8089/files/banner1.png\","
                + "\"audio\":\"http://127.0.0.1:8089/files/recitation.wav\"}";
        ActivityController<Friday_Banner_Activity> first = Robolectric.buildActivity(Friday_Banner_Activity.class,
                new Intent().putExtra("is_miqat_play", true).putExtra("miqat_data", data)).setup();
        // In miqaat mode, playback waits for the downloads, so the player exists but is idle while
        // the progress bar shows.
        assertFalse(lastPlayer().isPlaying());
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.progress_bar).getVisibility());
        // the host cannot decode a file image on SDK 35 (no ImageDecoder fd shadow): leave before it shows
        first.destroy();

        // the same item without an image: its audio is fetched, then played from the file
        Friday_Banner_Activity banner = Robolectric.buildActivity(Friday_Banner_Activity.class, new Intent()
                .putExtra("is_miqat_play", true).putExtra("miqat_data", data.replace("http://127.0.0.1:8089/files/banner1.png", "null"))).setup().get();
        // MediaHost completes the queued downloads, including the image queued by the first
        // screen. The clock is then advanced so the completion handling runs.
        MediaHost.completeDownloads();
        idle(2000);
        File folder = new File(Environment.getExternalStorageDirectory(), "SampleApp");
        assertEquals(139, new File(folder, "_MiqaatImage/7banner1.png").length());
        assertTrue(new File(folder, "_Miqaat/7recitation.wav").exists());
        // Once the audio file is on disk, the progress bar is hidden and playback runs from that
        // file.
        assertEquals(View.GONE, banner.findViewById(R.id.progress_bar).getVisibility());
        assertTrue(lastPlayer().isPlaying());
    }

    @Test
    public void fridayBannerMiqaatWithoutAudioIgnoresAnotherDownloadsCompletion() {
        // Both URLs are the string null, so this item has nothing to download.
        String data = "{\"m_id\":\"8\",\"image\":\"null\",\"audio\":\"null\"}";
        Friday_Banner_Activity banner = Robolectric.buildActivity(Friday_Banner_Activity.class,
                new Intent().putExtra("is_miqat_play", true).putExtra("miqat_data", data)).setup().get();
        // A completion broadcast for an unrelated download id reaches the screen's receivers.
        banner.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 42L));
        idle(2000);   // used to throw: the audio receiver fetched the missing audio
        // The audio panel stays invisible because this item has no audio.
        assertEquals(View.INVISIBLE, banner.findViewById(R.id.rl_shahadat).getVisibility());
    }

    @Test
    public void fridayBannerMiqaatDataThatDoesNotParseLeavesTheScreenSafely() {
        // Miqaat data that is not JSON leaves the screen without an audio source or registered
        // receivers.
        ActivityController<Friday_Banner_Activity> controller = Robolectric.buildActivity(Friday_Banner_Activity.class,
                new Intent().putExtra("is_miqat_play", true).putExtra("miqat_data", "not json")).setup();
        controller.get().findViewById(R.id.img_play).performClick();   // used to throw: no audio
        controller.destroy();   // used to throw: the receivers were never registered
    }

    @Test
    public void fridayBannerMiqaatDownloadsStartOnceStorageIsGranted() {
        // Both storage permissions start out denied, so setup asks for them before any download.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        String data = "{\"m_id\":\"9\",\"image\":\"null\",\"audio\":\"http://127.0.0.1:8089/files/recitation.wav\"}";
        ActivityController<Friday_Banner_Activity> controller = Robolectric.buildActivity(Friday_Banner_Activity.class,
                new Intent().putExtra("is_miqat_play", true).putExtra("miqat_data", data)).setup();
        // The requested list is read back from the shadow and granted. The result callback is then
        // invoked by hand, as the system would after the dialog, with both entries granted.
        String[] asked = shadowOf(controller.get()).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        controller.get().onRequestPermissionsResult(5, asked, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        shadowOf(Looper.getMainLooper()).idle();
        // Downloads begin only after the grant. Completing them and advancing the clock puts the
        // audio in place and starts playback.
        MediaHost.completeDownloads();
        idle(2000);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "SampleApp/_Miqaat/9recitation.wav").exists());
        assertTrue(lastPlayer().isPlaying());
    }
}
