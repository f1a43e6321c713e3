/*
 * Share-sheet item handler for WeChat friends. It passes the fields captured at construction to
 * DialogHelper.shareContent when the installed flag is true, and otherwise shows the
 * install-WeChat toast.
 */
package com.braroza.cn.movie.util;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

import cn.sharesdk.wechat.friends.Wechat;
import com.braroza.cn.movie.R;

class WechatShareListener implements OnClickListener {
    private final Context context;
    private final String title;
    private final String text;
    private final String imageUrl;
    private final String url;
    /**
     * Checked once in DialogHelper.showShareDialog, so it reflects installation at the moment the
     * sheet was built.
     */
    private final boolean installed;

    WechatShareListener(boolean installed1, Context context1, String title1, String text1, String imageUrl1, String url1)
    {
        installed = installed1;
        context = context1;
        title = title1;
        text = text1;
        imageUrl = imageUrl1;
        url = url1;
    }
    
    public void onClick(View view)
    {
        if(installed)
            DialogHelper.shareContent(context, title, text, imageUrl, Wechat.NAME, url);
        else
            DialogHelper.showToastRes(context, R.string.please_install_weixin);
    }
}
