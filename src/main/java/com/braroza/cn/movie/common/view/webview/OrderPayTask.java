/*
 * Runnable that opens the order confirmation screen from the owner's activity, handing CommonUtils
 * the stored parameter string and the fixed value 97 unchanged.
 */
package com.braroza.cn.movie.common.view.webview;

import com.braroza.cn.movie.util.CommonUtils;

class OrderPayTask implements Runnable {
    final Webview2JsInterface owner;
    private final String mParams;

    OrderPayTask(Webview2JsInterface owner, String param) {
        this.owner = owner;
        this.mParams = param;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.lang.Runnable#run()
     */
    @Override
    public void run() {
        CommonUtils.startOrderConfirmActivity(owner.mActivity, mParams,
                97);
    }
}
