package ch.quadera.mobile.commons.revierMap;

import android.view.View;

final class SaveRevierNameListener implements View.OnClickListener {

	private RevierMapListActivity activity;
	SaveRevierNameListener(RevierMapListActivity revierMapListActivity) {
		activity = revierMapListActivity;
    }

    /**
     * The edited Revier name is stored first, then the list is rebuilt before editDialog closes.
     */
    public final void onClick(View v) {
        activity.saveRevierName();
        activity.updateList();
        activity.adapter.notifyDataSetChanged();
        activity.editDialog.dismiss();
    }
}
