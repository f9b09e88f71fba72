package ch.quadera.mobile.commons.checkList;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
    private CheckListActivity  activity;
    
    ActionClickListener(final CheckListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // Every click records a video through the activity.
        activity.recordVideo();
    }
 
}
