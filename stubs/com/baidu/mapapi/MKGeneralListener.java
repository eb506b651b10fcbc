// Stand-in for the Baidu map SDK: the listener BMapManager.init reports to.
package com.baidu.mapapi;

public interface MKGeneralListener {
	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
