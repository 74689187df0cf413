/*
 * Plays 24 bundled audio tracks in array order and shows their titles in a grid whose adapter is
 * rebuilt from a 0–12 counter. The play button calls playAudio for trackIndex. When a track
 * completes, its listener asks the handler to run playNext after 2 seconds, and playNext starts
 * the next index. Several fields are shared across the callbacks: mediaPlayer, the playing flag,
 * trackIndex and speedIndex. The playing flag keeps playAudio from starting twice and stops the
 * progress loop. Pause, item clicks and navigation each stop playback, and some of them also
 * cancel the queued advance. onCreate must run bindViews before it attaches the player listeners,
 * because those listeners use the views it looks up.
 */
package com.jallalor.activity;

import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jallalor.R;

import app.adapter.AudioListAdapter;

import app.config.ActivityConfigurator;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.ArrayList;
import java.util.List;

import app.model.Recording;

import app.hijri.NetworkChecker;

public class Washeq_Activity extends SideBarActivity implements AudioListAdapter.ItemClickListener {

    /**
     * Replaced by a freshly created player on each playAudio call. bindViews creates an empty
     * instance so that the isPlaying checks in the click handlers have an object before anything
     * has played.
     */
    MediaPlayer mediaPlayer;
    /**
     * Reschedules itself on the seek bar every 1000 ms while a track plays. onDestroy removes it
     * from the seek bar's queue.
     */
    Runnable progressRunnable;


    ImageView playButton,pauseButton,plusButton,minusButton,resetButton;
    TextView counterText,audioNameText,speedButton;
    ImageButton contactUsButton;
    TextView headerText;
    GridViewWithHeaderAndFooter audioGrid;
    SeekBar seekBar;

    /**
     * Holds one Recording per title, in audioTitles order; every adapter instance gets this same
     * list.
     */
    List<Recording> items=new ArrayList<>();
    AudioListAdapter adapter;
    /**
     * Counter shown in counterText and passed to each new adapter. The plus handler stops it at 12
     * and the minus handler stops it at 0.
     */
    int ordinal=0;
    /**
     * 0, 1 and 2 select 1x, 1.5x and 2x. playAudio reapplies the chosen speed to each new player.
     */
    int speedIndex=0;

    /**
     * Set on entering playAudio and cleared by pause, item clicks, navigation and playNext. While
     * it is true, playAudio ignores calls, and once it is false the progress loop stops
     * rescheduling.
     */
    private boolean playing = false;
    /**
     * Carries the delayed playNext; removeCallbacksAndMessages(null) cancels a pending advance.
     */
    private Handler handler = new Handler();
    /**
     * Index shared by audioResIds and audioTitles, valid from 0 to 23.
     */
    int trackIndex=0;
    /**
     * Must keep the same length and order as audioTitles; playNext treats index 23 as the last
     * track.
     */
    int[] audioResIds = {R.raw.wsq_one, R.raw.wsq_two, R.raw.wsq_three, R.raw.wsq_four,
            R.raw.wsq_five, R.raw.wsq_six, R.raw.wsq_seven, R.raw.wsq_eight, R.raw.wsq_nine,
            R.raw.wsq_ten, R.raw.wsq_eleven, R.raw.wsq_twelve, R.raw.wsq_thirteen, R.raw.wsq_fourteen,
            R.raw.wsq_fifteen, R.raw.wsq_sixteen, R.raw.wsq_seventeen, R.raw.wsq_eighteen,
            R.raw.wsq_nineteen, R.raw.wsq_twenty, R.raw.wsq_twenty_one, R.raw.wsq_twenty_two,
            R.raw.wsq_twenty_three, R.raw.wsq_twenty_four};


    /**
     * Shown as the grid items and as the now-playing label; index i pairs with audioResIds[i].
     */
    String[] audioTitles = {
            "Qul auzu birabbin naas",
            "Qul auzoo bi rabbil-falaq",
            "Qul huwal laahu ahad",
            "Tab bat yadaa abee Lahabinw-wa tabb",
            "Iza jaa-a nas rullahi walfath",
            "Qul yaa-ai yuhal kaafiroon",
            "Innaa ataina kal kauthar",
            "Ara-aital lazee yu kazzibu bid deen",
            "Li-ilaafi quraish",
            "Alam tara kaifa faala rabbuka bi ashaabil feel",
            "Wai lul-li kulli hu mazatil-lumaza",
            "Wal asr",
            "Al haaku mut takathur",
            "Al qaariah",
            "Wal aadi yaati dabha",
            "Izaa zul zilatil ardu zil zaalaha",
            "Lam ya kunil lazeena kafaru min ahlil kitaabi...",
            "Innaa anzalnaahu fee lailatil qadr",
            "Wat teeni waz zaitoon",
            "Alam nashrah laka sadrak",
            "Wad duhaa",
            "Wallaili izaa yaghshaa",
            "Wash shamsi wa duhaa haa",
            "Laaa uqsimu bihaazal balad"
    };

