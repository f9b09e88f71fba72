/*
 * Dialog button handler that starts a new DeleteCheckListThread for the category activity on any
 * click, so the work runs off the UI thread.
 */
package ch.quadera.mobile.commons.checkList;

import android.content.DialogInterface;

final class DeleteCategoryListener   implements android.content.DialogInterface.OnClickListener {
    
    private CheckListCategoryActivity categoryActivity;

    DeleteCategoryListener( CheckListCategoryActivity checkListCategoryActivity ) {
    categoryActivity = checkListCategoryActivity;
    }

    public final void onClick(DialogInterface dialog, int which) {
        new DeleteCheckListThread( categoryActivity  ).start();
    }

}
