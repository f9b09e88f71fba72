/*
 * Lists the Revier entries stored in the application's database, opens RevierMapActivity for a
 * tapped row, and offers add, rename, delete, delete-all, search, export and import through option
 * and context menus and dialogs. The list is backed by a cursor from queryReviere; onPause, onStop
 * and onDestroy close it and onResume opens a new one together with a new RevierMapAdapter. Slow
 * work such as export, file listing and downloads runs on thread classes handed this activity, and
 * helper listeners and handlers are also built with it, so they share its fields (revierId,
 * revierName, fileName, fileNames, messages, progressDialog). importMessagesFile turns a
 * "##"-delimited text file into Message rows under one Revier, and exportMessages writes one
 * Revier's rows to a timestamped file in the external storage root.
 */
package ch.quadera.mobile.commons.revierMap;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.activities.EBoatPreferencesActivity;
import ch.quadera.mobile.commons.application.CommonApplication;
import ch.quadera.mobile.commons.util.CoordinateParser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The row chosen by a long press or key selection is cached in selectedPosition, revierId and
 * revierName, and the dialog and menu handlers work on those cached values.
 */
public class RevierMapListActivity extends ListActivity {
    private static final String TAG = "RevierMapListActivity";
    /**
     * Dialog ids passed to showDialog and matched in onCreateDialog and onPrepareDialog; they only
     * need to differ from one another.
     */
    protected static final int DIALOG_IMPORT_ID = 0;
    protected static final int DIALOG_REMOVE_ALL_ID = 1;
    protected static final int DIALOG_REMOVE_ID = 2;
	protected static final int DIALOG_EDIT_ID = 1000;
	protected static final int DIALOG_SEARCH_ID = 3;

    Dialog searchDialog;
    Dialog editDialog;
	EditText searchValue;
    EditText editValue;
    
    /**
     * Read from a string resource in onCreate, where it also forms the end of webServiceUrl.
     */
    String deviceId = null;
    String webServiceUrl = null;
    
    RevierMapAdapter adapter;
    CharSequence[] items;
    
    Cursor cursor;
    /**
     * Holds the export thread started from the context menu; volatile so a new thread assigned on
     * the UI thread is visible to other threads reading the field.
     */
    volatile Thread worker;
    
    /**
     * Set to Collections.reverseOrder() in onResume; while it is still null, Collections.sort
     * falls back to natural ascending order.
     */
    private Comparator sortOrder = null;
    Context context = null;

    /**
     * The FTP settings below are reloaded from the default shared preferences in both onStart and
     * onResume, each defaulting to an empty string.
     */
    String ftpHost="";
    String ftpPassword="";
    String ftpUser="";
    /**
     * Set to the external storage root plus "/" in onResume; importMessagesFile opens
     * exportDirectory + filePath, and exportMessages writes into the same root.
     */
    String exportDirectory ="";
    String importFolder ="";
    String ftpUploadDir ="";
    String ftpDownloadDir ="";
    /**
     * Set by downloadFile just before DownloadThread is started.
     */
    String fileName = null;
    ProgressDialog progressDialog = null;
    
