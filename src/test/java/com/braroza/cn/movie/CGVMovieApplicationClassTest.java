package com.braroza.cn.movie;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.braroza.cn.movie.common.AppStateManager;
import com.braroza.cn.movie.crash.CrashHandler;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric creates the manifest's application before the test method, so its set-up has already
 * run by the first assert.
 */
@RunWith(RobolectricTestRunner.class)
public class CGVMovieApplicationClassTest {

	/** The manifest's application is the singleton the app reads and has set up the image loader, crash handler and cache path. */
	@Test
	public void setsUpWhatTheScreensUse() {
		assertSame(RuntimeEnvironment.getApplication(), CGVMovieApplicationClass.getInstance());
		assertTrue(ImageLoader.getInstance().isInited());
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		assertNotNull(AppStateManager.getInstance().getCachePath());
	}
}
