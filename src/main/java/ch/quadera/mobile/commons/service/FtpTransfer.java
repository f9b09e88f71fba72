/*
 * Uploads, lists and downloads files over FTP using Apache Commons Net. Each public method opens
 * its own connection, logs in, switches to binary and passive mode, does one operation, then logs
 * out and disconnects. Nothing is shared between calls. Failures are logged rather than thrown:
 * the transfer methods return 0 or -1, and the listing method returns null.
 */
package ch.quadera.mobile.commons.service;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;

public final class FtpTransfer {
	

		  
		
	/**
	 * The local file is read from pathToFileToTransfer + fileToTransfer, so the path must end with
	 * a separator. The file is stored under the bare file name in ftpDirectory.
	 */
	public static int uploadFile(String ftpServer,String ftpDirectory, String ftpUsr, String ftpPwd, String fileToTransfer, String pathToFileToTransfer) {

		int result = -1;

		FTPClient client = new FTPClient();
		BufferedInputStream buffIn = null;

		try {

			InetAddress adrInetAddress = InetAddress.getByName(ftpServer);

			// default FTP port
			client.connect(adrInetAddress, FTP.DEFAULT_PORT);

			client.login(ftpUsr, ftpPwd);

			client.changeWorkingDirectory(ftpDirectory);


			client.setFileType(FTP.BINARY_FILE_TYPE);
			
			buffIn = new BufferedInputStream(new FileInputStream(pathToFileToTransfer + fileToTransfer));
			client.enterLocalPassiveMode();


			boolean stored = client.storeFile(fileToTransfer, buffIn);
			
			
			buffIn.close();

			client.logout();

			client.disconnect();	      
			// This is set only after logout and disconnect return, so an exception from either
			// leaves -1 even when the store succeeded.
			result = stored ? 0 : -1;
		



		} catch (Exception e) {
			Log.e("FtpClientService", "Upload Error",e);
			e.printStackTrace();
		} finally {
			// This cleanup covers the exception path. On success the stream was already closed and
			// the client is no longer connected.
			try {
				if (buffIn != null)
					buffIn.close();
				if (client.isConnected()) {
					client.logout();
					client.disconnect();
				}
			} catch (IOException f) {
				// ignored
			}
		}

		return result;

	}

		public static String[] listRemoteFiles(String server, String remoteDir, String username, String password, String extension) 
		{
			FTPClient ftp = null;
			
			
			try 
			{
			
			String[] files = null;

			try {
				ftp = new FTPClient();
				ftp.enterLocalActiveMode();
				ftp.connect(server);
				ftp.login(username, password);
				ftp.setFileType(FTP.BINARY_FILE_TYPE);
				// Passive mode is chosen after connecting because connect resets the data
				// connection mode; the earlier active-mode call has no lasting effect.
				ftp.enterLocalPassiveMode();

				FTPFile[] ftpFileList = ftp.listFiles(remoteDir);
			

				if(ftpFileList!= null && ftpFileList.length > 0)
				{
					// The result keeps the listing's length and order, so index i always refers to
					// listing entry i.
					files =  new String[ftpFileList.length];
					for(int i = 0; i < ftpFileList.length; i++)
					{
						// entries that do not match the filter stay null
						if(extension == null || extension.length() <= 0 || ftpFileList[i].getName() == null || ftpFileList[i].getName().indexOf(extension) >= 0) 
						{												
						    files[i] = ftpFileList[i].getName();
						}
					}						
				}else
				{
					 Log.i("FtpClientService","FTP Kein Remote Files ");
					 files = null;
				}
						
				ftp.logout();
				ftp.disconnect();
			}
			catch(Exception e)
			{
				Log.e("FtpClientService","FTP getRemoteFileList Error",e);
				if (ftp.isConnected()) 
				{
					try {
						ftp.logout();
						ftp.disconnect();
					} catch (IOException f) {
						// ignored
					}
				}
			}


			return files;
			
	        } finally
	        {
	    		// This disconnects on every return path, including when the catch block's own
	    		// logout failed.
	    		if (ftp.isConnected()) 
	    		{
	    	            try {
	    	            	ftp.logout();
	    	            	ftp.disconnect();
	    	          } catch (IOException f) {
	    	            // do nothing
	    	          }
	    	        }
	        }
       }
		
		/**
		 * The remote path is ftpDirectory + fileName, so ftpDirectory needs a trailing "/".
		 * Returns 0 only when the server confirms the transfer.
		 */
		public static int downloadFile(String server, String ftpDirectory, String username, String password, String fileName, String pathFileName)
	    {
		
		FTPClient ftp = null;
		int result = -1;

		try 
		{
			ftp = new FTPClient();
			ftp.enterLocalActiveMode();
			ftp.connect(server);
			ftp.login(username, password);
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			ftp.enterLocalPassiveMode();
			// This check runs before any data is requested, so a rejected name throws, is caught,
			// and yields -1 without touching the server file.
			File localFile = resolveLocalFile(pathFileName, fileName);
			InputStream ftpIn = ftp.retrieveFileStream(ftpDirectory + fileName);
			if (ftpIn != null) 
			{

				FileOutputStream outputStream = new FileOutputStream(localFile);
				BufferedOutputStream buffOut = new BufferedOutputStream(outputStream, 1024);            
				byte[] buffer = new byte[1024];
				int l;


				// The stream is copied in 1024-byte chunks until read returns -1 at end of stream.
				while ((l = ftpIn.read(buffer, 0, 1024)) >= 0) {
					buffOut.write(buffer, 0, l);
				}

				// Close the output/input streams
				buffOut.close();
				ftpIn.close();

				// Check the reply from the server
				if (!ftp.completePendingCommand())
				{

					ftp.logout();
					ftp.disconnect();
					System.err.println("File transfer failed.");
				}
				else 
				{
					result = 0;									
				}
			}
			else
			{
				result = -1;
			}
		}
		catch(Exception e)
		{
			Log.e("FtpClientService","download Error, file:" + fileName,e);
			if (ftp.isConnected()) 
			{
				try {
					ftp.logout();
					ftp.disconnect();
				} catch (IOException f) {
					// ignored
				}
			}
			result = -1;
		}finally 
		{
			if (ftp.isConnected()) 
			{
			        try {
		                	ftp.logout();
			                ftp.disconnect();
			              } catch (IOException f) {
			                // do nothing
			              }
			}
		}
		

		return result;
	}

	/**
	 * Example: with pathFileName "/data/in/", the base is "/data/in/". A fileName of "../x.txt"
	 * resolves to "/data/x.txt", which lacks that prefix, so the method throws.
	 */
	private static File resolveLocalFile(String pathFileName, String fileName) throws IOException
	{
		File localFile = new File(pathFileName + fileName);
		// Appending "x" makes the parent the directory part of pathFileName: "/data/in/" gives
		// "/data/in", while "/data/in" gives "/data".
		String base = new File(pathFileName + "x").getAbsoluteFile().getParentFile().getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			base = base + File.separator;
		}
		if (!localFile.getCanonicalPath().startsWith(base)) {
			throw new IOException("Invalid local file name: " + fileName);
		}
		return localFile;
	}
	    
}
