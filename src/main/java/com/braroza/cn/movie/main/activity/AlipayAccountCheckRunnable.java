/*
 * Runs the Alipay SDK account-existence check and hands its boolean result to the activity's
 * jsHandler as a message with what = 2.
 */
package com.braroza.cn.movie.main.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 支付宝账号校验
 *
 */
class AlipayAccountCheckRunnable implements Runnable {
	final WebActivity activity;
	
	AlipayAccountCheckRunnable(WebActivity activity) {
		this.activity = activity;
	}

    @Override
    public void run() {
        // 构造PayTask 对象
        PayTask payTask = new PayTask(activity);

        boolean b = payTask.checkAccountIfExist();

        Message msg = new Message();
        // The what code 2 lets jsHandler tell this result apart from the pay result, which
        // AlipayPayRunnable sends with what = 1.
        msg.what = 2;
        msg.obj = b;
        activity.jsHandler.sendMessage(msg);
    }
}
