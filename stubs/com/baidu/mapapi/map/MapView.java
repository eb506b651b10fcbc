// Stand-in for the Baidu map SDK's MapView: a FrameLayout that keeps controller and overlays; draws no tiles.
package com.baidu.mapapi.map;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	private final MapController mController = new MapController();
	private final List<Overlay> mOverlays = new ArrayList<Overlay>();
	private boolean mZoomControls;

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MapController getController() {
		return mController;
	}

	public List<Overlay> getOverlays() {
		return mOverlays;
	}

	public void setBuiltInZoomControls(boolean on) {
		mZoomControls = on;
	}

	/**
	 * This only invalidates the frame, and no overlay is drawn; the Baidu MapView redraws its
	 * overlays on refresh.
	 */
	public void refresh() {
		invalidate();
	}

	public void onSaveInstanceState(Bundle outState) {
		outState.putInt("map_zoom", mController.getZoomLevel());
		GeoPoint c = mController.getCenter();
		if (c != null) {
			outState.putIntArray("map_center", new int[] { c.getLatitudeE6(), c.getLongitudeE6() });
		}
	}

	public void onRestoreInstanceState(Bundle state) {
		mController.setZoom(state.getInt("map_zoom", mController.getZoomLevel()));
		int[] c = state.getIntArray("map_center");
		if (c != null) {
			mController.animateTo(new GeoPoint(c[0], c[1]));
		}
	}

	// No renderer runs here, so there is nothing to pause or resume.
	public void onPause() {
	}

	public void onResume() {
	}

	public void destroy() {
		mOverlays.clear();
	}
}
