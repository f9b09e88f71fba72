/*
 * Handles an import result on the UI thread. A non-negative what is the inserted item count: it is
 * toasted, the list is requeried and redrawn, the alarm service is started and picture downloads
 * begin. A negative what only shows an error toast.
 */
package ch.quadera.mobile.commons.checkList;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.service.AlarmService;

final class ImportResultHandler extends Handler {
    private CheckListCategoryActivity   activity;
    
    ImportResultHandler(final CheckListCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg){
        if (msg.what >= 0) {
            String statusStr = msg.what + " "
                                + activity.getString(R.string.Anzahl_CheckList_Items_Eingefuegt);
            Toast.makeText(activity.context, 
                            statusStr, 
                            Toast.LENGTH_SHORT).show(); 
            // statusStr is not reset here, unlike the other result handlers, so the second toast
            // repeats the count text followed by the Bundle values.
            if (msg.getData() != null && msg.getData().size() > 0) {
                for (String key : msg.getData().keySet()) {
                    statusStr = statusStr + " " + msg.getData().getString(key);
                }
                Toast.makeText(activity.context, 
                               statusStr, 
                               Toast.LENGTH_SHORT).show(); 
            } 
            activity.cursor.requery();
            activity.fillData();
            activity.listAdapter.notifyDataSetChanged();

            // Startet den Alarm Service
            activity.startService(new Intent(activity, AlarmService.class)) ;
            // Runs only on success, after the list has been refreshed and the alarm service
            // started.
            activity.startPictureDownload();
        } else { 
            Toast.makeText(activity.context, 
                            activity.getString(R.string.Fehler_Import_Daten_nicht_geandert), 
                            Toast.LENGTH_SHORT).show();    
        }         
    }
}
