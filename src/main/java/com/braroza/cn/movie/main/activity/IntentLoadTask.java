/*
 * Runnable that reads a returned intent's webview_url and callback_jsfun extras, syncs cookies for
 * the URL, and then loads the callback string in the web view.
 */
package com.braroza.cn.movie.main.activity;

import android.content.Intent;

import com.braroza.cn.movie.common.view.webview.WebViewHelper;

class IntentLoadTask implements Runnable {
	
	private final Intent intent;
	
	final WebActivity activity;
	
	IntentLoadTask(final WebActivity activity, final Intent intent){
		this.activity = activity;
		this.intent = intent;
	}
	
	@Override
	public void run() {
		if(intent != null){
			String jsCallback = intent.getStringExtra("callback_jsfun");
			String targetUrl = intent.getStringExtra("webview_url");
			// Missing or empty extras are each skipped on their own, so a callback can still run
			// without a URL.
			if(targetUrl != null && targetUrl.length() > 0){
				WebViewHelper.syncCookie(targetUrl, activity);
			}
			if(jsCallback != null && jsCallback.length() > 0){
				activity.webView.loadUrl(jsCallback);
			}
		}
	}

}
