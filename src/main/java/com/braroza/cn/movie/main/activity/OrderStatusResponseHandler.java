/*
 * Checks the order status after a channel payment and drives the polling. A "00" reply with
 * ORD_STATUS "COMPLETED" hides loading and opens OrderSuccessActivity. Any other status either
 * schedules handler message 4 after two seconds or, once pollCount is past 4, shows a dialog. A
 * non-"00" code shows a dialog that closes the screen, and network, status or JSON errors show
 * order_unsuccess_retry.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询订单状态网络请求结果处理类。
 */
class OrderStatusResponseHandler extends AsyncHttpResponseHandler {

	final OrderConfirmActivity activity;

	OrderStatusResponseHandler(OrderConfirmActivity outer) {
		this.activity = outer;
	}

	/**
	 * 网络异常。
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		error.printStackTrace();
		activity.dismissLoading();

		DialogHelper.showMessage(activity, R.string.order_unsuccess_retry);
	}

	/**
	 * 解析查询订单状态结果。
	 * 
	 *  - 已完成：跳转订单成功界面
	 *  - 未完成：延时后再次查询，超过次数后提示
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		// 查询订单状态网络请求结果
		String result = URLDecoder.decode(new String(responseBody));
		Logger.info(OrderConfirmActivity.TAG, "https://app.cinema.example/app/mycgv/order.fo" + result);

		if (statusCode == HttpsURLConnection.HTTP_OK && result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if ("00".equals(jsonObject.getString("RS_CD"))) {
					// getJSONObject and getString throw when DATAS or ORD_STATUS is missing, which
					// ends in the JSONException branch rather than another poll.
					String orderStatus = jsonObject.getJSONObject("DATAS").getString("ORD_STATUS");
					if ("COMPLETED".equals(orderStatus)) {
						activity.dismissLoading();

						// 订单完成，跳转订单成功界面
						Intent intent = new Intent(activity, OrderSuccessActivity.class);
						intent.putExtra("orderCode", activity.orderCode);
						activity.startActivityForResult(intent, 0);
					} else {
						// Starting from 3, the first two unfinished replies raise the count to 4
						// and then 5, each scheduling a retry; the third reply sees 5 and stops.
						if (activity.pollCount > 4) {
							activity.dismissLoading();

							// 查询次数已用完
							DialogHelper.showResDialogCancelable(activity, false, R.string.order_unsuccess, R.string.close_order, new OrderRetryClickListener(this));
						} else {
							activity.pollCount++;

							// The delay is 2 * 1000 ms, and the loading view stays shown until a
							// later reply hides it.
							activity.handler.sendEmptyMessageDelayed(4, 2 * 1000);
						}
					}
				} else {
					activity.dismissLoading();

					DialogHelper.showResDialogCancelable(activity, false, R.string.order_unsuccess, R.string.close_order, new OrderFailClickListener(this));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				activity.dismissLoading();
				DialogHelper.showMessage(activity, R.string.order_unsuccess_retry);
			}
		} else {
			activity.dismissLoading();
			DialogHelper.showMessage(activity, R.string.order_unsuccess_retry);
		}
	}

}
