/*
 * Checks that the import menu of both CheckListCategoryActivity and RevierMapListActivity first
 * syncs the FTP settings from the settings web service. It also checks that the menu then lists
 * remote files using the resulting preferences. The FakeFtpServer offers two accounts and the
 * folders /stored and /served. Each folder holds one checklist and one area export whose names
 * embed the folder name, so the one file listed shows which settings were used. With the stub
 * SettingsService serving a properties file, the preferences must end as SERVED. Without it, they
 * must stay as STORED. checkImport writes the stored values afresh for each screen, so the two
 * screens in a test do not affect each other.
 */
package ch.quadera.mobile.commons.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ListAdapter;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.checkList.CheckListCategoryActivity;
import ch.quadera.mobile.commons.revierMap.RevierMapListActivity;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.settingsservice.SettingsService;

/** P4: both import menus first sync the FTP settings from the settings web service. */
@RunWith(RobolectricTestRunner.class)
public class SettingsSyncTest {

	/**
	 * Preference keys that the sync writes; STORED and SERVED hold the value for each key at the
	 * same index.
	 */
	private static final String[] KEYS = {"ftpServerPref", "ftpUserPref", "ftpPwdPref",
			"ftpExportPfadPref", "ftpImportPfadPref"};
	/**
	 * Values the preferences hold before each import; user and password match the first account
	 * and the import path points at /stored/.
	 */
	private static final String[] STORED = {"127.0.0.1", "stored", "pw1", "/out1/", "/stored/"};
	/**
	 * Values the service hands out; they match the second account and /served/.
	 */
	private static final String[] SERVED = {"localhost", "served", "pw2", "/out2/", "/served/"};

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private FakeFtpServer ftp;
	/**
	 * Started only by the first test, hence the null check in stop.
	 */
	private HttpServer service;

	@Before
	public void startFtp() {
		// No control port is set, so the server listens on the library's default port.
		ftp = new FakeFtpServer();
		ftp.addUserAccount(new UserAccount("stored", "pw1", "/"));
		ftp.addUserAccount(new UserAccount("served", "pw2", "/"));
		UnixFakeFileSystem fs = new UnixFakeFileSystem();
		for (String dir : new String[] {"/stored", "/served"}) {
			fs.add(new DirectoryEntry(dir));
			// For "/stored" this adds "/stored/astored_checklist_export.txt", and the next line
			// adds "/stored/bstored_reviermap_export.txt".
			fs.add(new FileEntry(dir + "/a" + dir.substring(1) + "_checklist_export.txt", "x"));
			fs.add(new FileEntry(dir + "/b" + dir.substring(1) + "_reviermap_export.txt", "x"));
		}
		ftp.setFileSystem(fs);
		ftp.start();
	}

	@After
	public void stop() {
		ftp.stop();
		if (service != null) {
			service.stop(0);
		}
	}

	@Test
	public void importStoresServedSettingsAndListsWithThem() throws Exception {
		Properties values = new Properties();
		// Properties keys take the form client + "_" + key, with client read from
		// R.string.tmftplocation.
		String client = RuntimeEnvironment.getApplication().getString(R.string.tmftplocation);
		for (int i = 0; i < KEYS.length; i++) {
			values.setProperty(client + "_" + KEYS[i], SERVED[i]);
		}
		File file = tmp.newFile("values.properties");
		try (FileOutputStream out = new FileOutputStream(file)) {
			values.store(out, null);
		}
		// The stub serves the properties file on port 80 until stop() shuts it down.
		service = SettingsService.start(80, file.getPath());
		checkImport(CheckListCategoryActivity.class, SERVED, "aserved_checklist_export.txt");
		checkImport(RevierMapListActivity.class, SERVED, "bserved_reviermap_export.txt");
	}

	@Test
	public void importKeepsStoredSettingsWhenServiceIsDown() throws Exception {
		checkImport(CheckListCategoryActivity.class, STORED, "astored_checklist_export.txt");
		checkImport(RevierMapListActivity.class, STORED, "bstored_reviermap_export.txt");
	}

	/** Stored settings first, then the import menu: the preferences end with expected, and the
	 * import goes on to list the remote files with them. */
	private void checkImport(Class<? extends Activity> screen, String[] expected, String file)
			throws Exception {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(
				RuntimeEnvironment.getApplication());
		// The preferences are cleared and refilled with the stored values on each call, so the
		// second screen in a test starts from the same state as the first.
		SharedPreferences.Editor editor = prefs.edit().clear();
		for (int i = 0; i < KEYS.length; i++) {
			editor.putString(KEYS[i], STORED[i]);
		}
		editor.commit();
		// The dialog that is latest before the menu click is remembered, so the loop ignores a
		// dialog from an earlier call.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		shadowOf(activity).clickMenuItem(R.id.menu_import);
		List<String> listed = null;
		// Polls every 50 ms for up to 15 s, idling the main looper each round, until a new,
		// showing dialog with a list adapter appears.
		for (long end = System.currentTimeMillis() + 15000; listed == null
				&& System.currentTimeMillis() < end; Thread.sleep(50)) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != before && dialog != null && dialog.isShowing()
					&& dialog.getListView() != null && dialog.getListView().getAdapter() != null) {
				ListAdapter adapter = dialog.getListView().getAdapter();
				listed = new ArrayList<String>();
				for (int i = 0; i < adapter.getCount(); i++) {
					listed.add(String.valueOf(adapter.getItem(i)));
				}
			}
		}
		// Preferences are checked before the list, so a wrong-settings failure names the screen
		// and the key.
		for (int i = 0; i < KEYS.length; i++) {
			assertEquals(screen.getSimpleName() + " " + KEYS[i], expected[i],
					prefs.getString(KEYS[i], null));
		}
		if (listed == null) {
			fail(screen.getSimpleName() + ": no import list, last toast: "
					+ ShadowToast.getTextOfLatestToast());
		}
		// Each screen must list exactly one file: its own kind from the folder the expected
		// settings point at.
		assertEquals(Arrays.asList(file), listed);
	}
}
