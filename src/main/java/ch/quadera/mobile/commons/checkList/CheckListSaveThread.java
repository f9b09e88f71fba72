/*
 * Saves the activity's current item off the UI thread. It first calls shiftChecklistOrder with the
 * item's ordinal and the refresh flag, then writes every field of the item. Finally it sends empty
 * message 0 to the activity's handler.
 */
package ch.quadera.mobile.commons.checkList;

import ch.quadera.mobile.commons.application.CommonApplication;

final class CheckListSaveThread extends Thread {

    private CheckListActivity activity;
    private final boolean refresh;

    CheckListSaveThread(CheckListActivity activity, boolean refresh) {
        this.activity = activity;
        this.refresh = refresh;
    }

    @Override
    public synchronized void run() {
        ((CommonApplication) activity.getApplication()).getDbAdapter().shiftChecklistOrder(activity.currentItem.getOrdinal(),
                refresh);

        // then, update the item
        ((CommonApplication) activity.getApplication()).getDbAdapter().saveChecklist(activity.currentItem.getRowId(),
                activity.currentItem.getPosition(), activity.currentItem.getName(), activity.currentItem.getDatum(),
                activity.currentItem.getState(), activity.currentItem.getAlertTime(), activity.currentItem.getImagePath(),
                activity.currentItem.getOrdinal(), activity.currentItem.getVideoPath(), activity.currentItem.getRemarks());

        // Sent last, so the handler runs only after both database calls have returned.
        activity.handler.sendEmptyMessage(0);

    }
}
