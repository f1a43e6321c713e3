/*
 * Runnable that puts the current theater code inside a script's call parentheses and runs the
 * result in the owner's web view.
 */
package com.braroza.cn.movie.common.view.webview;

import com.braroza.cn.movie.util.CommonUtils;

class InjectCinemaIdTask implements Runnable {
    final Webview2JsInterface owner;
    private final String script;

    InjectCinemaIdTask(Webview2JsInterface owner, String script) {
        this.owner = owner;
        this.script = script;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        String thatCode = CommonUtils.getTheaterCode();
        // String.replace changes every ")", so "load()" with code 12 becomes "load(12)"; the code
        // goes in unquoted.
        String injectedScript = script.replace(")", thatCode + ")");
        owner.mWebView.loadUrl("javascript:" + injectedScript);
    }
}
