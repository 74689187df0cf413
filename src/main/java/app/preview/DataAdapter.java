/*
 * Binds each DataItem to an inflated data_item_row, putting its key in one TextView and its value
 * in the other. The adapter keeps a reference to the caller's list rather than a copy, so
 * getItemCount and onBindViewHolder always see its current contents. After changing the list, the
 * caller must call refresh, which redraws every row because no finer change notice is sent.
 */
package app.preview;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.R;

import java.util.ArrayList;

/**
 * Shows the upload result rows, each as its field name and value. The list is the caller's own:
 * rows it adds appear after {@link #refresh()}.
 */
public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ViewHolder> {

    private final ArrayList<DataItem> items;
    private final Activity activity;

    public DataAdapter(ArrayList<DataItem> items, Activity activity) {
        this.items = items;
        this.activity = activity;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row layout params from the
        // RecyclerView while leaving the attaching to it.
        View view = LayoutInflater.from(activity).inflate(R.layout.data_item_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DataItem item = items.get(position);
        holder.keyText.setText(item.getKey());
        holder.valueText.setText(item.getValue());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up both TextViews once per row view, so binding only has to set text.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView keyText;
        final TextView valueText;

        ViewHolder(View view) {
            super(view);
            keyText = view.findViewById(R.id.tv_data_key);
            valueText = view.findViewById(R.id.tv_data_value);
        }
    }
}
