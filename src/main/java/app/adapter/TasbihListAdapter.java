/*
 * Shows TasbiItem entries as rows from the tasbi_list layout, each row with the item's name and
 * its count, using a holder cached in the row's tag. getItem returns null and getItemId returns 0,
 * so callers cannot fetch items or ids through this adapter and must use their own list.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallalor.R;

import java.util.ArrayList;

import app.model.TasbiItem;

public class TasbihListAdapter extends BaseAdapter  {
    private final Context context;
    private ArrayList<TasbiItem> items;

    public TasbihListAdapter(Context context, ArrayList<TasbiItem> items) {
        this.context = context;
         this.items=items;
    }

    private class TasbihRowHolder {
        TextView nameView,countView;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int p) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TasbihRowHolder holder;

        // The inflater is looked up on every call, though it is used only when a new row is
        // inflated.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tasbi_list, null);

            holder = new TasbihRowHolder();

            holder.countView = (TextView) convertView.findViewById(R.id.tasbid);
            holder.nameView = (TextView) convertView.findViewById(R.id.tasbiname);
            // Stores the holder so that a recycled row skips findViewById.
            convertView.setTag(holder);
        } else {
            holder = (TasbihRowHolder) convertView.getTag();
        }
        // Both text views are set on every bind, so a recycled row shows nothing from its previous
        // item.
        holder.countView.setText(items.get(position).getCount());
        holder.nameView.setText(items.get(position).getName());


        return convertView;

    }
}
