/*
 * Runnable that loads the stored string as a URL in the owner's web view, passing it to loadUrl
 * unchanged, with no prefix and no checks.
 */
package com.braroza.cn.movie.common.view.webview;

class LoadUrlTask implements Runnable {

    final Webview2JsInterface owner;
    private final String mParams;

    LoadUrlTask(Webview2JsInterface owner, String params) {
        this.owner = owner;
        this.mParams = params;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        owner.mWebView.loadUrl(mParams);
    }
}
