/*
 * Background thread that fetches one URL through ImageLoader2.fetchDrawable, stores the result in
 * the shared cache, then posts it as message 0 to the handler that loadDrawable created.
 */
package com.braroza.cn.movie.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

class LoadThread extends Thread {
	final ImageLoader2 loader;
	private final String url;
	private final Handler handler;

	LoadThread(ImageLoader2 loader, String url, Handler handler) {
		this.loader = loader;
		this.url = url;
		this.handler = handler;
	}

	@Override
	public void run() {
		Drawable drawable = ImageLoader2.fetchDrawable(url);
		// A failed fetch caches a reference to null, so a later loadDrawable finds the key, gets
		// null from it and starts a new load.
		ImageLoader2.cache.put(url, new SoftReference<Drawable>(drawable));
		Message message = handler.obtainMessage(0, drawable);
		handler.sendMessage(message);
	}
}