    /**
     * Must be filled before DIALOG_IMPORT_ID is shown, since onCreateDialog and onPrepareDialog
     * loop over it without a null check.
     */
    String[] fileNames = null;
	/**
	 * Each Handler is created while the activity is constructed, so it is bound to the Looper of
	 * that thread and its handleMessage runs there.
	 */
	Handler listHandler = new SearchResultHandler(RevierMapListActivity.this);
	Handler exportHandler = new ExportResultHandler(RevierMapListActivity.this);
	Handler deleteHandler = new DeleteResultHandler(RevierMapListActivity.this);
	Handler downloadHandler = new ImportResultHandler(RevierMapListActivity.this);
	Handler fileListHandler = new FileListResultHandler(RevierMapListActivity.this);
	Handler pictureHandler = new DownloadResultHandler(RevierMapListActivity.this);
	String revierName;
	int revierId;
	/**
	 * Position of the last tapped row, or -1 after menu_add.
	 */
	int listPosition;
	/**
	 * Position cached by selectRow, or -1 after menu_add; passed to saveReviere as the first
	 * argument when a name is saved.
	 */
	private int selectedPosition;
	/**
	 * Only file names whose lower-cased form contains this text are offered for import, and
	 * exportMessages puts it into every exported name, so exported files show up in the import
	 * list.
	 */
	private String fileFilter = "reviermap";
	/**
	 * Cleared and refilled with the saved rows by importMessagesFile, and replaced by the queried
	 * rows in exportMessages.
	 */
	List<Message> messages = new ArrayList<Message>();
	String contents;
	String currentPicture;
    
    
    // convert InputStream to String
    private static String readStream(InputStream in) {
    	// The stream is read line by line and each line gets "\n", so "\r\n" endings become "\n"
    	// and a last line with no terminator still ends in "\n". On an IOException the text read
    	// so far is returned, and the stream is closed in every case.
    	BufferedReader reader = new BufferedReader(new InputStreamReader(in));
    	StringBuilder sb = new StringBuilder();
		try {
			String line = null;
			while ((line = reader.readLine()) != null)
				sb.append(line+"\n");
		} catch (IOException e) {
			Log.e(TAG, "convertStreamToString", e);
			e.printStackTrace();
		} finally {
		    try {
		            in.close();
		    } catch (IOException e) {
		            Log.e(TAG, "convertStreamToString", e);
		    	e.printStackTrace();
		    }
		}
		return sb.toString();
    }

	/**
	 * A new query is made only when there is no open cursor; an open cursor is kept as it is, and
	 * the adapter is not notified here.
	 */
	final void updateList() {
		if (cursor==null || cursor.isClosed())
			cursor = ((CommonApplication)getApplication()).getDbAdapter().queryReviere();
	}