    /**
     * Moves the grid so that the given item position is selected.
     */
    private void selectItem(int position) {
        audioGrid.setSelection(position);
    }



    /**
     * PlaybackParams exists only from API 23 (M). Below that, or when applying the params throws,
     * this returns false so the caller can fall back to 1x.
     */
    private boolean setPlaybackSpeed(float speed, MediaPlayer mediaPlayer) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PlaybackParams myPlayBackParams = mediaPlayer.getPlaybackParams();
                myPlayBackParams.setSpeed(speed);
                mediaPlayer.setPlaybackParams(myPlayBackParams);
                return true;
            } catch (Exception ex) {
                Log.e("TAG", "setPlaySpeed: ", ex);
                return false;
            }
        }

        return false;
    }

    // Reads the position once after a seek
    private void syncSeekBar(SeekBar seekBar) {
        do {
            try {
                mediaPlayer.getCurrentPosition();
                if (seekBar.getProgress() >= 100) {
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } while (false); // one pass: nothing in it moves the seek bar
    }


    /**
     * Swaps in a fresh unprepared player so later isPlaying calls still have an object. It also
     * clears the handler so a queued playNext cannot start while the browser is open; this
     * activity stays alive.
     */
    private void openWebsite(View v){
        mediaPlayer.reset();
        mediaPlayer.release();
        mediaPlayer=new MediaPlayer();
        playing=false;
        handler.removeCallbacksAndMessages(null);
        playButton.setVisibility(View.VISIBLE);
        pauseButton.setVisibility(View.GONE);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.website.example"));
        startActivity(browserIntent);
    }

    /**
     * Unlike openWebsite, this ends the activity after starting the contact screen, so no
     * replacement player is created.
     */
    private void openContactUs(View v){
        mediaPlayer.reset();
        mediaPlayer.release();
        playing=false;
        handler.removeCallbacksAndMessages(null);
        Intent intent=new Intent(Washeq_Activity.this,ContectUsActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Stops and replaces the player only when something is playing, then opens the detail screen
     * with a fixed title and a source tag. This activity stays alive.
     */
    private void  openDetail(View v){
        if(mediaPlayer.isPlaying()) {
            playing=false;
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer=new MediaPlayer();
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
        }
        Intent intent=new Intent(getApplicationContext(), Washeq_Detail_Activity.class);
        intent.putExtra("title","Ayatul Kursi");
        intent.putExtra("commingFrom", "washeqfooter");

        startActivity(intent);
    }

    /**
     * Runs 2000 ms after a track completes. Tracks play in array order; after the 24th (index 23)
     * nothing plays, and the play button starts again from the first.
     */
    private void playNext() {
        // playing is cleared first because playAudio ignores calls while it is true. For example,
        // trackIndex 22 becomes 23 and the last track plays. From 23 it becomes 24, which fails
        // the check, so it resets to 0 and only the play button is shown.
        playing=false;
        mediaPlayer.stop();
        mediaPlayer.reset();
        seekBar.setProgress(0);
        trackIndex++;
        if (trackIndex <= 23) {
            playAudio(audioResIds[trackIndex], audioTitles[trackIndex]);
        } else {
            trackIndex = 0;
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
        }
    }

    /**
     * Does not advance directly: posting to the handler lets pause, back and openWebsite cancel
     * the advance during the 2 s gap.
     */
    private void onTrackCompleted(MediaPlayer mp) {
        handler.postDelayed(this::playNext, 2000); // 2 seconds delay
    }

    /**
     * Releases any previous player, then creates a prepared one for resId with MediaPlayer.create,
     * starts it and wires the completion and progress callbacks. Any exception is only printed.
     */
    public void playAudio(int resId,String name) {
            if(!playing) {
                playing =true;
                try {

                    playButton.setVisibility(View.INVISIBLE);
                    pauseButton.setVisibility(View.VISIBLE);
                    audioNameText.setVisibility(View.VISIBLE);
                    audioNameText.setText(name);

                    if (mediaPlayer != null) mediaPlayer.release();
                    mediaPlayer = MediaPlayer.create(getApplicationContext(), resId);
                    mediaPlayer.start();
                    // Example: with speedIndex 2 the new player gets 2f. If setPlaybackSpeed
                    // returns false, as it does below API 23, speedIndex resets to 0 and the label
                    // to "1x" so that both match the actual speed.
                    if (speedIndex != 0 && !setPlaybackSpeed(speedIndex == 1 ? 1.5f : 2f, mediaPlayer)) {
                        speedIndex = 0;
                        speedButton.setText("1x");
                    }
                    mediaPlayer.setOnCompletionListener(this::onTrackCompleted);
                    seekBar.setProgress(0);
                    // The seek bar maximum is the duration in milliseconds, so progress values are
                    // playback positions in ms.
                    seekBar.setMax(mediaPlayer.getDuration());

                    // Stops rescheduling once playback ends or playing is cleared, so at most one
                    // pending update outlives a pause.
                    progressRunnable = new Runnable() {
                        @Override
                        public void run() {
                            if (mediaPlayer != null && playing && mediaPlayer.isPlaying()) {
                                int currentPosition = mediaPlayer.getCurrentPosition();
                                seekBar.setProgress(currentPosition);
                                seekBar.postDelayed(progressRunnable, 1000);
                            }
                        }
                    };
                    // Runs once right away to set the starting position, then repeats through
                    // postDelayed.
                    progressRunnable.run();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
    }

    /**
     * Posting lets the selection run after the grid has handled the adapter that was just set.
     */
    public void scrollToItem(final int position) {
        audioGrid.post(new Runnable() {
            @Override
            public void run() {
                selectItem(position);
            }
        });
    }

    /**
     * Stops the current track without changing trackIndex, so pressing play restarts that track
     * from its beginning.
     */
    @Override
    public void onItemClick() {
        if(mediaPlayer.isPlaying()) {
            playing=false;
            mediaPlayer.stop();
            mediaPlayer.reset();
            seekBar.setProgress(0);
            playButton.setVisibility(View.VISIBLE);
            pauseButton.setVisibility(View.GONE);
        }
    }


    /**
     * Clears any pending playNext so no track starts after leaving the screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        handler.removeCallbacksAndMessages(null);
        if(mediaPlayer.isPlaying()) {
            playing=false;
            mediaPlayer.reset();
            mediaPlayer.release();
        }
    }

  

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_washek_);


        ActivityConfigurator.configure(this,ActivityConfigurator.STATUS_BAR_COLOR,ActivityConfigurator.NAVIGATION_BAR_COLOR);


        NetworkChecker networkChecker=new NetworkChecker();
        setupMenuListeners();

        bindViews();


        // Builds the grid model from the titles, so the grid has exactly as many rows as there are
        // tracks.
        for (String name : audioTitles){
            Recording recording=new Recording();
            recording.setTitle(name);
            items.add(recording);
        }


        // Inflated without a parent and added below the grid items; tapping it opens the detail
        // screen.
        View footerView= LayoutInflater.from(getApplicationContext()).inflate(R.layout.layout_washeq_footer,null);

        LinearLayout linearParent=footerView.findViewById(R.id.linear_parent);
        linearParent.setOnClickListener(this::openDetail);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // trackIndex is 0 after the last track finishes and unchanged after a pause. For
                // example, pausing track 5 and pressing play starts track 5 again from zero.
                playAudio(audioResIds[trackIndex],audioTitles[trackIndex]);
            }
        });

        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts as a stop rather than a pause: stop and reset discard the position, and
                // clearing the handler cancels any queued playNext.
                playing=false;
                handler.removeCallbacksAndMessages(null);
                mediaPlayer.stop();
                mediaPlayer.reset();
                seekBar.setProgress(0);
                playButton.setVisibility(View.VISIBLE);
                pauseButton.setVisibility(View.GONE);
            }
        });



        speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles 1x, 1.5x, 2x, then back to 1x. The label shows the speed chosen; each
                // new track starts at it.
                if(speedIndex==0){
                    speedButton.setText("1.5x");
                    // The return value is ignored here. If the current player rejects the speed,
                    // the label still changes and playAudio applies speedIndex to the next track.
                    setPlaybackSpeed(1.5f,mediaPlayer);
                    speedIndex=1;
                }else if(speedIndex==1){
                    speedButton.setText("2x");
                    setPlaybackSpeed(2f,mediaPlayer);
                    speedIndex=2;
                }else if(speedIndex==2){
                    speedButton.setText("1x");
                    setPlaybackSpeed(1f,mediaPlayer);
                    speedIndex=0;
                }
            }
        });




        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                        // Only user drags seek, and their progress is a position in ms because the
                        // maximum is the duration. Progress 0 is skipped.
                        if(fromUser) {
                            if(progress>0) {
                                try {
                                    mediaPlayer.seekTo(progress);
                                    syncSeekBar(seekBar);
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
                }
        );








         audioGrid.addFooterView(footerView);

        adapter = new AudioListAdapter(Washeq_Activity.this,items,ordinal,this);
        audioGrid.setAdapter(adapter);

    }

    @Override
    protected void onDestroy() {
        // Cancels the queued advance and the progress loop before releasing the player, so neither
        // can touch it afterwards.
        handler.removeCallbacksAndMessages(null);
        seekBar.removeCallbacks(progressRunnable);
        if (mediaPlayer != null) mediaPlayer.release();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        int grantResult = grantResults[0];
    }

    /**
     * Must run before onCreate attaches the player listeners. It looks up the views, creates the
     * initial empty player and wires the counter buttons.
     */
    public void bindViews(){
        mediaPlayer=new MediaPlayer();
        mediaPlayer.setLooping(false);
        contactUsButton=findViewById(R.id.contect_us);
        headerText=findViewById(R.id.header_text);
        headerText.setOnClickListener(this::openWebsite);
        contactUsButton.setOnClickListener(this::openContactUs);
        audioGrid=findViewById(R.id.grid_audio);


        counterText=findViewById(R.id.text_counter);
        minusButton=findViewById(R.id.img_minus);
        plusButton=findViewById(R.id.img_plus);
        resetButton=findViewById(R.id.img_reset);
        ImageView downloadAudio=findViewById(R.id.image_download);


        LinearLayout linearLoadingBar=findViewById(R.id.linear_loading_bar);


        audioNameText=findViewById(R.id.textaudioname);
        playButton=findViewById(R.id.btnplay);
        pauseButton=findViewById(R.id.btnPause);
        seekBar=findViewById(R.id.seekBar);
        speedButton=findViewById(R.id.btnforward);

        // Below 12 the counter goes up by one. It sets "th" and then overrides the suffix for 1, 2
        // and 3: from 2 the counter becomes 3 and shows "3rd", and from 11 it becomes 12 and shows
        // "12th". A new adapter is built because ordinal is only passed in at construction. From 8
        // onward the grid scrolls to that position.
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ordinal<=11) {
                    ordinal++;
                    counterText.setText(ordinal+"th");

                    if(ordinal==0)
                        counterText.setText(""+ordinal+"");

                    if(ordinal==1)
                        counterText.setText(ordinal+"st");

                    if(ordinal==2)
                        counterText.setText(ordinal+"nd");

                    if(ordinal==3)
                        counterText.setText(ordinal+"rd");


                    adapter=new AudioListAdapter(Washeq_Activity.this,items,ordinal,Washeq_Activity.this);
                    audioGrid.setAdapter(adapter);
                    if(ordinal>=8)
                        scrollToItem(ordinal);
                }
            }
        });

        // Above 0 the counter goes down by one, with the same suffix rules. From 1 it becomes 0
        // and shows a bare "0", and the grid is rebuilt for the new value.
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(ordinal!=0) {
                    ordinal--;
                    counterText.setText(ordinal+"th");

                    if(ordinal==0)
                        counterText.setText(""+ordinal+"");

                    if(ordinal==1)
                        counterText.setText(ordinal+"st");

                    if(ordinal==2)
                        counterText.setText(ordinal+"nd");

                    if(ordinal==3)
                        counterText.setText(ordinal+"rd");

                    adapter=new AudioListAdapter(Washeq_Activity.this,items,ordinal,Washeq_Activity.this);
                    audioGrid.setAdapter(adapter);

                    if(ordinal>=8)
                        scrollToItem(ordinal);

                }
            }
        });


        // Sets the counter to 0 and rebuilds the adapter without scrolling.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ordinal=0;
                counterText.setText(""+ordinal+"");
                adapter=new AudioListAdapter(Washeq_Activity.this,items,ordinal,Washeq_Activity.this);
                audioGrid.setAdapter(adapter);

            }
        });






    }

}
