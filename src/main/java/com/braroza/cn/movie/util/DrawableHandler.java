/*
 * Hands a loaded Drawable to an ImageCallback on the thread that owns the handler: loaders post a
 * message whose obj is the Drawable, or null, and handleMessage passes it on together with the url
 * the handler was created for.
 */
package com.braroza.cn.movie.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class DrawableHandler extends Handler {
	final ImageLoader2 loader;
	private final ImageCallback callback;
	private final String url;

	DrawableHandler(ImageLoader2 loader, ImageCallback callback, String url) {
		this.loader = loader;
		this.callback = callback;
		this.url = url;
	}

	@Override
	public void handleMessage(Message msg) {
		callback.onImageLoaded((Drawable) msg.obj, url);
	}
}
