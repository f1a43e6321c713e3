/*
 * Logs each key pressed on the dialog it is attached to and returns true, marking every key as
 * handled so none, back included, reaches the dialog's default handling.
 */
package com.braroza.cn.movie.common.view.webview;

import android.content.DialogInterface;
import android.util.Log;
import android.view.KeyEvent;

class PromptKeyListener implements android.content.DialogInterface.OnKeyListener {
    final ExtendedWebChromeClient owner;

    PromptKeyListener(ExtendedWebChromeClient owner) {
        this.owner = owner;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Log.v("onJsPrompt", "keyCode==" + keyCode + "event=" + event);
        return true;
    }
}
