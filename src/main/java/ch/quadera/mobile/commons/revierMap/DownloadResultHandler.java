/*
 * Handles the result message of a picture download. It logs and toasts the file count carried in
 * msg.what, then shows a second toast with any text values found in the message bundle.
 */
package ch.quadera.mobile.commons.revierMap;

import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;

/**
 * notifiy fuer den download der Bilder.
 */
final class DownloadResultHandler extends Handler {
	
	private RevierMapListActivity activity;
	
	DownloadResultHandler(RevierMapListActivity revierMapListActivity) {
		activity = revierMapListActivity;
	}

	@Override
	public final void handleMessage(android.os.Message msg) {						
		final String message = msg.what+" "+activity.getString(R.string.Picture_Files_were_downloaded);
		Log.i("RevierMapListActivity", message);
		Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
		// The second toast appears only when the bundle has entries. Values are appended in
		// key-set order, each after a space, so the values x and y give " x y".
		if(msg.getData() != null && msg.getData().size() > 0){
			String returnMessage = "";
			for(String key : msg.getData().keySet()){
				returnMessage = returnMessage + " " +msg.getData().getString(key);
			}
			Toast.makeText(activity.context, returnMessage, Toast.LENGTH_SHORT).show();
		}
	}
}
