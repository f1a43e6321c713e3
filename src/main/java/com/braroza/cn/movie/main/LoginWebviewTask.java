/*
 * Final web-login step after LoginHandler. When the parent task reports its outcome, a true status
 * sets RESULT_OK on IntroActivity, and navigateNext runs in either case.
 */
package com.braroza.cn.movie.main;

import android.app.Activity;

import com.braroza.cn.movie.common.view.webview.WebViewLoginTask;

/**
 * 网页登录的异步任务
 * 
 */
class LoginWebviewTask extends WebViewLoginTask {

    final LoginHandler loginHandler;

    LoginWebviewTask(LoginHandler loginHandler, Activity mActivity) {
        super(mActivity);
        this.loginHandler = loginHandler;
    }

    @Override
    protected void logLoginFailure(Boolean loginStatus) {
        super.logLoginFailure(loginStatus);
        if (loginStatus) {
            loginHandler.activity.setResult(Activity.RESULT_OK);
        }
        loginHandler.activity.navigateNext();
    }
}
