/*
 * Handles the cinema detail HTTP reply. A success code fills the activity's cinema from the JSON
 * and binds it to the screen. Any other code, a parse error or a network failure hides the loading
 * state, and the last two also show a load-failed message.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.bean.Cinema;
import com.braroza.cn.movie.util.DialogHelper;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 影院详情HTTP请求回调
 */
class CinemaDetailResponseHandler extends AsyncHttpResponseHandler {

	final CinemaDetailsActivity activity;
	
	CinemaDetailResponseHandler(final CinemaDetailsActivity activity){
		super();
		this.activity = activity;
	}
	
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String responseStr = new String(responseBody);
		if(statusCode == 200 && responseStr != null) {
			try {
				JSONObject _resJson = new JSONObject(responseStr);
				// Only the result code "00" counts as success; any other code just hides loading
				// and shows no message.
				if("00".equals(_resJson.getString("RS_CD"))) {
					Gson gson = new Gson();
					// The theatre field is read as a string and parsed by Gson, so it must hold
					// the cinema object's JSON.
					activity.cinema = gson.fromJson(_resJson.getString("theatre"), Cinema.class);
					activity.bindCinemaData();
				} else {
					activity.hideLoading();
				}
			} catch (JSONException e) {
				activity.hideLoading();
				e.printStackTrace();
				DialogHelper.showMessage(activity, R.string.txt_load_failed);
			}
		} else {
			activity.hideLoading();
			DialogHelper.showMessage(activity, R.string.txt_load_failed);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {
		activity.dismissLoading();
		activity.hideLoading();
		DialogHelper.showMessage(activity, R.string.txt_load_failed);
	}

}
