/*
 * Searches categories by name off the UI thread, stores the resulting cursor in the activity, then
 * signals searchHandler with what 0.
 */
package ch.quadera.mobile.commons.checkList;

import ch.quadera.mobile.commons.application.CommonApplication;

final class LoadCategoryThread extends Thread {
    
    private CheckListCategoryActivity   activity;
    private final String                name;
    
    LoadCategoryThread(final CheckListCategoryActivity activity, final String name) {
        super();
        this.activity = activity;
        this.name = name;
    }

    @Override
    public final void run() {
        activity.cursor   = ((CommonApplication )activity.getApplication())
                            .getDbAdapter()
                            .searchChecklistCategories(name);
        // Sent after the cursor is assigned, so the handler sees the new cursor.
        activity.searchHandler.sendEmptyMessage(0); 
    }
}
