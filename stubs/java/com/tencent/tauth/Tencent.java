// Stand-in for the QQ open SDK's Tencent client: login hands back a local identity (an open id made
// from the app id and the system user, a fresh access token) so the app's own QQ login code runs on.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.UUID;

public class Tencent {

	private final QQToken token;
	private long expiresAt;

	private Tencent(String appId) {
		token = new QQToken(appId);
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent(appId);
	}

	/** Reports the login result on the main thread: access_token, expires_in and openid. */
	public int login(Activity activity, String scope, final IUiListener listener) {
		String user = System.getProperty("user.name");
		HashMap<String, String> res = new HashMap<String, String>();
		res.put("access_token", UUID.randomUUID().toString());
		res.put("expires_in", "86400");
		res.put("openid", String.valueOf((token.appId + ":" + user).hashCode() & 0x7fffffffL));
		final JSONObject json = new JSONObject(res);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				listener.onComplete(json);
			}
		});
		return 0;
	}

	public void logout(Context context) {
		token.accessToken = null;
		token.openId = null;
		expiresAt = 0;
	}

	public boolean isSessionValid() {
		return token.accessToken != null && System.currentTimeMillis() < expiresAt;
	}

	public QQToken getQQToken() {
		return token;
	}

	public void setAccessToken(String accessToken, String expiresIn) {
		token.accessToken = accessToken;
		expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
	}

	public void setOpenId(String openId) {
		token.openId = openId;
	}

	/** Login answers directly, so no activity result carries a QQ result. */
	public static boolean handleResultData(Intent data, IUiListener listener) {
		return false;
	}
}
