/*
 * Turns share results delivered as messages into feedback on UserInfoActivity, which it holds
 * through a WeakReference. Every handled message first dismisses the progress indicator. Codes 2,
 * 3 and 4 show completed, canceled and failed toasts; other codes show nothing more. For code 4
 * the message object must be an Object[] of platform name and data map. For Sina Weibo or Wechat,
 * the map's id or openid is then passed to bindThirdParty with type "1" or "2".
 */
package com.braroza.cn.movie.main.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.braroza.cn.movie.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class ShareMessageHandler extends Handler {

	private final WeakReference<UserInfoActivity> activityRef;
	
	public ShareMessageHandler(UserInfoActivity activity) {
		activityRef = new WeakReference<UserInfoActivity>(activity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		// The activity may already be gone when a message arrives; such messages are ignored.
		UserInfoActivity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		activity.dismissProgress();
		switch (msg.what) {
		case 2:
			Toast.makeText(activity, R.string.share_completed, Toast.LENGTH_SHORT).show();
			break;
		case 3:
			Toast.makeText(activity, R.string.share_canceled, Toast.LENGTH_SHORT).show();
			break;
		case 4:
			Toast.makeText(activity, R.string.share_failed, Toast.LENGTH_SHORT).show();
			// The casts assume the sender put the platform name at index 0 and a HashMap at index
			// 1. Any other shape throws here.
			Object[] objs = (Object[]) msg.obj;
			String platform = (String) objs[0];
			HashMap<String, Object> data = (HashMap<String, Object>) objs[1];
			// 微博
			if (SinaWeibo.NAME.equals(platform)) {
				// Concatenating with an empty string turns any id type into text; a missing id
				// becomes the string "null".
				String uid = ""+data.get("id");
				activity.bindThirdParty(true,uid, "1");
			} else if (Wechat.NAME.equals(platform)) {
				// 微信
				activity.bindThirdParty(true,(String)data.get("openid"), "2");
			}
		}
	}
}
