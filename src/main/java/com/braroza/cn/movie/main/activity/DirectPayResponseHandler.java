/*
 * Handles the channel pay reply for OrderConfirmActivity and dismisses its own loading dialog
 * first on every path. A "00" reply starts status polling under the activity's loading view, and
 * "113" opens OrderSuccessActivity directly. Any other code shows the server message in a dialog
 * that sets backToSeats and closes the screen. Network errors, a non-200 status and bad JSON all
 * end in the same pay_unsuccess message.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.view.LoadingDialog;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.net.URLDecoder;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 调用渠道支付接口网络结果处理类。
 */
class DirectPayResponseHandler extends AsyncHttpResponseHandler {

	final OrderConfirmActivity activity;

	private final LoadingDialog loadingDialog;

	DirectPayResponseHandler(OrderConfirmActivity outer, LoadingDialog loadingDialog) {
		this.activity = outer;
		this.loadingDialog = loadingDialog;
	}

	/**
	 * 网络异常。
	 */
	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
		loadingDialog.dismiss();

		error.printStackTrace();
		DialogHelper.showMessage(activity, R.string.pay_unsuccess);
	}

	/**
	 * 解析渠道支付接口调用结果。
	 * 
	 *  - 成功：查询订单状态
	 *  - 113：跳转订单成功界面
	 *  - 失败：错误提示
	 */
	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		loadingDialog.dismiss();

		// 调用渠道支付接口网络请求结果
		String result = URLDecoder.decode(new String(responseBody));
		Logger.info(OrderConfirmActivity.TAG, "https://app.cinema.example/app/pay/directpay.fo" + result);

		// Only an HTTP 200 reply is parsed; any other status is reported the same way as a network
		// failure.
		if (statusCode == HttpsURLConnection.HTTP_OK && result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result);
				if ("00".equals(jsonObject.getString("RS_CD"))) {
					activity.showLoading();

					// 查询订单状态
					activity.pollCount = 3;
					activity.fetchOrderStatus();
				} else if ("113".equals(jsonObject.getString("RS_CD"))) {
					Intent intent = new Intent(activity, OrderSuccessActivity.class);
					intent.putExtra("orderCode", activity.orderCode);
					activity.startActivityForResult(intent, 0);
				} else {
					// 支付失败
					DialogHelper.showDialogCancelable(activity, false, jsonObject.getString("RS_MSG"), "关闭", new DirectPayCloseClickListener(this));
				}
			} catch (JSONException e) {
				e.printStackTrace();
				DialogHelper.showMessage(activity, R.string.pay_unsuccess);
			}
		} else {
			DialogHelper.showMessage(activity, R.string.pay_unsuccess);
		}
	}

}
