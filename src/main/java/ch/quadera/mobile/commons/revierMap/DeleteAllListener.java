package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;
import android.database.Cursor;

import ch.quadera.mobile.commons.application.CommonApplication;

/**
 * Dialog 1 (delete all): deletes every Revier with its locations and pictures, one after the
 * other in a background thread, each through RevierDeleteThread.
 */
final class DeleteAllListener implements DialogInterface.OnClickListener {

	private RevierMapListActivity activity;
	DeleteAllListener(RevierMapListActivity revierMapListActivity) {
		activity = revierMapListActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final Cursor reviere = ((CommonApplication)activity.getApplication()).getDbAdapter().queryReviere();
		new Thread() {
			public void run() {
				while (reviere.moveToNext()) {
					activity.revierId = reviere.getInt(0);
					new RevierDeleteThread(activity).run();
				}
				reviere.close();
			}
		}.start();
	}
}
