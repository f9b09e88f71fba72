/*
 * Lists the messages of one revier passed in the launching intent and opens each one in
 * MessageViewActivity for editing. onResume rebuilds the list every time it runs: from a database
 * search when the search field has text, otherwise from the intent's "messages" extra.
 * onActivityResult writes the edited list back into that same intent so the next onResume shows
 * it. selectedIndex carries the clicked row from launching the editor to receiving its result.
 * Dialogs 1 (delete all) and 3 (search) are built in onCreateDialog and opened from the options
 * menu.
 */
package ch.quadera.mobile.commons.revierMap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.application.CommonApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Message List
 */
public class MessagesListActivity extends ListActivity {

	/**
	 * Set in onListItemClick and read in onActivityResult, where it is cast to int to index
	 * messages.
	 */
	private long selectedIndex;
	Dialog searchDialog; 
	
	/**
	 * Stays null until dialog 3 is first created, which is why onResume checks it before
	 * searching.
	 */
	EditText searchField;
	/**
	 * For listAdapter vars
	 */
	List<Message> messages = new ArrayList<Message>();
	MessageListAdapter adapter = null;
	/**
	 * Rebuilt in onResume as the external storage path plus "/".
	 */
	String revierDirectory = "";
	/**
	 * Starts at -1, but onResume replaces it with 0 when the intent has no "revierId".
	 */
	int revierId = -1;

	
	private String revierName = null;
	

	/**
	 * Handler to process search results
	 */
	Handler searchResultHandler = new MessageSearchResultHandler(this);

	
	Handler rowsDeletedHandler = new RowsDeletedHandler(this);

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		Log.d(MessagesListActivity.class.getSimpleName(), "onCreate");

	}

        @Override
        protected Dialog onCreateDialog(int id) {
		// Dialog 3 is also kept in searchDialog. Because Android creates it only once, searchField
		// keeps pointing at the same field across searches.
		Dialog dialog = null;

		switch (id) {

		case 1:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString( R.string.Alle_Eintraege_Loeschen));
	           builder.setPositiveButton("OK", new DeleteConfirmListener(this))
		       .setNegativeButton("Cancel", new CancelDialogListener(this));

			dialog = builder.create();
			break;
			
		case 3 :
			searchDialog = new Dialog(this);
			searchDialog.setTitle(getString(R.string.search));
			searchDialog.setContentView(R.layout.search);
			searchField = (EditText) searchDialog.findViewById(R.id.searchValue);
			// Set the dialog box components, as cancel, ok   	 			
			Button okButton = (Button) searchDialog.findViewById(R.id.okSearch);
			okButton.setOnClickListener(new MessageSearchClickListener(this));

			Button cancelButton = (Button) searchDialog.findViewById(R.id.cancelSearch);
			cancelButton.setOnClickListener( new CancelClickListener(this));
			
			dialog = searchDialog;
		}
		return dialog;
	}
    
	/**
	 * Create option Menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.messagelistmenu, menu);
		return true;
	}

	/**
	 * Destroy Activity
	 */
	@Override
	protected void onDestroy() {
		Log.d(MessagesListActivity.class.getSimpleName(), "onDestroy");
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView lv, View v, int position, long id) {
		// position indexes messages directly, so the adapter must show the rows in the same order
		// as the list.
		Message m = messages.get(position);
		// Launch new intent and load for edit
		Intent i = new Intent();
		i.setClass(this, MessageViewActivity.class);
		i.putExtra("message", m);
		this.startActivityForResult(i, 0);
		selectedIndex = position;
		// Only logs the sequence number of each message against the selected index.
		for (Iterator iter = messages.iterator(); iter.hasNext();) {
			Message m2 = (Message) iter.next();
			Log.d(">>>>> onOptionsItemSelected, m.getId():",
					m2.getSequenceNumber() + ",selectionId: " + selectedIndex);
		}
	}

	/**
	 * Takes the editor's result into the list and the launching intent, which onResume rebuilds
	 * from, and reports the change to the map.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Removes the edited row and reinserts the returned message at the same position. A
			// result without "savedMessage" therefore drops the row: with 3 rows and index 1, 2
			// rows remain.
			messages.remove((int) selectedIndex);
			Message savedMessage = data.getParcelableExtra("savedMessage");
			if (savedMessage != null) {
				messages.add((int) selectedIndex, savedMessage);
			}
			// onResume runs after this and rebuilds from the intent extra, so without this write
			// the edit would be lost. setResult then reports OK to the caller.
			getIntent().putParcelableArrayListExtra("messages", new ArrayList<Message>(messages));
			setResult(RESULT_OK);
		}
	}

	/**
	 * For menu actions
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, including ids not handled here.
		switch (item.getItemId()) {
	
		case R.id.menu_search:
			showDialog(3);
			break;
			
		case R.id.menu_alle_entfernen:
			showDialog(1);
			break;
		 
		default:
			break;
		}
		return true;
	}

	/**
	 * ON pause
	 */
	@Override
	protected void onPause() {
		Log.d(MessagesListActivity.class.getSimpleName(), "onPause");
		super.onPause();
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	/**
	 * Retrieve data
	 */
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(MessagesListActivity.class.getSimpleName(), "onResume");
		Intent intent = this.getIntent();

		revierId = intent.getIntExtra("revierId", 0);
		revierName = intent.getStringExtra("revierName");
		Log.d(MessagesListActivity.class.getSimpleName(), "revierId:"
				+ revierId);
		String messageName = null;
		if (revierName != null) {
			// Titles longer than 20 characters are cut: a 25-character name shows its first 20
			// characters plus "...", 23 in all.
			if (revierName.length() <= 20) {
				 messageName = revierName;
			} else {
				 messageName = revierName.substring(0, 20) + "...";
			}
			setTitle(messageName);
		}
		this.revierDirectory = new StringBuilder()
				.append(Environment.getExternalStorageDirectory().getPath())
				.append("/").toString();
		ArrayList inMsgs = intent.getParcelableArrayListExtra("messages");

		// Search text takes precedence over the intent list and replaces the messages list object
		// with the database result.
		if(this.searchField != null && searchField.getText() != null &&
				searchField.getText().toString().length() > 0) {
			messages = ((CommonApplication) getApplication()).getDbAdapter()
					.searchMapLocations(revierId, searchField.getText().toString());
		} else if (inMsgs != null) {
			// Clears and refills the existing list instead of replacing it with a new one.
			messages.clear();
			for (Iterator iterator = inMsgs.iterator(); iterator.hasNext();) {
				Message message = (Message) iterator.next();
				messages.add(message);
			}

		} else {
			Log.d(MessagesListActivity.class.getSimpleName(),
					"getParcelableArrayListExtra msgs ist null");
		}

		// A new adapter is made on each resume so the view reflects the list just rebuilt.
		adapter = new MessageListAdapter(this, this);
		setListAdapter(adapter);

	}

	/**
	 * Start
	 */
	@Override
	protected void onStart() {
		Log.i(MessagesListActivity.class.getSimpleName(), "onStart");
		super.onStart();
	}

	/**
	 * Stop
	 */
	@Override
	protected void onStop() {
		Log.i(MessagesListActivity.class.getSimpleName(), "onStop");
		super.onStop();

	}

}
