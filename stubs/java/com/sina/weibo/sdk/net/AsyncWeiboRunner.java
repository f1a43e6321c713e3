// Stand-in for the Sina Weibo SDK's request runner: sends the request with the app's HTTP library
// (android-async-http) and hands the body to the listener, or a WeiboException carrying the error body.
package com.sina.weibo.sdk.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sina.weibo.sdk.exception.WeiboException;

import org.apache.http.Header;

public class AsyncWeiboRunner {

	private final Context context;

	public AsyncWeiboRunner(Context context) {
		this.context = context;
	}

	public void requestAsync(String url, WeiboParameters params, String httpMethod, final RequestListener listener) {
		TextHttpResponseHandler handler = new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int status, Header[] headers, String body) {
				listener.onComplete(body);
			}

			@Override
			public void onFailure(int status, Header[] headers, String body, Throwable error) {
				listener.onWeiboException(new WeiboException(body != null ? body : String.valueOf(error)));
			}
		};
		AsyncHttpClient client = new AsyncHttpClient();
		if ("GET".equalsIgnoreCase(httpMethod))
			client.get(context, url, params, handler);
		else
			client.post(context, url, params, handler);
	}
}
