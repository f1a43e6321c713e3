/*
 * Countdown for the SMS code button on the become-member screen. Each tick disables the button and
 * shows the seconds left, and finishing restores the button's label, background and clickability
 * along with the activity's codeButtonEnabled flag.
 */
package com.braroza.cn.movie.main.activity;

import android.os.CountDownTimer;

import com.braroza.cn.movie.R;

class SmsCountdownTimer extends CountDownTimer {

	final BecomeMemberActivity activity;
	
	public SmsCountdownTimer(final BecomeMemberActivity activity, long millisInFuture, long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.activity = activity;
	}
	
	@Override  
    public void onFinish() {  
		activity.codeButtonEnabled = true;
		activity.getCodeButton.setText(activity.getResources().getString(R.string.txt_get_code));
		activity.getCodeButton.setBackgroundResource(R.drawable.sms_button_background);
		activity.getCodeButton.setClickable(true);
    }  
  
    @Override
    public void onTick(long millisUntilFinished) {  
    	activity.codeButtonEnabled = false;
    	activity.getCodeButton.setClickable(false);
    	// Integer division drops part-seconds, so 59500 ms left shows as 59秒.
    	activity.getCodeButton.setText(millisUntilFinished/1000 + "秒");
    	activity.getCodeButton.setBackgroundResource(R.drawable.cancel_button_background);
    }  

}