	/**
	 * Runs under the activity's lock so two imports cannot interleave their use of the shared
	 * messages list. The returned Message is not sent here: what holds the number of rows saved,
	 * and the data Bundle maps one key per reported problem to its text.
	 */
	final synchronized android.os.Message importMessagesFile(String filePath) {
		android.os.Message msg = new android.os.Message();
		int revierId;
		Bundle data = new Bundle();
		// Starts at 0 and is incremented once per saved row, so a file with only bad lines returns
		// 0.
		msg.what=0;
        try {
			// filePath is a bare file name, resolved against the external storage root held in
			// exportDirectory.
			InputStream fIn = new FileInputStream(exportDirectory+filePath);
			messages.clear();
	    	InputStreamReader isr = new InputStreamReader(fIn);
	    	BufferedReader reader = new BufferedReader(isr);
	    	String line= null;
	    	boolean update = false;
	    	// The Revier is looked up by the file name without its extension, cut to 30 characters
	    	// as it is created. Any id of 0 or less is treated as "not found" and creates a new Revier.
	    	revierId = ((CommonApplication)getApplication()).getDbAdapter().findRevierId(filePath.replace(".txt", "").substring(0, Math.min(30, filePath.replace(".txt", "").length())));
	    	if (revierId <=0){
	    		// create new Revier
				if (filePath!=null && !filePath.trim().equals("")){
					String revierName = filePath.replace(".txt", "");
					if (revierName.length()>30) {
						revierName = revierName.substring(0, 30);
		          }
					else {
						revierName = revierName.substring(0, revierName.length());
		          }
					// saveReviere returns a long, which is narrowed to the int id used for every
					// message in the file.
					revierId = Long.valueOf(((CommonApplication)getApplication()).getDbAdapter().saveReviere(-1, -1L, revierName)).intValue();
				}
				else {
					// A negative id skips the line loop and leads to the "Fehler_Insert_Revier"
					// report below.
					revierId=-1;
				}
	    		Log.d(TAG, "importNewRevier:" + filePath);
	    	}
	    	else {
	    		Log.d(TAG, "!!Update existing Category:" + filePath);
	    		// For an existing Revier, each line is first matched against rows already stored
	    		// so that a matching row's sequence number can be carried over.
	    		update = true;
	    	}
	    	if (revierId>=0){
	    		new CoordinateParser();
		    	while ((line = reader.readLine()) != null) {
		    		Log.d(TAG, "storeMessagesFileToDB line:" + line);
		    		try{
			    		// The -1 limit keeps trailing empty fields, so "1##a##b##c##5##x##y##n##"
			    		// yields 9 items with an empty last one. Fields are: 0 an int, 1 to 3
			    		// text, 4 a long, 5 and 6 coordinates run through CoordinateParser, 7 and
			    		// 8 text; any items after the ninth are ignored.
			    		String[] lineItems = line.split("##", -1);
			    		Message message = null;
			    		if (lineItems.length>=9) {
							message = new Message(revierId,Integer.valueOf(lineItems[0]), lineItems[1],
									lineItems[2], lineItems[3], 
									Long.valueOf(lineItems[4]), 
									Double.valueOf(CoordinateParser.parseCoordinate(lineItems[5])),
									Double.valueOf(CoordinateParser.parseCoordinate(lineItems[6])), lineItems[7], lineItems[8]);
			    		}
			    		else if (lineItems.length==8) {
			    			// An 8-field line is accepted with an empty string as the ninth value.
			    			message = new Message(revierId,Integer.valueOf(lineItems[0]), lineItems[1],
				    					lineItems[2], lineItems[3], 
				    					Long.valueOf(lineItems[4]), 
				    					Double.valueOf(CoordinateParser.parseCoordinate(lineItems[5])),
				    					Double.valueOf(CoordinateParser.parseCoordinate(lineItems[6])), lineItems[7], "");
			    		}
			    		else {
			    			// A line with fewer than 8 fields is reported under a key made of the
			    			// format error text and the line itself, so two identical bad lines
			    			// share one Bundle entry.
			    			String errorMsg = getString(R.string.Fehler_FILE_Format)+lineItems.length+",in Line:"+line;
			    			String errorKey = getString(R.string.Fehler_FILE_Format)+line;
			    			String logErrorMsg = "storeMessagesFileToDB,:" + errorMsg;
			    			Log.e(TAG, errorKey+":"+logErrorMsg);
			    			data.putString(errorKey, logErrorMsg);
			    		}
			    		if (message!=null){
			    			// messages without valid coordinates are reported and skipped
			    			if (message.getLatitude()==0 || message.getLongitude()==0) {
				    			// A coordinate counts as missing when it is exactly 0 on either
				    			// axis; such a line is reported and not saved.
				    			String errorMsg = getString(R.string.Fehler_GPS_FORMAT)+",Line:"+line;
				    			data.putString(errorMsg, "storeMessagesFileToDB,:" + errorMsg);
				    			String logErrorMsg = "storeMessagesFileToDB,:" + errorMsg;
				    			Log.e(TAG, logErrorMsg);
			    			}
			    			else {
			    				if (update){
			    					// The lookup matches type, Revier, message, name, both
			    					// coordinates and alert distance; only a positive result is
			    					// copied onto the message as its sequence number before it is
			    					// saved.
			    					int seq = ((CommonApplication)getApplication()).getDbAdapter().findMapLocationId(message.getType(), message.getRevierId(), message.getMessage(), message.getName(), message.getLatitude(),message.getLongitude(),message.getAlertDistance());
			    					if (seq>0)
			    						message.setSequenceNumber(seq);
			    				}
			    				long messageId = ((CommonApplication)getApplication()).getDbAdapter().saveMapLocation(message);
			    				// Only a save that returns a positive id adds the message to the
			    				// list and raises the count.
			    				if (messageId>0){
			    					messages.add(message);
			    					msg.what++;
			    				}
			    			}
			    		}
		    		}
		    		catch (Exception e){
		    			// A failure inside one line, e.g. a NumberFormatException on field 0 or 4,
		    			// is reported under a key with the current count and the line, and parsing
		    			// continues with the next line.
		    			String errorMsg = getString(R.string.Fehler_Import_IO)+",Line:"+line;
		    			String errorKey = "storeMessagesFileToDB"+msg.what+",Line:"+line;
		    			String logErrorMsg = "storeMessagesFileToDB,:" + errorMsg + ",Exception:"+ e;
		    			Log.e(TAG, errorKey+":"+logErrorMsg);
		    			data.putString(errorKey, logErrorMsg);
		    		}
		    	}
	    	}
	    	else {
    			String errorMsg = getString(R.string.Fehler_Insert_Revier)+",fileName:"+filePath;
    			// No rows are saved in this branch, so the count is 0 and the report names the
    			// file.
    			msg.what=0;
    			Log.e("storeMessagesFileToDB", errorMsg);
    			data.putString("importNewCategory failed", errorMsg);
	    	}
    		fIn.close();
        } catch (IOException e) {
			// Opening or reading the file failed; the report goes under the key "IOException" and
			// what keeps the count reached before the failure.
			String errorMsg = "IOException, storeMessagesFileToDB,"+getString(R.string.Fehler_Import_IO)+","+e;
			String logErrorMsg = "storeMessagesFileToDB,:" + errorMsg + ",Exception:"+ e;
			Log.e(TAG, "IOException:"+logErrorMsg);
			data.putString("IOException", logErrorMsg);
		} catch (Exception e) {
			// Any other exception is reported under the same "IOException" key and so replaces an
			// earlier entry with that key.
			String errorMsg = "Exception, storeMessagesFileToDB,"+getString(R.string.Fehler_Import_Format)+","+e;
			String logErrorMsg = "storeMessagesFileToDB,:" + errorMsg + ",Exception:"+ e;
			Log.e(TAG, "IOException:"+logErrorMsg);
			data.putString("IOException", logErrorMsg);
		}
        msg.setData(data);
		return msg;
	}

