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
        activity.month = monthOfYear + 1;
        activity.day = dayOfMonth;
        // DatePicker months are zero-based. The stored month is one-based like the one parsed from
        // the item, so March is stored and shown as 3.
        activity.setDateText(activity.day,activity.month,activity.year);
    }
}
