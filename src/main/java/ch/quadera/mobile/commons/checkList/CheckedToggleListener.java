/*
 * On each click, copies the activity's check box onto the current item's state: checked sets 1 and
 * unchecked sets 0.
 */
package ch.quadera.mobile.commons.checkList;

import android.view.View;

final class CheckedToggleListener implements View.OnClickListener {
    private CheckListActivity activity;
    
    CheckedToggleListener(final CheckListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        if (activity.statusCheckBox.isChecked()) {
            activity.currentItem.setState(1);
        } else {
            activity.currentItem.setState(0);
        }         
    }
  
}
