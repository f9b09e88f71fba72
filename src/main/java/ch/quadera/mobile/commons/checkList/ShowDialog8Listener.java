package ch.quadera.mobile.commons.checkList;

import android.view.View;

final class ShowDialog8Listener implements View.OnClickListener {

    private CheckListActivity activity;

    ShowDialog8Listener(CheckListActivity c) {
        activity = c;
    }

    /**
     * Opens the activity's dialog with id 8.
     */
    public final void onClick(View v) {
        activity.showDialog(8);

    }

}
