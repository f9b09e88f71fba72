/*
 * Date menu handler in the message view. Choice 0 opens a date picker seeded with the activity's
 * stored date, choice 1 closes the menu, and any other index does nothing.
 */
package ch.quadera.mobile.commons.revierMap;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

/**
 * Oeffnet den Dialog zum anpassen des Datums.
 *
 */
final class DatePickerListener implements DialogInterface.OnClickListener{
    
    private MessageViewActivity activity;
    DatePickerListener(MessageViewActivity messageViewActivity) {
        activity = messageViewActivity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {            
        case 0:
            // activity.month is one-based while DatePickerDialog expects a zero-based month, so
            // March (3) is passed as 2. The chosen date is returned through dateSetListener.
            new DatePickerDialog(activity, activity.dateSetListener, activity.year,
                    activity.month-1, activity.day).show();
            break;
        case 1:
            dialog.dismiss();
            break;
        }
    }
}
