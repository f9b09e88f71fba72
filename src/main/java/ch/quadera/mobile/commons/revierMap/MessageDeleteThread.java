package ch.quadera.mobile.commons.revierMap;

import android.util.Log;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.application.CommonApplication;

import java.io.File;

final class MessageDeleteThread extends Thread {
	private MessagesListActivity activity;

  MessageDeleteThread(MessagesListActivity messagesListActivity) {
    this.activity = messagesListActivity;
  }

  @Override
  public final void run() {
    int deletedRows = 0;

    // Only messages whose row was removed are counted.
    for (Message m : this.activity.messages) {
      int rows = ((CommonApplication) this.activity.getApplication())
          .getDbAdapter().deleteMapLocation(m);
      deletedRows += rows;

      // The image file goes only when the database delete removed a row and a name is stored.
      // revierDirectory is joined directly, so it must end with a separator.
      if (rows > 0) {
        if (m.getAlertDistance() != null
            && !m.getAlertDistance().equals("")) {
          try {
            String imageFile = m.getAlertDistance();
            File file = new File(this.activity.revierDirectory + imageFile);
            if (file.delete()) {
              Log.i("MessagesListActivity", this.activity
                  .getString(R.string.Bild)
                  + this.activity.getString(R.string.wurde_geloescht));
            } else {
              Log.w("MessagesListActivity", this.activity
                  .getString(R.string.Bild)
                  + imageFile
                  + this.activity
                      .getString(R.string.Koennte_nicht_geloescht_werden));
            }
          } catch (Exception e) {
            Log.e("deleteLocation Image", "Fehler:" + e);
            e.printStackTrace();
          }
        }
      }
    }

    this.activity.rowsDeletedHandler.sendEmptyMessage(deletedRows);
  }
}
