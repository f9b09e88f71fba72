/*
 * Handles the alert time dialog. Entry 0 opens a 24-hour time picker set to the activity's stored
 * hour and minute. Entry 1 sets the alert time text to "Aus".
 */
package ch.quadera.mobile.commons.checkList;

import android.app.TimePickerDialog;
import android.content.DialogInterface;

final class TimeDialogListener implements DialogInterface.OnClickListener {

    private CheckListActivity activity;

    TimeDialogListener(CheckListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {

        switch (which) {
        case 0:
            (new TimePickerDialog(activity, activity.timeSetListener, activity.hour, activity.minute,
                    true)).show();
            break;
        case 1:
            activity.alertTimeText.setText("Aus");
            break;
        }
    }
}
