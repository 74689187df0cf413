/*
 * Shows a list of Recording items as numbered rows and opens a detail screen when a row is tapped.
 * getView binds each row through the shared holder field. setSelectedStyle and setNormalStyle then
 * restyle whichever row that field points at, so they only make sense right after getView has
 * assigned it. A fixed highlightGroup picks one pair of adjacent rows for the selected style, and
 * every other row gets the normal style. Each tap first calls the supplied ItemClickListener and
 * then starts the detail activity with the row's position and title.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.jallalor.R;
import com.jallalor.activity.Washeq_Detail_Activity;

import java.util.List;

import app.model.Recording;

public class AudioListAdapter extends BaseAdapter {

    Context context;
    /**
     * The caller's list itself is kept, not a copy, so later changes to it show up once
     * notifyDataSetChanged is called.
     */
    private List<Recording> items;
    LayoutInflater inflater;
    /**
     * Holder of the row currently being bound; every getView call overwrites it, and both style
     * methods read it.
     */
    RowHolder holder;
    ItemClickListener listener;
    /**
     * Zero by default, which leaves highlighting off.
     */
    private int highlightGroup = 0;
    /**
     * Holds only the number of the last bound row; each getView overwrites it before using it.
     */
    private int displayNumber = 1;

    /**
     * Caches a row's views so a recycled row can be bound without searching its layout again; it
     * is stored as the row view's tag.
     */
    private class RowHolder {
        LinearLayout parentLayout;
        TextView titleText, numberText;
        ImageView playIcon;
        View divider;
    }

    /**
     * Called with no arguments on every row tap, before the detail activity starts, so the
     * listener passed in must not be null.
     */
    public interface ItemClickListener {

        public void onItemClick();
    }

    public AudioListAdapter(Context context, List<Recording> items, int highlightGroup,
                            ItemClickListener listener) {
        /**
         * highlightGroup value 0 --- Highlight nothing. 1 --- Highlight first Recording and 2nd Recording. 2 --- Highlight 3rd Recording and 4th Recording. 3 --- Highlight 5th Recording and 6th Recording. 4 --- Highlight 7th Recording and 8th Recording. 5 --- Highlight 9th Recording and 10th Recording. 6 --- Highlight 11th Recording and 12th Recording. 7 --- Highlight 13th Recording and 14th Recording
         * 8 --- Highlight 15th Recording and 16th Recording. 9 --- Highlight 17th Recording and 18th Recording. 10 --- Highlight 19th Recording and 20th Recording. 11 --- Highlight 21th Recording and 22nd Recording. 12 --- Highlight 23rd Recording and 24th Recording.
         *
         */
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;
        this.highlightGroup = highlightGroup;
        this.listener = listener;
    }

    /**
     * Selected look: orange background, white number, title and divider, and the white play icon.
     */
    private void setSelectedStyle() {
        holder.parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.orange_reminder));
        holder.numberText.setTextColor(ContextCompat.getColor(context, R.color.white));
        holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.white));
        holder.playIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_audio_play_white));
        holder.divider.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
    }

    /**
     * Normal look: white background, gray number and title, light grey divider and the green play
     * icon.
     */
    private void setNormalStyle() {
        holder.parentLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        holder.numberText.setTextColor(ContextCompat.getColor(context, R.color.gray));
        holder.titleText.setTextColor(ContextCompat.getColor(context, R.color.gray));
        holder.divider.setBackgroundColor(ContextCompat.getColor(context, R.color.light_grey));
        holder.playIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_audio_play_green));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position doubles as the id, so ids run from 0 to getCount() minus 1.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Delegating to BaseAdapter keeps a single view type, so every convertView handed back is a
     * list_item_audio row whose tag is a RowHolder.
     */
    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // A new row is inflated and its views are looked up once; a recycled row reuses the holder
        // saved in its tag.
        if (convertView == null) {
            holder = new RowHolder();
            convertView = inflater.inflate(R.layout.list_item_audio, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.text_audio_title);
            holder.numberText = (TextView) convertView.findViewById(R.id.text_id);
            holder.divider = (View) convertView.findViewById(R.id.viewDivider);
            holder.playIcon = (ImageView) convertView.findViewById(R.id.imageView_play);
            holder.parentLayout = (LinearLayout) convertView.findViewById(R.id.linear_parent);
            convertView.setTag(holder);
        } else {
            holder = (RowHolder) convertView.getTag();
        }

        // Even positions (the first, third, fifth row and so on) show the divider and odd
        // positions hide it. This is set on every bind because a recycled row may carry the other
        // state.
        if (position % 2 == 0) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // For position 2 the number reads "3.": "".concat(".") yields ".", which is appended to 3.
        displayNumber = position + 1;
        holder.numberText.setText(displayNumber + "".concat("."));
        holder.titleText.setText(items.get(position).getTitle());
        // Reset to green on every bind; the style calls below may replace it with the white icon.
        holder.playIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_audio_play_green));
        // Set on the whole row. The position is captured at bind time, so a recycled row gets a
        // fresh listener for its new position.
        holder.parentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                listener.onItemClick();
                Intent iWashe = new Intent(context, Washeq_Detail_Activity.class);
                iWashe.putExtra("position", position);
                // Appending "" turns a null title into the text "null" rather than a null extra.
                iWashe.putExtra("title", items.get(position).getTitle() + "");
                iWashe.putExtra("commingFrom", "washeq");
                context.startActivity(iWashe);

            }
        });

        // Group n from 1 to 12 selects positions 2n−2 and 2n−1, so group 3 highlights positions 4
        // and 5, shown as rows "5." and "6.". Within a valid group every row gets one of the two
        // styles, which also undoes the look a recycled row carried. Any other value calls neither
        // style, leaving the colors of the inflated layout.
        if (highlightGroup != 0) {
            if (highlightGroup == 1) {
                if (position == 0 || position == 1) {
                    setSelectedStyle();
                } else {
                    setNormalStyle();
                }
            }

            if (highlightGroup == 2) {
                if (position == 2 || position == 3) {
                    setSelectedStyle();
                } else {
                    setNormalStyle();
                }
            }

            if (highlightGroup == 3) {
                if (position == 4 || position == 5) {
                    setSelectedStyle();
                } else {
                    setNormalStyle();
                }
            }

            if (highlightGroup == 4) {
                if (position == 6 || position == 7) {
                    setSelectedStyle();
                } else {
                    setNormalStyle();
                }
            }

            if (highlightGroup == 5) {
                if (position == 8 || position == 9) {
                    setSelectedStyle();
                } else {
                    setNormalStyle();
                }
            }
            if (highlightGroup == 6) {
                if (position == 10 || position == 11) {
                    setSelectedStyle();
                } else {
                    setNormalStyle();
                }
            }

            if (highlightGroup == 7) {
                if (position == 12 || position == 13) {
                    setSelectedStyle();
                } else {
                    setNormalStyle();
                }
            }
            if (highlightGroup == 8) {
                if (position == 14 || position == 15) {
                    setSelectedStyle();
                } else {
                    setNormalStyle();
                }
            }
            if (highlightGroup == 9) {
                if (position == 16 || position == 17) {
                    setSelectedStyle();
                } else {
                    setNormalStyle();
                }
            }
            if (highlightGroup == 10) {
                if (position == 18 || position == 19) {
                    setSelectedStyle();
                } else {
                    setNormalStyle();
                }
            }
            if (highlightGroup == 11) {
                if (position == 20 || position == 21) {
                    setSelectedStyle();
                } else {
                    setNormalStyle();
                }
            }
            if (highlightGroup == 12) {
                if (position == 22 || position == 23) {
                    setSelectedStyle();
                } else {
                    setNormalStyle();
                }
            }
        }
        return convertView;

    }

}
