/*
 * Shows the deletion count from Message.what in a long toast, then requeries the activity's cursor
 * and refills and redraws its list.
 */
package ch.quadera.mobile.commons.checkList;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;

final class DeleteResultHandler extends Handler {
    private CheckListCategoryActivity   activity;
    
    DeleteResultHandler(final CheckListCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    // gets called in the UI thread
    @Override
    public final void handleMessage(final Message message) {

        // the msg.what contains the number of deleted rows
        Toast.makeText(activity, 
                        message.what + activity.getString(R.string.Rows_deleted),
                        Toast.LENGTH_LONG).show();

        // The cursor is requeried before fillData so that the list is rebuilt from the rows that
        // remain after deletion.
        activity.cursor.requery();
        activity.fillData();
        activity.listAdapter.notifyDataSetChanged(); 
    }
}
