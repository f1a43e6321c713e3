/*
 * Handles the cancel-order reply. Success and failure both hide the loading view, set result code
 * 55 and close OrderConfirmActivity, so the caller sees the same result whether or not the cancel
 * reached the server.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 取消订单网络请求结果处理类。
 */
class CancelOrderResponseHandler extends AsyncHttpResponseHandler {

	final OrderConfirmActivity activity;

	CancelOrderResponseHandler(OrderConfirmActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		error.printStackTrace();
		activity.dismissLoading();

		activity.setResult(55);
		activity.finish();

		// Only the failure path logs the order code, with a timestamp; the success path logs the
		// raw reply body instead.
		Logger.logWithTime(OrderConfirmActivity.TAG, "订单超时，取消订单失败：" + activity.orderCode);
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		activity.dismissLoading();

		// 取消订单请求结果
		String result = new String(responseBody);
		Logger.info(OrderConfirmActivity.TAG, "https://app.cinema.example/app/order/cancelorders.fo" + result);

		activity.setResult(55);
		activity.finish();
	}

}
