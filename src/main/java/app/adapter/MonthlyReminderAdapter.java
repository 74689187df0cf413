/*
 * Binds monthly reminders to RecyclerView rows, grouping them under a day header that appears only
 * where a row's date differs from the one before it. Each row shows the message, a time string and
 * an icon for the Gregorian ("English") or Hijri type. Delete taps go through DeleteClickListener
 * and ConfirmDeleteListener, which read this adapter's package-level list, context and database.
 * Edit taps pass the reminder to MonthlyReminderDialogActivity as JSON.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jallalor.R;
import com.jallalor.activity.MonthlyReminderDialogActivity;

import app.hijri.OrdinalSuffix;
import app.model.MonthlyReminder;
import app.reminder.ReminderDatabase;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MonthlyReminderAdapter extends RecyclerView.Adapter<MonthlyReminderAdapter.ReminderViewHolder> {
    List<MonthlyReminder> reminders;
    Context context;
    /**
     * Day of the most recently bound item. Headers are decided from the previous list item, with
     * equal days expected to be adjacent.
     */
    int lastDay = 0;

    private String[] monthNames = {"January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
    /**
     * ConfirmDeleteListener deletes reminders through this instance.
     */
    ReminderDatabase database;

    public MonthlyReminderAdapter(Context context, List<MonthlyReminder> reminders) {
        this.context = context;
        this.reminders = reminders;

        database = new ReminderDatabase(context);
        database.getMonthlyReminderDates();
    }

    @Override
    public int getItemCount() {
        return this.reminders.size();
    }

    public class ReminderViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView timeView;
        TextView gregorianDateView;
        ImageView editButton;
        ImageView deleteButton;
        View divider;
        TextView hijriDateView;
        ImageView iconView;

        public ReminderViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.tv_title_rem);
            this.timeView = (TextView) itemView.findViewById(R.id.time_tv);
            this.gregorianDateView = (TextView) itemView.findViewById(R.id.dt_tv);
            this.editButton = (ImageView) itemView.findViewById(R.id.img_edit);
            this.deleteButton = (ImageView) itemView.findViewById(R.id.img_del);
            this.divider = itemView.findViewById(R.id.view_recyclr);
            this.hijriDateView = (TextView) itemView.findViewById(R.id.hiz_dt_tv);
            this.iconView = (ImageView) itemView.findViewById(R.id.img_yel);
        }
    }

    @Override
    public void onBindViewHolder(ReminderViewHolder holder, int position) {
        final MonthlyReminder reminder = this.reminders.get(position);
        // getMonth holds a zero-based index as a string, so "0" picks January and any value
        // outside 0 to 11 throws.
        String month = this.monthNames[Integer.parseInt(reminder.getMonth())];
        // Header row is shown only when the day changes from the previous list item
        if(position == 0 || Integer.parseInt(this.reminders.get(position - 1).getDate()) != Integer.parseInt(reminder.getDate())) {
            this.lastDay = Integer.parseInt(reminder.getDate());
            holder.divider.setVisibility(View.VISIBLE);
            // The header shows the Gregorian date for type "English" and the Hijri date for any
            // other type, each followed by OrdinalSuffix's suffix for that number.
            if(reminder.getType().equals("English")) {
                holder.gregorianDateView.setVisibility(View.VISIBLE);
                holder.hijriDateView.setVisibility(View.GONE);
                holder.gregorianDateView.setText(reminder.getDate() + OrdinalSuffix.ordinalSuffix(Integer.parseInt(reminder.getDate())) + " Georgian Day of the Month");
            } else {
                holder.gregorianDateView.setVisibility(View.GONE);
                holder.hijriDateView.setVisibility(View.VISIBLE);
                holder.iconView.setImageResource(R.drawable.d_hijri);
                holder.hijriDateView.setText(reminder.getHijriDate() + OrdinalSuffix.ordinalSuffix(Integer.parseInt(reminder.getHijriDate())) + " Hijri Day of the Month");
            }
        }
        else {
            // Rows are recycled, so a non-header row must hide the divider and both date views
            // explicitly.
            holder.divider.setVisibility(View.GONE);
            holder.gregorianDateView.setVisibility(View.GONE);
            holder.hijriDateView.setVisibility(View.GONE);
        }
        // The icon is set again after the header branch, so the type alone decides it.
        if(reminder.getType().equals("English")) {
            holder.iconView.setImageResource(R.drawable.d_orange);
        } else {
            holder.iconView.setImageResource(R.drawable.d_hijri);
        }
        holder.titleView.setText(reminder.getMessage());
        // The parts are joined as stored, without padding, so hour "9", minute "05" and zone "AM"
        // read "9:05:00 AM".
        holder.timeView.setText(reminder.getHour() + ":" + reminder.getMinute() + ":00 " + reminder.getZone());
        // The listener keeps the position of this bind, and ConfirmDeleteListener later removes
        // that index from the list.
        holder.deleteButton.setOnClickListener(new DeleteClickListener(MonthlyReminderAdapter.this, reminder, position));
        holder.editButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The whole reminder is written under the keys below and sent as one string in the
                // "month" extra.
                JSONObject json = new JSONObject();
                Intent editIntent = new Intent(MonthlyReminderAdapter.this.context, MonthlyReminderDialogActivity.class);
                try {
                    json.put("date", reminder.getDate());
                    json.put("hj_date", reminder.getHijriDate());
                    json.put("message", reminder.getMessage());
                    json.put("month", reminder.getMonth());
                    json.put("hh", reminder.getHour());
                    json.put("mm", reminder.getMinute());
                    json.put("zone", reminder.getZone());
                    json.put("hh24", reminder.getHour24());
                    json.put("id", reminder.getId());
                    json.put("type", reminder.getType());
                } catch (JSONException e) {
                    // A JSONException is only printed, and whatever keys were already added are
                    // still sent.
                    e.printStackTrace();
                }
                editIntent.putExtra("month", json.toString());
                MonthlyReminderAdapter.this.context.startActivity(editIntent);
            }
        });
    }

    @Override
    public ReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent and false applies the parent's layout params without attaching
        // the row, which RecyclerView does itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_month, parent, false);
        return new ReminderViewHolder(itemView);
    }

}
