/*
 * Background thread that lists the FTP download directory with the activity's host and
 * credentials, stores the names in activity.fileNames and then sends fileListHandler the empty
 * message 0.
 */
package ch.quadera.mobile.commons.revierMap;

import ch.quadera.mobile.commons.service.FtpTransfer;

// --------------------------------------------------------------------------------
final class ServiceFetchThread extends Thread {
	private RevierMapListActivity activity;
	ServiceFetchThread(final RevierMapListActivity activity) {
		super();
		this.activity = activity;
	}

public final void run() {
	this.activity.fileNames = FtpTransfer.listRemoteFiles(this.activity.ftpHost, this.activity.ftpDownloadDir, this.activity.ftpUser, this.activity.ftpPassword, "");
	this.activity.fileListHandler.sendEmptyMessage(0);
}
}
