/*
 * Saves the first-use notice choice: a checked box stores false under "is_first_use_flag" and an
 * unchecked box stores true. Because commit() writes synchronously, the value is saved before the
 * dialog is dismissed.
 */
package com.braroza.cn.movie.main;

import com.braroza.cn.movie.common.view.ConfirmDialog;
import com.braroza.cn.movie.common.view.OnCheckChangedListener;

/**
 * 首次使用APP时的公告对话框监听器。
 * 
 */
class FirstUseDialogListener implements OnCheckChangedListener {

    final MainActivity activity;

    private final ConfirmDialog dialog;

    FirstUseDialogListener(MainActivity activity, ConfirmDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCheckChanged(boolean isChecked) {
        activity.preferences.edit().putBoolean("is_first_use_flag", !isChecked).commit();
        this.dialog.dismiss();
    }
}
