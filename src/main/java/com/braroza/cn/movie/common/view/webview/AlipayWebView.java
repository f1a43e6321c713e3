/*
 * Screens each URL before loading it. Blank URLs and a bare "javascript:" are ignored. A
 * payment-success URL finishes the activity with result -1 (RESULT_OK), and a payment URL finishes
 * it with 0 (RESULT_CANCELED). Any other URL loads with synced cookies and extra headers when the
 * login check returns 0; otherwise the login view opens.
 */
package com.braroza.cn.movie.common.view.webview;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.webkit.WebView;

import com.braroza.cn.movie.util.Logger;

public class AlipayWebView extends WebView {

	private final Handler handler = new Handler();
	private String currentUrl = null;
	private Context context;
	private Activity activity;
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
			// The success check comes first, so a URL matching both patterns is treated as
			// success.
			if(url.contains("paySuccess.fo?ORDER_NO")){
				activity.setResult(-1);
				activity.finish();
			}
			else if(url.contains("payment.fo?ORDER_CODE")){
				activity.setResult(0);
				activity.finish();
			}
			else if (WebViewUrlClient.checkLoginPermission(url,getActivity()) == 0) {
				WebViewHelper.syncCookie(url, context);
				super.loadUrl(url, WebViewHelper.getHeaders(getContext()));
			}else{
				Webview2JsInterface.openLoginView(url, url, activity);
			}
		}
	}


	/**
	 * Layout inflation calls this Context constructor, which leaves activity unset, so setActivity
	 * must supply it before loadUrl needs it.
	 */
	public AlipayWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}
	/**
	 * Java picks this overload only when the argument's static type is Activity. In that case the
	 * context field stays null.
	 */
	public AlipayWebView(Activity activity, AttributeSet attrs) {
		super(activity, attrs);
		this.activity = activity;
	}
	public Activity getActivity() {
		return activity;
	}
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	
}
