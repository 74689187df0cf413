/*
 * Lists appointment items as check boxes whose ticked state mirrors the static selectedDayNumbers
 * collection of Appointment_Add_Activity. Each row takes its label from the appointments list and
 * its id from weekDays at the same position. A tap toggles that id's string in the shared
 * collection and re-binds every row.
 */
package app.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;

import com.jallalor.R;
import com.jallalor.activity.Appointment_Add_Activity;

import app.model.AppointmentItem;

import java.util.ArrayList;

public class AppointmentCheckAdapter extends BaseAdapter {

    private Activity activity;
    private LayoutInflater inflater;
    private ArrayList<AppointmentItem> appointments;

    /**
     * The inflater is not set here; getView gets it from the activity the first time a row must be
     * created.
     */
    public AppointmentCheckAdapter(Activity activity, ArrayList<AppointmentItem> appointments) {
        this.activity = activity;
        this.appointments = appointments;
    }

    @Override
    public AppointmentItem getItem(int position) {
        return appointments.get(position);
    }

    @Override
    public int getCount() {
        return appointments.size();
    }

    @Override
    public long getItemId(int position) {

        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public static class CheckHolder{
        CheckBox checkBox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CheckHolder holder;
        // Only a new view is inflated and searched for its check box; a recycled one gets its
        // holder back from the tag written below.
        if (convertView == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.common_list_row, null);
            holder = new CheckHolder();
            holder.checkBox = convertView.findViewById(R.id.checkbox);
        } else
            holder = (CheckHolder)convertView.getTag();

        convertView.setTag(holder);
        holder.checkBox.setText(appointments.get(position).getTitle());
        // Ids are compared as strings, so weekDay id 3 is looked up as "3"; the box is ticked only
        // when that string is in the shared collection.
        holder.checkBox.setChecked(Appointment_Add_Activity.selectedDayNumbers.contains(""+Appointment_Add_Activity.weekDays.get(position).getId()));
        holder.checkBox.setTag(Appointment_Add_Activity.weekDays.get(position));

        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The tap toggles membership: an absent id is added and a present one removed, so
                // two taps on one row leave the collection as it was.
                if(!Appointment_Add_Activity.selectedDayNumbers.contains(""+Appointment_Add_Activity.weekDays.get(position).getId()))
                    Appointment_Add_Activity.selectedDayNumbers.add(""+((AppointmentItem) v.getTag()).getId());
                else
                    Appointment_Add_Activity.selectedDayNumbers.remove(""+((AppointmentItem) v.getTag()).getId());

                // Re-binding redraws every box from the shared collection through setChecked
                // above.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
