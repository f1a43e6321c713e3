// Stand-in for ShareSDK's OnekeyShare: holds what the app asks to share and, on show, reports it to
// the app's callback (onComplete with the shared fields; onError with WechatClientNotExistException
// when WeChat is the target and not installed; onCancel when no platform was chosen).
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;
import cn.sharesdk.wechat.utils.WechatClientNotExistException;

import java.util.HashMap;

public class OnekeyShare {

	private final HashMap<String, Object> fields = new HashMap<String, Object>();
	private String platformName = "";
	private PlatformActionListener callback;

	public void setTitle(String s) {
		fields.put("title", s);
	}

	public void setTitleUrl(String s) {
		fields.put("titleUrl", s);
	}

	public void setText(String s) {
		fields.put("text", s);
	}

	public void setSite(String s) {
		fields.put("site", s);
	}

	public void setImageUrl(String s) {
		fields.put("imageUrl", s);
	}

	public void setSiteUrl(String s) {
		fields.put("siteUrl", s);
	}

	public void setVenueName(String s) {
		fields.put("venueName", s);
	}

	public void setUrl(String s) {
		fields.put("url", s);
	}

	/** No client sign-in is used anyway. */
	public void disableSSOWhenAuthorize() {
	}

	public void setPlatform(String name) {
		platformName = name;
	}

	public void setCallback(PlatformActionListener cb) {
		callback = cb;
	}

	/** Reports the share on the main thread; shows nothing. */
	public void show(Context context) {
		final Platform platform = ShareSDK.getPlatform(platformName);
		final HashMap<String, Object> res = new HashMap<String, Object>(fields);
		boolean wechat = Wechat.NAME.equals(platformName) || WechatMoments.NAME.equals(platformName);
		boolean installed = true;
		try {
			context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
		} catch (NameNotFoundException e) {
			installed = false;
		}
		final boolean clientMissing = wechat && !installed;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (callback == null)
					return;
				// An unset platform cancels here. The real OnekeyShare shows its platform list
				// instead.
				if (platformName.length() == 0)
					callback.onCancel(platform, Platform.ACTION_SHARE);
				else if (clientMissing)
					callback.onError(platform, Platform.ACTION_SHARE, new WechatClientNotExistException());
				else
					callback.onComplete(platform, Platform.ACTION_SHARE, res);
			}
		});
	}
}
