/*
 * Click listener shared by the five share rows, holding the share data captured in
 * MainGroup.showShareMenu. When WeChat is absent, the WeChat and Moments rows show an install
 * prompt. Otherwise the row's view id selects the ShareSDK platform name passed to
 * DialogHelper.shareContent.
 */
package com.braroza.cn.movie.main;

import android.view.View;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;

class ShareClickListener implements View.OnClickListener {

    final MainGroup group;
    private final String shareTitle;
    private final String shareContent;
    private final String shareUrl;
    private final String shareImage;
    private final boolean wechatInstalled;

    ShareClickListener(MainGroup group, boolean wechatInstalled,
                       String shareTitle, String shareContent,
                       String shareUrl, String shareImage) {
        this.group = group;
        this.wechatInstalled = wechatInstalled;
        this.shareTitle = shareTitle;
        this.shareContent = shareContent;
        this.shareUrl = shareUrl;
        this.shareImage = shareImage;
    }

    @Override
    public void onClick(View view) {
        // Rows are matched by identity against the group's WeChat and Moments fields, before the
        // id switch runs.
        if (!wechatInstalled && (view == group.wechatLayout || view == group.momentsLayout)) {
            DialogHelper.showToastRes(group, R.string.please_install_weixin);
        } else {
            // An id not in the switch leaves this empty, so it takes the non-WeChat branch below.
            String shareType = "";
            switch (view.getId()) {
                case R.id.weibo_layout:
                    shareType = SinaWeibo.NAME;
                    break;
                case R.id.wechat_layout:
                    shareType = Wechat.NAME;
                    break;
                case R.id.moments_layout:
                    shareType = WechatMoments.NAME;
                    break;
                case R.id.qzone_layout:
                    shareType = QZone.NAME;
                    break;
                case R.id.message_layout:
                    shareType = ShortMessage.NAME;
                    break;
            }
            // Only WeChat friends get the content alone; every other platform, Moments included,
            // gets the title joined to the content, e.g. title "A" and content "B" send "AB".
            if (shareType.equals(Wechat.NAME)) {
                DialogHelper.shareContent(group, shareTitle, shareContent,
                        shareImage, shareType, shareUrl);
            } else {
                DialogHelper.shareContent(group, shareTitle, shareTitle + shareContent,
                        shareImage, shareType, shareUrl);
            }
        }
    }

}
