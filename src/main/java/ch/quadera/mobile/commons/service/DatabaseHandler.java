/*
 * Opens one writable SQLite database through DatabaseHelper and offers the app find, count, save,
 * query and delete calls over the checklistCategory, checklist, reviere, maplocation and logbuch
 * tables. The constructor opens the handle once, and every method after it works on that same
 * database field. Id lookups return 0 when no row matches, and count methods return -1 when a
 * query throws. Save methods choose between update and insert from a requestCode or id argument.
 * Map location rows come back as Message objects built with one column-to-setter mapping, while
 * the other reads hand back Cursors that the caller has to close.
 */
package ch.quadera.mobile.commons.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import ch.quadera.mobile.commons.database.DatabaseHelper;
import ch.quadera.mobile.commons.revierMap.Message;

import java.util.ArrayList;
import java.util.List;

public final class DatabaseHandler {
	private final String initMarker = "initImages";
	/**
	 * Set once in the constructor. Every method below reads and writes through this one handle,
	 * and nothing in this class closes it.
	 */
	private SQLiteDatabase database = null;
	/**
	 * Kept so resetDatabase can build a second DatabaseHelper for the same file.
	 */
	private String databaseName = null;
	private String label = null;
	private String subtitle =null;

    
    /**
     * Drops and recreates every table through DatabaseHelper.onUpgrade, the logbook included.
     */
    public void resetDatabase(Context context) {
        // onUpgrade runs directly on the handle that is already open, with old and new version
        // both 1, so the reset acts on the same connection the other methods use rather than
        // reopening the file.
        new DatabaseHelper(context, databaseName).onUpgrade(database, 1, 1);
    }

    public DatabaseHandler(Context context,String databaseName,String label,String subtitle) {
        this.databaseName = databaseName;
        this.label = label;
        this.subtitle = subtitle;
        DatabaseHelper dbOpenHelper = new DatabaseHelper(context,databaseName);
        // getWritableDatabase creates the file through the helper if it is missing, so the object
        // is ready for reads and writes once construction returns.
        this.database = dbOpenHelper.getWritableDatabase();
    }
    
    
	
    /**
     * Returns the _id of the first maplocation row whose revier, typ, texts and coordinates all
     * equal the arguments, or 0 when none does. Numbers are pasted into the SQL while the two
     * texts are bound as parameters. A null latitude or longitude is appended as the word null,
     * and an equality with NULL never holds in SQL, so such a call finds nothing and returns 0.
     */
    public int findMapLocationId(int revierId, int typ, String message, String messageName, Double latitude, Double longitude ,String imageUriEncodedPath) {
    	Cursor cursor;
    	
    	// A null or blank image path leaves the image column out of the filter, so a row with any
    	// image, or none, can match. Otherwise the else branch also requires an exact image path
    	// match. The tabs inside the SQL text are only whitespace.
    	if(imageUriEncodedPath == null || imageUriEncodedPath.trim().equals(""))
    		cursor =database.rawQuery("SELECT distinct maplocation._id  FROM maplocation"
                    +" where maplocation.revierId="+revierId
                     +" and  maplocation.typ = "+typ
                     +" and  maplocation.message = ? "
                     +" and  maplocation.messageName = ? "
                     +" and maplocation.latitude= "+latitude
                     +" and maplocation.longitude= "+longitude,
                     new String[] { message,messageName});
    	else
    		cursor =database.rawQuery("SELECT distinct maplocation._id  FROM maplocation"
                    +" where maplocation.revierId="+revierId
                     +" and  maplocation.typ = "+typ
                     +" and  maplocation.message \t\t\t= ? "
                     +" and  maplocation.messageName \t= ? "
                     +" and maplocation.latitude= "+latitude
                     +" and maplocation.longitude= "+longitude
                     +" and maplocation.imageUriEncodedPath = ? ",new String[] { message,messageName,imageUriEncodedPath});
    	
    	
    	// Only the first row is read, so if several identical rows exist the result is whichever
    	// SQLite returns first.
    	int result =0;
    	if (cursor.moveToFirst()) {
        	result = cursor.getInt(cursor.getColumnIndex("_id")) ;
        }
       cursor.close();
        return result;
    }
    
