/*
 * Background thread that fetches the file named in activity.fileName by FTP, using the activity's
 * host, download directory and credentials. A name with a path is split into folder and file, and
 * is fetched only when that folder lies inside importFolder; a bare name is fetched with
 * importFolder as its folder. The result goes to downloadHandler: -1 for a failed or non-.txt
 * file, otherwise the message built by importMessagesFile.
 */
package ch.quadera.mobile.commons.revierMap;

import android.util.Log;

import ch.quadera.mobile.commons.service.FtpTransfer;

import java.io.File;
import java.io.IOException;

// --------------------------------------------------------------------------------
final class DownloadThread extends Thread{
	private RevierMapListActivity activity;
	DownloadThread(final RevierMapListActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * Compares canonical paths. The added trailing separator keeps a sibling such as /x/imports2
	 * from matching base /x/imports, while /x/imports itself or /x/imports/a still match. A null
	 * importFolder or an IOException yields false.
	 */
	private boolean isInsideImportFolder(final String folder) {
		if (this.activity.importFolder == null) {
			return false;
		}
		try {
			String base = new File(this.activity.importFolder).getCanonicalPath();
			final String target = new File(folder).getCanonicalPath();
			if (target.equals(base)) {
				return true;
			}
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return target.startsWith(base);
		}
		catch (final IOException e) {
			return false;
		}
	}

public final void run() {

	int downloadRc = 0;

	if (this.activity.fileName.contains(File.separator)) {
		// For /x/imports/a.txt this gives serverFile a.txt and serverFolder /x/imports/, with its
		// trailing separator.
		final String serverFile = this.activity.fileName.substring(this.activity.fileName.lastIndexOf(File.separator) + 1, this.activity.fileName.length());
		final String serverFolder = this.activity.fileName.substring(0, this.activity.fileName.lastIndexOf(File.separator) + 1);

		if (isInsideImportFolder(serverFolder)) {
			downloadRc = FtpTransfer.downloadFile(this.activity.ftpHost, this.activity.ftpDownloadDir, this.activity.ftpUser, this.activity.ftpPassword,
					serverFile, serverFolder);
		}
		else {
			// A folder outside importFolder is treated like a failed download.
			downloadRc = -1;
		}
		if (downloadRc < 0) {
			Log.e("RevierMapListActivity", "download Error, file:" + this.activity.fileName);
		}
	}
	else {
		downloadRc = FtpTransfer.downloadFile(this.activity.ftpHost, this.activity.ftpDownloadDir, this.activity.ftpUser, this.activity.ftpPassword,
				this.activity.fileName, this.activity.importFolder);
		if (downloadRc < 0) {
			Log.e("RevierMapListActivity", "download Error, file:" + this.activity.fileName);
		}
	}

	// only a successfully downloaded text file is read in
	if ((this.activity.fileName.indexOf(".txt") < 0) || (downloadRc < 0)) {
		this.activity.downloadHandler.sendEmptyMessage(-1);
	}
	else {
		this.activity.downloadHandler.sendMessage(this.activity.importMessagesFile(this.activity.fileName));
	}
}
}
