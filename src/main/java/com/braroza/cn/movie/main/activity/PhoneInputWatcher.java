/*
 * Enables or greys out the activity's send-code button after every edit of the phone field. It
 * does so according to whether CommonUtils.isMobileNumber accepts the field's whole current text.
 */
package com.braroza.cn.movie.main.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.CommonUtils;

/**
 * 当用户输入手机号码，判断是否需要发送验证码来确定“发送验证码”按钮是否置灰
 */
class PhoneInputWatcher implements TextWatcher {
	final UserInfoActivity activity;
	
	PhoneInputWatcher(UserInfoActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Only afterTextChanged acts. This method and beforeTextChanged are required by TextWatcher
	 * and are left empty.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Background and clickability change together, so the button's look matches whether it
		// responds to taps.
		if (CommonUtils.isMobileNumber(s.toString())) {
			activity.sendCodeButton.setBackgroundResource(R.drawable.code_btn_bg);
			activity.sendCodeButton.setClickable(true);
		} else {
			activity.sendCodeButton.setBackgroundResource(R.drawable.code_btn_nor);
			activity.sendCodeButton.setClickable(false);
		}
	}
}
