/*
 * Handles the two entries of the date choice dialog. Entry 0 opens a date picker set to the
 * activity's stored year, month and day. Entry 1 sets the date text to today, and other indices do
 * nothing.
 */
package ch.quadera.mobile.commons.checkList;

import android.app.DatePickerDialog;
import android.content.DialogInterface;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

final class DateDialogListener implements DialogInterface.OnClickListener {

    private CheckListActivity activity;

    DateDialogListener(CheckListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        // The activity keeps month as 1 to 12, while the picker expects 0 to 11, so month 3 is
        // passed as 2.
        case 0:
            (new DatePickerDialog(activity, activity.dateSetListener, activity.year,
                    activity.month - 1, activity.day)).show();
            break;
        case 1:
            // A new calendar replaces the activity's, so later reads of activity.calendar see the
            // current date.
            activity.calendar = (new GregorianCalendar());
            activity.calendar.setTime(new Date());

            int day = activity.calendar.get(Calendar.DAY_OF_MONTH);
            // Calendar.MONTH is 0-based; day 5 with MONTH 2 formats as the year followed by
            // "-03-05".
            int month = activity.calendar.get(Calendar.MONTH) + 1;
            int year = activity.calendar.get(Calendar.YEAR);

            activity.setDateText(day, month, year);
            break;
        }
    }
}
