/*
 * Reloads the current category's checklist rows into activity.cursor in the background, then
 * installs a new CheckListAdapter over that cursor as the list adapter. A progress dialog is shown
 * from onPreExecute until onPostExecute.
 */
package ch.quadera.mobile.commons.checkList;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.application.CommonApplication;

final class LoadItemsTask extends AsyncTask<Void,Void,Boolean>
{
	private CheckListActivity activity;
	private Context context;
	// Eigenes Dialog mit "inderterminate type" um die Long-Operation asynchron
	// zu startet.
	private ProgressDialog progressDialog;
	public LoadItemsTask(CheckListActivity mainActivity, ListActivity listActivity)
	{
		super();
		this.activity = mainActivity;
		this.context = listActivity;
		this.progressDialog = new ProgressDialog(listActivity);
	}

    private Boolean loadFromDatabase()
	{
        try
        {
          // Sets the shared activity.cursor from the worker thread. It is read on the UI thread
          // only in onPostExecute, after this method returns.
          activity.cursor = ((CommonApplication)activity.getApplication()).getDbAdapter().queryChecklistsByCategory((long)activity.categoryId);
        }
        catch (Exception e)
        {
        	Log.e("CheckListActivity", "DatenBankQueryTask, e:" + e);
        	return false;
        }
		return true;
    }
    @Override
    protected final Boolean doInBackground(Void... params) {
        return loadFromDatabase();
    }

    @Override
    protected final void onPreExecute()
    {
        progressDialog.setMessage(activity.getString(R.string.Daten_aktualisieren));
        progressDialog.show();
    }

    @Override
    protected final void onPostExecute(Boolean result)
    {
   		// Adapter mit neuen Items setzen
    	activity.itemAdapter = new CheckListAdapter(activity, context, activity.cursor);
		// The result is not read here, so after a failed query the adapter is built on whatever
		// activity.cursor held before.
		activity.setListAdapter(activity.itemAdapter);
		// Progress-Dialog loeschen
		if (progressDialog.isShowing())
			progressDialog.dismiss();
    }
}
