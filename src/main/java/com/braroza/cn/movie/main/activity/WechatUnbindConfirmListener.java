/*
 * Confirm button of the WeChat unbind prompt. It unbinds with an empty id and type "2" through the
 * owning listener's activity, then dismisses the dialogs.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

class WechatUnbindConfirmListener implements android.view.View.OnClickListener {
    final WechatLoginClickListener owner;

    WechatUnbindConfirmListener(WechatLoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.activity.bindThirdParty(false, "", "2");
        DialogHelper.dismissDialogs();
    }
}
