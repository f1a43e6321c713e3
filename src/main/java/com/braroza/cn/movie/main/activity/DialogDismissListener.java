/*
 * Click handler for the download-failed dialog's button: it closes the dialogs through
 * DialogHelper.dismissDialogs and does nothing else.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

/**
 * 对话框关闭监听器
 */
class DialogDismissListener implements View.OnClickListener {

    final DownloadMessageHandler handler;

    DialogDismissListener(DownloadMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissDialogs();
    }

}
