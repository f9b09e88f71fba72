/*
 * Runs end-to-end jobs on the checklist categories screen and on a category's item list. Rows are
 * seeded straight into the application's DatabaseHandler through category and item. The screens
 * are then driven through options menus, long-press menus and dialogs. Results are checked in the
 * database, in files under external storage, in toasts and on a local FTP server. Work that
 * finishes off the main thread is awaited with waitUntil, which keeps idling the main looper.
 * Helpers that read rows call list first so that child views exist. The FTP tests stop their
 * server in finally.
 */
package ch.quadera.mobile.commons.checkList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.application.CommonApplication;
import ch.quadera.mobile.commons.service.DatabaseHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.mockftpserver.fake.FakeFtpServer;
import org.mockftpserver.fake.UserAccount;
import org.mockftpserver.fake.filesystem.DirectoryEntry;
import org.mockftpserver.fake.filesystem.FileEntry;
import org.mockftpserver.fake.filesystem.UnixFakeFileSystem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CheckListJobsTest {

    /**
     * This is the same handler instance the activities use, so rows seeded here show up on screen.
     */
    static DatabaseHandler db() {
        return ((CommonApplication) RuntimeEnvironment.getApplication()).getDbAdapter();
    }

    /**
     * Polls for at most 10000 ms and fails with "timed out" after that.
     */
    static void waitUntil(BooleanSupplier cond) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // The looper is idled before each check, so callbacks that background threads post to
            // the main thread get to run.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            assertTrue("timed out", System.currentTimeMillis() < end);
            // The short sleep lets background threads make progress between polls.
            Thread.sleep(20);
        }
    }

    static CheckListCategoryActivity launcher() {
        return Robolectric.buildActivity(CheckListCategoryActivity.class).setup().get();
    }

    static ListView list(android.app.ListActivity a) {
        ListView l = a.getListView();
        // populateItems creates the child views without a real layout pass, so getChildAt returns
        // rows afterwards.
        shadowOf(l).populateItems();
        return l;
    }

    static String rowText(ListView l, int pos, int id) {
        // pos is a child index, which equals the adapter position only while the list is not
        // scrolled; it expects list to have populated the views.
        return ((TextView) l.getChildAt(pos).findViewById(id)).getText().toString();
    }

    /** C1 + C2: add a category through menu_add and the edit dialog; the row shows it with 0/0. */
    @Test
    public void addCategoryShowsRowWithCounts() {
        CheckListCategoryActivity a = launcher();
        // menu_add opens the edit dialog with an empty value field.
        shadowOf(a).clickMenuItem(R.id.menu_add);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.value)).setText("Motor");
        d.findViewById(R.id.ok).performClick();
        ListView l = list(a);
        assertEquals(1, l.getCount());
        assertEquals("Motor", rowText(l, 0, R.id.textCategory));
        // A new category with no items shows its done/total count as 0/0.
        assertEquals(a.getString(R.string.erledigt) + " 0/0", rowText(l, 0, R.id.detailsZeileText1));
        // In an empty database the first category gets id 1.
        assertEquals(1, db().findChecklistCategoryId("Motor"));
    }

    /** Long-presses a row and picks the context menu entry with the given id. */
    static void contextMenu(ListView l, int pos, int itemId) {
        // showContextMenuForChild returns false when no menu was shown, which fails the test at
        // this point.
        assertTrue(l.showContextMenuForChild(l.getChildAt(pos)));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The shown dialog lists MenuItems, so the entry is found by id and the test does not
        // depend on menu order.
        android.widget.ListAdapter items = menu.getListView().getAdapter();
        for (int i = 0; i < items.getCount(); i++)
            if (((android.view.MenuItem) items.getItem(i)).getItemId() == itemId) { shadowOf(menu).clickOnItem(i); return; }
        fail("no context menu entry " + itemId);
    }

    /** C3: rename a category through the long-press menu (after an add, which leaves the dialog in add mode). */
    @Test
    public void renameCategory() {
        // Seeds Alt and then Motor, which get ids 1 and 2.
        db().saveChecklistCategory(-1, -1, "Alt");
        db().saveChecklistCategory(-1, -1, "Motor");
        CheckListCategoryActivity a = launcher();
        shadowOf(a).clickMenuItem(R.id.menu_add);
        // The add dialog is opened and cancelled first, so the edit below has to switch the shared
        // dialog out of add mode.
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        contextMenu(list(a), 1, R.id.menu_edit);
        Dialog d = ShadowDialog.getLatestDialog();
        EditText v = d.findViewById(R.id.value);
        assertEquals("Motor", v.getText().toString());
        v.setText("Segel");
        d.findViewById(R.id.ok).performClick();
        assertEquals("Segel", rowText(list(a), 1, R.id.textCategory));
        // Segel keeps Motor's id 2, which shows the row was renamed and no new category was
        // inserted.
        assertEquals(2, db().findChecklistCategoryId("Segel"));
        // findChecklistCategoryId returns 0 for a name that does not exist.
        assertEquals(0, db().findChecklistCategoryId("Motor"));
    }

    static File ext(String name) {
        // Picture files are looked up on the same base, which is what the deletion checks rely on.
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    static File touch(String name) throws Exception {
        File f = ext(name);
        // Creates an empty file, or truncates an existing one; only the file's existence is
        // checked later.
        new FileOutputStream(f).close();
        return f;
    }

    static long category(String name) {
        // Returns the id of the new category, which item then takes as its cat argument.
        return db().saveChecklistCategory(-1, -1, name);
    }

    static long item(long cat, String name, int order, String picture) {
        // The contents are the name plus " Text", so item(boot, "Anker", 1, null) shows "Anker
        // Text". Status is 0, the due date is 2026-12-24 and the alert is "Aus".
        return db().saveChecklist(0, cat, name, name + " Text", 0, "2026-12-24", "Aus", order, picture, null);
    }

    /** FTP server on port 21 with /export and /import (files given as path, content pairs); prefs point at it. */
    static FakeFtpServer ftp(String... files) throws Exception {
        FakeFtpServer server = new FakeFtpServer();
        // The prefs below store only the host and no port, so the server listens on the standard
        // FTP control port.
        server.setServerControlPort(21);
        // The home directory "/" makes /export and /import reachable as absolute paths.
        server.addUserAccount(new UserAccount("u", "p", "/"));
        UnixFakeFileSystem fs = new UnixFakeFileSystem();
        fs.add(new DirectoryEntry("/export"));
        fs.add(new DirectoryEntry("/import"));
        // files must come in pairs; an odd count throws when files[i + 1] is read.
        for (int i = 0; i < files.length; i += 2) fs.add(new FileEntry(files[i], files[i + 1]));
        server.setFileSystem(fs);
        // Up to 50 attempts with 200 ms between them give the port about ten seconds to become
        // free.
        for (int i = 0; !server.isStarted() && i < 50; i++) {
            server.start();
            Thread.sleep(200); // port may be held by another run
        }
        assertTrue(server.isStarted());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("ftpServerPref", "127.0.0.1").putString("ftpUserPref", "u").putString("ftpPwdPref", "p")
                .putString("ftpExportPfadPref", "/export").putString("ftpImportPfadPref", "/import/").commit();
        return server;
    }

    /** C4: delete one category (long press, Loeschen, OK): its items and its unshared picture go. */
    @Test
    public void deleteCategoryWithItemsAndUnreferencedPictures() throws Exception {
        long motor = category("Motor");
        long segel = category("Segel");
        item(motor, "Oel", 1, "oel.jpg");
        // shared.jpg is referenced by an item in each category, while oel.jpg belongs only to
        // Motor.
        item(motor, "Filter", 2, "shared.jpg");
        item(segel, "Schot", 1, "shared.jpg");
        File own = touch("oel.jpg"), shared = touch("shared.jpg");
        CheckListCategoryActivity a = launcher();
        contextMenu(list(a), 0, R.id.menu_remove);
        // ok() confirms the deletion in the alert dialog that the remove entry opens.
        ok();
        // Deletion runs off the main thread, and its toast marks the end.
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(0, db().countChecklists((int) motor));
        assertEquals(0, db().findChecklistCategoryId("Motor"));
        // The picture used only by Motor is deleted; the shared one stays because Segel's item
        // still references it.
        assertFalse(own.exists());
        assertTrue(shared.exists());
        ListView l = list(a);
        assertEquals(1, l.getCount());
        assertEquals("Segel", rowText(l, 0, R.id.textCategory));
    }

    /** Selects a row with the keys (out of touch mode), as the options menu items expect. */
    static void keySelect(ListView l, int row) {
        // In touch mode setSelection leaves no selected row, so touch mode is turned off first.
        new android.app.Instrumentation().setInTouchMode(false);
        l.setSelection(row);
        assertEquals(row, l.getSelectedItemPosition());
    }

    /** C3 + C4 from the options menu: Bearbeiten and Entfernen act on the key-selected row, not the one opened before. */
    @Test
    public void optionsMenuActsOnKeySelectedCategory() throws Exception {
        long motor = category("Motor");
        item(motor, "Oel", 1, null);
        item(category("Segel"), "Schot", 1, null);
        CheckListCategoryActivity a = launcher();
        ListView l = list(a);
        // Row 0 is tapped first, so the test can tell whether the menu acts on the tapped row or
        // on the selected row 1.
        l.performItemClick(l.getChildAt(0), 0, 0);
        keySelect(l, 1);
        shadowOf(a).clickMenuItem(R.id.menu_edit);
        Dialog d = ShadowDialog.getLatestDialog();
        // The edit dialog opens on Segel, the key-selected row.
        assertEquals("Segel", ((EditText) d.findViewById(R.id.value)).getText().toString());
        // The edit is cancelled, so only the removal below changes the data.
        d.findViewById(R.id.cancel).performClick();
        shadowOf(a).clickMenuItem(R.id.menu_remove);
        ok();
        waitUntil(() -> ShadowToast.shownToastCount() > 0);
        assertEquals(0, db().findChecklistCategoryId("Segel"));
        assertEquals(1, db().findChecklistCategoryId("Motor"));
        // Motor and its single item remain untouched.
        assertEquals(1, db().countChecklists((int) motor));
    }

    /** C5: delete all categories (menu, OK) with their items; a new category then starts empty. */
    @Test
    public void deleteAllCategories() throws Exception {
        // Each call seeds a category together with one item.
        item(category("Motor"), "Oel", 1, null);
        item(category("Segel"), "Schot", 1, null);
        CheckListCategoryActivity a = launcher();
        shadowOf(a).clickMenuItem(R.id.menu_alle_entfernen);
        ok();
        Cursor c = db().queryChecklistCategories();
        assertEquals(0, c.getCount());
        c.close();
        // After deleting everything the activity finishes itself.
        assertTrue(a.isFinishing());
        // Runs the add job again on the emptied database; its check that the new category gets id
        // 1 shows that ids start over.
        addCategoryShowsRowWithCounts();
        // The new category's list is empty, so none of the old items reappear under it.
        assertEquals(0, openList(0).getListAdapter().getCount());
    }

    /** C6: search categories through the search dialog; only the matching category is listed. */
    @Test
    public void searchCategories() throws Exception {
        item(category("Motor"), "Oel", 1, null);
        item(category("Segel"), "Schot", 1, null);
        CheckListCategoryActivity a = launcher();
        shadowOf(a).clickMenuItem(R.id.menu_search);
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(R.id.searchValue)).setText("scho");
        d.findViewById(R.id.okSearch).performClick();
        // The title changes to the search result text once the results have been loaded.
        waitUntil(() -> a.getString(R.string.suchErgebniss).equals(a.getTitle().toString()));
        ListView l = list(a);
        assertEquals(1, l.getCount());
        assertEquals("Segel", rowText(l, 0, R.id.textCategory));
    }

    /** C7 (+P4 with the service down): import menu, pick the file in dialog 4; items and picture arrive. */
    @Test
    public void importChecklistFromFtp() throws Exception {
        // Each line holds "##"-separated fields and ends with \r\n. Both lines start with the
        // item's name and text, and only the first carries an alert time and a picture name.
        FakeFtpServer server = ftp("/import/Boot_checklist.txt",
                "Anker##Anker pruefen##0##1700000000000##2026-12-24##09:30:00##1##anker.jpg##\r\n"
                + "Fender##Fender raus##1##1700000000000##2026-12-24##Aus##2\r\n",
                "/import/anker.jpg", "JPEG", "/import/notes.txt", "x");
        try {
            CheckListCategoryActivity a = launcher();
            shadowOf(a).clickMenuItem(R.id.menu_import);
            // The file listing arrives asynchronously, so the test waits until a dialog with a
            // list is showing.
            waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
            AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
            // Only Boot_checklist.txt is offered of the three files, so notes.txt and the picture
            // are left out.
            assertEquals(1, pick.getListView().getAdapter().getCount());
            assertEquals("Boot_checklist.txt", pick.getListView().getAdapter().getItem(0).toString());
            shadowOf(pick).clickOnItem(0);
            // The picture is downloaded to external storage, and a toast naming it marks the end
            // of the import.
            waitUntil(() -> ext("anker.jpg").exists() && ShadowToast.getTextOfLatestToast().equals(" anker.jpg"));
            // The category is named after the file without ".txt".
            int cat = db().findChecklistCategoryId("Boot_checklist");
            assertEquals(2, db().countChecklists(cat));
            // One of the two imported items arrives with status enabled.
            assertEquals(1, db().countEnabledChecklists(cat));
            // The import starts AlarmService as the next service.
            assertEquals(ch.quadera.mobile.commons.service.AlarmService.class.getName(), shadowOf(a).getNextStartedService().getComponent().getClassName());
            ListView l = list(a);
            assertEquals("Boot_checklist", rowText(l, 0, R.id.textCategory));
            assertEquals(a.getString(R.string.erledigt) + " 1/2", rowText(l, 0, R.id.detailsZeileText1));
            // The import leaves the server pref as it was set.
            assertEquals("127.0.0.1", PreferenceManager.getDefaultSharedPreferences(a).getString("ftpServerPref", ""));
        } finally {
            // Stopped in finally, so port 21 is free for the next test even after a failure.
            server.stop();
        }
    }

    /** C8: export a category from its long-press menu: data file and picture land on the FTP server. */
    @Test
    public void exportCategoryToFtp() throws Exception {
        long boot = category("Boot");
        item(boot, "Anker", 1, "anker.jpg");
        // The picture file must exist so that it can be uploaded along with the data file.
        touch("anker.jpg");
        FakeFtpServer server = ftp();
        try {
            CheckListCategoryActivity a = launcher();
            contextMenu(list(a), 0, R.id.menu_export);
            // One toast is shown per uploaded file, so more than one toast means both uploads have
            // ended.
            waitUntil(() -> ShadowToast.shownToastCount() > 1);
            // The latest toast names both uploaded files, in either order.
            assertTrue(ShadowToast.getTextOfLatestToast().matches(" (anker.jpg|Boot_checklist_export_.*txt) (anker.jpg|Boot_checklist_export_.*txt)"));
            java.util.List names = server.getFileSystem().listNames("/export");
            assertTrue(names.toString(), names.contains("anker.jpg"));
            String data = null;
            // The data file's name has a variable part after its prefix, so the file is found by
            // that prefix.
            for (Object n : names) if (n.toString().startsWith("Boot_checklist_export_")) data = n.toString();
            assertNotNull(names.toString(), data);
            java.io.InputStream in = ((FileEntry) server.getFileSystem().getEntry("/export/" + data)).createInputStream();
            String text = new String(in.readAllBytes());
            // The export uses the import's field layout: name, contents, then status 0.
            assertTrue(text, text.startsWith("Anker##Anker Text##0##"));
            assertTrue(text, text.contains("##anker.jpg##"));
        } finally {
            server.stop();
        }
    }

    static void ok() {
        // Presses the positive button of the most recent alert dialog, then idles so that its
        // click handling runs.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the category's item list by tapping its row on the launcher screen, as the user does. */
    static CheckListActivity openList(int row) throws Exception {
        CheckListCategoryActivity a = launcher();
        ListView l = list(a);
        // The row index is also passed as the item id.
        l.performItemClick(l.getChildAt(row), row, row);
        Intent next = shadowOf(a).getNextStartedActivity();
        // The intent started by the tap is handed to a real CheckListActivity, so it opens on the
        // tapped category.
        CheckListActivity c = Robolectric.buildActivity(CheckListActivity.class, next).setup().get();
        // The list adapter is set asynchronously, so rows cannot be read before this.
        waitUntil(() -> c.getListAdapter() != null);
        return c;
    }

    static void saveDialog(CheckListActivity c) throws InterruptedException {
        // fertigButton hands the save to a CheckListSaveThread.
        c.dialog.findViewById(R.id.fertigButton).performClick();
        // Waits until no live thread of that type is left, then idles once more so the UI updates
        // it posted get to run.
        waitUntil(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof CheckListSaveThread));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Cursor items(long cat) {
        // The cursor is moved to its first row, which is the only one the callers read; they must
        // close it.
        Cursor cur = db().queryChecklistsByCategory(cat);
        cur.moveToFirst();
        return cur;
    }

    static String col(Cursor cur, String name) {
        // getColumnIndex returns -1 for an unknown column, and getString then throws.
        return cur.getString(cur.getColumnIndex(name));
    }

    /** C9: the item list of a category, and refresh showing a row added meanwhile. */
    @Test
    public void itemListAndRefresh() throws Exception {
        long boot = category("Boot");
        item(boot, "Anker", 1, null);
        CheckListActivity c = openList(0);
        assertEquals("Boot", c.getTitle().toString());
        ListView l = list(c);
        assertEquals(1, l.getCount());
        assertEquals("Anker", rowText(l, 0, R.id.textChecklist));
        assertEquals("Anker Text", rowText(l, 0, R.id.detailsZeileText));
        item(boot, "Fender", 2, null);
        // menu_aktualisieren reloads asynchronously, hence the wait for the new count.
        shadowOf(c).clickMenuItem(R.id.menu_aktualisieren);
        waitUntil(() -> c.getListAdapter().getCount() == 2);
        assertEquals("Fender", rowText(list(c), 1, R.id.textChecklist));
    }

    /** C9: a row view taken over by the next item shows that item's text (none) and its picture link. */
    @Test
    public void recycledRowShowsItsOwnItem() throws Exception {
        long boot = category("Boot");
        item(boot, "Anker", 1, null);
        db().saveChecklist(0, boot, "Fender", null, 0, "2026-12-24", "Aus", 2, "fender.jpg", null);
        CheckListActivity c = openList(0);
        // Row 0's view is passed in as convertView for row 1. Fender has null contents, so the
        // recycled text must turn empty, and its picture makes the icon visible.
        View row = c.getListAdapter().getView(1, c.getListAdapter().getView(0, null, list(c)), list(c));
        assertEquals("", ((TextView) row.findViewById(R.id.detailsZeileText)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.icon_text).getVisibility());
    }

    /** C10: ticking and unticking a row's check box stores the status. */
    @Test
    public void tickAndUntickItem() throws Exception {
        long boot = category("Boot");
        long id = item(boot, "Anker", 1, null);
        CheckListActivity c = openList(0);
        android.widget.CheckBox box = list(c).getChildAt(0).findViewById(R.id.checkbox_id);
        // The click stores the status at once; the count is checked without waiting.
        box.performClick();
        assertEquals(1, db().countEnabledChecklists((int) boot));
        // list is called again so the row is read from freshly populated views.
        assertTrue(((android.widget.CheckBox) list(c).getChildAt(0).findViewById(R.id.checkbox_id)).isChecked());
        list(c).getChildAt(0).findViewById(R.id.checkbox_id).performClick();
        assertEquals(0, db().countEnabledChecklists((int) boot));
    }

    /** C11: add an item with name, text, status, due date (dialog 7) and alarm time (dialog 8); edit it by row tap; insert after a row. */
    @Test
    public void addEditAndInsertItems() throws Exception {
        long boot = category("Boot");
        CheckListActivity c = openList(0);
        shadowOf(c).clickMenuItem(R.id.menu_add);
        ((EditText) c.dialog.findViewById(R.id.checklistitemName)).setText("Anker");
        ((EditText) c.dialog.findViewById(R.id.checklistitemText)).setText("Anker pruefen");
        // Ticking the dialog's status box saves the item with status 1.
        c.dialog.findViewById(R.id.status_checkbox_id).performClick();
        c.dialog.findViewById(R.id.pickDate).performClick();
        // The first option of the date choice dialog opens a DatePickerDialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        android.app.DatePickerDialog date = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month 2 is March, so the date is shown and stored as "2027-03-05 " with a trailing
        // space.
        date.updateDate(2027, 2, 5);
        date.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        c.dialog.findViewById(R.id.pickDate).performClick(); // the picker opens again on the chosen month
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(2, ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker().getMonth());
        c.dialog.findViewById(R.id.pickAlertTime).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        android.app.TimePickerDialog time = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        // 9:05 is stored as "09:05:00".
        time.updateTime(9, 5);
        time.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2027-03-05 ", ((TextView) c.dialog.findViewById(R.id.messageDate)).getText().toString());
        saveDialog(c);
        Cursor cur = items(boot);
        assertEquals("Anker", col(cur, "name"));
        assertEquals("Anker pruefen", col(cur, "contents"));
        assertEquals(1, cur.getInt(cur.getColumnIndex("status")));
        assertEquals("2027-03-05 ", col(cur, "datum"));
        assertEquals("09:05:00", col(cur, "alertTime"));
        cur.close();
        assertEquals("Anker", rowText(list(c), 0, R.id.textChecklist));

        item(boot, "Fender", 2, null);
        shadowOf(c).clickMenuItem(R.id.menu_aktualisieren);
        waitUntil(() -> c.getListAdapter().getCount() == 2);
        // menu_insert on row 0 opens the item dialog for a new item to go after that row.
        contextMenu(list(c), 0, R.id.menu_insert);
        ((EditText) c.dialog.findViewById(R.id.checklistitemName)).setText("Kette");
        saveDialog(c);
        waitUntil(() -> c.getListAdapter().getCount() == 3); // after the second-to-last row: a shift frees its slot

        // Tapping a row opens the item dialog filled in from the stored item.
        list(c).getChildAt(0).performClick();
        assertEquals("Anker", ((EditText) c.dialog.findViewById(R.id.checklistitemName)).getText().toString());
        assertEquals("2027-03-05 ", ((TextView) c.dialog.findViewById(R.id.messageDate)).getText().toString());
        assertEquals("09:05:00", ((TextView) c.dialog.findViewById(R.id.alertTime)).getText().toString());
        c.dialog.findViewById(R.id.pickDate).performClick(); // reset to today
        // The second option of the date choice dialog sets today's date; no picker is shown.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ((EditText) c.dialog.findViewById(R.id.checklistitemName)).setText("Anker 2");
        saveDialog(c);
        cur = items(boot);
        // %tF formats today as year-month-day; the trailing space matches the stored format.
        assertEquals(String.format("%tF ", new java.util.Date()), col(cur, "datum"));
        cur.close();
        waitUntil(() -> "Anker 2".equals(rowText(list(c), 0, R.id.textChecklist)));
        // Kette sits between Anker and Fender, right after the row it was inserted after.
        assertEquals("Kette", rowText(list(c), 1, R.id.textChecklist));
        assertEquals("Fender", rowText(list(c), 2, R.id.textChecklist));
    }

    /** C12: camera picture attached to an item and saved; viewed full size; removed with its file; then one from the gallery. */
    @Test
    public void attachViewAndRemovePicture() throws Exception {
        // Registers 100000 blocks as total, free and available for external storage, so the free
        // space on it reads as non-zero.
        org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        long boot = category("Boot");
        item(boot, "Anker", 1, null);
        File pic = touch("anker.jpg");
        CheckListActivity c = openList(0);
        list(c).getChildAt(0).performClick();
        c.dialog.findViewById(R.id.iconCamera).performClick();
        // The first option of the picture dialog starts TakePictureActivity for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        org.robolectric.shadows.ShadowActivity.IntentForResult cam = shadowOf(c).getNextStartedActivityForResult();
        assertEquals(ch.quadera.mobile.commons.camera.TakePictureActivity.class.getName(), cam.intent.getComponent().getClassName());
        // The camera's result is given with the same "filePath" extra that TakePictureActivity
        // returns.
        shadowOf(c).receiveResult(cam.intent, android.app.Activity.RESULT_OK, new Intent().putExtra("filePath", "anker.jpg"));
        assertEquals("anker.jpg", ((TextView) c.dialog.findViewById(R.id.imageUriEncodedPath)).getText().toString());
        saveDialog(c);
        Cursor cur = items(boot);
        assertEquals("anker.jpg", col(cur, "imageUriEncodedPath"));
        cur.close();

        list(c).getChildAt(0).performClick();
        // Tapping the picture starts the viewer, with the stored name in the "filename" extra.
        c.dialog.findViewById(R.id.checklistItemImage).performClick();
        Intent view = shadowOf(c).getNextStartedActivity();
        assertEquals("anker.jpg", view.getStringExtra("filename"));

        c.dialog.findViewById(R.id.iconCamera).performClick();
        // The third option removes the picture: it deletes the file and clears the stored path.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
        assertFalse(pic.exists());
        assertEquals("", ((TextView) c.dialog.findViewById(R.id.imageUriEncodedPath)).getText().toString());
        Robolectric.buildContentProvider(Gallery.class).create("gallery");
        c.dialog.findViewById(R.id.iconCamera).performClick();
        // The second option opens a chooser for picking an existing picture.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(c).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.getAction());
        shadowOf(c).receiveResult(pick.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.parse("content://gallery/7")));
        saveDialog(c);
        cur = items(boot);
        // The stored path is the one Gallery's query returned, not the URI itself.
        assertEquals("/DCIM/segel.jpg", col(cur, "imageUriEncodedPath"));
        cur.close();
    }

    /** Stand-in for the gallery's media provider: every picture is /DCIM/segel.jpg. */
    public static class Gallery extends android.content.ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * The query ignores the URI and all selection arguments. It returns one row, so the
         * projection must have exactly one column, or addRow throws.
         */
        public Cursor query(android.net.Uri u, String[] p, String s, String[] a, String o) {
            android.database.MatrixCursor c = new android.database.MatrixCursor(p);
            c.addRow(new Object[] { "/DCIM/segel.jpg" });
            return c;
        }
        public String getType(android.net.Uri u) { return "image/jpeg"; }
        /**
         * Writes are not supported: insert returns null, and delete and update change no rows.
         */
        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) { return null; }
        public int delete(android.net.Uri u, String s, String[] a) { return 0; }
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) { return 0; }
    }

    /** C13: record a video for an item; its path is saved with the item. */
    @Test
    public void recordVideo() throws Exception {
        org.robolectric.shadows.ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 100000, 100000);
        long boot = category("Boot");
        item(boot, "Anker", 1, null);
        File video = touch("clip.3gp");
        CheckListActivity c = openList(0);
        list(c).getChildAt(0).performClick();
        c.dialog.findViewById(R.id.videoButton).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult rec = shadowOf(c).getNextStartedActivityForResult();
        // The video button starts the platform's video capture directly, without a choice dialog.
        assertEquals("android.media.action.VIDEO_CAPTURE", rec.intent.getAction());
        // The recording size limit is set to StorageInfo.MIN_FREE_SPACE.
        assertEquals(ch.quadera.mobile.commons.util.StorageInfo.MIN_FREE_SPACE, rec.intent.getLongExtra("android.intent.extra.sizeLimit", 0));
        shadowOf(c).receiveResult(rec.intent, android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(video)));
        saveDialog(c);
        Cursor cur = items(boot);
        // The stored value is the file path of the returned file URI.
        assertEquals(video.getPath(), col(cur, "videoUriEncodedPath"));
        cur.close();
    }

    /** C14 from the options menu: Entfernen deletes the key-selected item, not the one tapped before. */
    @Test
    public void optionsMenuRemovesKeySelectedItem() throws Exception {
        long boot = category("Boot");
        item(boot, "Anker", 1, null);
        item(boot, "Fender", 2, null);
        CheckListActivity c = openList(0);
        ListView l = list(c);
        // Anker is tapped first, so the test can show that the removal hits the key-selected
        // Fender.
        l.performItemClick(l.getChildAt(0), 0, 0);
        keySelect(l, 1);
        shadowOf(c).clickMenuItem(R.id.menu_remove);
        ok();
        waitUntil(() -> c.getListAdapter().getCount() == 1);
        assertEquals("Anker", rowText(list(c), 0, R.id.textChecklist));
    }

    /** C14: delete one item from its long-press menu (its unshared picture too), then all items of the category. */
    @Test
    public void deleteItemAndAllItems() throws Exception {
        long boot = category("Boot");
        // No picture is shared, so deleting an item also deletes its picture file.
        item(boot, "Anker", 1, "anker.jpg");
        item(boot, "Fender", 2, null);
        item(boot, "Kette", 3, "kette.jpg");
        File anker = touch("anker.jpg"), kette = touch("kette.jpg");
        CheckListActivity c = openList(0);
        contextMenu(list(c), 0, R.id.menu_remove);
        ok();
        waitUntil(() -> c.getListAdapter().getCount() == 2);
        assertFalse(anker.exists());
        assertEquals("Fender", rowText(list(c), 0, R.id.textChecklist));
        assertEquals(2, db().countChecklists((int) boot));
        // menu_alle_entfernen, confirmed with ok(), deletes every item of the category together
        // with its remaining pictures.
        shadowOf(c).clickMenuItem(R.id.menu_alle_entfernen);
        ok();
        waitUntil(() -> c.getListAdapter().getCount() == 0);
        assertEquals(0, db().countChecklists((int) boot));
        assertFalse(kette.exists());
    }
}
