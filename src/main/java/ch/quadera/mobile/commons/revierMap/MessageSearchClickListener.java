/*
 * Search-button handler: it reads the text typed into the activity's search field, starts a
 * SearchThread with it so the database query runs in the background, then dismisses the search
 * dialog.
 */
package ch.quadera.mobile.commons.revierMap;

import android.view.View;

final class MessageSearchClickListener implements View.OnClickListener {
  private MessagesListActivity activity;
  
  MessageSearchClickListener(MessagesListActivity messagesListActivity) {
    this.activity = messagesListActivity;
  }
  @Override
  public final void onClick(View v) {
    String text = this.activity.searchField.getText().toString();
    SearchThread searchThread = new SearchThread(this.activity, text);
    searchThread.start();
    this.activity.searchDialog.dismiss();
  }
}
