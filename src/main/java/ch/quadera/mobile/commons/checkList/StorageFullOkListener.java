/*
 * Dialog button handler that cancels the dialog it was clicked in, whatever the button, and does
 * nothing else.
 */
package ch.quadera.mobile.commons.checkList;

import android.content.DialogInterface;

final class StorageFullOkListener implements DialogInterface.OnClickListener {

    private CheckListActivity activity;

    StorageFullOkListener(CheckListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
