/*
 * Discards edits made in the shared item dialog: the current item is reloaded from its row id,
 * then the dialog is cancelled.
 */
package ch.quadera.mobile.commons.checkList;

import android.view.View;

final class CancelItemClickListener implements View.OnClickListener 
{
	private CheckListActivity activity;
	
	CancelItemClickListener(CheckListActivity mainActivity)
	{
		super();
		activity = mainActivity;
	}
	@Override
	public final void onClick(View view) 
	{
		activity.loadCheckListItem(activity.currentItem.getRowId());
		activity.dialog.cancel();
	}
}
