/*
 * Handles the end of the remote file listing. It closes the progress dialog, then either toasts an
 * FTP settings error or opens the import dialog for the names in activity.fileNames.
 */
package ch.quadera.mobile.commons.revierMap;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;

final class FileListResultHandler extends Handler{

    private RevierMapListActivity activity;
    FileListResultHandler(RevierMapListActivity revierMapListActivity) {
        activity = revierMapListActivity;
    }

    public final void handleMessage(android.os.Message msg) {
        activity.progressDialog.dismiss();
        // Success is judged from activity.fileNames, not from msg: a null array or one of length
        // zero counts as failure.
        if(activity.fileNames == null || activity.fileNames.length <= 0){
            Toast.makeText(activity.context, activity.getString(R.string.Fehler_RemoteFileList_FTP_Einstellungen), Toast.LENGTH_SHORT).show();
        }else{
            Log.d(">>>fileNames[0]:", activity.fileNames[0]);
            activity.showDialog(RevierMapListActivity.DIALOG_IMPORT_ID);
        }
    }
} // FileListResultHandler
