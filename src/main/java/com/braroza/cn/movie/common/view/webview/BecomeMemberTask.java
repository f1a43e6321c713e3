/*
 * Runnable that, when run, starts the become-member flow from the owner's activity, handing
 * CommonUtils the fixed value 95 and the stored parameter string unchanged.
 */
package com.braroza.cn.movie.common.view.webview;

import com.braroza.cn.movie.util.CommonUtils;

class BecomeMemberTask implements Runnable {

    final Webview2JsInterface owner;
    private final String mParams;

    BecomeMemberTask(Webview2JsInterface owner, String params) {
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
        CommonUtils.startBecomeMemberWithCallback(owner.mActivity, 95, mParams);
    }
}
