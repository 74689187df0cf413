/*
 * Plays a single audio file, passed in the "path" extra, through a JcPlayerView, with its own
 * play, pause and close buttons, a seek bar, time labels and a loading spinner. onCreate builds a
 * one-item playlist, hands it to the view with this activity as listener, and starts playback at
 * once. From then on, the view's time callbacks drive the seek bar and labels through the UI
 * thread, and completion resets the buttons. Button taps and user seek drags go back to the view,
 * and onDestroy kills it.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallalor.R;
import com.example.jean.jcplayer.view.JcPlayerView;

import java.util.ArrayList;

import com.example.jean.jcplayer.JcPlayerManagerListener;
import com.example.jean.jcplayer.general.JcStatus;

import com.example.jean.jcplayer.model.JcAudio;

/**
 * Dialog player around a JcPlayerView. It gets callbacks through JcPlayerManagerListener, but
 * only onTimeChanged and onCompletedAudio do anything here.
 */
public class AudioPlayerDialogActivity extends Activity implements View.OnClickListener, JcPlayerManagerListener,SeekBar.OnSeekBarChangeListener {

    private JcPlayerView jcPlayerView;
    SeekBar seekBar;
    Button playButton;
    Button pauseButton;
    Button closeButton;
    TextView currentTimeView;
    TextView endTimeView;
    
    ProgressBar audioProgress;
    /**
     * Holds at most one JcAudio. It stays empty when no usable path was given, and both the play
     * and pause buttons check it before touching the player.
     */
    ArrayList<JcAudio> playlist;
    String audioPath="";
    
    /**
     * Shows the pause button by default and switches back to the play button when jcPlayerView.isPlaying()
     * is false.
     */
    private void updateDisplay(String currentTime, String endTime) {
        currentTimeView.setText(currentTime);
        endTimeView.setText(endTime);
        playButton.setVisibility(ProgressBar.INVISIBLE);
        pauseButton.setVisibility(ProgressBar.VISIBLE);
        // Any time update means playback has advanced, so the spinner shown by play or seek is
        // hidden here.
        audioProgress.setVisibility(ProgressBar.INVISIBLE);
        if(!jcPlayerView.isPlaying()){
        	
        	 playButton.setVisibility(ProgressBar.VISIBLE);
      	  pauseButton.setVisibility(ProgressBar.INVISIBLE);
        }
    }
    
