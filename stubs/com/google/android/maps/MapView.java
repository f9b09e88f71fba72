// Stand-in for com.google.android.maps.MapView (Google Maps API v1, not served): no tiles, a plain
// background colour. It lays out each child whose LayoutParams are MODE_MAP at its point, seen
// from the map's centre with a linear projection: at zoom level 1 the 360 degrees of longitude
// are 256 pixels wide, and each further level doubles the pixels per degree. Other children are
// laid out at the top left.
package com.google.android.maps;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class MapView extends ViewGroup {

	private static final int MAX_ZOOM_LEVEL = 21;

	private final MapController controller = new MapController(this);
	private final Projection projection = new Projection(this);
	private GeoPoint center = new GeoPoint(0, 0);
	private int zoomLevel = 1;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setSatellite(false);
	}

	public MapController getController() {
		return controller;
	}

	public Projection getProjection() {
		return projection;
	}

	public int getMaxZoomLevel() {
		return MAX_ZOOM_LEVEL;
	}

	public int getZoomLevel() {
		return zoomLevel;
	}

	/** Satellite view only changes the background colour here. */
	public void setSatellite(boolean on) {
		setBackgroundColor(on ? Color.rgb(58, 95, 58) : Color.rgb(232, 228, 216));
	}

	/** No street view layer in this stand-in. */
	public void setStreetView(boolean on) {
	}

	/** No zoom controls in this stand-in. */
	public void setBuiltInZoomControls(boolean on) {
	}

	void setMapCenter(GeoPoint point) {
		center = point;
		requestLayout();
		invalidate();
	}

	int setZoomLevel(int zoom) {
		zoomLevel = Math.max(1, Math.min(MAX_ZOOM_LEVEL, zoom));
		requestLayout();
		invalidate();
		return zoomLevel;
	}

	private static double pixelsPerDegree(int zoom) {
		return 256.0 * Math.pow(2, zoom - 1) / 360.0;
	}

	/** Pixels that a distance in microdegrees covers at the given zoom level. */
	double toPixelDistance(int e6, int zoom) {
		return Math.abs((double) e6) / 1E6 * pixelsPerDegree(zoom);
	}

	GeoPoint fromPixels(int x, int y) {
		double degreesPerPixel = 1 / pixelsPerDegree(zoomLevel);
		return new GeoPoint(
				(int) Math.round(center.getLatitudeE6() - (y - getHeight() / 2) * degreesPerPixel * 1E6),
				(int) Math.round(center.getLongitudeE6() + (x - getWidth() / 2) * degreesPerPixel * 1E6));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		double ppd = pixelsPerDegree(zoomLevel);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			int x = 0;
			int y = 0;
			if (lp.mode == LayoutParams.MODE_MAP && lp.point != null) {
				x = (int) Math.round(getWidth() / 2
						+ (lp.point.getLongitudeE6() - (double) center.getLongitudeE6()) / 1E6 * ppd);
				y = (int) Math.round(getHeight() / 2
						- (lp.point.getLatitudeE6() - (double) center.getLatitudeE6()) / 1E6 * ppd);
				int horizontal = lp.alignment & 0x07;
				int vertical = lp.alignment & 0x70;
				x -= horizontal == 0x01 ? w / 2 : horizontal == 0x05 ? w : 0;
				y -= vertical == 0x10 ? h / 2 : vertical == 0x50 ? h : 0;
			}
			child.layout(x, y, x + w, y + h);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		return p instanceof LayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new LayoutParams(p);
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new LayoutParams(new ViewGroup.LayoutParams(getContext(), attrs));
	}

	/** Where a child sits: at a point of the map (MODE_MAP) or at the view's top left. */
	public static class LayoutParams extends ViewGroup.LayoutParams {

		public static final int MODE_MAP = 0;
		private static final int MODE_VIEW = 1;
		/** Alignments use android.view.Gravity bits. */
		private static final int TOP_LEFT = 0x33;
		public static final int BOTTOM_CENTER = 0x51;

		public int mode = MODE_VIEW;
		public GeoPoint point;
		public int alignment = TOP_LEFT;

		public LayoutParams(ViewGroup.LayoutParams source) {
			super(source);
		}
	}
}
