/*
 * Cancels whichever dialog delivered the button click, so that dialog's own cancel handling runs;
 * which button was pressed is ignored, and the listener keeps a reference to its category screen.
 */
package ch.quadera.mobile.commons.checkList;

import android.content.DialogInterface;

final class CategoryCancelListener implements DialogInterface.OnClickListener {
    private CheckListCategoryActivity   activity;
    
    CategoryCancelListener(final CheckListCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        dialog.cancel();             
    }
     
}
