/*
 * Click handler for WeChat binding. With loginType "0" it asks for confirmation before an unbind
 * with type "2". Otherwise it needs the connected flag and hands the ShareSDK Wechat platform to
 * the activity for authorization.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;

class WechatLoginClickListener implements android.view.View.OnClickListener {
    final UserInfoActivity activity;
    private final String loginType;
    private final boolean connected;

    WechatLoginClickListener(UserInfoActivity activity, String loginType, boolean isConn) {
        this.activity = activity;
        this.loginType = loginType;
        // Fixed when the listener is built, so it reflects the state at that moment rather than at
        // click time.
        this.connected = isConn;
    }

    @Override
    public void onClick(View v) {
        /* 已经绑定了微信登录 */
        if ("0".equals(loginType)) {
            DialogHelper.showResDialog(activity,
                    R.string.text_prompt,
                    R.string.text_unbind_prompt,
                    R.string.text_confirm,
                    new WechatUnbindConfirmListener(this)
            );
        } else {
            /* 集成微信登录 */
            if (!connected) {
                // Without a connection only a tip toast appears, and no authorization starts.
                DialogHelper.showToastRes(activity, R.string.text_wx_tip);
            } else {
                DialogHelper.showToast(activity, "正在连接，请稍后...");
                Platform accPlat = ShareSDK.getPlatform(Wechat.NAME);
                activity.authorizePlatform(accPlat);
            }
        }
    }
}
