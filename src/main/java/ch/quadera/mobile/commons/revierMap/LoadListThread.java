/*
 * Background thread that searches the Reviere with the query through the application's database
 * adapter. It stores the resulting cursor in activity.cursor and then sends listHandler an empty
 * message 0.
 */
package ch.quadera.mobile.commons.revierMap;

import ch.quadera.mobile.commons.application.CommonApplication;

/**
 * Thread zum suchen von messagen in der Liste
 *
 */
final class LoadListThread extends Thread {

	private RevierMapListActivity activity;
	private final String query;
	LoadListThread(RevierMapListActivity mapListActivity, String newQuery) {
		activity = mapListActivity;
		query = newQuery;
	}

	public final void run() {
		CommonApplication app = ((CommonApplication)activity.getApplication());
		activity.cursor = app.getDbAdapter().searchReviere(query);
		activity.listHandler.sendEmptyMessage(0);
	}
}