    /**
     * Same lookup as findMapLocationId, for the checklist table. Here only a null image path drops
     * the image condition. An empty string is bound and compared literally, so it matches only
     * rows whose path is the empty string.
     */
    public int findChecklistId(int categoryId, String name, String contents,String imageUriEncodedPath) {
    	Cursor cursor;
    	
    	if(imageUriEncodedPath == null )
    		cursor =database.rawQuery("SELECT distinct checklist._id  FROM checklist"
                   +" where checklist.categoryId="+categoryId
                    +" and  checklist.name \t= ? "
                    +" and checklist.contents \t= ? " ,new String[] { name,contents});
    	else
    		cursor =database.rawQuery("SELECT distinct checklist._id  FROM checklist"
                   +" where checklist.categoryId="+categoryId
                    +" and  checklist.name \t= ? "
                    +" and checklist.contents \t= ? "
                    +" and checklist.imageUriEncodedPath = ? " ,new String[] { name,contents,imageUriEncodedPath});
    	
    	int result =0;
    	if (cursor.moveToFirst()) {
        	result = cursor.getInt(cursor.getColumnIndex("_id")) ;
        }
       cursor.close();
        return result;
    }
    
    
    /**
     * Not a total. The tables are checked in the order checklistCategory, reviere, checklist,
     * maplocation, and the first positive count is returned. For example, with no categories and 3
     * reviere rows it returns 3 and never looks at checklist. The result is 0 only when all four
     * tables are empty, and -1 if any statement throws.
     */
    public long countRecords(){ 
    	long result =-1;
    	SQLiteStatement simpleQueryStatement = null;
    	try{
    		// Haben wir wirklich leere DB
    		simpleQueryStatement = database.compileStatement("SELECT COUNT(*) FROM checklistCategory");
    		result = simpleQueryStatement.simpleQueryForLong();    		
    		// The first statement is closed and the reference cleared so the finally block does
    		// not close it a second time.
    		if(simpleQueryStatement!=null)
    			simpleQueryStatement.close();
    		simpleQueryStatement = null;
    		if(result> 0)
    			return result; // checklistCategory
    		
    		simpleQueryStatement = database.compileStatement("SELECT COUNT(*) FROM reviere");
    		result = simpleQueryStatement.simpleQueryForLong();
    		// An early return here leaves the reviere statement open, and the finally block closes
    		// it because the reference is still set.
    		if(result> 0)
    			return result; // reviere
    		
    		// Closed before the variable is reassigned. Without this the previous statement would
    		// be lost without ever being closed.
    		simpleQueryStatement.close();
    		simpleQueryStatement = database.compileStatement("SELECT COUNT(*) FROM checklist");
    		result = simpleQueryStatement.simpleQueryForLong();
    		if(result> 0)
    			return result; // checklist
    		simpleQueryStatement.close();
    		simpleQueryStatement = database.compileStatement("SELECT COUNT(*) FROM maplocation");
    		// Whatever maplocation holds is returned as is, including 0 when it too is empty.
    		result = simpleQueryStatement.simpleQueryForLong();
    	}catch (Exception e){
    		Log.e("DatenBankHandler", "isDBEmpty, Exception:"+e);
    		return -1;
    	}finally{
    		if(simpleQueryStatement!=null)
    			simpleQueryStatement.close();
    	}
    	
    	return result;
    }
    
    
    /**
     * Counts rows matching both revierId and typ. Returns -1 on any exception, and the finally
     * block closes the statement on both paths.
     */
    public long countMapLocations(int revierId,int typ){ 
    	long result =-1;
    	SQLiteStatement simpleQueryStatement = null;
    	try{
    		simpleQueryStatement = database.compileStatement("SELECT COUNT(*) FROM maplocation WHERE revierId = " + revierId +" and typ= "+ typ);
    		result = simpleQueryStatement.simpleQueryForLong();
    	}catch (Exception e){
    		Log.e("DatenBankHandler", "queryMapLocationCount, Exception:"+e);
    		return -1;
    	}finally{
    		if(simpleQueryStatement!=null)
    			simpleQueryStatement.close();
    	}
    	
    	return result;
    }
    

		/**
		 * A requestCode of 0 or more updates the row whose _id is id and returns the number of
		 * rows changed. For example, requestCode 0 and id 5 returns 1, or 0 if no row 5 exists. A
		 * negative requestCode inserts and returns the new row id. insertOrThrow raises
		 * SQLException on a failed insert rather than returning -1.
		 */
		public long saveChecklistCategory(int requestCode,long id, String contents) {
			
			long result=0;
			ContentValues values = new ContentValues();
			values.put("contents", contents);
			
			
			// requestCode >= 0: bestehenden Eintrag updaten
			if (requestCode >=0){
				result = database.update("checklistCategory", values, "_id"
		                + "=" + id, null);
			}else // Sonst wird die neue Kategorie in DB geschrieben
			{
				result = database.insertOrThrow("checklistCategory", null, values);
			}
			return result;
			
		}
		
