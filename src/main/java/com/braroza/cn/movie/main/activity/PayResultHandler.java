/*
 * Runs the order screen's payment steps on the handler's thread, keyed by msg.what. Code 1 carries
 * an Alipay result string and code 2 just toasts its payload. Code 3 carries a UnionPay trade
 * number posted by UnionPayParamsHandler, and code 4 is a delayed trigger to fetch order status.
 */
package com.braroza.cn.movie.main.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.alipay.AlipayResult;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

class PayResultHandler extends Handler {
	
	final OrderConfirmActivity activity;
	
	PayResultHandler(OrderConfirmActivity context) {
		this.activity = context;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1: {
			Logger.info(OrderConfirmActivity.TAG, "支付返回结果");
			AlipayResult payResult = new AlipayResult((String) msg.obj);
			payResult.parse();
			String resultStatus = payResult.getResultStatus();
			Logger.info(OrderConfirmActivity.TAG, "resultStatus : " + resultStatus);
			// Status "9000" shows a toast and the loading indicator, then schedules code 4 on the
			// activity's handler after 3000 ms. "8000" only shows a short toast, and any other
			// status does nothing.
			if (TextUtils.equals(resultStatus, "9000")) {
				DialogHelper.showLongToast(this.activity, "支付完成，正在更新订单，请稍后...");
				this.activity.showLoading();
				Logger.logWithTime("", new StringBuilder(String.valueOf(this.activity.pollCount)).append(" : start , ").append(System.currentTimeMillis()).toString());
				this.activity.handler.sendEmptyMessageDelayed(4, 3000);
			} else if (TextUtils.equals(resultStatus, "8000")) {
				Toast.makeText(this.activity, "支付结果确认中", Toast.LENGTH_SHORT).show();
			}
		}
			break;
		case 2: {
			Toast.makeText(this.activity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
		}
			break;
		case 3: {
			this.activity.dismissLoading();
			// Loading is dismissed before this check, so an empty or null trade number ends with
			// only the error message.
			if (msg.obj == null || ((String) msg.obj).length() == 0) {
				DialogHelper.showMessage(this.activity, R.string.error_prepay);
				return;
			} else {
				String tradeNo = (String) msg.obj;
				
				/*******************************************************
				 * 
				 * 通过银联工具类启动支付插件
				 * 
				 ********************************************************/
				UPPayAssistEx.startPayByJAR(this.activity, PayActivity.class, null, null, tradeNo, "01");
			}
		}
			break;
		case 4: {
			// 获取订单中所有订单状态
			this.activity.fetchOrderStatus();
			break;
		}
		default:
			break;
		}
	}

}
