// Stand-in for com.google.android.maps.MapActivity (Google Maps API v1, not served): a plain
// Activity whose subclasses say whether a route is displayed.
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
