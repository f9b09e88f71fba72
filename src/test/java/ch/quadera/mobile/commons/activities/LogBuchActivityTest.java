/*
 * Drives the log book screen under Robolectric: entries are created through the insert menu item
 * and the editnote dialog, then read back from row views that the list adapter renders. add opens
 * the dialog from the menu and save fills it in and confirms it. tap opens an existing entry by
 * clicking its row. Each test starts from a freshly set-up activity built in start. In each row
 * text the dialog's 0-based month appears 1-based, so add(2026, 2, 5, 1) is listed as "5-3-2026
 * Anlegen".
 */
package ch.quadera.mobile.commons.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import ch.quadera.mobile.HouseBoat.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Log book jobs L1-L5, driven through LogBuchActivity's menus, rows and editnote dialog. */
@RunWith(RobolectricTestRunner.class)
public class LogBuchActivityTest {
    /**
     * Rebuilt before every test, so no entries carry over between tests.
     */
    private LogBuchActivity activity;
    private ListView list;

    @Before
    public void start() {
        // setup() runs the activity through create, start and resume, so its ListView exists when
        // getListView() is called.
        activity = Robolectric.buildActivity(LogBuchActivity.class).setup().get();
        list = activity.getListView();
    }

    /** Fills the open editnote dialog (month 0-based as in DatePicker) and presses OK. */
    private void save(int year, int month, int day, int choice) {
        // Works only while the editnote dialog is the most recently shown dialog, so add or tap
        // must come right before this call.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((DatePicker) dialog.findViewById(R.id.DatePicker01)).updateDate(year, month, day);
        ((Spinner) dialog.findViewById(R.id.Spinner01)).setSelection(choice);
        // The entry is stored only when OK is pressed; the list counts checked afterwards depend
        // on this click.
        dialog.findViewById(R.id.ok).performClick();
    }

    private void add(int year, int month, int day, int choice) {
        // INSERT_ID opens the editnote dialog for a new entry, which save then fills in.
        shadowOf(activity).clickMenuItem(LogBuchActivity.INSERT_ID);
        save(year, month, day, choice);
    }

    private View rowView(int position) {
        // A null convertView makes the adapter inflate a fresh row, so this works before the list
        // has laid out any children.
        return list.getAdapter().getView(position, null, list);
    }

    private String row(int position) {
        return ((TextView) rowView(position).findViewById(R.id.text1)).getText().toString();
    }

    private void tap(int position) {
        // The real item id is passed, so the activity receives the same id it would get from a
        // real tap.
        list.performItemClick(rowView(position), position, list.getItemIdAtPosition(position));
    }

    @Test
    public void addedEntryIsListedWithPickedDateAndChoice() {
        // Month 2 is shown as 3, and spinner choice 1 is shown as "Anlegen".
        add(2026, 2, 5, 1);
        assertEquals(1, list.getCount());
        assertEquals("5-3-2026 Anlegen", row(0));
    }

    @Test
    public void tappedEntryIsShownAndSaved() {
        add(2026, 2, 5, 1);
        add(2026, 5, 7, 2);
        // The dialog opens prefilled with the first entry, so the picker shows day 5 and month 2
        // and the spinner shows "Anlegen".
        tap(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        DatePicker picker = (DatePicker) dialog.findViewById(R.id.DatePicker01);
        assertEquals(5, picker.getDayOfMonth());
        assertEquals(2, picker.getMonth());
        assertEquals("Anlegen", ((Spinner) dialog.findViewById(R.id.Spinner01)).getSelectedItem());
        // Saving a tapped entry replaces it: the count stays 2, and choice 3 is shown as
        // "Schleuse".
        save(2026, 2, 6, 3);
        assertEquals(2, list.getCount());
        assertEquals("6-3-2026 Schleuse", row(0));
        assertEquals("7-6-2026 Tanken", row(1));
    }

    @Test
    public void entryIsDeletedFromContextMenuAndOptionsMenu() {
        add(2026, 2, 5, 1);
        add(2026, 5, 7, 2);
        // Idling lets the list lay out its children; getChildAt(0) returns null before that.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.showContextMenuForChild(list.getChildAt(0)));
        // The context menu is shown as an alert dialog, and its first item deletes the
        // long-pressed row.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals(1, list.getCount());
        assertEquals("7-6-2026 Tanken", row(0));

        list.getViewRootImpl().touchModeChanged(true); // rows are tapped, not selected by trackball
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping and then cancelling leaves the entry unchanged but makes it the current one,
        // which enables REMOVE_ID.
        tap(0);
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        // The options menu is built and prepared by hand so that the enabled state
        // onPrepareOptionsMenu sets can be read.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onPrepareOptionsMenu(menu);
        assertTrue(menu.findItem(LogBuchActivity.REMOVE_ID).isEnabled());
        shadowOf(activity).clickMenuItem(LogBuchActivity.REMOVE_ID);
        assertEquals(0, list.getCount());
    }

    @Test
    public void clearDeletesAllEntries() {
        add(2026, 2, 5, 1);
        add(2026, 5, 7, 2);
        // DELETE_ALL_ID removes every entry at once, without any confirmation dialog in between.
        shadowOf(activity).clickMenuItem(LogBuchActivity.DELETE_ALL_ID);
        assertEquals(0, list.getCount());
    }
}
