/*
 * Reports a finished picture download on the UI thread. A toast and a debug log give the count
 * from Message.what, and a second toast lists the Bundle's values, each preceded by a space.
 */
package ch.quadera.mobile.commons.checkList;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;

final class PictureDownloadHandler extends Handler {
    private CheckListCategoryActivity   activity;
    
    PictureDownloadHandler(final CheckListCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void handleMessage(final Message msg){
        String statusStr = msg.what + " " + activity.getString(R.string.Picture_Files_were_downloaded); 
        Log.d("CheckListCategoryActivity", statusStr);
        Toast.makeText(activity.context, 
                       statusStr, 
                       Toast.LENGTH_SHORT).show(); 
        // Skipped when the Bundle is empty. For example, entries a.jpg and b.jpg give a.jpg b.jpg
        // with a leading space, in the Bundle's key order.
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
