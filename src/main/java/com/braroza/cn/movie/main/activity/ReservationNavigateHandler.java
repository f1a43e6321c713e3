/*
 * Handles the check made before opening seat selection for one schedule. With RS_CD "00", it
 * clears the activity's loading flag and starts ReservationSeatActivity with the chosen date
 * label, the full schedule list and the position. Other RS_CD values, JSON errors and network
 * failures hide loading and show network_failed; a non-200 code only hides loading.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.braroza.cn.movie.R;

class ReservationNavigateHandler extends AsyncHttpResponseHandler {

	/**
	 * Index sent as the position extra next to the allSchedules list.
	 */
	private final int position;
	final SelectScreeningsActivity activity;

	ReservationNavigateHandler(SelectScreeningsActivity selectScreeningsActivity, int position) {
		this.activity=selectScreeningsActivity;
		this.position = position;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] error, Throwable throwable) {
		throwable.printStackTrace();
		this.activity.dismissLoading();
		DialogHelper.showMessage(this.activity, R.string.network_failed);
	}

	@Override
	public void onSuccess(int code, Header[] headers, byte[] data) {
		String response = URLDecoder.decode(new String(data));
		Logger.info(
				SelectScreeningsActivity.TAG,
				"https://api.cinema.example/app/that/queryNearestCityAndThat.fo" + response);
		if (code == 200 && response != null) {
			try {
				JSONObject obj = new JSONObject(response);
				if ("00".equals(obj
						.getString("RS_CD"))) {
					activity.loading = false;

					Intent intent = new Intent(this.activity,
							ReservationSeatActivity.class);
					
					// text holds the date label last set by a date tap or by a per-movie schedule
					// load.
					intent.putExtra("selectedDateStr", activity.text);
					intent.putExtra("scheduleList", activity.allSchedules);
					intent.putExtra("position", position);
					activity.startActivity(intent);

					activity.dismissLoading();
				} else {
					activity.dismissLoading();
					DialogHelper.showMessage(this.activity, R.string.network_failed);
				}
			} catch (JSONException e) {
				activity.dismissLoading();
				e.printStackTrace();
				DialogHelper.showMessage(this.activity, R.string.network_failed);
			}
		} else {
			activity.dismissLoading();
		}
	}
}
