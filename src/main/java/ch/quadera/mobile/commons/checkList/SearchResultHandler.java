package ch.quadera.mobile.commons.checkList;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;

final class SearchResultHandler extends Handler {
    private CheckListCategoryActivity   activity;
    
    SearchResultHandler(final CheckListCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    // gets called in the UI thread
    @Override
    public final void handleMessage(final Message message) {
        // searchHandler runs after LoadCategoryThread set cursor, so fillData sees the
        // search result.
        activity.fillData(); 
        activity.setTitle(activity.getString(R.string.suchErgebniss));
        activity.listAdapter.notifyDataSetChanged(); 
        // The adapter is set again so the list shows the search result.
        activity.setListAdapter(activity.listAdapter);

        Toast.makeText(activity, 
                        R.string.suchErgebnissToast, 
                        Toast.LENGTH_LONG).show();
    }
 
}
