/*
 * Handles the nearest-city reply for SelectScreeningsActivity. With RS_CD "00", the
 * currentCityInfo object goes to applyNearestCity. Any other RS_CD hides the loading view and
 * shows the server's RS_MSG in a dialog. Network failures and JSON errors show
 * query_cinema_failed.
 */
package com.braroza.cn.movie.main.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.braroza.cn.movie.R;

class NearestCityHandler3 extends AsyncHttpResponseHandler {

	final SelectScreeningsActivity activity;

	NearestCityHandler3(SelectScreeningsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int code, Header[] arg0, byte[] arg1, Throwable error) {
		this.activity.dismissLoading();
		error.printStackTrace();
		DialogHelper.showMessage(this.activity, R.string.query_cinema_failed);
	}

	@Override
	public void onSuccess(int code, Header[] arg0, byte[] data) {
		String response = URLDecoder.decode(new String(data));
		Logger.info(
				SelectScreeningsActivity.TAG,
				"https://api.cinema.example/app/that/queryNearestCityAndThat.fo" + response);
		// Any other status code falls through without touching the UI.
		if (code == 200 && response != null) {
			try {
				JSONObject obj = new JSONObject(response);
				if ("00".equals(obj
						.getString("RS_CD"))) {
					JSONObject nearestCityInfo = obj
							.getJSONObject("currentCityInfo");
					// This branch, unlike the others, does not call dismissLoading.
					this.activity.applyNearestCity(nearestCityInfo);

				} else {
					this.activity.dismissLoading();
					DialogHelper.showMessageDialog(this.activity,
							obj.getString("RS_MSG"));
				}
			} catch (JSONException e) {
				this.activity.dismissLoading();
				e.printStackTrace();
				DialogHelper.showMessage(this.activity, R.string.query_cinema_failed);
			}
		}
	}
}
