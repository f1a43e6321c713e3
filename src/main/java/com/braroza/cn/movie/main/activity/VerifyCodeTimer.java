/*
 * Counts down the verification-code button on RegisterActivity. Each tick disables the button and
 * shows the seconds left, and the finish restores its label and background and makes it clickable
 * again. Durations are in milliseconds, and nothing happens until start() is called.
 */
package com.braroza.cn.movie.main.activity;

import android.os.CountDownTimer;
import com.braroza.cn.movie.R;

class VerifyCodeTimer extends CountDownTimer {

	@Override
    public void onFinish() {
        activity.sendCodeEnabled = true;
		activity.sendCodeButton.setText(activity.getResources().getString(R.string.get_code));
        activity.sendCodeButton.setBackgroundResource(R.drawable.send_code_ready);
        activity.sendCodeButton.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
    	activity.sendCodeEnabled = false;
    	activity.sendCodeButton.setClickable(false);
    	// Integer division truncates, so 59999 ms left shows 59.
    	activity.sendCodeButton.setText( millisUntilFinished/1000 + "秒");
    	activity.sendCodeButton.setBackgroundResource(R.drawable.send_code_counting);
    }


	final RegisterActivity activity;
	
	public VerifyCodeTimer(RegisterActivity registerActivity,
		long millisInFuture, long countDownInterval)
	{
		super(millisInFuture, countDownInterval);
		activity = registerActivity;
	}

};