	/**
	 * persist the messages of the selected Revier to the sdcard
	 * @return the exported file Path if any 
	 */
	final String exportMessages() {
        // The file name is the Revier name with any "export_" and fileFilter text removed, cut to
        // 30 characters, then "_", fileFilter, "_export_", a timestamp and ".txt"; e.g. "Lake"
        // becomes "Lake_reviermap_export_<yyyy-MM-dd hh-mm-ss>.txt". Stripping the labels keeps an
        // imported export from collecting them twice.
        File file = null;
		try {
			if (revierName!=null){
				String revierName = this.revierName;
				if (revierName!=null){
					// remove export_ label
					revierName = revierName.replaceAll("export_", "");
					revierName = revierName.replaceAll(fileFilter,"");
				}
				if (revierName.length()>30) {
					revierName = revierName.substring(0, 30);
	            }
				else {
					revierName = revierName.substring(0, revierName.length());
	            }
				revierName+="_";
		        // In android.text.format.DateFormat "hh" is the 12-hour clock, so the stamp
		        // carries no AM/PM marker.
		        CharSequence sdf = android.text.format.DateFormat.format("yyyy-MM-dd hh-mm-ss", new Date());
				// append the label export
				String filePath = revierName+fileFilter+"_"+ "export_" + sdf + ".txt";
				file = new File(android.os.Environment.getExternalStorageDirectory(), filePath);
				
				FileOutputStream outputStream = new FileOutputStream(file);
				OutputStreamWriter out = new OutputStreamWriter(outputStream);
				// The shared messages list is replaced by the stored rows of the selected
				// revierId, each written with toDelimitedString and ended by "\r\n".
				messages = ((CommonApplication)getApplication()).getDbAdapter().queryMapLocations(revierId, null);
				for(Message m : messages){
					out.write(m.toDelimitedString());
					out.write("\r\n");
				}
				out.close();
				// The bare file name is returned, not the full path; the file sits in the external
				// storage root that importMessagesFile reads from.
				return filePath;
			}
		} catch (IOException e) {
			Log.e("storeMessages", "Error:",e);
		}
		// Reached when no Revier name is selected or when writing failed.
		return null;
	}
    
