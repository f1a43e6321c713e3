/*
 * Keeps the register button in step with the agreement checkbox. Each check change records the new
 * state on the registration activity, then enables the button only when the mobile, verification
 * code, password and confirm-password fields are all non-empty and the agreement is accepted.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import android.widget.CompoundButton;

import com.braroza.cn.movie.util.CommonUtils;

class AgreementCheckListener2 implements CompoundButton.OnCheckedChangeListener {
    final RegisterActivity activity;

	AgreementCheckListener2(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Stored first because the condition below reads activity.agreed rather than isChecked.
		activity.agreed = isChecked;
        if (CommonUtils.isNotEmpty(activity.mobileEdit.getText().toString())
                && CommonUtils.isNotEmpty(activity.verifyCodeEdit.getText().toString())
                && CommonUtils.isNotEmpty(activity.pwdEdit.getText().toString())
                && CommonUtils.isNotEmpty(activity.confirmPwdEdit.getText().toString())
                && activity.agreed) {
			activity.registerButton.setClickable(true);
			activity.registerButton.setBackgroundResource(R.drawable.register_btn_select);
		} else {
			activity.registerButton.setClickable(false);
			activity.registerButton.setBackgroundResource(R.drawable.register_btn_normal);
		}
	}
}
