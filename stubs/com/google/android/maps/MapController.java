// Stand-in for com.google.android.maps.MapController (Google Maps API v1, not served): changes the
// centre and zoom level of its MapView (at once, without animation) and lays the map out again.
package com.google.android.maps;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void animateTo(GeoPoint point) {
		setCenter(point);
	}

	public void setCenter(GeoPoint point) {
		mapView.setMapCenter(point);
	}

	/** Sets the zoom level (kept within 1..max) and returns the level set. */
	public int setZoom(int zoomLevel) {
		return mapView.setZoomLevel(zoomLevel);
	}

	/** Zooms to the closest level at which the spans (microdegrees) fit into the view. */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		int zoom = mapView.getMaxZoomLevel();
		while (zoom > 1 && (mapView.toPixelDistance(latSpanE6, zoom) > mapView.getHeight()
				|| mapView.toPixelDistance(lonSpanE6, zoom) > mapView.getWidth())) {
			zoom--;
		}
		setZoom(zoom);
	}

	public boolean zoomIn() {
		int zoom = mapView.getZoomLevel();
		return setZoom(zoom + 1) != zoom;
	}

	public boolean zoomOut() {
		int zoom = mapView.getZoomLevel();
		return setZoom(zoom - 1) != zoom;
	}
}
