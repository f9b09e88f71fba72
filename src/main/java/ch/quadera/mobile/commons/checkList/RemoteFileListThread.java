/*
 * Fetches the remote file listing by FTP with the import settings off the UI thread, stores the
 * names in activity.fileNames, and signals remoteListHandler.
 */
package ch.quadera.mobile.commons.checkList;

import ch.quadera.mobile.commons.service.FtpTransfer;

/**
 * Holt die Liste der Dateien per FTP von einem Remote System.
 * 
 */

final class RemoteFileListThread extends Thread {

    private CheckListCategoryActivity   activity;
    
    RemoteFileListThread(final CheckListCategoryActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.fileNames  = FtpTransfer.listRemoteFiles(
                                    activity.ftpServer, 
                                    activity.ftpImportSetting, 
                                    activity.ftpUser, 
                                    activity.ftpPassword, 
                                    "");
        // Sent after fileNames is assigned, so the handler can inspect it; a null or empty result
        // is dealt with there.
        activity.remoteListHandler.sendEmptyMessage(0);
    }

}
