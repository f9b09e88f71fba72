/*
 * Creates and upgrades the app's SQLite schema of five tables: checklist categories, checklist
 * items, logbook, reviere, and map locations. SQLiteOpenHelper calls onCreate when the database
 * file is new and onUpgrade when the stored version is lower than the one passed to the
 * constructor.
 */
package ch.quadera.mobile.commons.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public final class DatabaseHelper extends SQLiteOpenHelper {

    public DatabaseHelper(Context context, String databaseName) {
        // Schema version 1; raising it makes existing databases go through onUpgrade when next
        // opened.
        super(context, databaseName, null, 1);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        Log.d("MyDatabaseHelper", "onCreate");
        // Each _id INTEGER PRIMARY KEY aliases SQLite's rowid, so inserts that omit it get a new
        // id automatically.
        db.execSQL("CREATE TABLE checklistCategory ( _id INTEGER PRIMARY KEY, contents TEXT, addedOn INTEGER, imageUriEncodedPath TEXT );");
        // status defaults to 0 when an insert leaves it out.
        db.execSQL("CREATE TABLE checklist ( _id INTEGER PRIMARY KEY, categoryId INTEGER, name TEXT, contents TEXT, status INTEGER default 0, addedOn INTEGER, datum TEXT, alertTime TEXT, listOrder int, imageUriEncodedPath TEXT,  videoUriEncodedPath TEXT );");
        // contents holds the "day-month-year label" string built by LogEntrySaveListener, which
        // LogBuchActivity splits back into its parts.
        db.execSQL("CREATE TABLE logbuch ( _id INTEGER PRIMARY KEY, contents TEXT);");
        db.execSQL("CREATE TABLE reviere ( _id INTEGER PRIMARY KEY, contents TEXT, addedOn INTEGER, imageUriEncodedPath TEXT );");
        // Latitude and longitude are stored as DOUBLE, while alertDistanz is kept as text.
        db.execSQL("CREATE TABLE maplocation ( _id INTEGER PRIMARY KEY, revierId INTEGER, typ INTEGER, datum TEXT, message TEXT, messageName TEXT, latitude DOUBLE, longitude DOUBLE, addedOn INTEGER, alertDistanz TEXT, imageUriEncodedPath TEXT );");
    }

    @Override
    public final void onOpen(SQLiteDatabase db) {
        Log.d("MyDatabaseHelper", "onOpen");
    }

    // Drops all tables and recreates them, discarding existing data.
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + "checklistCategory");
        db.execSQL("DROP TABLE IF EXISTS " + "checklist");
        db.execSQL("DROP TABLE IF EXISTS " + "logbuch");
        db.execSQL("DROP TABLE IF EXISTS " + "reviere");
        db.execSQL("DROP TABLE IF EXISTS " + "maplocation");
        // Recreating through onCreate keeps the upgraded schema the same as a fresh install.
        onCreate(db);
    }
}
