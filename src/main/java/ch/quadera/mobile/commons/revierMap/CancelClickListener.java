/*
 * Click listener for a view that cancels the owning MessagesListActivity's search dialog when the
 * view is tapped.
 */
package ch.quadera.mobile.commons.revierMap;

import android.view.View;

final class CancelClickListener implements View.OnClickListener {
	private MessagesListActivity activity;
	CancelClickListener(MessagesListActivity messagesListActivity) {
		this.activity = messagesListActivity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.searchDialog.cancel();
	}
}
