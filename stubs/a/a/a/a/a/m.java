// Stand-in for the renamed (obfuscated) FTP client a.a.a.a.a.m that service/FtpTransfer calls:
// each member hands the call on to Apache Commons Net's org.apache.commons.net.ftp.FTPClient.
package a.a.a.a.a;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;

import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;

public class m {

	private final FTPClient client = new FTPClient();

	/** connect(host, port) */
	public void a(InetAddress host, int port) throws IOException {
		client.connect(host, port);
	}

	/** connect(hostname) on the default FTP port 21 */
	public void d(String hostname) throws IOException {
		client.connect(hostname);
	}

	/** login(user, password) */
	public boolean a(String user, String password) throws IOException {
		return client.login(user, password);
	}

	/** changeWorkingDirectory(dir) */
	public boolean a(String dir) throws IOException {
		return client.changeWorkingDirectory(dir);
	}

	/** setFileType(BINARY_FILE_TYPE) */
	public boolean h() throws IOException {
		return client.setFileType(FTP.BINARY_FILE_TYPE);
	}

	/** enterLocalPassiveMode() */
	public void g() {
		client.enterLocalPassiveMode();
	}

	/** enterLocalActiveMode(): the argument-less setting made before connecting */
	public void j() {
		client.enterLocalActiveMode();
	}

	/** storeFile(remote, local) */
	public boolean a(String remote, InputStream local) throws IOException {
		return client.storeFile(remote, local);
	}

	/** listFiles(path) */
	public h[] c(String path) throws IOException {
		FTPFile[] files = client.listFiles(path);
		if (files == null) {
			return null;
		}
		h[] result = new h[files.length];
		for (int i = 0; i < files.length; i++) {
			result[i] = new h(files[i]);
		}
		return result;
	}

	/** retrieveFileStream(remote) */
	public InputStream b(String remote) throws IOException {
		return client.retrieveFileStream(remote);
	}

	/** completePendingCommand() */
	public boolean i() throws IOException {
		return client.completePendingCommand();
	}

	/** logout() */
	public boolean f() throws IOException {
		return client.logout();
	}

	/** disconnect() */
	public void c() throws IOException {
		client.disconnect();
	}

	/** isConnected() */
	public boolean k() {
		return client.isConnected();
	}
}
