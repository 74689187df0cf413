/*
 * Handles a tap on a recitation row's play button, toggling that row's MediaPlayer while
 * adapter.playingPosition acts as a lock that lets one row play at a time. A start notifies
 * adapter.listener, shows the pause icon and starts a progress loop on adapter.handler; a
 * completion listener frees the lock when the track ends. A tap on another row while one holds the
 * lock only shows a toast. ProgressUpdater and SafeProgressUpdater read this object's fields to
 * reach the row's seek bar, time views and player.
 */
package app.adapter;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Toast;

import com.jallalor.R;

class PlayClickListener implements View.OnClickListener {

    final RecitationListAdapter adapter;
    final MediaPlayer player;
    final int position;
    final RecitationListAdapter.RecitationHolder holder;

    PlayClickListener(RecitationListAdapter adapter, MediaPlayer player, int position, RecitationListAdapter.RecitationHolder holder) {
        this.adapter = adapter;
        this.player = player;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // Only one item may play at a time; other items are refused until it stops
        if(adapter.playingPosition==-1){
            // With the lock free, a player that is already playing is paused here; otherwise it is
            // started and takes the lock.
            if(!player.isPlaying()) {
                adapter.listener.onPlayStarted(true, player);
                adapter.playingPosition = position;
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // The lock is cleared only if this row still holds it, so the end of this
                        // track never frees a lock taken by another row.
                        if (adapter.playingPosition == position) {
                            adapter.playingPosition = -1;
                        }
                    }
                });
                player.start();
                holder.playButton.setImageResource(R.drawable.ic_pause);
                // The runnable is stored on the adapter because each tick reposts
                // adapter.progressRunnable. The pending tick of the last loop is removed first, so
                // run(), called directly for the first tick, starts the only loop.
                adapter.handler.removeCallbacks(adapter.progressRunnable);
                adapter.progressRunnable=new SafeProgressUpdater(this);
                adapter.progressRunnable.run();
            }else
            {
                player.pause();
                adapter.playingPosition=-1;
                holder.playButton.setImageResource(R.drawable.audioplay);
            }
        }
        else if(adapter.playingPosition==position) {



            if (!player.isPlaying()) {
                adapter.listener.onPlayStarted(true, player);
                adapter.playingPosition = position;
                player.start();
                holder.playButton.setImageResource(R.drawable.ic_pause);
                adapter.handler.removeCallbacks(adapter.progressRunnable);
                adapter.progressRunnable = new ProgressUpdater(this);
                adapter.progressRunnable.run();

            } else {
                player.pause();
                adapter.playingPosition = -1;
                holder.playButton.setImageResource(R.drawable.audioplay);
            }
        }
        else{
            // Shown for any row other than the one holding the lock.
            Toast.makeText(adapter.context, "First stop another audio then play", Toast.LENGTH_SHORT).show();
        }
    }
}
