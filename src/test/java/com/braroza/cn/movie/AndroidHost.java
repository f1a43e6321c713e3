package com.braroza.cn.movie;

import java.io.IOException;
import java.net.ContentHandler;
import java.net.URLConnection;

import org.robolectric.util.ReflectionHelpers;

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
 */
public final class AndroidHost {

	private AndroidHost() {
	}

	public static void prepare() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		try {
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
}
