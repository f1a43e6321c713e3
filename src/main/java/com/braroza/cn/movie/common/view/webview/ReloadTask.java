/*
 * Runnable that reloads the page currently shown in the owner's web view when run.
 */
package com.braroza.cn.movie.common.view.webview;

class ReloadTask implements Runnable {
    final Webview2JsInterface owner;

    ReloadTask(Webview2JsInterface owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        owner.mWebView.reload();
    }
}
