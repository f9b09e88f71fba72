/*
 * Starts an address search from the map's search dialog. It shows an indeterminate, cancelable
 * progress dialog, launches a GeocodeThread with the entered text and closes the search dialog.
 * The thread reports back through the activity's geocodeHandler.
 */
package ch.quadera.mobile.commons.revierMap;

import android.app.ProgressDialog;
import android.view.View;

import ch.quadera.mobile.HouseBoat.R;

/**
 * Ok wurde im Search Location Dialog geklickt.
 *
 */
final class FindLocationClickListener implements View.OnClickListener {
	final RevierMapActivity activity;
	FindLocationClickListener(RevierMapActivity mapActivity) {
		activity = mapActivity;
	}
	public final void onClick(View v) {
		activity.progressDialog = new ProgressDialog(activity);
		activity.progressDialog.setIndeterminate(true);
		activity.progressDialog.setTitle(activity.getString(R.string.Finding_Location));
		activity.progressDialog.setCancelable(true);
		activity.progressDialog.setOnCancelListener(new ProgressDismissCancelListener(this));
		activity.progressDialog.setButton("Cancel", new ProgressDismissClickListener(this));
		activity.progressDialog.show();

		// The thread is kept in activity.geocodeThread so that GeocodeThread.cancelLookup can
		// clear and interrupt it later.
		activity.geocodeThread = new GeocodeThread(activity, activity.searchTerm.getText().toString());
		activity.geocodeThread.start();

		activity.searchDialog.dismiss();
	}
}
