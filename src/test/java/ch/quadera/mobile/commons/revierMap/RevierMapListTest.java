/*
 * Drives the sailing-area list screen end to end under Robolectric against an in-memory
 * FakeFtpServer and the application's own DatabaseHandler. setUp gives the FTP file system an /out
 * and an /in folder and starts the server on port 21. It also points the app's FTP preferences at
 * that server and keeps the database and the external storage directory. Each test seeds areas,
 * locations and picture files through the helpers, launches RevierMapListActivity and works its
 * menus, context menus and dialogs. It then checks the database, files on external storage, the
 * FTP file system and the toasts shown. Export, import and delete finish off the main thread, so
 * waitFor alternates main-looper idling with short sleeps until the expected state appears.
 */
package ch.quadera.mobile.commons.revierMap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.application.CommonApplication;
import ch.quadera.mobile.commons.service.DatabaseHandler;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Jobs R1-R8 of the sailing-area list, driven through RevierMapListActivity's menus, dialogs and rows. */
@RunWith(RobolectricTestRunner.class)
public class RevierMapListTest {
	/**
	 * Server shared by one test, built and started in setUp and stopped in tearDown.
	 */
	private FakeFtpServer ftp;
	/**
	 * In-memory file system the server serves; tests read exported files from it and place import
	 * files in it directly, bypassing FTP.
	 */
	private UnixFakeFileSystem fs;
	/**
	 * The application's own adapter, so rows seeded through it are exactly what the activity reads
	 * and writes.
	 */
	private DatabaseHandler db;
	/**
	 * External storage directory where the pictures named by locations are written, and where
	 * deletion and re-download are checked.
	 */
	private File sd;

	@Before
	public void setUp() throws Exception {
		fs = new UnixFakeFileSystem();
		fs.add(new DirectoryEntry("/out"));
		fs.add(new DirectoryEntry("/in"));
		// port 21 may briefly be held by another test run: retry for up to a minute
		for (int tries = 0; tries < 60 && (ftp == null || !ftp.isStarted()); tries++) {
			// A new server object on each try, configured the same way, so a failed start leaves
			// no half-started instance in use.
			ftp = new FakeFtpServer();
			ftp.setServerControlPort(21);
			ftp.setSystemName("UNIX");
			ftp.addUserAccount(new UserAccount("skipper", "geheim", "/"));
			ftp.setFileSystem(fs);
			ftp.start();
			// Each attempt polls isStarted for at most 50 × 20 ms = 1 s before the outer loop
			// tries again with a fresh server.
			for (int i = 0; i < 50 && !ftp.isStarted(); i++) Thread.sleep(20);
		}
		assertTrue("FTP port 21 in use", ftp.isStarted());
		// These preferences match the account and folders above; the export and import paths end
		// in a slash.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("ftpServerPref", "127.0.0.1").putString("ftpUserPref", "skipper")
				.putString("ftpPwdPref", "geheim").putString("ftpExportPfadPref", "/out/")
				.putString("ftpImportPfadPref", "/in/").commit();
		db = ((CommonApplication) RuntimeEnvironment.getApplication()).getDbAdapter();
		sd = Environment.getExternalStorageDirectory();
		sd.mkdirs();
	}

	@After
	public void tearDown() {
		// Stopping here frees port 21 for the next test's setUp.
		ftp.stop();
	}

	// ---- helpers

	private int area(String name) {
		// Creates a new area and returns its id as an int, the form compared with intent extras
		// and findRevierId.
		return (int) db.saveReviere(-1, -1, name);
	}

	private void loc(int area, int kind, String name, double lat, double lon, String radius, String picture) {
		// A non-positive id from saveMapLocation fails the test at seeding rather than in a later,
		// harder-to-read check; kind, radius and picture pass through as given.
		assertTrue(db.saveMapLocation(new Message(area, kind, name, "Notiz " + name, "2012-05-01", 1000L, lat, lon, radius, picture)) > 0);
	}

