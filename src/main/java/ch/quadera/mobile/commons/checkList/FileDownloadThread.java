/*
 * Downloads activity.currentFile over FTP on a background thread, using the activity's FTP
 * settings, then reports to fileHandler. If the download succeeds and the name contains ".txt",
 * the file is imported and the resulting message is sent. In every other case an empty message
 * with what -1 is sent.
 */
package ch.quadera.mobile.commons.checkList;

import android.os.Message;
import android.util.Log;

import ch.quadera.mobile.commons.service.FtpTransfer;

import java.io.File;

final class FileDownloadThread extends Thread
{
	private CheckListCategoryActivity activity;

	FileDownloadThread(CheckListCategoryActivity mainActivity) {
		super();
		this.activity = mainActivity;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run() 
	{
		String ftpLocalFileDirectory = "";
		// Downloaden
		int status = 0;
		if (activity.currentFile.contains(File.separator))
		{
			// A path is split at its last separator: "a/b/c.txt" gives local directory "a/b/" and
			// remote name "c.txt", so only the bare name is requested from the server.
			ftpLocalFileDirectory = activity.currentFile.substring(0, activity.currentFile.lastIndexOf(File.separator)+1);
			String ftpFileName = activity.currentFile.substring(activity.currentFile.lastIndexOf(File.separator)+1, activity.currentFile.length());
			status =
				FtpTransfer.downloadFile(activity.ftpServer,activity.ftpImportSetting,activity.ftpUser,activity.ftpPassword,ftpFileName,ftpLocalFileDirectory);
			if (status < 0)
				Log.e("CheckListCategoryActivity", "download Error, file:" + activity.currentFile);
		}
		else
		{	
			// Local-Directory:
			ftpLocalFileDirectory = activity.localDirectory;
			status =
				FtpTransfer.downloadFile(activity.ftpServer,activity.ftpImportSetting,activity.ftpUser,activity.ftpPassword,activity.currentFile,ftpLocalFileDirectory);
			if (status < 0)
				Log.e("CheckListCategoryActivity", "download Error, file:" + activity.currentFile);
		}

		// A negative status marks a failed download, which takes the -1 branch.
		if ((activity.currentFile.indexOf(".txt") >= 0) && (status >= 0))
		{
			Message textMsg = activity.importCategoryFile(activity.currentFile);
			activity.fileHandler.sendMessage(textMsg);	
		}
		else
			activity.fileHandler.sendEmptyMessage(-1);
		
	}
}
