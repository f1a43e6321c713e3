/*
 * Dismisses IntroActivity's network dialog and calls autoLogin again, so the user retries the
 * login after a network error.
 */
package com.braroza.cn.movie.main;

import android.view.View;

/**
 * 关闭对话框并继续的监听器
 * 
 */
class RetryDialogListener implements View.OnClickListener {

    final IntroActivity activity;

    RetryDialogListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.networkDialog.dismiss();
        activity.autoLogin();
    }
}
