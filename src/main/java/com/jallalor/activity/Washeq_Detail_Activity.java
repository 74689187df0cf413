/*
 * Shows one item's image and title and plays its bundled audio clip, with play, stop, speed,
 * repeat and seek controls. onCreate reads the launching intent to choose an image and a raw audio
 * resource. The listeners then drive the single mediaPlayer field: togglePlayback builds a fresh
 * player for audioResId, progressUpdater moves the seek bar once a second, and completion
 * schedules resetPlayback two seconds later, which either stops or replays when repeat is on.
 * isPlaying, speedIndex and isRepeating are shared by the listeners and outlive each re-created
 * player. The contact and website taps, back (only while playing) and onDestroy release the
 * player.
 */
package com.jallalor.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.R;

import java.util.ArrayList;

import app.hijri.NetworkChecker;

public class Washeq_Detail_Activity extends SideBarActivity {
    /**
     * Raw audio resource chosen in onCreate and read by togglePlayback each time a new player is
     * built; it stays 0 if onCreate returns before assigning it.
     */
    int audioResId;
    private ImageView mainImage, playImage, pauseImage;
    private SeekBar playbackSeekBar;
    private ProgressBar hideScreenProgress;
    private ImageButton contactButton;
    private TextView titleText, headerText, speedText;
    private MediaPlayer mediaPlayer;
    private String screenSource, pageTitle;
    /**
     * Set true before the player is created and not cleared by completion, so resetPlayback can
     * still see it as true when the delayed reset runs.
     */
    private boolean isPlaying = false;
    private boolean isRepeating = false;
    /**
     * Used only for the delayed completion reset; removeCallbacksAndMessages(null) on it cancels a
     * pending reset but not progressUpdater, which is posted on the seek bar instead.
     */
    private Handler handler = new Handler();
    private Runnable progressUpdater;
    ScrollView  detailScroll;
    LinearLayout repeatLayout;
    int itemPosition = 0;
    /**
     * 0, 1 and 2 stand for 1x, 1.5x and 2x; kept here because every new player starts at normal
     * speed and must have it reapplied.
     */
    private int speedIndex = 0;
    private ArrayList<String> audioType = new ArrayList<>();
    private ArrayList<String>s = new ArrayList<>();
    private ArrayList<String> audioUrl = new ArrayList<>();

    /**
     * Parallel to the audio array: index i picks both the image and the clip, so both must keep
     * the same 24 entries in the same order.
     */
    int[] image = {R.drawable.wsq_one, R.drawable.wsq_two,
            R.drawable.wsq_three, R.drawable.wsq_four,
            R.drawable.wsq_five,R.drawable.wsq_six,
            R.drawable.wsq_seven, R.drawable.wsq_eight, R.drawable.wsq_nine,
            R.drawable.wsq_ten, R.drawable.wsq_eleven, R.drawable.wsq_twelve,
            R.drawable.wsq_thirteen, R.drawable.wsq_fourteen,R.drawable.wsq_fifteen,
            R.drawable.wsq_sixteen, R.drawable.wsq_seventeen, R.drawable.wsq_eighteen,
            R.drawable.wsq_nineteen, R.drawable.wsq_twenty,R.drawable.wsq_twenty_one,R.drawable.wsq_twenty_two,
            R.drawable.wsq_twenty_three, R.drawable.wsq_twenty_four};

