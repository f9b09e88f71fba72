// Stand-in for the renamed (obfuscated) FTP file entry a.a.a.a.a.h that service/FtpTransfer calls:
// hands the call on to Apache Commons Net's org.apache.commons.net.ftp.FTPFile.
package a.a.a.a.a;

import org.apache.commons.net.ftp.FTPFile;

public class h {

	private final FTPFile file;

	h(FTPFile file) {
		this.file = file;
	}

	/** getName() */
	public String a() {
		return file == null ? null : file.getName();
	}
}
