/*
 * On a QQ login reply, saves the token before fetching the user info, then dismisses the progress.
 * The first constructor argument goes to JsonUiListener, and the second is the activity used here.
 */
package com.braroza.cn.movie.main.activity;

import org.json.JSONObject;

class LoginJsonCallback extends JsonUiListener {
	final LoginActivity activity;

	LoginJsonCallback(LoginActivity activity, LoginActivity loginActivity) {
		super(activity);
		this.activity = loginActivity;
	}

	@Override
	protected void onJsonComplete(JSONObject response) {
		activity.saveQqToken(response);
		activity.fetchQqUserInfo();
		activity.dismissProgress();
	}
}