		/**
		 * Unlike saveChecklistCategory, requestCode itself is the row id to update and must be
		 * above 0, while id fills the categoryId column. For example, requestCode 12 with id 3
		 * rewrites checklist row 12 and moves it into category 3, returning the rows changed. A
		 * requestCode of 0 or less inserts and returns the new row id.
		 */
		public long saveChecklist(int requestCode,long id, String name,String contents, int status,String datum,String alertTime,int listOrder,String imageUriEncodedPath,String videoUriEncodedPath) {       	              
			long result=0;
			ContentValues values = new ContentValues();
			values.put("categoryId", id);
			values.put("name", name);
			values.put("contents", contents);
			values.put("status", status);
			values.put("datum", datum);
			values.put("alertTime", alertTime);
			values.put("listOrder", listOrder);
			values.put("imageUriEncodedPath", imageUriEncodedPath);
			// Every column is put, including null Strings, which ContentValues stores as NULL. An
			// update therefore overwrites all nine columns, and a null path clears the stored one.
			values.put("videoUriEncodedPath", videoUriEncodedPath);
			
			// requestCode > 0 ist die id der zu updatenden Checklist
			if (requestCode >0 ){
				result = database.update("checklist", values, "_id"
		                + "=" + requestCode, null);
			}else // Sonst wird die neue Checklist in DB geschrieben
			{
				result = database.insertOrThrow("checklist", null, values);
			}
			return result;
			
		}
		
		/**
		 * Counts rows that refer to fileName, other than the checklist whose _id equals checklistId. The
		 * maplocation query uses fileName itself as the LIKE pattern, so it matches the whole
		 * path. The checklist query wraps it in %, so it matches any path containing it. The
		 * checklist table is read only when maplocation gives no hit. Returns -1 on error.
		 */
		public long countImageReferences(long checklistId, String fileName){ 
	    	long result =-1;
	    	SQLiteStatement simpleQueryStatement = null;
	    	try{
	    		simpleQueryStatement = database.compileStatement("SELECT COUNT(*) FROM maplocation" 
	    				+" WHERE imageUriEncodedPath like ? ");
	    		// String.valueOf turns a null fileName into the text null, so bindString never
	    		// receives null here.
	    		simpleQueryStatement.bindString(1, String.valueOf(fileName));
	    		result = simpleQueryStatement.simpleQueryForLong();
	    		if(simpleQueryStatement!=null)
	    			simpleQueryStatement.close();
	    		
	    		// When maplocation already has a hit, that count is returned and checklist is not
	    		// read at all.
	    		if(result<= 0){
	    			
		    		simpleQueryStatement = database.compileStatement("SELECT COUNT(*) FROM checklist" 
		    				+" WHERE imageUriEncodedPath like ?  and _id <>" + checklistId);
		    		// LIKE is case-insensitive for ASCII in SQLite, and any % or _ inside fileName
		    		// acts as a wildcard. For example, a.jpg inside % matches a checklist path
		    		// such as /pics/a.jpg, whereas the maplocation query above needs the whole
		    		// path.
		    		simpleQueryStatement.bindString(1, "%"+ fileName+ "%");
		    		result = simpleQueryStatement.simpleQueryForLong();
	    		}
	    	}catch (Exception e){
	    		Log.e("DatenBankHandler", "queryImageRefrencesGloablCount, Exception:"+e);
	    		return -1;
	    	}finally{
	    		if(simpleQueryStatement!=null)
	    			simpleQueryStatement.close();
	    	}
	    	
	    	return result;
	    }
		
