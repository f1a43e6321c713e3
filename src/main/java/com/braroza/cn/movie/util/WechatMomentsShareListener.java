/*
 * Share-sheet item handler for WeChat Moments. It calls DialogHelper.shareContent with the fields
 * captured at construction when the installed flag is true, and otherwise shows the install-WeChat
 * toast.
 */
package com.braroza.cn.movie.util;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import cn.sharesdk.wechat.moments.WechatMoments;
import com.braroza.cn.movie.R;

class WechatMomentsShareListener implements OnClickListener {
    private final Context context;
    private final String title;
    private final String text;
    private final String imageUrl;
    private final String url;
    /**
     * Set once when the share sheet is built, so installing WeChat while the sheet is open is not
     * seen until it is rebuilt.
     */
    private final boolean installed;

    WechatMomentsShareListener(boolean installed, Context paramContext,
            String paramString1, String paramString2, String paramString3, String paramString4)
    {
        this.installed = installed;
        context = paramContext;
        title = paramString1;
        text = paramString2;
        imageUrl = paramString3;
        url = paramString4;
    }

    public void onClick(View paramView)
    {
        if (this.installed)
        {
            // For WeChat Moments, shareContent uses text as the post title, not title.
            DialogHelper.shareContent(this.context, this.title, this.text, this.imageUrl,
                    WechatMoments.NAME, this.url);
            return;
        }
        DialogHelper.showToastRes(this.context, R.string.please_install_weixin);
    }
}
