/*
 * Background thread that writes the messages to an export file, uploads it by FTP, and then
 * uploads each picture named in a message's alert distance. Results go to exportHandler as one
 * android.os.Message. Its what field counts successful uploads, or is -1 when the data file
 * failed, and its bundle holds the file names. activity.fileName is overwritten with the export
 * file name and, for each picture without a path, with that picture's name.
 */
package ch.quadera.mobile.commons.revierMap;

import android.os.Bundle;
import android.util.Log;

import ch.quadera.mobile.commons.service.FtpTransfer;

import java.io.File;

final class ExportThread extends Thread{
	private RevierMapListActivity activity;

	/**
	 * Constructor
	 *
	 */
	ExportThread(final RevierMapListActivity activity) {
		super();
		this.activity = activity;
	}

	/**
	 * stop worker thread
	 */
	private synchronized void stopWorkerThread() {
		if (this.activity.worker != null) {
			final Thread thread = this.activity.worker;
			this.activity.worker = null;
			// interrupt
			thread.interrupt();
		}
	}

public final synchronized void run() {
	final android.os.Message msg = new android.os.Message();
	final Bundle mybundle = new Bundle();
	int iUploadRc = 0;
	// Example: the data file and two pictures uploaded give what 3 and the keys DataFile:,
	// PictureFile(2) and PictureFile(3).
	msg.what = 0;
	try {
		this.activity.fileName = this.activity.exportMessages();
		iUploadRc = FtpTransfer.uploadFile(this.activity.ftpHost, this.activity.ftpUploadDir, this.activity.ftpUser, this.activity.ftpPassword,
				this.activity.fileName, this.activity.exportDirectory);
		if (iUploadRc < 0) {
			Log.e("RevierMapListActivity", "Export Error, file:" + this.activity.fileName);
			msg.what = -1;
		}
		else {
			msg.what++;
			mybundle.putString("DataFile:", this.activity.fileName);
		}
		// Bilder hinzufuegen
		if (iUploadRc >= 0) {
			for (final Message savedMessage : this.activity.messages) {
				// indexOf > 0 needs .jpg after the first character, so a name starting with .jpg
				// is skipped.
				if ((savedMessage.getAlertDistance() != null)
						&& (savedMessage.getAlertDistance().indexOf(".jpg") > 0)) {
					String pictureName = "";
					int pictureUploadRc = 0;
					if (savedMessage.getAlertDistance().contains(File.separator)) {
						pictureName = savedMessage.getAlertDistance().substring(
								savedMessage.getAlertDistance().lastIndexOf(File.separator) + 1,
								savedMessage.getAlertDistance().length());
						final String serverFolder = savedMessage.getAlertDistance().substring(0,
								savedMessage.getAlertDistance().lastIndexOf(File.separator) + 1);
						pictureUploadRc = FtpTransfer.uploadFile(this.activity.ftpHost, this.activity.ftpUploadDir, this.activity.ftpUser, this.activity.ftpPassword,
								pictureName, serverFolder);
					}
					else {
						this.activity.fileName = savedMessage.getAlertDistance();
						pictureUploadRc = FtpTransfer.uploadFile(this.activity.ftpHost, this.activity.ftpUploadDir, this.activity.ftpUser, this.activity.ftpPassword,
								this.activity.fileName, this.activity.exportDirectory);
						pictureName = this.activity.fileName;
					}
					if (pictureUploadRc < 0) {
						Log.e("RevierMapListActivity", "Export Error, file:" + savedMessage.getAlertDistance());
					}
					else {
						msg.what++;
						mybundle.putString("PictureFile(" + msg.what + ")", pictureName);
					}
				}
			}
		}
		msg.setData(mybundle);
		this.activity.exportHandler.sendMessage(msg);
	}
	catch (final Exception e) {
		// The bundle is not attached on this path, so the handler sees what as counted so far and
		// no file names.
		stopWorkerThread();
		Log.e("RevierMapListActivity", "Stop Thread,Exception:" + e);
		this.activity.exportHandler.sendMessage(msg);
	}
}
}
