/*
 * Closes the settings activity's current dialog field when clicked, with the same effect as
 * SettingDialogDismissListener.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

/**
 * 更新对话框关闭监听事件
 */
class UpdateDialogDismissListener implements View.OnClickListener {

    final SettingActivity activity;

    UpdateDialogDismissListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
    }

}
