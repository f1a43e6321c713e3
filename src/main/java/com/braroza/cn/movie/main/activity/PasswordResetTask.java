/*
 * Runs the shared WebViewLoginTask after a successful reset and ends ForgetActivity once the login
 * outcome is known. A successful login sets RESULT_OK and shows the login-success toast, while a
 * failed one still reports the reset as done ("重置成功"). Either way the loading dialog is dismissed
 * and the activity is finished.
 */
package com.braroza.cn.movie.main.activity;

import android.app.Activity;

import com.braroza.cn.movie.R;
import com.braroza.cn.movie.common.view.webview.WebViewLoginTask;
import com.braroza.cn.movie.util.DialogHelper;

class PasswordResetTask extends WebViewLoginTask {
	final PasswordResetResponseHandler loginHandler;
	
	PasswordResetTask(PasswordResetResponseHandler loginHandler, Activity activity){
		super(activity);
		this.loginHandler = loginHandler;
	}
	
	@Override
	protected void logLoginFailure(Boolean loingSuccess) {
		super.logLoginFailure(loingSuccess);
		if(loingSuccess){
			loginHandler.activity.setResult(Activity.RESULT_OK);
			DialogHelper.showToastRes(loginHandler.activity, R.string.login_success);
		}
		else{
			DialogHelper.showToast(loginHandler.activity, "重置成功");
		}
		loginHandler.activity.dismissLoadingDialog();
		loginHandler.activity.finish();
	}
}
