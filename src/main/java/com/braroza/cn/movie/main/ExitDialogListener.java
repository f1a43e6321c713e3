/*
 * Closes IntroActivity's network dialog, then finishes the activity, so choosing exit ends the
 * intro screen.
 */
package com.braroza.cn.movie.main;

import android.view.View;

/**
 * 退出对话框监听器
 * 
 */
class ExitDialogListener implements View.OnClickListener {

    final IntroActivity activity;

    ExitDialogListener(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.networkDialog.dismiss();
        activity.finish();
    }
}
