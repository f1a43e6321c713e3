/*
 * View click handler that opens a message dialog with the password-rule title and the
 * text_password_mssage resource, so the rules can be read while editing.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.view.ViewClickHandler;
import com.braroza.cn.movie.util.DialogHelper;

class PasswordRuleClickListener3 implements ViewClickHandler {
    final UserInfoActivity activity;

    PasswordRuleClickListener3(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View view) {
        DialogHelper.showMessageResDialog(activity, "密码规则", R.string.text_password_mssage);
    }
}
