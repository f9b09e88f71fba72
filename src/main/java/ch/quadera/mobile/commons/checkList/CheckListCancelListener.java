/*
 * Cancels the dialog whose button was pressed, whichever button it was, and keeps a reference to
 * its check list screen.
 */
package ch.quadera.mobile.commons.checkList;

import android.content.DialogInterface;

final class CheckListCancelListener implements DialogInterface.OnClickListener {
    private CheckListActivity   activity; 
    
    CheckListCancelListener(final CheckListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();
    }
 
}
