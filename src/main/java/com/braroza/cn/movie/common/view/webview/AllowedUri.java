/*
 * Holds a web path and three access flags, all fixed by the constructor since no setters exist;
 * the url field has no getter, so callers identify an entry by the key it is stored under, as the
 * static map in Webview2JsInterface does.
 */
package com.braroza.cn.movie.common.view.webview;

public class AllowedUri {
    private String url;
    // 是否需要登录
    private boolean requiresLogin = false;
    // 是否可以获取session
    private boolean allowsSessionLogin = false;
    // 是否可以重购
    private boolean allowsOrderAccess = false;

    public AllowedUri(String url, boolean requiresLogin, boolean allowsSessionLogin,
            boolean allowsOrderAccess) {
        this.url = url;
        this.requiresLogin = requiresLogin;
        this.allowsSessionLogin = allowsSessionLogin;
        this.allowsOrderAccess = allowsOrderAccess;
    }

    public boolean getRequiresLogin() {
        return requiresLogin;
    }

    public boolean getAllowsSessionLogin() {
        return allowsSessionLogin;
    }

    public boolean getAllowsOrderAccess() {
        return allowsOrderAccess;
    }
}
