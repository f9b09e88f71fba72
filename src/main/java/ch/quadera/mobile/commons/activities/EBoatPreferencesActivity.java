/*
 * Builds the settings screen from the preferences XML resource. It attaches click listeners to two
 * entries: the checklist alert, which starts AlarmService, and the database reset, which confirms
 * and then resets. The static key strings name preferences in that XML; the alias fields give
 * other classes a second name for the same keys.
 */
package ch.quadera.mobile.commons.activities;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.util.Log;

import ch.quadera.mobile.HouseBoat.R;

public class EBoatPreferencesActivity extends PreferenceActivity {


    public static String TAG = "EBoatPreferencesActivity";

    public static String alertCheckListPrefKey = "alertCheckListPref";
    public static String alertProximityPrefKey = "alertProximityPref";
    public static String ftpServerPrefKey = "ftpServerPref";
    public static String ftpUserPrefKey = "ftpUserPref";
    public static String ftpPwdPrefKey = "ftpPwdPref";
    public static String ftpExportPfadPrefKey = "ftpExportPfadPref";
    public static String ftpImportPfadPrefKey = "ftpImportPfadPref";
    /**
     * Private because only this activity needs the reset entry; its listener is attached in
     * onCreate.
     */
    private static String dbResetPrefKey = "dbResetPref";

    // Names other classes read these keys under.
    public static String KEY_NOTIFICATIONS_ENABLED = alertCheckListPrefKey;
    /**
     * Each alias copies the key's value when the class is initialised, so reassigning a key field
     * later does not change its alias.
     */
    public static String PREF_PROXIMITY_ALERTS = alertProximityPrefKey;
    public static String PREF_FTP_HOST = ftpServerPrefKey;
    public static String PREF_FTP_USER = ftpUserPrefKey;
    public static String PREF_FTP_PASSWORD = ftpPwdPrefKey;
    public static String PREF_FTP_UPLOAD_DIR = ftpExportPfadPrefKey;
    /**
     * PREF_FTP_DOWNLOAD_DIR and PREF_FTP_DIRECTORY hold the same key, so both read one stored
     * import path.
     */
    public static String PREF_FTP_DOWNLOAD_DIR = ftpImportPfadPrefKey;
    public static String PREF_FTP_DIRECTORY = ftpImportPfadPrefKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d(TAG, "onCreate");

        // This must come before findPreference, because the lookups below only find entries that
        // the loaded XML defines.
        addPreferencesFromResource(R.xml.preferences);

        // findPreference returns null for a key missing from the XML, and the setter call would
        // then throw.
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
