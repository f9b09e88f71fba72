package ch.quadera.mobile.commons.checkList;

import android.content.DialogInterface;

final class DeleteAllItemsListener implements DialogInterface.OnClickListener {
    
    private CheckListActivity activity;

    DeleteAllItemsListener( CheckListActivity activity ) {
        this.activity = activity;
    }

    /**
     * categoryId is read at click time and passed to the task's execute call.
     */
    public final void onClick(DialogInterface dialog, int which) {
       new DeleteAllItemsTask(activity, activity).execute(activity.categoryId);
     
    };
   };
