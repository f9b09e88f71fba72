/*
 * Picture source menu of the message view. Index 0 lets the activity take a photo, index 1 opens a
 * chooser for any image content, and other indexes do nothing.
 */
package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;
import android.content.Intent;

import ch.quadera.mobile.HouseBoat.R;

final class PickPictureListener implements DialogInterface.OnClickListener{
    
    private MessageViewActivity activity;
    PickPictureListener(MessageViewActivity messageViewActivity) {
        activity = messageViewActivity;
    }
    
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent;
        switch (which) {
        case 0:
            activity.takePicture();
            break;
        case 1:
            intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            // Request code 44 identifies this gallery pick when the activity receives the result.
            activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.Select_Picture)), 44);
            break;
        }
    }
}
