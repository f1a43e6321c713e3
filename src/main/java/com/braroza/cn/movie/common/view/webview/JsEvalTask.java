/*
 * Runnable that executes a given JavaScript snippet in the owner's web view by loading it as a
 * javascript: URL, e.g. "f()" becomes "javascript:f()".
 */
package com.braroza.cn.movie.common.view.webview;

class JsEvalTask implements Runnable {
    final Webview2JsInterface owner;
    private final String script;

    JsEvalTask(Webview2JsInterface owner, String script) {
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
        String url = "javascript:" + script;
        owner.mWebView.loadUrl(url);
    }
}
