/*
 * Deletes every checklist row of one category in the background, along with each picture file
 * whose reference count is zero, while a progress dialog is shown. The category id is param[0] of
 * execute. onPreExecute shows the dialog on the UI thread. doInBackground removes files first and
 * then rows. onPostExecute requeries the list's cursor, shows a toast if the delete failed and
 * dismisses the dialog.
 */
package ch.quadera.mobile.commons.checkList;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.CursorAdapter;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.application.CommonApplication;

import java.io.File;

final class DeleteAllItemsTask extends AsyncTask<Integer,Void,Boolean>
{
	/**
	 * Owner activity: supplies the application's database adapter, mediaDir, strings and the list
	 * adapter that is refreshed afterwards.
	 */
	private CheckListActivity activity;
	private Context context;
	// Eigenes Dialog mit "inderterminate type"
	private ProgressDialog progressDialog;

	public DeleteAllItemsTask(CheckListActivity mainActivity, ListActivity listActivity)
	{
		super();
		activity = mainActivity;
		context = listActivity;
		progressDialog = new ProgressDialog(listActivity);
	}

    /**
     * Returns false if any exception is thrown along the way, true otherwise. The rows are removed
     * only after the whole cursor has been walked.
     */
    private Boolean deleteCategoryItems(Integer... param)
	{
        try
        {
        	Log.d("CheckListActivity", "DatenBankDeleteAllTask doInBackground");
        	Log.d("CheckListActivity", "Categroy:" + param[0].intValue() + ", wird gel\u00f6scht");
			// Historie Bilder loeschen,
			// aber nur wenn sie nicht mehr verknuepft sind!
        	Cursor cursor = ((CommonApplication)activity.getApplication()).getDbAdapter().queryChecklistsByCategory((long)param[0].intValue());
			// Picture files are handled before deleteChecklistsByCategory, while the rows can still be
			// read.
			if (cursor != null)
			{
				if (cursor.moveToFirst())
				{
					do
					{
						String imageFileName = null;
						// Only bare file names in mediaDir are deleted. Names with a
						// separator point elsewhere and are kept, as are null or empty names.
						imageFileName =
							cursor.getString(cursor.getColumnIndex("imageUriEncodedPath"));
						// Nur Bilder ohne Pfadangabe im Bild-Verzeichnis loeschen
						if ((imageFileName != null) && (imageFileName.equals("") == false) && (imageFileName.contains(File.separator) == false))
						{
							// Only a reference count of 0 lets the file be deleted. Any other
							// count keeps the file and logs its name.
							long num =
								((CommonApplication)activity.getApplication()).getDbAdapter().countImageReferences((long)cursor.getInt(cursor.getColumnIndex("_id")),cursor.getString(cursor.getColumnIndex("imageUriEncodedPath")));
							if (num == 0)
							{
								// mediaDir is joined by plain string concatenation, so it must end
								// with a separator: "dir/" plus "a.jpg" gives "dir/a.jpg".
								File file = new File(activity.mediaDir + imageFileName);
								file.delete();
							}
							else
							{
								Log.i("CheckListActivity",activity.getString(R.string.Bild) + imageFileName + activity.getString(R.string.wurde_nichtgeloescht_weil_verknuepft));
							}
						}
					}
					while (cursor.moveToNext());
				}
			}
			if (cursor != null)
				cursor.close();
			((CommonApplication)activity.getApplication()).getDbAdapter().deleteChecklistsByCategory((long)param[0].intValue());
        }
        catch (Exception e)
        {
        	Log.e("CheckListActivity", "DatenBankDeleteAllTask, e:" + e);
        	e.printStackTrace();
        	return false;
        }
		return true;
    }
    @Override
    protected final Boolean doInBackground(Integer... param) {
        return deleteCategoryItems(param);
    }

    @Override
    protected final void onPreExecute() 
    {
        progressDialog.setMessage(activity.getString(R.string.Daten_Loeschen));
        progressDialog.show();
    }

    @Override
    protected final void onPostExecute(Boolean result)
    {
		CursorAdapter adapterDelete = (CursorAdapter)activity.getListAdapter();
		Cursor cursorDelete = adapterDelete.getCursor();
		// The requery runs whether or not the delete succeeded, so the list shows what is actually
		// left in the database.
		cursorDelete.requery();
		if (!result)
			Toast.makeText(activity, activity.getString(R.string.Koennte_nicht_geloescht_werden), Toast.LENGTH_LONG).show();
		// Progress-Dialog loeschen,
		if (progressDialog.isShowing()) 
			progressDialog.dismiss();
    }
}
