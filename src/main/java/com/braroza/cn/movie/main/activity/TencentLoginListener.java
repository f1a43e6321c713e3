/*
 * Receives Tencent login results. A cancel shows a toast and errors are ignored. Completion casts
 * the result to JSONObject and passes it to onJsonResult, which is empty here but protected, so a
 * subclass can handle the data.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.util.DialogHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * 腾讯的登录结果回调
 *
 */
class TencentLoginListener implements IUiListener {
	final UserInfoActivity activity;
	
	TencentLoginListener(UserInfoActivity ac) {
		this.activity = ac;
	}

    @Override
    public void onComplete(Object arg0) {
        onJsonResult((JSONObject) arg0);
    }

    @Override
    public void onError(UiError arg0) {
    }

    @Override
    public void onCancel() {
    	// 提示用户取消了授权
    	DialogHelper.showToastRes(activity,R.string.login_canceled);
    }

    protected void onJsonResult(JSONObject json) {

    }
}
