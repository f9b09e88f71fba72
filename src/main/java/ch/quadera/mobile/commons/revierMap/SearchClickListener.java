/*
 * Starts a Revier search on a LoadListThread with the text from searchValue. The search dialog
 * closes at once, before any result arrives.
 */
package ch.quadera.mobile.commons.revierMap;

import android.view.View;

final class SearchClickListener implements View.OnClickListener {

	private RevierMapListActivity activity;
	SearchClickListener(RevierMapListActivity revierMapListActivity) {
		activity = revierMapListActivity;
    }

    public final void onClick(View v) {
            new LoadListThread(activity, activity.searchValue.getText().toString()).start();
            activity.searchDialog.dismiss();
    }
}
