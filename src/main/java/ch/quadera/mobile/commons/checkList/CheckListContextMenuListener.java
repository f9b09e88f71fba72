/*
 * Builds the long-press menu for a checklist row with two entries, remove and insert, both in
 * group 0 with order 1. Each entry gets a listener that receives this object, so the listener can
 * reach the adapter and its shared cursor.
 */
package ch.quadera.mobile.commons.checkList;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import ch.quadera.mobile.HouseBoat.R;

final class CheckListContextMenuListener implements View.OnCreateContextMenuListener {

    final CheckListAdapter adapter;

    CheckListContextMenuListener(CheckListAdapter checkListAdapter) {
        adapter = checkListAdapter;
    }

    public final void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        MenuItem delete = menu
                .add(0, R.id.menu_remove, 1, R.string.menu_remove);

        MenuItem insert = menu.add(0, R.id.menu_insert, 1,
                R.string.menu_einfuegen);
        insert.setOnMenuItemClickListener(new InsertItemMenuListener(this));

        delete.setOnMenuItemClickListener(new RemoveItemMenuListener(this));

    }
}
