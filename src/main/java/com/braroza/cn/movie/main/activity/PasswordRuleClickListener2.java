/*
 * When the view is clicked on the registration screen, shows a dialog titled with the
 * password-rules heading and the password tip text from resources.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import android.view.View;

import com.braroza.cn.movie.common.view.ViewClickHandler;
import com.braroza.cn.movie.util.DialogHelper;

class PasswordRuleClickListener2 implements ViewClickHandler {
    final RegisterActivity activity;


	PasswordRuleClickListener2(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
    public void onViewClick(View v) {
		DialogHelper.showMessageResDialog(activity, "密码规则",
				R.string.info_password_tip);
	}
}
