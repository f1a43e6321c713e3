/*
 * Click handler for Sina Weibo binding. With loginType "0" it shows an unbind confirmation whose
 * confirm button unbinds type "1". Any other value shows a connecting toast and hands the ShareSDK
 * SinaWeibo platform to the activity for authorization.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;

class SinaWeiboLoginClickListener implements android.view.View.OnClickListener {
    final UserInfoActivity activity;
    private final String loginType;

    SinaWeiboLoginClickListener(UserInfoActivity activity, String loginType) {
        this.activity = activity;
        this.loginType = loginType;
    }

    @Override
    public void onClick(View view) {
        if ("0".equals(loginType)) {
            DialogHelper.showResDialog(activity,
                    R.string.text_prompt,
                    R.string.text_unbind_prompt,
                    R.string.text_confirm,
                    new SinaWeiboUnbindConfirmListener(this)
            );
        } else {
            DialogHelper.showToast(activity, "正在连接，请稍后...");
            Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
            // Authorization and any follow-up bind run in the activity; nothing here waits for the
            // result.
            activity.authorizePlatform(platform);
        }
    }
}
