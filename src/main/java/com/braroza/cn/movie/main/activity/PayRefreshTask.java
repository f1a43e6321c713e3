/*
 * Delayed task that ends the loading state and sends message 3, the code WebActivityHandler uses
 * for payment success, to the web activity's handler.
 */
package com.braroza.cn.movie.main.activity;

class PayRefreshTask implements Runnable {

	final PayResultHandler2 outer;
	
	PayRefreshTask(PayResultHandler2 handler){
		this.outer = handler;
	}
	
	@Override
	public void run() {
		outer.activity.dismissLoading();
		// 通知页面支付成功
		outer.activity.handler.obtainMessage(3).sendToTarget();
	}

}
