/*
 * Handles a failed WebView login sync after a third-party login. It sets the activity's result to
 * RESULT_OK when result is true, hides loading, shows err_login_sync_failure and finishes the
 * login activity reached through ThirdPartyLoginHandler.
 */
package com.braroza.cn.movie.main.activity;

import android.app.Activity;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.view.webview.WebViewLoginTask;
import com.braroza.cn.movie.util.DialogHelper;

class LoginSyncTask extends WebViewLoginTask {

	final ThirdPartyLoginHandler handler;

	LoginSyncTask(ThirdPartyLoginHandler handler, Activity activity) {
		super(activity);
		this.handler = handler;
	}

	@Override
	protected void logLoginFailure(Boolean result) {
		super.logLoginFailure(result);
		if(result){
			handler.activity.resultCode = Activity.RESULT_OK;
		}
		handler.activity.hideLoading();
		DialogHelper.showToastRes(handler.activity, R.string.err_login_sync_failure);
		handler.activity.finish();
	}

}
