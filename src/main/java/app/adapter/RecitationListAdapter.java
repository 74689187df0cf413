/*
 * Lists DuaItem recitations in a RecyclerView, each row with a name and date, a seek bar and time
 * views for its own audio, play and pause buttons, a speed toggle, and a button that opens
 * PdfViewActivity with the item's pdf name. onBindViewHolder looks up or creates the row's
 * MediaPlayer and wires listeners that capture it and the row position. Starting playback and
 * updating progress are handled by PlayClickListener, ProgressUpdater and SafeProgressUpdater,
 * which reach handler, progressRunnable, listener and playingPosition through package-private
 * fields. A row's date badge is highlighted when the item's key equals selectedKey.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.R;
import com.jallalor.activity.PdfViewActivity;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.model.DuaItem;

/**
 * Each row gets its own MediaPlayer chosen by item name. playingPosition and speedIndex are
 * shared by all rows, so only one row counts as playing and the speed step carries over between
 * rows.
 */
public class RecitationListAdapter extends RecyclerView.Adapter<RecitationListAdapter.RecitationHolder> {
    ArrayList<DuaItem> recitations = new ArrayList<>();
    Context context;
    LayoutInflater inflater;
/**
 * Created with no arguments, so it posts to the looper of the thread that builds the adapter; the
 * progress ticks run there.
 */
Handler handler=new Handler();
/**
 * The one runnable the progress loop reposts; PlayClickListener replaces it on each start.
 */
Runnable progressRunnable;
/**
 * Told onPlayStarted(true, player) each time PlayClickListener starts a player.
 */
PlaybackListener listener;
    /**
     * -1 means no row is playing. PlayClickListener sets it to a row position on start and back to
     * -1 on pause or when the track ends; a row's pause button also sets it back.
     */
    int playingPosition=-1;
    /** Each row's player by position. */
    private final SparseArray<MediaPlayer> players = new SparseArray<>();
    /**
     * Current speed step, where 0, 1 and 2 stand for 1x, 1.5x and 2x; the speed button moves it to
     * the next step.
     */
    private int speedIndex=0;
    /**
     * Compared with each item's key by calling equals on it, so it must not be null.
     */
    private String selectedKey;
    public RecitationListAdapter(Context c, ArrayList<DuaItem> recitationslist, String key, PlaybackListener listener) {
        context = c;
        recitations = recitationslist;
        inflater = LayoutInflater.from(context);
        selectedKey=key;
        this.listener=listener;
    }



    /**
     * Examples: 45,000 ms gives "00:45", 5,000 ms gives "00:5" since nothing is padded, and
     * 125,000 ms gives "2:5".
     */
    private String formatDuration(int duration) {

        long minutes = TimeUnit.MILLISECONDS.toMinutes(duration);
        long seconds = TimeUnit.MILLISECONDS.toSeconds(duration);

        if(minutes==0) {
            return "00:" + seconds;
        } else if(seconds>=60) {
            seconds=seconds-(60*minutes);
            return minutes+":"+seconds;
        } else {
            return "";
        }

    }
    public interface PlaybackListener {
        void onPlayStarted(Boolean b, MediaPlayer mp);
    }
    class RecitationHolder extends RecyclerView.ViewHolder {
        TextView dateView, titleView, currentTimeView, endTimeView;
        ImageView playButton, pauseButton,pdfButton;
        TextView speedButton;
        SeekBar seekBar;
        Drawable defaultDateBackground;
        ColorStateList defaultDateColors;

        public RecitationHolder(View itemView) {
            super(itemView);
            LinearLayout datelayout= (LinearLayout) itemView.findViewById(R.id.lydate);
            titleView = (TextView) itemView.findViewById(R.id.tvname);
            dateView = (TextView) itemView.findViewById(R.id.tvdate);
            // Captured before any bind changes them, so a recycled row that was highlighted can be
            // put back to its own look.
            defaultDateBackground = dateView.getBackground();
            defaultDateColors = dateView.getTextColors();
            playButton = (ImageView) itemView.findViewById(R.id.btnplay);
            pauseButton = (ImageView) itemView.findViewById(R.id.btnPause);
            speedButton=(TextView)itemView.findViewById(R.id.btnforward);
            currentTimeView = (TextView) itemView.findViewById(R.id.mediaTime);
            endTimeView = (TextView) itemView.findViewById(R.id.mediaEndTime);
            pdfButton=(ImageView) itemView.findViewById(R.id.btnpdf);
            seekBar = (SeekBar) itemView.findViewById(R.id.seekBar);
        }
    }

