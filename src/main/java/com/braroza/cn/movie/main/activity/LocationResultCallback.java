/*
 * Receives the result of a location attempt. On success it posts the current latitude and
 * longitude from AppStateManager to the nearest-city query, with NearestCityHandler handling the
 * reply. On failure it hides the loading dialog and shows a location-failed toast.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.common.LocationCallback;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;

import java.util.HashMap;
import java.util.Map;
import com.braroza.cn.movie.R;

class LocationResultCallback implements LocationCallback{
	@Override
	public void onLocationResult(boolean b) {
		
		if(b){
			Map<String,Object> params = new HashMap<String, Object>();
			params.put("LATIT",AppStateManager.getInstance().getLatitude()); 
			params.put("LNGT",AppStateManager.getInstance().getLongitude());
			// The loading dialog stays open here; NearestCityHandler hides it once the reply
			// arrives.
			CommonUtils.postRequest(locateHandler.activity.httpClient, locateHandler.activity, "https://tickets.example/app/that/queryNearestCityAndThat.fo", 
					params, new NearestCityHandler(this));
		}else{
			locateHandler.activity.loadingDialog.hide();
			DialogHelper.showToastRes(locateHandler.activity, R.string.get_location_failed);
		}
	}
	
	final LocateClickListener locateHandler;
	LocationResultCallback(LocateClickListener handler){
		locateHandler = handler;
	}
}
