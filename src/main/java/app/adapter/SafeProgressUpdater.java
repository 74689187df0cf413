/*
 * Runs the same progress tick as ProgressUpdater, with its whole body inside a try block that
 * prints any exception. PlayClickListener uses it when it starts a player while no row holds the
 * lock. Because the repost is the second statement, an exception from setProgress skips it and the
 * loop stops, while one thrown after the repost leaves the loop running.
 */
package app.adapter;

import java.util.concurrent.TimeUnit;

class SafeProgressUpdater implements Runnable {
    final PlayClickListener clickListener;

    SafeProgressUpdater(PlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        try {
            clickListener.holder.seekBar.setProgress(clickListener.player.getCurrentPosition());
            // Reposts the adapter's current runnable, which after a restart may be a different
            // object from this one.
            clickListener.adapter.handler.postDelayed(clickListener.adapter.progressRunnable, 10);

            int currentDurationMills = clickListener.player.getCurrentPosition();
            // Same split as ProgressUpdater: a position of 0 writes the total duration to the
            // end-time view, and anything else writes the elapsed time, e.g. 125,000 ms as "02:05
            // ".
            if (currentDurationMills != 0) {

                long minutes = TimeUnit.MILLISECONDS.toMinutes(currentDurationMills);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(currentDurationMills);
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
        catch (Exception ex){
            ex.printStackTrace();
        }
    }
}
