/*
 * Exports the activity's check list in the background. It writes a data file and uploads it by
 * FTP, then uploads the .jpg files named in each item's videoPath or remarks, and finally hands a
 * Message to exportHandler. Message.what counts successful uploads and the Bundle lists the
 * uploaded names. FTP settings, the data file name and the current item's paths are read from, and
 * written to, fields of the activity.
 */
package ch.quadera.mobile.commons.checkList;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;

import ch.quadera.mobile.commons.service.FtpTransfer;

import java.io.File;
import java.util.List;

final class ExportThread extends Thread {
    
    private CheckListCategoryActivity   activity;
    
    ExportThread(final CheckListCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Clears the activity's worker reference through releaseWorker, then interrupts the thread it
     * held.
     */
    private synchronized void stopWorker() {                    
        if (activity.exportThread != null) {
            Thread worker = activity.exportThread;
            activity.releaseWorker();
            worker.interrupt(); 
        } 
    }

    @Override
    public final synchronized void run() {
        
        Message msg             = new Message();
        Bundle  fileBundle      = new Bundle();
        // Starts at 0, so an exception before the first upload reaches the handler as what 0.
        msg.what = 0;
        try {
            activity.dataFileName = activity.exportToFile();
            int result = FtpTransfer.uploadFile(activity.ftpServer, 
                                                    activity.ftpExportSetting, 
                                                    activity.ftpUser, 
                                                    activity.ftpPassword,
                                                    activity.dataFileName, 
                                                    activity.localDirectory);
            // A failed data upload sets what to -1 and, through the result >= 0 check below, skips
            // all image uploads.
            if (result < 0) {
                Log.e("CheckListCategoryActivity", "Export Error, file:" + activity.dataFileName);
                msg.what = -1;
            } else {
                msg.what++;
                fileBundle.putString("DataFile:",  activity.dataFileName);
            }
            
            List<CheckListItem> itemList;
            if (result >= 0) {
                itemList        = activity.loadCheckListItems();
                for (CheckListItem checkListItem : itemList) {
                    activity.currentImagePath = checkListItem.getVideoPath();
                    activity.currentRemarks = checkListItem.getRemarks();
    
                    // Bilder Exportieren
                    if (activity.currentImagePath != null && activity.currentImagePath.indexOf(".jpg") > 0) {
                        // indexOf > 0 requires .jpg after the first character. A path with a
                        // separator is split at its last one, so /sdcard/pics/a.jpg uploads a.jpg
                        // from /sdcard/pics/; a bare name is uploaded from localDirectory.
                        String imageName;
                        if (activity.currentImagePath.contains(File.separator)) {
                            imageName = activity.currentImagePath.substring(activity.currentImagePath.lastIndexOf(File.separator) + 1,
                                    activity.currentImagePath.length());
                            String localPath = activity.currentImagePath.substring(0, activity.currentImagePath.lastIndexOf(File.separator)
                                    + 1);
                            result = FtpTransfer.uploadFile(activity.ftpServer, activity.ftpExportSetting, activity.ftpUser, activity.ftpPassword, imageName, localPath);
                        } else {
                            result = FtpTransfer.uploadFile(activity.ftpServer, activity.ftpExportSetting, activity.ftpUser, activity.ftpPassword, activity.currentImagePath, activity.localDirectory);
                            imageName = activity.currentImagePath;
                        }
                        // Each successful image upload adds 1 to what and uses the new value in
                        // the Bundle key, for example PictureFile(2) for the first image after the
                        // data file.
                        if (result < 0) {
                            Log.e("CheckListCategoryActivity", "Export Error, file:" + activity.dataFileName);
                        } else {
                            msg.what++;
                            fileBundle.putString("PictureFile(" + msg.what + ")",  imageName);
                        }
                    }            
                    // Zusaetzliche Datei aus remarks exportieren
                    if (activity.currentRemarks != null && activity.currentRemarks.indexOf(".jpg") > 0) {
                        // Files named in remarks are uploaded from localDirectory, but their
                        // result is added neither to what nor to the Bundle.
                        result = FtpTransfer.uploadFile(
                                        activity.ftpServer, 
                                        activity.ftpExportSetting, 
                                        activity.ftpUser, 
                                        activity.ftpPassword, 
                                        activity.currentRemarks, 
                                        activity.localDirectory);
                    }
                } 
            }
            msg.setData(fileBundle);
            activity.exportHandler.sendMessage(msg);
        } catch (Exception e) {
            // Releases and interrupts the worker, then still sends msg so the handler closes the
            // progress dialog. No Bundle is attached on this path, so no file names are shown.
            stopWorker();
            Log.e("CheckListCategoryActivity", "Stop Thread,Exception:" + e);
            activity.exportHandler.sendMessage(msg);
        }
    }
}
