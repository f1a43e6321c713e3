/*
 * Background thread that fetches a drawable for one url through ImageLoader2.fetchDrawable,
 * retrying on null. It then posts the result, possibly null, to the handler.
 */
package com.braroza.cn.movie.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageLoadThread extends Thread {
    private final String url;
    private final int retryCount;
    private final Handler handler;
    final ImageLoader2 owner;
    
    ImageLoadThread(ImageLoader2 owner1, String paramString, int paramInt, Handler paramHandler)
    {
        super();
        owner = owner1;
        url = paramString;
        retryCount = paramInt;
        handler = paramHandler;
    }

    public void run()
    {
        int i = 1;
        Drawable drawable = ImageLoader2.fetchDrawable(url);
        // retry until a drawable is loaded or the retries run out
        for(int j = i; j <= retryCount ; j++)
        {
            if (drawable != null)
                break;
            else
                drawable = ImageLoader2.fetchDrawable(url);
        }

        // The drawable travels in message.obj with what set to 0, which is where ImageHandler
        // reads it.
        Message message = handler.obtainMessage(0, drawable);
        handler.sendMessage(message);
    }
}
