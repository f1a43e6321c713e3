// Stand-in for the ShareSDK entry point: hands out the platforms the app shares to and signs in with.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/** Nothing to set up: the stand-in needs no keys and no client. */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(String name) {
		return new Platform(name);
	}
}
