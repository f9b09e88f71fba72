/*
 * Receives the deletion count that MessageDeleteThread sends as message.what, shows it in a long
 * toast, then sets RESULT_OK on the activity and finishes it.
 */
package ch.quadera.mobile.commons.revierMap;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;

final class RowsDeletedHandler extends Handler {
	private MessagesListActivity activity;
	
	RowsDeletedHandler(MessagesListActivity messagesListActivity) {
		this.activity = messagesListActivity;
	}

	@Override
	public final void handleMessage(android.os.Message message) {
		int deletedRows = message.what;
		Toast toast = Toast.makeText(this.activity, deletedRows
		        + this.activity.getString(R.string.Rows_deleted),
		        Toast.LENGTH_LONG);
		toast.show();
		Intent intent = new Intent();

		// The result is set before finish so the calling activity receives RESULT_OK with an empty
		// intent.
		this.activity.setResult(Activity.RESULT_OK, intent);
		this.activity.finish();
	}
}
