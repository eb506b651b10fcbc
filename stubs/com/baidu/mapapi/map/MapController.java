// Stand-in for the Baidu map SDK's MapController: keeps the centre, zoom and gesture settings.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
	private GeoPoint mCenter;
	private int mZoom;
	private boolean mClick;
	private boolean mRotation = true;

	public void setZoom(int zoom) {
		mZoom = zoom;
	}

	public int getZoomLevel() {
		return mZoom;
	}

	public void animateTo(GeoPoint point) {
		mCenter = point;
	}

	public GeoPoint getCenter() {
		return mCenter;
	}

	public void enableClick(boolean enable) {
		mClick = enable;
	}

	public void setRotationGesturesEnabled(boolean enable) {
		mRotation = enable;
	}
}
