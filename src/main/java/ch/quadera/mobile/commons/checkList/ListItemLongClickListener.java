package ch.quadera.mobile.commons.checkList;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener 
{
	private CheckListActivity activity;
	ListItemLongClickListener(CheckListActivity mainActivity)
	{
		super();
		this.activity = mainActivity;
	}
	
	/**
	 * Records the long-pressed row as currentItem. Returning false leaves the event unconsumed,
	 * so further long-click handling still runs.
	 */
	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id)
    {
    	ListView list = activity.getListView();
    	activity.currentItem = (CheckListItem)list.getItemAtPosition(position);
		return false;
    }
}
