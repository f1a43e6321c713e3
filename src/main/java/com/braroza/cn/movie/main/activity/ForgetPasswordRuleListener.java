/*
 * Shows the password rules text from R.string.member_pwd_rule in a message dialog titled "密码规则"
 * whenever the bound view is clicked, using the ForgetActivity as context.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.view.ViewClickHandler;
import com.braroza.cn.movie.util.DialogHelper;

class ForgetPasswordRuleListener implements ViewClickHandler {
	final ForgetActivity activity;
	
	ForgetPasswordRuleListener(ForgetActivity activity){
		this.activity = activity;
	}
	
    @Override
    public void onViewClick(View view) {
    	DialogHelper.showMessageResDialog(activity, "密码规则", R.string.member_pwd_rule);
	}
}
