/*
 * Copies the date chosen in a DatePickerDialog into the activity's day, month and year fields,
 * then has the activity show it.
 */
package ch.quadera.mobile.commons.revierMap;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

/**
 * Takes the picked date into the message view.
 */
final class DateSetListener implements DatePickerDialog.OnDateSetListener
{
    private MessageViewActivity activity;

    DateSetListener(MessageViewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onDateSet(final DatePicker view, final int year,
	    final int monthOfYear, final int dayOfMonth)
    {
	activity.year = year;
	// Stored one-based: a picked March arrives as 2 and is kept as 3.
	activity.month = monthOfYear + 1;
	activity.day = dayOfMonth;
	// the picker's month is zero-based
	activity.showDate(activity.day, activity.month,
		activity.year);
    }
}
