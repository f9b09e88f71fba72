package ch.quadera.mobile.commons.checkList;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class ListItemClickListener implements AdapterView.OnItemClickListener 
{
	private CheckListActivity activity;
	ListItemClickListener(CheckListActivity mainActivity)
	{
		super();
		this.activity = mainActivity;
	}
	/**
	 * Only records the tapped row's item as currentItem. Opening a dialog is left to other
	 * listeners.
	 */
	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id)
    {
    	ListView list = activity.getListView();
    	activity.currentItem = (CheckListItem)list.getItemAtPosition(position);
    }
}