		/**
		 * Returns 0 when validation fails, the number of rows changed for an update, or the new
		 * row id for an insert. A message needs a non-empty name and a non-empty note to be
		 * written, and a new message whose id is 0 or less must also not reuse a name already
		 * present in the same revier.
		 */
		public long saveMapLocation(Message message) {    
			String locationName        = message.getMessageName();
			boolean isValid =  (locationName !=null && (locationName.length() !=0));
			
			if(locationName !=null && locationName.length()>0 && message.getId() <=0)
			{
				// The name check uses LIKE, so it ignores ASCII case and treats % or _ in the name
				// as wildcards. The revier key is bound as text.
				Cursor cursor = database.query("maplocation", new String[] {  "_id" },"revierId= ? and"+ " "+"messageName like ? ",
						new String[] {  message.getRevierKey()+"",locationName }, null, null, null, null);
				int nameExists= 0;
				

				   if (cursor.moveToFirst()) {
					   	nameExists= 1;
				    }
					
					cursor.close();
				  if(nameExists == 1)
				  {
					  isValid = false; // Location name ist bereits vorhanden. Mit gleichem Namen verboten
					  Log.e("DatenBankHandler", "Location Name ist bereits vorhanden");
				  }
					
			}
			// The note rule applies to updates as well as inserts. A failure only logs and leaves
			// isValid false, so nothing is written.
			String notiz        = message.getMessage();
			if(notiz ==null || notiz.length()==0)
			{
				isValid =false;
				Log.e("DatenBankHandler", "Feld Notiz darf nicht leer sein");
			}
			long result=0;
			if(isValid){
				ContentValues values = new ContentValues();
				values.put("revierId", message.getRevierKey());
				values.put("typ", message.getTyp());
			
				values.put("datum", message.getDatum());
				values.put("message", message.getMessage());
				values.put("messageName", message.getMessageName());
				values.put("latitude", message.getLatitude());
	            values.put("longitude", message.getLongitude());
	            values.put("alertDistanz", message.getAlertDistanz());
	            values.put("imageUriEncodedPath", message.getImageUriEncodedPath());
	            // addedOn takes the message timestamp, and the message's own id is not put into
	            // the values.
	            values.put("addedOn", message.getTimestamp());
				// wir wollen einen Eintrag updaten
				if (message.getId()  > 0){
					result = database.update("maplocation", values, "_id"
			                + "=" + message.getId() , null);
				}else // Sonst wird die neue MapLocation in DB geschrieben
				{
					result = database.insertOrThrow("maplocation", null, values);
					
					// The new row id is written back into the message as an int, which truncates
					// ids above Integer.MAX_VALUE.
					message.setId(Long.valueOf(result).intValue()) ; // neue id
				}
			}
			return result;
			
		}
		
		
		 /**
		  * Selects by _id, so the Cursor holds at most one row. The caller owns it and must close
		  * it.
		  */
		 public Cursor queryChecklist(long listId){
		    	return database.query("checklist", new String[] { "_id",
		                "categoryId","name", "contents", "status", "addedOn", "datum","alertTime","listOrder","imageUriEncodedPath","videoUriEncodedPath" },"_id="+listId, null, null, null, null);
		 }
		 
		 /**
		  * Because of the inner join, a category with no checklist rows is never returned, even
		  * when its own text matches. DISTINCT merges the repeats that arise when several
		  * checklists in one category match. The search text is wrapped as %text% for all three
		  * fields.
		  */
		 public Cursor searchChecklistCategories(String searchText){
		    	return database.rawQuery("SELECT distinct checklistCategory._id, checklistCategory.contents FROM checklistCategory INNER JOIN checklist "
		    			+" ON checklist.categoryId = checklistCategory._id "
		    			+" and (checklist.contents like ? " 
		    			+" or checklist.name like ? " 
		    			+" or checklistCategory.contents like ? )",
                     new String[] { "%"+searchText+"%","%"+searchText+"%","%"+searchText+"%" });
		    	
		 }
		 
		 /**
		  * Selects checklists with status 0 whose datum falls on currentDate, whose alertTime is
		  * set, and whose datum plus alertTime is not earlier than currentDate and currentTime.
		  * The last test compares text, so currentDate must use the same layout SQLite date()
		  * produces, or no row matches. For example, on the current day an alertTime of 18:30 is
		  * kept at 18:00, and one of 17:45 is dropped. The returned Cursor is for the caller to
		  * close.
		  */
		 public Cursor queryChecklistAlerts(String currentDate,String currentTime){
			 // Nur Checklist mit alarm
			    String where = " status  = 0 and " 
			    + "date(datum) ='"+currentDate+"'" 
			    +" and alertTime is not null "
			    
			   + " and datetime (datum || ' ' || alertTime)  >='"+currentDate+" "+currentTime +"'";
			   Log.d("DatenBankHandler", "queryCheckListIDWithAlerts: where"+where);
	    	return database.query("checklist", new String[] { "_id",
	                "categoryId","name", "contents", "status", "addedOn", "datum","alertTime"},
	    			
                  where, null, null, null, null);
	 }
		 
		 /**
		  * Returns null when no row has this _id, otherwise a Message filled from the single row.
		  */
		 public Message getMapLocation(int mapLocationId){
		    	Cursor cursor = database.query("maplocation", 
		    			new String[] { "_id",	"revierId",	"typ","datum", "message", "messageName",
		    			"latitude", "longitude", "addedOn", "alertDistanz", "imageUriEncodedPath" },
		    			
		    			"_id= " + mapLocationId,
                 null, null, null, null,null);
	    	Message message =null;
	    	 
		 if (cursor.moveToFirst()) {               
			 message = new Message();
			 message.setId(cursor.getInt(cursor.getColumnIndex("_id")));
			 // The revierId column is passed to setType, and the typ column to setTyp. Every
			 // Message reader in this class uses the same mapping.
			 message.setType(cursor.getInt(cursor.getColumnIndex("revierId")));
			 message.setTyp(cursor.getInt(cursor.getColumnIndex("typ")));
			 message.setDatum(cursor.getString(cursor.getColumnIndex("datum")));
			 message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
			 message.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
			 message.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
			 message.setMessageName(cursor.getString(cursor.getColumnIndex("messageName")));
			 message.setAddedOn(cursor.getLong(cursor.getColumnIndex("addedOn")));
			 message.setAlertDistanz(cursor.getString(cursor.getColumnIndex("alertDistanz")));
			 message.setImageUriEncodedPath(cursor.getString(cursor.getColumnIndex("imageUriEncodedPath")));
		            
		        }
		       cursor.close();
		        return message;
	 }
		 