    private void resetDisplay() {
        // Posted to the UI thread, like updateDisplayOnUiThread, so that it can be called from any
        // thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                playButton.setVisibility(ProgressBar.VISIBLE);
                pauseButton.setVisibility(ProgressBar.INVISIBLE);
                // After completion the elapsed label copies the end label, so it shows the full
                // length.
                currentTimeView.setText(endTimeView.getText());
            }
        });
    }
    
    /**
     * Lets onTimeChanged update the labels from whatever thread it is called on.
     */
    private void updateDisplayOnUiThread(final String currentTime, final String endTime) {
        runOnUiThread(() -> updateDisplay(currentTime, endTime));
    }
    
    
    @Override
	public void onPreparedAudio(JcStatus status) {
	}

	@Override
	public void onJcpError(Throwable throwable) {
	}

	@Override
	public void onPaused(JcStatus status) {
	}

	@Override
	public void onContinueAudio(JcStatus status) {
	}

	@Override
	public void onPlaying(JcStatus status) {
	}

	@Override
	public void onStopped(JcStatus status) {
	}

	@Override
	  public void onTimeChanged(JcStatus jcStatus) {
		  // getCurrentPosition() becomes the progress and getDuration() the max, so both must use the
		  // same unit. The cast to int narrows the long value.
		  int currentPosition = (int) jcStatus.getCurrentPosition();
		  
	       seekBar.setProgress(currentPosition);
	       seekBar.setMax((int) jcStatus.getDuration());
	       
	       updateDisplayOnUiThread(formatTime(jcStatus.getCurrentPosition()), formatTime( jcStatus.getDuration()));
		
	}

	@Override
	public void onCompletedAudio() {
	      resetDisplay();
	}
    
    public String formatTime(long time) {
		// After this division, ms holds whole seconds. For example, 3725000 gives 3725, then hours
		// 1, minutes 2 and seconds 5, returned as "1:2:5" with no zero padding.
		final long ms = time / 1000;
		final long hours = ms / 3600;
		final long mns = ms % 3600 / 60;
		final long scs = ms % 3600 % 60;
		return (hours) + ":" + (mns) + ":" + (scs);
	}
   
    public void initViews() {
    	currentTimeView=(TextView)findViewById(R.id.mediaTime);
		
		endTimeView=(TextView)findViewById(R.id.mediaEndTime);
		
    	jcPlayerView = (JcPlayerView) findViewById(R.id.jcplayer);
    	audioProgress=(ProgressBar)findViewById(R.id.audio_progress);
    	
    	playButton=(Button)findViewById(R.id.buttonPlay);
    	pauseButton=(Button)findViewById(R.id.buttonPause);
    	closeButton=(Button)findViewById(R.id.btn_close);
    	
    	playButton.setOnClickListener(this);
    	pauseButton.setOnClickListener(this);
    	closeButton.setOnClickListener(this);
    	
    	seekBar =(SeekBar) findViewById(R.id.seekBarPlayer);
    	seekBar.setProgress(0);
    	// Temporary max of 100 until onTimeChanged sets the real one.
    	seekBar.setMax(100);
    	seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.custo_progressbar_audio_tasbeeh));
    	seekBar.setOnSeekBarChangeListener(this);
        
    }


    @Override
    public void onClick(View v) {

        // Dispatches on the view id, because this activity is the click listener for all three
        // buttons.
        switch (v.getId()) {
           
            case R.id.btn_close:
            	
            	finish();
                
                break;

            case R.id.buttonPause:

                // Pause acts only while something is playing, and the buttons swap at once rather
                // than waiting for a callback.
                if (playlist.size() > 0 && jcPlayerView.isPlaying()) {
                	playButton.setVisibility(ProgressBar.VISIBLE);
                    pauseButton.setVisibility(ProgressBar.INVISIBLE);
                    jcPlayerView.pause();
                }

                break;

            case R.id.buttonPlay:

                // Play starts the first playlist item through playAudio. The play button is
                // removed and the spinner shown until the next time update calls updateDisplay.
                if (playlist.size() > 0) {
                    if (!jcPlayerView.isPlaying()) {
                    	playButton.setVisibility(ProgressBar.GONE);
                        audioProgress.setVisibility(ProgressBar.VISIBLE);
                    	jcPlayerView.playAudio(jcPlayerView.getMyPlaylist().get(0));
                    	
                    }
                }

                break;

            
        }
   
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_audio_player_dialog);

        playlist = new ArrayList<>();
        initViews();

        // Without a non-empty path nothing is queued, and the empty playlist then makes the play
        // and pause buttons do nothing.
        if (getIntent().hasExtra("path")) {
				audioPath = getIntent().getStringExtra("path");
			
				if(!audioPath.equals("")){
           playlist.add(JcAudio.createFromFilePath("", audioPath));

           
           // initPlaylist comes before playAudio, which takes its item back from getMyPlaylist.
           jcPlayerView.initPlaylist(playlist, this);
   			 if(!jcPlayerView.isPlaying()){
                 
              	playButton.setVisibility(ProgressBar.GONE);
                  audioProgress.setVisibility(ProgressBar.VISIBLE);
              	jcPlayerView.playAudio(jcPlayerView.getMyPlaylist().get(0));
              	
              }
        }
			}
        
    }
    
    
    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Stops the view's playback when the dialog closes.
        jcPlayerView.kill();
    }

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user drags are passed to the player. While playing, both buttons hide and the spinner
		// shows until updateDisplay sets them again.
		if(fromUser){
			if(jcPlayerView.isPlaying()){
			playButton.setVisibility(ProgressBar.INVISIBLE);
		    pauseButton.setVisibility(ProgressBar.INVISIBLE);
		   
		    audioProgress.setVisibility(ProgressBar.VISIBLE);
			}
			
			jcPlayerView.onProgressChanged(seekBar, progress, fromUser);
		}
		
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}
}
