/*
 * Receives third-party authorization results on the Handler's thread and applies them to
 * LoginActivity. It holds the activity only through a WeakReference, so the handler does not keep
 * it alive. Every message first dismisses progress. what 2 and 3 hide loading and show a toast.
 * what 4 reads the platform name and user map from msg.obj, stores openId, nickName and logoUrl on
 * the activity, and calls loginFromThirdParty.
 */
package com.braroza.cn.movie.main.activity;

import android.os.Handler;
import android.os.Message;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.util.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class LoginHandler extends Handler {
    private final WeakReference<LoginActivity> activityRef;

    public LoginHandler(LoginActivity activity) {
        activityRef = new WeakReference<>(activity);
    }
	@Override
	public void handleMessage(Message msg) {
		activityRef.get().dismissProgress();
		switch (msg.what) {
			case 2: { // 授权失败异常
				activityRef.get().hideLoading();
				DialogHelper.showToastRes(activityRef.get(), R.string.err_third_party_auth_exception);
			}
			break;
			case 3: { // 授权已取消
				activityRef.get().hideLoading();
				DialogHelper.showToastRes(activityRef.get(), R.string.err_third_party_auth_cancelled);
			}
			break;
			case 4: { // 授权成功且已获得详细信息
				activityRef.get().showLoading();
				// msg.obj must be an Object array with the platform name at index 0 and a
				// String-to-Object map at index 1.
				Object[] objs = (Object[]) msg.obj;
				String platform = (String) objs[0];
				@SuppressWarnings("unchecked")
				HashMap<String, Object> themap = (HashMap<String, Object>) objs[1];
				if (SinaWeibo.NAME.equals(platform)) {
					activityRef.get().openId = "" + themap.get(""); //微信该字段值类型为string，新浪为number
					activityRef.get().nickName = (String) themap.get("name");
					activityRef.get().logoUrl = (String) themap.get("avatar_large");
					Logger.info("SinaWeibo thirdNickname", activityRef.get().nickName);
					// SinaWeibo logs in with type 1 and Wechat with type 2; any other platform
					// name sets nothing and starts no login.
					activityRef.get().loginFromThirdParty(1);
				} else {
					if (Wechat.NAME.equals(platform)) {
						activityRef.get().openId = (String) themap.get("openid");
						activityRef.get().nickName = (String) themap.get("nickname");
						activityRef.get().logoUrl = (String) themap.get("headimgurl");
						activityRef.get().loginFromThirdParty(2);
					}
				}
			}
			break;
			default:
				break;
		}
	}
}
