package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;

final class StartListLoadListener implements DialogInterface.OnClickListener{
	
	private RevierMapListActivity activity;
	StartListLoadListener(RevierMapListActivity revierMapListActivity) {
		activity= revierMapListActivity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		new ImageDeleteThread(activity).start();
	}
}
