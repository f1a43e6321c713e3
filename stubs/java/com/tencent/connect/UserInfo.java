// Stand-in for the QQ open SDK's user-info requests: answers from the local session (the system user
// as nickname, no avatar; the session's open id).
package com.tencent.connect;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

import java.util.HashMap;

public class UserInfo {

	private final QQToken token;

	public UserInfo(Context context, QQToken token) {
		this.token = token;
	}

	public void getUserInfo(IUiListener listener) {
		HashMap<String, String> res = new HashMap<String, String>();
		res.put("nickname", System.getProperty("user.name"));
		res.put("figureurl_qq_2", "");
		answer(listener, res);
	}

	public void getOpenId(IUiListener listener) {
		HashMap<String, String> res = new HashMap<String, String>();
		res.put("openid", token.openId);
		answer(listener, res);
	}

	private void answer(final IUiListener listener, HashMap<String, String> res) {
		final JSONObject json = new JSONObject(res);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(json);
			}
		});
	}
}
