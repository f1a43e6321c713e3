/*
 * Drives the countdown on a verification-code button of LoginActivity. Each tick disables and
 * grays the button and shows the remaining whole seconds, and finishing restores the green,
 * clickable captcha label. The activity's hasResult flag picks the button: dialogSubmitButton when
 * set, codeButton otherwise. codeButtonEnabled is kept in step, false during ticks and true at the
 * end, so PhoneTextWatcher can read it.
 */
package com.braroza.cn.movie.main.activity;

import android.os.CountDownTimer;

import com.braroza.cn.movie.R;

class CodeCountDownTimer extends CountDownTimer {

	final LoginActivity activity;

	/**
	 * SendCodeResponseHandler2 passes 60000 ms and 1000 ms, so onTick fires about once a second
	 * for a minute.
	 */
	public CodeCountDownTimer(LoginActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}

	@Override
	public void onFinish() {
		activity.codeButtonEnabled = true;
		if(activity.hasResult){
			activity.dialogSubmitButton.setText(activity.getResources().getString(R.string.button_captcha));
			activity.dialogSubmitButton.setBackgroundResource(R.drawable.button_bg_green);
			activity.dialogSubmitButton.setClickable(true);
		}else{
			activity.codeButton.setText(activity.getResources().getString(R.string.button_captcha));
			activity.codeButton.setBackgroundResource(R.drawable.button_bg_green);
			activity.codeButton.setClickable(true);			
		}
	}

	@Override
	public void onTick(long millisUntilFinished) {
		activity.codeButtonEnabled = false;
		if(activity.hasResult){
			activity.dialogSubmitButton.setClickable(false);
			// Integer division truncates, so 59400 ms left shows as 59.
			activity.dialogSubmitButton.setText(millisUntilFinished/1000 + "");
			activity.dialogSubmitButton.setBackgroundResource(R.drawable.button_bg_gray);
		}else{
			activity.codeButton.setClickable(false);
			activity.codeButton.setText(millisUntilFinished/1000 + "");
			activity.codeButton.setBackgroundResource(R.drawable.button_bg_gray);	
		}
	}
}
