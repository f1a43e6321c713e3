/*
 * Dialog click listener that answers a pending JavaScript dialog by calling confirm() on its
 * JsResult, whichever button index the click reports.
 */
package com.braroza.cn.movie.common.view.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

class ConfirmOkListener implements android.content.DialogInterface.OnClickListener {
    final ExtendedWebChromeClient owner;
    private final JsResult result;

    ConfirmOkListener(ExtendedWebChromeClient owner, final JsResult result) {
        this.owner = owner;
        this.result = result;
    }

    public void onClick(DialogInterface dialog, int which) {
        result.confirm();
    }
}
