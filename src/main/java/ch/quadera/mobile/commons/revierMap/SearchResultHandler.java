/*
 * Handles the search result message. It rebuilds the list, sets the search result title, refreshes
 * the adapter and attaches it again, then shows a search result toast.
 */
package ch.quadera.mobile.commons.revierMap;

import android.os.Handler;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;

final class SearchResultHandler extends Handler {

    private RevierMapListActivity activity;
    SearchResultHandler(RevierMapListActivity revierMapListActivity) {
        activity = revierMapListActivity;
    }

    /**
     * The list is rebuilt before notifying and re-attaching the adapter.
     */
    public final void handleMessage(android.os.Message msg) {
        activity.updateList();
        activity.setTitle(activity.getString(R.string.suchErgebniss));
        activity.adapter.notifyDataSetChanged();
        activity.setListAdapter(activity.adapter);
        Toast.makeText(activity, R.string.suchErgebnissToast, Toast.LENGTH_LONG).show();
    }
}
