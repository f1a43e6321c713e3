/*
 * Makes every link clicked in a DialogWebviewActivity's WebView load in that same view; returning
 * true keeps the system from opening the URL elsewhere.
 */
package com.braroza.cn.movie.main.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DialogWebViewClient extends WebViewClient {
	final DialogWebviewActivity activity;
	DialogWebViewClient(DialogWebviewActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