    @Override
    public RecitationHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.recyler_daydua_list_item, parent, false);
        return new RecitationHolder(view);
    }

    /**
     * On API 23 and up, applies the speed through the player's PlaybackParams and returns true;
     * below that, or if the player throws, it returns false and the error is logged.
     */
    private boolean setPlaySpeed(float v, MediaPlayer mp) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                PlaybackParams myPlayBackParams = mp.getPlaybackParams();
                myPlayBackParams.setSpeed(v);
                mp.setPlaybackParams(myPlayBackParams);
                return true;
            } catch (Exception ex) {
                Log.e("TAG", "setPlaySpeed: ",ex );
                return false;
            }
        }
        return false;
    }

    @Override
    public void onBindViewHolder(RecitationHolder holder, int position) {
        final DuaItem item = recitations.get(position);
        holder.titleView.setText(item.getName());
        holder.dateView.setText(item.getDate());

        // A row's player is made on its first bind and kept for later binds, so a row bound again
        // while it plays still holds the player that plays. The item name must match one of these
        // strings exactly to load audio; any other name keeps an unprepared player.
        MediaPlayer mp=players.get(position);
        if(mp==null) {
            mp=new MediaPlayer();
            if(item.getName().equals("Surat Yaseen")){
                mp=MediaPlayer.create(context, R.raw.ya_seen);

            }
            else if(item.getName().equals("Surat Ar Rahman")){

                mp=MediaPlayer.create(context, R.raw.ar_rahman);
            }
            else if(item.getName().equals("Surat Al Waqiah")){
                mp=MediaPlayer.create(context, R.raw.al_waqia);
            }
            else if(item.getName().equals("Surat Al Hashr")){
                mp=MediaPlayer.create(context, R.raw.al_hashr);

            }
            else if(item.getName().equals("Surat Al Jumah")){
                mp=MediaPlayer.create(context, R.raw.al_jomoa);
            }
            else if(item.getName().equals("Surat Al Jinn")){
                mp=MediaPlayer.create(context, R.raw.al_jinn);
            }
            players.put(position, mp);
        }
        final MediaPlayer audioPlayer = mp;
        // The seek bar's range is the track length in milliseconds, so getCurrentPosition values
        // map straight onto its progress.
        holder.seekBar.setMax(audioPlayer.getDuration());
        holder.seekBar.setTag(position);

        holder.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user seek; the progress loop's own setProgress calls come with
                // fromUser false and do not seek.
                if (audioPlayer != null && fromUser) {
                    audioPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // Reset on every bind; the progress loop rewrites it while the row plays.
        holder.currentTimeView.setText("00:00");
        holder.endTimeView.setText(formatDuration(audioPlayer.getDuration()));
        // A new click handler on every bind ties this holder to the row's own player and position.
        holder.playButton.setOnClickListener(new PlayClickListener(this, audioPlayer, position, holder));

        // Cycles the playback speed 1x -> 1.5x -> 2x -> 1x for the item that is playing
        holder.speedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on rows that don't hold the lock do nothing. A tap on the playing row moves
                // speedIndex to the next step and sets the matching label and speed.
                if(playingPosition==position) {
                    if (speedIndex == 0) {
                        holder.speedButton.setText("1.5x");
                        setPlaySpeed(1.5f, audioPlayer);
                        speedIndex = 1;
                    } else if (speedIndex == 1) {
                        holder.speedButton.setText("2x");
                        setPlaySpeed(2.0f, audioPlayer);
                        speedIndex = 2;
                    } else if (speedIndex == 2) {
                        holder.speedButton.setText("1x");
                        setPlaySpeed(1.0f, audioPlayer);
                        speedIndex = 0;
                    }
                }
            }
        });

        holder.pdfButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context,  PdfViewActivity.class);
                intent.putExtra("pdfname",item.getPdfName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

        // Pauses this row's player and swaps the buttons; the lock is freed only if this row held
        // it.
        holder.pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                audioPlayer.pause();
                if (playingPosition == position) {
                    playingPosition = -1;
                }
                holder.playButton.setVisibility(View.VISIBLE);
                holder.pauseButton.setVisibility(View.GONE);
            }
        });

        // The selected item's date badge gets the golden ellipse and white text; any other row
        // gets the background and colors captured when its holder was made.
        if(selectedKey.equals(item.getKey())) {
            holder.dateView.setBackgroundResource(R.drawable.ellipse_golden);
            holder.dateView.setTextColor(Color.parseColor("#ffffff"));
        } else {
            holder.dateView.setBackground(holder.defaultDateBackground);
            holder.dateView.setTextColor(holder.defaultDateColors);
        }

        // Which of play or pause shows comes from the lock at bind time.
        if(playingPosition==position){
            holder.pauseButton.setVisibility(View.VISIBLE);
            holder.playButton.setVisibility(View.GONE);
        }else {
            holder.playButton.setVisibility(View.VISIBLE);
            holder.pauseButton.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        return recitations.size();
    }

}
