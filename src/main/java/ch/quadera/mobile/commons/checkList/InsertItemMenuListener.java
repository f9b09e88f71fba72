/*
 * Context-menu action that inserts a new item just after the row under the adapter's cursor:
 * position 2 gives insertItemAt(3).
 */
package ch.quadera.mobile.commons.checkList;

import android.view.MenuItem;

final class InsertItemMenuListener implements MenuItem.OnMenuItemClickListener
{
	private CheckListContextMenuListener holder;
	InsertItemMenuListener(CheckListContextMenuListener contextMenuListener)
	{
		super();
		this.holder = contextMenuListener;
	}
	@Override
	public final boolean onMenuItemClick(MenuItem item) {
		holder.adapter.activity.insertItemAt(holder.adapter.cursor.getPosition() + 1);
		return true;
	}
}
