/*
 * Asks the PayTask SDK whether an account exists. The boolean answer is posted to the activity's
 * handler as message what=2, which keeps it apart from PayRunnable's pay result, sent as what=1.
 */
package com.braroza.cn.movie.main.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * 查询支付宝账户是否存在的线程。
 */
class AccountCheckRunnable implements Runnable {

	final OrderConfirmActivity activity;

	AccountCheckRunnable(OrderConfirmActivity outer) {
		this.activity = outer;
	}

	/**
	 * 构造查询支付宝账户任务。
	 */
	@Override
	public void run() {
		// 构造PayTask对象
		PayTask payTask = new PayTask(activity);
		// 调用查询接口
		boolean hasAccount = payTask.checkAccountIfExist();
		// 将返回结果发送给界面处理
		Message msg = new Message();
		msg.what = 2;
		msg.obj = hasAccount;
		activity.handler.sendMessage(msg);
	}

}
