/*
 * Callback interface that receives a URL string through onUrlChanged.
 */
package com.braroza.cn.movie.common.view.webview;

public interface UrlChangeListener {

    /**
     * 视图加载完毕后处理
     *
     * @param url
     */
    void onUrlChanged(String url);
}
