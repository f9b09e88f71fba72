/*
 * Shows logbook entries from the database in a list and lets the user add, edit and delete them.
 * Tapping a row or choosing insert opens one managed dialog with a date picker and a label
 * spinner. LogEntrySaveListener and LogEntryCancelListener read the package-visible fields cursor,
 * position, itemId, dialog, spinner and datePicker, so those fields are the state shared with
 * them. Every change is followed by cursor.requery(), which refreshes the list through the
 * adapter.
 */
package ch.quadera.mobile.commons.activities;

import android.app.Dialog;
import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.application.CommonApplication;
import ch.quadera.mobile.commons.service.DatabaseHandler;

public class LogBuchActivity extends ListActivity {

    private SimpleCursorAdapter adapter;

    /**
     * Opened in onCreate and kept for the activity's life; the save listener requeries it after
     * writing.
     */
    Cursor cursor;

    private int selectedPosition;

    /**
     * Row index of the last tapped entry, or -1 after insert. The save listener passes it on to
     * saveLogbookEntry.
     */
    int position;

    /**
     * Database id of the last tapped row. The options-menu remove and the save listener both use
     * it, and onPrepareOptionsMenu enables remove only while it is above zero.
     */
    long itemId;

    /**
     * Set once in onCreateDialog; the listeners cancel or dismiss this same instance.
     */
    Dialog dialog;

    Spinner spinner;

    DatePicker datePicker;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // REMOVE_ID is the "remove" item in both the context menu and the options menu.
        if (item.getItemId() == REMOVE_ID) {
            // Delete the entry the context menu was opened for
            AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
            // The context menu supplies the row id in its menu info; without menu info, the last
            // tapped itemId is used.
            long id = info != null ? info.id : itemId;
            ((CommonApplication) getApplication()).getDbAdapter().deleteLogbookEntry(id);
            cursor.requery();
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Log.d("LogBuchActivity", "onCreate");

        DatabaseHandler databaseHandler = ((CommonApplication) getApplication()).getDbAdapter();
        cursor = databaseHandler.queryLogbook();
        // Lets the activity deactivate and requery the cursor along with its own lifecycle.
        startManagingCursor(cursor);

        // Binds the "contents" column of each row to the text1 view of the item layout.
        adapter = new SimpleCursorAdapter(this, R.layout.item,
                cursor, new String[]{"contents"},
                new int[]{ R.id.text1});
        this.setListAdapter(adapter);

        getListView().setOnCreateContextMenuListener(this);
    }

    /**
     * With Menu.FIRST being 1, INSERT_ID is 1, DELETE_ALL_ID is 2 and REMOVE_ID is 3.
     */
    final static int REMOVE_ID = Menu.FIRST + 2;

    final static int INSERT_ID = Menu.FIRST + 0;
    final static int DELETE_ALL_ID = Menu.FIRST + 1;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo) {
        // The context menu offers remove only when the menu info carries a row position of zero or
        // more.
        selectedPosition = ((AdapterView.AdapterContextMenuInfo) menuInfo).position;
        if (selectedPosition >= 0) {
            menu.add(0, REMOVE_ID, 1, R.string.menu_remove);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {

        Dialog dialog = null;
        // Dialog id 1000 is the only one built here. The activity creates a managed dialog on its
        // first showDialog call and then reuses it, so spinner and datePicker are found once.
        if (id == 1000) {
            this.dialog = new Dialog(this);
            this.dialog.setTitle(getString(R.string.labelLogBuch));
            this.dialog.setContentView(R.layout.editnote);

            spinner = (Spinner) this.dialog.findViewById(R.id.Spinner01);
            datePicker = (DatePicker) this.dialog.findViewById(R.id.DatePicker01);

            Button okButton = (Button) this.dialog.findViewById(R.id.ok);
            okButton.setOnClickListener(new LogEntrySaveListener(this));

            Button cancelButton = (Button) this.dialog.findViewById(R.id.cancel);
            cancelButton.setOnClickListener(new LogEntryCancelListener(this));
            dialog = this.dialog;
        }
        return dialog;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, INSERT_ID, 1, R.string.menu_add);
        menu.add(0, DELETE_ALL_ID, 2, R.string.menu_clear);
        menu.add(0, REMOVE_ID, 3, R.string.menu_remove);
        return true;
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        this.position = position;
        itemId = id;

        cursor.moveToPosition(this.position);
        // showDialog builds the dialog before returning on its first call, so datePicker and
        // spinner are set by the time the lines below use them.
        showDialog(1000);

        spinner = (Spinner) dialog
                .findViewById(R.id.Spinner01);
        // The dialog shows the tapped entry ("day-month-year label").
        String[] parts = cursor.getString(cursor.getColumnIndex("contents")).split("[- ]", 4);
        // The stored month is one-based, so 1 is subtracted for DatePicker: "5-3-2010" becomes
        // year 2010, month index 2, day 5.
        datePicker.updateDate(Integer.parseInt(parts[2]), Integer.parseInt(parts[1]) - 1, Integer.parseInt(parts[0]));
        spinner.setSelection(((ArrayAdapter<CharSequence>) spinner.getAdapter()).getPosition(parts[3]));
    }

    /**
     * Nothing is reset here, so on insert the dialog shows the date and label left from its last
     * use.
     */
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case INSERT_ID:

                // position -1 is what the save listener hands to saveLogbookEntry after an insert,
                // in place of a row index.
                selectedPosition = -1;
                position = -1;
                showDialog(1000);
                break;

            case DELETE_ALL_ID:
                ((CommonApplication) getApplication()).getDbAdapter().deleteAllLogbookEntries();
                cursor.requery();
                break;

            case REMOVE_ID:
                ((CommonApplication) getApplication()).getDbAdapter().deleteLogbookEntry(itemId);
                cursor.requery();
                break;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem deleteAllItem = menu.findItem(DELETE_ALL_ID);
        // "Clear all" is disabled while the list has no rows.
        deleteAllItem.setEnabled(adapter.getCount() != 0);

        MenuItem removeItem = menu.findItem(REMOVE_ID);
        // Remove deletes the last tapped row (itemId), so it is enabled once a row was tapped.
        removeItem.setEnabled(itemId > 0);

        return true;
    }

}
