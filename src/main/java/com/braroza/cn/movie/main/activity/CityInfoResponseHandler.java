/*
 * Handles the current-city HTTP reply for the cinema selection screen. Result code "00" passes the
 * currentCityInfo object to showCinemaList. Another code shows the server's RS_MSG in a dialog,
 * and parse or network errors show a network-failed message, each failure path dismissing loading
 * first.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * HTTP获取当前城市信息请求回调
 */
class CityInfoResponseHandler extends AsyncHttpResponseHandler {
	
	final WebActivity_SelectThat activity;
	
	CityInfoResponseHandler(final WebActivity_SelectThat activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// The whole body is URL-decoded before JSON parsing, so encoded characters are restored
		// and a '+' becomes a space.
		String responseStr = URLDecoder.decode(new String(responseBody));
		if(statusCode == 200 && responseStr != null) {
			try {
				JSONObject _resJson = new JSONObject(responseStr);
				if("00".equals(_resJson.getString("RS_CD"))) {
					activity.showCinemaList(_resJson.getJSONObject("currentCityInfo"));
				} else {
					activity.dismissLoading();
					DialogHelper.showMessageDialog(activity, _resJson.getString("RS_MSG"));
				}
			} catch (JSONException e) {
				activity.dismissLoading();
				e.printStackTrace();
				DialogHelper.showMessage(activity, R.string.txt_network_failed);
			}
		}
	}

	/**
	 * 网络请求失败
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
			Throwable error) {
		activity.dismissLoading();
		error.printStackTrace();
		DialogHelper.showMessage(activity, R.string.txt_network_failed);
	}
}
