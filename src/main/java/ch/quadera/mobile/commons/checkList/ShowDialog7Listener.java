package ch.quadera.mobile.commons.checkList;

import android.view.View;

final class ShowDialog7Listener implements View.OnClickListener {

    private CheckListActivity activity;

    ShowDialog7Listener(CheckListActivity c) {
        activity = c;
    }

    /**
     * Opens the activity's dialog with id 7.
     */
    public final void onClick(View v) {
        activity.showDialog(7);

    }

}
