/*
 * Confirm button of the QQ unbind prompt. It sends an unbind with an empty id and type "0" through
 * the owning listener's activity, then closes the open dialogs.
 */
package com.braroza.cn.movie.main.activity;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

class QqUnbindConfirmListener implements android.view.View.OnClickListener {
    final QqLoginClickListener owner;

    QqUnbindConfirmListener(QqLoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.activity.bindThirdParty(false, "", "0");
        DialogHelper.dismissDialogs();
    }
}
