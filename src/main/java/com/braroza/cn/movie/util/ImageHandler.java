/*
 * Handler that passes the drawable from message.obj to an ImageCallback, along with the url fixed
 * at construction. The drawable may be null when every fetch failed. Being built with the
 * no-argument constructor, it runs the callback on the looper thread that created it.
 */
package com.braroza.cn.movie.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class ImageHandler extends Handler {
    private final ImageCallback callback;
    private final String url;
    final ImageLoader2 owner;
    
    ImageHandler(ImageLoader2 owner1, ImageCallback callback1, String paramString)
    {
        super();
        owner = owner1;
        callback = callback1;
        url = paramString;
    }

    public void handleMessage(Message message)
    {
        callback.onImageLoaded((Drawable)message.obj, url);
    }
}
