/*
 * Handles the discount-result response and reports the outcome to a ResultCallback. On a 200
 * status with result code "00", it stores the parsed DiscountSummary as the activity's current
 * discount info, caches it under the key given at construction, and reports true. Any other
 * outcome hides progress, reports false and shows an error message. That message is the server's
 * RS_MSG when a non-"00" code came back.
 */
package com.braroza.cn.movie.main.activity;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;
import java.util.Iterator;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.common.bean.DiscountSummary;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.braroza.cn.movie.R;

class DiscountQueryHandler extends AsyncHttpResponseHandler {
	final OrderConfirmActivity activity;
	/**
	 * Key under which a successful summary is stored in discountCache, supplied by whoever creates
	 * the handler.
	 */
	private final String cacheKey;
	private final ResultCallback callback;

	DiscountQueryHandler(OrderConfirmActivity activity, String cacheKey,
			ResultCallback callback) {
		this.activity = activity;
		this.cacheKey = cacheKey;
		this.callback = callback;
	}

	@Override
	public void onFailure(int rsCd, Header[] headers, byte[] body,
			Throwable error) {
		// Reporting false lets the selection callbacks undo the change they made before the query.
		error.printStackTrace();
		activity.hideProgress();
		callback.onResult(false);
		DialogHelper.showMessage(activity, R.string.validate_failed);
	}

	@Override
	public void onSuccess(int rsCd, Header[] headers, byte[] body) {
		String resp = URLDecoder.decode(new String(body));
		Logger.info(OrderConfirmActivity.TAG,
				"https://api.cinema.example/app/pay/getDscResult.fo : " + resp);
		if (rsCd == 200 && resp != null) {
			try {
				JSONObject obj = new JSONObject(resp);
				if ("00".equals(obj.getString("RS_CD"))) {
					Gson gson = new Gson();
					activity.discountInfo = gson.fromJson(
							obj.getString("DATAS"), DiscountSummary.class);
					// keep the cache small: drop the first entry once it grows past 4
					if (activity.discountCache.size() > 4) {
						Iterator<Map.Entry<String, DiscountSummary>> iter = activity.discountCache
								.entrySet().iterator();
						if(iter.hasNext()) {
							Map.Entry<String, DiscountSummary> entry = iter.next();
							String key = entry.getKey();
							activity.discountCache.remove(key);
						}
					}
					activity.discountCache.put(cacheKey, activity.discountInfo);
					callback.onResult(true);
					activity.hideProgress();
				} else {
					activity.hideProgress();
					callback.onResult(false);
					DialogHelper.showMessageDialog(activity, obj.getString("RS_MSG"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.hideProgress();
				callback.onResult(false);
				DialogHelper.showMessage(activity, R.string.validate_failed);
			}
		} else {
			activity.hideProgress();
			callback.onResult(false);
			DialogHelper.showMessage(activity, R.string.validate_failed);
		}
	}
}
