/*
 * Runs one tick of a row's playback progress loop: copies the player's position to the seek bar,
 * reposts adapter.progressRunnable on the adapter's handler after 10 ms, and writes either the
 * elapsed or the total time. The repost goes to the adapter field, not to this object, so once
 * PlayClickListener removes the pending tick and puts a new runnable there, the loop belongs to
 * the new one. Nothing in run ends the loop; only removeCallbacks on the handler does.
 */
package app.adapter;

import java.util.concurrent.TimeUnit;

class ProgressUpdater implements Runnable {
    final PlayClickListener clickListener;

    ProgressUpdater(PlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        clickListener.holder.seekBar.setProgress(clickListener.player.getCurrentPosition());
        clickListener.adapter.handler.postDelayed(clickListener.adapter.progressRunnable, 10);

        int currentDurationMills = clickListener.player.getCurrentPosition();
        // A position of 0 means playback has not moved yet, so the total duration is written to
        // the end-time view instead.
        if (currentDurationMills != 0) {

            long minutes = TimeUnit.MILLISECONDS.toMinutes(currentDurationMills);
            long seconds = TimeUnit.MILLISECONDS.toSeconds(currentDurationMills);
            // Example: 45,000 ms gives minutes 0 and seconds 45, shown as "00:45 "; 125,000 ms
            // gives minutes 2 and seconds 125, reduced to 5, shown as "02:05 ".
            if (minutes == 0) {
                clickListener.holder.currentTimeView.setText(String.format("%02d:%02d ", minutes, seconds));
            } else if (seconds >= 60) {
                seconds = seconds - (60 * minutes);
                clickListener.holder.currentTimeView.setText(String.format("%02d:%02d ", minutes, seconds));
            }
        } else {
            currentDurationMills = clickListener.player.getDuration();
            long minutes1 = TimeUnit.MILLISECONDS.toMinutes(currentDurationMills);
            long seconds1 = TimeUnit.MILLISECONDS.toSeconds(currentDurationMills);
            if (minutes1 == 0) {
                clickListener.holder.endTimeView.setText(String.format("%02d:%02d ", minutes1, seconds1));
            } else if (seconds1 >= 60) {
                seconds1 = seconds1 - (60 * minutes1);
                clickListener.holder.endTimeView.setText(String.format("%02d:%02d ", minutes1, seconds1));
            }
        }
    }
}
