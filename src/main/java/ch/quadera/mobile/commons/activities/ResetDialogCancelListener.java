/*
 * Dismisses the reset confirmation dialog without touching the database when Cancel is pressed.
 */
package ch.quadera.mobile.commons.activities;

import android.content.DialogInterface;

final class ResetDialogCancelListener implements DialogInterface.OnClickListener {
    private DbResetPreferenceListener owner;

    ResetDialogCancelListener(DbResetPreferenceListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
