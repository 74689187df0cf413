/*
 * Shows FarmItem entries as two kinds of row that share one layout. An item with a name becomes a
 * heading, and an item without one becomes a contact block with two telephones, a mobile number
 * and an address. getView picks the kind by whether the name is null and sets the visibility of
 * both parts every time, so a recycled row of one kind displays correctly as the other.
 */
package app.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallalor.R;

import java.util.ArrayList;

import app.model.FarmItem;

public class MazraatAdapter extends BaseAdapter {

    Context context;
    ArrayList<FarmItem> items;

    public MazraatAdapter(Context context, ArrayList<FarmItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public FarmItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public long getItemId(int i) {
        // Every row reports id 0.
        return 0;
    }

    static class MazraatViewHolder {

        TextView nameText, telephoneOneText, telephoneTwoText, mobileText, addressText;
        LinearLayout contactLayout;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        MazraatViewHolder holder = null;
        // New rows are inflated and their views are looked up once; recycled rows reuse the holder
        // from their tag.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.mazraat_row, null);
            holder = new MazraatViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_mazaat_name);
            holder.telephoneOneText = (TextView) convertView.findViewById(R.id.tele_one);
            holder.telephoneTwoText = (TextView) convertView.findViewById(R.id.tele_two);
            holder.mobileText = (TextView) convertView.findViewById(R.id.moblie);
            holder.addressText = (TextView) convertView.findViewById(R.id.address);
            holder.contactLayout = (LinearLayout) convertView.findViewById(R.id.ly_contact);

        } else {
            holder = (MazraatViewHolder) convertView.getTag();
        }
        convertView.setTag(holder);
        FarmItem item = items.get(position);

        // A heading row hides the contact block, and the old contact texts stay in the hidden
        // views. The name "green farm" is shown as "GREEN FARM", underlined through the <u> markup
        // that Html.fromHtml renders.
        if (item.getName() != null) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.contactLayout.setVisibility(View.GONE);
            holder.nameText.setText(Html.fromHtml("<u>" + item.getName().toUpperCase() + "</u>"));
        } else {
            // Any item whose name is null is treated as contact data, even if its contact fields
            // are empty too.
            holder.nameText.setVisibility(View.GONE);
            holder.contactLayout.setVisibility(View.VISIBLE);
            holder.telephoneOneText.setText(item.getTelephoneOne());
            holder.telephoneTwoText.setText(item.getTelephoneTwo());
            holder.mobileText.setText(item.getMobile());
            holder.addressText.setText(item.getAddress());

        }

        return convertView;
    }
}
