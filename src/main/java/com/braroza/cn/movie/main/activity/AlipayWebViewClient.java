/*
 * Keeps links loading inside the WebView of an AlipayWebActivity, except one fixed URL, which
 * closes the activity with RESULT_CANCELED instead.
 */
package com.braroza.cn.movie.main.activity;

import android.app.Activity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sina.weibo.sdk.utils.LogUtil;

class AlipayWebViewClient extends WebViewClient {
	final AlipayWebActivity activity;
	
	AlipayWebViewClient(AlipayWebActivity activity){
		this.activity = activity;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		LogUtil.i(AlipayWebActivity.class.getName(), "AlipayWebActivity : "+url);
		
		if("http://www..com/myorder.html".equals(url)){
	    	activity.setResult(Activity.RESULT_CANCELED);
	    	activity.finish();
	    }
	    else{
	    	view.loadUrl(url);
	    }
	    // Returning true marks every URL as handled here, so none is handed to another app.
	    return true;
	}

}
