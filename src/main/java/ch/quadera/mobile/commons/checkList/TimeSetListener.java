package ch.quadera.mobile.commons.checkList;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimeSetListener implements TimePickerDialog.OnTimeSetListener 
{
	private CheckListActivity activity;
	
	TimeSetListener(CheckListActivity mainActivity)
	{
		super();
		activity = mainActivity;
	}
	
	@Override
	public final void onTimeSet(TimePicker view, int hourOfDay, int minute)
	{
        // The time is stored on the activity before setAlertTimeText, so the display and later saves
        // use the same values.
        activity.hour = hourOfDay;
        activity.minute = minute;
        activity.setAlertTimeText(activity.hour, activity.minute);
    }
}
