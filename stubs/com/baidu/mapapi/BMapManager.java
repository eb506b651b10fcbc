// Stand-in for the Baidu map SDK's manager: no key server exists here, so init reports the key as refused.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
	public static final int PERMISSION_REFUSED = 1;
	public BMapManager(Context context) {
	}

	public boolean init(MKGeneralListener listener) {
		if (listener != null) {
			listener.onGetPermissionState(PERMISSION_REFUSED);
		}
		return true;
	}
}
