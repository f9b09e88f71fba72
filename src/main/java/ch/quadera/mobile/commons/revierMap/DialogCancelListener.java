/*
 * When a dialog is cancelled, this tells the owning LocationFinder to stop its location updates,
 * so closing the dialog also halts tracking.
 */
package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
	private LocationFinder owner;

	DialogCancelListener(LocationFinder theOwner) {
		this.owner = theOwner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.owner.stopLocationUpdates();
	}
}
