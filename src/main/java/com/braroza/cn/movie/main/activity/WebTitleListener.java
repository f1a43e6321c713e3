/*
 * Shows each URL reported through UrlChangeListener in the activity's title view and also prints
 * it to standard output.
 */
package com.braroza.cn.movie.main.activity;

import com.braroza.cn.movie.common.view.webview.UrlChangeListener;

/**
 * Web页面标题
 *
 */
class WebTitleListener implements UrlChangeListener {
	final WebActivity activity;
	
	WebTitleListener(WebActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onUrlChanged(String url) {
		System.out.println("title:" + url);
		activity.titleView.setText(url);
	}
}
