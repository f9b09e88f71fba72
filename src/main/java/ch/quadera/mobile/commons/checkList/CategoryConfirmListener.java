/*
 * Starts a background category search with the text in the activity's search input, then closes
 * the search dialog.
 */
package ch.quadera.mobile.commons.checkList;

import android.view.View;

final class CategoryConfirmListener implements View.OnClickListener {

    private CheckListCategoryActivity   activity;
            
    CategoryConfirmListener(final CheckListCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // The query string is read from the input here, before the dialog is dismissed on the next
        // line.
        new LoadCategoryThread(activity, 
                                activity.searchInput.getText().toString()
                                ).start();
        activity.searchDialog.dismiss(); 
    }
     
}
