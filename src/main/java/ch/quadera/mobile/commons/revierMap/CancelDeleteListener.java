/*
 * Dialog button handler for the Revier list that cancels the clicked dialog instead of dismissing
 * it. The cancel listener of that dialog runs, and the which index is ignored.
 */
package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;

final class CancelDeleteListener implements DialogInterface.OnClickListener{

    private RevierMapListActivity activity;
    CancelDeleteListener(RevierMapListActivity revierMapListActivity) {
        activity = revierMapListActivity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
