/*
 * Enables dialogSubmitButton as the phone text changes. A valid mobile number turns it green and
 * clickable, but only while codeButtonEnabled is true, so a running countdown keeps it gray. Any
 * other text turns it gray and unclickable.
 */
package com.braroza.cn.movie.main.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.CommonUtils;

class PhoneTextWatcher implements TextWatcher{

	final LoginActivity activity;

	PhoneTextWatcher(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void afterTextChanged(Editable s) {
		if (CommonUtils.isMobileNumber(s.toString())) {
			// CodeCountDownTimer clears this flag on each tick and sets it again on finish.
			if (activity.codeButtonEnabled) {
				activity.dialogSubmitButton.setBackgroundResource(R.drawable.button_bg_green);
				activity.dialogSubmitButton.setClickable(true);
			}
		} else {
			activity.dialogSubmitButton.setBackgroundResource(R.drawable.button_bg_gray);
			activity.dialogSubmitButton.setClickable(false);
		}
	}
}
