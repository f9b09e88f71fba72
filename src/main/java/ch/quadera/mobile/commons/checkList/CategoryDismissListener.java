/*
 * Cancels the activity's search dialog when the view it is attached to is clicked, without
 * starting a search.
 */
package ch.quadera.mobile.commons.checkList;

import android.view.View;

final class CategoryDismissListener implements View.OnClickListener {
    private CheckListCategoryActivity   activity;
    
    CategoryDismissListener(final CheckListCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.searchDialog.cancel();         
    }
 
}
