/*
 * Application object that holds the app-wide database handler and FTP settings, which activities
 * reach by casting getApplication(). The handler and FTP fields are protected and never assigned
 * here, so their getters return null unless a subclass sets them. enabled has no setter and starts
 * true, so isEnabled always returns true.
 */
package ch.quadera.mobile.commons.application;

import android.app.Application;
import android.util.Log;

import ch.quadera.mobile.commons.service.DatabaseHandler;

public class CommonApplication extends Application {
    protected DatabaseHandler databaseHandler;

    private boolean enabled = true;

    protected String ftpServer = null;

    protected String ftpUser = null;

    protected String ftpPassword = null;

    public final DatabaseHandler getDbAdapter() {
        return databaseHandler;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final String getFtpServer() {
        return ftpServer;
    }

    public final String getFtpUser() {
        return ftpUser;
    }

    public final String getFtpPassword() {
        return ftpPassword;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d("CommonApplication", "APPLICATION onCreate");
    }
}
