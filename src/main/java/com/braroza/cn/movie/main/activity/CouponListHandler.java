/*
 * Handles the available-coupons response. On a 200 status with result code "00", it parses DATAS
 * into the activity's coupon list. Every other outcome hides the loading and progress indicators.
 * Each path, failure included, ends by asking the activity to refresh the coupon list.
 */
package com.braroza.cn.movie.main.activity;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;
import java.net.URLDecoder;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import com.braroza.cn.movie.util.Logger;

class CouponListHandler extends AsyncHttpResponseHandler {
	final OrderConfirmActivity activity;

	CouponListHandler(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int rsCd, Header[] headers, byte[] body,
			Throwable error) {
		error.printStackTrace();
		activity.hideLoading();
		activity.hideProgress();
		activity.refreshCouponList();
	}

	@Override
	public void onSuccess(int rsCd, Header[] headers, byte[] body) {
		// The body is URL-decoded with the platform default charset before JSON parsing.
		String resp = URLDecoder.decode(new String(body));
		Logger.info(OrderConfirmActivity.TAG,
				"https://api.cinema.example/app/pay/valiblecoupons.fo : " + resp);
		if (rsCd == 200 && resp != null) {
			try {
				JSONObject obj = new JSONObject(resp);
				if ("00".equals(obj.getString("RS_CD"))) {
					Gson gson = new Gson();
					// The TypeToken subclass keeps the generic List type, so Gson builds
					// CouponDiscount elements instead of plain maps.
					Type listType = new CouponListTypeToken(this).getType();
					activity.coupons = gson.fromJson(obj.getString("DATAS"),
							listType);
				} else {
					activity.hideLoading();
					activity.hideProgress();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.hideLoading();
				activity.hideProgress();
			}
		} else {
			activity.hideLoading();
			activity.hideProgress();
		}
		activity.refreshCouponList();
	}
}
