/*
 * Click handler for QQ binding. With loginType "0" it asks for confirmation before unbinding.
 * Otherwise it starts the Tencent SDK login, whose result arrives in the activity's
 * qqLoginListener.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.tencent.tauth.Tencent;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;

class QqLoginClickListener implements android.view.View.OnClickListener {
    final UserInfoActivity activity;
    private final String loginType;

    QqLoginClickListener(UserInfoActivity activity, String loginType) {
        this.activity = activity;
        this.loginType = loginType;
    }

    @Override
    public void onClick(View view) {
        /* 已经绑定了QQ登录 */
        if ("0".equals(loginType)) {
            DialogHelper.showResDialog(activity,
                    R.string.text_prompt,
                    R.string.text_unbind_prompt,
                    R.string.text_confirm,
                    new QqUnbindConfirmListener(this)
            );
        } else {
            DialogHelper.showToastRes(activity, R.string.text_bind_loading);
            /* 集成 QQ 登录 */
            if (activity.tencent == null) {
                // The Tencent instance is created on first use and stored on the activity, so
                // later clicks reuse it.
                activity.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", activity.getApplicationContext());
            }

            if (!activity.tencent.isSessionValid()) {
                activity.tencent.login(activity, "all", activity.qqLoginListener);
            } else {
                // When a session is already valid, the click logs out instead of starting a login.
                activity.tencent.logout(activity);
            }
        }
    }
}
