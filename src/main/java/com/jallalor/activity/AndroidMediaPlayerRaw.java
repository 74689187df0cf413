/*
 * Plays one audio clip, taken either from a file path or from a raw resource chosen by id, with a
 * seek bar, elapsed and total time labels, a play/pause toggle and a close button. onCreate styles
 * the screen from the "resource" extra, then prepares and starts a MediaPlayer synchronously
 * before wiring the listeners. While playback continues, a Runnable posted on the seek bar once a
 * second copies the player position into the seek bar and the labels. The click, completion, seek
 * and prepared callbacks share the paused flag, duration and the player, and onDestroy removes the
 * pending Runnable before releasing the player.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallalor.R;

public class AndroidMediaPlayerRaw extends Activity implements MediaPlayer.OnPreparedListener{
	
	private SeekBar seekBar;
	Button playButton;
	Button closeButton;
	
	private TextView currentTimeView;
	private TextView endTimeView;
	LinearLayout parentLayout;
	ProgressBar audioProgress;
	NotificationManager notificationManager;
	

	/**
	 * Last position read from the player, in milliseconds; only updateTimeDisplay writes it.
	 */
	int currentPosition=0; 
	/**
	 * paused is true when the toggle shows the play icon; the play button flips it and completion
	 * sets it.
	 */
	boolean paused,running=true;
	MediaPlayer mediaPlayer;
	/**
	 * Total length in milliseconds, set only by onPrepared; while it is 0 the end label reads
	 * 00:00.
	 */
	int duration=0;
	
	/**
	 * Self-rescheduling tick: each run moves the seek bar to the current position, and it posts
	 * itself again one second later only while the player is playing, so the chain ends by itself
	 * on pause or completion and the play button restarts it.
	 */
	private Runnable progressUpdater = new Runnable() {
	      public void run() {
	    	 try{
	    		
	    		 if(running){
	    		 
	    		if (seekBar != null){
	    			
	          seekBar.setProgress(mediaPlayer.getCurrentPosition());
	    		}
	    		 
	          if (mediaPlayer.isPlaying()){
	        	  seekBar.postDelayed(progressUpdater, 1000);
	        	  updateTimeDisplay();
	        	  // Hides the loading spinner once playback is confirmed as running.
	        	  audioProgress.setVisibility(ProgressBar.INVISIBLE);
	          }
	    		 }
	    	 }catch(Exception e){
	    		 // An exception here skips the repost, which ends the chain until something posts
	    		 // the tick again.
	    		 e.printStackTrace();
	    	 }
	        
	       
	      }
	};
	
	
	
	// Refreshes the elapsed and total time labels
	private void updateTimeDisplay(){
		
		do{
		 try {
			 currentPosition = mediaPlayer.getCurrentPosition();
			 		// Splits milliseconds into clock fields; for example, 3725000 ms is 3725 s,
			 		// which gives seconds 5, minutes 2 and hours 1. Hours are taken modulo 24.
			 		int seconds = (int) (duration / 1000) % 60 ;
		            int minutes = (int) ((duration / (60*1000)) % 60);
		            int hours   = (int) ((duration / (60*60*1000)) % 24);
		            
		            int currentseconds = (int) (currentPosition / 1000) % 60 ;
		            int currentminutes = (int) ((currentPosition / (60*1000)) % 60);
		            int currenthours   = (int) ((currentPosition / (60*60*1000)) % 24);
		            
		            
		            // The format depends only on the total length: for a clip under one hour both
		            // labels show mm:ss, so elapsed hours are not shown either.
		            if(hours==0){
		            	currentTimeView.setText(String.format("%02d:%02d ", currentminutes,currentseconds));
		            	endTimeView.setText(String.format("%02d:%02d ", minutes,seconds));
		            }else{
		            	currentTimeView.setText(String.format("%02d:%02d:%02d ", currenthours,currentminutes, currentseconds));
		            	endTimeView.setText(String.format("%02d:%02d:%02d ",hours, minutes,seconds));
		            }
		            if(seekBar.getProgress()>=100){
		            	return;
		            }
		            
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
		}while(false);
		 
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		 // Must come before setContentView, because requesting a window feature after the content
		 // is set throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_android_media_player);
		
		
		seekBar=(SeekBar) findViewById(R.id.progress_bar);
		
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		 // Clears the notification with id 2 when the player opens.
		 notificationManager.cancel(2);
		parentLayout=(LinearLayout)findViewById(R.id.ll_parent);
		try{
		
		// The "resource" extra picks the background and a matching seek bar style. A missing extra
		// defaults to download_bg, which falls into the fourth branch and keeps the default
		// progress drawable.
		if(getIntent().getIntExtra("resource", R.drawable.download_bg)==R.drawable.bg_noti){
		
			parentLayout.setBackgroundResource(R.drawable.bg_noti);
			seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar_audio));
		}else  if(getIntent().getIntExtra("resource", R.drawable.download_bg)==R.drawable.background_important){
			parentLayout.setBackgroundResource(R.drawable.background_important);
			seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar_audio_namaz_niyat));
		}else if(getIntent().getIntExtra("resource", R.drawable.download_bg)==R.drawable.background_safar){
			parentLayout.setBackgroundResource(R.drawable.background_safar);
			seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.custom_progressbar_audio_safar_ni_namaz));
		}
		else  if(getIntent().getIntExtra("resource", R.drawable.download_bg)!=R.drawable.miqaat_bg){
				parentLayout.setBackgroundResource(R.drawable.download_bg);
				
			}else{
				
				parentLayout.setBackgroundResource(R.drawable.miqaat_bg);
				seekBar.setProgressDrawable(getResources().getDrawable(R.drawable.custo_progressbar_audio_tasbeeh));
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		paused=false;
		try{
		mediaPlayer=new MediaPlayer();
	    // If the extra is missing, path is null and the equalsIgnoreCase call throws; the catch
	    // below only logs it, so the player is never started.
	    String path=getIntent().getStringExtra("path");
	    int id=getIntent().getIntExtra("audio_id", 0);
	    
	    System.out.println(path);
	    
	    // An empty path means a raw resource played by its id through an android.resource URI; any
	    // other path goes to the player directly.
	    if(path.equalsIgnoreCase("")){
	    mediaPlayer.setDataSource(getApplicationContext(),Uri.parse("android.resource://com.jallalor/"+id));
	     }else{
	    	 mediaPlayer.setDataSource(path);
	     }
	    // prepare blocks until the source is ready, so start can follow straight away.
	    mediaPlayer.prepare();
	    mediaPlayer.start();
	    seekBar.postDelayed(progressUpdater, 1000);
	    
		}catch(Exception e){
			e.printStackTrace();
		}
		
		audioProgress=(ProgressBar)findViewById(R.id.audio_progress);
		playButton=(Button)findViewById(R.id.button1);
		
		currentTimeView=(TextView)findViewById(R.id.mediaTime);
		closeButton=(Button)findViewById(R.id.button3);
		endTimeView=(TextView)findViewById(R.id.mediaEndTime);
		mediaPlayer.setOnPreparedListener(AndroidMediaPlayerRaw.this);
		// paused is false at this point, so the button starts with the pause icon.
		playButton.setBackgroundResource(paused ? android.R.drawable.ic_media_play : android.R.drawable.ic_media_pause);
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			
			@Override
			public void onCompletion(MediaPlayer player) {
				
				playButton.setBackgroundResource( android.R.drawable.ic_media_play);
				// After completion, the next tap on the button calls start, and MediaPlayer then
				// plays again from the beginning.
				paused=true;
			}
		});

		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {}
            public void onStartTrackingTouch(SeekBar seekBar) {}
            public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
                    // Only user drags are applied, and position 0 is ignored. Since the seek bar
                    // max is the duration, progress is an offset in milliseconds.
                    if (fromUser && progress>0){    
                            mediaPlayer.seekTo(progress);
                            updateTimeDisplay();
                            }
            }
            
    });
		
		playButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try{
				if(paused){
				
				mediaPlayer.start();
				seekBar.postDelayed(progressUpdater, 1000);
				playButton.setBackgroundResource( android.R.drawable.ic_media_pause  );
				}else{
					mediaPlayer.pause();
					playButton.setBackgroundResource( android.R.drawable.ic_media_play);
					
				}
				}catch(Exception e){
					e.printStackTrace();
				}
				// The flag is flipped outside the try, so it toggles whether or not the player
				// call succeeded.
				paused = ! paused;
						
			}
		});
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				try{
				// Stops the tick before finishing so that it does not run against the player that
				// onDestroy releases.
				seekBar.removeCallbacks(progressUpdater);
				mediaPlayer.pause();
				
				
				finish();
			}catch(Exception e){
				e.printStackTrace();
			}
				
						
			}
		});
	
	}
	
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		try{
			// Removing the callback before release keeps a queued tick from touching the released
			// player.
			seekBar.removeCallbacks(progressUpdater);
			mediaPlayer.release();
			 finish();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	@Override
	public void onPrepared(MediaPlayer player) {
		
		  if(player.isPlaying()){
			  
			  audioProgress.setVisibility(ProgressBar.INVISIBLE);
			  playButton.setVisibility(ProgressBar.VISIBLE);
          }
		  duration = mediaPlayer.getDuration();
		  seekBar.setMax(duration);
		  seekBar.postDelayed(progressUpdater, 1000);
		
	}
}
