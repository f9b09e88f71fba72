// Stand-in for com.google.android.maps.Projection (Google Maps API v1, not served): turns a pixel
// of the MapView into the point the view places there (the inverse of MapView's child placement).
package com.google.android.maps;

public class Projection {

	private final MapView mapView;

	Projection(MapView mapView) {
		this.mapView = mapView;
	}

	public GeoPoint fromPixels(int x, int y) {
		return mapView.fromPixels(x, y);
	}
}
