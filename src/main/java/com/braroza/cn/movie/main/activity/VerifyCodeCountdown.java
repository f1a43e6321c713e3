/*
 * Counts down the wait before a new verification code can be sent, using the activity's send-code
 * button. Each tick disables the button and shows the remaining seconds. Finishing restores the
 * original label, the enabled background and clickability.
 */
package com.braroza.cn.movie.main.activity;

import android.os.CountDownTimer;

import com.braroza.cn.movie.R;

/**
 * 验证码倒计时
 */
class VerifyCodeCountdown extends CountDownTimer {
	final UserInfoActivity activity;
	
	public VerifyCodeCountdown(UserInfoActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}
	
	@Override
	public void onFinish() {
		// Both callbacks skip their work while the button is null.
		if (activity.sendCodeButton != null) {
			activity.sendCodeButton.setText(activity.getResources().getString(R.string.usercenter_phone_2));
			activity.sendCodeButton.setBackgroundResource(R.drawable.code_btn_bg);
			activity.sendCodeButton.setClickable(true);
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (activity.sendCodeButton != null) {
			activity.sendCodeButton.setClickable(false);
			// Integer division truncates. Example: 59999 ms left shows 59秒.
			activity.sendCodeButton.setText(millisUntilFinished / 1000 + "秒");
			activity.sendCodeButton.setBackgroundResource(R.drawable.code_btn_nor);
		}
	}
}