		 /**
		  * Works across every checklist in every category, with no category filter. For example,
		  * list orders 1, 2, 3 shifted up from 2 become 1, 3, 4, which leaves slot 2 free. Shifted
		  * down from 2 they become 1, 1, 2.
		  */
		 public void shiftChecklistOrder(int startingOrderNumber, boolean shiftUp){
			 if(shiftUp)
				 database.execSQL("update checklist set listOrder = listOrder + 1 where listOrder>= "+startingOrderNumber);	 
			 else
				 database.execSQL("update checklist set listOrder = listOrder -1  where listOrder>= "+startingOrderNumber);	 
			  }
		 
		   public int deleteMapLocation(Message message){             
		     
		    	
		    	// Deletes by the message's id alone. A count of 0 is only logged as a warning and
		    	// returned to the caller.
		    	int deleted = database.delete("maplocation", "_id" + "="+ message.getId(), null);   
		    	if(deleted <=0){
		    		Log.w("DatenBankHandler", "Fehler beim deleteMapLocation aus DB ");
		    	}
		      
		    	return deleted;
		    }
		   
		   
		    /**
		     * Exact, case-sensitive text equality on contents. Returns the first matching _id, or
		     * 0 when none matches.
		     */
		    public int findChecklistCategoryId(String categoryText) {
		    	
		    	Cursor cursor =database.rawQuery("SELECT distinct checklistCategory._id  FROM checklistCategory"
		    +" where checklistCategory.contents = ? ",
		                     new String[] { categoryText   });
		    	
		    	int result =0;
		    	if (cursor.moveToFirst()) {
		        	result = cursor.getInt(cursor.getColumnIndex("_id")) ;
		        }
		       cursor.close();
		        return result;
		    }
		   
		   
		    
		    
		    /**
		     * Counts all logbuch rows. Returns -1 on an exception, and the statement is closed
		     * inside the try and again in finally if it was not.
		     */
		    public long countLogbookEntries(){ 
		    	long result =-1;
		    	SQLiteStatement simpleQueryStatement = null;
		    	try{
		    		simpleQueryStatement = database.compileStatement("SELECT COUNT(*) FROM logbuch");
		    		result = simpleQueryStatement.simpleQueryForLong();
		    		if(simpleQueryStatement!=null)
		    			simpleQueryStatement.close();
		    	}catch (Exception e){
		    		Log.e("DatenBankHandler", "isFirstRun logbuch, Exception:"+e);
		    		return -1;
		    	}finally{
		    		if(simpleQueryStatement!=null)
		    			simpleQueryStatement.close();
		    	}
		    	
		    	return result;
		    }
		    
		    /**
		     * Counts only the rows in the category whose status is 1, unlike countChecklists,
		     * which counts every status.
		     */
		    public long countEnabledChecklists(int idCategory){ 
		    	long result =-1;
		    	SQLiteStatement simpleQueryStatement = null;
		    	try{
		    		simpleQueryStatement = database.compileStatement("SELECT COUNT(*) FROM checklist WHERE categoryId = " + idCategory +" AND status = 1");
		    		result = simpleQueryStatement.simpleQueryForLong();
		    	}catch (Exception e){
		    		Log.e("DatenBankHandler", "queryCheckListCountEnabled, Exception:"+e);
		    		return -1;
		    	}finally{
		    		if(simpleQueryStatement!=null)
		    			simpleQueryStatement.close();
		    	}
		    	
		    	return result;
		    }
		    
