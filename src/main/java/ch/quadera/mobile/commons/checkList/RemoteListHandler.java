/*
 * Closes the progress dialog, then shows dialog 4 when the remote listing returned at least one
 * file name, or an error toast when it is null or empty.
 */
package ch.quadera.mobile.commons.checkList;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;

final class RemoteListHandler extends Handler {
    private CheckListCategoryActivity   activity;
    
    RemoteListHandler(final CheckListCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg) {
        activity.progressDialog.dismiss();
        // The null check comes first, so fileNames[0] is read only when at least one name exists.
        if (activity.fileNames != null && activity.fileNames.length > 0) {
            Log.d(">>>fileNames[0]:" , activity.fileNames[0]);
            activity.showDialog(4);
        } else {
            Toast.makeText(activity.context, 
                            activity.getString(R.string.Fehler_RemoteFileList_FTP_Einstellungen), 
                            Toast.LENGTH_SHORT).show();
        }
    }
    
}
