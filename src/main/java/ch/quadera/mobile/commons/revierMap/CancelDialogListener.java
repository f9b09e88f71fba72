/*
 * Dialog button handler that cancels whichever dialog delivered the click, so that dialog's own
 * cancel handling runs, whatever button id arrives.
 */
package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;

final class CancelDialogListener implements DialogInterface.OnClickListener {
	private MessagesListActivity activity;

	CancelDialogListener(MessagesListActivity messagesListActivity) {
		this.activity = messagesListActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		dialog.cancel();
	}
}
