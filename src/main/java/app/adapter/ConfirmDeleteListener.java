/*
 * Confirms a monthly reminder deletion. It deletes the reminder from the adapter's database by id
 * and removes the list entry at the position captured when the row was bound. It then redraws the
 * list, refreshes the host screen and dismisses the dialog.
 */
package app.adapter;

import android.app.Dialog;
import android.view.View;

import com.jallalor.activity.ReminderCalendarActivity;

import app.alarm.ReminderAlarmScheduler;
import app.hijri.NetworkChecker;

class ConfirmDeleteListener implements View.OnClickListener {
    final DeleteClickListener deleteListener;
    final Dialog dialog;

    ConfirmDeleteListener(DeleteClickListener deleteListener, Dialog dialog) {
        this.deleteListener = deleteListener;
        this.dialog = dialog;
    }

    public void onClick(View v) {
        this.deleteListener.adapter.database.deleteMonthlyReminder(this.deleteListener.reminder.getId());
        this.deleteListener.adapter.reminders.remove(this.deleteListener.position);
        this.deleteListener.adapter.notifyDataSetChanged();
        ((ReminderCalendarActivity) this.deleteListener.adapter.context).refresh();
        // Alarms are rebuilt only when the network check reports a connection.
        if(NetworkChecker.getInstance(this.deleteListener.adapter.context).isConnected(this.deleteListener.adapter.context)) {
            ReminderAlarmScheduler.refreshAlarms(this.deleteListener.adapter.context);
        }

        this.dialog.dismiss();
    }
}
