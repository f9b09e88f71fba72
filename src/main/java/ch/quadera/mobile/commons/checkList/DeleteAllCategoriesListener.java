/*
 * Confirm handler for the delete-all-categories dialog of a CheckListCategoryActivity; it keeps
 * that activity so a button press can clear its categories and return to the caller.
 */
package ch.quadera.mobile.commons.checkList;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

final class DeleteAllCategoriesListener implements DialogInterface.OnClickListener {

    private CheckListCategoryActivity   activity;
            
    DeleteAllCategoriesListener(final CheckListCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Cleanup runs before the activity finishes. RESULT_OK is returned with an empty intent.
        activity.removeAllCategories();
        activity.setResult(Activity.RESULT_OK, new Intent());
        // setResult has to run before finish, otherwise the caller would not receive RESULT_OK.
        activity.finish();
    }
     
}
