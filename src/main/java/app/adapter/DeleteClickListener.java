/*
 * Handles a row's delete tap by showing a confirmation dialog from dialog_aba. Yes hands this
 * listener, with its adapter, reminder and position, to ConfirmDeleteListener; No only dismisses.
 */
package app.adapter;

import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.jallalor.R;

import app.model.MonthlyReminder;

class DeleteClickListener implements View.OnClickListener {
    final MonthlyReminderAdapter adapter;
    final MonthlyReminder reminder;
    final int position;

    DeleteClickListener(MonthlyReminderAdapter adapter, MonthlyReminder reminder, int position) {
        this.adapter = adapter;
        this.reminder = reminder;
        this.position = position;
    }

    public void onClick(View v) {
        // The dialog is built on the adapter's context, so it opens over the screen that hosts the
        // list.
        final Dialog dialog = new Dialog(adapter.context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_aba);
        TextView btnYes = (TextView) dialog.findViewById(R.id.btn_yes);
        TextView btnNo = (TextView) dialog.findViewById(R.id.btn_no);
        TextView tvMessage = (TextView) dialog.findViewById(R.id.dialog_message);
        tvMessage.setText("Do you want to Delete MonthlyReminder");
        // Nothing is deleted until Yes is tapped; ConfirmDeleteListener reads everything it needs
        // from this object's fields.
        btnYes.setOnClickListener(new ConfirmDeleteListener(this, dialog));

        btnNo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
