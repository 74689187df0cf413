/*
 * Shows one of two shahadat images and plays the matching raw audio clip, chosen by the "data"
 * string extra on the launching Intent. onCreate reads that extra, looks up the views, wires the
 * listeners and then picks the image. A play tap goes through playSelectedAudio to startPlayback,
 * which builds a new MediaPlayer and starts a Runnable that copies the playback position into the
 * seek bar once a second. The mediaPlayer field and the playing flag are shared by the click
 * handlers, the seek listener, the updater and the lifecycle callbacks. Each lifecycle callback,
 * and each navigation tap, releases any player and nulls the field, so the next play always builds
 * a fresh one.
 */
package com.jallalor.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallalor.R;

import app.config.ActivityConfigurator;

public class ShahadatActivity extends SideBarActivity {

    ImageView shahadatImage, playButton, pauseButton;
    private MediaPlayer mediaPlayer;
    private TextView headerText, shahadText;
    private ImageButton contactUsButton;
    private ProgressBar progressBar;
    private SeekBar seekBar;
    /**
     * Set from a play tap until pause, navigation or a lifecycle callback. startPlayback ignores
     * taps while it is true, and the updater stops rescheduling once it is false.
     */
    private boolean playing = false;
    private String shahadatType;
    private Handler handler = new Handler();
    /**
     * Reschedules itself every 1000 ms only while a player exists, the flag is set and audio is
     * actually playing, so it stops by itself when the clip ends or the field is nulled. Progress
     * is in milliseconds because the max is the duration: 2.5 s into the clip gives progress 2500.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer != null && playing && mediaPlayer.isPlaying()) {
                int currentPosition = mediaPlayer.getCurrentPosition();
                seekBar.setProgress(currentPosition);
                seekBar.postDelayed(progressUpdater, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shahadat_layout);

        setupMenuListeners();

        // This extra decides both the image and the audio, and it is dereferenced below without a
        // null check, so callers must supply it.
        shahadatType = getIntent().getStringExtra("data");
        initViews();
        setListeners();

        // The comparison ignores case, so "lisan ud dawat" also selects the LD image; any other
        // value selects the Arabic image. Both branches configure the bars with the same colors.
        if (shahadatType.equalsIgnoreCase("Lisan Ud Dawat")) {
            ActivityConfigurator.configure(this, ActivityConfigurator.STATUS_BAR_COLOR, ActivityConfigurator.NAVIGATION_BAR_COLOR);
            shahadatImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.img_sahadat_ld));
        } else {
            ActivityConfigurator.configure(this, ActivityConfigurator.STATUS_BAR_COLOR, ActivityConfigurator.NAVIGATION_BAR_COLOR);
            shahadatImage.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.img_sahadat_arabic));
        }
    }


    private void initViews() {

        // This player has no data source. onResume releases and nulls it before any play tap can
        // reach it, and startPlayback then creates its own player from a resource.
        mediaPlayer = new MediaPlayer();
        shahadatImage = findViewById(R.id.shahadat_img);
        seekBar = findViewById(R.id.seekbar_shahadat);
        seekBar.setProgress(0);
        playButton = findViewById(R.id.img_play);
        ImageView downloadButton = findViewById(R.id.img_download);
        pauseButton = findViewById(R.id.img_pause);
        shahadText = findViewById(R.id.tv_shahad);
        // Must run after onCreate has read shahadatType, because the label shows that string.
        shahadText.setText(shahadatType);

        headerText = findViewById(R.id.header_text);
        contactUsButton = findViewById(R.id.contect_us);
        progressBar = findViewById(R.id.progressBar_hide_screen);
        LinearLayout tranceperentLayout = findViewById(R.id.tranceperent_layout);

        progressBar.setVisibility(View.GONE);

    }

    private void setListeners() {

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                playSelectedAudio();
            }
        });

        // Pause acts as a stop: stop then reset returns the player to idle. The next play tap
        // therefore starts the clip from zero with a newly created player instead of resuming.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                playing = false;
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.reset();
                }
                seekBar.setProgress(0);
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags move playback; updates from the updater arrive with fromUser
                // false, so they never feed back into seekTo. A drag to exactly 0 is ignored.
                if (fromUser && progress > 0) {
                    try {
                        mediaPlayer.seekTo(progress);
                        waitForSeekBar();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        contactUsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Releases the player and nulls the field before leaving, so the updater's null
                // check ends it. This activity then finishes, while the header link below keeps it
                // on the back stack.
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                mediaPlayer = null;
                playing = false;
                Intent intent =
                        new Intent(ShahadatActivity.this, ContectUsActivity.class);
                startActivity(intent);
                finish();

            }
        });

        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                mediaPlayer = null;
                playing = false;
                // Releases the player the same way but does not finish, so coming back shows no
                // active player and play builds a new one.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.newsportal.example"));
                startActivity(intent);

            }
        });


    }

    public void playSelectedAudio() {

        // Uses the same case-insensitive test as onCreate, so the audio always matches the image
        // shown.
        if (shahadatType.equalsIgnoreCase("Lisan Ud Dawat")) {
            startPlayback(R.raw.shahadat_ld_audio);
        } else {
            startPlayback(R.raw.shahadat_arabic_audio);
        }
    }

    /**
     * Does nothing while playing is true, so repeated play taps cannot start overlapping players.
     */
    private void startPlayback(int audioResId) {
        if (!playing) {
            playing = true;
            try {
                playButton.setVisibility(View.INVISIBLE);
                pauseButton.setVisibility(View.VISIBLE);
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                mediaPlayer = MediaPlayer.create(this, audioResId);
                mediaPlayer.start();
                seekBar.setProgress(0);
                // Sets the max to the duration in milliseconds, for example 45000 for a 45 s clip,
                // to match the positions the updater writes. The first update is posted 1000 ms
                // after start.
                seekBar.setMax(mediaPlayer.getDuration());
                seekBar.postDelayed(progressUpdater, 1000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Reads the position once after a seek
    private void waitForSeekBar() {
        do {
            try {
                mediaPlayer.getCurrentPosition();
                // The threshold is compared with progress in milliseconds, so any seek past 0.1 s
                // takes the early return. Either exit leaves state unchanged.
                if (seekBar.getProgress() >= 100) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false); // one pass: nothing in it moves the seek bar
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mediaPlayer != null) {
            // Only a playing player is stopped; release follows in any state.
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            mediaPlayer = null;
            handler.removeCallbacks(progressUpdater);
            seekBar.setProgress(0);
            // The field is already null here, so this posted run exits at its null check without
            // rescheduling.
            handler.post(progressUpdater);

            playing = false;

            parentActivity.finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super runs first, so the activity is already finishing when the player is stopped and
        // released.
        super.onBackPressed();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                playing = false;
                mediaPlayer.stop();
                mediaPlayer.reset();
                handler.removeCallbacks(progressUpdater);
                seekBar.setProgress(0);
                handler.post(progressUpdater);

                playing = false;
            }

            mediaPlayer.release();// release resources held by the MediaPlayer
            mediaPlayer = null;
        }
    }

    /**
     * Leaving the foreground ends playback instead of pausing it, and the nulled field means the
     * next play starts from the beginning.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            handler.removeCallbacks(progressUpdater);
            seekBar.setProgress(0);
            handler.post(progressUpdater);

            playing = false;
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Releases before super; usually the field is already null because onPause and onStop ran
        // first.
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate, where it releases the player made in initViews. So the
        // first play tap finds the field null and builds its player from the raw resource.
        super.onResume();

        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
            handler.removeCallbacks(progressUpdater);
            seekBar.setProgress(0);
            handler.post(progressUpdater);

            playing = false;
            mediaPlayer = null;
        }
    }
}
