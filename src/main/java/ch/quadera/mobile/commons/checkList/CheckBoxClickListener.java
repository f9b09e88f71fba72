/*
 * Handles a tap on a row's checkbox. It finds the row's list position from the clicked view and
 * moves the adapter's shared cursor there to read the row's _id. It then loads that item into the
 * activity, stores 1 for checked or 0 for unchecked for the activity's current item, and requeries
 * the cursor so the list redraws.
 */
package ch.quadera.mobile.commons.checkList;

import android.view.View;
import android.widget.CheckBox;

import ch.quadera.mobile.commons.application.CommonApplication;

final class CheckBoxClickListener implements View.OnClickListener {

    private CheckListAdapter adapter;

    CheckBoxClickListener(CheckListAdapter checkListAdapter) {
        adapter = checkListAdapter;
    }

    public final void onClick(View clickedView) {

        int position = adapter.activity.getListView().getPositionForView(
                clickedView);

        adapter.cursor.moveToPosition(position);
        int rowId = adapter.cursor.getInt(adapter.cursor
                .getColumnIndex("_id"));

        // The status update below takes its row id from activity.currentItem, not from rowId, so
        // it depends on this call loading the clicked item first.
        adapter.activity.loadCheckListItem(rowId);

        // store the new state and reload the list
        if (((CheckBox) clickedView).isChecked()) {
            ((CommonApplication) adapter.activity.getApplication()).getDbAdapter().updateChecklistStatus(
                    adapter.activity.currentItem.getRowId(), 1);
            // Requery reloads the cursor's rows so the stored status shows up in the list.
            adapter.cursor.requery();
        } else {
            ((CommonApplication) adapter.activity.getApplication()).getDbAdapter().updateChecklistStatus(
                    adapter.activity.currentItem.getRowId(), 0);
            adapter.cursor.requery();
        }

    }

}
