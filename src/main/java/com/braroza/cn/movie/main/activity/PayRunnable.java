/*
 * Runs the blocking PayTask.pay call with the order string it was given. It posts the SDK's result
 * string to the activity's handler as message what=1, separate from the account check's what=2.
 */
package com.braroza.cn.movie.main.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 调用支付宝控件的线程。
 */
class PayRunnable implements Runnable {

	final OrderConfirmActivity activity;

	private final String orderString;

	PayRunnable(OrderConfirmActivity outer, String orderString) {
		this.activity = outer;
		this.orderString = orderString;
	}

	/**
	 * 构造并调用支付宝SDK。
	 */
	@Override
	public void run() {
		// 构造PayTask对象
		PayTask payTask = new PayTask(activity);
		// 调用支付接口
		String result = payTask.pay(orderString);
		// 将返回结果发送给界面处理
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}
}
