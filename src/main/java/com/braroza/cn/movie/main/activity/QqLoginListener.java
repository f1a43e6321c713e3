/*
 * Receives QQ SDK login callbacks; cancel and error do nothing. On completion, the nickname and
 * the figureurl_qq_2 value are copied into the activity. A third-party login then runs only when
 * both the nickname and openId are non-empty; openId is not set by this listener.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.util.CommonUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener implements IUiListener {
	final LoginActivity activity;

	QqLoginListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel() {

	}

	@Override
	public void onComplete(Object arg0) {
		JSONObject json = (JSONObject) arg0;
		try {
			activity.nickName = json.getString("nickname");
			activity.logoUrl = json.getString("figureurl_qq_2");
			if (CommonUtils.isNotEmpty(activity.openId)
					&& CommonUtils.isNotEmpty(activity.nickName)) {
				activity.loginFromThirdParty(0);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(UiError arg0) {

	}
}
