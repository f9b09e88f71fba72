/*
 * Dialog button handler that opens the system location-source settings screen, started through the
 * owning LocationFinder's activity so that activity gets a result back.
 */
package ch.quadera.mobile.commons.revierMap;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class LocationSettingsListener implements DialogInterface.OnClickListener {
  private LocationFinder owner;

  LocationSettingsListener(LocationFinder theOwner) {
    this.owner = theOwner;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    Intent myIntent = new Intent();
    myIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    // Request code 13 is the value the activity's result callback receives to recognise the return
    // from the settings screen.
    this.owner.activity.startActivityForResult(myIntent, 13);
  }
}