    // download text input stream 
    static String callWebService(String path){
    	// Create a new HttpClient and Post Header
    	String result = null;
    	// The request is a POST with no body; the body of the response, for any status, is
    	// returned through readStream. Null is returned when there is no entity or when any
    	// exception is thrown.
    	HttpClient httpclient = new DefaultHttpClient();
    	HttpPost httppost = new HttpPost(path);
    	try {
    		// Execute HTTP Post Request
    		HttpResponse response = httpclient.execute(httppost);
    		Log.d(TAG, "Status:["+response.getStatusLine().toString()+"]");
    		HttpEntity entity = response.getEntity();

    		if (entity != null) {
    			InputStream instream = entity.getContent();
    			result= readStream(instream);
    			Log.d(TAG, "Result of converstion: [" + result + "]");
    			instream.close();
    		}
    	} catch (ClientProtocolException e) {
    		Log.e(TAG, "There was a protocol based error", e);
    	} catch (IOException e) {
    		Log.e(TAG, "There was an IO Stream related error", e);
    	} catch (Exception e) {
    		Log.e(TAG, "There was an IO Stream related error", e);
    	}
    	return result;
    }


	final void openRevier() {
		// Reads the row the cursor currently points at, so callers must move the cursor first, as
		// onListItemClick does.
		revierId = cursor.getInt(cursor.getColumnIndex("_id"));
		revierName = cursor.getString(cursor.getColumnIndex("contents"));
		Intent intent = new Intent();
		intent.putExtra("revierId",Long.valueOf(this.revierId).intValue());
		intent.putExtra("revierName", this.revierName);
		intent.setClass(this, RevierMapActivity.class);
		startActivity(intent);
	}

	// show a progress dialog and list the available files in the background
	final void listFiles() {
		// Shows a progress dialog held in the shared progressDialog field, then lists files on a
		// ServiceFetchThread.
		progressDialog= LocationFinder.showProgressDialog("List Files",null, this);
		new ServiceFetchThread(this).start();
	}

	// store the edited Revier name and refresh the list
	final long saveRevierName() {
		// selectedPosition is -1 when the edit dialog was opened through menu_add.
		long id = ((CommonApplication)getApplication()).getDbAdapter().saveReviere(selectedPosition, revierId, editValue.getText().toString());
		// Requery reloads the open cursor so the list shows the saved name; the id from
		// saveReviere is returned.
		cursor.requery();
		return id;
	}
	
    public final synchronized void downloadPictureFiles() {
    	Toast.makeText(this, getString(R.string.Start_Download_Picture_Files), Toast.LENGTH_SHORT).show();
    	// The toast is shown before the thread starts; this method is synchronized on the
    	// activity.
    	Thread w = new PictureDownloadThread(this);
    	w.start();
    }
    
