/*
 * Opens ViewImageActivity for the current item's videoPath, passed as the filename extra; a click
 * does nothing when videoPath is null or empty.
 */
package ch.quadera.mobile.commons.checkList;

import android.content.Intent;
import android.view.View;

import ch.quadera.mobile.commons.util.ViewImageActivity;

/**
 * Loest die View Activity aus, um ein Bild anzuzeigen.
 * 
 */
final class OpenImageListener implements View.OnClickListener {
    private CheckListActivity       activity;   
    
    OpenImageListener(final CheckListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (activity.currentItem.getVideoPath() != null 
                && !activity.currentItem.getVideoPath().equals("")) {
            // setClass makes this an explicit Intent, so no intent filter is involved; the path
            // travels under the extra key filename.
            Intent intent = new Intent();
            intent.putExtra("filename", 
                            activity.currentItem.getVideoPath());
            intent.setClass(activity, 
                            ViewImageActivity.class);
            activity.startActivity(intent);
        }
    }
}
