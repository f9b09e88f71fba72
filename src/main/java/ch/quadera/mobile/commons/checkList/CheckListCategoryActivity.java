/*
 * Shows the checklist categories stored in the application database and lets the user add, rename,
 * delete, search, import and export them. The list is fed by a category cursor that onResume opens
 * and onPause, onStop and onDestroy close. selectRow and onListItemClick move that cursor, and
 * later actions read the chosen row's id and name from it. Imports, exports, remote listings and
 * picture downloads run on helper threads or a task that receive this activity and report back
 * through the Handler fields. The item-list methods share the items list and are synchronized on
 * the activity, and dialogs are built by numeric id in onCreateDialog.
 */
package ch.quadera.mobile.commons.checkList;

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
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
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
import ch.quadera.mobile.commons.revierMap.LocationFinder;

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
import java.util.Iterator;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class CheckListCategoryActivity extends ListActivity {
    
	/**
	 * Filtered and sorted file names offered as import choices in dialog 4; rebuilt in both
	 * onCreateDialog and onPrepareDialog.
	 */
	CharSequence[] importItems;
	/**
	 * Category cursor behind the list; its current position decides which row openCategory,
	 * selectRow and the edit dialog read from.
	 */
	Cursor cursor;
	/**
	 * Id of the chosen category, read by loadCheckListItems and saveEditedCategory;
	 * importCategoryFile uses its own local variable of the same name instead.
	 */
	long categoryId;
	String categoryName;
	CheckListCategoryAdapter listAdapter;
	/**
	 * Set to -1 when adding, the same marker used for contextPosition.
	 */
	int categoryPosition;
	String clientId=null;
     String serviceUrl=null;
	Context context=null;
	Dialog editDialog;
	Dialog searchDialog;
	EditText valueInput;
	EditText searchInput;
	

	String currentFile=null;
	String ftpServer="";
	String ftpImportSetting="";
	String ftpExportSetting="";
	String localDirectory="";
	String storageRootPath="";
	String ftpUser="";
	String ftpPassword="";
	String pendingValue=null;
	String pendingName=null;
	ProgressDialog progressDialog = null;
	/**
	 * Must be non-null before dialog 4 is shown, since both dialog builders read its length.
	 */
	String[] fileNames=null;
	/**
	 * Volatile so a reference set by startFtpExport or cleared by releaseWorker on another thread
	 * is seen at once.
	 */
	volatile Thread exportThread;
	private int contextPosition;
	/**
	 * Substring that an import file name must contain (case-insensitive) and that export names
	 * get; exportToFile first strips it from the category name so it appears only once.
	 */
	private String fileTag="checklist";
    /**
     * Left null, so Collections.sort orders the file names by String natural order, which is
     * case-sensitive.
     */
    private Comparator nameComparator= null;
    String selectedName=null;
    /**
     * Replaced by loadCheckListItems and appended to by importCategoryFile for each saved line.
     */
    List<CheckListItem> items=new ArrayList();
    String dataFileName, currentImagePath, currentRemarks;
    
	/**
	 * One handler per background job; each receives this activity.
	 */
	Handler searchHandler = new SearchResultHandler(this);
	Handler deleteHandler = new DeleteResultHandler(this);
	Handler exportHandler = new ExportResultHandler(this);
	Handler remoteListHandler = new RemoteListHandler(this);
	Handler fileHandler = new ImportResultHandler(this);
	Handler pictureHandler = new PictureDownloadHandler(this);

    /**
     * Reads the stream line by line and appends "\n" after each line, so "a\r\nb" becomes
     * "a\nb\n". After an IOException it returns what was read so far, and the stream is closed in
     * every case.
     */
    private static String readStreamToString(InputStream stream) {

    	BufferedReader reader = null;
		reader = new BufferedReader(new InputStreamReader(stream));
		StringBuilder sb = new StringBuilder();
		try {
			String line = null;
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			Log.e(TAG, "convertStreamToString", e);
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (IOException e) {
				Log.e(TAG, "convertStreamToString", e);
				e.printStackTrace();
			}
		}
    	return sb.toString();
    }

	/**
	 * Opens a new category query only when the cursor is missing or has been closed, for example
	 * by onPause; an open cursor is left as it is.
	 */
	final void fillData() {
		if (cursor==null) cursor = ((CommonApplication) this.getApplication()).getDbAdapter().queryChecklistCategories();
		if (cursor.isClosed()) cursor = ((CommonApplication) this.getApplication()).getDbAdapter().queryChecklistCategories();
	}
   
	/**
	 * Imports one file from localDirectory into the database. The category is looked up by the
	 * file name without ".txt", cut to 30 chars like a new one. If none is found, a new category is created from that name. If one
	 * is found, every line first looks for a matching item by name, datum and video path, so a
	 * repeated import updates rows instead of adding copies. result.what ends as the count of
	 * items saved with rc > 0. The bundle gets one entry per failure. It is synchronized on the
	 * activity, like exportToFile and loadCheckListItems, so those never overlap.
	 */
	final synchronized Message importCategoryFile(String fileNameString) { // imports a category file line by line into the database
		boolean doUpdate=false;
		Message result = new Message();
		Bundle b = new Bundle();
		result.what = 0;
		try (InputStream fis = new FileInputStream(localDirectory + fileNameString)) {

			// The lookup key is the file name with every ".txt" removed, cut to 30 characters; for
			// "boat_checklist.txt" it is "boat_checklist", which is 14 characters and so stays
			// whole.
			int categoryId = ((CommonApplication) this.getApplication()).getDbAdapter().findChecklistCategoryId(fileNameString.replace(".txt", "").substring(0, Math.min(30, fileNameString.replace(".txt", "").length())));
			if (categoryId <= 0) {
				if ((fileNameString != null) && (!fileNameString.trim().equals(""))) {
					String newCategoryName = fileNameString.replace(".txt", ""); // strip the file extension
					if (newCategoryName.length() > 30) // limit the name to 30 chars
						newCategoryName = newCategoryName.substring(0, 30);
					else
						newCategoryName = newCategoryName.substring(0, newCategoryName.length());

					// Creates the category with -1 for both position and id; the returned long is
					// narrowed to int, and a value of 0 or less leads to the failure branch below.
					categoryId = new Long(((CommonApplication) this.getApplication()).getDbAdapter().saveChecklistCategory(-1, -1, newCategoryName)).intValue();
				} else
					categoryId = -1;
				Log.d(TAG, "importNewCategory:" + fileNameString);
			} else { // Update existing Category
				Log.d(TAG, "!!Update existing Category:" + fileNameString);
				doUpdate=true;
			}
			if (categoryId > 0) { // existing,new category or new category added successfully

				InputStreamReader is = new InputStreamReader(fis);
				BufferedReader reader = new BufferedReader(is);
				String line;
				// Each line is parsed on its own. A line that parses to null is skipped without a
				// bundle entry, and an exception on one line is recorded and the loop goes on to
				// the next.
				while ((line = reader.readLine()) != null) {
					Log.d(TAG, "storeMessagesFileToDB line:" + line);

					try {
						CheckListItem newItem = CheckListItem.fromDelimitedString(line);
						int existingId=0;
						if (newItem!=null) {
							
							if(doUpdate){
								existingId=((CommonApplication) this.getApplication()).getDbAdapter().findChecklistId(categoryId, newItem.getName(),newItem.getDatum(),newItem.getVideoPath());
								// A non-positive id from findChecklistId is normalized to 0, the same
								// id a fresh import passes to saveChecklist.
								if(existingId<=0) existingId=0;
							}
							// On update, existingId points the save at the matching row. The item
							// counts and is kept in items only when the returned id is positive.
							long rc=((CommonApplication) this.getApplication()).getDbAdapter().saveChecklist(existingId,categoryId,newItem.getName(),newItem.getDatum(),newItem.getState(),newItem.getAlertTime(),newItem.getImagePath(),newItem.getOrdinal(),newItem.getVideoPath(),newItem.getRemarks());
							if (rc > 0){
								items.add( newItem);
								result.what++;
							}
						
					}} catch (Exception ex) {
						String txt = getString(R.string.Fehler_Import_IO);
						String header = "storeMessagesFileToDB";
						// The key carries the count saved so far, so failures that follow
						// different numbers of saved lines land under distinct keys.
						String fn = "storeMessagesFileToDB" + result.what + "";
						String trace = header + "," + ":" +  txt + ",Line:"+line+","+"Exception:" + ex;
						Log.e(TAG, fn + ":" + trace);
						b.putString(fn, trace);

					}
				}
			} else { // could not insert category
				String txt = getString(R.string.Fehler_Insert_Category);
				String fn = "importNewCategory failed";
				String trace = txt + ",fileName:" + fileNameString;
				// Nothing was imported, so the count is reset before the single failure entry is
				// stored.
				result.what = 0;
				Log.e(TAG, "storeMessagesFileToDB" + ":" + trace);
				b.putString(fn, trace);
			}

		} catch (IOException ioex) {
			String txt = "IOException, storeMessagesFileToDB," + getString(R.string.Fehler_Import_IO) + "," + ioex;
			String fn = "IOException";
			String trace = "storeMessagesFileToDB" + "" + "," + ":" + txt + "," + "Exception:" + ioex;
			Log.e(TAG, fn + ":" + trace);
			b.putString(fn + "", trace);
		} catch (NumberFormatException e) {
			String txt = "NumberFormatException, storeMessagesFileToDB," + getString(R.string.Fehler_Import_Format) + "," + e;
			String fn = "NumberFormatException";
			String trace = "storeMessagesFileToDB" + "" + "," + ":" + txt + "," + "Exception:" + e;
			Log.e(TAG, fn + ":" + trace);
			b.putString(fn + "", trace);
		} // end try
		catch (Exception ex) { // generic exception, do not crash app
			String txt = "Exception, storeMessagesFileToDB," + getString(R.string.Fehler_Import_Format) + "," + ex;
			String fn = "IOException";
			String trace = "storeMessagesFileToDB" + "" + "," + ":" + txt + "," + "Exception:" + ex;
			Log.e(TAG, fn + ":" + trace);
			b.putString(fn + "", trace);
		} // end catch
		result.setData(b);
		return result;
	}

/**
 * Shows the progress dialog before the thread starts, so the thread's handler can dismiss it when
 * the export ends.
 */
private synchronized void startFtpExport() {
	progressDialog = LocationFinder.showProgressDialog("FTP Export ChekListDaten..", null, this);
	exportThread = new ExportThread(this);
	exportThread.start();
}

/**
 * Clears the worker reference when the export is done; the thread itself is not stopped here.
 */
final void releaseWorker() { exportThread = null; }
      

	/**
	 * Writes the chosen category's items to a text file in the external storage root and returns
	 * the file name, or null when no category is chosen or writing fails.
	 */
	final synchronized String exportToFile() {
		String exportFileName = null; // export db to file
		try {
			if (categoryName != null) {
				{
					// replaceAll takes a regex, but neither pattern has special characters, so
					// every occurrence is removed as plain text: "export_boat" becomes "boat",
					// then "boat_checklist_export_" plus the timestamp and ".txt".
					String fileName = categoryName.replaceAll("export_", "");
					String storeName = fileName.replaceAll(fileTag, "");
					if (storeName.length() > 30) storeName = storeName.substring(0, 30);
					else storeName = storeName.substring(0, storeName.length());
					storeName = storeName + "_" + fileTag + "_" + "export_";
					// In Android DateFormat "hh" is the 12-hour clock, and the pattern has no
					// AM/PM field.
					String dateString = DateFormat.format("yyyy-MM-dd hh-mm-ss", new Date()).toString();
					storeName = storeName + dateString + ".txt";
					File backup = new File(Environment.getExternalStorageDirectory(), storeName);
					FileOutputStream outputStream = new FileOutputStream(backup);
					OutputStreamWriter osw = new OutputStreamWriter(outputStream);
					try {
						// loadCheckListItems is synchronized on the same activity, which this
						// thread already holds, so the call does not block; it also replaces the
						// items list.
						List data = loadCheckListItems();
						if ((data != null) && (data.size() > 0)) {
							Iterator it = data.iterator();
							while (it.hasNext()) {
								CheckListItem item = (CheckListItem) it.next();
								// One delimited line per item, each ended by CRLF;
								// importCategoryFile reads such lines back with readLine.
								osw.write(item.toDelimitedString());
								osw.write("\r\n");
							}
						}
					} finally {
						osw.close();
					}
					exportFileName=storeName;
				}
			}

		} catch (java.io.IOException e) {
			Log.e(TAG, "storeMessagesDBToFileAsync, Error exporting picture", e);
			e.printStackTrace();
			
		}

		return exportFileName;
	} // end exportToFile

	
   /**
    * Sends a POST with no body to the given URL and returns the response body as text. It returns
    * null when there is no entity or on any exception, and blocks until the reply has been read.
    */
   static  String callWebService( String url)  {
        HttpClient httpClient = new DefaultHttpClient();
	    HttpPost httpPost = new HttpPost(url);
	    String response=null;	
      try {
	         HttpResponse resp = httpClient.execute(httpPost);
	         Log.d(TAG, "Status:["  + resp.getStatusLine().toString() + "]");
	         HttpEntity entity = resp.getEntity();
	         if (entity != null) {
	             InputStream instream = entity.getContent();
	             String content = CheckListCategoryActivity.readStreamToString(instream);
	             Log.d(TAG, "Result of converstion: [" + content + "]");
	             instream.close();
	             response = content;
	         }
      } catch (ClientProtocolException e)  {
 	      Log.e(TAG, "There was a protocol based error", e);
	   } catch (IOException e) {
	      Log.e(TAG, "There was an IO Stream related error", e);
	   }
      catch(Exception e){
	      Log.e(TAG, "There was an IO Stream related error", e);
      }
      
      return response;
    }
 
	/**
	 * Builds one CheckListItem per row of categoryId by looking up columns by name.
	 * Try-with-resources closes this local cursor, which is separate from the field. After an
	 * exception, the rows read so far are returned.
	 */
	final synchronized List loadCheckListItems() {
		items = new ArrayList(); // return list of Message items
		try (Cursor cursor =((CommonApplication) this.getApplication()).getDbAdapter().queryChecklistsByCategory(categoryId)) {
			 
			if (cursor != null) {
				if (cursor.moveToFirst()) {
					do {
						CheckListItem item = new CheckListItem(
								cursor.getInt(cursor.getColumnIndex("_id")),
								cursor.getInt(cursor.getColumnIndex("categoryId")),
								cursor.getString(cursor.getColumnIndex("name")),
								cursor.getString(cursor.getColumnIndex("contents")),
								cursor.getInt(cursor.getColumnIndex("status")),
								cursor.getInt(cursor.getColumnIndex("addedOn")),
								cursor.getString(cursor.getColumnIndex("datum")),
								cursor.getString(cursor.getColumnIndex("alertTime")),
								cursor.getInt(cursor.getColumnIndex("listOrder")),
								cursor.getString(cursor.getColumnIndex("imageUriEncodedPath")),
								cursor.getString(cursor.getColumnIndex("videoUriEncodedPath")));
						items.add(item);

					} while ((cursor.moveToNext()));
				}
			}

		} catch (Exception e) {
			Log.e(TAG, ", getCheckListItemsSelection error" + e);
		}

		return items;
	}

	


	/**
	 * Requires the cursor to be on the chosen row. The id travels as an int extra under
	 * "categoryId", together with the name, to CheckListActivity.
	 */
	final void openCategory() {

		categoryId = cursor.getInt(cursor.getColumnIndex("_id"));
		categoryName = cursor.getString(cursor.getColumnIndex("contents"));
		Intent i = new Intent();
		i.putExtra("categoryId", Long.valueOf(categoryId).intValue());
		i.putExtra("categoryName", categoryName);
		i.setClass(this, CheckListActivity.class);
		startActivity(i);
	}

	// shows a progress dialog and lists the files in a background thread
	final void startFileListing() {
		progressDialog = LocationFinder.showProgressDialog("List Files", null, this);
		new RemoteFileListThread(this).start();
	}

	/**
	 * Passes contextPosition, which is -1 after the add menu, together with categoryId and the
	 * dialog text. The requery then makes the list show the change.
	 */
	final long saveEditedCategory() {
		long rc = ((CommonApplication) this.getApplication()).getDbAdapter().saveChecklistCategory(contextPosition, categoryId, valueInput.getText().toString());
		cursor.requery();
		return rc;
	}

	/**
	 * Returns the count reported by the database adapter and refreshes the list.
	 */
	final int removeAllCategories() {
		int rc = ((CommonApplication) this.getApplication()).getDbAdapter().deleteAllChecklistCategories();
		cursor.requery();
		return rc;
	}
    
	

    private static final String TAG = "CheckListCategoryActivity";
	public final synchronized void startPictureDownload() {
		Toast.makeText(CheckListCategoryActivity.this, getString(R.string.Start_Download_Picture_Files), Toast.LENGTH_SHORT).show();
		new PictureDownloadThread(CheckListCategoryActivity.this).start();

	}

	/**
	 * currentFile is set before the thread starts, so the download thread reads this file name.
	 */
	public final void downloadCategory(String fileName) {
		currentFile = fileName;
		Toast.makeText(CheckListCategoryActivity.this, getString(R.string.Start_Download) + " " + fileName, Toast.LENGTH_SHORT).show();
		new FileDownloadThread(CheckListCategoryActivity.this).start();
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

		// showDialog only shows the confirm dialog, and the delete itself runs in its listener;
		// fillData here reopens the cursor only if it is closed.
		if (item.getItemId() == R.id.menu_remove) {
			this.showDialog(2);
			fillData();
		 	listAdapter.notifyDataSetChanged();
		}
		if (item.getItemId() == R.id.menu_edit) {
			// The first showDialog(1000) runs onCreateDialog, which sets editDialog. The field is
			// then filled with the selected row's name.
			this.showDialog(1000);

			valueInput = (EditText) editDialog.findViewById(R.id.value);
			
			valueInput.setText(cursor.getString(cursor.getColumnIndex("contents")));
		}
		
		if (item.getItemId() == R.id.menu_export) {
			startFtpExport();
		}

		return true;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate");		
        clientId=getString(R.string.tmftplocation);
        // The client id from resources and a trailing "_" form the prefix of each web-service
        // query tag.
        serviceUrl="http://app-backend.example/getvalue?tag=" +clientId+"_";
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);			  
      
        setTheme(R.style.Theme_Blue);
	}


	/**
	 * Moving the cursor here makes the later edit, remove or export act on the long-pressed or
	 * key-selected row.
	 */
	private void selectRow(int position) {
		contextPosition = position;
		cursor.moveToPosition(contextPosition);
		categoryId = cursor.getInt(cursor.getColumnIndex("_id"));
		categoryName = cursor.getString(cursor.getColumnIndex("contents"));
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		selectRow(info.position);

		// Menu entries are added only for a real row.
		if (contextPosition >= 0) {
			menu.add(0, R.id.menu_edit, 1, R.string.menu_edit);
			menu.add(0, R.id.menu_remove, 3, R.string.menu_remove);
			menu.add(0, R.id.menu_export, 2, R.string.menu_export);

		}
		
		

	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog retval = null;
		switch (id) {

		// Edit dialog, used both for renaming a row and, after menu_add, for adding a category.
		case 1000:
			editDialog = new Dialog(this);
			editDialog.setTitle(getString(R.string.labelChekList));
			editDialog.setContentView(R.layout.edit);
			valueInput = (EditText) editDialog.findViewById(R.id.value);

			Button ok = (Button) editDialog.findViewById(R.id.ok);
			ok.setOnClickListener(new DialogRefreshListener(this));

			Button cancel = (Button) editDialog.findViewById(R.id.cancel);
			cancel.setOnClickListener(new DialogCancelListener(this));

			retval = editDialog;
			break;
		case 1:

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.Alle_Eintraege_Loeschen));
			builder.setPositiveButton("OK", new DeleteAllCategoriesListener(this));
			builder.setNegativeButton("Cancel", new DeleteAllCategoriesCancelListener(this));
			retval = builder.create();
			break;
		case 2:
			AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
			builder2.setTitle(getString(R.string.Eintrag_loeschen));
			builder2.setPositiveButton("OK", new DeleteCategoryListener(this));
			builder2.setNegativeButton("Cancel", new CategoryCancelListener(this));
			retval = builder2.create();
			break;
		case 3:
			searchDialog = new Dialog(this);
			searchDialog.setTitle(getString(R.string.search));
			searchDialog.setContentView(R.layout.search);
			
			searchInput = (EditText) searchDialog.findViewById(R.id.searchValue);
		
			Button okSearch = (Button) searchDialog.findViewById(R.id.okSearch);
			okSearch.setOnClickListener(new CategoryConfirmListener(this));

			Button cancelSearch = (Button) searchDialog.findViewById(R.id.cancelSearch);
			cancelSearch.setOnClickListener(new CategoryDismissListener(this));

			retval = searchDialog;
			break;
			
		case 4:
			// onCreateDialog runs only the first time id 4 is shown, and onPrepareDialog rebuilds
			// the same list on each later showing.
			List filter = new ArrayList();
			for (int i = 0; i < fileNames.length; i++)
				if (fileNames[i].toLowerCase().indexOf(fileTag) >= 0
				)
					filter.add(fileNames[i]);
			Collections.sort(filter, nameComparator);
			importItems = new CharSequence[filter.size()];
			for (int i = 0; i < filter.size(); i++)
				importItems[i] = (CharSequence) filter.get(i);

			AlertDialog.Builder importSelectionDialog = new AlertDialog.Builder(this);
			importSelectionDialog.setTitle("Import...");
			importSelectionDialog.setItems(importItems, new CategoryItemSelectListener(this));
			retval = importSelectionDialog.create();
			break;
		
		

		}
		return retval;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.checklistcategorymenu, menu);
		return true;
	}

	@Override
	protected void onDestroy() {
		Log.d(TAG, "onDestroy");
		if (cursor != null)
			cursor.close();
		super.onDestroy();
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Positions the shared cursor before openCategory reads the row.
		categoryPosition = position;
		cursor.moveToPosition(categoryPosition);
		openCategory(); // open individual Category List
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_add:
				// -1 marks a new category for saveEditedCategory.
				contextPosition = -1;
				categoryPosition = -1;
				showDialog(1000);
				
				break;
			case R.id.menu_search:
				showDialog(3);
				break;
		
			case R.id.menu_alle_entfernen:
				showDialog(1);
				break;
			case R.id.menu_remove:
			case R.id.menu_edit:
			case R.id.menu_export:
				// the row selected with the keys, taken as onCreateContextMenu takes the pressed one
				selectRow(getSelectedItemPosition());
				return onContextItemSelected(item);

			case R.id.menu_import:		
				// Import starts with this task, which receives the activity twice.
				new SyncSettingsTask(this, this).execute(); break;
			
	    
		}
		return true;
	}


	@Override
	protected void onPause() {
		Log.d(TAG, "onPause");
		// Closing here is why onResume queries a fresh cursor.
		if (cursor != null)
			cursor.close();
		super.onPause();
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case 1000:
			break;
		case 3:
			break;
		
		case 4:
			List filter = new ArrayList();
			for (int i = 0; i < fileNames.length; i++)
				if (fileNames[i].toLowerCase().indexOf(fileTag) >= 0
				)
					filter.add(fileNames[i]);
			Collections.sort(filter, nameComparator);
			importItems = new CharSequence[filter.size()];
			for (int i = 0; i < filter.size(); i++)
				importItems[i] = (CharSequence) filter.get(i);
			// The AlertDialog's list is reset to a new adapter, because the choices set at
			// creation are not rebuilt.
			ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(this, android.R.layout.select_dialog_item, importItems);
			((AlertDialog) dialog).getListView().setAdapter(adapter);
		}
	}


	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// listAdapter must already exist. getSelectedItemPosition gives -1 when no row is
		// key-selected, which disables the row actions; import also needs mounted external
		// storage.
		menu.findItem(R.id.menu_alle_entfernen).setEnabled(listAdapter.getCount() != 0);
		menu.findItem(R.id.menu_remove).setEnabled(getSelectedItemPosition() >= 0);
		menu.findItem(R.id.menu_edit).setEnabled(getSelectedItemPosition() >= 0);
		menu.findItem(R.id.menu_import).setEnabled(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED));
		menu.findItem(R.id.menu_export).setEnabled(getSelectedItemPosition() >= 0);
		return true;
	}

	@Override
	protected void onRestart() {
		Log.d(TAG, "onRestart");
		super.onRestart();
	}

	@Override
	protected void onResume() {
		Log.d(TAG, "onResume");
		context = this;
		// Both paths end with "/", so a file name can be appended directly, as importCategoryFile
		// does.
		localDirectory = Environment.getExternalStorageDirectory().getPath() + "/";
		storageRootPath = Environment.getExternalStorageDirectory().getPath() + "/";

        // FTP settings are read here and in onStart, with "" as default for each.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
      	ftpServer=  settings.getString(EBoatPreferencesActivity.PREF_FTP_HOST, "");
      	ftpUser=  settings.getString(EBoatPreferencesActivity.PREF_FTP_USER, "");
      	ftpPassword=  settings.getString(EBoatPreferencesActivity.PREF_FTP_PASSWORD, "");
      	ftpExportSetting=  settings.getString(EBoatPreferencesActivity.PREF_FTP_UPLOAD_DIR, "");
      	ftpImportSetting=  settings.getString(EBoatPreferencesActivity.PREF_FTP_DOWNLOAD_DIR, "");
		
		setTitle(getString(R.string.Kategorien));
		getListView().setOnCreateContextMenuListener(this);
		GradientDrawable divider = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, new int[] { 0x00FFFFFF, 0xCCFFFFFF, 0x00FFFFFF });
		getListView().setDivider(divider);
		getListView().setDividerHeight(1);

		// A new query is assigned first, so the following fillData call finds an open cursor and
		// keeps it.
		cursor =(((CommonApplication) this.getApplication()).getDbAdapter().queryChecklistCategories());

		fillData();

		// A new adapter is made on each resume, built with this activity twice.
		listAdapter = new CheckListCategoryAdapter(this, this);
		setListAdapter(listAdapter);
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
		Log.d(TAG, "onStart");
        // Same settings read as in onResume, so they are current from onStart onward.
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
      	ftpServer=  settings.getString(EBoatPreferencesActivity.PREF_FTP_HOST, "");
      	ftpUser=  settings.getString(EBoatPreferencesActivity.PREF_FTP_USER, "");
      	ftpPassword=  settings.getString(EBoatPreferencesActivity.PREF_FTP_PASSWORD, "");
      	ftpExportSetting=  settings.getString(EBoatPreferencesActivity.PREF_FTP_UPLOAD_DIR, "");
      	ftpImportSetting=  settings.getString(EBoatPreferencesActivity.PREF_FTP_DOWNLOAD_DIR, "");
		
	}

	@Override
	protected void onStop() {
		// The cursor is also closed here, so it stays closed while the activity is not visible.
		Log.d(TAG, "onStop");
		if (cursor != null)
			cursor.close();
		super.onStop();
	}
}
