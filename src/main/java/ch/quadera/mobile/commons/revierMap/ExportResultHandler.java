/*
 * Handles the result message of an export. It first closes the list activity's progress dialog if
 * it is still showing, then toasts either the exported file count or an FTP settings error.
 * Finally it toasts any extra text from the message bundle.
 */
package ch.quadera.mobile.commons.revierMap;

import android.os.Handler;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;

/**
 * Handler fuer das Resultat des Exports.
 *
 */
final class ExportResultHandler extends Handler {

    private RevierMapListActivity activity;
    ExportResultHandler(RevierMapListActivity revierMapListActivity) {
        activity = revierMapListActivity;
    }

    @Override
    public final void handleMessage(android.os.Message msg) {
        if(activity.progressDialog.isShowing()){
            activity.progressDialog.dismiss();
        }
        // A what of zero or below, for example 0 or -1, is reported as the FTP settings error and
        // not as a count.
        if(msg.what > 0){
            final String message = msg.what+" "+activity.getString(R.string.Files_exported);
            Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
        }else{ 
            Toast.makeText(activity.context, activity.getString(R.string.Fehler_Export_FTP_Einstellungen), Toast.LENGTH_SHORT).show();
        }
        // All bundle values are joined into one toast, each preceded by a space.
        if(msg.getData() != null && msg.getData().size() > 0){
            String returnMessage = "";
            for(String key : msg.getData().keySet()){
                returnMessage = returnMessage + " " +msg.getData().getString(key);
            }
            Toast.makeText(activity.context, returnMessage, Toast.LENGTH_SHORT).show();
        }
    }
}
