// Stand-in for JcPlayer's JcPlayerView (not served by any registry): plays the entries of a
// playlist with a MediaPlayer and reports to a JcPlayerManagerListener, with the time once a
// second while playing.
package com.example.jean.jcplayer.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.example.jean.jcplayer.JcPlayerManagerListener;
import com.example.jean.jcplayer.general.JcStatus;
import com.example.jean.jcplayer.model.JcAudio;

import java.util.ArrayList;
import java.util.List;

public class JcPlayerView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<JcAudio> playlist = new ArrayList<>();
    private JcPlayerManagerListener listener;
    private MediaPlayer mediaPlayer;

    private final Runnable timeUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                if (listener != null) {
                    listener.onTimeChanged(status());
                }
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Unlike JcPlayer's JcPlayerView, which inflates its own layout of player controls, this
     * stub's constructor adds no child views, so the view shows no controls and playback runs only
     * through the methods the app calls.
     */
    public JcPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initPlaylist(List<JcAudio> playlist, JcPlayerManagerListener listener) {
        this.playlist = playlist;
        this.listener = listener;
    }

    public List<JcAudio> getMyPlaylist() {
        return playlist;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && mediaPlayer.isPlaying();
    }

    public void playAudio(JcAudio audio) {
        release();
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audio.getPath());
        } catch (Exception e) {
            release();
            if (listener != null) {
                listener.onJcpError(e);
            }
            return;
        }
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.start();
                if (listener != null) {
                    listener.onPreparedAudio(status());
                    listener.onPlaying(status());
                }
                handler.post(timeUpdater);
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                handler.removeCallbacks(timeUpdater);
                if (listener != null) {
                    listener.onCompletedAudio();
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    listener.onJcpError(new IllegalStateException("MediaPlayer error " + what));
                }
                return true;
            }
        });
        mediaPlayer.prepareAsync();
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(timeUpdater);
            if (listener != null) {
                listener.onPaused(status());
            }
        }
    }

    public void kill() {
        release();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser && mediaPlayer != null) {
            mediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    private JcStatus status() {
        return new JcStatus(mediaPlayer.getCurrentPosition(), mediaPlayer.getDuration());
    }

    private void release() {
        handler.removeCallbacks(timeUpdater);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
