package com.braroza.cn.movie.util;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;

/**
 * The share dialog's first item: shares to Sina Weibo.
 */
class FirstItemShareListener extends PlatformShareListener {

    FirstItemShareListener(Context context, String title, String text, String imageUrl, String url)
    {
        // SinaWeibo.NAME makes a click on this item share to Sina Weibo.
        super(context, title, text, imageUrl, url, SinaWeibo.NAME);
    }
}
