/*
 * Loads the member's cards and coupon state from the account info reply. A "00" reply fills
 * memberCards through Gson and calls populateLists. It then loads valid coupons when TICKETS has
 * entries, or goes straight to populateOrderView. Each failure path hides the account loading
 * view, logs the cause and shows a toast; the success path does not hide it here.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.Logger;
import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.lang.reflect.Type;
import java.net.URLDecoder;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询会员账户基础信息网络请求结果处理类。
 */
class MemberAccountInfoResponseHandler extends AsyncHttpResponseHandler {

	final OrderConfirmActivity activity;

	MemberAccountInfoResponseHandler(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	/**
	 * 网络异常。
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		error.printStackTrace();
		activity.dismissAccountLoading();

		Logger.info(OrderConfirmActivity.TAG, "getMbrAccountInfo : " + error.getMessage());
		com.braroza.cn.movie.util.DialogHelper.showLongToastRes(activity, R.string.query_order_failed);
	}

	/**
	 * 解析会员账户基础信息。
	 * 
	 * - 卡、抵用券列表；
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// 查询会员账户基础信息结果
		String result = URLDecoder.decode(new String(responseBody));
		Logger.info(OrderConfirmActivity.TAG, "https://app.cinema.example/app/pay/getMbrAccountInfo.fo" + result);
		if (statusCode == HttpsURLConnection.HTTP_OK && result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if ("00".equals(jsonObject.getString("RS_CD"))) {
					Gson gson = new Gson();
					// A TypeToken subclass is needed because a class literal cannot name
					// List<MemberCard>; the token keeps the element type for Gson.
					Type type = new CardListTypeToken(this).getType();
					// CARDS is read with getString, so a missing key throws JSONException and
					// takes the catch path.
					activity.memberCards = gson.fromJson(jsonObject.getString("CARDS"), type);

					activity.populateLists();

					// getJSONArray throws if TICKETS is missing or is not an array, so that case
					// lands in the catch block with the query_order_failed toast.
					JSONArray vouchersArray = jsonObject.getJSONArray("TICKETS");
					if (vouchersArray != null && vouchersArray.length() > 0) {
						activity.loadValidCoupons();
					} else {
						activity.populateOrderView();
					}
				} else {
					activity.dismissAccountLoading();

					Logger.info(OrderConfirmActivity.TAG, "getMbrAccountInfo : " + jsonObject.getString("RS_MSG"));
					com.braroza.cn.movie.util.DialogHelper.showLongToast(activity, jsonObject.getString("RS_MSG"));
				}
			} catch (JSONException e) {
				activity.dismissAccountLoading();

				e.printStackTrace();
				Logger.info(OrderConfirmActivity.TAG, "getMbrAccountInfo : " + e.getMessage());
				com.braroza.cn.movie.util.DialogHelper.showLongToastRes(activity, R.string.query_order_failed);
			}
		} else {
			activity.dismissAccountLoading();

			// This branch logs through logForContext, not the TAG-based Logger.info used by the
			// other failure paths.
			Logger.logForContext(activity, "getMbrAccountInfo : statusCode != 200 or result == null");
			com.braroza.cn.movie.util.DialogHelper.showLongToastRes(activity, R.string.query_order_failed);
		}
	}

}
