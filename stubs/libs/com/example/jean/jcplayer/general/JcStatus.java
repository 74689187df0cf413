// Stand-in for JcPlayer's JcStatus (not served by any registry): position and length, in
// milliseconds, of the audio JcPlayerView is playing.
package com.example.jean.jcplayer.general;

public class JcStatus {

    private final long currentPosition;
    private final long duration;

    public JcStatus(long currentPosition, long duration) {
        this.currentPosition = currentPosition;
        this.duration = duration;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public long getDuration() {
        return duration;
    }
}
