/*
 * Handles general status callbacks from the Baidu map SDK. Network-state codes 2 and 3 are only
 * logged, and only when Logger.debugEnabled is true. A permission-state code of 0 sets
 * debugEnabled on CGVMovieApplicationClass.getInstance() to true, and any other code sets it to
 * false.
 */
package com.braroza.cn.movie;

import android.util.Log;

import com.baidu.mapapi.MKGeneralListener;
import com.braroza.cn.movie.util.Logger;

public class BaiduMapListener implements MKGeneralListener {

	// 2: network connect error, 3: network data error
	@Override
	public void onGetNetworkState(int iError) {
		if (iError == 2) {
			if (Logger.debugEnabled)
				Log.e(CGVMovieApplicationClass.TAG, "ERROR_NETWORK_CONNECT !!!");
		} else if (iError == 3) {
			if (Logger.debugEnabled) Log.e(CGVMovieApplicationClass.TAG, "ERROR_NETWORK_DATA !!!");
		}
	}

	@Override
	public void onGetPermissionState(int iError) {
		if (iError == 0) {
			if (Logger.debugEnabled) Log.e(CGVMovieApplicationClass.TAG, "SUCCESS!!!" + iError);
			CGVMovieApplicationClass.getInstance().debugEnabled = true;
		} else {
			if (Logger.debugEnabled)
				Log.e(CGVMovieApplicationClass.TAG, "ERROR!!! Error Code : " + iError);
			CGVMovieApplicationClass.getInstance().debugEnabled = false;
		}
	}
}
