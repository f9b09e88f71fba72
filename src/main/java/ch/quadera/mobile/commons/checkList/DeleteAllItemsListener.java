package ch.quadera.mobile.commons.checkList;

import android.content.DialogInterface;

final class DeleteAllItemsListener implements DialogInterface.OnClickListener {
    
    private CheckListActivity activity;

    DeleteAllItemsListener( CheckListActivity activity ) {
        this.activity = activity;
    }

    /**
     * deleteId is read at click time and wrapped as a one-element array for the task's execute
     * call.
     */
    public final void onClick(DialogInterface dialog, int which) {
       Integer[] o = { new Integer( activity.categoryId ) };

       new DeleteCategoryTask(activity, activity).execute(o);
     
    };
   };