    public final void downloadFile(String fileName) {
			// Assigned before start(), so the new thread sees this file name.
			this.fileName = fileName;
	    	Toast.makeText(this, getString(R.string.Start_Download)+fileName, Toast.LENGTH_SHORT).show();
	    	Thread w = new DownloadThread(this);
	    	w.start();
    }

    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult");
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		Log.d(TAG, "onBackPressed");
		super.onBackPressed();
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_remove) {
			// showDialog only schedules the confirmation, so the refresh below runs before the
			// user answers it.
			showDialog(DIALOG_REMOVE_ID);
			updateList();
			adapter.notifyDataSetChanged();
		}
		if (item.getItemId() == R.id.menu_edit) {
			// On first use showDialog calls onCreateDialog right away, so editDialog is set by the
			// time it is read; the field is then filled with the name of the row that selectRow
			// positioned the cursor on.
			showDialog(DIALOG_EDIT_ID);
			editValue=(EditText) editDialog.findViewById(R.id.value);
			editValue.setText( cursor.getString(cursor.getColumnIndex("contents")));
		}
		if (item.getItemId() == R.id.menu_export) {
			// The export runs on ExportThread while the progress dialog is shown; the thread is
			// kept in worker.
			progressDialog= LocationFinder.showProgressDialog("FTP Export RevierDaten..",null, this);
			this.worker = new ExportThread(this);
			worker.start();
		}
		// Every item is reported as handled, including ids not matched above.
		return true;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");
		context=this;
		// The URL ends with the device id from resources followed by "_".
		deviceId=getString(R.string.tmftplocation);
		this.webServiceUrl = "http://app-values.example/getvalue?tag="+deviceId+"_";
	}
	
	/**
	 * Caches the long-pressed or key-selected row's id and name for the context item handlers.
	 */
	private void selectRow(int position) {
		selectedPosition = position;
		// onPrepareOptionsMenu disables remove, edit and export while no row is selected, so the
		// options path reaches here with a real row index.
		cursor.moveToPosition(selectedPosition);
		revierId = cursor.getInt(cursor.getColumnIndex("_id"));
		revierName = cursor.getString(cursor.getColumnIndex("contents"));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// position is the index of the long-pressed row in the list.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		selectRow(info.position);
		// no Menu for Add selected
		if (selectedPosition>=0){
			menu.add(0, R.id.menu_edit, 1, R.string.menu_edit);
			menu.add(0, R.id.menu_export, 2, R.string.menu_export);
			menu.add(0, R.id.menu_remove, 3, R.string.menu_remove);
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Unknown ids return null. The framework calls this once per id and then reuses the
		// dialog, which is why onPrepareDialog rebuilds the import list.
		Dialog	dialog = null;
		if (id==DIALOG_IMPORT_ID){
			// Keeps names containing fileFilter (compared in lower case) and sorts them with
			// sortOrder; with reverse order "b_reviermap.txt" comes before "a_reviermap.txt", so
			// for names with the same prefix the later timestamp is listed first.
			final ArrayList <String> fileNames= new ArrayList <String>();
			for ( int i = 0; i < this.fileNames.length; i ++ ){
				if (this.fileNames[i].toLowerCase().indexOf(fileFilter)>=0)
					fileNames.add(this.fileNames[i]);
			}
	    	Collections.sort(fileNames, this.sortOrder);
	    	// define the File list
	    	this.items = new CharSequence[fileNames.size()];
	    	for ( int i = 0; i < fileNames.size(); i ++ ){
	    		this.items[i]= fileNames.get(i);
	    	}
			
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Import...");
			// Clicking a file name is handled by ImportFileSelectListener with this activity.
			builder.setItems(items, new  ImportFileSelectListener(this));
			dialog = builder.create();
		}
		else if (id==DIALOG_EDIT_ID){
			// Built once and kept in editDialog and editValue so menu handlers can reach its text
			// field.
			editDialog = new Dialog(this);
			editDialog.setTitle(getString(R.string.labelRevier));
			editDialog.setContentView(R.layout.edit);
			editValue=(EditText) editDialog.findViewById(R.id.value);
			Button addButton = (Button) editDialog.findViewById(R.id.ok);
			// add a click listener to the button
			addButton.setOnClickListener(new SaveRevierNameListener(this));
			Button cancelButton = (Button) editDialog.findViewById(R.id.cancel);
			cancelButton.setOnClickListener(new CancelEditListener(this));
			dialog = editDialog;
		}
		else if (id==DIALOG_REMOVE_ALL_ID){
			// Confirmation for deleting every entry, handled by DeleteAllListener on OK.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.Alle_Eintraege_Loeschen));
			builder.setPositiveButton("OK", new DeleteAllListener(this))
				   .setNegativeButton("Cancel", new CancelDeleteListener(this));
			dialog = builder.create();
		}
		else if (id==DIALOG_REMOVE_ID){
			// Confirmation for deleting the selected row, handled by DeleteRevierListener on OK.
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.Eintrag_loeschen));
			builder.setPositiveButton("OK", new DeleteRevierListener(this))
				   .setNegativeButton("Cancel", new CancelDeleteListener(this));
			dialog = builder.create();
		}
		else if (id==DIALOG_SEARCH_ID){
			// Built once and kept in searchDialog and searchValue for SearchClickListener to read.
			searchDialog = new Dialog(this);
			searchDialog.setTitle(getString(R.string.search));
			searchDialog.setContentView(R.layout.search);
			searchValue=(EditText) searchDialog.findViewById(R.id.searchValue);
			Button addButton = (Button) searchDialog.findViewById(R.id.okSearch);
			// add a click listener to the button
			addButton.setOnClickListener(new SearchClickListener(this));
			Button cancelButton = (Button) searchDialog.findViewById(R.id.cancelSearch);
			cancelButton.setOnClickListener(new CancelRevierSearchListener(this));
			dialog = searchDialog;
		}
		return dialog;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.checklistcategorymenu, menu);
		return true;
	}

	// close open resources
	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
        // The cursor may already have been closed in onPause or onStop.
        if (cursor!=null) cursor.close();
		super.onDestroy();
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// The tapped row is remembered and the cursor moved to it before openRevier reads id and
		// name from it.
		listPosition = position;
		cursor.moveToPosition(listPosition);
		openRevier();
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.menu_add:
			// -1 in both positions marks a new entry for the edit dialog and saveRevierName.
			selectedPosition=-1;
			listPosition=-1;
			showDialog(DIALOG_EDIT_ID);
			break;
		case R.id.menu_search:
			showDialog(DIALOG_SEARCH_ID);
			break;
		case R.id.menu_alle_entfernen:
			showDialog(DIALOG_REMOVE_ALL_ID);
			break;
		case R.id.menu_remove:
		case R.id.menu_edit:
		case R.id.menu_export:
			// the row selected with the keys, taken as onCreateContextMenu takes the pressed one
			selectRow(getSelectedItemPosition());
			return onContextItemSelected(item);
		case R.id.menu_import:
            // SyncSettingsTask is given this activity twice and this class's name as its single
            // argument.
            String []cmdMap = {new String(RevierMapListActivity.this.getClass().getName())};
            new SyncSettingsTask(this, this).execute(cmdMap);
			break;
		default:
		}
		// true consumes every option item, handled or not.
		return true;
	}
	
	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
        // The list's cursor is closed while the activity is in the background; onResume opens a
        // new one.
        if (cursor!=null) cursor.close();
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		// Runs on every show, so the file list is rebuilt from the current fileNames with the same
		// filter and order as onCreateDialog and placed in a fresh adapter on the dialog's list
		// view.
		if (id==DIALOG_IMPORT_ID) {
			final ArrayList <String> fileNames= new ArrayList <String>();
	    	for ( int i = 0; i < this.fileNames.length; i ++ ){
				if (this.fileNames[i].toLowerCase().indexOf(fileFilter)>=0)
					fileNames.add(this.fileNames[i]);
			}
	    	Collections.sort(fileNames, this.sortOrder);
	    	// define the File list
	    	this.items = new CharSequence[fileNames.size()];
	    	for ( int i = 0; i < fileNames.size(); i ++ ){
	    		this.items[i]= fileNames.get(i);
	    	}
	    	ArrayAdapter adapter=new ArrayAdapter(this, android.R.layout.select_dialog_item, items);
	    	AlertDialog alert = (AlertDialog)dialog;
	    	alert.getListView().setAdapter (adapter);
		}
	}
    
    @Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// adapter is set in onResume, which runs before the options menu can be opened. Delete-all
		// is enabled only when the list has rows.
		menu.findItem(R.id.menu_alle_entfernen).setEnabled(this.adapter.getCount()!=0);
		menu.findItem(R.id.menu_remove).setEnabled(getSelectedItemPosition()>=0);
		menu.findItem(R.id.menu_edit).setEnabled(getSelectedItemPosition()>=0);
		if (!android.os.Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED)) {
			// Import is disabled here while external storage is not mounted; this method does not
			// enable it again.
			menu.findItem(R.id.menu_import).setEnabled(false);
		}
		menu.findItem(R.id.menu_export).setEnabled(getSelectedItemPosition()>=0);
		return true;
	}

	@Override
	protected void onRestart() {
		Log.d(TAG, "onRestart");
		super.onRestart();
	}

	// fully initialize all ressources now we will get focus
	@Override
	protected void onResume() {
		Log.d(TAG, "onResume");

    	// prepare SORTING environment
		this.sortOrder = Collections.reverseOrder();
    	
		this.exportDirectory = android.os.Environment.getExternalStorageDirectory().getPath()+"/";
		this.importFolder = android.os.Environment.getExternalStorageDirectory().getPath()+"/";
		
        // Preferences are read again here so changes made while the activity was in the background
        // take effect.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        this.ftpHost = p.getString(EBoatPreferencesActivity.ftpServerPrefKey, "");
        this.ftpUser = p.getString(EBoatPreferencesActivity.ftpUserPrefKey, "");
        this.ftpPassword = p.getString(EBoatPreferencesActivity.ftpPwdPrefKey, "");
        this.ftpUploadDir = p.getString(EBoatPreferencesActivity.ftpExportPfadPrefKey, "");
        this.ftpDownloadDir = p.getString(EBoatPreferencesActivity.ftpImportPfadPrefKey, "");
        // Initailize UI
		setTitle(getString(R.string.labelRevier));
		// no screen rotation during this activity
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);

		getListView().setOnCreateContextMenuListener(this);

		// The divider fades from transparent at both ends to white at alpha 0xCC in the middle,
		// one pixel high.
		GradientDrawable g = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { 0x00FFFFFF, 
					0xCCFFFFFF,
					0x00FFFFFF });
		getListView().setDivider(g);
		getListView().setDividerHeight(1);
		
		// A new cursor is needed on every resume because onPause and onStop close it. updateList
		// covers a null result.
		cursor = ((CommonApplication)getApplication()).getDbAdapter().queryReviere();
		updateList();
		// A new adapter replaces the previous one on every resume.
		adapter = new RevierMapAdapter(this,this);
		setListAdapter(adapter);
		super.onResume();
	}

	@Override
	protected void onStart() {
		Log.d(TAG, "onStart");
		super.onStart();
		
        // Same preference load as in onResume.
        SharedPreferences p = PreferenceManager.getDefaultSharedPreferences(this);
        this.ftpHost = p.getString(EBoatPreferencesActivity.ftpServerPrefKey, "");
        this.ftpUser = p.getString(EBoatPreferencesActivity.ftpUserPrefKey, "");
        this.ftpPassword = p.getString(EBoatPreferencesActivity.ftpPwdPrefKey, "");
        this.ftpUploadDir = p.getString(EBoatPreferencesActivity.ftpExportPfadPrefKey, "");
        this.ftpDownloadDir = p.getString(EBoatPreferencesActivity.ftpImportPfadPrefKey, "");
	}

	@Override
	protected void onStop() {
		Log.d(TAG, "onStop");
        // Closed here as well as in onPause; onResume opens a new cursor.
        if (cursor!=null) cursor.close();
		super.onStop();
	}

}
