/*
 * When a dialog button is pressed, starts a RevierDeleteThread for the activity's current
 * revierId, so the database and file deletes run off the UI thread.
 */
package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;

final class DeleteRevierListener implements DialogInterface.OnClickListener{
	
	private RevierMapListActivity activity;
	DeleteRevierListener(RevierMapListActivity revierMapListActivity) {
		activity= revierMapListActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new RevierDeleteThread(activity).start();
	}
}
