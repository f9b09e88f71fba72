package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;
import android.util.Log;

/**
 * Fuehrt die gewaehlte Aktion aus.
 *
 */
final class ImportFileSelectListener implements DialogInterface.OnClickListener{

	private RevierMapListActivity activity;	
	ImportFileSelectListener(RevierMapListActivity revierMapListActivity) {
		activity = revierMapListActivity;
	}	
	
	public final void onClick(DialogInterface dialog, final int item) {
		Log.d("items[item]", ">>>>>>>>>>>>>onClick:"+String.valueOf(activity.items[item]));
		// item indexes activity.items; the entry's string, not its index, selects the action in
		// downloadFile.
		activity.downloadFile((String)activity.items[item]);
	}
}
