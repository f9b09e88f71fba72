/*
 * Turns a view click into showDialog(7); the id must stay equal to the one the activity creates
 * its date dialog for.
 */
package ch.quadera.mobile.commons.checkList;

import android.view.View;

final class ShowDateDialogListener implements View.OnClickListener {

    private CheckListActivity activity;

    ShowDateDialogListener(CheckListActivity activity) {
        this.activity = activity;
    }

    /**
     * Opens the activity's date dialog, id 7.
     */
    public final void onClick(View v) {
        activity.showDialog(7);

    }

}
