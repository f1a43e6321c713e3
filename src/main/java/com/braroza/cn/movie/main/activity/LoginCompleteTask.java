/*
 * Closes LoginActivity after the web view login step. The super call runs first. If openRegister
 * is true the activity's resultCode becomes RESULT_OK. Then the progress is dismissed, a toast is
 * shown and the activity is finished.
 */
package com.braroza.cn.movie.main.activity;

import android.app.Activity;

import com.braroza.cn.movie.common.view.webview.WebViewLoginTask;
import com.braroza.cn.movie.util.DialogHelper;
import com.braroza.cn.movie.R;

class LoginCompleteTask extends WebViewLoginTask {
	final LoginResponseHandler loginHandler;

	LoginCompleteTask(LoginResponseHandler handler, Activity activity) {
		super(activity);
		this.loginHandler = handler;
	}

	@Override
	protected void logLoginFailure(Boolean openRegister) {
		super.logLoginFailure(openRegister);
		if(openRegister){
			loginHandler.activity.resultCode = Activity.RESULT_OK;
		}
		loginHandler.activity.dismissProgress();
		DialogHelper.showToastRes(loginHandler.activity, R.string.login_success);
	    loginHandler.activity.finish();
	}
}
