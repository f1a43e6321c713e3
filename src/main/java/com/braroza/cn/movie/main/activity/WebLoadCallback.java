/*
 * Web login task that, after the base class logs a failed login, sets the activity's result code
 * to -1 when the background flag is true. Either way it then calls thirdPartyBinding with the
 * stored URL and title.
 */
package com.braroza.cn.movie.main.activity;

import android.app.Activity;

import com.braroza.cn.movie.common.view.webview.WebViewLoginTask;

/**
 * Web页面加载回调类
 */
class WebLoadCallback extends WebViewLoginTask {

    final BecomeMemberLoginHandler outer;

    WebLoadCallback(BecomeMemberLoginHandler outer, Activity context, String url, String title) {
        super(context);
        this.outer = outer;
        this.url = url;
        this.title = title;
    }

    private final String url;
    private final String title;

    @Override
    protected void logLoginFailure(Boolean background) {
        super.logLoginFailure(background);
        if (background) {
            outer.activity.resultCode = -1;
        }
        outer.activity.thirdPartyBinding(url, title);
    }

}
