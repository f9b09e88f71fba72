package ch.quadera.mobile.commons.revierMap;

import android.os.Handler;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;

/**
 * Handler fuer das Resultat des Imports.
 *
 */
final class ImportResultHandler extends Handler {

    private RevierMapListActivity activity;
    ImportResultHandler(RevierMapListActivity revierMapListActivity) {
        activity = revierMapListActivity;
    }

    public final void handleMessage(android.os.Message msg) {
        // Zero counts as success; only a negative what reports the error and leaves the list
        // untouched.
        if(msg.what >= 0){
            final String message = msg.what + " " + activity.getString(R.string.Anzahl_CheckList_Items_Eingefuegt);
            // The first toast shows fileName; the inserted count in what appears only in
            // the second toast, which needs bundle data.
            Toast.makeText(activity.context, activity.fileName + " " + activity.getString(R.string.is_downloaded), Toast.LENGTH_SHORT).show();
            if(msg.getData() != null && msg.getData().size() > 0){
                String returnMessage = message;
                for(String key : msg.getData().keySet()){
                    returnMessage = returnMessage + " " +msg.getData().getString(key);
                }
                Toast.makeText(activity.context, returnMessage, Toast.LENGTH_SHORT).show();
            }
            // Requery before updateList; downloadPictureFiles runs last, after the adapter is notified.
            activity.cursor.requery();
            activity.updateList();
            activity.adapter.notifyDataSetChanged();
            activity.downloadPictureFiles();
        }else{
            Toast.makeText(activity.context, activity.getString(R.string.Fehler_Import_Daten_nicht_geandert), Toast.LENGTH_SHORT).show();
        }
    }
}
