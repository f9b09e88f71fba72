package ch.quadera.mobile.commons.checkList;

import android.content.DialogInterface;

final class DialogConfirmListener implements DialogInterface.OnClickListener {
    private CheckListActivity   activity; 
    
    DialogConfirmListener(final CheckListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Any button confirms deleting the current item through the activity.
        activity.removeCurrentItem();
    }
}
