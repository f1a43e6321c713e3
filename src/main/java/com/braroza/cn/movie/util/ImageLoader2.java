/*
 * Loads Drawables from http URLs with a process-wide soft-reference cache. loadDrawable returns a
 * cached drawable at once and also posts it to the callback through DrawableHandler; on a miss it
 * starts a LoadThread that fetches, caches and posts the result, and returns null in the meantime.
 * The retry variants hand off to ImageLoadThread and ImageHandler.
 */
package com.braroza.cn.movie.util;

import android.graphics.drawable.Drawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class ImageLoader2 {
	/**
	 * Soft references let the garbage collector reclaim images under memory pressure; the map is
	 * synchronized because LoadThreads write to it concurrently.
	 */
	public static final Map<String, SoftReference<Drawable>> cache = Collections.synchronizedMap(new HashMap<String, SoftReference<Drawable>>());

	public ImageLoader2() {
	}

	public static Drawable fetchDrawable(final String urlString) {
		// URLs not starting with "http" return null without any network access; malformed URLs and
		// I/O errors also give null.
		if (urlString.startsWith("http")) {
			InputStream is;
			try {
				is = (InputStream) new URL(urlString).openConnection()
						.getContent();
				return Drawable.createFromStream(is, "src");
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	public Drawable loadDrawable(final String url,
			final ImageCallback callback) {
		// The no-argument Handler constructor binds to the calling thread's Looper, so this must
		// be called from a thread that has one.
		final Handler handler = new DrawableHandler(this, callback, url);

		if (cache.containsKey(url)) {
			SoftReference<Drawable> softReference = cache.get(url);
			// A key whose reference has been cleared falls through and triggers a fresh load.
			Drawable drawable = softReference.get();
			if (drawable != null) {
				handler.sendMessage(handler.obtainMessage(0, drawable));
				return drawable;
			}
		}

		new LoadThread(this, url, handler).start();
		return null;
	}

	public void loadDrawableWithRetry(String url, int retries,
			final ImageCallback callback) {
		if (LogHeader.isEmpty(url)) {
			return;
		}

		ImageHandler handler = new ImageHandler(this, callback, url);
		
		ImageLoadThread thread = new ImageLoadThread(this, url, retries, handler);
		thread.start();
	}

	public void loadDrawableWithDefaultRetry(String url,
			final ImageCallback callback) {
		// Uses a default of 3 retries.
		loadDrawableWithRetry(url, 3, callback);
	}

	public static void clearCache() {
		cache.clear();
	}

}
