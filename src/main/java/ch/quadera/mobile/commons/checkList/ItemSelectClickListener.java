package ch.quadera.mobile.commons.checkList;

import android.view.View;
import android.widget.ListView;

final class ItemSelectClickListener implements View.OnClickListener 
{
	private CheckListCategoryAdapter adapter;
	ItemSelectClickListener(CheckListCategoryAdapter adapter)
	{
		super();
		this.adapter = adapter;
	}

	@Override
	public final void onClick(View view)
	{
		ListView list = adapter.activity.getListView();
		// Maps the clicked row view to its list position and moves the activity cursor there, so
		// openCategory acts on that row.
		int pos = list.getPositionForView(view);
		adapter.activity.cursor.moveToPosition(pos);
		adapter.activity.openCategory();
	}
}
