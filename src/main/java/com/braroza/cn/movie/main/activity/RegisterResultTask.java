/*
 * Finishes the registration screen once the web login task reports its result, after the base
 * class has handled it first. When showActivity is true it sets RESULT_OK and shows the success
 * string resource; otherwise it toasts a plain success message. Both paths hide the loading
 * indicator and finish the activity.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.R;
import android.app.Activity;

import com.braroza.cn.movie.common.view.webview.WebViewLoginTask;
import com.braroza.cn.movie.util.DialogHelper;

class RegisterResultTask extends WebViewLoginTask {
    final LoginAfterRegisterHandler handler;

    RegisterResultTask(LoginAfterRegisterHandler handler, Activity context) {
        super(context);
        this.handler = handler;
    }

    @Override
    protected void onLoginResult(Boolean showActivity) {
        super.onLoginResult(showActivity);
        if (showActivity) {
            handler.activity.setResult(Activity.RESULT_OK);
            DialogHelper.showToastRes(handler.activity, R.string.alert_register_success);
        } else {
            DialogHelper.showToast(handler.activity, "注册成功");
        }
        handler.activity.hideLoading();
        handler.activity.finish();
    }
}
