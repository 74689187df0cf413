/*
 * Backs a list of audio rows for a MonthlyDuaActivity: each row shows an AudioItem's title, and
 * tapping its box asks the host activity for storage permission and, when it is granted and the
 * item has a URL, passes that URL to the activity's playOrDownloadAudio.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.R;
import com.jallalor.activity.MonthlyDuaActivity;

import java.util.List;

import app.model.AudioItem;

public class AudioListAdapter2 extends BaseAdapter{

	private LayoutInflater inflater;
	Context context;
	private List<AudioItem> audios;
	MonthlyDuaActivity activity;

	/**
	 * The context must be a MonthlyDuaActivity, because the cast below throws ClassCastException
	 * otherwise; the click handlers depend on that reference.
	 */
	public AudioListAdapter2(Context context, List<AudioItem> audios) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.audios = audios;
		activity = (MonthlyDuaActivity) context;
	}

	@Override
	public int getCount() {	return audios.size(); }

	@Override
	public Object getItem(int i) { return audios.get(i);	}

	@Override
	public long getItemId(int i) { return 0; }

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		AudioRowHolder holder;
		if (view == null) {
			holder = new AudioRowHolder();
			view = inflater.inflate(R.layout.list_item_monthly_audio, null);
			view.setTag(holder);
		} else {
			holder = (AudioRowHolder) view.getTag();
		}
		// Views are looked up again on every bind rather than only at inflation, so the holder
		// always holds the current row's widgets.
		holder.titleText = view.findViewById(R.id.text_audio_title_monthly);
		holder.audioBox = view.findViewById(R.id.linear_monthly_audio);

		holder.titleText.setText(audios.get(position).getTitle());

		// A new listener is set on each bind, so a recycled row acts on its current position and
		// not on the item it showed before.
		holder.audioBox.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View v) {
				// If permission is not yet granted, the tap does nothing here.
				if (activity.checkStoragePermission()) {
					if (audios.get(position).getAudioUrl() == null)
						return;
					else
						activity.playOrDownloadAudio(audios.get(position).getAudioUrl());
				}
			}
		});

		return view;
	}

	class AudioRowHolder {
		TextView titleText;
		LinearLayout audioBox;
	}
}
