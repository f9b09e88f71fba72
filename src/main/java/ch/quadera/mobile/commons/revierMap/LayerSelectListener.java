/*
 * Applies the layer choice of the map. It rebuilds activity.selectedTypes from the checked rows of
 * typeListView and switches satellite view on or off. It then reloads the locations in a
 * LoadMessagesTask, filtered by the query that buildTypeFilter returns.
 */
package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;
import android.util.SparseBooleanArray;

import ch.quadera.mobile.HouseBoat.R;

import java.util.ArrayList;

/**
 * Uebernimmt die gewaehlten Eintraege und laedt die Locationen neu.
 *
 */
final class LayerSelectListener implements DialogInterface.OnClickListener{

    private RevierMapActivity activity;
    LayerSelectListener(RevierMapActivity revierMapActivity) {
        activity = revierMapActivity;
    }

    public final void onClick(DialogInterface dialog,
            int which) {
        SparseBooleanArray checked = activity.typeListView.getCheckedItemPositions();
        if (checked != null) {
            // selectedTypes is replaced rather than appended to, so each confirmation starts from an
            // empty selection.
            activity.selectedTypes = new ArrayList<Integer>();
            // checked also holds positions that were unchecked again. valueAt tells whether a
            // position is checked, and keyAt gives the list position, which indexes both the
            // adapter and typeValues.
            for (int i = 0; i < checked.size(); i++) {
                String item = null;
                if(checked.valueAt(i)) {
                    item = (String)activity.typeListView.getAdapter().getItem(checked.keyAt(i));
                    activity.selectedTypes.add((Integer)activity.typeValues.get(checked.keyAt(i)));
                }
                // A checked row labelled Satellite turns satellite on. Any row whose type value is
                // -1, checked or not, turns it off. Rows are visited in order, so the last
                // matching row decides.
                if(item != null && item.trim().equals(activity.getString(R.string.Satellite))){
                    activity.mapView.setSatellite(true);
                }else if((Integer)activity.typeValues.get(checked.keyAt(i)) == -1){
                	activity.mapView.setSatellite(false);
                }
            }
        }
        // The reload runs even when checked is null, using the previous selectedTypes.
        String query = activity.buildTypeFilter();
        new LoadMessagesTask(activity, activity).execute(new String[]{query});
    }
}
