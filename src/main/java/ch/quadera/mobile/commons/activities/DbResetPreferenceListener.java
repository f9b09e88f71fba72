/*
 * Asks for confirmation before resetting the database, and only when the database has no records.
 * The OK and Cancel buttons get ResetDialogOkListener and ResetDialogCancelListener. Both receive
 * this listener, and the OK listener reaches the activity through its package-visible field.
 */
package ch.quadera.mobile.commons.activities;

import android.app.AlertDialog;
import android.preference.Preference;
import android.util.Log;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.application.CommonApplication;

final class DbResetPreferenceListener implements Preference.OnPreferenceClickListener {
    /**
     * Package-visible so ResetDialogOkListener can reach the activity through its owner reference.
     */
    final EBoatPreferencesActivity activity;

    DbResetPreferenceListener(EBoatPreferencesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Log.d(EBoatPreferencesActivity.TAG,
                "KEY_DB_RESET was clicked");

        CommonApplication common = (CommonApplication) activity.getApplication();
        long countRec = common.getDbAdapter().countRecords();
        // Resetting is offered only for an empty database. Any count above zero shows a toast
        // asking the user to delete all data first.
        if (countRec == 0) {

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);

            builder.setTitle(activity.getString(R.string.Datenbank_Initialiseren));

            // The plain "OK" and "Cancel" labels are fixed strings, while the title comes from
            // resources.
            builder.setPositiveButton("OK", new ResetDialogOkListener(this))
                    .setNegativeButton("Cancel", new ResetDialogCancelListener(this));

            builder.show();
        } else {
            Toast.makeText(activity,
                    activity.getString(R.string.Bitte_alle_Daten_loeschen_vor_dem_Reset),
                    Toast.LENGTH_LONG).show();
        }
        return true;
    }
}
