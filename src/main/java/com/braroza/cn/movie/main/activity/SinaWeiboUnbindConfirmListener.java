/*
 * Confirm button of the Weibo unbind prompt. It unbinds with an empty id and type "1" through the
 * owning listener's activity, then dismisses the dialogs.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

class SinaWeiboUnbindConfirmListener implements android.view.View.OnClickListener {
    final SinaWeiboLoginClickListener owner;

    SinaWeiboUnbindConfirmListener(SinaWeiboLoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.activity.bindThirdParty(false, "", "1");
        DialogHelper.dismissDialogs();
    }
}
