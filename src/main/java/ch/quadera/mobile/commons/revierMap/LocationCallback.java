package ch.quadera.mobile.commons.revierMap;

import android.location.Location;

/**
 * Receives the found location as a Location once it is available.
 */
public interface LocationCallback {
	/**
	 * Der gefundene Standort wird zurueckgegeben.
	 *
	 * @param location Standort
	 */
	public void onLocation(Location location);
}
