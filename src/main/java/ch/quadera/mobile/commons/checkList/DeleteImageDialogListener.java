package ch.quadera.mobile.commons.checkList;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.application.CommonApplication;

import java.io.File;

/**
 * Choice 0 opens dialog 6, choice 1 only dismisses, choice 2 removes the item's picture link.
 */
final class DeleteImageDialogListener implements DialogInterface.OnClickListener {

    private CheckListActivity activity;

    DeleteImageDialogListener(CheckListActivity activity) {
        this.activity = activity;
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

            // when deleting this image, we want to void the link in the checklist

            String videoImage = activity.currentItem.getVideoPath();
            // A null or empty path leaves nothing to remove, but the data is still refreshed
            // below.
            if (videoImage != null && !videoImage.equals("")) {

                // a path with a separator is not deleted from storage, only unlinked
                if (activity.currentItem.getVideoPath().contains(java.io.File.separator)) {
                    activity.currentItem.setVideoPath(null);
                } else {
                    // The current row id is passed along with the path; the file is deleted only
                    // when the count is zero.
                    long references = ((CommonApplication) activity.getApplication()).getDbAdapter()
                            .countImageReferences(activity.currentItem.getRowId(), activity.currentItem.getVideoPath());
                    if (references == 0) {
                        // only delete the image, if no other entry references it
                        activity.currentItem.setVideoPath(null);

                        // No separator is inserted, so mediaDir has to end with one.
                        File image = new File(activity.mediaDir + videoImage);

                        // A failed delete is only logged; the link has already been cleared.
                        boolean deleted = image.delete();
                        if (deleted) {
                            Log.d("CheckListActivity", "Bild:" + videoImage + activity.getString(R.string.wurde_geloescht));
                        } else {
                            Log.w("CheckListActivity", "Bild:" + videoImage + ", könnte nicht gelöscht werden");
                        }
                    } else {
                        // While still referenced, the link and the file are both kept.
                        Toast.makeText(activity, activity.getString(R.string.Bild_Not_deleted_StillRef),
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
            // Runs for choice 2 whether or not anything was removed.
            activity.refreshThumbnail();
            break;
        }
    }
}
