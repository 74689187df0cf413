/*
 * Backs a list of WasheqItem rows, each showing its title inside a box. Tapping the box starts
 * Washeq_Detail_Activity with the row's position, a "monthly_dua" origin tag and the item's title,
 * so the detail screen works out which item to show from those extras.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.R;
import com.jallalor.activity.MonthlyDuaActivity;
import com.jallalor.activity.Washeq_Detail_Activity;

import java.util.List;

import app.model.WasheqItem;

public class PdfAudioListAdapter extends BaseAdapter{

	LayoutInflater inflater;
	private Context context;
	private List<WasheqItem> washeqs;

	/**
	 * The context must be a MonthlyDuaActivity, because the cast below throws ClassCastException
	 * otherwise.
	 */
	public PdfAudioListAdapter(Context context, List<WasheqItem> washeqs) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.washeqs = washeqs;
		MonthlyDuaActivity activity = (MonthlyDuaActivity) context;

	}

	@Override
	public int getCount() {	return washeqs.size(); }

	@Override
	public Object getItem(int i) { return washeqs.get(i);}

	@Override
	public long getItemId(int i) { return 0; }

	@Override
	public View getView(final int position, View view, ViewGroup parent) {

		PdfAudioRowHolder holder;
		// The holder is attached at inflation, but its views are only filled in below when the
		// item is non-null.
		if (view == null) {
			holder = new PdfAudioRowHolder();
			view = inflater.inflate(R.layout.list_item_pdf_and_audio, null);
			view.setTag(holder);
		} else {
			holder = (PdfAudioRowHolder) view.getTag();
		}

		// A null item skips binding altogether, so a recycled row keeps whatever title, visibility
		// and listener it had before.
		if (washeqs.get(position) != null) {
			holder.titleText = view.findViewById(R.id.text_audio);
			holder.audioBox = view.findViewById(R.id.linear_audio_box);
			// Visibility is set to visible on each bind, in case the box was hidden in the layout
			// or on an earlier use of the view.
			holder.audioBox.setVisibility(View.VISIBLE);
			holder.titleText.setText(washeqs.get(position).getTitle());

			// The listener is replaced on each bind so that the position and title it sends match
			// the current row.
			holder.audioBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, Washeq_Detail_Activity.class);
					// The list position, the "monthly_dua" origin tag and the item's title.
					intent.putExtra("position", position);
					intent.putExtra("commingFrom", "monthly_dua");
					intent.putExtra("title", washeqs.get(position).getTitle());
					context.startActivity(intent);
				}
			});
		}
		return view;
	}

	private class PdfAudioRowHolder {
		TextView titleText;
		LinearLayout audioBox;

	}

}
