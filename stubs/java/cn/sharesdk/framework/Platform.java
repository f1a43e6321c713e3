// Stand-in for a ShareSDK platform (WeChat, Sina Weibo, ...): showUser hands back a local identity
// (the system user) under the keys the app's login and bind handlers read.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class Platform {

	public static final int ACTION_USER_INFOR = 1;
	public static final int ACTION_SHARE = 2;

	private final String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	/** The stand-in signs in without a client either way. */
	public void SSOSetting(boolean disableSSO) {
	}

	/** Reports the local user on the main thread, as the account of this platform. */
	public void showUser(String account) {
		final String user = System.getProperty("user.name");
		final long id = (name + ":" + user).hashCode() & 0x7fffffffL;
		final HashMap<String, Object> res = new HashMap<String, Object>();
		if (Wechat.NAME.equals(name)) {
			res.put("openid", String.valueOf(id));
			res.put("nickname", user);
			res.put("headimgurl", "");
		} else {
			res.put("id", id);
			res.put("name", user);
			res.put("avatar_large", "");
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.onComplete(Platform.this, ACTION_USER_INFOR, res);
			}
		});
	}
}
