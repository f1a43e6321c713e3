// Stand-in for the Baidu map SDK's key and network check callback, as the app implements it.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
