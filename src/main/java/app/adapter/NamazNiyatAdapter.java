/*
 * An expandable list adapter over namaz groups: each group is a header row and each of its items
 * is a child row. getChildView binds the item's name and up to three actions, an audio icon, a pdf
 * link and an image link, each hidden when its address is null or empty. At tap time the audio
 * icon chooses playAudio or downloadAudio from the item's downloaded flag. Both build their path
 * through audioFileName, so the file downloaded here is the one later played. downloadAudio checks
 * and sets a shared preference flag that allows only one queued download at a time.
 */
package app.adapter;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallalor.R;
import com.jallalor.activity.AndroidMediaPlayer;
import com.jallalor.activity.ImageShowActivity;
import com.jallalor.activity.NamazAndNiyatActivity;

import java.io.File;
import java.util.ArrayList;

import app.model.NamazGroup;
import app.model.NamazItem;

/**
 * Namaz and niyat categories with their items. An item's audio plays from
 * Music/PrayerDays/_Namaz And Niyat/&lt;id&gt;_&lt;file name&gt; once downloaded; until then a tap
 * downloads it there. Only one download runs per visit: "isdownloadingNamaz" is set when one
 * starts, and the activity clears it on back. The pdf and the image open from their addresses.
 */
public class NamazNiyatAdapter extends BaseExpandableListAdapter {

    private NamazAndNiyatActivity activity;
    private ArrayList<NamazGroup> groups;

    public NamazNiyatAdapter(NamazAndNiyatActivity activity, ArrayList<NamazGroup> groups) {
        this.activity = activity;
        this.groups = groups;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group's item list is read on each call, so a group with an empty list shows no
        // children.
        return groups.get(groupPosition).getItems().size();
    }

    @Override
    public NamazGroup getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public NamazItem getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).getItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positions serve as ids. Because hasStableIds returns false, the list does not rely on
        // them across data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Group rows are reused as they are; only the header text is rewritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_group, parent, false);
        }
        TextView header = convertView.findViewById(R.id.lblListHeader);
        header.setText(getGroup(groupPosition).getName());
        return convertView;
    }

    static class NamazHolder {
        TextView nameText, pdfText, imageText;
        ImageView audioIcon;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        NamazHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.namaz_niyat_item, parent, false);
            holder = new NamazHolder();
            holder.nameText = convertView.findViewById(R.id.tv_namaz_name);
            holder.pdfText = convertView.findViewById(R.id.tv_namaz_pdf);
            holder.imageText = convertView.findViewById(R.id.tv_namaz_image);
            holder.audioIcon = convertView.findViewById(R.id.iv_namaz_audio);
            convertView.setTag(holder);
        } else {
            holder = (NamazHolder) convertView.getTag();
        }
        final NamazItem item = getChild(groupPosition, childPosition);
        holder.nameText.setText(item.getName());

        // Without an audio address the icon is INVISIBLE, so it keeps its space. Its listener is
        // cleared so a recycled row does not act on another item's audio.
        if (item.getAudio() == null || item.getAudio().equals("")) {
            holder.audioIcon.setVisibility(View.INVISIBLE);
            holder.audioIcon.setOnClickListener(null);
        } else {
            holder.audioIcon.setVisibility(View.VISIBLE);
            // The icon is chosen at bind time, but the click reads isDownloaded again. The action
            // therefore follows the flag as it is when tapped, even if the row was not rebound.
            holder.audioIcon.setImageResource(item.isDownloaded() ? R.drawable.ic_audio_play_green : R.drawable.new_download_icon);
            holder.audioIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.isDownloaded()) {
                        playAudio(item);
                    } else {
                        downloadAudio(item);
                    }
                }
            });
        }

        if (item.getPdf() == null || item.getPdf().equals("")) {
            holder.pdfText.setVisibility(View.GONE);
        } else {
            holder.pdfText.setVisibility(View.VISIBLE);
            holder.pdfText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The pdf address goes to the system as a view intent, so whichever installed
                    // app handles that address opens it.
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getPdf())));
                }
            });
        }

        if (item.getImage() == null || item.getImage().equals("")) {
            holder.imageText.setVisibility(View.GONE);
        } else {
            holder.imageText.setVisibility(View.VISIBLE);
            holder.imageText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image opens inside the app, with its address passed as the "url" extra.
                    activity.startActivity(new Intent(activity, ImageShowActivity.class).putExtra("url", item.getImage()));
                }
            });
        }
        return convertView;
    }

    /**
     * The name the downloaded audio is kept under, e.g. id 7 with ".../files/fajr.mp3" gives
     * "7_fajr.mp3"; the activity marks an item downloaded by the same name.
     */
    private String audioFileName(NamazItem item) {
        return item.getId() + "_" + item.getAudio().substring(item.getAudio().lastIndexOf('/') + 1);
    }

    private void playAudio(NamazItem item) {
        // The public Music folder on shared storage. Together with the fixed sub-path and
        // audioFileName, it gives the same location that downloadAudio writes to.
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        Intent intent = new Intent(activity, AndroidMediaPlayer.class);
        intent.putExtra("path", music.getAbsolutePath() + "/PrayerDays/_Namaz And Niyat/" + audioFileName(item));
        // The player screen's background, passed as a drawable resource id.
        intent.putExtra("resource", R.drawable.background_important);
        activity.startActivity(intent);
    }

    private void downloadAudio(NamazItem item) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The flag lives in the default shared preferences, so it outlives this adapter and is
        // shared with the activity that clears it. While it is set, every tap only shows the wait
        // toast.
        if (prefs.getBoolean("isdownloadingNamaz", false)) {
            Toast.makeText(activity, "Please wait, a download is in progress", Toast.LENGTH_SHORT).show();
            return;
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(item.getAudio()));
        request.setTitle(item.getName());
        // The path is relative to the public Music directory and matches the path that playAudio
        // reads.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_MUSIC, "PrayerDays/_Namaz And Niyat/" + audioFileName(item));
        ((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // Set right after enqueue. apply writes to disk asynchronously, but the next getBoolean
        // already sees true in memory.
        prefs.edit().putBoolean("isdownloadingNamaz", true).apply();
        Toast.makeText(activity, "Downloading " + item.getName(), Toast.LENGTH_SHORT).show();
    }
}
