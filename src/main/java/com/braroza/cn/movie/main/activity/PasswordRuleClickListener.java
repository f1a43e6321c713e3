/*
 * Used by BecomeMemberActivity: each click opens a message dialog with the fixed password-rule
 * title and the password_rule_content string, and changes no other state.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.view.ViewClickHandler;
import com.braroza.cn.movie.util.DialogHelper;

/**
 * 注册密码查看规则的事件监听器。
 */
class PasswordRuleClickListener implements ViewClickHandler {

	final BecomeMemberActivity activity;

	PasswordRuleClickListener(BecomeMemberActivity outer) {
		this.activity = outer;
	}

	@Override
	public void onViewClick(View view) {
		DialogHelper.showMessageResDialog(activity, "密码规则", R.string.password_rule_content);
	}

}
