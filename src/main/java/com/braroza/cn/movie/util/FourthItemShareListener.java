package com.braroza.cn.movie.util;

import android.content.Context;

import cn.sharesdk.tencent.qzone.QZone;

/**
 * The share dialog's fourth item: shares to QZone.
 */
class FourthItemShareListener extends PlatformShareListener {

    FourthItemShareListener(Context context, String title, String text, String imageUrl, String url)
    {
        // QZone.NAME makes a click on this item share to QZone.
        super(context, title, text, imageUrl, url, QZone.NAME);
    }
}
