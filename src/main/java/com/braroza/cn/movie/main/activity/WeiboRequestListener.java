/*
 * Handles the Weibo user-info request. A non-empty reply is parsed into ShareDialogData, whose uid
 * is stored in the activity's qqOpenId field and used to bind the account with type "1". A reply
 * that does not parse is shown as a long toast. A WeiboException is parsed and shown the same way.
 */
package com.braroza.cn.movie.main.activity;

import android.text.TextUtils;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.utils.LogUtil;

import com.braroza.cn.movie.common.weibo.ShareDialogData;
import com.braroza.cn.movie.common.weibo.WeiboErrorResponse;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;

class WeiboRequestListener implements RequestListener {
    final UserInfoActivity activity;

    WeiboRequestListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(String response) {
        Logger.info("mListener", response);
        // An empty or null reply is ignored without any message.
        if (!TextUtils.isEmpty(response)) {
            LogUtil.i("mListener", response);
            activity.shareDialogData = ShareDialogData.parse(response);
            if (activity.shareDialogData != null) {
                // The Weibo uid is stored in the same qqOpenId field that the QQ flow uses, so the
                // most recent completed login overwrites it.
                activity.qqOpenId = activity.shareDialogData.uid;
                DialogHelper.showToast(activity, "准备第三方登录: " + activity.qqOpenId);
                activity.bindThirdParty(true, activity.qqOpenId, "1");
                Logger.info(
                        "",
                        "获取User信息成功，用户昵称："
                                + activity.shareDialogData.nickname
                                + ",头像Url： "
                                + activity.shareDialogData.avatarUrl);
            } else {
                Toast.makeText(activity, response, Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onWeiboException(WeiboException e) {
        LogUtil.e("onWeiboException", e.getMessage());
        e.printStackTrace();
        // The exception message is parsed as an error response, and its toString is what the user
        // sees.
        WeiboErrorResponse errorInfo = WeiboErrorResponse.parse(e.getMessage());
        Toast.makeText(activity, errorInfo.toString(), Toast.LENGTH_LONG)
                .show();
    }
}
