// Stand-in for Google Maps' map view: keeps the markers and the camera target that MapGoogleFragment sets; draws no tiles.
package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
	public static class Marker {
		public final double latitude;
		public final double longitude;
		public final String title;
		public final String snippet;

		Marker(double latitude, double longitude, String title, String snippet) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.title = title;
			this.snippet = snippet;
		}
	}

	private final List<Marker> mMarkers = new ArrayList<Marker>();
	private double[] mCamera;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void addMarker(double latitude, double longitude, String title, String snippet) {
		mMarkers.add(new Marker(latitude, longitude, title, snippet));
	}

	public List<Marker> getMarkers() {
		return mMarkers;
	}

	public void moveCamera(double latitude, double longitude) {
		mCamera = new double[] { latitude, longitude };
	}

	// The camera target as {latitude, longitude}, or null before the first move.
	public double[] getCameraTarget() {
		return mCamera;
	}
}
