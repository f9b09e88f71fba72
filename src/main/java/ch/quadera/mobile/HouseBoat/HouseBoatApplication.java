/*
 * Sets up the application object at process start: after CommonApplication's own onCreate it opens
 * a DatabaseHandler on houseboat.db. It then copies the FTP server, user and password settings
 * from the default shared preferences into the inherited fields.
 */
package ch.quadera.mobile.HouseBoat;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import ch.quadera.mobile.commons.activities.EBoatPreferencesActivity;
import ch.quadera.mobile.commons.application.CommonApplication;
import ch.quadera.mobile.commons.service.DatabaseHandler;

/**
 * The app's start: opens the database and assigns the fields CommonApplication leaves to a subclass.
 */
public class HouseBoatApplication extends CommonApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        databaseHandler = new DatabaseHandler(this, "houseboat.db", "HouseBoat", "Checklisten, Logbuch und Reviere");
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        // A key that was never saved yields the empty string, so these three fields are not null
        // after onCreate.
        ftpServer = preferences.getString(EBoatPreferencesActivity.ftpServerPrefKey, "");
        ftpUser = preferences.getString(EBoatPreferencesActivity.ftpUserPrefKey, "");
        ftpPassword = preferences.getString(EBoatPreferencesActivity.ftpPwdPrefKey, "");
    }
}
