/*
 * Submits an order string to the Alipay SDK's pay call and forwards the SDK's result string to the
 * activity's jsHandler as a message with what = 1.
 */
package com.braroza.cn.movie.main.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝支付
 *
 */
class AlipayPayRunnable implements Runnable {
	final WebActivity activity;
	/**
	 * Passed unchanged to PayTask.pay, so the caller must supply a complete order string.
	 */
	private final String payOrder;
	
	AlipayPayRunnable(WebActivity activity, String payOrder) {
		this.activity = activity;
		this.payOrder = payOrder;
	}

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask alipay = new PayTask(activity);
        // 调用支付接口，获取支付结果
        String result = alipay.pay(payOrder);
        Message msg = new Message();
        // 1 marks a pay result, while the account check uses 2.
        msg.what = 1;
        msg.obj = result;
        activity.jsHandler.sendMessage(msg);
    }
}