	private File picture(String name) throws Exception {
		// The bytes "JPEG " + name are what the export and re-import checks later compare against.
		File f = new File(sd, name);
		Files.write(f.toPath(), ("JPEG " + name).getBytes());
		return f;
	}

	private static RevierMapListActivity launch() {
		// setup() runs create, start and resume; the idle afterwards flushes posted work so the
		// list is filled before the test looks at it.
		RevierMapListActivity a = Robolectric.buildActivity(RevierMapListActivity.class).setup().get();
		idle();
		return a;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// At most 500 rounds of idle plus 20 ms, about 10 s; the last idle and check let a result
		// that lands in the final round still pass.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			idle();
			Thread.sleep(20);
		}
		idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	private static View row(ListView lv, int position) {
		// Lays the list out at a fixed 480 × 2000 px so child views exist; getChildAt counts
		// laid-out children, which match adapter positions while the first row is at the top.
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
		return lv.getChildAt(position);
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** Long-presses the row and picks the context menu item with the given id. */
	private static void contextItem(ListView lv, int position, int itemId) {
		assertTrue(lv.showContextMenuForChild(row(lv, position)));
		// The context menu shows up as an AlertDialog whose adapter items are MenuItems, so the
		// item is found by id rather than by position.
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (((MenuItem) items.getItem(i)).getItemId() == itemId) {
				shadowOf(menu).clickOnItem(i);
				idle();
				return;
			}
		}
		fail("context menu lacks item " + itemId);
	}

	private static String toasts() {
		StringBuilder sb = new StringBuilder();
		// The shown-toast list grows over the whole test, so the joined string holds every message
		// in order, each followed by '|'; the text is read from the shadow's field by reflection.
		for (Toast t : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts())
			sb.append((String) ReflectionHelpers.getField(shadowOf(t), "text")).append('|');
		return sb.toString();
	}

	private static int count(String text, String part) {
		// Limit -1 keeps trailing empty pieces, so "a|a|" with part "a" splits into ["", "|", "|"]
		// and gives 2; quoting makes '|' or '.' in part match literally.
		return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
	}

	private List<String> lines(int area) {
		// Each location of the area, queried with a null second argument, as its delimited string,
		// sorted so comparisons ignore row order.
		List<String> result = new ArrayList<String>();
		for (Object m : db.queryMapLocations(area, null))
			result.add(((Message) m).toDelimitedString());
		Collections.sort(result);
		return result;
	}

	private String ftpText(String path) throws Exception {
		// Assumes the path exists and is a file; the bytes are decoded with the platform charset.
		try (InputStream in = ((FileEntry) fs.getEntry(path)).createInputStream()) {
			return new String(in.readAllBytes());
		}
	}

	private String exportedFile() {
		// Pictures are uploaded to the same folder, so only a .txt name counts; null when no
		// export file arrived.
		for (Object name : fs.listNames("/out"))
			if (((String) name).endsWith(".txt")) return (String) name;
		return null;
	}

	/** menu_import: settings sync, remote list, pick the file in dialog 0, download and import. */
	private void importFile(RevierMapListActivity a, String file, int imports) throws Exception {
		shadowOf(a).clickMenuItem(R.id.menu_import);
		// The "Import..." list appears only after the settings sync and the remote listing have
		// finished in the background.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& "Import...".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = dialog.getListView().getAdapter();
		int index = -1;
		// The last matching name wins; index stays -1 when the file is not offered.
		for (int i = 0; i < items.getCount(); i++)
			if (file.equals(items.getItem(i).toString())) index = i;
		assertTrue("file offered: " + file, index >= 0);
		shadowOf(dialog).clickOnItem(index);
		// Toasts accumulate, so the call for the n-th import waits until this message has been
		// shown n times, not merely once.
		String done = a.getString(R.string.Picture_Files_were_downloaded);
		waitFor(() -> count(toasts(), done) >= imports);
	}

	// ---- jobs

