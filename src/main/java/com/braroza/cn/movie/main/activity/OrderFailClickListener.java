/*
 * Closes the dialog shown when the status query returns a non-"00" code. It dismisses the dialogs
 * and sets backToSeats before finishing the activity.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

/**
 * 关闭查询失败订单事件监听器。
 */
class OrderFailClickListener implements View.OnClickListener {

	final OrderStatusResponseHandler parent;

	OrderFailClickListener(OrderStatusResponseHandler outer) {
		this.parent = outer;
	}

	@Override
	public void onClick(View view) {
		DialogHelper.dismissDialogs();

		com.braroza.cn.movie.common.FeatureFlags.backToSeats = true;
		parent.activity.finish();
	}

}
