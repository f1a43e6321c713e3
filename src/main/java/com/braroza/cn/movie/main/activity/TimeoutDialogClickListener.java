/*
 * When the timeout dialog's button is clicked, dismisses open dialogs and then cancels the order
 * on the timer's activity.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

class TimeoutDialogClickListener implements View.OnClickListener {
    final PaymentCountdownTimer timer;

	TimeoutDialogClickListener(PaymentCountdownTimer timer) {
		this.timer = timer;
	}

	@Override
	public void onClick(View arg0) {
		DialogHelper.dismissDialogs();
		timer.activity.cancelOrder();
	}
}
