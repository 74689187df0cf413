/*
 * Checks that tapping play, then pause, then play again on a recitation row takes the progress
 * tick queued at the pause off the adapter's handler and queues the adapter's current one. The
 * adapter gets one audio item. The test makes a holder under a RecyclerView and binds it to
 * position 0. Between clicks it reads the adapter's handler and progressRunnable directly.
 */
package app.adapter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.MediaHost;
import com.jallalor.R;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.DuaItem;

@RunWith(RobolectricTestRunner.class)
public class PlayClickListenerTest {

    @Test
    public void playAfterAPauseKeepsOneProgressLoop() {
        // Registers the raw audio with Robolectric's player shadow, so the player made by the play
        // click can prepare R.raw.ya_seen.
        MediaHost.start();
        Context context = RuntimeEnvironment.getApplication();
        ArrayList<DuaItem> items = new ArrayList<>();
        items.add(new DuaItem(1, "Surat Yaseen", "2nd", "2", "ya_seenpdf.pdf", R.raw.ya_seen));
        RecitationListAdapter adapter = new RecitationListAdapter(context, items, "2", (started, player) -> { });
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The RecyclerView, given a layout manager, is the parent the holder is inflated against.
        RecitationListAdapter.RecitationHolder holder = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(holder, 0);

        holder.playButton.performClick();
        holder.playButton.performClick();   // pause: the loop's next tick stays queued
        // Keeps the queued instance, because the next play may put a new Runnable in
        // progressRunnable; the first check after that click is on this old one.
        Runnable paused = adapter.progressRunnable;
        assertTrue(adapter.handler.hasCallbacks(paused));
        holder.playButton.performClick();
        assertFalse(adapter.handler.hasCallbacks(paused));   // used to run beside the new loop
        assertTrue(adapter.handler.hasCallbacks(adapter.progressRunnable));
    }
}
