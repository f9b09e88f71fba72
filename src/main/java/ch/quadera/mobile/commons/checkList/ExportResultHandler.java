/*
 * Reports an export result on the UI thread. It closes the progress dialog if it is showing,
 * toasts either the uploaded file count or an error, and then toasts the file names carried in the
 * message's Bundle.
 */
package ch.quadera.mobile.commons.checkList;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;

final class ExportResultHandler extends Handler {
    private CheckListCategoryActivity   activity;
    
    ExportResultHandler(final CheckListCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg){
        String statusStr;
        if (activity.progressDialog.isShowing()) { 
            activity.progressDialog.dismiss();
        }
        // what counts uploaded files; 0 or -1 means the data file upload failed or an exception
        // stopped the export. For example, what 3 shows 3 followed by the Files_exported text.
        if ((msg.what) > 0) {
            statusStr = (msg.what) + activity.getString(R.string.Files_exported); 
            Toast.makeText(activity.context, statusStr, Toast.LENGTH_SHORT).show(); 
        } else {    
            Toast.makeText(activity.context,
                            activity.getString(R.string.Fehler_Export_FTP_Einstellungen), 
                            Toast.LENGTH_SHORT).show();                
        }  
        if (msg.getData() != null && msg.getData().size() > 0) {
            statusStr = "";
            for (String key : msg.getData().keySet()) {
                statusStr = statusStr + " " + msg.getData().getString(key);
            }
            Toast.makeText(activity.context, 
                           statusStr, 
                           Toast.LENGTH_SHORT).show(); 
        }
    }
}
