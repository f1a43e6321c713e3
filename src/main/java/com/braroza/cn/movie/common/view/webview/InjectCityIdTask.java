/*
 * Runnable that inserts the current city code, quoted, before each closing parenthesis of a script
 * and runs the result in the owner's web view.
 */
package com.braroza.cn.movie.common.view.webview;

import com.braroza.cn.movie.util.CommonUtils;

class InjectCityIdTask implements Runnable {
    final Webview2JsInterface owner;
    private final String script;

    InjectCityIdTask(Webview2JsInterface owner, String script) {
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
        String cityId = CommonUtils.getCityCode();
        // Example: "pick()" with city code 10 becomes "pick('10')".
        String injectedScript = script.replace(")", "'" + cityId + "')");
        owner.mWebView.loadUrl("javascript:" + injectedScript);
    }
}
