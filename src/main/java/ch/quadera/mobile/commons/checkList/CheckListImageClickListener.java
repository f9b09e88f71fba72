/*
 * Opens the full-size picture when a row's thumbnail or video label is tapped. It finds the row
 * from the clicked view and reads the row's _id and image path from the adapter's shared cursor.
 * It then loads the item into the activity and starts ViewImageActivity with the path as the
 * "filename" extra.
 */
package ch.quadera.mobile.commons.checkList;

import android.content.Intent;
import android.view.View;

import ch.quadera.mobile.commons.util.ViewImageActivity;

final class CheckListImageClickListener implements View.OnClickListener {

    private CheckListAdapter adapter;

    CheckListImageClickListener(CheckListAdapter checkListAdapter) {
        adapter = checkListAdapter;
    }

    public final void onClick(View clickedView) {

        int position = adapter.activity.getListView().getPositionForView(
                clickedView);

        adapter.cursor.moveToPosition(position);
        int rowId = adapter.cursor.getInt(adapter.cursor.getColumnIndex("_id"));

        adapter.activity.imagePath = adapter.cursor.getString(adapter.getCursor().getColumnIndex(
                "imageUriEncodedPath"));
        adapter.activity.loadCheckListItem(rowId);

        // show the full picture
        Intent i = new Intent();
        i.putExtra("filename", adapter.activity.imagePath);

        i.setClass(adapter.activity, ViewImageActivity.class);
        adapter.activity.startActivity(i);
    }
}