    int[] audio ={R.raw.wsq_one, R.raw.wsq_two,
    R.raw.wsq_three, R.raw.wsq_four,
            R.raw.wsq_five, R.raw.wsq_six,
            R.raw.wsq_seven, R.raw.wsq_eight,
            R.raw.wsq_nine, R.raw.wsq_ten,
            R.raw.wsq_eleven, R.raw.wsq_twelve,
            R.raw.wsq_thirteen, R.raw.wsq_fourteen,
            R.raw.wsq_fifteen, R.raw.wsq_sixteen,
            R.raw.wsq_seventeen, R.raw.wsq_eighteen,
            R.raw.wsq_nineteen, R.raw.wsq_twenty,
            R.raw.wsq_twenty_one, R.raw.wsq_twenty_two,
            R.raw.wsq_twenty_three, R.raw.wsq_twenty_four};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_washek__detail_);
        NetworkChecker networkChecker = new NetworkChecker();

        setupMenuListeners();

        initViews();
        setListeners();

        // Gather extras from previous intent
        Intent receivedIntent = getIntent();
        // Without an intent there is no source or position, so the screen stays at its defaults.
        if (receivedIntent == null) return;

        screenSource = receivedIntent.getStringExtra("commingFrom");

        if (screenSource.equals("washeq")) {
            detailScroll.setVisibility(View.VISIBLE);
            // A missing "position" extra falls back to 0, the first image and clip.
            itemPosition = receivedIntent.getIntExtra("position", 0);
            pageTitle = receivedIntent.getStringExtra("title");
            titleText.setText(pageTitle);
            // Positions above 23 return here, leaving the layout's default image and audioResId at
            // 0.
            if (itemPosition > image.length - 1) return;
            mainImage.setImageResource(image[itemPosition]);
            audioResId = audio[itemPosition];
        } else {
            // Any source other than "washeq" shows the fixed extra item that sits outside both
            // arrays.
            detailScroll.setVisibility(View.VISIBLE);
            pageTitle = receivedIntent.getStringExtra("title");
            titleText.setText(pageTitle);
            mainImage.setImageResource(R.drawable.wasek_twenty_five);
            audioResId = R.raw.wsq_twenty_five;
        }
    }

    private void initViews() {
        // This first player is replaced by togglePlayback, so before the first play only the pause
        // and speed taps act on it.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setLooping(false);
        mainImage = findViewById(R.id.shahadat_img);
        playbackSeekBar = findViewById(R.id.seekbar_shahadat);
        playbackSeekBar.setProgress(0);
        playImage = findViewById(R.id.img_play);
        ImageView downloadImage = findViewById(R.id.img_download);
        pauseImage = findViewById(R.id.img_pause);
        titleText = findViewById(R.id.tv_shahad);
        speedText = findViewById(R.id.btnforward);
        headerText = findViewById(R.id.header_text);
        contactButton = findViewById(R.id.contect_us);
        hideScreenProgress = findViewById(R.id.progressBar_hide_screen);
        LinearLayout hideScreenLayout = findViewById(R.id.tranceperent_layout);
        repeatLayout = findViewById(R.id.linear_repeat);
        hideScreenProgress.setVisibility(View.GONE);
        detailScroll = findViewById(R.id.layout_washek_detail);
        RelativeLayout monthlyDuaDetailLayout = findViewById(R.id.layout_monthly_dua_detail);
    }

    private void setListeners(){


        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                togglePlayback();
            }
        });

        speedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap moves one step round the cycle, for example index 1 shows "2x", sets 2f
                // and becomes 2. The index advances even if setPlaybackSpeed fails, and
                // togglePlayback reapplies it later.
                if(speedIndex == 0){
                    speedText.setText("1.5x");
                    setPlaybackSpeed(1.5f,mediaPlayer);
                    speedIndex =1;
                }else if (speedIndex == 1){
                    speedText.setText("2x");
                    setPlaybackSpeed(2f,mediaPlayer);
                    speedIndex =2;
                }else if(speedIndex == 2){
                    speedText.setText("1x");
                    setPlaybackSpeed(1f,mediaPlayer);
                    speedIndex =0;
                }
            }
        });

        pauseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stops and resets instead of pausing, so the next play builds a new player and
                // starts from the beginning.
                isPlaying=false;
                mediaPlayer.stop();
                mediaPlayer.reset();
                playbackSeekBar.setProgress(0);
                playImage.setVisibility(View.VISIBLE);
                pauseImage.setVisibility(View.GONE);
            }
        });

        playbackSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Only user drags seek; the updater's own setProgress calls arrive with b false,
                // and a position of 0 is ignored.
                if(b){
                    if(i >0){
                        try {
                            mediaPlayer.seekTo(i);
                            syncProgress();

                        }catch (Exception e){
                            e.printStackTrace();
                        }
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

        // Reposts itself every second only while the player is non-null, flagged as playing and
        // actually playing. A stop, release or completion therefore ends the loop without explicit
        // removal.
        progressUpdater = new Runnable() {
            @Override
            public void run() {
                if(mediaPlayer != null && isPlaying && mediaPlayer.isPlaying()) {
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    playbackSeekBar.setProgress(currentPosition);
                    playbackSeekBar.postDelayed(progressUpdater, 1000);


                }
            }
        };


        contactButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears any pending completion reset before releasing, since that reset would
                // otherwise call stop on a player that no longer exists.
                handler.removeCallbacksAndMessages(null);
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                mediaPlayer = null;
                isPlaying=false;
                startActivity(new Intent(Washeq_Detail_Activity.this, ContectUsActivity.class));
                finish();
            }
        });


        headerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same release as the contact button, but the activity stays open, so the icons
                // are reset to show play before the browser opens.
                handler.removeCallbacksAndMessages(null);
                if (mediaPlayer != null) {
                    mediaPlayer.reset();
                    mediaPlayer.release();
                }
                mediaPlayer = null;
                isPlaying=false;
                playImage.setVisibility(View.VISIBLE);
                pauseImage.setVisibility(View.GONE);

                // website
                Intent website = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.website.example"));
                startActivity(website);
            }
        });

        repeatLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the flag changes here; it is read when the delayed completion reset runs.
                if(isRepeating){
                    isRepeating=false;
                    Toast.makeText(getApplicationContext(), "Repeat Off", Toast.LENGTH_SHORT).show();
                }else {
                    isRepeating=true;
                    Toast.makeText(getApplicationContext(), "Repeat On", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

        // MediaPlayer control methods
    private void resetPlayback() {
        // Runs two seconds after a clip ends. With repeat on and isPlaying still true, the player
        // is reset and togglePlayback replays the clip. If the user stopped it during the delay,
        // nothing happens. Without repeat, the controls return to their stopped state.
        if (isRepeating) {
            if (isPlaying) {
                // If repeating and playing, stop and play again
                isPlaying = false;
                mediaPlayer.stop();
                mediaPlayer.reset(); // Reset MediaPlayer object
                playbackSeekBar.setProgress(0); // Reset seek bar
                playImage.setVisibility(View.VISIBLE); // Show play icon
                pauseImage.setVisibility(View.GONE); // Hide pause icon
                togglePlayback();
            }
        } else {
            // If not repeating, stop and reset the player
            isPlaying = false;
            mediaPlayer.stop();
            mediaPlayer.reset(); // Reset MediaPlayer object
            playbackSeekBar.setProgress(0); // Reset seek bar
            playImage.setVisibility(View.VISIBLE); // Show play icon
            pauseImage.setVisibility(View.GONE); // Hide pause icon
        }
    }

    // Handle completion of playback
    private void onPlaybackCompleted(MediaPlayer mediaPlayer) {
        // Wait 2 seconds before resetting or repeating playback
        handler.postDelayed(() -> resetPlayback(), 2000);

    }

    private boolean setPlaybackSpeed(float speed, MediaPlayer mp) {

        // PlaybackParams exists only from API 23, so older devices get false and keep normal
        // speed.
        if(android.os.Build.VERSION.SDK_INT >= 23) {
            try {

                PlaybackParams myPlayBackParams = mp.getPlaybackParams();
                myPlayBackParams.setSpeed(speed);
                mp.setPlaybackParams(myPlayBackParams);

            } catch (Exception e) {

                Log.e("TAG", "setPlaySpeed: ", e);
                return false;
            }
            // True only when the new parameters were applied without an exception; the callers
            // ignore the result.
            return true;
        }

        return false;
    }

    // Reads the position once after a seek
    private void syncProgress() {
        do {
            try {
                int timeElapsed = mediaPlayer.getCurrentPosition();
                int progress = playbackSeekBar.getProgress();

                if (progress >= 100) {
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false); // one pass: nothing in it moves the seek bar
    }

    public void togglePlayback() {
        // Does nothing while isPlaying is true, so a second play tap cannot start an overlapping
        // clip.
        if (isPlaying == false) {
            isPlaying = true;
            try {
                playImage.setVisibility(View.INVISIBLE);
                pauseImage.setVisibility(View.VISIBLE);

                if (mediaPlayer != null) {
                    mediaPlayer.release();
                }
                // A new player is created on every play, and the old one is released first so each
                // clip gets a fresh instance.
                mediaPlayer = MediaPlayer.create( getApplicationContext(), audioResId );
                mediaPlayer.start();
                // Speed index 0 needs no call because a new player already runs at 1x.
                if (speedIndex == 1) {
                    setPlaybackSpeed(1.5f, mediaPlayer);
                } else if (speedIndex == 2) {
                    setPlaybackSpeed(2f, mediaPlayer);
                }

                mediaPlayer.setOnCompletionListener(mediaPlayer -> onPlaybackCompleted(mediaPlayer));


                playbackSeekBar.setProgress(0);
                // The maximum is the duration in milliseconds, so seek bar progress equals the
                // playback position; for example 90000 for a 90-second clip.
                playbackSeekBar.setMax(mediaPlayer.getDuration());
                // The first update comes one second after the start; after that the runnable
                // schedules itself.
                playbackSeekBar.postDelayed(progressUpdater, 1000);
            }catch (Exception e) {e.printStackTrace();}
        }
    }

    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        // Request code 5 with an empty or denied result shows a toast; a grant leads to no action
        // here.
        if(code == 5){
            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){

            } else {
                Toast.makeText(this, "Please grant permission to continue...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The player is released only if it is still playing; otherwise onDestroy releases it.
        super.onBackPressed();
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            isPlaying = false;
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Cancels a pending completion reset before releasing, so resetPlayback never runs against
        // a released player.
        handler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        super.onDestroy();
    }
}
