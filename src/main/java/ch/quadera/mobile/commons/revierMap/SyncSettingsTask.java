/*
 * Refreshes the five FTP settings from a web service on a background thread and then lists files.
 * onPreExecute shows a toast, doInBackground runs syncSettings, and onPostExecute calls
 * activity.listFiles whatever the outcome. For each preference key one request is made, and the
 * answer is stored under that key only when it is tagged for this device. Finally all five keys
 * are read back into the activity's ftp fields, which the transfer threads use.
 */
package ch.quadera.mobile.commons.revierMap;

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

/**
 * Fetches the transfer settings from the web service, stores those meant
 * for this device in the shared preferences and loads them into the activity.
 */
final class SyncSettingsTask extends AsyncTask<Object, Object, Object>
{
	private RevierMapListActivity activity;

	/**
	 * Source of the default shared preferences; the activity supplies the URL, the device id and
	 * the fields to fill.
	 */
	private Context context;

	public SyncSettingsTask(final RevierMapListActivity activity,
			final Activity context)
	{
		super();
		this.activity = activity;
		this.context = context;
	}

	/**
	 * Returns true once all steps ran. Any exception other than a JSONException aborts the
	 * remaining keys, skips reloading the fields and returns false.
	 */
	private Boolean syncSettings()
	{
		try
		{
			final SharedPreferences prefs = PreferenceManager
					.getDefaultSharedPreferences(context);

			// The request URL is webServiceUrl with the preference key appended; String.valueOf
			// turns a null URL into the text null.
			String json = RevierMapListActivity.callWebService(new StringBuilder(
					String.valueOf(this.activity.webServiceUrl)).append(
					EBoatPreferencesActivity.PREF_FTP_HOST).toString());
			// A null or empty answer leaves the stored preference untouched.
			if (json != null && json.length() > 0)
			{
				try
				{
					// The answer is a JSON array whose element 1 is a tag and element 2 the value:
					// with device id d1 and key K, the tag must read d1_K.
					final JSONArray jArray = new JSONArray(json);
					final String deviceId = jArray.getString(1);
					// A tag for another device or key leaves the preference unchanged.
					if (deviceId.equals(new StringBuilder(
							String.valueOf(this.activity.deviceId)).append("_")
							.append(EBoatPreferencesActivity.PREF_FTP_HOST).toString()))
					{
						final SharedPreferences.Editor editor = prefs.edit();
						editor.putString(EBoatPreferencesActivity.PREF_FTP_HOST,
								jArray.getString(2));
						// commit writes synchronously; this runs on the background thread.
						editor.commit();
					}
				}
				catch (final JSONException e)
				{
					// A malformed answer only skips this key; the later keys are still fetched.
					Log.e("JSON", "There was an error parsing the JSON", e);
				}
			}

			// Same fetch, tag check and store for the upload directory.
			json = RevierMapListActivity.callWebService(new StringBuilder(
					String.valueOf(this.activity.webServiceUrl)).append(
					EBoatPreferencesActivity.PREF_FTP_UPLOAD_DIR).toString());
			if (json != null && json.length() > 0)
			{
				try
				{
					final JSONArray jArray = new JSONArray(json);
					final String deviceId = jArray.getString(1);
					if (deviceId.equals(new StringBuilder(
							String.valueOf(this.activity.deviceId)).append("_")
							.append(EBoatPreferencesActivity.PREF_FTP_UPLOAD_DIR).toString()))
					{
						final SharedPreferences.Editor editor = prefs.edit();
						editor.putString(EBoatPreferencesActivity.PREF_FTP_UPLOAD_DIR,
								jArray.getString(2));
						editor.commit();
					}
				}
				catch (final JSONException e)
				{
					Log.e("RevierMapListActivity",
							"There was an error parsing the JSON", e);
				}
			}

			// Same steps for the download directory.
			json = RevierMapListActivity.callWebService(new StringBuilder(
					String.valueOf(this.activity.webServiceUrl)).append(
					EBoatPreferencesActivity.PREF_FTP_DOWNLOAD_DIR).toString());
			if (json != null && json.length() > 0)
			{
				try
				{
					final JSONArray jArray = new JSONArray(json);
					final String deviceId = jArray.getString(1);
					if (deviceId.equals(new StringBuilder(
							String.valueOf(this.activity.deviceId)).append("_")
							.append(EBoatPreferencesActivity.PREF_FTP_DOWNLOAD_DIR).toString()))
					{
						final SharedPreferences.Editor editor = prefs.edit();
						editor.putString(EBoatPreferencesActivity.PREF_FTP_DOWNLOAD_DIR,
								jArray.getString(2));
						editor.commit();
					}
				}
				catch (final JSONException e)
				{
					Log.e("RevierMapListActivity",
							"There was an error parsing the JSON", e);
				}
			}

			// Same steps for the user name.
			json = RevierMapListActivity.callWebService(new StringBuilder(
					String.valueOf(this.activity.webServiceUrl)).append(
					EBoatPreferencesActivity.PREF_FTP_USER).toString());
			if (json != null && json.length() > 0)
			{
				try
				{
					final JSONArray jArray = new JSONArray(json);
					final String deviceId = jArray.getString(1);
					if (deviceId.equals(new StringBuilder(
							String.valueOf(this.activity.deviceId)).append("_")
							.append(EBoatPreferencesActivity.PREF_FTP_USER).toString()))
					{
						final SharedPreferences.Editor editor = prefs.edit();
						editor.putString(EBoatPreferencesActivity.PREF_FTP_USER,
								jArray.getString(2));
						editor.commit();
					}
				}
				catch (final JSONException e)
				{
					Log.e("RevierMapListActivity",
							"There was an error parsing the JSON", e);
				}
			}

			// Same steps for the password.
			json = RevierMapListActivity.callWebService(new StringBuilder(
					String.valueOf(this.activity.webServiceUrl)).append(
					EBoatPreferencesActivity.PREF_FTP_PASSWORD).toString());
			if (json != null && json.length() > 0)
			{
				try
				{
					final JSONArray jArray = new JSONArray(json);
					final String deviceId = jArray.getString(1);
					if (deviceId
							.equals(new StringBuilder(
									String.valueOf(this.activity.deviceId))
									.append("_").append(
											EBoatPreferencesActivity.PREF_FTP_PASSWORD)
									.toString()))
					{
						final SharedPreferences.Editor editor = prefs.edit();
						editor.putString(EBoatPreferencesActivity.PREF_FTP_PASSWORD,
								jArray.getString(2));
						editor.commit();
					}
				}
				catch (final JSONException e)
				{
					Log.e("RevierMapListActivity",
							"There was an error parsing the JSON", e);
				}
			}

			// Einstellungen aus SharedPreferences holen
			this.activity.ftpHost = prefs.getString(
					EBoatPreferencesActivity.PREF_FTP_HOST, "");
			// Keys that were never stored read as empty strings.
			this.activity.ftpUser = prefs.getString(
					EBoatPreferencesActivity.PREF_FTP_USER, "");
			this.activity.ftpPassword = prefs.getString(
					EBoatPreferencesActivity.PREF_FTP_PASSWORD, "");
			this.activity.ftpUploadDir = prefs.getString(
					EBoatPreferencesActivity.PREF_FTP_UPLOAD_DIR, "");
			this.activity.ftpDownloadDir = prefs.getString(
					EBoatPreferencesActivity.PREF_FTP_DOWNLOAD_DIR, "");
		}
		catch (final Exception e)
		{
			// Such a failure leaves the ftp fields as they were before the task.
			Log.e("RevierMapListActivity", "CallWebService, e:" + e);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	protected final Object doInBackground(final Object... params)
	{
		// The Boolean result is not used by onPostExecute.
		return syncSettings();

	}

	@Override
	protected final void onPostExecute(final Object result)
	{
		Log.d("RevierMapListActivity",
				"CallWebService for Sync; End");
		// Runs on the UI thread after the background work, also when syncSettings returned false.
		this.activity.listFiles();
	}

	@Override
	protected final void onPreExecute()
	{
		Log.d("RevierMapListActivity",
				"CallWebService for Sync; Start");
		// Shown on the UI thread before the requests begin.
		Toast
				.makeText(this.activity,
						this.activity
								.getString(R.string.WEBSERVICE_SYNC_EINSTELLUNGEN),
						Toast.LENGTH_LONG).show();
	}
}
