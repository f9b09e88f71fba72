package ch.quadera.mobile.commons.revierMap;

import android.view.View;

final class CancelEditListener implements View.OnClickListener {

	private RevierMapListActivity activity;
	CancelEditListener(RevierMapListActivity revierMapListActivity) {
		activity = revierMapListActivity;
    }

    /**
     * Cancels editDialog, so its cancel listener runs instead of a plain dismiss.
     */
    public final void onClick(View v) {
        activity.editDialog.cancel();
    }
}
