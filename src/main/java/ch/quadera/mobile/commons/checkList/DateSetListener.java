package ch.quadera.mobile.commons.checkList;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetListener implements DatePickerDialog.OnDateSetListener 
{
	private CheckListActivity activity;
	
	DateSetListener(CheckListActivity mainActivity)
	{
		super();
		activity = mainActivity;
	}

	@Override
	public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        activity.year = year;
        activity.month = monthOfYear;
        activity.day = dayOfMonth;
        // DatePicker months are zero-based. The stored month stays zero-based and only the display
        // adds 1, so March is stored as 2 and shown as 3.
        activity.updateDateText(activity.day,activity.month+1,activity.year);
    }
}
