/*
 * Handles the bind button. It checks the phone field given to the constructor with
 * CommonUtils.isMobileNumber and shows the err_no_phone toast if the check fails. Otherwise it
 * passes the text of the activity's own phoneInput and pwdInput, plus the checked phone and
 * password, to bindEmail, and then cancels the code countdown.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.EditText;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;

class LoginClickListener implements View.OnClickListener {

	final LoginActivity activity;
	private final EditText phoneInput;
	private final EditText passwordInput;

	LoginClickListener(LoginActivity activity, EditText phoneInput, EditText passwordInput) {
		this.activity = activity;
		this.phoneInput = phoneInput;
		this.passwordInput = passwordInput;
	}

	@Override
	public void onClick(View v) {
		String phone = phoneInput.getText().toString();
		String password = passwordInput.getText().toString();
		if (!CommonUtils.isMobileNumber(phone)) {
			DialogHelper.showToastRes(activity, R.string.err_no_phone);
		} else {
			activity.bindEmail(activity.phoneInput.getText().toString(), activity.pwdInput.getText().toString(), phone, password);
			activity.countDownTimer.cancel();
		}
	}

}
