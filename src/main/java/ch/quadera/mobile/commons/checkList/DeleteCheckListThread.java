/*
 * On a background thread, deletes the check list items the activity loads and then the category
 * row for activity.categoryId, and reports how many deletions it counted to the activity's
 * deleteHandler. An image file named by an item's videoPath is removed from localDirectory once
 * the database reports no remaining references to it. Items, the category id and the handler are
 * all reached through the shared activity.
 */
package ch.quadera.mobile.commons.checkList;

import android.util.Log;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.application.CommonApplication;

import java.io.File;

final class DeleteCheckListThread extends Thread {
    
    private CheckListCategoryActivity   activity;
    
    DeleteCheckListThread(final CheckListCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        
        //ItemRowIds aus View Liste holen
        activity.loadCheckListItems();
        // Example: three items plus the category row give count 4, which reaches the handler as
        // Message.what.
        int count = 0;
        int deletedRows; 
        for (CheckListItem checkListItem : activity.items) {
            deletedRows = ((CommonApplication)activity.getApplication())
                                .getDbAdapter()
                                .deleteChecklist(checkListItem.getRowId());
            // Counts each item passed to deleteChecklist, whatever that call returned.
            count ++;

            // Image loeschen wenn nicht mehr referenziert und Link auf Image (videoPath) gesetzt ist
            if (deletedRows > 0 
                    && (checkListItem.getVideoPath() != null 
                    && !checkListItem.getVideoPath().equals(""))) {
                
                // Reached only when deleteChecklist reported a deleted row and videoPath is
                // non-empty. Any failure here is logged and the loop continues with the next item.
                try {
                    String filename = checkListItem.getVideoPath();
                    long refCount = 0;
                    refCount = ((CommonApplication)activity.getApplication())
                                    .getDbAdapter()
                                    .countImageReferences(checkListItem.getRowId(), 
                                       checkListItem.getVideoPath());
                    
                    // Loesche Bild Dateien, wenn sie nicht mehr in der DB referenziert sind.
                    if (refCount == 0L) {
                        // Plain string concatenation adds no separator, so localDirectory must end
                        // with one; for example, dir/ plus a.jpg gives dir/a.jpg.
                        File fileToDelete = new File(activity.localDirectory + filename);
                        if (fileToDelete.delete()) {
                            Log.i("CheckListCategoryActivity", activity.getString(R.string.Bild) + filename 
                                    +  activity.getString(R.string.wurde_geloescht));
                        } else {
                            Log.w("CheckListCategoryActivity", activity.getString(R.string.Bild) + filename 
                                    +  activity.getString(R.string.Koennte_nicht_geloescht_werden));
                        }
                    } else {
                        Log.w("CheckListCategoryActivity", activity.getString(R.string.Bild_Not_deleted_StillRef));
                    }
                } catch (Exception e) {
                    Log.e("CheckListCategoryActivity", "deleteCheckList Image, Fehler:" + e);
                    e.printStackTrace();
                }
            }
        }
                
        // Runs after the loop, so the category row is deleted only after its items. If it removed
        // anything, count rises by one and the shared items list is emptied.
        int delRowsDb = ((CommonApplication)activity.getApplication())
                            .getDbAdapter()
                            .deleteChecklistCategory(activity.categoryId);
        if (delRowsDb > 0) {
            count++;
            activity.items.clear();
        }
        // notify the Handler to begin updating the list
        activity.deleteHandler.sendEmptyMessage(count); 
    }
}
