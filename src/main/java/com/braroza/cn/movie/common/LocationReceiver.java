/*
 * Receives Baidu fixes for startLocating, copies each fix's type and coordinates into the
 * AppStateManager singleton, tells the LocationCallback whether usable coordinates arrived, and
 * stops the client on a null fix or type 161.
 */
package com.braroza.cn.movie.common;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.braroza.cn.movie.util.Logger;

class LocationReceiver implements BDLocationListener {

	final AppStateManager manager;

	private final LocationCallback parentThead;

	LocationReceiver(AppStateManager appstatemanager,
			LocationCallback localdelegate) {
		manager = appstatemanager;
		parentThead = localdelegate;
	}

	public void onReceiveLocation(BDLocation bdlocation) {
		// A null fix only stops the client; the callback is not called.
		if (bdlocation == null) {
			AppStateManager.getInstance().locationClient.stop();
		} else {

			AppStateManager.getInstance().setLocStatus(
					bdlocation.getLocType());
			AppStateManager.getInstance().setLatitude(
					(float) bdlocation.getLatitude());
			AppStateManager.getInstance().setLongitude(
					(float) bdlocation.getLongitude());
			System.out.println((new StringBuilder("定位城市:"))
					.append(bdlocation.getCity()).append(" ， 城市编码 : ")
					.append(bdlocation.getCityCode()).toString());
			// Judged on the raw fix, so the result can be true even when the isGPSUsable gate kept
			// the coordinates from being stored.
			if (bdlocation.getLatitude() != 0.0D
					&& bdlocation.getLongitude() != 0.0D) {
				Logger.info("", "定位成功,执行回调");

				parentThead.onLocationResult(true);
			} else {
				parentThead.onLocationResult(false);
			}
			// 161 为网络定位成功，此时停止定位
			if (bdlocation.getLocType() == 161)
				AppStateManager.getInstance().locationClient
						.stop();
		}
	}

	public void onReceivePoi(BDLocation bdlocation) {
	}
}
