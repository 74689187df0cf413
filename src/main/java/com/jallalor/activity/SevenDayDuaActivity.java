/*
 * Lists six recitations in a RecyclerView. Each is a DuaItem built from a number, a name, labels,
 * a PDF file name and a raw audio resource. The list goes to RecitationListAdapter together with a
 * date token from shared preferences and this activity as playback listener. The adapter reports
 * playback through onPlayStarted, which stores the player so pressing back can stop it.
 */
package com.jallalor.activity;

import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.R;

import app.adapter.RecitationListAdapter;
import app.model.DuaItem;

import java.util.ArrayList;

public class SevenDayDuaActivity extends SideBarActivity implements RecitationListAdapter.PlaybackListener{

    private RecyclerView duaList;
    private RecitationListAdapter duaAdapter;
    ArrayList<DuaItem> duaItems;
    /**
     * The last player reported by the adapter; it is used only in onBackPressed.
     */
    MediaPlayer mediaPlayer;
    String hDate;
    boolean isPlaying = false;


    @Override
    public void onPlayStarted(Boolean startPlaying, MediaPlayer mPlayer) {
        isPlaying = startPlaying;
        mediaPlayer = mPlayer;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The player is reset and released only when the adapter has reported that playback
        // started and the player is still playing; a paused or finished player is left as it is.
        if (isPlaying) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seven_day_dua);
        setupMenuListeners();
        SharedPreferences hDatesharedPrefs = getSharedPreferences("H_DATE", MODE_PRIVATE);
        // Keeps the second token after splitting the stored h_date value on single spaces, so the
        // value needs at least one space; for 'x y z' the result is 'y'.
        hDate = "" + hDatesharedPrefs.getString("h_date", "").split("[ ]")[1];

        Log.e("TAG", "onCreate:====="+hDate );
        duaList = (RecyclerView)findViewById(R.id.recylerviewsevendua);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        duaList.setLayoutManager(layoutManager);

        duaItems = new ArrayList<DuaItem>();
        duaItems.add(new DuaItem(1,"Surat Yaseen","2nd","2","ya_seenpdf.pdf",R.raw.ya_seen));
        duaItems.add(new DuaItem(2,"Surat Ar Rahman","3rd","3","ar_rahmanpdf.pdf",R.raw.ar_rahman));
        duaItems.add(new DuaItem(3,"Surat Al Waqiah","4th","4","al_waqiapdf.pdf",R.raw.al_waqia));
        duaItems.add(new DuaItem(4,"Surat Al Hashr","5th","5","al_hashrpdf.pdf",R.raw.al_hashr));
        duaItems.add(new DuaItem(5,"Surat Al Jumah","6th","6","al_jomoapdf.pdf",R.raw.al_jomoa));
        duaItems.add(new DuaItem(6,"Surat Al Jinn","7th","7","al_jinnpdf.pdf",R.raw.al_jinn));

        duaAdapter =  new RecitationListAdapter(getApplicationContext(),duaItems,hDate,this);
        duaList.setAdapter(duaAdapter);
        duaAdapter.notifyDataSetChanged();
    }
}
