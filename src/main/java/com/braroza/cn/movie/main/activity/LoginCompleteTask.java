package com.braroza.cn.movie.main.activity;

import android.app.Activity;

import com.braroza.cn.movie.common.view.webview.WebViewLoginTask;
import com.braroza.cn.movie.util.DialogHelper;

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
		DialogHelper.showToastRes(loginHandler.activity, 2131362175);
	    loginHandler.activity.finish();
	}
}
