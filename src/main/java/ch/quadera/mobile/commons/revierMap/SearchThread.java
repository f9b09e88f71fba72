/*
 * Runs the message search off the UI thread: it replaces the activity's messages with the database
 * matches for the revier and the search text, then signals the search result handler.
 */
package ch.quadera.mobile.commons.revierMap;

import ch.quadera.mobile.commons.application.CommonApplication;

final class SearchThread extends Thread {
	private MessagesListActivity activity;

	private final String searchText;

	SearchThread(MessagesListActivity messagesListActivity, String text) {
		this.activity = messagesListActivity;
		this.searchText = text;
	}

	@Override
	public final void run() {
		this.activity.messages = ((CommonApplication) this.activity
		        .getApplication()).getDbAdapter().searchMapLocations(
		        this.activity.revierId, this.searchText);
		// The code 0 only marks the search as done; the results travel through activity.messages.
		this.activity.searchResultHandler.sendEmptyMessage(0);
	}
}
