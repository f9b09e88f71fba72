/*
 * Runs after SearchThread has replaced the activity's messages: it installs a new
 * MessageListAdapter built from the activity and shows a long toast from a string resource.
 */
package ch.quadera.mobile.commons.revierMap;

import android.os.Handler;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;

final class MessageSearchResultHandler extends Handler {
  private MessagesListActivity activity;
  
  MessageSearchResultHandler(MessagesListActivity messagesListActivity) {
    this.activity = messagesListActivity;
  }
  @Override
  public final void handleMessage(android.os.Message message) {
    // Update view Content

    this.activity.adapter.setNotifyOnChange(true);

    this.activity.adapter = new MessageListAdapter(this.activity,
        this.activity);
    // The list shows the new adapter only once it is set here; the previous adapter instance is
    // dropped.
    this.activity.setListAdapter(this.activity.adapter);

    Toast toast = Toast.makeText(this.activity,
        R.string.suchErgebnissToast, Toast.LENGTH_LONG);
    toast.show();
  }
}
