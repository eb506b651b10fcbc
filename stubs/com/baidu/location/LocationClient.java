// Stand-in for the Baidu location SDK's LocationClient: reports the phone's last fix from Android's LocationManager.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
	private final Context mContext;
	private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	private LocationClientOption mOption = new LocationClientOption();
	private boolean mStarted;
	private final Runnable mScan = new Runnable() {
		@Override
		public void run() {
			report();
			if (mStarted && mOption.getScanSpan() > 0) {
				mHandler.postDelayed(this, mOption.getScanSpan());
			}
		}
	};

	public LocationClient(Context context) {
		mContext = context;
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public void start() {
		if (!mStarted) {
			mStarted = true;
			mHandler.post(mScan);
		}
	}

	public void stop() {
		mStarted = false;
		mHandler.removeCallbacks(mScan);
	}

	public boolean isStarted() {
		return mStarted;
	}

	/**
	 * Reports at once on the calling thread, even when the client is not started; the Baidu SDK's
	 * requestLocation instead returns a status code and delivers the fix later through the
	 * listener.
	 */
	public void requestLocation() {
		report();
	}

	// With no fix nothing is reported.
	private void report() {
		Location fix = lastFix();
		if (fix == null) {
			return;
		}
		// The address is always filled here, whatever address type the option asks for; the Baidu
		// SDK fills it only when that type requests it.
		BDLocation location = new BDLocation(fix.getLatitude(), fix.getLongitude(),
				BDLocation.TypeNetWorkLocation, address(fix));
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
			listener.onReceiveLocation(location);
		}
	}

	private Location lastFix() {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		for (String provider : lm.getAllProviders()) {
			Location l = lm.getLastKnownLocation(provider);
			if (l != null && (best == null || l.getTime() > best.getTime())) {
				best = l;
			}
		}
		return best;
	}

	private String address(Location fix) {
		try {
			List<Address> list = new Geocoder(mContext).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
			if (list != null && list.size() > 0) {
				Address a = list.get(0);
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) {
					sb.append(i > 0 ? ", " : "").append(a.getAddressLine(i));
				}
				if (sb.length() > 0) {
					return sb.toString();
				}
			}
		} catch (IOException e) {
			// falls back to the coordinates
		}
		return fix.getLatitude() + ", " + fix.getLongitude();
	}
}
