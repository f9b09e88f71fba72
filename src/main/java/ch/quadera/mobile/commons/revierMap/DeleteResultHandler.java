package ch.quadera.mobile.commons.revierMap;

import android.os.Handler;
import android.widget.Toast;

/**
 * Handler for refreshing of the List.
 *
 */
final class DeleteResultHandler extends Handler {

    private RevierMapListActivity activity;
    DeleteResultHandler(RevierMapListActivity revierMapListActivity) {
        activity = revierMapListActivity;
    }

    @Override
    public final void handleMessage(android.os.Message msg) {
        // what is the number of deleted rows; duration 1 equals Toast.LENGTH_LONG.
        Toast.makeText(activity, msg.what+" Rows deleted!", 1).show();
        // The cursor is requeried before updateList so the list is rebuilt from fresh rows.
        activity.cursor.requery();
        activity.updateList();
        activity.adapter.notifyDataSetChanged();
    }
}
