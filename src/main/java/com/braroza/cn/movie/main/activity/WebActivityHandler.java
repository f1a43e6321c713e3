/*
 * Message handler for the web screen that holds the activity only weakly, so messages arriving
 * after it is collected are dropped. It ends a refresh (1), starts Alipay payment (2), reports
 * payment success or failure to the page script (3, 4), shows the close button (5), and loads the
 * activity's url or the bundled 404 page (200, 404). The callback named in a payment request is
 * kept in jsCallback for the later result messages.
 */
package com.braroza.cn.movie.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.braroza.cn.movie.common.view.webview.WebViewHelper;

import java.lang.ref.WeakReference;

public class WebActivityHandler extends Handler {

	private final WeakReference<WebActivity> activityRef;
	private String jsCallback;
	
	public WebActivityHandler(final WebActivity activity) {
		this.activityRef = new WeakReference<WebActivity>(activity);
	}
	
	@Override
	public void handleMessage(Message msg) {
		if(activityRef.get() != null) {
			final WebActivity activity = activityRef.get(); 
			switch(msg.what){
				// 刷新完成
				case 1:
					if(activity.getRefreshView() != null){
						activity.getRefreshView().onRefreshComplete();
					}
					break;
				// 发起支付宝支付
				case 2:
					Bundle data = msg.getData();
					if(data != null){
						String seller = data.getString("seller");
						String body = data.getString("orderTitle");
						String subject = data.getString("orderDetailsInfo");
						String price = data.getString("payMoney");
						String outTradeNo = data.getString("orderCode");
						String callback = data.getString("cb");
						String notifyUrl = data.getString("alipayCb");
						if(!WebViewHelper.isEmpty(outTradeNo)){
							// The callback is stored only when the order number is non-empty, and
							// it stays until the next payment request replaces it.
							jsCallback = callback;
							activity.pay(outTradeNo, seller, body, subject, price, notifyUrl);
						} else {
							Toast.makeText(activity, "订单号为空，支付失败！", Toast.LENGTH_SHORT).show();
						}
					}
					break;
				// 支付成功，通知页面
				case 3:
					if(!WebViewHelper.isEmpty(jsCallback)){
						// A callback such as "done()" runs as "javascript:done(1)"; one without
						// "()" is loaded unchanged.
						activity.webView.loadUrl("javascript:" + jsCallback.replace("()", "(1)"));
					}
					break;
				// 支付失败，通知页面
				case 4:
					if(!WebViewHelper.isEmpty(jsCallback)){
						activity.webView.loadUrl("javascript:" + jsCallback.replace("()", "(0)"));
					}
					break;
				case 5:
					activity.showCloseButton();
					break;
				case 200:
					activity.loadUrl(activity.url);
					break;
				case 404:
					activity.loadUrl("file:///android_asset/404.html");
					break;
	        }
	        super.handleMessage(msg);
		}
    }

}
