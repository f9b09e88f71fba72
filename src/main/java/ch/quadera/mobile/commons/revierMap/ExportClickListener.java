package ch.quadera.mobile.commons.revierMap;

import android.view.View;

final class ExportClickListener implements View.OnClickListener {

	private RevierMapListActivity activity;
	ExportClickListener(RevierMapListActivity melmapListActivity) {
		activity = melmapListActivity;
    }

    /**
     * Selected rows are deleted first, then the list is rebuilt before deleteDialog closes.
     */
    public final void onClick(View v) {
        activity.deleteSelectedRows();
        activity.updateList();
        activity.adapter.notifyDataSetChanged();
        activity.deleteDialog.dismiss();
    }
}
