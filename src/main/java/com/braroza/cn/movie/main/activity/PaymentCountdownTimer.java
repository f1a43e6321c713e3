/*
 * Counts down the time left on the order confirmation screen and writes it into the title as
 * minutes and seconds on each tick. When time runs out, the title shows zero and a dialog opens
 * with cancelable passed as false; its button cancels the order.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import android.os.CountDownTimer;

import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;

// 有效时间倒计时
class PaymentCountdownTimer extends CountDownTimer {
    final OrderConfirmActivity activity;

	public PaymentCountdownTimer(OrderConfirmActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.titleText.setText("0分0秒");
        DialogHelper.showResDialogCancelable(activity, false,
                R.string.alert_order_timeout, R.string.reservation_price,
                new TimeoutDialogClickListener(this));
    }

	@Override
	public void onTick(long millisUntilFinished) {
        activity.titleText.setText(CommonUtils.formatDuration(
                millisUntilFinished, "%d分%d秒"));
	}

}
