/*
 * Lists download entries, each a map with "title" and "file_size", showing the title, the size in
 * KB and either a play or a sound icon. The icon and the tap action both depend on the host
 * activity's isFileReady: a ready file is played through isFileReady with "play", any other shows
 * showConfirmDialog. SearchFilter matches titles case-insensitively against the full items list
 * and publishes by replacing the host's downloadItems and calling notifyDataSetChanged. getCount,
 * getItem and getView all read that host list, so the filtered rows are what they show.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallalor.R;
import com.jallalor.activity.Download_Detail_Activity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Rows come from the host Download_Detail_Activity's downloadItems. items is the unfiltered source,
 * used only by the search filter. The activity is cast on every call, so it must be that class.
 */
public class DownloadListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private Activity activity;

    ArrayList<HashMap<String, String>> items;
    /**
     * The row map of the most recent bind; each getView overwrites it.
     */
    HashMap<String, String> currentItem;

    public DownloadListAdapter(Activity activity , ArrayList<HashMap<String, String>> data){
        this.activity = activity;
        this.items = data;
        inflater = LayoutInflater.from(activity);

    }

    static class DownloadRowHolder {
        TextView titleView,sizeView;
      ImageView soundIcon,playIcon;
    }

    /**
     * The filter is made on first request and the same instance is returned after that.
     */
    public Filter getFilter() {
        if(filter==null)
            filter = new SearchFilter();
        return filter;
    }

    @Override
    public int getCount() {
        return ((Download_Detail_Activity) activity).downloadItems.size();
    }

    @Override
    public Object getItem(int index) {
        return ((Download_Detail_Activity) activity).downloadItems.get(index);
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        DownloadRowHolder viewHolder = null;

        if (convertView == null) {

            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.download_detail_ro, null);

            viewHolder = new DownloadRowHolder();
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.lable);
            viewHolder.soundIcon = (ImageView) convertView.findViewById(R.id.sound);
            viewHolder.sizeView = (TextView) convertView.findViewById(R.id.size);
            viewHolder.playIcon = (ImageView) convertView.findViewById(R.id.iv_play_green);

        } else {

            viewHolder = (DownloadRowHolder) convertView.getTag();

        }
        // Runs on both branches; for a new row it is the only place the holder is attached, so
        // without it a recycled row would come back with no holder.
        convertView.setTag(viewHolder);
        currentItem = new HashMap<String, String>();
        currentItem = ((Download_Detail_Activity) activity).downloadItems.get(position);

        viewHolder.titleView.setText(currentItem.get("title"));

        // Every row map must hold "file_size", since equals is called on it; an empty value hides
        // the size, and "120" shows "120 KB".
        if (currentItem.get("file_size").equals("")) {
            viewHolder.sizeView.setVisibility(View.GONE);
        } else {
            viewHolder.sizeView.setVisibility(View.VISIBLE);
            viewHolder.sizeView.setText(currentItem.get("file_size").toString() + " KB");
        }

        // The two icons swap with INVISIBLE rather than GONE, so the row keeps the same layout
        // either way.
        if (((Download_Detail_Activity) activity).isFileReady(position, "only_check")) {
            viewHolder.playIcon.setVisibility(View.VISIBLE);
            viewHolder.soundIcon.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.soundIcon.setVisibility(View.VISIBLE);
            viewHolder.playIcon.setVisibility(View.INVISIBLE);
        }

        // Set on every bind so that a recycled row acts on the position it shows now.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((Download_Detail_Activity) activity).isFileReady(position, "only_check")) {
                    ((Download_Detail_Activity) activity).isFileReady(position, "play");
                } else {
                    ((Download_Detail_Activity) activity).showConfirmDialog(position);
                }

            }
        });
        return convertView;

    }

    /**
     * Created lazily by getFilter.
     */
    private SearchFilter filter;

    private class SearchFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // The query is lowercased once and each title per item, so "dua" matches a title
            // "Morning Dua". Each search scans items rather than the list shown now, so narrowing
            // and widening a query both start from the full set.
            constraint = constraint.toString().toLowerCase();
            FilterResults result = new FilterResults();
            if(constraint != null && constraint.toString().length() > 0)
            {
                ArrayList<HashMap<String, String>> filteredItems = new ArrayList<HashMap<String, String>>();

                for(int i = 0, l = items.size(); i < l; i++)
                {
                    HashMap<String, String> m = items.get(i);
                    // Every row map must hold "title", since toString is called on it.
                    String title = m.get("title").toString();
                    if(title.toLowerCase().contains(constraint) )
                        filteredItems.add(m);
                }
                result.count = filteredItems.size();
                result.values = filteredItems;
            }
            else
            {
                // An empty query hands back items itself, so the host's downloadItems then refers
                // to the same list object.
                synchronized(this)
                {
                    result.values = items;
                    result.count = items.size();
                }
            }
            return result;
        }

        /**
         * Replaces the host's list with the filter result, then notifyDataSetChanged makes the
         * list re-read its count and rows from that new list.
         */
        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            ((Download_Detail_Activity) activity).downloadItems = (ArrayList<HashMap<String, String>>) results.values;
            notifyDataSetChanged();
        }
    }
}
