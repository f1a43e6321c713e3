/*
 * Base Tencent IUiListener for LoginActivity. It casts each completed response to JSONObject and
 * passes it to onJsonComplete, which does nothing here and can be overridden. Cancel hides loading
 * and shows a toast, while error only hides loading.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

class JsonUiListener implements IUiListener{
	final LoginActivity activity;

	JsonUiListener(LoginActivity activity) {
		this.activity = activity;
	}

	protected void onJsonComplete(JSONObject jsonObject) {

	}

	@Override
	public void onCancel() {
		activity.hideLoading();
		DialogHelper.showToastRes(activity.context, R.string.message_qq_cancelled);
	}

	@Override
	public void onComplete(Object response) {
		onJsonComplete((JSONObject) response);
	}

	@Override
	public void onError(UiError error) {
		activity.hideLoading();
	}
}
