/*
 * Fetches five FTP settings from a web service in the background, stores each in the default
 * shared preferences, then copies them into the activity's FTP fields. Each setting is requested
 * at serviceUrl plus its preference key. The answer must be a JSON array whose element 1 names
 * this client and key and whose element 2 holds the value. A toast is shown before the work
 * starts, and startFileListing runs afterwards on the UI thread, so the listing sees the fields
 * set here.
 */
package ch.quadera.mobile.commons.checkList;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import ch.quadera.mobile.HouseBoat.R;
import ch.quadera.mobile.commons.activities.EBoatPreferencesActivity;

import org.json.JSONArray;
import org.json.JSONException;

final class SyncSettingsTask extends AsyncTask<Void,Void,Boolean>
{
	private CheckListCategoryActivity activity;
	private Context context;
	public SyncSettingsTask(CheckListCategoryActivity mainActivity,Activity listActivity)
	{
		super();
		this.activity = mainActivity;
		this.context = listActivity;
	}

	/**
	 * Returns false only when an exception escapes the per-setting JSON handling, such as one
	 * thrown by callWebService. Settings committed before that point stay stored.
	 */
	private Boolean syncSettings()
	{
		String strResult;

		try
		{
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
			// Settings aus dem WebService lesen und in den Preferences ablegen

			// FTP-Host
			strResult = CheckListCategoryActivity.callWebService(activity.serviceUrl + EBoatPreferencesActivity.PREF_FTP_HOST);
			// A null or empty answer leaves the stored host as it was.
			if ((strResult != null) && (strResult.length() > 0))
			{
				 try
				 {
					JSONArray array = new JSONArray(strResult);
					// The answer is accepted only when element 1 equals clientId, then "_", then
					// the key: with clientId "7" it must read "7_" followed by PREF_FTP_HOST.
					// Otherwise nothing is written.
					if (array.getString(1).equals(activity.clientId + "_" + EBoatPreferencesActivity.PREF_FTP_HOST))
					{
						SharedPreferences.Editor editor = settings.edit();
						editor.putString(EBoatPreferencesActivity.PREF_FTP_HOST, array.getString(2));
						// Each setting is committed on its own, so a later failure does not undo
						// settings already written.
						editor.commit();
					}
				 } catch (JSONException e) {
					 Log.e("JSON", "There was an error parsing the JSON", e);
				 }
			}
			// FTP-Directory
			strResult = CheckListCategoryActivity.callWebService(activity.serviceUrl + EBoatPreferencesActivity.PREF_FTP_DIRECTORY);
			if ((strResult != null) && (strResult.length() > 0))
			{
				 try
				 {
					JSONArray array = new JSONArray(strResult);
					if (array.getString(1).equals(activity.clientId + "_" + EBoatPreferencesActivity.PREF_FTP_DIRECTORY))
					{
						SharedPreferences.Editor editor = settings.edit();
						editor.putString(EBoatPreferencesActivity.PREF_FTP_DIRECTORY, array.getString(2));
						editor.commit();
					}
				 } catch (JSONException e) {
					 Log.e("CheckListCategoryActivity", "There was an error parsing the JSON", e);
				 }
			}
			// FTP-User
			strResult = CheckListCategoryActivity.callWebService(activity.serviceUrl + EBoatPreferencesActivity.PREF_FTP_USER);
			if ((strResult != null) && (strResult.length() > 0))
			{
				 try
				 {
					JSONArray array = new JSONArray(strResult);
					if (array.getString(1).equals(activity.clientId + "_" + EBoatPreferencesActivity.PREF_FTP_USER))
					{
						SharedPreferences.Editor editor = settings.edit();
						editor.putString(EBoatPreferencesActivity.PREF_FTP_USER, array.getString(2));
						editor.commit();
					}
				 } catch (JSONException e) {
					 Log.e("CheckListCategoryActivity", "There was an error parsing the JSON", e);
				 }
			}
			// FTP-Password
			strResult = CheckListCategoryActivity.callWebService(activity.serviceUrl + EBoatPreferencesActivity.PREF_FTP_PASSWORD);
			if ((strResult != null) && (strResult.length() > 0))
			{
				 try
				 {
					JSONArray array = new JSONArray(strResult);
					if (array.getString(1).equals(activity.clientId + "_" + EBoatPreferencesActivity.PREF_FTP_PASSWORD))
					{
						SharedPreferences.Editor editor = settings.edit();
						editor.putString(EBoatPreferencesActivity.PREF_FTP_PASSWORD, array.getString(2));
						editor.commit();
					}
				 } catch (JSONException e) {
					 Log.e("CheckListCategoryActivity", "There was an error parsing the JSON", e);
				 }
			}
			// FTP-Export-Directory
			strResult = CheckListCategoryActivity.callWebService(activity.serviceUrl + EBoatPreferencesActivity.PREF_FTP_UPLOAD_DIR);
			if ((strResult != null) && (strResult.length() > 0))
			{
				 try
				 {
					JSONArray array = new JSONArray(strResult);
					if (array.getString(1).equals(activity.clientId + "_" + EBoatPreferencesActivity.PREF_FTP_UPLOAD_DIR))
					{
						SharedPreferences.Editor editor = settings.edit();
						editor.putString(EBoatPreferencesActivity.PREF_FTP_UPLOAD_DIR, array.getString(2));
						editor.commit();
					}
				 } catch (JSONException e) {
					 Log.e("CheckListCategoryActivity", "There was an error parsing the JSON", e);
				 }
			}

			// Preferences einlesen
			activity.ftpServer = settings.getString(EBoatPreferencesActivity.PREF_FTP_HOST, "");
			activity.ftpPassword = settings.getString(EBoatPreferencesActivity.PREF_FTP_PASSWORD, "");
			activity.ftpExportSetting = settings.getString(EBoatPreferencesActivity.PREF_FTP_UPLOAD_DIR, "");
			// ftpImportSetting is the remote directory that the download threads pass to
			// FtpTransfer.downloadFile.
			activity.ftpImportSetting = settings.getString(EBoatPreferencesActivity.PREF_FTP_DIRECTORY, "");
			activity.ftpUser = settings.getString(EBoatPreferencesActivity.PREF_FTP_USER, "");
		}
		catch(Exception e)
		{
			Log.e("CheckListCategoryActivity", "CallWebService, e:" + e);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	@Override
	protected final Boolean doInBackground(Void... params) {
		return syncSettings();
	}

	@Override
	protected final void onPreExecute()
	{
		// Runs on the UI thread before doInBackground. Only a toast is shown, not a dialog.
		Log.d("CheckListCategoryActivity", "CallWebService for Sync; Start");
		Toast.makeText(activity,activity.getString(R.string.WEBSERVICE_SYNC_EINSTELLUNGEN), Toast.LENGTH_LONG).show();
	}

	@Override
	protected final void onPostExecute(Boolean result)
	{
		Log.d("CheckListCategoryActivity", "CallWebService for Sync; End");
		// startFileListing is called whether the sync succeeded or not, since result is not read.
		activity.startFileListing();
	}

}
