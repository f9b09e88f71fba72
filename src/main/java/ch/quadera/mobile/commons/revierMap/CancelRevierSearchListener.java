/*
 * Cancels searchDialog of the list activity without starting a search, whereas SearchClickListener
 * starts a LoadListThread before it closes the dialog.
 */
package ch.quadera.mobile.commons.revierMap;

import android.view.View;

final class CancelRevierSearchListener implements View.OnClickListener {

	private RevierMapListActivity activity;
	CancelRevierSearchListener(RevierMapListActivity revierMapListActivity) {
		activity = revierMapListActivity;
    }

    public final void onClick(View v) {
        activity.searchDialog.cancel();
    }
}
