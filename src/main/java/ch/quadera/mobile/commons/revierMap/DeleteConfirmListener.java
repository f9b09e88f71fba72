/*
 * Confirmation-button handler for deleting messages: the click starts a MessageDeleteThread for
 * the activity, so the database and image-file deletes run off the UI thread.
 */
package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
	private MessagesListActivity activity;

	DeleteConfirmListener(MessagesListActivity messagesListActivity) {
		this.activity = messagesListActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		MessageDeleteThread deleteThread = new MessageDeleteThread(this.activity);
		deleteThread.start();
	}
}
