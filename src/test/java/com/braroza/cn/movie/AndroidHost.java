package com.braroza.cn.movie;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.function.BooleanSupplier;

import android.os.Looper;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import com.braroza.cn.movie.backend.BackendServer;
import com.braroza.cn.movie.common.AppStateManager;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

/**
 * Makes the Robolectric host behave as a device does where the app relies on it:
 * - LocalActivityManager (ActivityGroup tabs) starts activities: SDK 35's ActivityThread asks the
 *   system context whether the intent is an SDK-sandbox one, and Robolectric has no system context;
 *   that check is behind a feature flag, turned off here.
 * - URLConnection.getContent() hands back the response stream for any content type, as on Android
 *   (the desktop JDK turns images into AWT image sources).
 * And it lets a test wait, as a device's user does, until the backend's replies have been handled.
 */
public final class AndroidHost {

	/**
	 * Holds static helpers only.
	 */
	private AndroidHost() {
	}

	/**
	 * May run before every test: the flags are replaced each time, and the content handler is set
	 * only once.
	 */
	public static void prepare() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		// Swaps the static FEATURE_FLAGS field, so every Flags query reads the fake with the
		// sandbox flag off.
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		try {
			// The JDK allows this factory once per JVM. A later call throws an Error, which is
			// caught below.
			URLConnection.setContentHandlerFactory(type -> new ContentHandler() {
				@Override
				public Object getContent(URLConnection connection) throws IOException {
					return connection.getInputStream();
				}
			});
		} catch (Error alreadySet) {
			// once per JVM
		}
	}

	/** Where each screen test starts: the backend replacement running, the host prepared, no app state left by an earlier test. */
	public static void freshApp() {
		BackendServer.start();
		prepare();
		// Released after prepare, so the next screen builds its state afresh.
		AppStateManager.releaseInstance();
	}

	public static void idle() {
		// Runs the main looper's tasks that are already due. It does not move the clock forward.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until done holds: the replies of the backend replacement come on its own threads. */
	public static void idleUntil(BooleanSupplier done) {
		// Fails after 15 s of wall time. Each round idles, then sleeps 10 ms so the backend
		// threads can post.
		long deadline = System.currentTimeMillis() + 15000;
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > deadline)
				throw new AssertionError("no reply in time");
			idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				// An interrupt counts as a failed wait.
				throw new AssertionError(e);
			}
		}
	}
}
