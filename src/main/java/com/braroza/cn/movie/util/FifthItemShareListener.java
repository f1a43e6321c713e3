package com.braroza.cn.movie.util;

import android.content.Context;

import cn.sharesdk.system.text.ShortMessage;

/**
 * The share dialog's fifth item: shares to text message.
 */
class FifthItemShareListener extends PlatformShareListener {

    FifthItemShareListener(Context context, String title, String text, String imageUrl, String url)
    {
        // ShortMessage.NAME makes a click on this item share by text message.
        super(context, title, text, imageUrl, url, ShortMessage.NAME);
    }
}
