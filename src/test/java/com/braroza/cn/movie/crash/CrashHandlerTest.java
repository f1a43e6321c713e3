package com.braroza.cn.movie.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.braroza.cn.movie.common.AppStateManager;

import java.io.File;
import java.nio.file.Files;
import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

	/** Ending the process is turned into an exception here, so that the test run goes on. */
	static class NoExit extends SecurityManager {
		/**
		 * Every other check passes, so installing this manager and the rest of the test are not
		 * refused.
		 */
		@Override
		public void checkPermission(Permission perm) {
		}

		@Override
		public void checkExit(int status) {
			throw new SecurityException("exit " + status);
		}
	}

	@Test
	@SuppressWarnings("removal")
	public void anUncaughtExceptionAfterAnExitIsLoggedUnderTheCacheThenTheAppEnds() throws Exception {
		// The log is read back from the external cache directory, so storage must report mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// the exit dialog's OK releases the app state; the next start in this process makes it again
		AppStateManager.releaseInstance();
		// The handler is expected to end with exit status 0, which this manager turns into a
		// SecurityException.
		System.setSecurityManager(new NoExit());
		try {
			Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("seat map broke"));
			// Reached only if the handler returned without trying to exit.
			throw new AssertionError("did not end");
		} catch (SecurityException ended) {
			assertEquals("exit 0", ended.getMessage());
		} finally {
			// Removed even on failure, so later tests in the same JVM can exit normally.
			System.setSecurityManager(null);
		}
		File[] logs = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "logs").listFiles();
		// Exactly one file is expected, so the logs directory must hold nothing else at this
		// point.
		assertEquals(1, logs.length);
		assertTrue(Files.readString(logs[0].toPath()).contains("IllegalStateException: seat map broke"));
	}
}
