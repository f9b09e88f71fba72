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
        // what is the number of deleted rows.
        Toast.makeText(activity, msg.what+" Rows deleted!", Toast.LENGTH_LONG).show();
        // The cursor is requeried before updateList so the list is rebuilt from fresh rows.
        activity.cursor.requery();
        activity.updateList();
        activity.adapter.notifyDataSetChanged();
    }
}
