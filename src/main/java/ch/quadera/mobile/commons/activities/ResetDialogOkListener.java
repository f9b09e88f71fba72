/*
 * Runs the database reset when OK is pressed in the confirmation dialog. It reaches the
 * preferences activity through the owning DbResetPreferenceListener, which supplies both the
 * application's database handler and the context passed to resetDatabase.
 */
package ch.quadera.mobile.commons.activities;

import android.content.DialogInterface;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.application.CommonApplication;

final class ResetDialogOkListener implements DialogInterface.OnClickListener {
    private DbResetPreferenceListener owner;

    ResetDialogOkListener(DbResetPreferenceListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog,
                              int id) {
        ((CommonApplication) owner.activity.getApplication()).getDbAdapter().resetDatabase(owner.activity);
        // The toast uses the application context and does not depend on the dialog, which is
        // closing.
        Toast.makeText(owner.activity.getApplicationContext(),
                owner.activity.getString(R.string.Datenbank_Wird_Initialisert),
                Toast.LENGTH_LONG).show();

    }
}
