/*
 * Saves the edited category, rebuilds and redraws the list, then closes the edit dialog. The save
 * comes first so that fillData runs after it.
 */
package ch.quadera.mobile.commons.checkList;

import android.view.View;

final class DialogRefreshListener implements View.OnClickListener {
    private CheckListCategoryActivity   activity;
    
    DialogRefreshListener(final CheckListCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        activity.saveEditedCategory();                   
        activity.fillData();
        activity.listAdapter.notifyDataSetChanged(); 
        activity.editDialog.dismiss();
    }
}
