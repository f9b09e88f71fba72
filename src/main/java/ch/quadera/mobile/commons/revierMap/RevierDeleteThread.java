/*
 * Deletes a revier and what is stored for it on a background thread. It reloads the revier's map
 * locations from the database into the activity, deletes each one along with its image file in the
 * export directory, then deletes the revier row itself. The number of removed rows reaches the
 * activity's deleteHandler as the message code.
 */
package ch.quadera.mobile.commons.revierMap;

import android.util.Log;

import ch.quadera.mobile.commons.application.CommonApplication;

import java.io.File;

/**
 * Delete all Images and Rows in DB
 */
final class RevierDeleteThread extends Thread {

	private RevierMapListActivity activity;

	RevierDeleteThread(RevierMapListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		int deletedRows = 0;

		// Replaces the activity's messages with a fresh query for this revierId before anything is
		// deleted; the second argument is passed as null.
		this.activity.messages = ((CommonApplication) this.activity
		        .getApplication()).getDbAdapter().queryMapLocations(
		        this.activity.revierId, null);

		int rows = 0;
		for (Message m : this.activity.messages) {
			rows = ((CommonApplication) this.activity.getApplication())
			        .getDbAdapter().deleteMapLocation(m);
			deletedRows += rows;

			// The image file is removed only when the database delete reported a row; exportDirectory is
			// joined directly, so it must end with a separator.
			if (rows > 0) {
				if (m.getAlertDistance() != null
				        && !m.getAlertDistance().equals("")) {

					try {
						String imageFile = m.getAlertDistance();
						File file = new File(this.activity.exportDirectory
						        + imageFile);
						if (file.delete()) {
							Log.i("RevierMapListActivity", "Bild:" + imageFile
							        + ", wurde gelöscht");
						} else {
							Log.w(
							        "RevierMapListActivity",
							        "Bild:" + imageFile
							                + ", könnte nicht gelöscht werden");
						}
					} catch (Exception e) {
						Log.e("deleteLocation Image", "Fehler:" + e);
						e.printStackTrace();
					}
				}
			}
		}

		int revierRows = ((CommonApplication) this.activity.getApplication())
		        .getDbAdapter().deleteReviere(this.activity.revierId);

		// The revier row adds at most one to the count, e.g. 3 deleted locations plus the revier
		// give 4.
		if (revierRows > 0) {
			deletedRows++;
		}

		// The count travels as the what value of an empty message and is handled on the handler's
		// thread.
		this.activity.deleteHandler.sendEmptyMessage(deletedRows);
	}
}
