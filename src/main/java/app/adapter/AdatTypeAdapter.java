/*
 * Supplies the rows of a list in which each row shows up to two entries from one AdatItem side by
 * side, each with an optional "Set :" time caption above it. getView inflates a new row or reuses
 * an old one, fills it from the item at that position, and hides the second panel or either
 * caption when its value is null. Tapping a panel starts AdatRegisterActivity for a result with
 * request code 3, passing that panel's text, id and time, so the activity given to the constructor
 * receives the outcome.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jallalor.R;
import com.jallalor.activity.AdatRegisterActivity;

import java.util.ArrayList;

import app.model.AdatItem;

public class AdatTypeAdapter extends BaseAdapter {
    LayoutInflater inflater;

    /**
     * Holds the six views found in a row so that a recycled row skips the findViewById lookups;
     * the holder travels with the row as its tag.
     */
    static class ViewHolder {
        FrameLayout layoutOne;
        FrameLayout layoutTwo;
        TextView labelOne;
        TextView labelTwo;
        TextView labelOneTop;
        TextView labelTwoTop;
    }

    /**
     * The list is read again on every getCount and getView call, so changes to it appear only when
     * the list view next redraws.
     */
    public ArrayList<AdatItem> items;
    Context context;
    Activity activity;

    public AdatTypeAdapter(Context context, ArrayList<AdatItem> items, Activity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
    }

    public AdatItem getItem(int position) {
        return items.get(position);
    }

    public int getCount() {
        return items.size();
    }

    public long getItemId(int position) {
        // Every row reports id 0, so item ids can't tell rows apart.
        return 0;
    }

    public View getView(final int position, View view, ViewGroup parent) {

        ViewHolder holder;
        if (view == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Because the parent passed is null, the inflater does not apply the layout params of
            // the XML root.
            view = inflater.inflate(R.layout.adat_type_list, null);
            holder = new ViewHolder();
            holder.layoutOne = (FrameLayout) view.findViewById(R.id.fl_one);
            holder.layoutTwo = (FrameLayout) view.findViewById(R.id.fl_two);
            holder.labelOne = (TextView) view.findViewById(R.id.adat_one);
            holder.labelTwo = view.findViewById(R.id.adat_two);
            holder.labelOneTop = view.findViewById(R.id.adat_one_top);
            holder.labelTwoTop = view.findViewById(R.id.adat_two_top);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // The holder is stored on both paths; for a reused row this writes back the same holder it
        // already carried.
        view.setTag(holder);
        final AdatItem item = items.get(position);
        if (null != item.getAdatOne()) {
            holder.layoutOne.setVisibility(View.VISIBLE);
            holder.labelOne.setText(item.getAdatOne());
        }
        if (null != item.getAdatTwo()) {
            holder.layoutTwo.setVisibility(View.VISIBLE);
            holder.labelTwo.setText(item.getAdatTwo());
        } else {
            holder.layoutTwo.setVisibility(View.GONE);
        }
        if (null != item.getTimeOne()) {
            holder.labelOneTop.setVisibility(View.VISIBLE);
            // For example, a time of "10:30" gives the caption "Set :10:30".
            holder.labelOneTop.setText("Set :" + item.getTimeOne());
        } else {
            holder.labelOneTop.setVisibility(View.GONE);
        }
        if (null != item.getTimeTwo()) {
            holder.labelTwoTop.setVisibility(View.VISIBLE);
            holder.labelTwoTop.setText("Set :" + item.getTimeTwo());
        } else {
            holder.labelTwoTop.setVisibility(View.GONE);
        }
        // The listeners are replaced on every bind and capture the current item, so a recycled row
        // opens the item it now shows, not the one it showed before.
        holder.layoutOne.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent i = new Intent(context, AdatRegisterActivity.class);
                i.putExtra("comming_from", "adat");
                i.putExtra("adat", item.getAdatOne());
                i.putExtra("id", item.getIdOne());
                i.putExtra("time", item.getTimeOne());
                // Request code 3 lets the activity from the constructor recognise this result; the
                // context is only used to build the intent.
                activity.startActivityForResult(i, 3);
            }
        });
        // Mirrors the first panel but sends the second entry's text, id and time.
        holder.layoutTwo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                Intent i = new Intent(context, AdatRegisterActivity.class);
                i.putExtra("comming_from", "adat");
                i.putExtra("adat", item.getAdatTwo());
                i.putExtra("id", item.getIdTwo());
                i.putExtra("time", item.getTimeTwo());
                activity.startActivityForResult(i, 3);
            }
        });
        return view;
    }
}
