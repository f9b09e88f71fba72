package ch.quadera.mobile.commons.checkList;

import android.content.DialogInterface;

final class CategoryReloadListener   implements android.content.DialogInterface.OnClickListener {
    
    private CheckListCategoryActivity categoryActivity;

    CategoryReloadListener( CheckListCategoryActivity checkListCategoryActivity ) {
    categoryActivity = checkListCategoryActivity;
    }

    /**
     * Starts a new deletion thread on every click, whichever button was pressed.
     */
    public final void onClick(DialogInterface dialog, int which) {
        new DeleteCheckListThread( categoryActivity  ).start();
    }

}
