/*
 * Opens one of two dialogs by id, depending on the current item's videoPath: 5 when it is
 * non-empty, 6 when it is null or empty.
 */
package ch.quadera.mobile.commons.checkList;

import android.view.View;

final class ImageDialogListener implements View.OnClickListener {
    private CheckListActivity       activity;
    
    ImageDialogListener(final CheckListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (activity.currentItem.getVideoPath() != null 
                && !activity.currentItem.getVideoPath().equals("")) {
            activity.showDialog(5);
        } else {
            activity.showDialog(6);
        }        
    }
 
}
