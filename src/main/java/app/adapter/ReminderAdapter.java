/*
 * Shows stored reminders, each a map of string fields, as rows with a title, an end date and two
 * actions. "Remove" only drops the row from the in-memory list. The delete button cancels the
 * reminder's alarm, deletes it from ReminderDatabase and then asks the owner through
 * RefreshCallback to reload. Each row reads the keys "adat_selected", "end_date" and "id", and the
 * id must parse as an int because it is also the request code of the alarm's PendingIntent.
 */
package app.adapter;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import app.reminder.ReminderDatabase;
import app.util.RefreshCallback;

import com.jallalor.R;
import com.jallalor.services.OfflineReminderReciever;

import java.util.ArrayList;
import java.util.HashMap;

public class ReminderAdapter extends BaseAdapter {
    LayoutInflater inflater;
    public ArrayList<HashMap<String, String>> items;
    Context context;
    /**
     * currentItem and selectedId are shared by all rows and overwritten by each getView, so they
     * only reflect the row bound last; the delete listener rereads the id from items for that
     * reason.
     */
    HashMap<String, String> currentItem;
    RefreshCallback callback;
    String selectedId;

    static class ViewHolder {
        TextView titleText;
        TextView removeText;
        Button deleteButton;
        TextView timeText;
    }

    public ReminderAdapter(Context context, ArrayList<HashMap<String, String>> items, RefreshCallback callback) {
        this.items = items;
        this.context = context;
        // This inflater is replaced in getView when a row is first inflated; both come from the
        // same context.
        inflater = LayoutInflater.from(context);
        this.callback = callback;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ReminderAdapter.ViewHolder holder;
        if (convertView == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.adat_row, null);

            holder = new ReminderAdapter.ViewHolder();

            holder.titleText = (TextView) convertView.findViewById(R.id.adat_textView1);
            holder.removeText = (TextView) convertView.findViewById(R.id.textView2);
            holder.deleteButton = (Button) convertView.findViewById(R.id.btn_del);
            // The fonts are loaded from assets only when a new row is inflated; reused rows keep
            // the typefaces already set.
            Typeface tfThin = Typeface.createFromAsset(context.getAssets(), "Roboto-Thin.ttf");
            Typeface tfLight = Typeface.createFromAsset(context.getAssets(), "Roboto-Light.ttf");
            holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
            holder.titleText.setTypeface(tfThin);
            holder.removeText.setTypeface(tfThin);
            holder.timeText.setTypeface(tfLight);
        } else {
            holder = (ReminderAdapter.ViewHolder) convertView.getTag();
        }
        convertView.setTag(holder);
        currentItem = new HashMap<>();
        currentItem = items.get(position);
        // A missing "adat_selected" key makes toString throw a NullPointerException.
        holder.titleText.setText(currentItem.get("adat_selected").toString());
        holder.timeText.setText(currentItem.get("end_date"));
        selectedId = currentItem.get("id");
        holder.removeText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // This only changes the in-memory list; the database and any alarm are left as
                // they are.
                items.remove(position);
                notifyDataSetChanged();
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                selectedId = items.get(position).get("id").toString();
                // Cancel the alarm registered under this reminder's id, then remove it from storage.
                Intent m_alarmIntent1 = new Intent(context.getApplicationContext(), OfflineReminderReciever.class);
                // AlarmManager.cancel removes alarms whose PendingIntent matches this one: the
                // same receiver intent (extras are ignored in the match) and the same request
                // code, here the reminder id. An id of "12" gives code 12, while a non-numeric id
                // throws NumberFormatException.
                PendingIntent m_alarmSender1 = PendingIntent.getBroadcast(context.getApplicationContext(), Integer.parseInt(selectedId), m_alarmIntent1, PendingIntent.FLAG_IMMUTABLE);
                AlarmManager m_alarmManager1 = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                m_alarmManager1.cancel(m_alarmSender1);
                ReminderDatabase rb = ReminderDatabase.getInstance(context);
                rb.deleteAlarmByAlarmId(selectedId);
                // The row is not removed here; the owner is expected to reload the list from
                // storage.
                callback.refresh();
            }
        });
        return convertView;
    }

}
