/*
 * Key handler for the share dialog that ShareTask shows; on the back key it closes the dialogs and
 * finishes the owner's activity with result 53.
 */
package com.braroza.cn.movie.common.view.webview;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.braroza.cn.movie.util.DialogHelper;

class ShareDialogKeyListener implements DialogInterface.OnKeyListener {

    final ShareTask parent;

    ShareDialogKeyListener(ShareTask parent) {
        this.parent = parent;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // This returns true for every key, not only back, so the dialog consumes all key events.
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            DialogHelper.dismissDialogs();
            parent.owner.mActivity.setResult(53);
            parent.owner.mActivity.finish();
        }
        return handled;
    }
}
