/*
 * View click handler that cancels searchDialog of the map activity. The dialog's cancel listener
 * runs, and no location search is started.
 */
package ch.quadera.mobile.commons.revierMap;

import android.view.View;

/**
 * Bricht den Such Dialog ab.
 *
 */
final class CancelLocationSearchListener implements View.OnClickListener {

	private RevierMapActivity activity;
	CancelLocationSearchListener(RevierMapActivity revierMapActivity) {
		activity = revierMapActivity;
    }

    public final void onClick(View v) {
        activity.searchDialog.cancel();
    }
}
