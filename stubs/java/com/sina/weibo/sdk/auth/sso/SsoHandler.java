// Stand-in for the Sina Weibo SDK's client sign-in handler. The app only forwards activity results
// to it; no Weibo client is started by it, so no result is its own and it ignores them all.
package com.sina.weibo.sdk.auth.sso;

import android.content.Intent;

public class SsoHandler {

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
