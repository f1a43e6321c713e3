package com.braroza.cn.movie.util;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * A share target of the share dialog that needs no installed app: shares to the platform it is
 * made for.
 */
class PlatformShareListener implements OnClickListener {
    private final Context context;
    private final String title;
    private final String text;
    private final String imageUrl;
    private final String url;
    private final String platformName;

    /**
     * platformName picks the target, and all other values are passed on unchanged at each click.
     */
    PlatformShareListener(Context context, String title, String text, String imageUrl, String url, String platformName)
    {
        this.context = context;
        this.title = title;
        this.text = text;
        this.imageUrl = imageUrl;
        this.url = url;
        this.platformName = platformName;
    }

    public void onClick(View view)
    {
        // shareContent takes platformName before url, which is the reverse of this constructor's
        // order.
        DialogHelper.shareContent(context, title, text, imageUrl, platformName, url);
    }
}
