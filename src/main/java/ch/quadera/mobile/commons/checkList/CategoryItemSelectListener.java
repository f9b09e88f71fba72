/*
 * Handles a pick in a list dialog by passing the chosen import item, as a String, to the
 * activity's downloadCategory.
 */
package ch.quadera.mobile.commons.checkList;

import android.content.DialogInterface;
import android.util.Log;

final class CategoryItemSelectListener implements DialogInterface.OnClickListener {
    private CheckListCategoryActivity   activity;
    
    CategoryItemSelectListener(final CheckListCategoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // which indexes importItems directly. Entries must be Strings, or the cast throws
        // ClassCastException.
        Log.d("items[item]", ">>>>>>>>>>>>>onClick:" + 
                    String.valueOf(activity.importItems[which]));
        // This is the same entry that is logged above. An index outside importItems already throws
        // ArrayIndexOutOfBoundsException at the log call.
        activity.downloadCategory((String)activity.importItems[which]);
    }
}