		    /**
		     * requestCode is the checklist _id. A negative value skips the update and returns 0.
		     * Otherwise the method returns the number of rows changed.
		     */
		    public long updateChecklistStatus(int requestCode, int status) {       	              
				long result=0;
				ContentValues values = new ContentValues();
				values.put("status", status);
				
				
				// wir wollen einen Eintrag updaten
				if (requestCode >=0){
					result = database.update("checklist", values, "_id"
			                + "=" + requestCode, null);
				} 
				return result;
				
			}
		    
		    
		    
		    
			/**
			 * Same update-or-insert rule as saveChecklistCategory: requestCode 0 or more updates
			 * the row with this id, and a negative one inserts and returns the new row id.
			 */
			public long saveReviere(int requestCode,long id, String contents) {
				
				long result=0;
				ContentValues values = new ContentValues();
				values.put("contents", contents);
				// requestCode >= 0: bestehenden Eintrag updaten
				if (requestCode >=0){
					result = database.update("reviere", values, "_id"
			                + "=" + id, null);
				}else // Sonst wird das neue Revier in DB geschrieben
				{
					result = database.insertOrThrow("reviere", null, values);
				}
				return result;
				
			}
			
			/**
			 * Ordered by listOrder, the column that saveChecklist writes and shiftChecklistOrder
			 * renumbers.
			 */
			public Cursor queryChecklistsByCategory(long categoryId){
		    	return database.query("checklist", new String[] { "_id",
		                "categoryId","name", "contents", "status", "addedOn", "datum","alertTime",
		                "listOrder","imageUriEncodedPath","videoUriEncodedPath" },
		    			
		    			"categoryId" + "=" + categoryId, null, null, null, "listOrder");
		    	
		 }
		 /**
		  * listTyp is pasted after "typ in" unchanged, so it must already be a parenthesised SQL
		  * list such as (1,2). A null listTyp returns every typ for the revier. The result is
		  * always a list, empty when no rows match, and the Cursor is closed before returning.
		  */
		 public List queryMapLocations(int revierId , String listTyp){
		    	
			
		    	Cursor cursor;
		    	if(listTyp==null)
		    	
		    	 cursor = database.query("maplocation", 
		    			new String[] { "_id",	"revierId",	"typ","datum", "message", "messageName",
		    			"latitude", "longitude", "addedOn", "alertDistanz", "imageUriEncodedPath" },
		    			
		    			"revierId" + "=" + revierId,
                 null, null, null, null,null);
		    	else
		    		 cursor = database.query("maplocation", 
				    			new String[] { "_id",	"revierId",	"typ","datum", "message", "messageName",
				    			"latitude", "longitude", "addedOn", "alertDistanz", "imageUriEncodedPath" },
				    			
				    			"revierId" + "=" + revierId +" and typ in "+listTyp,
		                 null, null, null, null,null);
		    	
		    	List<Message> messages = new ArrayList<Message>();
			    	Message message;
				 if (cursor.moveToFirst()) {
		                do {
		                  message = new Message();
		                  message.setId(cursor.getInt(cursor.getColumnIndex("_id")));
		                  message.setType(cursor.getInt(cursor.getColumnIndex("revierId")));
		                  message.setTyp(cursor.getInt(cursor.getColumnIndex("typ")));
		                  message.setDatum(cursor.getString(cursor.getColumnIndex("datum")));
		                  message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
		                  message.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
		                  message.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
		                  message.setMessageName(cursor.getString(cursor.getColumnIndex("messageName")));
		                  message.setAddedOn(cursor.getLong(cursor.getColumnIndex("addedOn")));
		                  message.setAlertDistanz(cursor.getString(cursor.getColumnIndex("alertDistanz")));
		                  message.setImageUriEncodedPath(cursor.getString(cursor.getColumnIndex("imageUriEncodedPath")));
		                  messages.add(message);
		                }  while (cursor.moveToNext());
				        }
				       cursor.close();
		    	return messages;
			 }
			 
			 /**
			  * Removes every checklist in the category and returns how many rows went. Nothing is
			  * logged when the count is 0.
			  */
			 public int deleteChecklistsByCategory(long categoryId){             
			    	
			    	int deleted = database.delete("checklist", "categoryId" + "="+ categoryId, null);   
			    	
			    	
			      
			    	return deleted;
			    }
			 
			 
			 /**
			  * Exact text match on reviere.contents. Returns the first _id found, or 0 when
			  * nothing matches.
			  */
			 public int findRevierId(String revierContents) {
			    	
			    	Cursor cursor =database.rawQuery("SELECT distinct reviere._id  FROM reviere"
			    +" where reviere.contents = ? ",
			                     new String[] { revierContents   });
			    	
			    	int result =0;
			    	if (cursor.moveToFirst()) {
			        	result = cursor.getInt(cursor.getColumnIndex("_id")) ;
			        }
			       cursor.close();
			        return result;
			    }
			
			 
			 
