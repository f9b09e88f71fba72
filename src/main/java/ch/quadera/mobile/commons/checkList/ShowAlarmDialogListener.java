/*
 * Forwards a view click to showDialog, so the activity's onCreateDialog builds the dialog for that
 * id on first use.
 */
package ch.quadera.mobile.commons.checkList;

import android.view.View;

final class ShowAlarmDialogListener implements View.OnClickListener {

    private CheckListActivity activity;

    ShowAlarmDialogListener(CheckListActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the activity's alarm dialog, id 8.
     */
    public final void onClick(View v) {
        activity.showDialog(8);

    }

}
