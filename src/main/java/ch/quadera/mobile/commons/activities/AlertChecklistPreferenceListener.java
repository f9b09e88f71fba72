/*
 * Starts AlarmService when the checklist-alert preference is clicked. The EBoatPreferencesActivity
 * that registers this listener is the Context used for the intent and for starting the service.
 */
package ch.quadera.mobile.commons.activities;

import android.content.Intent;
import android.preference.Preference;
import android.util.Log;

import ch.quadera.mobile.commons.service.AlarmService;

final class AlertChecklistPreferenceListener implements
		Preference.OnPreferenceClickListener {
	private EBoatPreferencesActivity activity;

	AlertChecklistPreferenceListener(EBoatPreferencesActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onPreferenceClick(Preference preference) {
		Log.d(EBoatPreferencesActivity.TAG, "KEY_ALERT_CHECKLISTPREF has changed");
		Intent serviceIntent = new Intent(activity, AlarmService.class);
		activity.startService(serviceIntent);
		// Returning true tells the preference framework the click was handled.
		return true;
	}
}
