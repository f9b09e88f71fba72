package ch.quadera.mobile.commons.checkList;

import android.content.DialogInterface;
import android.content.Intent;

import ch.quadera.mobile.HouseBoat.R;

final class ImageChoiceListener implements DialogInterface.OnClickListener {

    private CheckListActivity activity;

    ImageChoiceListener(CheckListActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        switch (which) {
        case 0:
            activity.takePicture();

            break;
        case 1:
            // choose an existing picture
            Intent choosePictureIntent = new Intent();
            choosePictureIntent.setType("image/*");
            choosePictureIntent.setAction(Intent.ACTION_GET_CONTENT);
            // Request code 44 lets the activity's result handler tell a picked image apart from
            // other results.
            activity.startActivityForResult(Intent.createChooser(choosePictureIntent,
                    activity.getString(R.string.Bild_Auswaehlen)), 44);
            break;
        }

    }

}
