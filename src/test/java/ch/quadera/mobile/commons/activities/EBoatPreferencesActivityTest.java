/*
 * Robolectric tests that drive the preference screen the way a user would. click looks up the list
 * row whose adapter item is the Preference with a given key and item-clicks it. press taps a
 * button of the most recent AlertDialog and then drains the main looper. Together they check the
 * keys other code reads, where edits are stored, and when a database reset is allowed.
 */
package ch.quadera.mobile.commons.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;
import android.widget.ListView;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.application.CommonApplication;
import ch.quadera.mobile.commons.service.AlarmService;
import ch.quadera.mobile.commons.service.DatabaseHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Preference screen (P1) and database reset (P3), clicked as rows of the preference list. */
@RunWith(RobolectricTestRunner.class)
public class EBoatPreferencesActivityTest {
    private EBoatPreferencesActivity activity;
    private DatabaseHandler db;

    /**
     * Each test gets a freshly set-up activity; db is the application's handler, so rows saved
     * through it are the ones the reset logic sees.
     */
    @Before
    public void start() {
        activity = Robolectric.buildActivity(EBoatPreferencesActivity.class).setup().get();
        db = ((CommonApplication) activity.getApplication()).getDbAdapter();
    }

    private void click(String key) {
        ListView list = activity.getListView();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Rows are matched by identity with the Preference object rather than by title, so
            // changing a label does not break the lookup.
            if (adapter.getItem(i) == activity.findPreference(key)) {
                // performItemClick takes the same path as a tap on the list, so the preference's
                // own click handling opens its dialog or toggles its value.
                list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + key);
    }

    private void press(int button) {
        latestDialog().getButton(button).performClick();
        // Idling after the click runs any work the button's handler posted before the assertions
        // read the result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private AlertDialog latestDialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void everyReaderReadsAKeyTheScreenWrites() {
        // The PREF_ constants name keys read elsewhere; a key that is missing from the screen
        // makes findPreference return null, so instanceof fails.
        String[] text = {EBoatPreferencesActivity.PREF_FTP_HOST, EBoatPreferencesActivity.PREF_FTP_USER,
                EBoatPreferencesActivity.PREF_FTP_PASSWORD, EBoatPreferencesActivity.PREF_FTP_UPLOAD_DIR,
                EBoatPreferencesActivity.PREF_FTP_DOWNLOAD_DIR, EBoatPreferencesActivity.PREF_FTP_DIRECTORY};
        for (String key : text) {
            assertTrue(key, activity.findPreference(key) instanceof EditTextPreference);
        }
        assertTrue(activity.findPreference(EBoatPreferencesActivity.KEY_NOTIFICATIONS_ENABLED) instanceof CheckBoxPreference);
        assertTrue(activity.findPreference(EBoatPreferencesActivity.PREF_PROXIMITY_ALERTS) instanceof CheckBoxPreference);
    }

    @Test
    public void editedValuesAreStoredUnderTheirKeys() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        // The row is opened through ftpServerPrefKey but the value is read back under
        // PREF_FTP_HOST, so the test fails if the two constants name different keys.
        click(EBoatPreferencesActivity.ftpServerPrefKey);
        ((EditTextPreference) activity.findPreference(EBoatPreferencesActivity.ftpServerPrefKey))
                .getEditText().setText("ftp.example");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("ftp.example", prefs.getString(EBoatPreferencesActivity.PREF_FTP_HOST, null));

        // Clicking the checkbox row toggles it on; the stored boolean must become true and
        // AlarmService must be the next started service.
        click(EBoatPreferencesActivity.alertCheckListPrefKey);
        assertTrue(prefs.getBoolean(EBoatPreferencesActivity.KEY_NOTIFICATIONS_ENABLED, false));
        assertEquals(AlarmService.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void resetOnEmptyDatabaseAsksAndInitialises() {
        // A logbook entry alone does not block the reset: the dialog still opens, and confirming
        // it empties the logbook.
        db.saveLogbookEntry(-1, -1, "5-3-2026 Ablegen");
        click("dbResetPref");
        AlertDialog dialog = latestDialog();
        assertEquals(activity.getString(R.string.Datenbank_Initialiseren), shadowOf(dialog).getTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(activity.getString(R.string.Datenbank_Wird_Initialisert), ShadowToast.getTextOfLatestToast());
        assertEquals(0, db.countLogbookEntries());
    }

    @Test
    public void resetIsRefusedWithRecordsAndCancelKeepsData() {
        db.saveLogbookEntry(-1, -1, "5-3-2026 Ablegen");
        click("dbResetPref");
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, db.countLogbookEntries());
        assertNull(ShadowToast.getTextOfLatestToast());

        db.saveChecklistCategory(-1, -1, "Hafen");
        // The dialog is kept so the next click can be shown to open no new dialog once a checklist
        // category exists, only a refusal toast.
        AlertDialog before = latestDialog();
        click("dbResetPref");
        assertSame(before, latestDialog());
        assertEquals(activity.getString(R.string.Bitte_alle_Daten_loeschen_vor_dem_Reset),
                ShadowToast.getTextOfLatestToast());
        assertEquals(1, db.countRecords());
    }
}
