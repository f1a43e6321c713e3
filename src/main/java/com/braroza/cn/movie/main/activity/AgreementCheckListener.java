/*
 * Keeps the register button's enabled state in step with the agreement checkbox on the
 * become-member screen. Each toggle copies the checkbox state into the activity's agreed field,
 * then re-checks the required form fields.
 */
package com.braroza.cn.movie.main.activity;

import android.widget.CompoundButton;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.CommonUtils;

class AgreementCheckListener implements CompoundButton.OnCheckedChangeListener {

	final BecomeMemberActivity activity;

	AgreementCheckListener(BecomeMemberActivity context) {
		this.activity = context;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.activity.agreed = isChecked;
		// The button becomes clickable with the primary style only when mobile, password and
		// confirm password are non-empty and agreed is true. The check code must also be filled
		// unless the user's M_TYPE is "3".
		if (CommonUtils.isNotEmpty(this.activity.mobileEditText.getText().toString())
				&& ("3".equals(this.activity.userInfo.getM_TYPE()) || CommonUtils.isNotEmpty(this.activity.checkCodeEditText.getText().toString()))
				&& CommonUtils.isNotEmpty(this.activity.passwordEditText.getText().toString())
				&& CommonUtils.isNotEmpty(this.activity.confirmPwdEditText.getText().toString()) && this.activity.agreed) {
			this.activity.registerButton.setClickable(true);
			this.activity.registerButton.setBackgroundResource(R.drawable.primary_button_style);
		} else {
			this.activity.registerButton.setClickable(false);
			this.activity.registerButton.setBackgroundResource(R.drawable.disabled_button_style);
		}
	}
}
