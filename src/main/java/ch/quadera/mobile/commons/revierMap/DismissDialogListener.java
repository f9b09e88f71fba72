/*
 * Dialog button handler for the map activity. It ignores the which index and dismisses the clicked
 * dialog rather than cancelling it, so no cancel listener fires.
 */
package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;

/**
 * Schliesst den Dialog.
 *
 */
final class DismissDialogListener implements DialogInterface.OnClickListener{

    private RevierMapActivity activity;
    DismissDialogListener(RevierMapActivity revierMapActivity) {
        activity = revierMapActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
