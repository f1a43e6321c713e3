/*
 * Handles the nearest-city reply that LocationResultCallback requested. It hides the loading
 * dialog, and on a "00" result code it parses the currentCityInfo field into a City. That City is
 * stored as the activity's currentCity, and the current city header is rebuilt. A failed request,
 * a non-200 status or a JSONException each show the location-failed toast.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.bean.City;
import com.braroza.cn.movie.util.DialogHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;
import com.braroza.cn.movie.R;

class NearestCityHandler extends AsyncHttpResponseHandler {

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		// Reaches the activity through callback, then through the LocateClickListener that created
		// that callback.
		callback.locateHandler.activity.loadingDialog.hide();
		DialogHelper.showToastRes(callback.locateHandler.activity, R.string.get_location_failed);
	}
	
	@Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// Hidden before parsing, so every success path closes the dialog.
		callback.locateHandler.activity.loadingDialog.hide();
        String json = new String(responseBody);

        if (statusCode == HttpStatus.SC_OK && json != null) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(json);
                String rs_cd = jsonObject.getString("RS_CD");
                // Any other result code leaves the current city unchanged and shows nothing.
                if("00".equals(rs_cd)){
                    Gson gson = new Gson();
                    String currentCityInfo = jsonObject.getString("currentCityInfo");
                    callback.locateHandler.activity.currentCity = gson.fromJson(currentCityInfo, City.class);
                    callback.locateHandler.activity.buildCurrentCityHeader();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                DialogHelper.showToastRes(callback.locateHandler.activity, R.string.get_location_failed);
            }
        } else {
        	DialogHelper.showToastRes(callback.locateHandler.activity, R.string.get_location_failed);
        }
    }
	
	final LocationResultCallback callback;

	NearestCityHandler(LocationResultCallback handler){
		callback = handler;
	}
}
