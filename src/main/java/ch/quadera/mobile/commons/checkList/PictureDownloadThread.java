/*
 * Downloads, on a background thread, the media files named by each item in activity.items, then
 * sends one summary message to pictureHandler. For each item, the video path and then the remarks
 * file are fetched over FTP with the activity's FTP settings, using the same directory/name split
 * as single-file downloads. The message's what counts successful video downloads, and its data
 * bundle maps keys to file names or error text.
 */
package ch.quadera.mobile.commons.checkList;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import ch.quadera.mobile.commons.service.FtpTransfer;

import java.io.File;

final class PictureDownloadThread extends Thread
{
	private CheckListCategoryActivity activity;

	PictureDownloadThread(CheckListCategoryActivity mainActivity) {
		super();
		this.activity = mainActivity;
	}

	/* (non-Javadoc)
	 * @see java.lang.Thread#run()
	 */
	@Override
	public final void run()
	{
		// Only one message is built and sent, after the loop, so the handler learns of all
		// downloads at once.
		Message pictureMessage = new Message();
		Bundle data = new Bundle();
		pictureMessage.what = 0;
		String ftpLocalFileDirectory = "";
		try
		{
			Log.d("CheckListCategoryActivity", ">>>downloadThreadPictureFiles, Anzahl Elemente in checkListItemsSelection:" + activity.items.size());
			// activity.currentFile is overwritten for each file, so after the loop it holds the
			// last name tried.
			for(CheckListItem item:activity.items)
			{
				// Images
				try
				{
					// Downloaden
					// Videos, Bilder, pdf
					if ((item.getVideoPath() != null) && (item.getVideoPath().length() > 0))
					{
						activity.currentFile = item.getVideoPath();
						int status = 0;
						String ftpFileName;
						if (activity.currentFile.contains(File.separator))
						{
							ftpLocalFileDirectory = activity.currentFile.substring(0, activity.currentFile.lastIndexOf(File.separator)+1);
							ftpFileName = activity.currentFile.substring(activity.currentFile.lastIndexOf(File.separator)+1, activity.currentFile.length());
							status =
								FtpTransfer.downloadFile(activity.ftpServer,activity.ftpImportSetting,activity.ftpUser,activity.ftpPassword,ftpFileName,ftpLocalFileDirectory);
	
						}
						else
						{	
							// Local-Directory:
							ftpLocalFileDirectory = activity.localDirectory;
							status =
								FtpTransfer.downloadFile(activity.ftpServer,activity.ftpImportSetting,activity.ftpUser,activity.ftpPassword,activity.currentFile,ftpLocalFileDirectory);
							ftpFileName = activity.currentFile;
						}
						if (status < 0)
							Log.e("CheckListCategoryActivity", "Download Error, file:" + activity.currentFile);
						else
						{
							// Keys number successful downloads from 1: the first gets
							// "PictureFile(1)" with its bare file name, the second
							// "PictureFile(2)", and what ends up equal to the count.
							pictureMessage.what = pictureMessage.what + 1;
							String keySuffix = pictureMessage.what + ")";
							data.putString("PictureFile(" + keySuffix, ftpFileName);
						}
					}
				}
				catch(Exception e)
				{
					String errorKey = "Error" + "Picture" + pictureMessage.what;
					String errorText = activity.currentFile + e;
					Log.e("CheckListCategoryActivity", errorKey + ":" + errorText);
					data.putString(errorKey, errorText);
					// Skips the remarks download for this item and goes on with the next item.
					continue;
				}
	
				// RemarksFile
				if ((item.getRemarks() != null) && (item.getRemarks().length() > 0))
				{
					activity.currentFile = item.getRemarks();
					if (activity.currentFile.contains(File.separator))
					{
						ftpLocalFileDirectory = activity.currentFile.substring(0, activity.currentFile.lastIndexOf(File.separator)+1);
						String ftpFileName = activity.currentFile.substring(activity.currentFile.lastIndexOf(File.separator)+1, activity.currentFile.length());
						FtpTransfer.downloadFile(activity.ftpServer,activity.ftpImportSetting,activity.ftpUser,activity.ftpPassword,ftpFileName,ftpLocalFileDirectory);
					}
					else
					{	
						// Local-Directory:
						ftpLocalFileDirectory = activity.localDirectory;
						FtpTransfer.downloadFile(activity.ftpServer,activity.ftpImportSetting,activity.ftpUser,activity.ftpPassword,activity.currentFile,ftpLocalFileDirectory);
					}
				}
			}
		}
		catch(Exception e)
		{
			// An exception outside the per-item handler ends the loop, but the message is still
			// sent with what as counted so far.
			String errorKey = "ErrorDownLoadPictures";
			String errorText = "" + e;
			Log.e("CheckListCategoryActivity", errorKey + ":" + errorText);
			data.putString(errorKey, errorText);
		}
		pictureMessage.setData(data);
		activity.pictureHandler.sendMessage(pictureMessage);
	}
}
