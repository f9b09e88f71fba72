/*
 * Keeps the CheckListActivity passed at construction so that a click on a view can be forwarded to
 * that activity's recordVideo method.
 */
package ch.quadera.mobile.commons.checkList;

import android.view.View;

final class RecordVideoClickListener implements View.OnClickListener {
    private CheckListActivity  activity;
    
    RecordVideoClickListener(final CheckListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Every click records a video through the activity.
        activity.recordVideo();
    }
 
}
