/*
 * Shows the checklist items of one category in a list and edits one item at a time in a managed
 * dialog with id 1000, which holds name, text, done box, date, alarm time and a picture thumbnail.
 * The item being edited is held in currentItem, which createNewItem, loadCheckListItem and the
 * menu set before a dialog is shown, and which onPrepareDialog copies into the dialog views. Those
 * views are looked up only in onCreateDialog, so refreshThumbnail, setDateText and
 * setAlertTimeText need that dialog to exist first. onResume reads the category from the launching
 * intent and reloads the rows with LoadItemsTask. Saves and deletes go either straight to the
 * application's database adapter or to a CheckListSaveThread, and camera, video and gallery
 * results come back through onActivityResult into currentItem.
 */
package ch.quadera.mobile.commons.checkList;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.application.CommonApplication;
import ch.quadera.mobile.commons.camera.TakePictureActivity;
import ch.quadera.mobile.commons.service.AlarmService;
import ch.quadera.mobile.commons.util.StorageInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class CheckListActivity extends  ListActivity  {

	
	/**
	 * The item shown in the editor dialog; null until an item is created, loaded or picked from
	 * the menu, and read by nearly every method below.
	 */
	CheckListItem currentItem=null;

	CheckListAdapter itemAdapter;
	EditText itemText;
	EditText nameField;
	/**
	 * Stays -1 until onResume reads the category from the intent, where a missing extra gives 0.
	 */
	int categoryId = -1;
	CheckBox statusCheckBox;
	Dialog dialog;	
	Cursor cursor;
	/**
	 * Set in onResume to the external storage root with a trailing slash, so removeCurrentItem can
	 * append a bare file name to it.
	 */
	String mediaDir="";
	/**
	 * Request code for the video capture intent; onActivityResult matches on it regardless of the
	 * result code.
	 */
	static int videoRequestCode = 1;
	String imagePath;
	String itemName;
	/**
	 * Holds the most recently started CheckListSaveThread; each startWorker call replaces it.
	 */
	private volatile Thread worker;

	private ImageView thumbnailView;
	
	private ImageView pickDateButton;
	private ImageView pickAlertTimeButton;
	
	TextView dateText;
	TextView alertTimeText;
	
	/**
	 * Filled in onPrepareDialog from the item's stored date and time strings.
	 */
	int year;
	int month;
	int day;
	int hour;
	int minute;
	
	private TextView imagePathText;
	
	GregorianCalendar calendar=null;


	
	private static int id=1;
	
	/**
	 * Passed unchanged as the video quality extra in recordVideo.
	 */
	static int videoQuality=0;
	
	final void refreshThumbnail(){

		// The item's video path field holds the picture path here; onActivityResult stores camera
		// and gallery picture paths in it.
		imagePathText.setText(currentItem.getVideoPath());
		if(currentItem.getVideoPath()==null || currentItem.getVideoPath().equals("")){
		thumbnailView.setImageBitmap(null);
		}else{
			
		
			try {
			File aFile=null;
			// A path containing a separator is used as given, for example a gallery path; a bare
			// name is resolved against the external storage root, like the names the camera screen
			// returns.
			if(currentItem.getVideoPath().contains(File.separator)){
				aFile=new File(currentItem.getVideoPath());	
			}else{
			 aFile = new File(Environment.getExternalStorageDirectory(), currentItem.getVideoPath() );
			}
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes a subsampled image to keep memory low, and the result is then forced to 100
			// by 100 pixels without keeping the aspect ratio.
			options.inSampleSize = 5;
			options.outMimeType="image/jpeg";
			Bitmap bitmapImage = BitmapFactory.decodeFile(aFile.getPath(), options);
			bitmapImage = Bitmap.createScaledBitmap(bitmapImage, 100, 100, true);
			thumbnailView.setImageBitmap(bitmapImage);	
			}catch(Exception e){
				Log.e("CheckListActivity","File:"+currentItem.getVideoPath()+",setImageThumbNail:"+e);
				thumbnailView.setImageBitmap(null);	
				e.printStackTrace();
			}	
		}
	}
	


			
	/**
	 * If no row matches rowId, currentItem keeps its previous value. The cursor is closed in both
	 * cases.
	 */
	void loadCheckListItem(int rowId) {

		// Reads the row with the application's database adapter and builds the item from its named
		// columns; the cursor may be null.
		Cursor aCursor=  ((CommonApplication) getApplication()).getDbAdapter().queryChecklist(rowId);
		if (aCursor!=null && aCursor.moveToFirst()) {
			currentItem =
					new CheckListItem(aCursor.getInt(aCursor.getColumnIndex("_id")),
						aCursor.getInt(aCursor.getColumnIndex("categoryId")),
						aCursor.getString(aCursor.getColumnIndex("name")),
						aCursor.getString(aCursor.getColumnIndex("contents")),
						aCursor.getInt(aCursor.getColumnIndex("status")),
						aCursor.getInt(aCursor.getColumnIndex("addedOn")),
						aCursor.getString(aCursor.getColumnIndex("datum")),
						aCursor.getString(aCursor.getColumnIndex("alertTime")),
						aCursor.getInt(aCursor.getColumnIndex("listOrder")),
						aCursor.getString(aCursor.getColumnIndex("imageUriEncodedPath")),
						aCursor.getString(aCursor.getColumnIndex("videoUriEncodedPath")));
			}
		if (aCursor!=null){
			aCursor.close();
		} 

		
	}

	final void setAlertTimeText(int hour, int min){
		// Pads each part to two digits and always adds zero seconds, so hour 9 and minute 5 show
		// as "09:05:00".
		String hourStr = new StringBuilder().append(hour).toString();
		String minStr = new StringBuilder().append(min).toString();
		if (hourStr.length()==1){
			hourStr ="0" +hourStr;
		}
		if (minStr.length()==1){
			minStr ="0" +minStr;
		}
		
		alertTimeText.setText(new StringBuilder()
		.append(hourStr)
		.append(":")
		.append(minStr)
		.append(":")
		.append("00"));
		return;
	}
	
	final void setDateText(int day, int month, int year){

		// Month and day are zero-padded and a trailing space is kept, so day 7, month 3 give
		// "year-03-07 ".
		dateText.setText(new StringBuilder()
		.append(year).append("-")
		.append(String.format("%02d", month)).append("-")
		.append(String.format("%02d", day)).append(" "));
		return;
	}
	
	
	private void startWorker(boolean newItem){

		// The flag tells the save thread which kind of job it runs; saveCurrentItem passes true
		// and removeCurrentItem passes false.
		if (newItem){
			worker =new CheckListSaveThread(this,true);
		}else{
			worker = new CheckListSaveThread(this,false);
		}	
		 worker.start();
	
	} 

	/**
	 * Created with the field initializers, so each exists before onCreate and is bound to this
	 * activity.
	 */
	Handler handler = new RefreshHandler(this);

	DatePickerDialog.OnDateSetListener dateSetListener = new DateSetListener(this);

	TimePickerDialog.OnTimeSetListener timeSetListener = new TimeSetListener(this);

	final void createNewItem(int ordinal) {

		currentItem = new CheckListItem();
		// The category id is stored in the item's position field, which saveCurrentItem passes on
		// as the category column.
		currentItem.setPosition(categoryId);
		currentItem.setName(getString(R.string.init_checklistitem_Name));
		currentItem.setDatum(getString(R.string.init_checklistitem_text));
		currentItem.setState(0);
		currentItem.setOrdinal(ordinal);
		calendar = new GregorianCalendar();
		calendar.setTime(new Date());
		int dayNr = calendar.get(Calendar.DAY_OF_MONTH);
		// Calendar months count from zero, so one is added to get the usual month number.
		int monthNr = calendar.get(Calendar.MONTH) + 1;
		int yearNr = calendar.get(Calendar.YEAR);
		// The alert time field gets today's date as year-month-day; onPrepareDialog later splits
		// this string on "-" to fill the date text.
		currentItem.setAlertTime(new StringBuilder()
				.append(yearNr).append("-")
				.append(String.format("%02d", monthNr)).append("-")
				.append(String.format("%02d", dayNr)).toString());
				
		
		// showDialog runs onCreateDialog the first time, which assigns the dialog field, and then
		// onPrepareDialog, so the title can only be set afterwards, for example "item (4)".
		showDialog(1000);
		dialog.setTitle("item" +" (" + currentItem.getOrdinal() + ")");
		return;
	}		

	// A new item goes at position, right after the row before it
	final void insertItemAt(int position) {
		// Position must be at least 1, since the ordinal is taken from the row above; a row with
		// ordinal 3 gives the new item ordinal 4.
		createNewItem(((CheckListItem) getListAdapter().getItem(position - 1)).getOrdinal() + 1);
	}

	// Existing items are saved by the worker thread, new ones are inserted directly
	long saveCurrentItem() {
		// Example: with 5 rows, an item from the add menu has ordinal 6 and is inserted here,
		// while one made by insertItemAt with ordinal 4 goes to the worker.
		long rowId = 0L;
		// Ordinals up to the list count belong to rows already shown. Those rows go to the worker
		// thread, and this method then returns 0 rather than a row id.
		if (currentItem.getOrdinal() <= getListAdapter().getCount()) {
			startWorker(true);
		} else {
			rowId = ((CommonApplication) getApplication()).getDbAdapter()
					.saveChecklist(currentItem.getRowId(), currentItem.getPosition(), currentItem.getName(),
							currentItem.getDatum(), currentItem.getState(), currentItem.getAlertTime(),
							currentItem.getImagePath(), currentItem.getOrdinal(), currentItem.getVideoPath(),
							currentItem.getRemarks());
			// Both the activity's cursor and the adapter's cursor are requeried so the new row
			// shows at once, and the alarm service is started after the direct save.
			cursor.requery();
			((CursorAdapter) getListAdapter()).getCursor().requery();
			startService(new Intent(this, AlarmService.class));
		}
		return rowId;
	}

	// Deletes the item and its local picture unless another item still uses it
	int removeCurrentItem() {
		int deleted = ((CommonApplication) getApplication()).getDbAdapter().deleteChecklist(currentItem.getRowId());
		// The worker is started only when a row was actually deleted and it was not the last one
		// by ordinal.
		if (deleted > 0 && currentItem.getOrdinal() < getListAdapter().getCount()) {
			startWorker(false);
		}
		String imagePath = currentItem.getVideoPath();
		// Only bare file names are candidates, so absolute paths such as gallery pictures are
		// never deleted from the device.
		if (imagePath != null && !imagePath.equals("") && !imagePath.contains(File.separator)) {
			// A zero count means no other item refers to the same file, and only then is it
			// removed from mediaDir.
			if (((CommonApplication) getApplication()).getDbAdapter()
					.countImageReferences(currentItem.getRowId(), currentItem.getVideoPath()) == 0L) {
				if (new File(mediaDir + imagePath).delete()) {
					Log.d("CheckListActivity", "Bild:" + imagePath + getString(R.string.wurde_geloescht));
				} else {
					Log.w("CheckListActivity",
							getString(R.string.Bild) + imagePath + ", k\u00f6nnte nicht gel\u00f6scht werden");
				}
			} else {
				Toast.makeText(this, getString(R.string.Bild_Not_deleted_StillRef), Toast.LENGTH_SHORT).show();
				Log.d("CheckListActivity",
						getString(R.string.Bild) + imagePath + getString(R.string.wurde_nichtgeloescht_weil_verknuepft));
			}
		}
		((CursorAdapter) getListAdapter()).getCursor().requery();
		// Returns the number of rows the adapter reported deleted; zero leaves the list unchanged
		// apart from the requery.
		return deleted;
	}

	void recordVideo() {
		Intent intent = new Intent("android.media.action.VIDEO_CAPTURE");
		// When free space is below the minimum, the low-storage dialog 3 is shown and no recording
		// starts.
		if (StorageInfo.getAvailableBytes() < StorageInfo.MIN_FREE_SPACE) {
			showDialog(3);
		} else {
			// The file name uses the current time in milliseconds so each recording gets a new
			// file in the storage root.
			Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
					"video_" + System.currentTimeMillis() + ".3gp"));
			if (uri != null) {
				intent.putExtra("output", uri);
				intent.putExtra("android.intent.extra.videoQuality", videoQuality);
				// The size limit is given in bytes: the free space the check above asks for.
				intent.putExtra("android.intent.extra.sizeLimit", StorageInfo.MIN_FREE_SPACE);
				startActivityForResult(intent, videoRequestCode);
			}
		}
	}

	void takePicture() {
		if (StorageInfo.getAvailableBytes() < StorageInfo.MIN_FREE_SPACE) {
			showDialog(3);
		} else {
			Intent intent = new Intent();
			intent.putExtra("msgId", 0);
			intent.setClass(this, TakePictureActivity.class);
			// Request code 43 is matched in onActivityResult, which reads the "filePath" extra
			// from the result.
			startActivityForResult(intent, 43);
		}
	}

	/**
	 * Handles three request codes independently: 43 for the camera screen, videoRequestCode for
	 * video capture and 44 for a gallery pick.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri currImageURI;
		String galleryPath;
   	
		if (resultCode == RESULT_OK && requestCode== 43) {
			//  return String file path back as a string, if available
			  String fileUriPath=data.getStringExtra("filePath");
			  
			  if(fileUriPath!=null){
			  currentItem.setVideoPath(fileUriPath);
			  refreshThumbnail();
			  } 
		  }
		
       
		// Opening and at once closing the returned content only checks that it can be read; a
		// missing file shows a toast and leaves the remarks unchanged.
		if (requestCode == videoRequestCode && data!=null) {
		
			try {	
			
				if(data.getData()!=null){
					AssetFileDescriptor videoAsset = getContentResolver()
					        .openAssetFileDescriptor(data.getData(), "r"); 
					FileInputStream fis = videoAsset.createInputStream();
					fis.close();
					
					// The video's URI path is kept in the item's remarks, which saveCurrentItem
					// writes with the other fields.
					currentItem.setRemarks(data.getData().getPath());
		        }
				} catch (FileNotFoundException e) {
					Toast.makeText(getBaseContext(), 
							   "Could not find Video file",
							   Toast.LENGTH_LONG).show();  
				 } catch (IOException e) {
						e.printStackTrace();
					 }
		}
		
		if (resultCode == RESULT_OK && requestCode== 44 ) {
							   currImageURI = data.getData();
							   Log.d("CheckListActivity","currImageURI:"+currImageURI);
							   try {

									 // Asks the media store for the file path column of the picked
									 // image, so the item gets a real file path instead of the
									 // content URI.
									 String[] columnsToReturn = { android.provider.MediaStore.Images.Media.DATA };
									 Log.d("CheckListActivity", "getRealPathFromURI, columns to return " +
											 "MediaStore.Images.Media.DATA,length:"+columnsToReturn.length);
									 Cursor imageCursor =managedQuery(currImageURI, columnsToReturn, null, null, null);
									 int dataColumnIndex =
									       imageCursor.getColumnIndexOrThrow(android.provider.MediaStore.Images.Media.DATA);
									    imageCursor.moveToFirst();
									
									    galleryPath =imageCursor.getString(dataColumnIndex);
									    Log.d("CheckListActivity","galleryPath:"+galleryPath);
									    Log.d("CheckListActivity","Not useful oiFilePath:"+currImageURI.getPath());
									    // A gallery path contains a separator, so refreshThumbnail
									    // loads it directly and removeCurrentItem never deletes
									    // it.
									    currentItem.setVideoPath(galleryPath);
										refreshThumbnail();
										
								   }
								   catch (Exception e) {
									   // Any failure in the lookup, such as an empty cursor, is
									   // shown to the user and the item's picture path stays as it
									   // was.
									   String msg="Gallery Picture: "+e;
								       Toast.makeText(getBaseContext(), 
								    		   msg,
				    		   			   Toast.LENGTH_LONG).show();
								       
								       Log.e("CheckListActivity",""+msg);
		}       

		}

	}
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		Log.d("CheckListActivity","onCreate");

		setTheme(R.style.Theme_Blue);        
        
        // After a restart the edited item is reloaded by the row id saved in onSaveInstanceState.
        if (savedInstanceState != null) {
        	// Restore state members from saved instance
        	int rowId =savedInstanceState.getInt("selectionId");
        	loadCheckListItem(rowId);
        	
        }
	
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
        
		getListView().setOnItemClickListener(new ListItemClickListener(this));

		getListView().setOnItemLongClickListener(new ListItemLongClickListener(this));

    }
    
  

	
    /**
     * Managed dialogs are created once per id and reused, so only the editor views are stored in
     * fields here and per-item values are filled in onPrepareDialog.
     */
    @Override
	protected Dialog onCreateDialog(int id) {
    	Dialog aDialog=null;
		// Id 1000 is the item editor; ids 1 to 3 are confirmations for delete-all, single delete
		// and low storage; ids 5 to 8 are choice lists for image, date and alarm. Any other id
		// returns null.
		if (id==1000) {

			
			dialog = new Dialog(this);
			dialog.setContentView(R.layout.checklistitem);
			itemText = (EditText) dialog.findViewById(R.id.checklistitemText);
			
			itemText.setOnClickListener(new ClearTextOnClickListener(this));
			
			
			nameField= (EditText) dialog.findViewById(R.id.checklistitemName);
			
			nameField.setOnClickListener(new ClearNameOnClickListener(this));		
			
			
	        Button save = (Button) dialog.findViewById(R.id.fertigButton);
	        save.setOnClickListener(new SaveItemClickListener(this));
	        Button cancel = (Button) dialog.findViewById(R.id.abbrechenButton);
	        cancel.setOnClickListener(new CancelDialogClickListener(this));
	        Button delete = (Button) dialog.findViewById(R.id.deleteButton);
	        delete.setOnClickListener(new CancelItemClickListener(this));
			
	        
		    statusCheckBox = (CheckBox) dialog.findViewById(R.id.status_checkbox_id);
		    statusCheckBox.setOnClickListener(new CheckedToggleListener(this));
		    
	
			/* Image thumbnail */
		    thumbnailView = (ImageView) dialog.findViewById(R.id.checklistItemImage);
	
		    thumbnailView.setOnClickListener(new OpenImageListener(this));

		    ImageView iconCamera=(ImageView) dialog.findViewById(R.id.iconCamera);
		    iconCamera.setOnClickListener(new ImageDialogListener(this));
		    
			/* Add video Icon */
						
		    Button videoButton = (Button) dialog.findViewById(R.id.videoButton);
		    videoButton.setOnClickListener(new RecordVideoClickListener(this));
		    
			imagePathText=(TextView)dialog.findViewById(R.id.imageUriEncodedPath);
			
			dateText = (TextView) dialog.findViewById(R.id.messageDate);
			
			 pickDateButton = (ImageView) dialog.findViewById(R.id.pickDate); pickDateButton.setOnClickListener(
			 new ShowDateDialogListener(this));
			 
			alertTimeText = (TextView) dialog.findViewById(R.id.alertTime);			  
			pickAlertTimeButton = (ImageView) dialog.findViewById(R.id.pickAlertTime);
			pickAlertTimeButton.setOnClickListener(new ShowAlarmDialogListener(this));
				 
			aDialog=dialog;
		} else if (id==1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.Alle_Eintraege_Loeschen));
			builder.setPositiveButton("OK", new DeleteAllItemsListener(this))
	               .setNegativeButton("Cancel", new CheckListCancelListener(this));
	        aDialog=builder.create();
				
		}else if (id==2) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.Eintrag_loeschen));
			builder.setPositiveButton("OK", new DialogConfirmListener(this))
	               .setNegativeButton("Cancel", new CheckListCancelDialogListener(this));
	        aDialog=builder.create();		
			
		}else if (id==3) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			// Free bytes divided by 1048576 in integer arithmetic, so 5,500,000 bytes show as 5
			// MB.
			builder.setTitle(getString(R.string.SD_Card_Fast_Voll)+StorageInfo.getAvailableBytes()/1048576+" MB ");
			builder.setPositiveButton("OK", new StorageFullOkListener(this));
	        aDialog=builder.create();
				
		}else if (id==6) {
	
			final CharSequence[] items = {getString(R.string.Bild_aufnehemen), getString(R.string.Bild_aus_Gallery)};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.CheckList_bild));
			builder.setItems(items, new ImageChoiceListener(this));
			    
			aDialog = builder.create();
			
		}else if (id==5) {
			
			final CharSequence[] items = {getString(R.string.Bild_aendern), getString(R.string.Bild_behalten), getString(R.string.Bild_entfernen)};
			    
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("CheckList Image");
			builder.setItems(items, new DeleteImageDialogListener(this));
			aDialog = builder.create();
			
				
		}else if (id == 7) {
			
			final CharSequence[] items = {getString(R.string.Ereldigen_am), getString(R.string.Datum_zuruecksetzen)};

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Datum");
			builder.setItems(items, new DateDialogListener(this));
			aDialog = builder.create();
		}  else if (id == 8) {

			  
			final CharSequence [] items= {getString(R.string.Alarm_ein),getString(R.string.Alarm_aus)};			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("Alarm");
			builder.setItems(items, new TimeDialogListener(this));
			aDialog = builder.create();
		}
	
		return aDialog;
	
	}

       
  
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
         getMenuInflater().inflate(R.menu.checklistmenu, menu);
        return(true);
    }

    /** Called when the activity is finally finished. */
    @Override
    protected void onDestroy() {
		// Closes the activity's cursor when the activity ends; onPause closes it as well.
		super.onDestroy();
	
		Log.d("CheckListActivity","onDestroy");
		if (cursor!=null) { 
			cursor.close();
		}

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
	 
		// Every menu item, known or not, reports the selection as handled by returning true.
		switch (item.getItemId()) {
	        case R.id.menu_add:  
	        // The ordinal is one past the current row count. saveCurrentItem therefore sees
	        // ordinal > count and inserts a new row rather than updating one.
	        createNewItem(getListAdapter().getCount()+1);
	       
	        
				return true;
	        case R.id.menu_remove:  
	        	// the row selected with the keys, taken as a long press takes the pressed one
	        	currentItem = (CheckListItem) getListView().getSelectedItem();
				// Dialog 2 asks for confirmation before the selected item is deleted.
				showDialog(2);
			
				return true;
	        case R.id.menu_aktualisieren:  
	        	// Reloads the rows for the current category in the background, as onResume does.
	        	new LoadItemsTask(this, CheckListActivity.this).execute();
				return true;
	        case R.id.menu_alle_entfernen:  
	        	showDialog(1);
				return true;
			default:
				return(true);
		}

    }

    @Override
    protected void onPause() {
      super.onPause();
      Log.d("CheckListActivity","onPause");
      // The cursor is closed whenever the activity leaves the foreground; onResume starts
      // LoadItemsTask again on return.
      if (cursor!=null) {
    	  cursor.close();
      }
      
    }
    
    @Override
  protected void onPrepareDialog(int id, Dialog aDialog) {

		// Runs on every showDialog(1000), so the same dialog views are refilled from whichever
		// item is current.
		if (id==1000 && currentItem !=null) {
			
			itemText.setText(currentItem.getDatum());
			nameField.setText(currentItem.getName());
			// Any state above zero counts as done.
			if(currentItem.getState()>0){
				statusCheckBox.setChecked(true);
			}else{
				statusCheckBox.setChecked(false);
			}

			
			// The alert time field is read as year-month-day, so a value such as "year-03-07"
			// gives month 3 and day 7; each part must be a whole number.
			if(currentItem.getAlertTime()!=null && currentItem.getAlertTime().indexOf("-")>=0){
			
				String dateTimeFull = currentItem.getAlertTime();
				String[] dateTimeArray= dateTimeFull.split("-");
				year =  Integer.valueOf(dateTimeArray[0].trim());
				month= Integer.valueOf(dateTimeArray[1].trim());
				day =  Integer.valueOf(dateTimeArray[2].trim());
				
				setDateText(day,month,year);
				
			}
			
			// The image path field is read as hour:minute, and only the first two parts are used,
			// so "09:05:00" gives hour 9 and minute 5.
			if(currentItem.getImagePath()!=null && currentItem.getImagePath().indexOf(":")>=0){
				String timeFull = currentItem.getImagePath();
				String[] timeArray= timeFull.split(":");
				hour= Integer.valueOf(timeArray[0].trim());
				minute= Integer.valueOf(timeArray[1].trim());
				setAlertTimeText(hour,minute);
			}else{
				
				// Without a colon-separated time the alarm is shown as off.
				alertTimeText.setText("Aus");
				
			}
			
			
	  		// The thumbnail is cleared only when the item has no picture path; a set path leaves
	  		// the current image in the view.
	  		if(currentItem.getVideoPath()==null || currentItem.getVideoPath().equals("")){
			thumbnailView.setImageBitmap(null);

	  		}
			
		}
	}
       
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Delete-all needs at least one row, and single delete needs a key-selected row, since the
        // position is -1 when none is selected.
        menu.findItem(R.id.menu_alle_entfernen).setEnabled(getListAdapter().getCount() != 0); 
        menu.findItem(R.id.menu_remove).setEnabled(getSelectedItemPosition() >=0);
        String storageState = Environment.getExternalStorageState();
        // Import is disabled whenever external storage is not mounted for reading and writing.
        if (! storageState.equals(Environment.MEDIA_MOUNTED)) {
        	menu.findItem(R.id.menu_import).setEnabled(false);
        	menu.findItem(R.id.menu_import).setEnabled(false);
        }
        
        return(true);
    }
    
    @Override
    protected void onResume(){
 	   super.onResume();
       
 	  Log.d("CheckListActivity","onResume");
 	  // Recomputed on each resume with a trailing slash, which removeCurrentItem relies on when it
 	  // joins the file name.
 	  mediaDir=Environment.getExternalStorageDirectory().getPath()+"/";
 	  Log.d("CheckListActivity","retrieveFromLocalFolder:"+mediaDir);
 	  
       
       
       Intent intent = getIntent();
       categoryId  = intent.getIntExtra("categoryId", 0);
       String aCategoryName	=  intent.getStringExtra("categoryName");
       if(aCategoryName!=null) {
	       // Titles longer than 20 characters are cut, so a 25-character name shows its first 20
	       // characters followed by "...".
	       if (aCategoryName.length()<=20) {
	    	   setTitle(aCategoryName);
	       } else {
	    	   setTitle(aCategoryName.substring(0, 20)+"...");
	       }
       }
       
       // The rows are reloaded on every resume, which replaces what onPause closed.
       new LoadItemsTask(this, CheckListActivity.this).execute();

       
       getListView().setOnCreateContextMenuListener(this);
       
       getListView().setBackgroundDrawable(getResources().getDrawable(R.drawable.white_container_bl));
       // The divider is a horizontal gradient from a fully transparent white at both ends to a
       // mostly opaque white in the middle.
       GradientDrawable aDivider =
               new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, 
                    new int[] {16777215, 0xCCFFFFFF,16777215});
       
       getListView().setDivider(aDivider);
       getListView().setDividerHeight(1);
       
       
       	// Coming back from the camera or gallery with the editor still open redraws the thumbnail
       	// from the path onActivityResult stored.
       	if (dialog!=null && dialog.isShowing()) { 
           refreshThumbnail();
	   }
 	   
    }

    /** Called to retrieve per-instance state from an activity before being killed
        so that the state can be restored in onCreate(Bundle) or onRestoreInstanceState(Bundle)
        (the Bundle populated by this method will be passed to both). */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
    	Log.d("CheckListActivity","onSaveInstanceState");
 	  // Nothing is saved when no item has been opened. onCreate then skips loadCheckListItem.
 	  if (currentItem!=null) {
 		  savedInstanceState.putInt("selectionId", currentItem.getRowId());
 	  }
        // Save UI state changes to the savedInstanceState.
        // This bundle will be passed to onCreate if the process is
        // killed and restarted.
        super.onSaveInstanceState(savedInstanceState);
    }

    

	@Override
	protected void onStart() {
		super.onStart();
		Log.d("CheckListActivity","onStart");
	}

}
