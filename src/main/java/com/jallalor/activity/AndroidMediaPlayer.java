/*
 * Plays the audio file named by the "path" extra, with a seek bar and time labels. onCreate picks
 * the background and seek bar drawable from the "resource" extra, then prepares the player
 * synchronously through prepareMedia. onPrepared starts playback, sets the seek bar maximum to the
 * duration in milliseconds and posts progressUpdater. progressUpdater copies the position to the
 * seek bar and refreshes the labels every second while playing. shouldPlay holds what the next tap
 * on the play button does, and the stop button and onDestroy both stop and release the player.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallalor.R;

import java.io.IOException;

public class AndroidMediaPlayer  extends Activity implements MediaPlayer.OnPreparedListener {
    private LinearLayout parentLayout;
    private TextView currentTimeView;
    private TextView endTimeView;
    private SeekBar seekBar;
    private MediaPlayer mediaPlayer;
    private Button playButton;
    private Button stopButton;
    private ProgressBar audioProgress;
    /**
     * true means the next tap starts playback, false means it pauses. It starts false because
     * playback begins on its own in onPrepared.
     */
    private boolean shouldPlay;
    /**
     * Positions and duration are in milliseconds as returned by MediaPlayer; duration stays 0
     * until onPrepared stores it.
     */
    private int currentPosition = 0;
    private boolean isUpdating = true;
    private int  duration=0;
    /**
     * Each run copies the position to the seek bar and reposts itself only while the player is
     * playing. Polling therefore stops after a pause or completion, until the play button posts it
     * again.
     */
    private Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            try
            {
                if (true == isUpdating)
                {
                    // update the progress bar
                    if (seekBar != null)
                    {
                        // The seek bar maximum is set to the duration, so the position in
                        // milliseconds maps directly onto the bar.
                        seekBar.setProgress(mediaPlayer.getCurrentPosition());
                    }

                    // check to see if the media is still playing
                    if (mediaPlayer.isPlaying())
                    {
                        // yes it is, wait 1 second and try again
                        seekBar.postDelayed(progressUpdater, 1000);
                        updateTimeLabels();
                        // Playback is confirmed at this point, so the loading spinner is hidden.
                        audioProgress.setVisibility(View.INVISIBLE);
                       
                    }
                }
            }catch (Exception e){
            	e.printStackTrace();
            }

        }
    };

    public AndroidMediaPlayer() {
        new Handler();
    }

    /**
     * Converts the position and duration from milliseconds into labels. The duration decides the
     * format: under an hour both labels are mm:ss. With a duration of 3,725,000 ms, hour=1,
     * minute=2 and second=5 give "01:02:05", and a position of 65,000 ms is then shown as
     * "00:01:05". Hours wrap at 24.
     */
    private void updateTimeLabels()
    {
    	
        do {
            try {
                currentPosition = mediaPlayer.getCurrentPosition();
                System.out.println("duration - "+duration+" current- "+currentPosition);
                
                int second = (duration / 1000) % 60;
                int minute = (duration / (1000 * 60)) % 60;
                int hour = (duration / (1000 * 60 * 60)) % 24;
                
                int currentPosition_second = (currentPosition / 1000) % 60;
                int currentPosition_minute = (currentPosition / (1000 * 60)) % 60;
                int currentPosition_hour = (currentPosition / (1000 * 60 * 60)) % 24;
                if(hour==0){
                    currentTimeView.setText(String.format("%02d:%02d ",currentPosition_minute,currentPosition_second));
                }else{
                    currentTimeView.setText(String.format("%02d:%02d:%02d ",currentPosition_hour,currentPosition_minute,currentPosition_second));
                } 
                if(hour==0){
                    endTimeView.setText(String.format("%02d:%02d ",minute,second));
                }else{
                	 endTimeView.setText(String.format("%02d:%02d:%02d ",hour,minute,second));
                }
                if (seekBar.getProgress() >= 100) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
               
            }
        } while (false); // one pass: nothing in it moves the seek bar
    }
    /**
     * prepare() blocks until the source is ready. An IOException is printed and the activity
     * finishes without posting the updater. Other exceptions from setDataSource reach the caller.
     */
    public void prepareMedia() {
        // prepareMedia reads the path at call time, so it needs mediaPlayer to be created first,
        // as onCreate does.
        String path = getIntent().getStringExtra("path");
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            finish();
            return;
        }
        // The first update waits one second; if the player is not yet playing then, that run does
        // nothing and is not reposted.
        seekBar.postDelayed(progressUpdater, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.activity_android_media_player);
        seekBar = (SeekBar) findViewById(R.id.progress_bar);
        parentLayout = (LinearLayout) findViewById(R.id.ll_parent);
        try {
            // Each branch compares the "resource" extra with one drawable id, defaulting to
            // download_bg. An unmatched id gets the download_bg background and keeps the seek
            // bar's own progress drawable.
            if(getIntent().getIntExtra("resource" , R.drawable.download_bg) == R.drawable.backgorund_notifi) {

                parentLayout.setBackgroundResource(R.drawable.backgorund_notifi);
                seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar_audio));
            } else if(getIntent().getIntExtra("resource" , R.drawable.download_bg)  == R.drawable.background_important) {

                parentLayout.setBackgroundResource(R.drawable.background_important);
                seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar_audio_namaz_niyat));
            } else if(getIntent().getIntExtra("resource" , R.drawable.download_bg)  == R.drawable.background_safar) {

                parentLayout.setBackgroundResource(R.drawable.background_safar);
                seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar_audio_safar_ni_namaz));
            } else if(getIntent().getIntExtra("resource" , R.drawable.download_bg) == R.drawable.miqaat_bg) {

                parentLayout.setBackgroundResource(R.drawable.miqaat_bg);
                seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.custo_progressbar_audio_tasbeeh));
            } else if(getIntent().getIntExtra("resource" , R.drawable.download_bg)  == R.drawable.ghari_background) {

                parentLayout.setBackgroundResource(R.drawable.ghari_background);
                seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar_audio_ghari));
            }
            else if(getIntent().getIntExtra("resource" , R.drawable.download_bg)  == R.drawable.login_bg) {

                parentLayout.setBackgroundResource(R.drawable.login_bg);
                seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar_audio_safar_ni_namaz));
            }
            else {
                parentLayout.setBackgroundResource(R.drawable.download_bg);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        shouldPlay = false;
        try {
            mediaPlayer =  new MediaPlayer();
            // The player is prepared before the buttons and labels are looked up. The updater
            // first runs after a one-second delay, once onCreate has finished assigning them.
            prepareMedia();
        } catch (Exception e) {
            e.printStackTrace();
        }

        audioProgress=(ProgressBar)findViewById(R.id.audio_progress);
        playButton = (Button) findViewById(R.id.button1);
        currentTimeView = (TextView) findViewById(R.id.mediaTime);
        stopButton = (Button) findViewById(R.id.button3);
        endTimeView = (TextView) findViewById(R.id.mediaEndTime);
        mediaPlayer.setOnPreparedListener(this);
        // Because shouldPlay is false, the button starts with the pause icon to match playback
        // that starts automatically.
        playButton.setBackgroundResource((shouldPlay) ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause);

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playButton.setBackgroundResource(android.R.drawable.ic_media_play);
                 // After completion the next tap calls start(), which plays again from the
                 // beginning.
                 shouldPlay = true;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // fromUser filters out the updater's own setProgress calls, so only drags seek. A
                // drag to exactly 0 does not seek.
                if (fromUser && progress > 0) {
                    try {
                        mediaPlayer.seekTo(progress);
                        updateTimeLabels();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (shouldPlay) {
                        mediaPlayer.start();
                        seekBar.postDelayed(progressUpdater, 1000);
                        playButton.setBackgroundResource(android.R.drawable.ic_media_pause);
                    }
                    else {
                        mediaPlayer.pause();
                        playButton.setBackgroundResource(android.R.drawable.ic_media_play);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The flag flips even if start or pause threw, so it can get out of step with the
                // player after an error.
                shouldPlay = !shouldPlay;
               
            }
        });
        stopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Stop errors are printed. Release and finish still run, so the player is
                    // freed whether or not stopping succeeded.
                    mediaPlayer.pause();
                    mediaPlayer.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mediaPlayer.release();
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mediaPlayer.pause();
            mediaPlayer.stop();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mediaPlayer.release();
        finish();
    }
   

    @Override
    public void onPrepared(MediaPlayer mp) {
        mediaPlayer.start();
        if(mp.isPlaying()){
            audioProgress.setVisibility(View.INVISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }
         duration=mediaPlayer.getDuration();
        seekBar.setMax(duration);
        seekBar.postDelayed(progressUpdater, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
       
    }

}
