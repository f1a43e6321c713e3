/*
 * Closes the dialog shown once status polling gives up on an unfinished order. It behaves exactly
 * like OrderFailClickListener, dismissing the dialogs and finishing the activity.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

/**
 * 关闭在线支付订单事件监听器。
 */
class OrderRetryClickListener implements View.OnClickListener {

	final OrderStatusResponseHandler parent;

	OrderRetryClickListener(OrderStatusResponseHandler outer) {
		this.parent = outer;
	}

	@Override
	public void onClick(View view) {
		DialogHelper.dismissDialogs();

		// The back-to-seats flag is set before the screen closes.
		com.braroza.cn.movie.common.FeatureFlags.backToSeats = true;
		parent.activity.finish();
	}

}
