/*
 * Takes the Tencent login response and stores its openid on LoginActivity. It calls
 * loginFromThirdParty with type 0 only when both openId and the nickName already on the activity
 * are non-empty. A missing openid key is caught and logged, and cancel and error do nothing.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.util.CommonUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener2 implements IUiListener {
	final LoginActivity activity;

	QqLoginListener2(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onComplete(Object response) {
		JSONObject jsonObject = (JSONObject) response;
		try {
			activity.openId = jsonObject.getString("openid");
			if (CommonUtils.isNotEmpty(activity.openId) && CommonUtils.isNotEmpty(activity.nickName)) {
				activity.loginFromThirdParty(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(UiError error) {

	}
}
