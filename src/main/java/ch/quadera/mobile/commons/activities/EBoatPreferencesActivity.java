package ch.quadera.mobile.commons.activities;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import ch.quadera.mobile.HouseBoat.R;

/**
 * Preference screen built from R.xml.preferences, with click listeners for the checklist alert and
 * the database reset.
 */
public class EBoatPreferencesActivity extends PreferenceActivity {


    public static String TAG = "EBoatPreferencesActivity";

    /**
     * These keys must match the keys in R.xml.preferences; findPreference returns null for any
     * other key, and the listener setup below then fails.
     */
    public static String alertCheckListPrefKey = "alertCheckListPref";
    public static String alertProximityPrefKey = "alertProximityPref";
    public static String ftpServerPrefKey = "ftpServerPref";
    public static String ftpUserPrefKey = "ftpUserPref";
    public static String ftpPwdPrefKey = "ftpPwdPref";
    public static String ftpExportPfadPrefKey = "ftpExportPfadPref";
    public static String ftpImportPfadPrefKey = "ftpImportPfadPref";
    private static String dbResetPrefKey = "dbResetPref";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        addPreferencesFromResource(R.xml.preferences);

        // Clicking the checklist alert preference starts the alarm service; clicking the reset
        // preference asks for confirmation.
        Preference customPref = findPreference(alertCheckListPrefKey);
        customPref
                .setOnPreferenceClickListener(new AlertChecklistPreferenceListener(
                        this));

        customPref = findPreference(dbResetPrefKey);
        customPref
                .setOnPreferenceClickListener(new DbResetPreferenceListener(
                        this));
    }
}
