/*
 * Requests an SMS code for the typed phone number, at most once per minute per number. The submit
 * button is disabled and relabelled first, and it is restored whenever no code is sent. When a
 * code is sent, hasResult is set before activity.sendCode is called.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;
import android.widget.EditText;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.CommonUtils;
import com.braroza.cn.movie.util.DialogHelper;

import java.util.Date;

class LoginButtonClickListener implements View.OnClickListener {
	final LoginActivity activity;
	private final EditText phoneInput;

	LoginButtonClickListener(LoginActivity activity, EditText phoneInput) {
		this.activity = activity;
		this.phoneInput = phoneInput;
	}

	@Override
	public void onClick(View v) {
		activity.dialogSubmitButton.setClickable(false);
		activity.dialogSubmitButton.setText(R.string.register_sending_code);
		String phone = phoneInput.getText().toString();
		// An invalid number restores the button and returns without any message.
		if (!CommonUtils.isMobileNumber(phone)) {
			activity.dialogSubmitButton.setClickable(true);
			activity.dialogSubmitButton.setText(R.string.register_send_code);
			return;
		}
		// the last code-send time is stored under the phone number itself
		String smsPhone = activity.preferences.getString(
				phone, "");
		if (CommonUtils.isEmpty(smsPhone)) {
			activity.hasResult = true;
			activity.sendCode(
					"",
					phone);
		} else {
			Date smsDate = CommonUtils.parseDate(
					"", smsPhone);
			if (smsDate != null) {
				// The gap is in milliseconds. A code sent 30 s ago gives 30000, which is under
				// 60000, so the send-again toast shows. A gap of 0 or less, such as after a clock
				// set back, counts as expired and a code is sent again.
				long mils = new Date().getTime() - smsDate.getTime();
				if (mils > 0 && mils < 60000) {
					activity.dialogSubmitButton.setClickable(true);
					activity.dialogSubmitButton
							.setText(R.string.register_send_code);
					DialogHelper.showToastRes(activity,
							R.string.registfragment_send_again);
				} else {
					activity.hasResult = true;
					activity.sendCode(
							"",
							phone);
				}
			}
		}
	}
}
