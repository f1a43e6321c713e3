/*
 * Drives the resend cooldown of ForgetActivity's send-code button: each tick disables the button
 * and shows the whole seconds left, and onFinish restores its label, background and clickability
 * and sets sendCodeEnabled back to true.
 */
package com.braroza.cn.movie.main.activity;

import android.os.CountDownTimer;

import com.braroza.cn.movie.R;

class ForgetCountDownTimer extends CountDownTimer {
	final ForgetActivity activity;
	
	public ForgetCountDownTimer(ForgetActivity activity, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.sendCodeEnabled = true;
		activity.sendCodeButton.setText(activity.getResources().getString(R.string.user_get_verification_code));
		activity.sendCodeButton.setBackgroundResource(R.drawable.btn_register);
		activity.sendCodeButton.setClickable(true);
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.sendCodeEnabled = false;
		activity.sendCodeButton.setClickable(false);
		// Integer division rounds down, so 59,400 ms left shows "59秒".
		activity.sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
		activity.sendCodeButton.setBackgroundResource(R.drawable.btn_verification);
	}

}
