package com.braroza.cn.movie;

import android.app.Application;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.crash.CrashHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The application: gives app-wide access to its context and sets up what every screen uses (the
 * image loader, the crash handler and the cache path the crash logs and web cache go under).
 */
public class CGVMovieApplicationClass extends Application {
	public static String TAG = CGVMovieApplicationClass.class.getSimpleName();

	private static CGVMovieApplicationClass instance;

	/** Set by BaiduMapListener: true once the map key check passed. */
	public boolean debugEnabled;

	/**
	 * Null until onCreate has run.
	 */
	public static CGVMovieApplicationClass getInstance() {
		return instance;
	}

	/** The external cache dir, else the internal one; a state manager made after an exit takes it again. */
	public String getCachePath() {
		File cacheDir = getExternalCacheDir();
		if (cacheDir == null) {
			// getExternalCacheDir returns null when external storage is not available, so the
			// internal cache dir is used instead.
			cacheDir = getCacheDir();
		}
		return cacheDir.getPath();
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set before the steps below, so code they run that calls getInstance gets this object.
		instance = this;
		AppStateManager.getInstance().setCachePath(getCachePath());
		Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));
		// ImageLoader must be initialised before any screen asks it to display an image.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}
}
