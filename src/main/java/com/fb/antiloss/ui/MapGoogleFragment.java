package com.fb.antiloss.ui;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.maps.MapView;
import com.zalralix.ble.fb.antiloss.R;

/**
 * Google map tab, the twin of LocationFragment. It centres on the phone's fix from the Play services
 * location client and pins records returned by MapResultActivity.
 */
public class MapGoogleFragment extends Fragment
{
	private MapView mMapView;
	private LocationClient mLocationClient;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.google_map_layout, container, false);
		mMapView = (MapView) view.findViewById(R.id.map);
		view.findViewById(R.id.lost_history_btn).setOnClickListener(new ButtonClick());
		view.findViewById(R.id.location_history_btn).setOnClickListener(new ButtonClick());
		view.findViewById(R.id.current_location_btn).setOnClickListener(new ButtonClick());
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(getActivity(), mConnectionCallbacks, mConnectionFailedListener);
		}
		// Centres on the phone once connected, as LocationFragment does after its first fix.
		if (mLocationClient.isConnected()) {
			currentLocation();
		} else {
			mLocationClient.connect();
		}
	}

	private void currentLocation() {
		Location location = mLocationClient.getLastLocation();
		if (location == null) {
			Toast.makeText(getActivity(), getResources().getString(R.string.locate_fail), Toast.LENGTH_SHORT).show();
		} else {
			mMapView.moveCamera(location.getLatitude(), location.getLongitude());
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Same request code and extras as LocationFragment; each result adds a pin.
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			mMapView.addMarker(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("lontitude", 0),
					data.getStringExtra("name"), data.getStringExtra("address"));
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onDestroy()
	{
		if (mLocationClient != null && mLocationClient.isConnected()) {
			mLocationClient.disconnect();
		}
		super.onDestroy();
	}

	private GooglePlayServicesClient.ConnectionCallbacks mConnectionCallbacks =
			new GooglePlayServicesClient.ConnectionCallbacks() {
				@Override
				public void onConnected(Bundle connectionHint) {
					if (isAdded()) {
						currentLocation();
					}
				}

				@Override
				public void onDisconnected() {
				}
			};

	private GooglePlayServicesClient.OnConnectionFailedListener mConnectionFailedListener =
			new GooglePlayServicesClient.OnConnectionFailedListener() {
				@Override
				public void onConnectionFailed(ConnectionResult result) {
					if (isAdded()) {
						Toast.makeText(getActivity(), getResources().getString(R.string.google_locate_fail),
								Toast.LENGTH_SHORT).show();
					}
				}
			};

	public class ButtonClick implements View.OnClickListener {

		@Override
		public void onClick(View v)
		{
			Intent intent = null;
			int id = v.getId();
			// State 0 lists locations and state 1 lists lost records. Both return through
			// onActivityResult with code 1.
			if (id == R.id.location_history_btn) {
				intent = new Intent(getActivity(), MapResultActivity.class);
				intent.putExtra("state", 0);
				startActivityForResult(intent, 1);
			} else if (id == R.id.lost_history_btn) {
				intent = new Intent(getActivity(), MapResultActivity.class);
				intent.putExtra("state", 1);
				startActivityForResult(intent, 1);
			} else if (id == R.id.current_location_btn) {
				if (mLocationClient.isConnected()) {
					currentLocation();
				} else {
					mLocationClient.connect();
				}
			}
		}
	}
}
