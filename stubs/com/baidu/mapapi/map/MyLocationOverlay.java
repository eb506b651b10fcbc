// Stand-in for the Baidu map SDK's MyLocationOverlay: keeps the phone's position data; draws nothing.
package com.baidu.mapapi.map;

public class MyLocationOverlay extends Overlay {
	private final MapView mMapView;
	private LocationData mData;
	private boolean mCompass;

	public MyLocationOverlay(MapView mapView) {
		mMapView = mapView;
	}

	public void setData(LocationData data) {
		mData = data;
	}

	public void enableCompass() {
		mCompass = true;
	}

	// Called when the position mark is tapped; subclasses answer whether they handled it.
	protected boolean dispatchTap() {
		return false;
	}
}
