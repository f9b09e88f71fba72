/*
 * Downloads each picture named by the activity's messages over FTP and reports the outcome in one
 * Handler message. A message with a non-empty picture name that contains a path separator is split
 * into file name and directory, and the directory is passed to FtpTransfer.downloadFile; otherwise
 * the activity's import folder is passed. msg.what counts successful downloads, while the bundle
 * collects downloaded file names and error texts. The message goes to the activity's
 * pictureHandler after all messages have been tried.
 */
package ch.quadera.mobile.commons.revierMap;

import android.os.Bundle;
import android.util.Log;

import ch.quadera.mobile.commons.service.FtpTransfer;

import java.io.File;

/**
 * Messages in a separate Thread, Pictures are listed in Message Bean
 */
final class PictureDownloadThread extends Thread {

	private RevierMapListActivity activity;

	PictureDownloadThread(RevierMapListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		android.os.Message msg = new android.os.Message();
		Bundle bundle = new Bundle();

		// what starts at 0 and goes up by one per successful download, so it ends as the success
		// count.
		msg.what = 0;

		try {

			// try transfer
			for (Message m : this.activity.messages) {

				try {
					if (m.getAlertDistance() != null
					        && m.getAlertDistance().length() > 0) {

						// currentPicture is a field on the activity, written from this thread; the
						// error texts below read it too.
						this.activity.currentPicture = m.getAlertDistance();

						int transferedLength = 0;
						String fileName = this.activity.currentPicture;

						// if pictureFile contains file + path -> Extract path
						// and file name
						if (this.activity.currentPicture.contains(File.separator)) {
							String path = "";
							// Example: "pics/a.jpg" with "/" as separator gives fileName "a.jpg"
							// and path "pics/", the path keeping its trailing separator.
							fileName = this.activity.currentPicture
							        .substring(
							                this.activity.currentPicture
							                        .lastIndexOf(File.separator) + 1,
							                this.activity.currentPicture.length());
							path = this.activity.currentPicture
							        .substring(0, this.activity.currentPicture
							                .lastIndexOf(File.separator) + 1);

							transferedLength = FtpTransfer.downloadFile(
							        this.activity.ftpHost,
							        this.activity.ftpDownloadDir,
							        this.activity.ftpUser,
							        this.activity.ftpPassword, fileName, path);
						} else {
							transferedLength = FtpTransfer.downloadFile(
							        this.activity.ftpHost,
							        this.activity.ftpDownloadDir,
							        this.activity.ftpUser,
							        this.activity.ftpPassword,
							        this.activity.currentPicture,
							        this.activity.importFolder);
						}

						// A negative length marks a failed download; a failure is only logged, not
						// counted and not put in the bundle.
						if (transferedLength < 0) {
							Log.e("RevierMapListActivity", "Download Error, file:"
							        + this.activity.currentPicture);
						} else {
							msg.what++;
							// Keys are numbered from 1, e.g. the second successful file is stored
							// under "PictureFile(2)".
							bundle.putString("PictureFile(" + msg.what + ")",
							        fileName);
						}
					}
				} catch (Exception e) {
					// The key carries the success count so far, e.g. "ErrorPicture0" before any
					// success; a later error at the same count reuses that key and replaces its
					// value.
					String bkey = "ErrorPicture" + msg.what;
					String bValue = this.activity.currentPicture + e;
					Log.e("RevierMapListActivity", bkey + ":" + bValue);
					bundle.putString(bkey, bValue);
				}
			}

		}
		catch (Exception e) {
			// Catches failures outside the per-picture block, such as in iterating the messages,
			// so the handler message is still sent.
			String bkey = "ErrorDownLoadPictures";
			String bValue = "" + e;
			Log.e("RevierMapListActivity", bkey + ":" + bValue);
			bundle.putString(bkey, bValue);
		}

		msg.setData(bundle);

		// Sent even when no picture was downloaded, with what 0 in that case.
		this.activity.pictureHandler.sendMessage(msg);

	}
}
