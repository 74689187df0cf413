/*
 * Plays the azan in a dialog-style screen as soon as it opens, and stops it when the close button
 * is pressed or the screen is touched. The MediaPlayer is kept in a static field, so a player left
 * from an earlier instance is released before a new one starts. onDestroy releases the player and
 * clears the field.
 */
package com.jallalor.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.jallalor.R;

public class DialogAzanPlayingActivity extends Activity {

        Button closeButton;

        /**
         * Static, so it is shared by every instance. Whichever instance is destroyed first
         * releases it.
         */
        static MediaPlayer mediaPlayer;
        public void playAzan() {

                try {
                        // MediaPlayer.create returns null on failure. start then throws, and the
                        // catch only prints the exception.
                        mediaPlayer = MediaPlayer.create(this, R.raw.azaan);
                        mediaPlayer.start();

                } catch (Exception e) {
                        e.printStackTrace();
                }

        }

        public void stopAzan() {
                // Stops only while the player is playing, so a null or already stopped player is
                // left alone.
                if (mediaPlayer != null && mediaPlayer.isPlaying())
                        mediaPlayer.stop();
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                setContentView(R.layout.activity_dialog_playing_azan);

                // Frees any player left from an earlier instance before replacing the static
                // reference.
                if (mediaPlayer != null)
                        mediaPlayer.release();
                playAzan();

                closeButton = (Button) findViewById(R.id.btn_dialog_close);

                closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                                stopAzan();
                                finish();
                        }
                });



        }

        @Override
        protected void onPause() {
                super.onPause();

        }

        @Override
        protected void onRestart() {
                super.onRestart();
        }

        @Override
        protected void onDestroy() {
                super.onDestroy();
                if (mediaPlayer != null) {
                        mediaPlayer.release();
                        mediaPlayer = null;
                }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
                // A touch stops the sound but leaves the dialog open.
                stopAzan();
                return super.onTouchEvent(event);
        }

}
