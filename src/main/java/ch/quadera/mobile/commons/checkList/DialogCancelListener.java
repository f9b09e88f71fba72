/*
 * Cancels the activity's edit dialog when the view is clicked, without calling saveEditedCategory.
 */
package ch.quadera.mobile.commons.checkList;

import android.view.View;

final class DialogCancelListener implements View.OnClickListener {
    private CheckListCategoryActivity   activity;
    
    DialogCancelListener(final CheckListCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.editDialog.cancel();         
    }
 
}
