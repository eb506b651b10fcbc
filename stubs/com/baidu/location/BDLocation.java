// Stand-in for the Baidu location SDK's BDLocation: one fix with its type and address.
package com.baidu.location;

public class BDLocation {
	public static final int TypeNetWorkLocation = 161;
	private final double mLatitude;
	private final double mLongitude;
	private final int mLocType;
	private final String mAddrStr;

	public BDLocation(double latitude, double longitude, int locType, String addrStr) {
		mLatitude = latitude;
		mLongitude = longitude;
		mLocType = locType;
		mAddrStr = addrStr;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public int getLocType() {
		return mLocType;
	}

	public String getAddrStr() {
		return mAddrStr;
	}
}
