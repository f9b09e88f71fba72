/*
 * Handles the picture options of a message. Option 0 opens dialog 6 and option 1 closes the menu.
 * Option 2 clears the picture reference held in getAlertDistance and deletes the file when it sits
 * directly in the external storage root. In every case option 2 then reloads the thumbnail.
 */
package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;
import android.os.Environment;
import android.util.Log;

import java.io.File;

/**
 * Optionen fuer das Bild der Message.
 *
 */
final class PictureOptionsListener implements DialogInterface.OnClickListener{
    
    private MessageViewActivity activity;
    PictureOptionsListener(MessageViewActivity messageViewActivity) {
        activity = messageViewActivity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            activity.showDialog(6);
            break;
        case 1:
            dialog.dismiss();
            break;
        case 2:
            final String filename = activity.message.getAlertDistance();
            if(filename != null && !filename.equals("")){            
                // A name containing a path separator only has its reference cleared. A bare name
                // such as "a.jpg" is taken as the file a.jpg in the external storage root and
                // deleted, and the result is logged.
                if(activity.message.getAlertDistance().contains(File.separator)){
                    activity.message.setAlertDistance(null);
                }else{
                    activity.message.setAlertDistance(null);
                    File file = new File(Environment.getExternalStorageDirectory().getPath()+"/"+filename);
                    if(file.delete()){
                        Log.i("MessageViewActivity","Bild:"+ filename +", wurde gelöscht");
                    }else{
                        Log.w("MessageViewActivity","Bild:"+ filename +", könnte nicht gelöscht werden");
                    }
                }
            }
            // The thumbnail is reloaded even when there was no file name to remove.
            activity.loadImageThumbnail();
            break;
        }
    }
}
