/*
 * Handles the voucher-list response. On a 200 status with result code "00", it parses DATAS into
 * the activity's vouchers as CouponDetail objects and refreshes the voucher list with true.
 * Network failures, other result codes and parse errors change nothing and show nothing.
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

class VoucherListHandler extends AsyncHttpResponseHandler {
	final OrderConfirmActivity activity;

	VoucherListHandler(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(int rsCd, Header[] headers,
			byte[] body, Throwable error) {
	}

	@Override
	public void onSuccess(int rsCd, Header[] headers, byte[] body) {
		// The body is URL-decoded with the platform default charset before JSON parsing.
		String resp = URLDecoder.decode(new String(body));
		Logger.info(OrderConfirmActivity.TAG,
				"https://api.cinema.example/app/voucher/vouchers.fo : " + resp);
		if (rsCd == 200 && resp != null) {
			try {
				JSONObject obj = new JSONObject(resp);
				if ("00".equals(obj.getString("RS_CD"))) {
					Gson gson = new Gson();
					Type listType = new VoucherListTypeToken(this).getType();
					activity.vouchers = gson.fromJson(obj.getString("DATAS"),
							listType);
					activity.refreshVoucherList(true);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
