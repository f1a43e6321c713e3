/*
 * ShareSDK listener that reports the outcome of a share as a toast. Cancel, success and error each
 * get their own message, and a missing WeChat client gets the install prompt instead of the
 * generic error.
 */
package com.braroza.cn.movie.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.HashMap;
import com.braroza.cn.movie.R;

class ShareCallback implements PlatformActionListener
{
    private final Context context;

    ShareCallback(Context context1)
    {
        context = context1;
    }

    @Override
    public void onCancel(Platform platform, int i)
    {
        DialogHelper.showToastRes(context, R.string.share_cancle);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashmap)
    {
        DialogHelper.showToastRes(context, R.string.share_success);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable)
    {
        throwable.printStackTrace();
        // WechatClientNotExistException means the WeChat client is absent, so the user is asked to
        // install it instead of being shown the generic share error.
        if(throwable instanceof WechatClientNotExistException)
            DialogHelper.showToastRes(context, R.string.please_install_weixin);
        else
            DialogHelper.showToastRes(context, R.string.share_error);
    }

}
