/*
 * Checks URLs before loading them into a page owned by a web activity. Blank URLs and a bare
 * "javascript:" are skipped. A payment URL closes the activity without setting a result. Other
 * URLs pass the login check and load with synced cookies and headers, or open the login view
 * instead. No constructor sets the activity, so setActivity must be called before loadUrl reaches
 * these branches.
 */
package com.braroza.cn.movie.common.view.webview;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import com.braroza.cn.movie.util.Logger;
import com.braroza.cn.movie.main.activity.WebActivity;

public class WebViewEx extends WebView {

	private final Handler handler = new Handler();
	private String currentUrl = null;
	private Context context;
	private WebActivity activity;
	private boolean loadFlag = false;

	private String onRefreshCallback;

	public String getOnRefreshCallback() {
		return onRefreshCallback;
	}

	public void setOnRefreshCallback(String callback) {
		this.onRefreshCallback = callback;
	}

	@Override
	public void loadUrl(String url) {
		Logger.info("loadUrl", url);
		if (!WebViewHelper.isEmpty(url) && !"javascript:".equals(url)) {
			if(url.contains("payment.fo?ORDER_CODE")){
									
				activity.finish();
			}
			else{
				// The title-bar call runs before the login check, so it happens even when the
				// login view is opened instead.
				if(url.contains("webview/cardDetail.fo")){
					activity.setTitleBarVisible(0);
				}
				// A result of 0 means the URL may load now; any other value sends the user to log
				// in and passes the URL on.
				if (WebViewUrlClient.checkLoginPermission(url,getActivity()) == 0) {
					WebViewHelper.syncCookie(url, context);
					Log.d("URLCHECK", "checkUri OK");
					super.loadUrl(url, WebViewHelper.getHeaders(getContext()));
				}else{
					Log.d("URLCHECK", "checkUri NO");
					Webview2JsInterface.openLoginView(url, url, this.activity);
				}
			}
		}
	}

	public WebViewEx(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	
	public WebActivity getActivity() {
		return activity;
	}
	
	public void setActivity(WebActivity activity) {
		this.activity = activity;
	}
	
}
