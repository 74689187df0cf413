/*
 * Shows maps holding a mobile number and a description as rows. Each row has a hidden panel that
 * opens when the row's click area is tapped and closes when the panel itself is tapped. The open
 * state is not stored per item: every bind, for new and recycled rows alike, starts the panel
 * closed, so a row scrolled away and back appears closed.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.R;

import java.util.ArrayList;
import java.util.HashMap;

public class MazraatDescriptionAdapter extends BaseAdapter {
	Context context;
	/**
	 * Holds only the map of the most recently bound row.
	 */
	HashMap<String, String> item;
	public ArrayList<HashMap<String, String>> items;
	LayoutInflater inflater;

	public MazraatDescriptionAdapter(Context context, ArrayList<HashMap<String, String>> items) {
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {

		return items.get(position);
	}

	@Override
	public long getItemId(int position) {

		return 0;
	}

	static class DescriptionViewHolder {
		TextView mobileText, descriptionText;
		LinearLayout clickLayout, hiddenLayout;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DescriptionViewHolder holder = null;
		// Loaded from assets on every getView call but applied only when a row is first inflated;
		// recycled rows keep the typeface set then.
		Typeface lightTypeface = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
		if (convertView == null) {
			inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.mazrat_dis_row, null);
			holder = new DescriptionViewHolder();
			holder.mobileText = (TextView) convertView.findViewById(R.id.textView1);
			holder.descriptionText = (TextView) convertView.findViewById(R.id.discription);
			holder.hiddenLayout = (LinearLayout) convertView.findViewById(R.id.hide_layout);
			holder.clickLayout = (LinearLayout) convertView.findViewById(R.id.click_layout);

			// The panel starts hidden when a row is first inflated, and again whenever a row is
			// recycled.
			holder.hiddenLayout.setVisibility(View.GONE);

			holder.descriptionText.setTypeface(lightTypeface);

		} else {
			holder = (DescriptionViewHolder) convertView.getTag();
			holder.hiddenLayout.setVisibility(View.GONE);
		}
		// A final copy so the click listeners can reach this row's views; holder itself is
		// assigned more than once and cannot be captured.
		final DescriptionViewHolder clickHolder = holder;
		convertView.setTag(holder);
		item = new HashMap<>();
		item = items.get(position);

		// Each map needs non-null values under "mobile_no" and "discription", since toString is
		// called on both.
		holder.mobileText.setText(item.get("mobile_no").toString());
		holder.descriptionText.setText(item.get("discription").toString());

		holder.clickLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The panel stays open until it is tapped or the row is bound again.
				clickHolder.hiddenLayout.setVisibility(View.VISIBLE);

			}
		});

		holder.hiddenLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickHolder.hiddenLayout.setVisibility(View.GONE);

			}
		});

		return convertView;
	}

}
