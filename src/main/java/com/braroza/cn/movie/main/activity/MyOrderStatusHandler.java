/*
 * Sets the activity's loading flag from the first order in the response. The flag is true when
 * that entry's ORD_STATUS is "UNPAID", and false for any other status or when TOTAL is zero or
 * less. A non-200 code, an RS_CD other than "00" or a JSON error leaves the flag as it was, and
 * failures are only logged.
 */
package com.braroza.cn.movie.main.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.util.Logger;

class MyOrderStatusHandler extends AsyncHttpResponseHandler {

	final SelectScreeningsActivity activity;

	MyOrderStatusHandler(SelectScreeningsActivity selectScreeningsActivity) {
		this.activity = selectScreeningsActivity;
	}

	@Override
	public void onFailure(int code, Header[] arg0, byte[] arg1, Throwable error) {
		error.printStackTrace();
	}

	@Override
	public void onSuccess(int code, Header[] arg0, byte[] data) {
		String response = URLDecoder.decode(new String(data));
		Logger.info(SelectScreeningsActivity.TAG,
				"https://api.cinema.example/app/mycgv/mylist.fo" + response);
		if (code == 200 && response != null) {
			try {
				JSONObject obj = new JSONObject(response);
				if ("00".equals(obj
						.getString("RS_CD"))) {
					if (obj.getInt("TOTAL") > 0) {
						JSONObject jObj = obj.getJSONArray(
								"DATAS").getJSONObject(0);
						// get returns an Object, and "UNPAID".equals matches it only when it is
						// that exact String.
						if ("UNPAID".equals(jObj.get("ORD_STATUS"))) {
							activity.loading = true;
						} else {
							activity.loading = false;
						}
					} else {
						activity.loading = false;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
