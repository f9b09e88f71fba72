package ch.quadera.mobile.commons.revierMap;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.application.CommonApplication;

import com.google.android.maps.MapActivity;

/**
 * Background Process zum Laden der Locationen in den Speicher.
 * 
 *
 */
final class LoadMessagesTask extends AsyncTask{

	private Context context;
	private ProgressDialog progressDialog;
	private RevierMapActivity activity;
	/**
	 * Konstruktor der Klasse.
	 * 
	 * @param revierMapActivity this
	 * @param context mapContext
	 */
	public LoadMessagesTask(RevierMapActivity revierMapActivity, MapActivity context) {
		super();
		activity = revierMapActivity;
		this.context = context;
		progressDialog = new ProgressDialog(this.context);		
	}

	/**
	 * Laed die Locationen in den Speicher.
	 * 
	 * @param params params[0] enthaelt die Abfrage.
	 * @return True wenne es die Locationen gelesen hat.
	 */
	private Boolean loadMessages(String... params) {
	    // Any exception is logged and turns into false; messages then keeps its previous value.
	    try {
	    	CommonApplication app = ((CommonApplication)activity.getApplication());
    		activity.messages = app.getDbAdapter().queryMapLocations(activity.revierId, params[0]);    		
	        Log.d("RevierMapActivity", "UpdateMessagesTask, "+activity.messages.size()+" Locations gelesen");
	    } catch (Exception e) {
            Log.e("RevierMapActivity", "UpdateMessagesTask, e:"+e);
	    	return false;
	    } 
		return true;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The cast only succeeds when execute() gets a String[], as LayerSelectListener
		// passes; params[0] is the query.
		return loadMessages((String[])params);
	}

	@Override
	protected final void onPostExecute(Object result) {	
		// Markers are refreshed whether or not loading succeeded; the result is not checked.
		activity.redrawMessages();		
		if(progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	protected final void onPreExecute() {
		progressDialog.setMessage(activity.getString(R.string.Locations_lesen));
		progressDialog.show();
	}
	
}
