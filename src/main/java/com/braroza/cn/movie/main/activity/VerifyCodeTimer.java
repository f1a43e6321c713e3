package com.braroza.cn.movie.main.activity;

import android.os.CountDownTimer;

/**
 * Countdown shown on the send-code button of the registration screen; while it runs the button
 * stays unclickable and shows the remaining seconds.
 */
class VerifyCodeTimer extends CountDownTimer {

	@Override
    public void onFinish() {
        // Re-enables sending only once the countdown ends; the flag and clickability are both
        // restored.
        activity.sendCodeEnabled = true;
		activity.sendCodeButton.setText(activity.getResources().getString(2131362180));
        activity.sendCodeButton.setBackgroundResource(2130837619);
        activity.sendCodeButton.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    	activity.sendCodeEnabled = false;
    	activity.sendCodeButton.setClickable(false);
    	// Integer division floors the value, so 59999 ms shows as "59秒".
    	activity.sendCodeButton.setText( millisUntilFinished/1000 + "秒");
    	activity.sendCodeButton.setBackgroundResource(2130837617);
    }


	final RegisterActivity activity;
	
	public VerifyCodeTimer(RegisterActivity registerActivity,
		long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		activity = registerActivity;
	}

};