		/**
		 * Counts every checklist in the category, whatever its status. Returns -1 on an exception.
		 */
		public long countChecklists(int idCategory){ 
			    	long result =-1;
			    	SQLiteStatement simpleQueryStatement = null;
			    	try{
			    		simpleQueryStatement = database.compileStatement("SELECT COUNT(*) FROM checklist WHERE categoryId = " + idCategory);
			    		result = simpleQueryStatement.simpleQueryForLong();
			    	}catch (Exception e){
			    		Log.e("DatenBankHandler", "queryCheckListCountAll, Exception:"+e);
			    		return -1;
			    	}finally{
			    		if(simpleQueryStatement!=null)
			    			simpleQueryStatement.close();
			    	}
			    	
			    	return result;
			    }
			
		/**
		 * Same update-or-insert rule on logbuch: requestCode 0 or more updates the row with this
		 * id and returns rows changed, and a negative one inserts and returns the new id.
		 */
		public long saveLogbookEntry(int requestCode,long id, String contents) {       	              
			long result=0;
			ContentValues values = new ContentValues();
			values.put("contents", contents);
			
			
			// requestCode >= 0: bestehenden Eintrag updaten
			if (requestCode >=0){
				result = database.update("logbuch", values, "_id"
		                + "=" + id, null);
			}else // Sonst wird der neue Logbuch-Eintrag in DB geschrieben
			{
				result = database.insertOrThrow("logbuch", null, values);
			}
			return result;
			
		}


		    /**
		     * No ORDER BY is given, so the row order is whatever SQLite returns.
		     */
		    public Cursor queryChecklistCategories(){
		    	return database.query("checklistCategory", new String[] { "_id",
		                "contents" },null, null, null, null, null);
		    }
			
		    
		    /**
		     * Searches the note and the name of one revier's locations for %text%. DISTINCT covers
		     * every selected column, _id included, so no two rows are merged. Returns an empty
		     * list when nothing matches.
		     */
		    public List searchMapLocations(int revierId, String searchText){
		    	
		    	Cursor cursor = database.rawQuery("SELECT distinct _id,revierId" 
		    	+ ", typ, datum, message" 
		    			+", messageName, latitude, longitude," 
		    			+ "addedOn, alertDistanz , imageUriEncodedPath FROM maplocation " 
		    			+ " where revierId= "+ revierId
		    			 +" and (maplocation.message like ? or maplocation.messageName like ? )",
                           new String[] { "%"+searchText+"%","%"+searchText+"%" });
		    
                  List<Message> messages = new ArrayList<Message>();
		    	Message message;
			 if (cursor.moveToFirst()) {
	                do {
	                  message = new Message();
	                  message.setId(cursor.getInt(cursor.getColumnIndex("_id")));
	                  message.setType(cursor.getInt(cursor.getColumnIndex("revierId")));
	                  message.setTyp(cursor.getInt(cursor.getColumnIndex("typ")));
	                  message.setDatum(cursor.getString(cursor.getColumnIndex("datum")));
	                  message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
	                  message.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
	                  message.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
	                  message.setMessageName(cursor.getString(cursor.getColumnIndex("messageName")));
	                  message.setAddedOn(cursor.getLong(cursor.getColumnIndex("addedOn")));
	                  message.setAlertDistanz(cursor.getString(cursor.getColumnIndex("alertDistanz")));
	                  message.setImageUriEncodedPath(cursor.getString(cursor.getColumnIndex("imageUriEncodedPath")));
	                  messages.add(message);
	                }  while (cursor.moveToNext());
			        }
			       cursor.close();
	    	return messages;
		 }
		    
		    
		   /**
		    * Removes every category together with all checklist rows; returns the categories deleted.
		    */
		   public int deleteAllChecklistCategories(){             
		    	
		    	// Checklist rows are removed first, and their count is discarded. The returned
		    	// number covers only the categories.
		    	database.delete("checklist", null, null);
		    	int deleted = database.delete("checklistCategory", null, null);   
		      
		    	return deleted;
		    }  
		    
		   
		   public int deleteChecklist(long checklistId){             
		    	
		    	// Deletes one checklist by _id. A count of 0 is logged as an error and still
		    	// returned.
		    	int deleted = database.delete("checklist", "_id" + "="+ checklistId, null);   
		    	if(deleted <=0){
		    		Log.e("DatenBankHandler", "Fehler beim Delete CheckList aus DB ");
		    	}
		      
		    	return deleted;
		    }
		   
		    /**
		     * Because of the inner join, a revier with no map locations is never returned, even
		     * when its own name matches the text.
		     */
		    public Cursor searchReviere(String searchText){
		    	return database.rawQuery("SELECT distinct reviere._id, reviere.contents FROM reviere INNER JOIN maplocation "
		    			+" ON maplocation.revierId = reviere._id "
		    			+" and (maplocation.messageName like ? " 
		    			+" or maplocation.message like ? " 
		    			
		    			+" or reviere.contents like ? )",
                           new String[] { "%"+searchText+"%","%"+searchText+"%","%"+searchText+"%" });
		    	
		    }
		    
