package com.braroza.cn.movie.util;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.HashMap;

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
        DialogHelper.showToastRes(context, 0x7f0a0216);
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashmap)
    {
        DialogHelper.showToastRes(context, 0x7f0a0214);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable)
    {
        throwable.printStackTrace();
        if(throwable instanceof WechatClientNotExistException)
            DialogHelper.showToastRes(context, 0x7f0a0213);
        else
            DialogHelper.showToastRes(context, 0x7f0a0215);
    }

}
