/*
 * Context-menu action that opens dialog 2 and then requeries the list's cursor.
 */
package ch.quadera.mobile.commons.checkList;

import android.database.Cursor;
import android.view.MenuItem;
import android.widget.CursorAdapter;

final class RemoveItemMenuListener implements MenuItem.OnMenuItemClickListener
{
	private CheckListContextMenuListener holder;
	RemoveItemMenuListener(CheckListContextMenuListener contextMenuListener)
	{
		super();
		this.holder = contextMenuListener;
	}

	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		holder.adapter.activity.showDialog(2);
		CursorAdapter adapter = (CursorAdapter)holder.adapter.activity.getListAdapter();
		Cursor cursor = adapter.getCursor();
		// The requery runs right after the dialog is shown, before the user answers it.
		cursor.requery();
		return true;
	}
}
