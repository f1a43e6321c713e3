/*
 * When a dialog button is clicked, dismisses open dialogs and closes the registration activity
 * that owns the given response handler.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

class DialogFinishListener implements View.OnClickListener {
    final RegisterResponseHandler handler;

    DialogFinishListener(RegisterResponseHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View v) {
        DialogHelper.dismissDialogs();
        handler.activity.finish();
    }
}