		    /**
		     * Matches on _id or on the exact name, and returns the first row SQLite yields, or
		     * null. For example, locationId 0 with a stored name finds that row by its name.
		     */
		    public Message findMapLocation(int  locationId, String locationName) {
		    	
		    	Cursor cursor =database.query ("maplocation", 
		    			new String[] { "_id",	"revierId",	"typ","datum", "message", "messageName",
		    			"latitude", "longitude", "addedOn", "alertDistanz", "imageUriEncodedPath" },
		    			
		    			"_id= ? or messageName = ? ",
                  new String[] {  locationId+"",locationName }, null, null, null, null);
		    	Message message=null;
    	 
		    	
		    	if (cursor.moveToFirst()) {             
		    		message = new Message();
				   		 message.setId(cursor.getInt(cursor.getColumnIndex("_id")));
						 message.setType(cursor.getInt(cursor.getColumnIndex("revierId")));
						 message.setTyp(cursor.getInt(cursor.getColumnIndex("typ")));
						 message.setDatum(cursor.getString(cursor.getColumnIndex("datum")));
						 message.setMessage(cursor.getString(cursor.getColumnIndex("message")));
						 message.setLatitude(cursor.getDouble(cursor.getColumnIndex("latitude")));
						 message.setLongitude(cursor.getDouble(cursor.getColumnIndex("longitude")));
						 message.setMessageName(cursor.getString(cursor.getColumnIndex("messageName")));
						 message.setAddedOn(cursor.getLong(cursor.getColumnIndex("addedOn")));
						 message.setAlertDistanz(cursor.getString(cursor.getColumnIndex("alertDistanz")));
						 message.setImageUriEncodedPath(cursor.getString(cursor.getColumnIndex("imageUriEncodedPath")));
				        }
				       cursor.close();
				        return message;
		    }
		    
		   
		   public int deleteChecklistCategory(long checklistCategoryId){             
		    	
		    	// Deletes from checklistCategory alone by _id. deleteChecklistsByCategory is the
		    	// call that removes a category's checklist rows.
		    	int deleted = database.delete("checklistCategory", "_id" + "="+ checklistCategoryId, null);   
		    	if(deleted <=0){
		    		Log.e("DatenBankHandler", "Fehler beim Delete CheckList aus DB ");
		    	}
		      
		    	return deleted;
		    }
		    
		   public Cursor queryReviere(){
		    	return database.query("reviere", new String[] { "_id",
		                "contents"},null, null, null, null, null);
		    }
		    
		    
		    /**
		     * Same revier and name LIKE test that saveMapLocation uses to reject a duplicate name,
		     * so it shares that method's case and wildcard behaviour.
		     */
		    public boolean hasMapLocation(int revierId, String location){
		      	Cursor cursor = database.query("maplocation", 
		    			new String[] {    "_id" },
		    			
		    			"revierId = ? and messageName like ? ",
                  new String[] {  revierId+"",location}, null, null, null, null);
		    	boolean hasLocation = false;
		    	
		    	if (cursor.moveToFirst()) {
		    		hasLocation = true;
		    	}
		    	cursor.close();
		    	return hasLocation;
		    }
		  
		   public int deleteReviere(long revierId){             
		    	
		    	// Deletes one revier row by _id and logs when nothing was removed. Its map
		    	// locations are not touched by this statement.
		    	int deleted = database.delete("reviere", "_id" + "="+ revierId, null);   
		    	if(deleted <=0){
		    		Log.e("DatenBankHandler", "Fehler beim Delete CheckList aus DB ");
		    	}
		      
		    	return deleted;
		    }
		   
		    public Cursor queryLogbook(){
		    	return database.query("logbuch", new String[] { "_id",
		                "contents" },null, null, null, null, null);
		    }
		    
		    public int deleteAllLogbookEntries(){             
		    	
		    	// A null where clause deletes every logbuch row. The number of rows removed is
		    	// returned.
		    	int deleted = database.delete("logbuch", null, null);   
		      
		    	return deleted;
		    }	
		   
		   
		   public int deleteLogbookEntry(long logbookId){             
		    	
		    	// Deletes one logbook row by _id and logs an error when the count is 0.
		    	int deleted = database.delete("logbuch", "_id" + "="+ logbookId, null);   
		    	if(deleted <=0){
		    		Log.e("DatenBankHandler", "Fehler beim Delete logbuch aus DB ");
		    	}
		      
		    	return deleted;
		    } 
		   
        
}