	@Test
	public void r1_listShowsCountsByKindAndOpensMapFromRowIconAndText() {
		// Kinds 0 and 99 are both expected in the Anzahl_Locations count (2), kind 1 in
		// Anzahl_Schleusen, kind 2 in Anzahl_Hafen and kind 3 in Anzahl_Sehenswuerdigkeit.
		int loire = area("Loire");
		loc(loire, 0, "Ankerplatz", 46.9, 3.1, "", "");
		loc(loire, 99, "Mein Platz", 46.8, 3.2, "", "");
		loc(loire, 1, "Schleuse 1", 46.7, 3.3, "", "");
		loc(loire, 1, "Schleuse 2", 46.6, 3.4, "", "");
		loc(loire, 2, "Hafen", 46.5, 3.5, "", "");
		loc(loire, 3, "Schloss", 46.4, 3.6, "", "");
		RevierMapListActivity a = launch();
		ListView lv = a.getListView();
		View r = row(lv, 0);
		assertEquals(a.getString(R.string.labelRevier), a.getTitle().toString());
		assertEquals("Loire", text(r, R.id.textCategory));
		assertEquals(a.getString(R.string.Anzahl_Locations) + " 2", text(r, R.id.detailsZeileText1));
		assertEquals(a.getString(R.string.Anzahl_Schleusen) + " 2", text(r, R.id.detailsZeileText2));
		assertEquals(a.getString(R.string.Anzahl_Hafen) + " 1", text(r, R.id.detailsZeileText3));
		assertEquals(a.getString(R.string.Anzahl_Sehenswuerdigkeit) + " 1", text(r, R.id.detailsZeileText4));
		assertEquals(a.getString(R.string.Karte), text(r, R.id.icon_text));

		// Row click, icon click and icon-text click must each start RevierMapActivity; the loop
		// takes the three started intents in order and checks the area id and name on each.
		lv.performItemClick(r, 0, 0);
		r.findViewById(R.id.iconCategory).performClick();
		r.findViewById(R.id.icon_text).performClick();
		for (int i = 0; i < 3; i++) {
			Intent started = shadowOf(a).getNextStartedActivity();
			assertEquals(RevierMapActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(loire, started.getIntExtra("revierId", -1));
			assertEquals("Loire", started.getStringExtra("revierName"));
		}
	}

	@Test
	public void r2_addArea() {
		// Starts with an empty database, so the one row afterwards can only be the added area.
		RevierMapListActivity a = launch();
		shadowOf(a).clickMenuItem(R.id.menu_add);
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.value)).setText("Canal du Midi");
		// OK must save the typed name, close the dialog and refresh the list.
		edit.findViewById(R.id.ok).performClick();
		idle();
		assertFalse(edit.isShowing());
		assertTrue(db.findRevierId("Canal du Midi") > 0);
		assertEquals(1, a.getListView().getAdapter().getCount());
		assertEquals("Canal du Midi", text(row(a.getListView(), 0), R.id.textCategory));
	}

	@Test
	public void r3_renameAreaAfterCancelledAdd() {
		// A cancelled add must leave the list as it was before the rename is tried.
		int loire = area("Loire");
		RevierMapListActivity a = launch();
		shadowOf(a).clickMenuItem(R.id.menu_add);
		Dialog edit = ShadowDialog.getLatestDialog();
		edit.findViewById(R.id.cancel).performClick();
		assertFalse(edit.isShowing());

		// The rename reuses the same Dialog object the cancelled add showed, so edit is read again
		// here; it must come up prefilled with the current name.
		contextItem(a.getListView(), 0, R.id.menu_edit);
		EditText value = (EditText) edit.findViewById(R.id.value);
		assertTrue(edit.isShowing());
		assertEquals("Loire", value.getText().toString());
		value.setText("Loire Nivernaise");
		edit.findViewById(R.id.ok).performClick();
		idle();
		// Renaming keeps the area's id, and the old name is no longer found, which findRevierId
		// reports as 0.
		assertEquals(loire, db.findRevierId("Loire Nivernaise"));
		assertEquals(0, db.findRevierId("Loire"));
		assertEquals(1, a.getListView().getAdapter().getCount());
		assertEquals("Loire Nivernaise", text(row(a.getListView(), 0), R.id.textCategory));
	}

	@Test
	public void r4_deleteAreaWithLocationsAndPictures() throws Exception {
		// Two areas, each with a picture, so the check can tell a delete confined to Loire from
		// one that reaches Rhone's rows or files.
		int loire = area("Loire");
		loc(loire, 1, "Decize", 46.83, 3.46, "100", "decize.jpg");
		loc(loire, 2, "Nevers", 46.98, 3.15, "", "");
		int rhone = area("Rhone");
		loc(rhone, 2, "Lyon", 45.76, 4.83, "", "lyon.jpg");
		File decize = picture("decize.jpg");
		File lyon = picture("lyon.jpg");
		RevierMapListActivity a = launch();

		contextItem(a.getListView(), 0, R.id.menu_remove);
		// Deletion runs only after the positive button of the confirmation dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> toasts().contains("Rows deleted!"));
		// For an area holding two locations the latest toast must read exactly "3 Rows deleted!".
		assertEquals("3 Rows deleted!", ShadowToast.getTextOfLatestToast());
		assertTrue(db.queryMapLocations(loire, null).isEmpty());
		assertEquals(0, db.findRevierId("Loire"));
		// Decize's picture goes with its location, while Lyon's, still referenced by Rhone, stays.
		assertFalse(decize.exists());
		assertEquals(1, db.queryMapLocations(rhone, null).size());
		assertTrue(lyon.exists());
		assertEquals(1, a.getListView().getAdapter().getCount());
		assertEquals("Rhone", text(row(a.getListView(), 0), R.id.textCategory));
	}

	@Test
	public void r4_optionsMenuRemovesKeySelectedAreaNotTheOneOpened() throws Exception {
		// Checks that the options-menu remove acts on the row selected with the keys, Neckar, and
		// not on Lahn, whose row was clicked just before.
		int lahn = area("Lahn");
		loc(lahn, 1, "Limburg", 50.38, 8.06, "", "");
		int neckar = area("Neckar");
		loc(neckar, 2, "Heidelberg", 49.41, 8.69, "", "");
		RevierMapListActivity a = launch();
		ListView lv = a.getListView();
		lv.performItemClick(row(lv, 0), 0, 0);
		// In touch mode a ListView keeps no selection, so setSelection(1) would leave nothing
		// selected for the menu to act on.
		new android.app.Instrumentation().setInTouchMode(false);
		lv.setSelection(1);
		shadowOf(a).clickMenuItem(R.id.menu_remove);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> toasts().contains("Rows deleted!"));
		// Neckar's locations are gone while Lahn keeps its id and its one location.
		assertTrue(db.queryMapLocations(neckar, null).isEmpty());
		assertEquals(lahn, db.findRevierId("Lahn"));
		assertEquals(1, db.queryMapLocations(lahn, null).size());
	}

	@Test
	public void r5_deleteAllAreas() throws Exception {
		// Only Loire's location has a picture, which must vanish with the bulk delete.
		int loire = area("Loire");
		loc(loire, 1, "Decize", 46.83, 3.46, "", "decize.jpg");
		int rhone = area("Rhone");
		loc(rhone, 2, "Lyon", 45.76, 4.83, "", "");
		File decize = picture("decize.jpg");
		RevierMapListActivity a = launch();

		shadowOf(a).clickMenuItem(R.id.menu_alle_entfernen);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(a.getString(R.string.Alle_Eintraege_Loeschen), shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> a.getListView().getAdapter().getCount() == 0);
		// Ids are positive, so a sum of 0 means findRevierId found neither area.
		assertEquals(0, db.findRevierId("Loire") + db.findRevierId("Rhone"));
		assertTrue(db.queryMapLocations(loire, null).isEmpty());
		assertTrue(db.queryMapLocations(rhone, null).isEmpty());
		assertFalse(decize.exists());
	}

	@Test
	public void r6_searchAreas() throws Exception {
		// "Lyon" appears only in a location name, not in an area name, so the search must reach
		// areas through their locations.
		loc(area("Loire"), 1, "Schleuse Decize", 46.83, 3.46, "", "");
		loc(area("Rhone"), 2, "Hafen Lyon", 45.76, 4.83, "", "");
		RevierMapListActivity a = launch();
		assertEquals(2, a.getListView().getAdapter().getCount());

		shadowOf(a).clickMenuItem(R.id.menu_search);
		Dialog search = ShadowDialog.getLatestDialog();
		((EditText) search.findViewById(R.id.searchValue)).setText("Lyon");
		search.findViewById(R.id.okSearch).performClick();
		assertFalse(search.isShowing());
		// The title switching to suchErgebniss marks the finished search; the filtered list then
		// holds only Rhone.
		waitFor(() -> a.getString(R.string.suchErgebniss).equals(a.getTitle().toString()));
		assertEquals(1, a.getListView().getAdapter().getCount());
		assertEquals("Rhone", text(row(a.getListView(), 0), R.id.textCategory));
	}

	@Test
	public void r7_exportAreaToFtp() throws Exception {
		// Two locations, one with a picture, so the toast must count 2 exported files.
		int loire = area("Loire");
		loc(loire, 1, "Decize", 46.83, 3.46, "100", "decize.jpg");
		loc(loire, 2, "Nevers", 46.98, 3.15, "", "");
		picture("decize.jpg");
		RevierMapListActivity a = launch();

		contextItem(a.getListView(), 0, R.id.menu_export);
		waitFor(() -> toasts().contains(a.getString(R.string.Files_exported)));
		assertTrue(toasts().contains("2 " + a.getString(R.string.Files_exported)));
		String file = exportedFile();
		assertTrue(file, file.matches("Loire_reviermap_export_.*\\.txt"));
		List<String> sent = new ArrayList<String>();
		// The export file uses CRLF line ends, and each line equals a location's
		// toDelimitedString, compared after sorting.
		Collections.addAll(sent, ftpText("/out/" + file).split("\r\n"));
		Collections.sort(sent);
		assertEquals(lines(loire), sent);
		// The picture is uploaded next to the text file with its bytes unchanged.
		assertEquals("JPEG decize.jpg", ftpText("/out/decize.jpg"));
	}

	@Test
	public void r7_exportRefusedByServerIsAnError() throws Exception {
		// Only the password differs from the server's account, so the login is refused.
		area("Loire");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ftpPwdPref", "falsch").commit();
		RevierMapListActivity a = launch();
		contextItem(a.getListView(), 0, R.id.menu_export);
		waitFor(() -> toasts().contains(a.getString(R.string.Fehler_Export_FTP_Einstellungen)));
	}

	@Test
	public void r8_importExportedAreaUnderFileName() throws Exception {
		// Checks that an exported file read back through import creates a second area named after
		// the file and downloads the picture again.
		int loire = area("Loire");
		loc(loire, 1, "Decize", 46.83, 3.46, "100", "decize.jpg");
		loc(loire, 2, "Nevers", 46.98, 3.15, "", "");
		File decize = picture("decize.jpg");
		RevierMapListActivity a = launch();
		contextItem(a.getListView(), 0, R.id.menu_export);
		waitFor(() -> toasts().contains(a.getString(R.string.Files_exported)));
		String file = exportedFile();
		// Removing the local picture makes its restoration a proof of the download during import.
		assertTrue(decize.delete());
		// the export folder's files reach the import folder (as on another device)
		for (Object n : fs.listNames("/out")) fs.add(new FileEntry("/in/" + n, ftpText("/out/" + n)));

		importFile(a, file, 1);
		// The new area is named from the file name without ".txt", cut to 30 characters;
		// "Loire_reviermap_export_" is 23 characters, so 7 more of the suffix remain.
		String name = file.replaceAll(".txt", "").substring(0, 30);
		int copy = db.findRevierId(name);
		assertTrue(name, copy > 0 && copy != loire);
		assertEquals(lines(loire), lines(copy));
		// The import downloaded the picture again with its original bytes.
		assertEquals("JPEG decize.jpg", new String(Files.readAllBytes(decize.toPath())));
		assertEquals(2, a.getListView().getAdapter().getCount());

		// the same long-named file again: found under its cut name, no second area, no doubles
		importFile(a, file, 2);
		// The second import must find the existing area under the cut name and leave its locations
		// unchanged, with no second copy.
		assertEquals(copy, db.findRevierId(name));
		assertEquals(lines(loire), lines(copy));
		assertEquals(2, a.getListView().getAdapter().getCount());
	}

	// ---- rules

	@Test
	public void importLineFormatCoordinatesAndErrors() throws Exception {
		// Five "##"-separated lines: two valid, one rejected for its coordinate, one with only
		// three fields and one whose kind is not a number.
		fs.add(new FileEntry("/in/Ufer_reviermap.txt",
				"1##Schleuse A##Notiz A##2012-01-01##1000##47°30'0\"N##7°15'0\"E##100##\r\n"
				+ "2##Hafen B##Notiz B##2012-01-02##2000##30 30 00 S##30.15.00 W##50\r\n"
				+ "3##Null##Notiz N##2012-01-03##3000##0##7.5####\r\n"
				+ "1##Kurz##Notiz K\r\n"
				+ "x##Falsch##Notiz F##2012-01-04##4000##47.1##7.2####\r\n"));
		RevierMapListActivity a = launch();
		importFile(a, "Ufer_reviermap.txt", 1);
		// The area takes the file name without ".txt".
		int ufer = db.findRevierId("Ufer_reviermap");
		// 47°30'0"N becomes 47 + 30/60 = 47.5 and 7°15'0"E becomes 7.25; S and W make the value
		// negative, so "30 30 00 S" gives -30.5 and "30.15.00 W" gives -30.25.
		assertEquals(java.util.Arrays.asList(
				"1##Schleuse A##Notiz A##2012-01-01##1000##47.5##7.25##100##",
				"2##Hafen B##Notiz B##2012-01-02##2000##-30.5##-30.25##50##"), lines(ufer));
		// Each bad line is reported in its own toast that names the error and quotes the start of
		// the line; the short line's message also gives its field count, 3.
		String shown = toasts();
		assertTrue(shown, shown.contains("2 " + a.getString(R.string.Anzahl_CheckList_Items_Eingefuegt)));
		assertTrue(shown, shown.contains(a.getString(R.string.Fehler_GPS_FORMAT) + ",Line:3##Null"));
		assertTrue(shown, shown.contains(a.getString(R.string.Fehler_FILE_Format) + "3,in Line:1##Kurz"));
		assertTrue(shown, shown.contains(a.getString(R.string.Fehler_Import_IO) + ",Line:x##Falsch"));

		// importing the same file again updates the area's locations in place
		importFile(a, "Ufer_reviermap.txt", 2);
		// Importing the same file a second time updates the area's two rows rather than adding two
		// more.
		assertEquals(2, lines(ufer).size());
		assertEquals(2, count(toasts(), "2 " + a.getString(R.string.Anzahl_CheckList_Items_Eingefuegt)));
	}

	@Test
	public void importReadsWholeDegrees() throws Exception {
		// Bare whole-degree values "47" and "-8" must be accepted and stored as 47.0 and -8.0.
		fs.add(new FileEntry("/in/Ganz_reviermap.txt", "1##Boje##Notiz##2012-01-01##1000##47##-8##100##\r\n"));
		importFile(launch(), "Ganz_reviermap.txt", 1);
		assertEquals(java.util.Arrays.asList("1##Boje##Notiz##2012-01-01##1000##47.0##-8.0##100##"), lines(db.findRevierId("Ganz_reviermap")));
	}
}
