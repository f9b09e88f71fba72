package ch.quadera.mobile.commons.checkList;

import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.widget.CursorAdapter;

import ch.quadera.mobile.commons.service.AlarmService;

// Handler, der die Liste neu abfragt und den AlarmService startet
final class RefreshHandler extends Handler
{
	private CheckListActivity activity;
	RefreshHandler(CheckListActivity mainActivity)
	{
		super();
		this.activity = mainActivity;
	}
	/**
	 * Any message requeries the list cursor to show current rows, then starts AlarmService so
	 * reminders follow the new data. The list adapter must be a CursorAdapter.
	 */
	@Override
	public final void handleMessage(Message msg)
	{
		CursorAdapter adapter = (CursorAdapter)activity.getListAdapter();
		Cursor cursor = adapter.getCursor();
		cursor.requery();
		// Reminder fuer aktuelle Daten aendern
		activity.startService(new Intent(activity,AlarmService.class));
	}
}
