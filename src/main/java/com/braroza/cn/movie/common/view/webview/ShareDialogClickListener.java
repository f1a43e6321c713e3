/*
 * Click handler for the share dialog that ShareTask shows: any click dismisses the dialogs through
 * DialogHelper, sets result code 53 on the owner's activity and finishes that activity.
 */
package com.braroza.cn.movie.common.view.webview;

import android.view.View;

import com.braroza.cn.movie.util.DialogHelper;

class ShareDialogClickListener implements View.OnClickListener {

    final ShareTask parent;

    /**
     * 构造方法
     *
     * @param parent
     */
    ShareDialogClickListener(ShareTask parent) {
        this.parent = parent;
    }

    /*
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        DialogHelper.dismissDialogs();
        parent.owner.mActivity.setResult(53);
        parent.owner.mActivity.finish();
    }
}
